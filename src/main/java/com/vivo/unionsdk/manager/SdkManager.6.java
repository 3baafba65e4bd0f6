package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Handler;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.PayResultHandler;
import com.vivo.unionsdk.auth.AuthRequest;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkManager {

    Context context;
    private Handler handler;
    private int pendingAction = -1;
    private String targetPackage;
    private int appType;
    private String loginParam1, loginParam2, loginParam4, loginParam5;
    private AuthRequest payHelper;
    private PayResultHandler auxChannel;
    private PayInfoCallback channel;
    private Activity activity;
    private VivoRealNameInfoCallback realNameInfoCallback;
    private SdkCallback sdkCallback;
    private AssistViewManager assistViewManager;

    private Map<String, VivoCallback> callbacks = new HashMap<String, VivoCallback>();

    private SecretaryHandler secretaryHandler;
    private FillRealNameCallback realNameCallback;
    private FaceVerifyCallback faceVerifyCallback;
    private VibrateStatusCallback vibrateStatusCallback;

    /**
     * Null until the first queryDynamicShortcuts task runs, and it then holds that call's
     * requestPin value.
     */
    public Boolean cachedResult = null;

    /**
     * In the host context the local app type is returned without asking CommandServer.
     */
    public static int queryAppType(Context context, String packageName) {
        if (isHostContext(context)) {
            return getInstance().getLocalAppType();
        }
        return CommandServer.getInstance(context).getAppType(packageName);
    }

    /**
     * A null activity returns without calling back. If checkLoginState() is false, the callback is
     * neither stored nor called.
     */
    public void requestRealNameInfo(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (checkLoginState()) {
                    realNameInfoCallback = callback;
                    int version =
                            Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[]{57561, 186, 182, 180, 247, 175,
                                    176, 175, 182, 247, 170, 189, 178, 169, 181, 172, 190, 176, 183}));
                    // Only a positive version below 640 fails at once. A version of 0 or less
                    // still sends the command.
                    if (version > 0 && version < 640) {
                        if (realNameInfoCallback != null) {
                            realNameInfoCallback.onGetRealNameInfoFailed();
                            realNameInfoCallback = null;
                        }
                        return;
                    }
                    BaseCommand command = new GetRealNameInfoCommand();
                    CommandClient.getInstance()
                            .sendCommandToServer(activity.getPackageName(), command);
                }
            }
        });
    }

    public void notifyRealNameInfo(boolean isRealName, int age) {
        if (realNameInfoCallback != null) {
            // An age of -1 means failure. The callback is cleared after either outcome, so a
            // result with no new request pending is ignored.
            if (age == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(isRealName, age);
            }
            realNameInfoCallback = null;
        }
    }

    public void sendUnionCommand(final Context context, final String oauthCode, final String oauthType,
                                 final VivoCallback callback) {
        String logInfo = decrypt_string.decrypt(new int[]{46288, 163, 180, 187, 240, 163, 181, 190, 180, 240, 179, 191, 189, 177, 190,
                180, 252, 240, 179, 191, 180, 181, 240, 237, 240}) + oauthCode;
        LOG.d(decrypt_string.decrypt(new int[]{54516, 161, 154, 157, 155, 154, 185, 149, 154, 149, 147, 145, 134}),
                logInfo);
        if (context == null) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (checkLoginState()) {
                    int version = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{43450, 217, 213, 215,
                            148, 204, 211, 204, 213, 148, 201, 222, 209, 202, 214, 207, 221, 211, 212}));
                    // Unlike the real-name check, 640 itself is rejected here, and so is a version
                    // of 0 or less. The callback is answered right away on the handler thread and
                    // is never stored.
                    if (version <= 640) {
                        callback.onCallbackResult(oauthCode, decrypt_string.decrypt(new int[]{26830, 227, 255}),
                                decrypt_string.decrypt(new int[]{511}));
                        return;
                    }

                    // Callbacks are keyed by oauthCode. A second request with the same code
                    // replaces the earlier callback, which is then never called.
                    callbacks.put(oauthCode, callback);
                    BaseCommand command = new VivoUnionCommand();
                    ((VivoUnionCommand) command).setCommandParams(oauthCode, oauthType);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
                }
            }
        });
    }

    public void dispatchCallbackResult(String oauthCode, String cb, String resultJson) {
        VivoCallback callback = callbacks.get(oauthCode);
        if (callback != null) {
            callback.onCallbackResult(oauthCode, cb, resultJson);
        }
        // The entry is removed even when no callback was found, so each code is answered at most
        // once and later results for it are dropped.
        callbacks.remove(oauthCode);
    }

    private void dismissProgressDialog(Activity activity) {
        // Dismissing is skipped while the activity is finishing or when no dialog was created.
        if (activity != null && !activity.isFinishing() && progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void registerLogin(final Activity activity, final String sessionToken, final String loggedIn,
                              final String phone, final String token) {
        if (context == null) {
            return;
        }

        // The account is registered with AccountManager before the command is sent, both on the
        // handler. pendingAction goes back to -1 since nothing is left waiting.
        boolean isAppInstall = checkLoginState();
        if (isAppInstall) {
            pendingAction = -1;
            final AccountDetail detail = new AccountDetail();
            detail.setSessionToken(sessionToken);
            detail.setLoggedIn(loggedIn);
            detail.setPhone(phone);
            detail.setToken(token);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AccountManager.getInstance().register(context.getPackageName(), detail, null);
                    BaseCommand command = new RegisterLoginCommand();
                    ((RegisterLoginCommand) command).setCommandParams(sessionToken, loggedIn, phone, token);
                    CommandClient.getInstance()
                            .sendCommandToServer(context.getPackageName(), command);
                }
            });

        } else {
            // 4 marks a deferred login registration, and -1 means none is pending. The values
            // below are kept for that deferred call.
            pendingAction = 4;

            showLoadingDialog(activity);

            // Kept so the login can be registered once the service is available
            loginParam1 = sessionToken;
            this.activity = activity;
            loginParam2 = loggedIn;
            loginParam4 = phone;
            loginParam5 = token;
        }
    }

    public void jump(VivoConstants.JumpType mode) {
        String tag = decrypt_string.decrypt(new int[]{22975, 234, 209, 214, 208, 209, 242, 222, 209, 222, 216, 218, 205});

        // A null mode or a null context is only logged. Modes other than SECRETARY and FORUM do
        // nothing.
        if (mode == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{16682, 64, 95, 71, 90, 10, 90, 75, 88, 75, 71, 89, 10, 67,
                    89, 10, 68, 95, 70, 70}));
            return;
        }

        if (context == null) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{43872, 16, 12, 5, 1, 19, 5, 64, 3, 1, 12, 12, 64, 9, 14, 9,
                    20, 51, 4, 11, 64, 6, 9, 18, 19, 20}));
            return;
        }

        switch (mode) {
            case SECRETARY:
                showSecretary();
                break;
            case FORUM:
                jumpToCommunity();
                break;
            default:
                break;
        }
    }

    public void checkSecretary(Context context, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{1093, 22, 32, 38, 55, 32, 49, 36, 55, 60, 16,
                    43, 55, 32, 36, 33, 13, 36, 43, 33, 41, 32, 55, 101, 43, 42, 49, 101, 43, 48, 41, 41}));
        }

        this.secretaryHandler = handler;

        // The handler is stored before these checks, so a failure reason also goes through it: 1
        // when the plugin state check fails, 2 when there is no callback ability.
        if (!checkPluginState(false)) {
            this.secretaryHandler.onSecretaryEnable(false, 1);
            return;
        }

        if (!assistViewManager.hasCallbackAbility()) {
            this.secretaryHandler.onSecretaryEnable(false, 2);
            return;
        }

        registerSecretary();
    }

    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // The callback is stored first so notifyVibrateStatus can reach it. 1 means not
                // logged in, 2 means no query ability.
                vibrateStatusCallback = callback;

                if (!checkLoginState()) {
                    notifyVibrateStatus(1);
                    return;
                }

                if (!assistViewManager.hasQueryAbility()) {
                    notifyVibrateStatus(2);
                    return;
                }

                BaseCommand command = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        });
    }


    /**
     * Each overload keeps only the latest callback of its type, so an earlier caller stops
     * receiving results once another command is sent.
     */
    public void sendPayCommand(BaseCommand command, PayResultHandler callback, String targetPkg) {
        this.auxChannel = callback;

        AuthManager.getInstance().sendCommand(targetPkg, command);
    }


    public void sendPayCommand(BaseCommand command, PayInfoCallback callback, String targetPkg) {
        this.channel = callback;

        AuthManager.getInstance().sendCommand(targetPkg, command);
    }

    /**
     * The callback is not cleared here, so it receives every pay info dispatched until it is
     * replaced.
     */
    public void dispatchPayInfo(VivoPayInfo payInfo) {
        if (channel != null) {
            channel.onPayInfo(payInfo);
        }
    }

    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();

    private ProgressDialog progressDialog;

    /**
     * Runs on the UI thread. Every path reports exactly one status: -1 null context, -9 disabled,
     * -3 isVivoMobile false, -2 API below 25, -4 config match, -5 no free slot, and 1 when
     * shortcuts are cleared without a pin request.
     */
    public void queryDynamicShortcuts(final Context context, final boolean requestPin, final DynamicShortcutsCallback callback) {
        final String tag = decrypt_string.decrypt(new int[]{37988, 49, 10, 13, 11, 10, 41, 5, 10, 5, 3, 1, 22});

        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                // This is set before any check, so it reflects the last request even when that
                // request failed.
                cachedResult = requestPin;
                if (context == null) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{63394, 209, 199, 214, 230, 219, 204, 195, 207, 203, 193,
                            241, 202, 205, 208, 214, 193, 215, 214, 209, 152, 130, 241, 230, 233, 130, 203, 209,
                            130, 204, 205, 214, 130, 203, 204, 203, 214}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-1);
                    }
                    return;
                }

                DynamicShortcutManager dynamicShortcutManager = DynamicShortcutManager.getInstance();
                if (!dynamicShortcutManager.getEnabled()) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{50671, 156, 138, 155, 171, 150, 129, 142, 130, 134, 140,
                            188, 135, 128, 157, 155, 140, 154, 155, 156, 213, 207, 161, 160, 187, 207, 142, 136, 157, 138, 138,
                            207, 136, 142, 130, 138, 207, 159, 128, 131, 134, 140, 150, 195, 207, 156, 135, 128, 154, 131, 139,
                            207, 140, 142, 131, 131, 207, 142, 137, 155, 138, 157, 207, 185, 134, 153, 128, 186, 129, 134, 128,
                            129, 188, 171, 164, 193, 128, 129, 191, 157, 134, 153, 142, 140, 150, 174, 136, 157, 138, 138,
                            139, 199, 198}));

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-9);
                    }
                    return;
                }

                if (!Helpers.isVivoMobile()) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{45637, 54, 32, 49, 1, 60, 43, 36, 40, 44, 38, 22, 45, 42, 55,
                            49, 38, 48, 49, 54, 127, 101, 44, 54, 101, 43, 42, 49, 101, 51, 44, 51, 42, 101, 53, 45, 42, 43, 32}));

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-3);
                    }
                    return;
                }

                // ShortcutManager exists only from API 25, so older systems must stop here before
                // it is used.
                if (Build.VERSION.SDK_INT < 25) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{48493, 30, 8, 25, 41, 20, 3, 12, 0, 4, 14, 62, 5, 2, 31, 25, 14,
                            24, 25, 30, 87, 77, 62, 41, 38, 50, 36, 35, 57, 77, 81, 77, 95, 88}));

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-2);
                    }
                    return;
                }

                String config = ConfigManager.getInstance().getConfig(decrypt_string.decrypt(new int[]{53238, 149, 153, 152, 130, 147,
                        142, 130, 187, 147, 152, 131, 165, 129, 159, 130, 149, 158}), decrypt_string.decrypt(new int[]{27510, 71}));
                // When the config value matches this constant, existing dynamic shortcuts are
                // removed before -4 is reported.
                if (decrypt_string.decrypt(new int[]{17953, 17}).equals(config)) {
                    LOG.e(tag, decrypt_string.decrypt(new int[]{26262, 229, 243, 226, 210, 239, 248, 247, 251, 255, 245, 197,
                            254, 249, 228, 226, 245, 227, 226, 229, 172, 182, 245, 250, 249, 229, 243, 182, 210, 239,
                            248, 247, 251, 255, 245, 197, 254, 249, 228, 226, 245, 227, 226, 229}));

                    clearDynamicShortcuts(context);

                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(-4);
                    }
                    return;
                }

                if (requestPin) {
                    int pinMaxAmount = 0;
                    try {
                        ShortcutManager shortcutManager =
                                (ShortcutManager) context.getSystemService(decrypt_string.decrypt(new int[]{39587, 208,
                                        203, 204, 209, 215, 192, 214, 215}));
                        int manifestCount = shortcutManager.getManifestShortcuts().size();

                        List<ShortcutInfo> shortcutInfoList = shortcutManager.getDynamicShortcuts();
                        List<ShortcutInfo> dynamicCreateCount = new ArrayList<ShortcutInfo>();
                        // Shortcuts whose id starts with this prefix are not counted, so they do
                        // not use up any of the remaining slots.
                        for (ShortcutInfo shortcutInfo : shortcutInfoList) {
                            final String id = shortcutInfo.getId();
                            final String shortcutIdPrefix = decrypt_string.decrypt(new int[]{49103, 185, 166, 185, 160, 144, 186, 161,
                                    166, 160, 161, 144, 188, 167, 160, 189, 187, 172, 186, 187, 144});
                            if (!id.startsWith(shortcutIdPrefix)) {
                                dynamicCreateCount.add(shortcutInfo);
                            }
                        }
                        int dynamicCreatedShortcuts = dynamicCreateCount.size();
                        LOG.d(tag, decrypt_string.decrypt(new int[]{1366, 49, 55, 59, 51, 118, 55, 58, 36, 51, 55, 50, 47,
                                118, 55, 50, 50, 118, 59, 55, 56, 63, 48, 51, 37, 34, 5, 62, 57, 36, 34, 53, 35, 34, 37, 24,
                                35, 59, 118}) + manifestCount + decrypt_string.decrypt(new int[]{51172, 196, 128, 157, 138, 133,
                                137, 141, 135, 183, 140, 139, 150, 144, 135, 145, 144, 151, 170, 145, 137, 196}) + dynamicCreatedShortcuts);

                        // Remaining slots: at most 4, minus manifest and already created dynamic shortcuts
                        int maximumShortcutCountPerActivity = shortcutManager.getMaxShortcutCountPerActivity();
                        // With a per-activity limit of 5, one manifest shortcut and two counted
                        // dynamic ones, this gives min(4, 5) - 1 - 2 = 1 slot. The result can be
                        // zero or negative, which the check below treats as no room.
                        pinMaxAmount = Math.min(4, maximumShortcutCountPerActivity) - manifestCount - dynamicCreatedShortcuts;
                        LOG.d(tag, decrypt_string.decrypt(new int[]{14565, 136, 132, 157, 164, 129, 129, 182, 141, 138, 151,
                                145, 134, 144, 145, 166, 138, 144, 139, 145, 197}) + maximumShortcutCountPerActivity +
                                decrypt_string.decrypt(new int[]{32918, 182, 228, 243, 251, 247, 255, 248, 197, 254, 249, 228, 226, 245,
                                        227, 226, 213, 249, 227, 248, 226, 182}) + pinMaxAmount);
                    } catch (Exception e) {
                        // Any failure while counting leaves pinMaxAmount at 0, so the code falls
                        // into the no-slot branch: existing dynamic shortcuts are cleared and -5
                        // is reported.
                        LOG.e(tag, decrypt_string.decrypt(new int[]{45255, 160, 162, 179, 231, 181, 162, 170, 166, 174, 169, 148,
                                175, 168, 181, 179, 164, 178, 179, 132, 168, 178, 169, 179, 231, 162, 181, 181, 168, 181}), e);
                    }

                    if (pinMaxAmount <= 0) {
                        LOG.e(tag, decrypt_string.decrypt(new int[]{12726, 196, 211, 219, 215, 223, 216, 229, 222, 217, 196, 194,
                                213, 195, 194, 245, 217, 195, 216, 194, 150, 138, 139, 150, 134}));

                        clearDynamicShortcuts(context);
                        if (callback != null) {
                            callback.onDynamicShortcutsStatus(-5);
                        }
                        return;
                    }

                    sendShortcutRequest(context, pinMaxAmount, callback);
                } else {
                    // Without a pin request, existing dynamic shortcuts are always cleared and the
                    // call reports success (1).
                    clearDynamicShortcuts(context);
                    LOG.d(tag, decrypt_string.decrypt(new int[]{64317, 79, 88, 80, 82, 75, 88, 121, 68, 83, 92, 80, 84, 94, 110,
                            85, 82, 79, 73, 94, 72, 73, 78, 29, 121, 100, 115, 124, 112, 116, 126, 98, 110, 117, 114, 111, 105,
                            126, 104, 105, 110, 98, 114, 109, 120, 111, 124, 105, 116, 114, 115, 98, 110, 104, 126, 126, 120, 110,
                            110}));
                    if (callback != null) {
                        callback.onDynamicShortcutsStatus(1);
                    }
                }
            }
        });
    }
}
