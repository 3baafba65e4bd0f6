/*
 * Runs a payment step as a page. onCreate reads a type parameter and shows one of two dialogs: a
 * confirm dialog, which requests pay info from the SDK and then starts the client's payV2 flow, or
 * a dialog that opens a web page in the browser. Outcomes are reported through AuthManager as
 * notifySuccess or as notifyFailed with a code. The dialogs close with cancel(), whose listener,
 * set here, finishes the page. onResume clears the dialog's busy flag so the browser button works
 * again after returning, and can end the page with failure code 102 depending on a parameter.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.pay.PayRequest;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.ui.BasePage;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

public class PayDialog extends BasePage {
    /**
     * Null when the type matched neither case; onResume checks for this.
     */
    private BaseDialog dialog;

    public PayDialog(Activity activity, Map<String, String> map) {
        super(activity, map);
    }

    /**
     * Static so the nested dialogs can report click events with their own context.
     */
    public static void reportEvent(Context context, String eventName, String value) {
        StatsReporter.reportEvent(context, eventName, value);
    }

    @Override
    public boolean handleBackPressed() {
        LOG.d(decrypt_string.decrypt(new int[]{56425, 40, 28, 29, 1, 12, 7, 29, 0, 10, 71, 40, 28, 29, 1, 12, 7, 29, 0, 10, 45, 0, 8, 5, 6, 14, 40, 10, 29, 0, 31, 0, 29, 16}), decrypt_string.decrypt(new int[]{11188, 219, 218, 246, 213, 215, 223, 228, 198, 209, 199, 199, 209, 208}));
        // Unlike the other pages, back handling is delegated to BasePage.
        return super.handleBackPressed();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        String payType = this.params.get(decrypt_string.decrypt(new int[]{58100, 128, 141, 132, 145}));
        LOG.d(decrypt_string.decrypt(new int[]{61726, 95, 107, 106, 118, 123, 112, 106, 119, 125, 48, 95, 107, 106, 118, 123, 112, 106, 119, 125, 90, 119, 127, 114, 113, 121, 95, 125, 106, 119, 104, 119, 106, 103}), decrypt_string.decrypt(new int[]{35097, 118, 119, 90, 107, 124, 120, 109, 124, 57, 109, 96, 105, 124, 57, 36, 57}) + payType);
        // String.valueOf turns a null parameter into the text "null", so equals below never throws
        // and an absent type falls to the else branch.
        String type = String.valueOf(payType);
        if (type.equals(decrypt_string.decrypt(new int[]{61673, 219}))) {
            StatsReporter.reportEvent(this.activity, decrypt_string.decrypt(new int[]{28451, 17, 26, 19}), new String[0]);
            this.dialog = new PayConfirmDialog(this.activity);
        } else if (type.equals(decrypt_string.decrypt(new int[]{34020, 213}))) {
            StatsReporter.reportEvent(this.activity, decrypt_string.decrypt(new int[]{31664, 130, 136, 136}), new String[0]);
            this.dialog = new PayWebDialog(this.activity);
        } else {
            // Unknown type: the page finishes at once with code 107, and no dialog is created, so
            // the block below is skipped.
            finish();
            AuthManager.getInstance().notifyFailed(107);
        }
        BaseDialog baseDialog = this.dialog;
        if (baseDialog != null) {
            // Only cancel() reaches this listener, not dismiss(), so each path that must close the
            // page calls cancel().
            baseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    PayDialog.this.finish();
                }
            });
            this.dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LOG.d(decrypt_string.decrypt(new int[]{64421, 228, 208, 209, 205, 192, 203, 209, 204, 198, 139, 228, 208, 209, 205, 192, 203, 209, 204, 198, 225, 204, 196, 201, 202, 194, 228, 198, 209, 204, 211, 204, 209, 220}), decrypt_string.decrypt(new int[]{21412, 203, 202, 246, 193, 215, 208, 197, 214, 208}));
        BaseDialog baseDialog = this.dialog;
        // Clears the flag that PayWebDialog sets on its button tap, so the tap works again after
        // the user returns from the browser.
        if (baseDialog != null) {
            baseDialog.resetBusy();
        }
        // On each resume a parameter is compared with a fixed value; on a match the page finishes
        // and reports 102, whichever dialog is showing.
        if (TextUtils.equals(this.params.get(decrypt_string.decrypt(new int[]{51590, 242, 255, 246, 227})), decrypt_string.decrypt(new int[]{752, 193}))) {
            finish();
            AuthManager.getInstance().notifyFailed(102);
        }
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    public static class PayConfirmDialog extends BaseDialog {
        /**
         * The context must be an Activity, because onPayInfo casts the host context.
         */
        public PayConfirmDialog(Context context) {
            super(context);
            setupContent();
        }

        public void setupContent() {
            setTitleHtml(decrypt_string.decrypt(new int[]{40605, 70576, 119021, 128505, 118853, 70564, 127141, 130194}));
            setContentHtml(decrypt_string.decrypt(new int[]{47791, 119243, 119959, 120992, 128149, 128119, 79766, 119959, 120992, 83363, 77231, 78638, 79746, 128223, 126625, 121058, 80466, 121084, 124335}));
            setRightButtonText(decrypt_string.decrypt(new int[]{48618, 116513, 126617, 78023, 127898})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportEvent(PayConfirmDialog.this.getContext(), decrypt_string.decrypt(new int[]{20013, 31, 20, 28}), decrypt_string.decrypt(new int[]{49580, 156}));
                    // dismiss() rather than cancel() hides the dialog without finishing the page,
                    // which stays open while the pay request runs. The cancel() calls in the
                    // callbacks finish it later.
                    PayConfirmDialog.this.dismiss();
                    PayRequest payRequest = new PayRequest();
                    // The request carries whatever parameters AuthManager currently holds.
                    payRequest.setParams(AuthManager.getInstance().getParams());
                    SdkManager.getInstance().sendPayCommand(payRequest, new PayInfoCallback() {
                        @Override
                        public void onPayInfo(VivoPayInfo vivoPayInfo) {
                            // No pay info means failure 105, and cancel() closes the page through
                            // its cancel listener.
                            if (vivoPayInfo == null) {
                                AuthManager.getInstance().notifyFailed(105);
                                PayConfirmDialog.this.cancel();
                                return;
                            }
                            final Activity activity = (Activity) PayConfirmDialog.this.getHostContext();
                            LOG.d(decrypt_string.decrypt(new int[]{3938, 35, 23, 22, 10, 7, 12, 22, 11, 1, 76, 35, 23, 22, 10, 7, 12, 22, 11, 1, 38, 11, 3, 14, 13, 5, 35, 1, 22, 11, 20, 11, 22, 27}), decrypt_string.decrypt(new int[]{47654, 6, 87, 83, 67, 84, 95, 118, 71, 95, 97, 71, 75, 67, 105, 84, 66, 67, 84, 111, 72, 64, 73, 6, 85, 83, 69, 69, 67, 85, 85, 6, 71, 72, 66, 6, 65, 73, 6, 69, 71, 85, 78, 79, 67, 84, 6, 82, 71, 68, 6, 7}));
                            SdkClientManager.getInstance().getClient().payV2(activity, vivoPayInfo, new VivoPayCallback() {
                                @Override
                                public void onVivoPayResult(int i, OrderResultInfo orderResultInfo) {
                                    // Result 0 is success; any other code is passed to
                                    // notifyFailed unchanged, so a result of 3 becomes
                                    // notifyFailed(3). In both cases the page is then closed.
                                    if (i == 0) {
                                        AuthManager.getInstance().notifySuccess();
                                    } else {
                                        AuthManager.getInstance().notifyFailed(i);
                                    }
                                    PayConfirmDialog.this.cancel();
                                }
                            });
                        }
                    }, PayConfirmDialog.this.getContext().getPackageName());
                }
            });
            setLeftButtonText(decrypt_string.decrypt(new int[]{28425, 81119, 66177})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportEvent(PayConfirmDialog.this.getContext(), decrypt_string.decrypt(new int[]{56719, 189, 182, 190}), decrypt_string.decrypt(new int[]{37942, 7}));
                    // Cancelling finishes the page before failure 106 is reported.
                    PayConfirmDialog.this.cancel();
                    AuthManager.getInstance().notifyFailed(106);
                }
            });
            LOG.d(decrypt_string.decrypt(new int[]{13006, 143, 187, 186, 166, 171, 160, 186, 167, 173, 224, 143, 187, 186, 166, 171, 160, 186, 167, 173, 138, 167, 175, 162, 161, 169, 143, 173, 186, 167, 184, 167, 186, 183}), decrypt_string.decrypt(new int[]{56472, 223, 249, 245, 253, 218, 237, 225, 220, 241, 249, 244, 247, 255, 184, 235, 240, 247, 239, 184}));
        }

        @Override
        public void onBackPressed() {
            // Dialog.onBackPressed cancels the dialog, which finishes the page; the back key then
            // reports the same 106 as the left button.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), decrypt_string.decrypt(new int[]{59494, 84, 95, 87}), decrypt_string.decrypt(new int[]{53515, 57}));
            AuthManager.getInstance().notifyFailed(106);
        }
    }

    public static class PayWebDialog extends BaseDialog {
        public PayWebDialog(Context context) {
            super(context);
            setupContent();
        }

        public void setupContent() {
            setTitleHtml(decrypt_string.decrypt(new int[]{43796, 129221, 120996, 118436, 121180, 117816}));
            setContentHtml(decrypt_string.decrypt(new int[]{38377, 121585, 116479, 130001, 128998, 121649, 71888, 116598, 70932, 92901, 128569, 116398, 123073, 128990, 121530, 69477}));
            setRightButtonText(decrypt_string.decrypt(new int[]{5984, 94612, 94928})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore repeated taps until the page resumes
                    if (!PayWebDialog.this.busy) {
                        // Set before the browser opens; only PayDialog.onResume clears it, through
                        // resetBusy.
                        PayWebDialog.this.busy = true;
                        PayDialog.reportEvent(PayWebDialog.this.getContext(), decrypt_string.decrypt(new int[]{44111, 125, 119, 118}), decrypt_string.decrypt(new int[]{45663, 111}));
                        // The cast has no check, so the dialog must be built with an Activity, as
                        // PayDialog.onCreate does.
                        Activity activity = (Activity) PayWebDialog.this.getHostContext();
                        Helpers.openByBrowser(activity, decrypt_string.decrypt(new int[]{37876, 156, 128, 128, 132, 135, 206, 219, 219, 128, 155, 132, 157, 151, 218, 130, 157, 130, 155, 218, 151, 155, 153, 218, 151, 154, 219, 158, 155, 157, 154, 128, 219, 160, 164, 199, 198, 145, 153, 199, 147, 150, 135, 157, 150, 157, 196, 219, 157, 154, 144, 145, 140, 218, 156, 128, 153, 152}));
                    }
                }
            });
            setLeftButtonText(decrypt_string.decrypt(new int[]{55369, 101279, 112065})).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PayDialog.reportEvent(PayWebDialog.this.getContext(), decrypt_string.decrypt(new int[]{47872, 50, 56, 57}), decrypt_string.decrypt(new int[]{22546, 35}));
                    // Failure 101 is reported before cancel() finishes the page, the reverse of
                    // the confirm dialog's order.
                    AuthManager.getInstance().notifyFailed(101);
                    PayWebDialog.this.cancel();
                }
            });
            LOG.d(decrypt_string.decrypt(new int[]{28723, 114, 70, 71, 91, 86, 93, 71, 90, 80, 29, 114, 70, 71, 91, 86, 93, 71, 90, 80, 119, 90, 82, 95, 92, 84, 114, 80, 71, 90, 69, 90, 71, 74}), decrypt_string.decrypt(new int[]{44452, 241, 212, 192, 197, 208, 193, 242, 193, 214, 215, 205, 203, 202, 224, 205, 197, 200, 203, 195, 132, 215, 204, 203, 211, 132}));
        }

        @Override
        public void onBackPressed() {
            // Cancels through Dialog.onBackPressed, which finishes the page, then reports the same
            // 101 as the left button.
            super.onBackPressed();
            PayDialog.reportEvent(getContext(), decrypt_string.decrypt(new int[]{60026, 72, 67, 75}), decrypt_string.decrypt(new int[]{43626, 88}));
            AuthManager.getInstance().notifyFailed(101);
        }
    }
}
