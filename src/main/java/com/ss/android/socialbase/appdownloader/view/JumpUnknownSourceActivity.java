/*
 * Invisible activity that shows a dialog before a pending install Intent is launched, letting
 * InstallJumpHelper first try a guide flow. onResume reads the wrapped install Intent, a download
 * id and a JSON config string from the starting intent, and finishes at once without a parsed
 * config. It registers itself with InstallRequestQueue on creation and on every new intent. All
 * three dialog outcomes report to InstallJumpHelper and finish. The positive button tries the
 * guide and falls back to launching the install Intent directly, while the negative button and
 * cancel launch it directly when present.
 */
package com.ss.android.socialbase.appdownloader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.DownloadController2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.InstallJumpHelper;
import com.ss.android.socialbase.appdownloader.InstallRequestQueue;
import com.ss.android.socialbase.appdownloader.ResourceLookup;
import com.ss.android.socialbase.appdownloader.depend.AlertBuilder;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.depend.PromptDialog;
import com.ss.android.socialbase.appdownloader.resume.DefaultAlertBuilder;

import org.json.JSONObject;

public class JumpUnknownSourceActivity extends Activity {
    /**
     * Parsed from a string extra on each resume and never reset. A failed parse on a later resume
     * keeps the earlier config, and it stays null only if no parse has succeeded.
     */
    private JSONObject extraJson;
    private Intent intent;
    private int downloadId;
    private PromptDialog dialog;
    /**
     * Install Intent carried as a Parcelable extra; it may be null. The negative and cancel paths
     * skip launching when it is null, while the positive path passes it to the helpers unchecked.
     */
    private Intent installIntent;

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        // Re-registers on every new intent so the queue always refers to this running instance.
        InstallRequestQueue.getInstance().setActivity(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        makeTransparent();
        InstallRequestQueue.getInstance().setActivity(this);
    }

    private void makeTransparent() {
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = 0.0f;
        window.setAttributes(attributes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.intent = getIntent();
        Intent currentIntent = this.intent;
        if (currentIntent != null) {
            this.installIntent = (Intent) currentIntent.getParcelableExtra(decrypt_string.decrypt(new int[]{58335, 182, 177, 171, 186, 177, 171}));
            // Set to -1 when the extra is missing; this value still goes into every report call.
            this.downloadId = currentIntent.getIntExtra(decrypt_string.decrypt(new int[]{42564, 45, 32}), -1);
            String configKey = decrypt_string.decrypt(new int[]{5969, 50, 62, 63, 55, 56, 54});
            try {
                String stringExtra = currentIntent.getStringExtra(configKey);
                // A missing or malformed string throws here and is caught, leaving extraJson
                // unchanged.
                this.extraJson = new JSONObject(stringExtra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.extraJson == null) {
            DownloadInstallUtils.finishActivitySafely(this);
            return;
        }
        // Builds the dialog only once per instance, so a new intent updates the fields the
        // listeners read but not the message already shown.
        showUnknownSourceDialog();
        PromptDialog promptDialog = this.dialog;
        if (promptDialog != null && !promptDialog.isShowing()) {
            this.dialog.show();
        } else if (this.dialog == null) {
            finish();
        }
    }

    private void showUnknownSourceDialog() {
        if (this.dialog == null && this.intent != null) {
            try {
                DialogFactory dialogFactory = DownloadController2.getInstance().getAppCallback();
                // Falls back to the default builder when the host app supplies no factory or its
                // factory returns null.
                AlertBuilder alertBuilder = dialogFactory != null ? dialogFactory.createBuilder(this) : null;
                if (alertBuilder == null) {
                    alertBuilder = new DefaultAlertBuilder(this);
                }
                int titleRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{59215, 59, 59, 16, 46, 63, 63, 43, 32, 56, 33, 35, 32, 46, 43, 42, 61, 16, 59, 38, 63}));
                int positiveRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{49622, 162, 162, 137, 183, 166, 166, 178, 185, 161, 184, 186, 185, 183, 178, 179, 164, 137, 186, 183, 180, 179, 186, 137, 185, 189}));
                int negativeRes = ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{54681, 237, 237, 198, 248, 233, 233, 253, 246, 238, 247, 245, 246, 248, 253, 252, 235, 198, 245, 248, 251, 252, 245, 198, 250, 248, 247, 250, 252, 245}));
                String message = this.extraJson.optString(decrypt_string.decrypt(new int[]{35393, 43, 52, 44, 49, 30, 52, 47, 42, 47, 46, 54, 47, 30, 50, 46, 52, 51, 34, 36, 30, 53, 40, 49, 50}));
                // A non-empty message from the config takes priority, and only an empty or absent
                // one falls back to a string resource looked up by name.
                if (TextUtils.isEmpty(message)) {
                    message = getString(ResourceLookup.findIdentifierInContext(this, decrypt_string.decrypt(new int[]{15559, 179, 179, 152, 166, 183, 183, 163, 168, 176, 169, 171, 168, 166, 163, 162, 181, 152, 173, 178, 170, 183, 152, 178, 169, 172, 169, 168, 176, 169, 152, 180, 168, 178, 181, 164, 162, 152, 179, 174, 183, 180})));
                }
                alertBuilder.setTitle(titleRes).setMessage(message).setPositiveButton(positiveRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // If the guide cannot be started, the install Intent is launched directly.
                        // Otherwise a start report is sent, and both paths then report the click.
                        if (!InstallJumpHelper.startInstallGuide(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.installIntent, JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson)) {
                            InstallJumpHelper.launchActivity(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.installIntent, true);
                        } else {
                            InstallJumpHelper.reportInstallStarted(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        }
                        InstallJumpHelper.reportGuideClicked(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        JumpUnknownSourceActivity.this.finish();
                    }
                }).setNegativeButton(negativeRes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Declining skips the guide but still launches the install Intent when one
                        // was passed in.
                        if (JumpUnknownSourceActivity.this.installIntent != null) {
                            InstallJumpHelper.launchActivity(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.installIntent, true);
                        }
                        InstallJumpHelper.reportGuideDismissed(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        JumpUnknownSourceActivity.this.finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (JumpUnknownSourceActivity.this.installIntent != null) {
                            InstallJumpHelper.launchActivity(JumpUnknownSourceActivity.this, JumpUnknownSourceActivity.this.installIntent, true);
                        }
                        InstallJumpHelper.reportGuideDismissed(JumpUnknownSourceActivity.this.downloadId, JumpUnknownSourceActivity.this.extraJson);
                        JumpUnknownSourceActivity.this.finish();
                    }
                }).setCancelable(false);
                this.dialog = alertBuilder.create();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
