package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.PayResultHandler;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.ClientStateManager;
import com.vivo.unionsdk.PackageRegistry;
import com.vivo.unionsdk.auth.AuthRequest;
import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.state.ActivityListener;
import com.vivo.unionsdk.state.ActivityStateManager;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Process-wide singleton that holds the pending pay callbacks keyed by transNo and reacts to
 * activity state changes reported by ActivityStateManager.
 */
public class SdkManager {

    private static int sessionCount;

    private ClientStateManager clientStateManager;

    Context context;

    private static SdkManager instance;
    private AuthRequest payHelper;
    private ProgressDialog progressDialog;
    private Handler handler;
    private Activity currentActivity;

    private VivoPayInfo payInfo;
    private VivoRechargeInfo rechargeInfo;
    private SignPayInfo signPayInfo;

    private String targetPackage;

    private VivoPayCallback payCallback;
    private FillRealNameCallback realNameCallback;
    private SignPayResultCallback signPayResultCallback;
    private SdkCallback sdkCallback;
    private SdkCallback sdkCallback2;

    /**
     * Keyed by transNo, so a HashMap keeps one callback per order and a second entry for the same
     * transNo replaces the first.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();
    private int appType;

    private int pendingAction = -1;

    private int payRetryCode;
    private String loginParam1;
    private String loginParam2;

    private String loginParam4;

    private String loginParam5;

    private Map<String, VivoCallback> callbacks = new HashMap<>();

    private HashSet<VivoAccountCallback> loginCallbacks;

    /**
     * Counts assist-view retries in failPendingOrders; this class only increments it, so the limit
     * of 5 applies for the life of the instance.
     */
    private int retryCount = 0;


    private SecretaryHandler secretaryHandler;

    private VivoExitCallback exitCallback;

    private GameTaskCallback gameTaskCallback;

    /**
     * 是否已经发送过命令注册过秘书
     */
    private boolean commandReady = false;

    private FaceVerifyCallback faceVerifyCallback;

    public Boolean cachedResult = null;

    private VivoRealNameInfoCallback realNameInfoCallback;

    private VibrateStatusCallback vibrateStatusCallback;
    private OrderManager accountManager;
    private PayInfoCallback channel;
    private PayResultHandler auxChannel;
    private MissOrderEventHandler missOrderEventHandler;
    private boolean initialized;
    private Thread workerThread = null;
    private VivoCommunityCallback communityCallback;

    private AssistViewPayProcess assistViewManager;

    private int[] assistViewPosition;

    private boolean coolLightVisible = true;

    private boolean assistViewEnabled = true;


    private SdkManager() {
    }

    /**
     * 注册秘书
     */
    private void registerSecretary() {
        RegisterSecretaryCommand command = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        // Set right after sending, whatever the server later does with the command.
        commandReady = true;
    }

    private void registerMissOrderHandler() {
        MissOrderHandlerCommand command = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        accountManager = new OrderManager(context, missOrderEventHandler);
        // Marked initialized only after OrderManager is built, so a failure in the constructor
        // leaves it false.
        this.initialized = true;
    }

    private void registerCallbacks() {
        ActivityStateManager.getInstance().addListener(new ActivityListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 4:
                        // For appType 0 and 1 the client is stopped before the assist view is
                        // updated; only appType 0 also gets onForeground.
                        if (appType == 0 || appType == 1) {
                            if (clientStateManager.isRunning()) {
                                clientStateManager.stop();
                            }
                        }
                        updateAssistView(decrypt_string.decrypt(new int[]{5522, 201, 211, 241, 230, 251, 228, 251, 230, 235, 178, 192, 247, 225, 231, 255, 247, 207}));

                        if (appType == 0) {
                            clientStateManager.onForeground();
                        }
                        break;
                    case 5:
                        // Hidden after a 200 ms delay here, while state 7 hides it at once with
                        // 0L.
                        hideAssistViewForPlugin(200L, decrypt_string.decrypt(new int[]{26500, 223, 197, 231, 240, 237, 242, 237, 240, 253, 164, 212, 229, 241, 247, 225, 217}));
                        if (appType == 0) {
                            clientStateManager.onBackground();
                        }

                        break;
                    case 6:
                        // 延迟确认状态未变后再处理
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Re-reads the state after 200 ms; if it has left 6 by then,
                                // neither the logout nor the client restart happens.
                                if (ActivityStateManager.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if (appType == 0 || appType == 1) {
                                        if (!clientStateManager.isRunning()) {
                                            clientStateManager.start();
                                        }
                                    }
                                }
                            }
                        }, 200L);
                        break;
                    case 7:
                        hideAssistViewForPlugin(0L, decrypt_string.decrypt(new int[]{9049, 2, 24, 58, 45, 48, 47, 48, 45, 32, 121, 10, 45, 54, 41, 4}));
                        if (appType == 0) {
                            clientStateManager.onBackground();
                        }
                        break;
                }
            }
        });
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration configuration) {
                // Configuration changes are forwarded only while checkPluginState(false) holds;
                // otherwise they are dropped.
                if (!checkPluginState(false)) {
                    return;
                }
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
            }

            @Override
            public void onLowMemory() {

            }
        });

    }

    public void showMessage() {
        updateAssistView(decrypt_string.decrypt(new int[]{9876, 207,213,231,231,253,224, 180, 198, 241, 248, 241, 245, 231, 241,201}));
    }

    public void failPendingOrders() {
        // Read once, so the whole pass uses the activity state from the start of the call.
        boolean appStarted = (ActivityStateManager.getInstance().getActivity() != null);
        String tag = decrypt_string.decrypt(new int[]{65483, 158, 165, 162, 164, 165, 134, 170, 165, 170, 172, 174, 185});
        LOG.i(tag, decrypt_string.decrypt(new int[]{37446, 41, 40, 20, 35, 43, 41, 50, 35, 21, 35, 52, 48, 47, 37, 35, 2, 47, 53, 37, 41, 40, 40, 35, 37, 50, 106, 102, 50, 41, 102, 37, 39, 42, 42, 36, 39, 37, 45, 102, 54, 39, 63, 102, 19, 8, 13, 8, 9, 17, 8, 106, 102, 47, 53, 20, 35, 53, 51, 43, 35, 102, 123, 102}) + appStarted);
        // Any exception is logged and ends the pass, skipping the clear, the retry and the package
        // release below.
        try {
            Iterator<HashMap.Entry<String, VivoPayCallback>> iterator = payCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                HashMap.Entry<String, VivoPayCallback> entry = iterator.next();
                String transNo = entry.getKey();
                VivoPayCallback payCallback = entry.getValue();
                // Every pending order is failed with -100, each with its own transNo in the
                // result.
                notifyPayResult(-100, new OrderResultInfo.Builder().transNo(transNo).build(), payCallback);
            }
            // Cleared after the loop rather than removed inside it, so the iteration is never
            // changed while it runs.
            payCallbacks.clear();

            String reason = decrypt_string.decrypt(new int[]{23492, 183, 161, 182, 178, 173, 167, 161, 228, 160, 173, 183, 167, 171, 170, 170, 161, 167, 176});
            // Each template callback is notified only when it is set, and both get the same reason
            // text.
            if (sdkCallback != null) {
                deliverPhoneNumResult(decrypt_string.decrypt(new int[]{43562, 7, 27}), reason, null, null);
            }
            if (sdkCallback2 != null) {
                dispatchSdkResult(decrypt_string.decrypt(new int[]{43562, 7, 27}), reason, null);
            }

            Session session = payHelper.getSession();
            // Retries only when the session is a PluginConnector that is not ready, an activity
            // exists, and fewer than 5 retries have been made.
            if (session instanceof PluginConnector && appStarted && !((PluginConnector) session).isReady() && retryCount < 5) {
                retryCount++;
                LOG.d(tag, decrypt_string.decrypt(new int[]{49158, 105, 104, 84, 99, 107, 105, 114, 99, 85, 99, 116, 112, 111, 101, 99, 66, 111, 117, 101, 105, 104, 104, 99, 101, 114, 42, 38, 111, 117, 84, 99, 117, 115, 107, 111, 104, 97, 38, 111, 117, 38, 114, 116, 115, 99, 42, 38, 114, 105, 38, 117, 110, 105, 113, 38, 71, 117, 117, 111, 114, 80, 111, 99, 113}));
                updateAssistView(decrypt_string.decrypt(new int[]{2763, 144, 136, 167, 162, 174, 165, 191, 235, 153, 174, 184, 190, 166, 174, 235, 159, 163, 174, 165, 235, 143, 162, 184, 168, 164, 165, 165, 174, 168, 191, 150}));
            }
            // The package is released last, after all callbacks have been told of the failure.
            PackageRegistry.getInstance().release(targetPackage);
        } catch (Exception e) {
            LOG.e(tag, decrypt_string.decrypt(new int[]{23023, 128, 129, 189, 138, 130, 128, 155, 138, 188, 138, 157, 153, 134, 140, 138, 171, 134, 156, 140, 128, 129, 129, 138, 140, 155, 207, 138, 157, 157, 128, 157, 207}) + e);
        }

    }

    /**
     * After this, any method that reads context, such as registerSecretary or notifyEvent, must
     * not be called.
     */
    public void release() {
        context = null;
    }

    /**
     * Lazy creation is synchronized so that concurrent first callers get the same instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    private void removePayCallback(String transNo) {
        String msg = new StringBuilder(decrypt_string.decrypt(new int[]{25869, 98, 99, 91, 100, 123, 98, 93, 108, 116, 75, 100, 99, 100, 126, 101, 33, 45, 110, 108, 97, 97, 79, 108, 110, 102, 70, 104, 116, 45, 48, 45})).append(transNo).toString();
        LOG.d(decrypt_string.decrypt(new int[]{15704, 13, 54, 49, 55, 54, 21, 57, 54, 57, 63, 61, 42}), msg);
        // Removing a transNo that is not in the map leaves it unchanged.
        payCallbacks.remove(transNo);
    }

    /**
     * 事件统计
     */
    private void notifyEvent(String value) {
        String decrypt = decrypt_string.decrypt(new int[]{54653, 77});
        String[] params = new String[]{decrypt, value};
        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[]{38829, 156, 148, 149}), params);
    }

    public void withholdPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        // Withhold pay needs a non-empty CP agreement number; without one, or with a null payInfo,
        // the callback gets -1 and no pay starts.
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            payInfo.setWithHoldPay(true);
            startPay(activity, payInfo, callback);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }

    private void jumpToCommunity() {
        // The result is compared with 600, 1500 and 1540 below to pick how the community is
        // opened.
        int versionCode = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{32513, 98, 110, 108, 47, 119, 104, 119, 110, 47, 114, 101, 106, 113, 109, 116, 102, 104, 111}));
        boolean hasAccount = AccountManager.getInstance().findAccount(targetPackage) != null;
        // Without an account, 1500 and up uses JumpUtils.jumpTo with type 2, and 1499 uses the
        // client activity. With an account, below 600 also uses the client activity, 1540 and up
        // sends a command, and 600 to 1539 opens a URL.
        if (!hasAccount || versionCode < 600) {
            //未登录账号且插件版本大于等于1500
            if (!hasAccount && versionCode >= 1500) {
                HashMap<String, String> profile = new HashMap<>();
                profile.put(decrypt_string.decrypt(new int[]{26772, 248, 251, 243, 253, 250, 210, 230, 251, 249, 213, 231, 231, 253, 231, 224}), String.valueOf(true));
                JumpUtils.jumpTo(getTopActivity(), 2, targetPackage, profile);
            } else {
                HashMap<String, String> profile = new HashMap<>();
                profile.put(decrypt_string.decrypt(new int[]{5741, 7, 50, 25, 20, 29, 8}), String.valueOf(26));
                profile.put(decrypt_string.decrypt(new int[]{38025, 239, 230, 251, 234, 236, 192, 231, 250, 253, 232, 229, 229}), String.valueOf(true));
                JumpUtils.jumpToClientActivity(getTopActivity(), decrypt_string.decrypt(new int[]{64490, 156, 131, 156, 133, 159, 132, 131, 133, 132, 208, 197, 197, 159, 132, 131, 133, 132, 196, 156, 131, 156, 133, 196, 137, 133, 135, 197, 133, 154, 143, 132, 128, 159, 135, 154}), context.getPackageName(), profile);
            }
        }
        else {
            if (versionCode >= 1540) {
                JumpIndirectCommand command = new JumpIndirectCommand();
                command.setParams(VivoConstants.JumpType.FORUM);
                // The command goes to targetPackage, not to this app's package name.
                CommandClient.getInstance().sendCommandToServer(targetPackage, command);
            }
            else {
                HashMap<String, String> profile = new HashMap<>();
                profile.put(decrypt_string.decrypt(new int[]{5349, 149, 132, 130, 128, 182, 140, 159, 128}), decrypt_string.decrypt(new int[]{20933, 244}));
                profile.put(decrypt_string.decrypt(new int[]{16881, 153, 152, 149, 148, 191, 144, 135, 179, 144, 131}), decrypt_string.decrypt(new int[]{20933, 244}));
                // The placeholder in the URL is replaced with targetPackage before the jump.
                String url = decrypt_string.decrypt(new int[]{11646, 8, 23, 8, 17, 11, 16, 23, 17, 16, 68, 81, 81, 11, 16, 23, 17, 16, 80, 8, 23, 8, 17, 80, 29, 17, 19, 81, 17, 14, 27, 16, 20, 11, 19, 14, 65, 20, 33, 10, 7, 14, 27, 67, 79, 88, 10, 23, 10, 18, 27, 67, 91, 59, 70, 91, 63, 59, 91, 60, 63, 91, 59, 75, 91, 71, 58, 91, 71, 60, 88, 22, 75, 33, 18, 23, 16, 21, 67, 22, 10, 10, 14, 13, 91, 77, 63, 91, 76, 56, 91, 76, 56, 25, 31, 19, 27, 19, 28, 28, 13, 80, 8, 23, 8, 17, 80, 29, 17, 19, 80, 29, 16, 91, 76, 56, 19, 8, 29, 91, 76, 56, 19, 17, 26, 11, 18, 27, 28, 28, 13, 91, 77, 56, 17, 12, 23, 25, 23, 16, 91, 77, 58, 75, 75, 75, 91, 76, 72, 14, 31, 29, 21, 48, 31, 19, 27, 91, 77, 58, 26, 27, 24, 31, 11, 18, 10, 46, 31, 29, 21, 31, 25, 27, 48, 31, 19, 27, 88, 24, 17, 12, 29, 27, 46, 17, 12, 10, 12, 31, 23, 10, 67, 10, 12, 11, 27}).replace(decrypt_string.decrypt(new int[]{38517, 17, 16, 19, 20, 0, 25, 1, 37, 20, 22, 30, 20, 18, 16, 59, 20, 24, 16}), targetPackage);
                JumpUtils.jumpTo(getTopActivity(), url, targetPackage, profile);
            }
        }
    }


}
