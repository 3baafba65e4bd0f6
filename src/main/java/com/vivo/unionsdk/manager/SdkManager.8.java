package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.QueryMsChannelCommand;
import com.vivo.unionsdk.cmd.QueryPhoneNumCommand;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;
import java.util.HashMap;
import java.util.Map;

public class SdkManager {
    Context context;

    private SdkCallback phoneNumCallback;

    private SdkCallback msChannelCallback;
    private FillRealNameCallback fillRealNameCallback;
    private FaceVerifyCallback faceVerifyCallback;

    /**
     * Accepts any type, including null, and does nothing.
     */
    public void onSdkEvent(String type) {
    }

    /**
     * The answer is not returned here. Success arrives later through msChannelCallback, while each
     * failure is answered at once through callback with a code and a message in the map.
     */
    public void queryMsChannel(final Context context, final SdkCallback callback) {
        // All checks and failure answers run inside this task, so callbacks below are invoked from
        // the UI thread path, not from the caller's frame.
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                Map<String, String> map = new HashMap<>();
                String secondKey = decrypt_string.decrypt(new int[]{60690, 119, 96, 96, 91, 124, 116, 125});
                String firstKey = decrypt_string.decrypt(new int[]{12489, 172, 187, 187, 138, 166, 173, 172});
                String tag = decrypt_string.decrypt(new int[]{40380, 233, 210, 213, 211, 210, 241, 221, 210, 221, 219, 217, 206});
                if (context == null) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{55292, 141, 137, 153, 142, 133, 177, 143, 191, 148, 157, 146, 146, 153, 144, 174, 153, 143, 137, 144, 136, 198, 220, 159, 147, 146, 136, 153, 132, 136, 220, 149, 143, 220, 146, 137, 144, 144}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{52330, 88}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{14402, 33, 45, 44, 54, 39, 58, 54, 98, 43, 49, 98, 44, 55, 46, 46}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                }
                boolean isVivoMobile = Helpers.isVivoMobile();
                String reportExtraKey = decrypt_string.decrypt(new int[]{26078, 172, 187, 173, 171, 178, 170});
                String reportValue = decrypt_string.decrypt(new int[]{62705, 197, 197, 195});
                String reportKey = decrypt_string.decrypt(new int[]{28999, 44, 34, 62});
                // Checks run in a fixed order: context, device, plugin state, then feature
                // support. The first failure answers the callback and stops. Only the device and
                // feature failures also send a stats report, and they report even when callback is
                // null.
                if (!isVivoMobile) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{63420, 205, 201, 217, 206, 197, 241, 207, 255, 212, 221, 210, 210, 217, 208, 238, 217, 207, 201, 208, 200, 134, 156, 213, 207, 156, 210, 211, 200, 156, 202, 213, 202, 211, 156, 204, 212, 211, 210, 217}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{40812, 93}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{54079, 81, 80, 75, 31, 73, 86, 73, 80, 31, 79, 87, 80, 81, 90}));
                        callback.onSdkResult(map);
                    }
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put(reportKey, reportValue);
                    reportMap.put(reportExtraKey, decrypt_string.decrypt(new int[]{62057, 68, 88}));
                    StatsReporter.reportWithPackage(reportMap, context);
                    return;
                } else if (!SdkManager.this.checkPluginState(false)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{8783, 62, 58, 42, 61, 54, 2, 60, 12, 39, 46, 33, 33, 42, 35, 29, 42, 60, 58, 35, 59, 117, 111, 38, 60, 111, 33, 32, 59, 111, 38, 33, 38, 59}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{1640, 91}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{53698, 172, 173, 182, 226, 171, 172, 171, 182}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{43709, 208, 206, 254, 213, 220, 211, 211, 216, 209, 236, 200, 216, 207, 196}))) {
                    // Same single-slot rule as the phone number request. A newer call replaces
                    // this callback before any answer for the older one arrives.
                    SdkManager.this.msChannelCallback = callback;
                    QueryMsChannelCommand queryMsChannelCommand = new QueryMsChannelCommand();
                    CommandClient commandClient = CommandClient.getInstance();
                    commandClient.sendCommandToServer(context.getPackageName(), queryMsChannelCommand);
                    return;
                } else {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{48246, 7, 3, 19, 4, 15, 59, 5, 53, 30, 23, 24, 24, 19, 26, 36, 19, 5, 3, 26, 2, 76, 86, 21, 3, 4, 4, 19, 24, 2, 86, 3, 24, 31, 25, 24, 86, 23, 6, 29, 86, 24, 25, 2, 86, 5, 3, 6, 6, 25, 4, 2}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{50373, 241}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{50690, 97, 119, 112, 112, 103, 108, 118, 34, 119, 108, 107, 109, 108, 34, 99, 114, 105, 34, 108, 109, 118, 34, 113, 119, 114, 114, 109, 112, 118}));
                        callback.onSdkResult(map);
                    }
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put(reportKey, reportValue);
                    reportMap.put(reportExtraKey, decrypt_string.decrypt(new int[]{55545, 212, 203}));
                    StatsReporter.reportWithPackage(reportMap, context);
                    return;
                }
            }
        });
    }

    /**
     * Success arrives later through deliverPhoneNumResult. Each failure is answered at once
     * through callback with a code and a message in the map.
     */
    public void queryPhoneNumber(final Context context, final String openId, final SdkCallback callback) {
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                Map<String, String> map = new HashMap<>();
                String secondKey = decrypt_string.decrypt(new int[]{24147, 54, 33, 33, 26, 61, 53, 60});
                String firstKey = decrypt_string.decrypt(new int[]{35189, 16, 7, 7, 54, 26, 17, 16});
                String tag = decrypt_string.decrypt(new int[]{33345, 20, 47, 40, 46, 47, 12, 32, 47, 32, 38, 36, 51});
                // A null or empty openId is rejected before any device or plugin check, because
                // the command built below carries it.
                if (context == null || TextUtils.isEmpty(openId)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{46181, 20, 16, 0, 23, 28, 53, 13, 10, 11, 0, 43, 16, 8, 55, 0, 22, 16, 9, 17, 95, 69, 6, 10, 11, 17, 0, 29, 17, 69, 10, 23, 69, 10, 21, 0, 11, 44, 1, 69, 12, 22, 69, 11, 16, 9, 9}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{24935, 85}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{12509, 190, 178, 179, 169, 184, 165, 169, 253, 180, 174, 253, 179, 168, 177, 177}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                }
                boolean isVivoMobile = Helpers.isVivoMobile();
                // Used both as a result value and as the argument for the client page
                String sharedValue = decrypt_string.decrypt(new int[]{28096, 241});
                if (!isVivoMobile) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{16193, 48, 52, 36, 51, 56, 17, 41, 46, 47, 36, 15, 52, 44, 19, 36, 50, 52, 45, 53, 123, 97, 40, 50, 97, 47, 46, 53, 97, 55, 40, 55, 46, 97, 49, 41, 46, 47, 36}));
                    if (callback != null) {
                        map.put(firstKey, sharedValue);
                        map.put(secondKey, decrypt_string.decrypt(new int[]{8639, 209, 208, 203, 159, 201, 214, 201, 208, 159, 207, 215, 208, 209, 218}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else if (!SdkManager.this.checkPluginState(false)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{53180, 205, 201, 217, 206, 197, 236, 212, 211, 210, 217, 242, 201, 209, 238, 217, 207, 201, 208, 200, 134, 156, 213, 207, 156, 210, 211, 200, 156, 213, 210, 213, 200}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{62104, 171}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{30813, 51, 50, 41, 125, 52, 51, 52, 41}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else if (CommandClient.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{54615, 39, 63, 56, 57, 50, 25, 34, 58, 6, 34, 50, 37, 46}))) {
                    AccountManager instance = AccountManager.getInstance();
                    // The command is sent only when an account is registered for the caller's
                    // package. Otherwise the callback gets an immediate failure and nothing is
                    // sent.
                    if (instance.findAccount(context.getPackageName()) != null) {
                        // Only one phone number request can be pending. A second call before the
                        // result arrives overwrites this field, so only the latest callback is
                        // answered.
                        SdkManager.this.phoneNumCallback = callback;
                        QueryPhoneNumCommand queryPhoneNumCommand = new QueryPhoneNumCommand();
                        queryPhoneNumCommand.setOpenId(openId);
                        CommandClient commandClient = CommandClient.getInstance();
                        commandClient.sendCommandToServer(context.getPackageName(), queryPhoneNumCommand);
                        return;
                    }
                    LOG.e(tag, decrypt_string.decrypt(new int[]{11663, 254, 250, 234, 253, 246, 223, 231, 224, 225, 234, 193, 250, 226, 221, 234, 252, 250, 227, 251, 181, 175, 230, 252, 175, 225, 224, 251, 175, 227, 224, 232, 230, 225}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{53325, 120}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{5897, 96, 122, 41, 103, 102, 125, 41, 101, 102, 110, 96, 103}));
                        callback.onSdkResult(map);
                        return;
                    }
                    return;
                } else {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{3297, 144, 148, 132, 147, 152, 177, 137, 142, 143, 132, 175, 148, 140, 179, 132, 146, 148, 141, 149, 219, 193, 130, 148, 147, 147, 132, 143, 149, 193, 148, 143, 136, 142, 143, 193, 128, 145, 138, 193, 143, 142, 149, 193, 146, 148, 145, 145, 142, 147, 149}));
                    if (callback != null) {
                        map.put(firstKey, decrypt_string.decrypt(new int[]{48928, 20}));
                        map.put(secondKey, decrypt_string.decrypt(new int[]{56709, 230, 240, 247, 247, 224, 235, 241, 165, 240, 235, 236, 234, 235, 165, 228, 245, 238, 165, 235, 234, 241, 165, 246, 240, 245, 245, 234, 247, 241}));
                        callback.onSdkResult(map);
                    }
                    // The unsupported-feature case still opens the client page, passing the same
                    // value that the non-vivo branch returns as its code. The callback has already
                    // been answered before the page opens.
                    SdkManager.this.launchClientActivity(null, sharedValue);
                }
            }
        });
    }

    /**
     * phoneNum is always put, even when null or empty. The token, openId and operator code are
     * added only when non-empty, so the callback must treat those keys as optional.
     */
    public void deliverPhoneNumResult(String phoneNum, String operatorCode, String accessToken, String openId) {
        try {
            // A result that arrives with no pending request, or after one was already delivered,
            // is dropped without notice.
            if (this.phoneNumCallback == null) {
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put(decrypt_string.decrypt(new int[]{63241, 108, 123, 123, 74, 102, 109, 108}), phoneNum);
            if (!TextUtils.isEmpty(accessToken)) {
                map.put(decrypt_string.decrypt(new int[]{42284, 92, 68, 67, 66, 73, 115, 66, 89, 65}), accessToken);
            }
            if (!TextUtils.isEmpty(openId)) {
                map.put(decrypt_string.decrypt(new int[]{60468, 68, 92, 91, 90, 81, 107, 85, 65, 64, 92}), openId);
            }
            if (!TextUtils.isEmpty(operatorCode)) {
                map.put(decrypt_string.decrypt(new int[]{38299, 254, 233, 233, 210, 245, 253, 244}), operatorCode);
            }
            this.phoneNumCallback.onSdkResult(map);
            // Clearing only after the callback returns makes each stored callback fire at most
            // once. If onSdkResult throws, the catch below skips this line and the same callback
            // stays set for the next delivery.
            this.phoneNumCallback = null;
        } catch (Throwable e) {
            LOG.e(decrypt_string.decrypt(new int[]{413, 200, 243, 244, 242, 243, 208, 252, 243, 252, 250, 248, 239}), decrypt_string.decrypt(new int[]{61642, 165, 164, 141, 175, 190, 154, 162, 165, 164, 175, 132, 191, 167, 152, 175, 185, 191, 166, 190}), e);
        }
    }

    private void launchClientActivity(Activity activity, String id) {
        if (activity == null) {
            // With no activity given, the current top activity is used. If there is none, or it is
            // finishing, the launch is skipped without any result to the caller.
            activity = getInstance().getTopActivity();
        }
        if (activity != null && !activity.isFinishing()) {
            HashMap<String, String> hashMap = new HashMap<>();
            // The same version number goes both into the URL parameters and into the extras passed
            // alongside it.
            String version = String.valueOf(1006);
            hashMap.put(decrypt_string.decrypt(new int[]{54033, 123, 78, 101, 104, 97, 116}), version);
            hashMap.put(decrypt_string.decrypt(new int[]{19077, 241, 252, 245, 224}), id);
            JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(decrypt_string.decrypt(new int[]{10462, 168, 183, 168, 177, 171, 176, 183, 177, 176, 228, 241, 241, 171, 176, 183, 177, 176, 240, 168, 183, 168, 177, 240, 189, 177, 179, 241, 177, 174, 187, 176, 180, 171, 179, 174}), hashMap), activity.getPackageName(), hashMap);
        }
    }

    public void dispatchFaceVerifyResult(int status, long authId) {
        String tag = decrypt_string.decrypt(new int[]{17822, 203, 240, 247, 241, 240, 211, 255, 240, 255, 249, 251, 236});
        try {
            // Unlike the phone number callback, this one is never cleared here, so every dispatch
            // reaches the same callback.
            if (this.faceVerifyCallback == null) {
                return;
            }
            LOG.d(tag, decrypt_string.decrypt(new int[]{52652, 195, 194, 235, 201, 216, 234, 205, 207, 201, 250, 201, 222, 197, 202, 213, 254, 201, 223, 217, 192, 216, 128, 140, 207, 195, 200, 201, 140, 145, 140}) + status + decrypt_string.decrypt(new int[]{22807, 59, 55, 99, 126, 122, 114, 55, 42, 55}) + authId);
            this.faceVerifyCallback.onGetFaceVerifyResult(status, authId);
        } catch (Throwable e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{19407, 160, 161, 136, 170, 187, 137, 174, 172, 170, 153, 170, 189, 166, 169, 182, 157, 170, 188, 186, 163, 187}), e);
        }
    }
}
