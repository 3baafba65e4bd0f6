/*
 * Invisible activity that, on resume, asks whether to delete the download named by an int extra.
 * When the download's setting allows it, Wi-Fi is connected and the file is incomplete, it instead
 * offers to restrict the download to Wi-Fi. onNewIntent stores the newest intent, and onResume
 * reads it, builds the dialog once and shows it. If no dialog could be built, onResume finishes at
 * once. Each button either deletes through deleteDownloadTask or marks Wi-Fi only and restarts the
 * task, then closes the activity.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.depend.AlertBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallback;
import com.ss.android.socialbase.appdownloader.depend.PromptDialog;
import com.ss.android.socialbase.appdownloader.resume.DefaultAlertBuilder;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public class DownloadTaskDeleteActivity extends Activity {
    /**
     * Refreshed from getIntent on every resume and read only by showDeleteDialog.
     */
    private Intent intent;
    /**
     * Built at most once per instance. A later resume with a different intent reuses the existing
     * dialog instead of rebuilding it.
     */
    private PromptDialog dialog;

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Without setIntent, getIntent in the next onResume would still return the intent the
        // activity was created with.
        setIntent(newIntent);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        makeTransparent();
    }

    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Alpha 0 hides the activity's own window so only the dialog, which has its own window, is
        // seen.
        attributes.alpha = 0.0f;
        window.setAttributes(attributes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.intent = getIntent();
        showDeleteDialog();
        PromptDialog promptDialog = this.dialog;
        // Re-shows only a dialog that is not already visible. A null dialog means showDeleteDialog
        // returned early or failed, so the activity finishes rather than staying on screen with
        // nothing to show.
        if (promptDialog != null && !promptDialog.isShowing()) {
            this.dialog.show();
        } else if (this.dialog == null) {
            finish();
        }
    }

    private void showDeleteDialog() {
        if (this.dialog == null) {
            Intent currentIntent = this.intent;
            if (currentIntent != null) {
                try {
                    boolean switchToWifiOnly = false;
                    // Defaults to 0 when the extra is missing. If no DownloadInfo exists for the
                    // id, the method returns with no dialog and onResume finishes.
                    final int downloadId = currentIntent.getIntExtra(decrypt_string.decrypt(new int[]{64780, 105, 116, 120, 126, 109, 83, 111, 96, 101, 111, 103, 83, 104, 99, 123, 98, 96, 99, 109, 104, 83, 101, 104, 127}), 0);
                    final DownloadInfo downloadInfo = Downloader.getInstance(getApplicationContext()).getDownloadInfo(downloadId);
                    if (downloadInfo == null) {
                        return;
                    }
                    String title = downloadInfo.getTitle();
                    // Without a title there is nothing to put in the message, so only a warning is
                    // logged and onResume then finishes the activity.
                    if (TextUtils.isEmpty(title)) {
                        Log.w(decrypt_string.decrypt(new int[]{499, 183, 150, 159, 150, 135, 150, 178, 144, 135, 154, 133, 154, 135, 138}), decrypt_string.decrypt(new int[]{41991, 74, 110, 116, 116, 110, 105, 96, 39, 102, 119, 119, 73, 102, 106, 98, 60, 39, 116, 108, 110, 119, 119, 110, 105, 96, 39, 111, 102, 105, 99, 107, 98}));
                        return;
                    }
                    // The string resource is found by name at run time, and the download title is
                    // formatted into it.
                    String message = String.format(getString(ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{59118, 154, 154, 177, 143, 158, 158, 138, 129, 153, 128, 130, 129, 143, 138, 139, 156, 177, 128, 129, 154, 135, 136, 135, 141, 143, 154, 135, 129, 128, 177, 138, 129, 153, 128, 130, 129, 143, 138, 177, 138, 139, 130, 139, 154, 139}))), title);
                    DialogFactory dialogFactory = DownloadController2.getInstance().getAppCallback();
                    AlertBuilder alertBuilder = null;
                    if (dialogFactory != null) {
                        alertBuilder = dialogFactory.createBuilder(this);
                    }
                    // Falls back to the default builder when the host app supplies no factory or
                    // its factory returns null.
                    if (alertBuilder == null) {
                        alertBuilder = new DefaultAlertBuilder(this);
                    }
                    if (alertBuilder == null) {
                        return;
                    }
                    int titleRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{21038, 90, 90, 113, 79, 94, 94, 74, 65, 89, 64, 66, 65, 79, 74, 75, 92, 113, 90, 71, 94}));
                    int positiveRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{22291, 103, 103, 76, 114, 99, 99, 119, 124, 100, 125, 127, 124, 114, 119, 118, 97, 76, 127, 114, 113, 118, 127, 76, 124, 120}));
                    int negativeRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{2970, 238, 238, 197, 251, 234, 234, 254, 245, 237, 244, 246, 245, 251, 254, 255, 232, 197, 246, 251, 248, 255, 246, 197, 249, 251, 244, 249, 255, 246}));
                    DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
                    // Wi-Fi mode needs three things: the per-download setting equals 1,
                    // DownloadUtils reports Wi-Fi connected, and current bytes differ from total.
                    // For example, 40 of 100 bytes with setting 1 on Wi-Fi offers the switch,
                    // while 100 of 100 shows the plain delete dialog.
                    if (settings.getInt(decrypt_string.decrypt(new int[]{7655, 132, 134, 137, 132, 130, 139, 184, 144, 142, 147, 143, 184, 137, 130, 147, 184, 136, 151, 147}), 0) == 1 && DownloadUtils.isWifiConnected() && downloadInfo.getCurBytes() != downloadInfo.getTotalBytes()) {
                        switchToWifiOnly = true;
                    }
                    // An unfinished download can be switched to Wi-Fi only instead of being deleted
                    if (switchToWifiOnly) {
                        // The title is kept, but both button labels and the message are replaced.
                        // The new message no longer contains the download title.
                        positiveRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{59182, 90, 90, 113, 79, 94, 94, 74, 65, 89, 64, 66, 65, 79, 74, 75, 92, 113, 66, 79, 76, 75, 66, 113, 92, 75, 93, 75, 92, 88, 75, 113, 89, 71, 72, 71}));
                        negativeRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{58760, 252, 252, 215, 233, 248, 248, 236, 231, 255, 230, 228, 231, 233, 236, 237, 250, 215, 228, 233, 234, 237, 228, 215, 235, 233, 230, 235, 237, 228, 215, 236, 225, 250, 237, 235, 252, 228, 241}));
                        message = getResources().getString(ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{56541, 169, 169, 130, 188, 173, 173, 185, 178, 170, 179, 177, 178, 188, 185, 184, 175, 130, 175, 184, 174, 168, 176, 184, 130, 180, 179, 130, 170, 180, 187, 180})));
                    }
                    // Copied into a final local so the anonymous listeners below can capture it.
                    final boolean wifiOnly = switchToWifiOnly;
                    alertBuilder.setTitle(titleRes).setMessage(message).setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (wifiOnly) {
                                // Sets the flag, pauses, then resumes 100 ms later on the main
                                // looper, so the task restarts after the Wi-Fi-only flag is
                                // already set.
                                downloadInfo.setOnlyWifi(true);
                                Downloader.getInstance(DownloadTaskDeleteActivity.this).pause(downloadInfo.getId());
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Downloader.getInstance(DownloadTaskDeleteActivity.this).resume(downloadInfo.getId());
                                    }
                                }, 100L);
                            } else {
                                DownloadTaskDeleteActivity.this.deleteDownloadTask(downloadInfo, downloadId);
                            }
                            DownloadTaskDeleteActivity.this.finish();
                        }
                    }).setNegativeButton(negativeRes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // In Wi-Fi mode the positive button no longer deletes, so deleting
                            // moves here. In the plain dialog this button only closes the
                            // activity.
                            if (wifiOnly) {
                                DownloadTaskDeleteActivity.this.deleteDownloadTask(downloadInfo, downloadId);
                            }
                            DownloadTaskDeleteActivity.this.finish();
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            // Cancelling changes nothing about the download and just closes the
                            // invisible activity.
                            DownloadTaskDeleteActivity.this.finish();
                        }
                    });
                    this.dialog = alertBuilder.create();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletion runs in three steps: notify the host callback provider, send notification event 10
     * to the listener registered for this id, then cancel the task through Downloader. The cancel
     * is skipped when the downloader's app context is null.
     */
    private void deleteDownloadTask(DownloadInfo downloadInfo, int downloadId) {
        DownloadCallback downloadCallback = DownloadController2.getInstance().getCallbackProvider();
        if (downloadCallback != null) {
            downloadCallback.onDownloadStart(downloadInfo);
        }
        DownloadNotificationListener downloadNotificationEventListener = Downloader.getInstance(DownloaderManager.getAppContext()).getDownloadNotificationEventListener(downloadId);
        if (downloadNotificationEventListener != null) {
            String eventExtra = decrypt_string.decrypt(new int[]{16763});
            // The same string is passed as both trailing event arguments.
            downloadNotificationEventListener.onNotificationEvent(10, downloadInfo, eventExtra, eventExtra);
        }
        if (DownloaderManager.getAppContext() != null) {
            Downloader.getInstance(DownloaderManager.getAppContext()).cancel(downloadId);
        }
    }
}
