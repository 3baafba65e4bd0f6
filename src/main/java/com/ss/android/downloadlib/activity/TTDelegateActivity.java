/*
 * Acts as an invisible trampoline activity that other code starts, often from a non-Activity
 * context, to show dialogs, request runtime permissions or launch other apps for the download
 * flow. Each static start method builds an explicit intent to this class with
 * FLAG_ACTIVITY_NEW_TASK, stores an integer code and its arguments as extras, and starts it
 * through DownloadConfig2's context when that context exists. onCreate and onNewIntent copy the
 * incoming intent into pendingIntent and call handleIntent, which switches on the code. Launch
 * cases act and finish at once, while dialog cases leave the activity open for the dialog's own
 * callbacks or onStop to finish. A static install callback and the awaitingDownload/downloadItem
 * pair are the state shared between the start methods, the dialog paths and the lifecycle methods.
 */
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.common.decrypt_string;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.dialog.DialogStatusListener;
import com.ss.android.downloadad.api.info.AdDetail;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.ProgressScaler;
import com.ss.android.downloadlib.addownload.WifiReserveHelper;
import com.ss.android.downloadlib.addownload.compliance.AppInfoDialog;
import com.ss.android.downloadlib.addownload.handler.ConfirmDialogInterceptor;
import com.ss.android.downloadlib.addownload.handler.DownloadSizePromptHandler;
import com.ss.android.downloadlib.addownload.handler.ProgressInterceptor;
import com.ss.android.downloadlib.addownload.handler.ProgressPromptHandler;
import com.ss.android.downloadlib.addownload.install.InstallDialog;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.db.DownloadEventSender;
import com.ss.android.downloadlib.deeplink.DeepLinkHandler;
import com.ss.android.downloadlib.errorreport.ErrorReporter;
import com.ss.android.downloadlib.guide.install.InstallCallback;
import com.ss.android.downloadlib.util.AdJumpHelper;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.downloadlib.util.PermissionHelper;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class TTDelegateActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static slot for code 9. startCallbackActivity writes it before starting the activity, so it
     * is already set when handleIntent runs. Because it is static, a second call replaces a
     * callback whose intent has not been handled yet.
     */
    private static InstallCallback sCallback;
    /**
     * Set true by showStatusDialog (when a tag was chosen) and by showDownloadOpenDialog. onStop
     * only checks progress while this is true.
     */
    private boolean awaitingDownload;
    /**
     * Ad record whose download onStop checks for completion. It can be null when the cache lookup
     * failed, and in that case onStop does nothing.
     */
    private AdDownloadInfo downloadItem;
    /**
     * Intent still waiting for dispatch. handleIntent reads all its arguments from here and sets
     * it to null once dispatch is done, so a repeated call without a new intent has no effect.
     */
    protected Intent pendingIntent = null;

    /**
     * Code 1. handleIntent passes the string and the permission array to requestPermissionsFor.
     */
    public static void startPermissionActivity(String download_url_, String[] needPermissionList) {
        Intent intent = new Intent(DownloadConfig2.getContext(), TTDelegateActivity.class);
        // The starting context may not be an Activity, and Android requires NEW_TASK when an
        // activity is started from a non-Activity context. Every start method adds it for that
        // reason.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{19026, 38, 43, 34, 55}), 1);
        intent.putExtra(decrypt_string.decrypt(new int[]{63848, 24, 13, 26, 5, 1, 27, 27, 1, 7, 6, 55, 1, 12, 55, 3, 13, 17}), download_url_);
        intent.putExtra(decrypt_string.decrypt(new int[]{53395, 227, 246, 225, 254, 250, 224, 224, 250, 252, 253, 204, 240, 252, 253, 231, 246, 253, 231, 204, 248, 246, 234}), needPermissionList);
        // The intent is only started when DownloadConfig2 holds a context. The same guard appears
        // in each start method that uses it.
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 2. handleIntent hands the stored string to openUriIntent, which opens it with an
     * implicit view intent.
     */
    public static void startUrlActivity(String url, AdDetail adItem) {
        Intent intent = createIntent(adItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{47312, 164, 169, 160, 181}), 2);
        intent.putExtra(decrypt_string.decrypt(new int[]{60710, 73, 86, 67, 72, 121, 83, 84, 74}), url);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 11. handleIntent passes the stored string to openDeepLink, which lets DownloadUtils
     * build the launch intent.
     */
    public static void startDeepLinkActivity(String deeplinkURL, AdDetail adItem) {
        Intent intent = createIntent(adItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{64343, 35, 46, 39, 50}), 11);
        intent.putExtra(decrypt_string.decrypt(new int[]{48943, 95, 78, 76, 68, 78, 72, 74, 112, 65, 78, 66, 74}), deeplinkURL);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 4. Only the ad id travels with it, and showDownloadDialog later resolves that id
     * through DownloadModelCache. adItem must be non-null because getAdId is called on it.
     */
    public static void startDownloadDialogActivity(AdDetail adItem) {
        Intent intent = createIntent(adItem);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{25571, 151, 154, 147, 134}), 4);
        long id = adItem.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{24033, 140, 142, 133, 132, 141, 190, 136, 133}), id);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 9. No arguments are carried in the intent: the callback goes through the static field
     * instead, because it is an object that an intent extra cannot hold.
     */
    public static void startCallbackActivity(AdDetail id, InstallCallback callback) {
        Intent intent = createIntent(id);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{65205, 193, 204, 197, 208}), 9);
        sCallback = callback;
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 10. The long id is read back in handleIntent and passed to showComplianceDialog.
     */
    public static void startComplianceActivity(long id) {
        Intent intent = new Intent(DownloadConfig2.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{30941, 169, 164, 173, 184}), 10);
        intent.putExtra(decrypt_string.decrypt(new int[]{5547, 202, 219, 219, 244, 194, 197, 205, 196, 244, 194, 207}), id);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 12. handleIntent forwards the string, id, url and JSON extras to
     * AdJumpHelper.openLinkWithFallback and then finishes.
     */
    public static void startOpenAppActivity(String packageName, long id, String url, JSONObject extra) {
        Intent intent = new Intent(DownloadConfig2.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{37779, 231, 234, 227, 246}), 12);
        intent.putExtra(decrypt_string.decrypt(new int[]{64439, 199, 214, 212, 220, 214, 208, 210, 232, 217, 214, 218, 210}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{29492, 89, 91, 80, 81, 88, 107, 93, 80}), id);
        intent.putExtra(decrypt_string.decrypt(new int[]{3969, 241, 224, 243, 224, 236}), url);
        // The JSON object is sent as its string form so it can travel as a plain string extra.
        // extra must be non-null here.
        String extraJson = extra.toString();
        intent.putExtra(decrypt_string.decrypt(new int[]{49922, 103, 122, 118, 93, 104, 113, 109, 108}), extraJson);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 13. handleIntent forwards the values to AdJumpHelper.openDeepLink and then finishes.
     */
    public static void startInstallActivity(String packageName, long id, String url) {
        Intent intent = new Intent(DownloadConfig2.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{57951, 43, 38, 47, 58}), 13);
        intent.putExtra(decrypt_string.decrypt(new int[]{46068, 132, 149, 151, 159, 149, 147, 145, 171, 154, 149, 153, 145}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{19371, 198, 196, 207, 206, 199, 244, 194, 207}), id);
        intent.putExtra(decrypt_string.decrypt(new int[]{36044, 162, 169, 169, 168, 147, 175, 163, 161, 161, 169, 162, 184}), url);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 14. handleIntent forwards the values to AdJumpHelper.openDeepLinkAlt and then finishes.
     */
    public static void startPackageActivity(String packageName, long id, String url) {
        Intent intent = new Intent(DownloadConfig2.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{57818, 174, 163, 170, 191}), 14);
        intent.putExtra(decrypt_string.decrypt(new int[]{23016, 152, 137, 139, 131, 137, 143, 141, 183, 134, 137, 133, 141}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{42293, 88, 90, 81, 80, 89, 106, 92, 81}), id);
        intent.putExtra(decrypt_string.decrypt(new int[]{13217, 204, 192, 211, 202, 196, 213, 254, 192, 209, 209, 254, 200, 197}), url);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 15. handleIntent calls AdJumpHelper.openDeepLinkFallback with a string extra and the
     * id, and then finishes.
     */
    public static void startSubscribeActivity(String packageName, long id) {
        Intent intent = new Intent(DownloadConfig2.getContext(), TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{34113, 53, 56, 49, 36}), 15);
        intent.putExtra(decrypt_string.decrypt(new int[]{25836, 156, 141, 143, 135, 141, 139, 137, 179, 130, 141, 129, 137}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{39398, 139, 137, 130, 131, 138, 185, 143, 130}), id);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    /**
     * Code 16. Unlike the other starters, it builds the intent from the caller's context and
     * starts it from there. handleIntent then calls AdJumpHelper.openWithMarketInterceptor and
     * finishes.
     */
    public static void startActivityFromContext(Context context, String packageName, long id) {
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{51067, 15, 2, 11, 30}), 16);
        intent.putExtra(decrypt_string.decrypt(new int[]{17062, 214, 199, 197, 205, 199, 193, 195, 249, 200, 199, 203, 195}), packageName);
        intent.putExtra(decrypt_string.decrypt(new int[]{44240, 189, 191, 180, 181, 188, 143, 185, 180}), id);
        if (context != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Builds the explicit intent to this activity from DownloadConfig2's context. Each caller adds
     * its own flags and extras afterwards.
     */
    private static Intent createIntent(AdDetail ad) {
        return new Intent(DownloadConfig2.getContext(), TTDelegateActivity.class);
    }

    /**
     * Code 5 with fixed strings. handleIntent's case 5 reads only the ad id back and calls
     * showDownloadOpenDialog with its own fixed string.
     */
    public static void startDownloadPrompt(AdDetail adItem) {
        startActivityWithType(adItem, 5, decrypt_string.decrypt(new int[]{59526}), decrypt_string.decrypt(new int[]{39691}), decrypt_string.decrypt(new int[]{162}), decrypt_string.decrypt(new int[]{35675}));
    }

    /**
     * Code 19. handleIntent reads one string extra back and passes it to showDownloadOpenDialog.
     * There, a non-empty value adds a subtitle and the cancel listener and selects the
     * JSON-carrying event.
     */
    public static void startPromptWithTitle(AdDetail adItem, String title) {
        startActivityWithType(adItem, 19, decrypt_string.decrypt(new int[]{7365}), decrypt_string.decrypt(new int[]{146}), decrypt_string.decrypt(new int[]{14592}), title);
    }

    /**
     * Code 8. showStatusDialog wires this to DownloadSizePromptHandler's callback and reports the
     * size-dialog event.
     */
    public static void startStatusActivity(AdDetail ad, String message, String title, String cancelTitle) {
        startActivityWithType(ad, 8, message, title, cancelTitle, decrypt_string.decrypt(new int[]{18312}));
    }

    /**
     * Code 21. showStatusDialog wires this to ConfirmDialogInterceptor's callback and listener and
     * reports the progress event.
     */
    public static void startStatusActivityFull(AdDetail ad, String subTitle, String cancel, String title, String message) {
        startActivityWithType(ad, 21, subTitle, cancel, title, message);
    }

    /**
     * Code 7. showStatusDialog wires this to ProgressInterceptor's callback and reports the size
     * event.
     */
    public static void startToastActivity(AdDetail ad, String toast_, String title, String cancelTitle) {
        startActivityWithType(ad, 7, toast_, title, cancelTitle, decrypt_string.decrypt(new int[]{55180}));
    }

    /**
     * Code 20. showStatusDialog wires this to ProgressPromptHandler's callback and listener and
     * reports the progress event.
     */
    public static void startDialogActivity(AdDetail ad, String totalBytes, String title, String cancelTitle, String message) {
        startActivityWithType(ad, 20, totalBytes, title, cancelTitle, message);
    }

    /**
     * Shared builder for the dialog codes 5, 7, 8, 19, 20 and 21. It puts the code, up to four
     * optional strings and the ad id, then starts the activity. ad must be non-null because
     * getAdId is called on it.
     */
    private static void startActivityWithType(AdDetail ad, int type, String totalBytes, String title, String cancelTitle, String message) {
        Intent intent = createIntent(ad);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(decrypt_string.decrypt(new int[]{64586, 62, 51, 58, 47}), type);
        // Null or empty strings are left out, so the matching getStringExtra in showStatusDialog
        // returns null and that dialog field is simply not set.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{38381, 157, 130, 158, 132, 153, 132, 155, 136, 178, 143, 152, 153, 153, 130, 131, 178, 153, 136, 149, 153}), title);
        }
        if (!TextUtils.isEmpty(cancelTitle)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{54824, 70, 77, 79, 73, 92, 65, 94, 77, 119, 74, 93, 92, 92, 71, 70, 119, 92, 77, 80, 92}), cancelTitle);
        }
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{1189, 193, 192, 201, 192, 209, 192, 250, 199, 208, 209, 209, 202, 203, 250, 209, 192, 221, 209}), message);
        }
        if (!TextUtils.isEmpty(totalBytes)) {
            intent.putExtra(decrypt_string.decrypt(new int[]{16997, 8, 0, 22, 22, 4, 2, 0, 58, 17, 0, 29, 17}), totalBytes);
        }
        long id = ad.getAdId();
        intent.putExtra(decrypt_string.decrypt(new int[]{1459, 222, 220, 215, 214, 223, 236, 218, 215}), id);
        if (DownloadConfig2.getContext() != null) {
            DownloadConfig2.getContext().startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Transparency is applied before the intent is handled, so no blank window appears behind
        // the dialog. initContextIfNeeded runs before handleIntent because the dialog and lookup
        // paths read DownloadConfig2.getContext().
        super.onCreate(savedInstanceState);
        makeWindowTransparent();
        this.pendingIntent = getIntent();
        DownloadConfig2.initContextIfNeeded(this);
        handleIntent();
    }

    /**
     * 设置activity透明
     */
    private void makeWindowTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Alpha 0 hides the whole window, so the user sees only the dialogs this activity opens,
        // even though the activity sits in the foreground.
        layoutParams.alpha = 0f;
        window.setAttributes(layoutParams);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so a later getIntent returns it. Dispatch,
        // though, reads pendingIntent, which is set on the next line.
        setIntent(intent);
        this.pendingIntent = intent;
        DownloadConfig2.initContextIfNeeded(this);
        handleIntent();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the click handler that requestPermissionsFor asked to issue the request,
        // together with this activity and the request code.
        DownloadConfig2.getClickHandler().handlePermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 下载已完成时结束页面
        if (this.awaitingDownload && this.downloadItem != null) {
            DownloadInfo downloadInfo;
            // A non-empty task key is looked up with queryDownloadInfo. Otherwise the record is
            // found by its download URL, the same way showStatusDialog does it.
            if (!TextUtils.isEmpty(this.downloadItem.getTaskKey2())) {
                downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).queryDownloadInfo(this.downloadItem.getTaskKey2(), null, true);
            } else {
                downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).getDownloadInfo2(this.downloadItem.getDownloadUrl());
            }
            // Current bytes reaching total bytes counts as complete. For example, 10,485,760 of
            // 10,485,760 finishes the activity. A record whose counts are both 0 also passes this
            // test. The isFinishing check avoids finishing twice.
            if (downloadInfo != null && downloadInfo.getCurBytes() >= downloadInfo.getTotalBytes() && !this.isFinishing()) {
                finish();
            }
        }
    }

    /**
     * Dispatches pendingIntent by its integer code. A missing code reads as 0 and falls to the
     * default branch, which finishes the activity straight away.
     */
    protected void handleIntent() {
        if (this.pendingIntent != null) {
            int type = this.pendingIntent.getIntExtra(decrypt_string.decrypt(new int[]{34103, 67, 78, 71, 82}), 0);
            // These two extra keys are shared by several cases below, so they are resolved once
            // before the switch.
            String url = decrypt_string.decrypt(new int[]{30084, 244, 229, 231, 239, 229, 227, 225, 219, 234, 229, 233, 225});
            String id = decrypt_string.decrypt(new int[]{30573, 0, 2, 9, 8, 1, 50, 4, 9});
            switch (type) {
                // Permission request. Whichever way the request resolves, requestPermissionsFor's
                // callback finishes the activity.
                case 1:
                    requestPermissionsFor(this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{51362, 210, 199, 208, 207, 203, 209, 209, 203, 205, 204, 253, 203, 198, 253, 201, 199, 219})),
                            this.pendingIntent.getStringArrayExtra(decrypt_string.decrypt(new int[]{31775, 111, 122, 109, 114, 118, 108, 108, 118, 112, 113, 64, 124, 112, 113, 107, 122, 113, 107, 64, 116, 122, 102})));
                    break;
                case 2:
                    openUriIntent(this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{11301, 74, 85, 64, 75, 122, 80, 87, 73})));
                    break;
                // Dialog cases such as 4, 5 and the status codes do not finish here. Their dialogs
                // or onStop do it later.
                case 4:
                    showDownloadDialog(this.pendingIntent.getLongExtra(id, 0L));
                    break;
                case 5:
                    showDownloadOpenDialog(this.pendingIntent.getLongExtra(id, 0L), decrypt_string.decrypt(new int[]{5903}));
                    break;
                case 7:
                case 8:
                case 20:
                case 21:
                    showStatusDialog();
                    break;
                // The stored callback is notified, if one is set, and the activity closes at once
                // since no UI is needed.
                case 9:
                    if (sCallback != null) {
                        sCallback.onResult();
                    }
                    DownloadInstallUtils.finishActivitySafely(this);
                    break;
                case 10:
                    showComplianceDialog(this.pendingIntent.getLongExtra(decrypt_string.decrypt(new int[]{60297, 232, 249, 249, 214, 224, 231, 239, 230, 214, 224, 237}), 0L));
                    break;
                case 11:
                    openDeepLink(this.pendingIntent.getStringExtra(url));
                    break;
                // Codes 12 to 16 hand everything to AdJumpHelper with this activity as the
                // context, then finish right away.
                case 12:
                    AdJumpHelper.openLinkWithFallback(this, this.pendingIntent.getStringExtra(url), this.pendingIntent.getLongExtra(id, 0L), this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{11189, 197, 212, 199, 212, 216})), this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{44674, 231, 250, 246, 221, 232, 241, 237, 236})));
                    DownloadInstallUtils.finishActivitySafely(this);
                    break;
                case 13:
                    AdJumpHelper.openDeepLink(this, this.pendingIntent.getStringExtra(url), this.pendingIntent.getLongExtra(id, 0L), this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{15016, 198, 205, 205, 204, 247, 203, 199, 197, 197, 205, 198, 220})));
                    DownloadInstallUtils.finishActivitySafely(this);
                    break;
                case 14:
                    AdJumpHelper.openDeepLinkAlt(this, this.pendingIntent.getStringExtra(url), this.pendingIntent.getLongExtra(id, 0L), this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{16899, 110, 98, 113, 104, 102, 119, 92, 98, 115, 115, 92, 106, 103})));
                    DownloadInstallUtils.finishActivitySafely(this);
                    break;
                case 15:
                    AdJumpHelper.openDeepLinkFallback(this, this.pendingIntent.getStringExtra(url), this.pendingIntent.getLongExtra(id, 0L));
                    DownloadInstallUtils.finishActivitySafely(this);
                    break;
                case 16:
                    AdJumpHelper.openWithMarketInterceptor(this, this.pendingIntent.getStringExtra(url), this.pendingIntent.getLongExtra(id, 0L));
                    DownloadInstallUtils.finishActivitySafely(this);
                    break;
                case 19:
                    showDownloadOpenDialog(this.pendingIntent.getLongExtra(id, 0L), this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{18170, 158, 159, 150, 159, 142, 159, 165, 152, 143, 142, 142, 149, 148, 165, 142, 159, 130, 142})));
                    break;
                default:
                    DownloadInstallUtils.finishActivitySafely(this);
                    break;
            }
            // Cleared after every branch, including those that return early inside the shown
            // dialogs, so the same intent is never dispatched twice.
            this.pendingIntent = null;
        }
    }

    /**
     * Shows the InstallDialog for codes 7, 8, 20 and 21 using the callback registered in the
     * matching handler class. It then records a progress event with the download's current state.
     */
    private void showStatusDialog() {
        long id = this.pendingIntent.getLongExtra(decrypt_string.decrypt(new int[]{6866, 191, 189, 182, 183, 190, 141, 187, 182}), 0L);
        String cancelTitle = this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{48801, 204, 196, 210, 210, 192, 198, 196, 254, 213, 196, 217, 213}));
        String subTitle = this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{30598, 246, 233, 245, 239, 242, 239, 240, 227, 217, 228, 243, 242, 242, 233, 232, 217, 242, 227, 254, 242}));
        String button = this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{56520, 166, 173, 175, 169, 188, 161, 190, 173, 151, 170, 189, 188, 188, 167, 166, 151, 188, 173, 176, 188}));
        String title = this.pendingIntent.getStringExtra(decrypt_string.decrypt(new int[]{64190, 218, 219, 210, 219, 202, 219, 225, 220, 203, 202, 202, 209, 208, 225, 202, 219, 198, 202}));
        int type = this.pendingIntent.getIntExtra(decrypt_string.decrypt(new int[]{18836, 224, 237, 228, 241}), 0);
        // -1 means no progress is known. It stays -1 when the ad, its download record or either
        // byte count is missing.
        int percent = -1;
        int curMb = 0;
        int totalMb = 0;

        AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(id);
        if (adInfo != null) {
            DownloadInfo downloadInfo = null;
            if (!TextUtils.isEmpty(adInfo.getTaskKey2())) {
                downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).queryDownloadInfo(adInfo.getTaskKey2(), null, true);
            } else {
                downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).getDownloadInfo2(adInfo.getDownloadUrl());
            }
            if (downloadInfo != null) {
                long curBytes = downloadInfo.getCurBytes();
                long totalBytes = downloadInfo.getTotalBytes();
                // Both counts must be positive, which also prevents division by zero below.
                if (curBytes > 0 && totalBytes > 0) {
                    // Whole mebibytes, truncated. For example, 52,428,800 of 104,857,600 bytes
                    // gives curMb 50 and totalMb 100.
                    curMb = (int) (curBytes / (1024 * 1024));
                    totalMb = (int) (totalBytes / (1024 * 1024));
                    // The multiplication happens in long arithmetic before the cast, so large
                    // files do not overflow. With the numbers above, rawProgress is
                    // 100*52428800/104857600 = 50, and ProgressScaler then adjusts it per download
                    // id.
                    int rawProgress = (int) (100 * curBytes / totalBytes);
                    percent = ProgressScaler.scaleProgress(downloadInfo.getId(), rawProgress);
                }
            }
        }

        // Shared base for all four codes: not cancelable, with title, message and button text
        // taken from the extras. Each branch below adds its handler's callback, and codes 20 and
        // 21 also add a subtitle and listener.
        InstallDialog.Builder builder = new InstallDialog.Builder(this).setCancelable(false).setTitle(cancelTitle).setMessage(subTitle).setButtonText(button);
        String PROGRESS_DIALOG_TAG = decrypt_string.decrypt(new int[]{8540, 61, 44, 55, 3, 47, 53, 38, 57, 3, 63, 61, 50, 63, 57, 48});
        String PROGRESS_PROMPT_TAG = decrypt_string.decrypt(new int[]{12355, 39, 44, 52, 45, 47, 44, 34, 39, 28, 51, 38, 49, 32, 38, 45, 55, 28, 32, 34, 45, 32, 38, 47});
        String SIZE_DIALOG_TAG = decrypt_string.decrypt(new int[]{40430, 143, 158, 133, 177, 157, 135, 148, 139});
        String SIZE_PROMPT_TAG = decrypt_string.decrypt(new int[]{55936, 228, 239, 247, 238, 236, 239, 225, 228, 223, 240, 229, 242, 227, 229, 238, 244});
        String tag;
        // Each branch returns without showing anything or reporting when its handler has nothing
        // registered. In that case awaitingDownload and downloadItem are left untouched.
        if (type == 7) {
            if (ProgressInterceptor.getCallback() == null) {
                return;
            }
            builder.setCallback(ProgressInterceptor.getCallback());
            builder.build().show();
            tag = SIZE_PROMPT_TAG;
        } else if (type == 8) {
            if (DownloadSizePromptHandler.getCallback() == null) {
                return;
            }
            builder.setCallback(DownloadSizePromptHandler.getCallback());
            builder.build().show();
            tag = SIZE_DIALOG_TAG;
        } else if (type == 20) {
            if (ProgressPromptHandler.getCallback() == null || ProgressPromptHandler.getListener() == null) {
                return;
            }
            builder.setCallback(ProgressPromptHandler.getCallback()).setSubtitle(title).setListener(ProgressPromptHandler.getListener());
            builder.build().show();
            tag = PROGRESS_PROMPT_TAG;
        } else if (type == 21) {
            if (ConfirmDialogInterceptor.getCallback() == null || ConfirmDialogInterceptor.getListener() == null) {
                return;
            }
            builder.setCallback(ConfirmDialogInterceptor.getCallback()).setSubtitle(title).setListener(ConfirmDialogInterceptor.getListener());
            builder.build().show();
            tag = PROGRESS_DIALOG_TAG;
        } else {
            // Any other code gets a fixed tag and shows no dialog, but it still reaches the
            // bookkeeping below.
            tag = decrypt_string.decrypt(new int[]{17170});
        }
        if (!TextUtils.isEmpty(tag)) {
            // These fields let onStop finish the activity once the download recorded here
            // completes.
            this.awaitingDownload = true;
            this.downloadItem = adInfo;
            JSONObject json = new JSONObject();
            try {
                json.putOpt(decrypt_string.decrypt(new int[]{60885, 165, 180, 160, 166, 176, 138, 186, 165, 161, 188, 184, 188, 166, 176, 138, 161, 172, 165, 176}), tag);
                json.putOpt(decrypt_string.decrypt(new int[]{7365, 181, 164, 176, 182, 160, 154, 170, 181, 177, 172, 168, 172, 182, 160, 154, 164, 166, 177, 172, 170, 171}), decrypt_string.decrypt(new int[]{59885, 158, 133, 130, 154, 178, 137, 132, 140, 129, 130, 138}));
                json.putOpt(SIZE_PROMPT_TAG, percent);
                json.putOpt(decrypt_string.decrypt(new int[]{57402, 94, 85, 77, 84, 86, 85, 91, 94, 101, 89, 79, 72, 72, 95, 84, 78, 101, 88, 67, 78, 95, 73}), curMb);
                json.putOpt(decrypt_string.decrypt(new int[]{6160, 116, 127, 103, 126, 124, 127, 113, 116, 79, 100, 127, 100, 113, 124, 79, 114, 105, 100, 117, 99}), totalMb);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Size tags send one event, and progress tags send a different one. Any other tag
            // builds the JSON but sends nothing.
            if (!TextUtils.equals(tag, SIZE_PROMPT_TAG) && !TextUtils.equals(tag, SIZE_DIALOG_TAG)) {
                if (TextUtils.equals(tag, PROGRESS_PROMPT_TAG) || TextUtils.equals(tag, PROGRESS_DIALOG_TAG)) {
                    DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{42956, 188, 173, 185, 191, 169, 147, 175, 173, 162, 175, 169, 160, 147, 163, 188, 184, 165, 161, 165, 191, 169}), json, adInfo);
                }
            } else {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{21693, 205, 220, 200, 206, 216, 226, 210, 205, 201, 212, 208, 212, 206, 216}), json, adInfo);
            }
        }
    }

    /**
     * Shows the wifi/pause InstallDialog for codes 5 and 19 and sends an event describing the ad's
     * download state. It does nothing at all if WifiReserveHelper has no pause listener.
     */
    private void showDownloadOpenDialog(long id, String needWifiToDownload) {
        if (WifiReserveHelper.getPauseListener() == null) {
            return;
        }
        AdDownloadInfo adInfo = DownloadModelCache.getInstance().getAdInfo(id);
        if (adInfo != null) {
            // The download record is found by the ad's download id, not by task key or URL as in
            // showStatusDialog.
            DownloadInfo downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(adInfo.getDownloadId());
            JSONObject extra = new JSONObject();
            try {
                // Subtracts the ad's stored duration from the current time in milliseconds.
                extra.putOpt(decrypt_string.decrypt(new int[]{2509, 185, 164, 160, 168, 146, 172, 171, 185, 168, 191, 146, 174, 161, 164, 174, 166}), System.currentTimeMillis() - adInfo.getDurationMs());
                extra.putOpt(decrypt_string.decrypt(new int[]{49560, 251, 244, 241, 251, 243, 199, 252, 247, 239, 246, 244, 247, 249, 252, 199, 235, 241, 226, 253}), adInfo.getLastEventTime());
                // Byte figures are only added when a download record exists. Without one, the
                // event carries just the two timing fields.
                if (downloadInfo != null) {
                    extra.putOpt(decrypt_string.decrypt(new int[]{25456, 20, 31, 7, 30, 28, 31, 17, 20, 47, 28, 21, 30, 23, 4, 24}), downloadInfo.getCurBytes());
                    extra.putOpt(decrypt_string.decrypt(new int[]{34438, 226, 233, 241, 232, 234, 233, 231, 226, 217, 246, 227, 244, 229, 227, 232, 242}), downloadInfo.getCurBytes() / downloadInfo.getTotalBytes());
                    extra.putOpt(decrypt_string.decrypt(new int[]{38162, 118, 125, 101, 124, 126, 125, 115, 118, 77, 115, 98, 121, 77, 97, 123, 104, 119}), downloadInfo.getTotalBytes());
                    // 1,048,576 bytes is one mebibyte, and the cast truncates, so 3,000,000 bytes
                    // becomes 2.
                    extra.putOpt(decrypt_string.decrypt(new int[]{2301, 153, 146, 138, 147, 145, 146, 156, 153, 162, 158, 136, 143, 143, 152, 147, 137, 162, 159, 132, 137, 152, 142}), (int) (downloadInfo.getCurBytes() / 1048576));
                    extra.putOpt(decrypt_string.decrypt(new int[]{34732, 200, 195, 219, 194, 192, 195, 205, 200, 243, 216, 195, 216, 205, 192, 243, 206, 213, 216, 201, 223}), (int) (downloadInfo.getTotalBytes() / 1048576));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty string selects the event that carries the JSON extras. Otherwise a
            // tag-only event is sent for the ad.
            if (!TextUtils.isEmpty(needWifiToDownload)) {
                DownloadEventSender.getInstance().sendEventWithJson(decrypt_string.decrypt(new int[]{1480, 171, 169, 166, 171, 173, 164, 151, 184, 169, 189, 187, 173, 151, 186, 173, 187, 173, 186, 190, 173, 151, 191, 161, 174, 161, 151, 172, 161, 169, 164, 167, 175, 151, 187, 160, 167, 191}), extra, adInfo);
            } else {
                DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{24744, 216, 201, 221, 219, 205, 247, 218, 205, 219, 205,
                        218, 222, 205, 247, 223, 193, 206, 193, 247, 204, 193, 201, 196, 199, 207, 247, 219, 192, 199, 223}), adInfo);
            }
        }
        // The dialog is shown even when the cache lookup returned null, in which case no event is
        // sent and downloadItem ends up null.
        InstallDialog.Builder builder = new InstallDialog.Builder(this).setCancelable(false).setCallback(WifiReserveHelper.getPauseListener());
        if (!TextUtils.isEmpty(needWifiToDownload)) {
            builder.setSubtitle(needWifiToDownload).setListener(WifiReserveHelper.getCancelListener());
        }
        builder.build().show();
        this.awaitingDownload = true;
        this.downloadItem = adInfo;

    }

    /**
     * Requests the given permissions through the click handler. Both outcomes notify
     * PermissionHelper for packageName and finish the activity.
     */
    private void requestPermissionsFor(final String packageName, String[] permissions) {
        // With nothing to request, the activity closes immediately instead of staying invisible.
        if (TextUtils.isEmpty(packageName) || permissions == null || permissions.length <= 0) {
            DownloadInstallUtils.finishActivitySafely(this);
            return;
        }
        PermissionCallback callback = new PermissionCallback() {
            // Holds the activity weakly so a callback kept by the click handler does not keep a
            // destroyed activity alive. mRef.get() may then return null.
            private WeakReference<Activity> mRef = new WeakReference<>(TTDelegateActivity.this);

            @Override
            public void onGranted() {
                PermissionHelper.onPermissionsGranted(packageName);
                DownloadInstallUtils.finishActivitySafely(mRef.get());
            }

            @Override
            public void onDenied(String permission) {
                PermissionHelper.onPermissionDenied(packageName, permission);
                DownloadInstallUtils.finishActivitySafely(mRef.get());
            }

        };
        // Runtime permission requests exist only from API 23. Below that, permissions are granted
        // at install time, so the request is treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                DownloadConfig2.getClickHandler().requestPermissions(this, permissions, callback);
            } catch (Exception e) {
                // If the request throws, the error is reported under a fixed tag and the flow
                // continues as if everything had been granted.
                DownloadConfig2.getErrorHandler().handleError(e, decrypt_string.decrypt(new int[]{36451, 17, 6, 18, 22, 6, 16, 23, 51, 6, 17, 14, 10, 16, 16, 10, 12, 13}));
                callback.onGranted();
            }
        } else {
            callback.onGranted();
        }
    }

    /**
     * Opens uri with an implicit view intent. The activity finishes whether the start works,
     * throws or is skipped for an empty string.
     */
    private void openUriIntent(String uri) {
        if (TextUtils.isEmpty(uri)) {
            DownloadInstallUtils.finishActivitySafely(this);
            return;
        }
        try {
            Uri data = Uri.parse(uri);
            // The action string and the data URI make this an implicit intent, so the system picks
            // the handling app.
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{18278, 7, 8, 2, 20, 9, 15, 2, 72, 15, 8, 18, 3, 8, 18, 72, 7, 5, 18, 15, 9, 8, 72, 48, 47, 35, 49}));
            intent.setData(data);
            intent.putExtra(decrypt_string.decrypt(new int[]{33339, 84, 75, 94, 85, 100, 78, 73, 87}), uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // CLEAR_TOP is added only when this DownloadSettings switch is on.
            if (DownloadSettings.getDefault().isEnabled(decrypt_string.decrypt(new int[]{2131, 53, 58, 43, 12, 50, 35, 35, 12, 63, 58, 61, 56, 12, 53, 63, 50, 52}))) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            intent.putExtra(decrypt_string.decrypt(new int[]{20193, 146, 149, 128, 147, 149, 190, 142, 143, 141, 152, 190, 135, 142, 147, 190, 128, 143, 133, 147, 142, 136, 133}), true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Finishing in finally covers the success path, the exception path, and any path where
            // the start itself fails.
            DownloadInstallUtils.finishActivitySafely(this);
        }
    }

    /**
     * Starts the intent DownloadUtils builds from url, and finishes afterwards whatever the
     * outcome.
     */
    private void openDeepLink(String url) {
        // A null result means nothing can handle the url, and the activity just finishes.
        Intent launchIntent = DownloadUtils.getLaunchIntent(this, url);
        if (launchIntent == null) {
            DownloadInstallUtils.finishActivitySafely(this);
            return;
        }
        try {
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchIntent.putExtra(decrypt_string.decrypt(new int[]{64193, 178, 181, 160, 179, 181, 158, 174, 175, 173, 184, 158, 167, 174, 179, 158, 160, 175, 165, 179, 174, 168, 165}), true);
            startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DownloadInstallUtils.finishActivitySafely(this);
        }
    }

    /**
     * Shows a style-2 alert asking whether to install the cached ad's app, with the app's icon and
     * name or a fixed fallback name. It also sends an event recording that the dialog was shown.
     */
    private void showDownloadDialog(long id) {
        final AdDownloadInfo adItem = DownloadModelCache.getInstance().getAdInfo(id);
        // Without a cached ad there is nothing to show, so the missing lookup is reported and the
        // activity closes.
        if (adItem == null) {
            ErrorReporter.getInstance().reportMessage(decrypt_string.decrypt(new int[]{58480, 3, 24, 31, 7, 63, 0, 21, 30, 49, 0, 0, 52, 25, 17, 28, 31, 23, 57, 30, 30, 21, 2, 80, 30, 17, 4, 25, 6, 21, 61, 31, 20, 21, 28, 80, 30, 5, 28, 28}));
            DownloadInstallUtils.finishActivitySafely(this);
            return;
        }
        DownloadConfig2.getDownloadSettings().showAlertDialog(new DownloadAlertDialogInfo.Builder(this).setTitle(decrypt_string.decrypt(new int[]{2396, 87214, 86741, 98713, 86736, 93004})).setMessage(String.format(decrypt_string.decrypt(new int[]{13157, 64, 84, 65, 22, 93847, 92396, 113568, 92393, 86389, 117865, 87370, 91971, 84398, 90134, 86326, 93285, 117882}),
                TextUtils.isEmpty(adItem.getAppName()) ? decrypt_string.decrypt(new int[]{45301, 123631, 123631, 130814, 81800, 116337, 126561, 116189}) : adItem.getAppName())).setPositiveBtnText(decrypt_string.decrypt(new int[]{23465, 80378, 66729})).setNegativeBtnText(decrypt_string.decrypt(new int[]{32122, 77484, 69874})).setCancelable(false).setIcon(DownloadUtils.getAppIcon(this, adItem.getPackageName())).setClickListener(new DialogStatusListener() {

            @Override
            public void onPositiveClick(DialogInterface dialogInterface) {
                // On confirm, the ad is handed to DeepLinkHandler.processAdInstall before the
                // dialog is dismissed and the activity finished.
                DeepLinkHandler.processAdInstall(adItem);
                if (TTDelegateActivity.this != null && !TTDelegateActivity.this.isFinishing()) {
                    dialogInterface.dismiss();
                }
                DownloadInstallUtils.finishActivitySafely(TTDelegateActivity.this);
            }

            @Override
            public void onNegativeClick(DialogInterface dialogInterface) {
                // On decline, an event is sent for the ad before the dialog is dismissed and the
                // activity finished.
                DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{4888, 117, 121, 106, 115, 125, 108, 71, 119, 104, 125, 118, 121, 104, 104, 71, 123, 121, 118, 123, 125, 116}), adItem);
                if (TTDelegateActivity.this != null && !TTDelegateActivity.this.isFinishing()) {
                    dialogInterface.dismiss();
                }
                DownloadInstallUtils.finishActivitySafely(TTDelegateActivity.this);
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The dialog is built non-cancelable, but if it is cancelled anyway the activity
                // still finishes.
                DownloadInstallUtils.finishActivitySafely(TTDelegateActivity.this);
            }
        }).setDialogStyle(2).build());
        // This event is sent right after the dialog is requested, before and regardless of the
        // user's choice.
        DownloadEventSender.getInstance().sendEventWithTag(decrypt_string.decrypt(new int[]{55851, 70, 74, 89, 64, 78, 95, 116, 68, 91, 78, 69, 74, 91, 91, 116, 92, 66, 69, 79, 68, 92, 116, 88, 67, 68, 92}), adItem);
    }

    private void showComplianceDialog(long id) {
        // AppInfoDialog receives this activity and the id. Nothing here finishes the activity, so
        // closing it is left to that dialog.
        new AppInfoDialog(this, id).show();
    }
}
