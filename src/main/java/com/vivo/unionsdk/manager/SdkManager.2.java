package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.ClientStateManager;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.auth.AuthRequest;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.state.ActivityStateManager;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;
import java.util.HashMap;
import java.util.HashSet;

public class SdkManager {

    Context context;

    private String targetPackage;

    private int appType;

    private String loginParam1;

    private String loginParam2;

    private String loginParam4;

    private String loginParam5;
    /**
     * Lazily created shutdown hook that hides the assist view for the target package.
     */
    private Thread workerThread = null;
    private Activity activity;

    /**
     * -1 means nothing is deferred. Values 0 to 6 select which call init replays.
     */
    private int pendingAction = -1;

    private VivoPayInfo payInfo;

    private VivoPayCallback payCallback;

    private FillRealNameCallback realNameCallback;
    private SdkCallback sdkCallback2;

    private SecretaryHandler secretaryHandler;

    private VivoCommunityCallback communityCallback;

    private GameTaskCallback gameTaskCallback;

    private FaceVerifyCallback faceVerifyCallback;

    private boolean initialized;

    private SignPayInfo signPayInfo;

    private SignPayResultCallback signPayResultCallback;

    private HashSet<VivoAccountCallback> accountCallbacks;

    private PayProcessor assistViewManager;

    private ClientStateManager clientStateManager;

    private boolean assistViewEnabled = true;

    private boolean coolLightVisible = true;

    private Handler handler;

    private int payRetryCode;

    /**
     * Gates message count delivery to the secretary handler.
     */
    private boolean commandReady = false;

    private VivoExitCallback exitCallback;

    private VivoRealNameInfoCallback realNameInfoCallback;

    private AuthRequest payHelper;

    private OrderManager accountManager;

    private VivoRechargeInfo rechargeInfo;


    /**
     * Starts the SDK and then replays any call that was deferred while it was not ready. The order
     * matters: the account and command clients are initialised before any command is sent, and the
     * deferred call runs last, once the state above is in place.
     */
    public void initSdk(int appId) {
        String text = decrypt_string.decrypt(new int[]{41632, 207, 206, 243, 196, 203, 233, 206, 201, 212, 193, 201, 204, 197, 196, 140, 128, 211, 196, 203, 128, 201, 206, 198, 207, 154, 170, 169, 201, 206, 201, 212, 227, 207, 196, 197, 128, 157, 128});
        String text2 = decrypt_string.decrypt(new int[]{17698, 40, 43, 75, 76, 84, 77, 73, 71, 80, 2, 31, 2});
        String text3 = String.valueOf(payHelper.getSession());
        String text4 = decrypt_string.decrypt(new int[]{37733, 111, 108, 4, 21, 21, 49, 28, 21, 0, 69, 88, 69});
        Context context = this.context;
        String str2 = text + appId + text2 + text3 + text4 + getAppType2(context, context.getPackageName())
                + decrypt_string.decrypt(new int[]{48370, 248, 251, 129, 150, 153, 164, 151, 128, 129, 155, 157, 156, 210, 207, 210}) + "4870"
                + decrypt_string.decrypt(new int[]{41044, 94, 93, 39, 48, 63, 2, 49, 38, 26, 53, 57, 49, 116, 105, 116})
                + decrypt_string.decrypt(new int[]{35667, 103, 125, 107, 125, 100, 125, 99})
                + decrypt_string.decrypt(new int[]{4999, 141, 142, 228, 235, 238, 226, 233, 243, 215, 236, 224, 167, 186, 167}) + this.context.getPackageName();
        String tag = decrypt_string.decrypt(new int[]{52350, 43, 16, 23, 17, 16, 51, 31, 16, 31, 25, 27, 12});
        LOG.i(tag, str2);
        // When this is disabled, the appId is only stored as a report code. Nothing below runs,
        // including replay of the pending action.
        if (!DynamicShortcutManager.getInstance().getEnabled()) {
            LOG.i(tag, decrypt_string.decrypt(new int[]{54767, 128, 129, 188, 139, 132, 166, 129, 134, 155, 169, 134, 129, 134, 156, 135, 138, 139, 195, 207, 129, 128, 155, 207, 159, 142, 156, 156, 207, 159, 157, 134, 153, 142, 140, 150, 207, 157, 138, 155, 154, 157, 129}));
            DynamicShortcutManager.getInstance().setReportCode(appId);
            return;
        }
        // Only appId 0 goes on to full setup. Any other value returns here, after the log line.
        if (appId != 0) {
            return;
        }
        if (this.context == null) {
            return;
        }
        AccountManager.getInstance().init(this.context);
        // The invoker is switched to the current session before the launch and reconnect commands
        // go out, so both commands carry it.
        CommandClient.getInstance().init(this.context);
        CommandClient.getInstance().onInvokerChanged(payHelper.getSession());
        ClientLaunchCommand clientLaunchCommand = new ClientLaunchCommand();
        clientLaunchCommand.setParams(ChannelInfoManager.getInstance().getChannel(), Helpers.formatPackageVersion(this.context));
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), clientLaunchCommand);
        CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), new ClientReconnectRemoteCommand());
        // Restores the stored login for this package. A parent account is attached only when the
        // detail has an account key and that key resolves to an account.
        AccountDetail findAccount = AccountManager.getInstance().findAccount(this.context.getPackageName());
        if (findAccount != null) {
            LOG.d(tag, decrypt_string.decrypt(new int[]{60696, 119, 118, 75, 124, 115, 81, 118, 113, 108, 94, 113, 118, 113, 107, 112, 125, 124, 52, 56, 116, 119, 127, 113, 118, 56, 119, 104, 113, 124, 37}) + findAccount.getAccountId());
            RestoreLoginStateCommand restoreLoginStateCommand = new RestoreLoginStateCommand();
            restoreLoginStateCommand.setCommandPrams(findAccount);
            if (findAccount.hasAccountKey()) {
                AccountDetail account = AccountManager.getInstance().getAccount(findAccount.getAccountKey());
                if (account != null) {
                    LOG.d(tag, decrypt_string.decrypt(new int[]{18427, 148, 149, 168, 159, 144, 178, 149, 146, 143, 189, 146, 149, 146, 136, 147, 158, 159, 215, 219, 139, 137, 143, 219, 148, 139, 146, 159, 198}) + account.getAccountId());
                    restoreLoginStateCommand.addParentParam(account);
                }
            }
            CommandClient.getInstance().sendCommandToServer(this.context.getPackageName(), restoreLoginStateCommand);
        }
        assistViewManager.flushPendingResult();
        StatsReporter.init(this.context);
        int i = appType;
        // Client state is reset only for app types 0 and 1.
        if (i == 0 || i == 1) {
            clientStateManager.reset();
        }
        // Hides the assist view when the process shuts down
        if (workerThread == null) {
            workerThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                public void run() {
                    LOG.i(decrypt_string.decrypt(new int[]{55406, 59, 0, 7, 1, 0, 35, 15, 0, 15, 9, 11, 28}), decrypt_string.decrypt(new int[]{32140, 196, 227, 227, 231, 216, 228, 254, 233, 237, 232, 182, 172, 255, 245, 255, 248, 233, 225, 172, 233, 244, 229, 248, 173}));
                    SdkManager.this.hideAssistView(SdkManager.this.targetPackage, 0L, decrypt_string.decrypt(new int[]{59773, 38, 55, 43, 48, 93, 56, 5, 20, 9, 32}));
                }
            });
        }
        // Registering the same thread as a shutdown hook a second time throws
        // IllegalArgumentException, and registering during shutdown throws IllegalStateException.
        // Either one is only logged here, so init continues.
        try {
            Runtime.getRuntime().addShutdownHook(workerThread);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{57218, 237, 236, 209, 230, 233, 203, 236, 235, 246, 196, 235, 236, 235, 241, 234, 231, 230, 174, 162, 227, 230, 230, 209, 234, 247, 246, 230, 237, 245, 236, 202, 237, 237, 233, 162, 231, 250, 225, 231, 242, 246, 235, 237, 236, 184, 162}), e);
        }
        updateAssistView(decrypt_string.decrypt(new int[]{59959, 108, 100, 95, 88, 64, 23, 115, 82, 81, 86, 66, 91, 67, 106}));

        // Resume the call that was deferred until the SDK was ready
        int i2 = pendingAction;
        // Each branch below dismisses the loading dialog first, even when it then returns because
        // its stored arguments are missing. pendingAction itself is not reset in this method.
        if (i2 == 0) {
            dismissProgressDialog(activity);
            if (activity == null) {
                return;
            }
            jumpToAccountPage(this.activity);
        } else if (i2 == 1) {
            dismissProgressDialog(activity);
            // All three stored values are needed. After a successful replay they are cleared, so a
            // later init finds them null and does not pay twice.
            if (activity == null || this.payInfo == null || this.payCallback == null) {
                return;
            }
            pay(this.activity, this.payInfo, this.payCallback);
            this.activity = null;
            this.payInfo = null;
            this.payCallback = null;
        } else if (i2 == 2) {
            dismissProgressDialog(activity);
            if (activity == null || this.payInfo == null || this.payCallback == null) {
                return;
            }
            // Unlike pay, these stored arguments are kept after the replay.
            payWithType(this.activity, this.payInfo, this.payCallback, this.payRetryCode);
        } else if (i2 == 3) {
            dismissProgressDialog(activity);
            if (activity == null || this.rechargeInfo == null || this.payCallback == null) {
                return;
            }
            recharge(this.activity, this.rechargeInfo, this.payCallback);
        } else if (i2 == 4) {
            dismissProgressDialog(activity);
            if (activity == null) {
                return;
            }
            // Only the first login parameter is required; the others are passed through even when
            // null.
            String str3 = this.loginParam1;
            if (str3 == null) {
                return;
            }
            registerLogin(this.activity, str3, this.loginParam2, this.loginParam4, this.loginParam5);
        } else if (i2 == 5) {
            dismissProgressDialog(activity);
            if (activity == null || this.signPayInfo == null || this.signPayResultCallback == null) {
                return;
            }
            // Cleared after the replay for the same reason as the pay branch.
            signPay(this.activity, this.signPayInfo, this.signPayResultCallback);
            this.activity = null;
            this.signPayInfo = null;
            this.signPayResultCallback = null;
        } else if (i2 == 6) {
            // Action 6 needs no activity and shows no dialog, so nothing is dismissed.
            registerMissOrderHandler();
        }
    }

    /**
     * Before initialisation this only logs an error. After it, a missing order manager is treated
     * as fatal and throws.
     */
    public void requestPermission(String str) {
        if (!initialized) {
            LOG.e(decrypt_string.decrypt(new int[]{24414, 11, 48, 55, 49, 48, 19, 63, 48, 63, 57, 59, 44}), decrypt_string.decrypt(new int[]{15937, 48, 52, 36, 51, 56, 14, 51, 37, 36, 51, 19, 36, 50, 52, 45, 53, 97, 44, 8, 50, 0, 34, 34, 36, 50, 50, 12, 40, 50, 50, 14, 51, 37, 36, 51, 97, 40, 50, 97, 39, 32, 45, 50, 36}));
            return;
        }
        OrderManager orderManager = this.accountManager;
        if (orderManager != null) {
            // The query runs later on the handler. The event below is reported at once on the
            // caller's thread, whatever the query's outcome.
            postToHandler(new Runnable() {
                public void run() {
                    SdkManager.this.accountManager.queryOrder();
                }
            });
            Context context = this.context;
            String[] values = {decrypt_string.decrypt(new int[]{5816, 136})};
            StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{44565, 44, 37, 39, 45}), values);
            return;
        }
        throw new RuntimeException(decrypt_string.decrypt(new int[]{56242, 255, 199, 193, 198, 146, 209, 211, 222, 222, 146, 192, 215, 213, 219, 193, 198, 215, 192, 253, 192, 214, 215, 192, 224, 215, 193, 199, 222, 198, 247, 196, 215, 220, 198, 250, 211, 220, 214, 222, 215, 192, 146, 212, 219, 192, 193, 198}));
    }

    /**
     * Returns null when there is no auth request.
     */
    public Session getLoginInfo() {
        AuthRequest authRequest = this.payHelper;
        return authRequest == null ? null : authRequest.getSession();
    }

    public Activity getTopActivity() {
        return ActivityStateManager.getInstance().getActivity();
    }

    /**
     * State 0 is logged and skipped. Any other state starts a new request. Does nothing without an
     * auth request.
     */
    void checkLogin() {
        AuthRequest authRequest = this.payHelper;
        if (authRequest != null) {
            if (authRequest.getState() == 0) {
                LOG.d(decrypt_string.decrypt(new int[]{29654, 131, 184, 191, 185, 184, 155, 183, 184, 183, 177, 179, 164}), decrypt_string.decrypt(new int[]{10919, 206, 201, 209, 200, 204, 194, 213, 238, 201, 206, 211, 139, 135, 207, 198, 212, 135, 206, 201, 206, 211, 206, 198, 203, 206, 221, 194, 195, 139, 135, 213, 194, 211, 210, 213, 201}));
                return;
            }
            this.payHelper.request();
        }
    }


    public boolean isCoolLightVisible() {

        return this.coolLightVisible;
    }

    /**
     * All checks run on the handler. The command goes to the target package, not to the context's
     * package.
     */
    public void showSecretary() {
        postToHandler(new Runnable() {
            public void run() {
                if (SdkManager.this.checkPluginState(false)) {
                    if (!SdkManager.this.assistViewManager.canShowSecretary()) {
                        return;
                    }
                    ShowSecretaryCommand showSecretaryCommand = new ShowSecretaryCommand();
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.targetPackage, showSecretaryCommand);
                }
            }
        });
    }

    public void logout() {
        requestLogout(20002);
    }

    public void refreshAssistView() {
        updateAssistView(decrypt_string.decrypt(new int[]{2425, 34, 42, 28, 13, 13, 16, 23, 30, 10, 89, 43, 28, 8, 12, 28, 10, 13, 36}));
    }

    private String getTargetPackage() {

        return this.targetPackage;
    }

    private int getLaunchMode() {
        return this.appType;
    }

    /**
     * A payment is forwarded only when the info is non-null and has a non-empty CP order number.
     * Otherwise the callback gets result -1, built from the info as given, which may be null.
     */
    public void pay3(final Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback vivoPayCallback) {
        if (vivoPayInfo != null && !TextUtils.isEmpty(vivoPayInfo.getCpOrderNo())) {
            vivoPayInfo.setPushBySdk(true);
            pay(activity, vivoPayInfo, vivoPayCallback);
            return;
        }
        notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(vivoPayInfo), vivoPayCallback);
    }


    /**
     * Results 0 and 1 notify account state 2. Every other result resets the processor's flags
     * instead. The assist view is hidden in both cases, which needs a non-null context.
     */
    public void onLoginFinished(int i) {
        LOG.i(decrypt_string.decrypt(new int[]{22819, 118, 77, 74, 76, 77, 110, 66, 77, 66, 68, 70, 81}), decrypt_string.decrypt(new int[]{15946, 37, 36, 31, 57, 47, 56, 6, 37, 45, 37, 63, 62, 103, 103, 102, 106, 41, 37, 46, 47, 106, 119, 106}) + i);
        if (i == 0 || i == 1) {
            notifyAccountState(2, null, i);
        } else {
            PayProcessor payProcessor = this.assistViewManager;
            if (payProcessor != null) {
                payProcessor.resetFlags();
            }
        }
        hideAssistView(this.context.getPackageName(), 0L, decrypt_string.decrypt(new int[]{1588, 111, 117, 87, 87, 91, 65, 90, 64, 20, 120, 91, 83, 91, 65, 64, 105}));
    }

    /**
     * Counts that arrive before commands are ready are logged and dropped, not queued.
     */
    public void notifyMessageCount(int i) {
        if (!this.commandReady) {
            LOG.e(decrypt_string.decrypt(new int[]{23775, 138, 177, 182, 176, 177, 146, 190, 177, 190, 184, 186, 173}), decrypt_string.decrypt(new int[]{22633, 6, 7, 58, 12, 10, 27, 12, 29, 8, 27, 16, 60, 7, 27, 12, 8, 13, 42, 1, 8, 7, 14, 12, 13, 73, 4, 32, 26, 40, 10, 10, 12, 26, 26, 58, 12, 10, 27, 12, 29, 8, 27, 16, 73, 0, 26, 73, 15, 8, 5, 26, 12}));
        } else {
            this.secretaryHandler.onMessageCountChanged(i);
        }
    }


    /**
     * Runs on the handler. The level is dropped when the user is not logged in or the processor
     * has no pay ability.
     */
    public void setCoolLightLevel(final int i) {
        postToHandler(new Runnable() {
            public void run() {

                if (!SdkManager.this.checkLoginState()) {
                    return;
                }
                if (!SdkManager.this.assistViewManager.hasPayAbility()) {
                    LOG.w(decrypt_string.decrypt(new int[]{59735, 2, 57, 62, 56, 57, 26, 54, 57, 54, 48, 50, 37}), decrypt_string.decrypt(new int[]{8158, 173, 182, 177, 169, 146, 183, 185, 182, 170, 159, 176, 183, 179, 254, 183, 173, 254, 176, 177, 170, 254, 173, 171, 174, 174, 177, 172, 170, 242, 254, 174, 178, 187, 191, 173, 187, 254, 171, 174, 186, 191, 170, 187, 254, 170, 182, 187, 254, 191, 174, 181, 254, 168, 187, 172, 173, 183, 177, 176}));
                    return;
                }
                ShowCoolLightCommand showCoolLightCommand = new ShowCoolLightCommand();
                showCoolLightCommand.setLevel(i);
                CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), showCoolLightCommand);
            }
        });
    }


    public void handleExitConfirm(String str) {
        LOG.d(decrypt_string.decrypt(new int[]{60754, 7, 60, 59, 61, 60, 31, 51, 60, 51, 53, 55, 32}), decrypt_string.decrypt(new int[]{24820, 155, 154, 161, 154, 157, 155, 154, 177, 140, 157, 128, 176, 157, 149, 152, 155, 147, 177, 140, 157, 128, 183, 155, 154, 146, 157, 134, 153, 216, 212, 132, 159, 147, 186, 149, 153, 145, 212, 201, 212}) + str);
        // The exit callback fires at most once per registration. Logout is requested before it
        // fires, and the callback is cleared so that a repeated confirm neither fires it again nor
        // logs out again.
        if (this.exitCallback != null) {
            requestLogout(20000);
            this.exitCallback.onExitConfirm();
            this.exitCallback = null;
        }
        PayProcessor payProcessor = this.assistViewManager;
        // Flags are reset even when no exit callback was set.
        if (payProcessor != null) {
            payProcessor.resetFlags();
        }
    }

    /**
     * Null activities are ignored. The login check runs on the handler, not on the caller's
     * thread.
     */
    public void jumpToAccountPage(final Activity activity) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            public void run() {
                boolean loggedIn = SdkManager.this.checkLoginState();
                String tag = decrypt_string.decrypt(new int[]{35813, 176, 139, 140, 138, 139, 168, 132, 139, 132, 130, 128, 151});
                if (loggedIn) {
                    ChannelInfoManager.getInstance().readChannelInfo();
                    // Clearing the pending action stops a later init from replaying this jump.
                    SdkManager.this.pendingAction = -1;
                    // When the processor declines, no event is reported and no command is sent.
                    if (SdkManager.this.assistViewManager.startJumpPay(activity, SdkManager.this.appType)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put(decrypt_string.decrypt(new int[]{53461, 185, 186, 178, 188, 187, 147, 167, 186, 184, 148, 166, 166, 188, 166, 161}), String.valueOf(false));
                        String channelId = ConfigManager.getInstance(SdkManager.this.context).getChannelId();
                        hashMap.put(decrypt_string.decrypt(new int[]{51343, 227, 238, 252, 251, 195, 224, 232, 230, 225, 192, 255, 234, 225, 198, 235}), channelId);
                        // This key is added only when the store is enabled. When it is disabled,
                        // the key is absent rather than set to false.
                        if (ChannelStore.getInstance(activity).isEnabled(activity.getPackageName(), false)) {
                            LOG.i(tag, decrypt_string.decrypt(new int[]{9726, 146, 145, 153, 151, 144, 210, 222, 140, 155, 142, 145, 140, 138, 191, 157, 138, 151, 136, 159, 138, 155, 222, 151, 141, 222, 138, 140, 139, 155}));
                            hashMap.put(decrypt_string.decrypt(new int[]{58715, 50, 40, 26, 56, 47, 50, 45, 58, 47, 62}), String.valueOf(true));
                        }
                        Context context = SdkManager.this.context;
                        String[] values = {decrypt_string.decrypt(new int[]{12478, 142})};
                        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{26814, 143, 135, 136}), values);
                        // Sent to the activity's own package with type 2.
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), new JumpCommand(activity, 2, hashMap));
                        return;
                    }
                    return;
                }
                // Not logged in: the jump is recorded as action 0 with its activity, and a loading
                // dialog is shown. Init later calls this method again. If the user is still not
                // logged in, the action is recorded again and the dialog is shown again.
                SdkManager.this.pendingAction = 0;
                SdkManager.this.activity = activity;
                SdkManager.this.showLoadingDialog(activity);
                LOG.i(tag, decrypt_string.decrypt(new int[]{65094, 37, 46, 35, 37, 45, 21, 34, 45, 15, 40, 47, 50, 102, 123, 102, 32, 39, 42, 53, 35}));
            }
        });
    }
}
