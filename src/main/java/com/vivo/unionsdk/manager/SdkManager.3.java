package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.sdkplugin.callback.PayResultHandler;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.ClientStateManager;
import com.vivo.unionsdk.TextProvider;
import com.vivo.unionsdk.auth.AuthRequest;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cache.RemoteConfigCache;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.Map;

public class SdkManager {

    private SdkCallback sdkCallback;
    private VibrateStatusCallback vibrateStatusCallback;
    private VivoExitCallback exitCallback;
    private VivoCommunityCallback communityCallback;
    private FillRealNameCallback realNameCallback;
    private ProgressDialog progressDialog;
    private AuthRequest payHelper;
    private PayResultHandler auxChannel;
    private OrderManager accountManager;
    private PayProcessor assistViewManager;
    private ClientStateManager clientStateManager;
    Context context;
    private Handler handler;

    private String targetPackage;
    private boolean assistViewEnabled = true;
    private boolean coolLightVisible = true;
    private int appType;
    private SecretaryHandler secretaryHandler;
    private Map<String, VivoCallback> callbacks = new HashMap<>();
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<>();

    /**
     * False while targetPackage is empty, which is the case before init sets it.
     */
    private static boolean isCurrentPackage(Context context) {
        String packageName = getInstance().getTargetPackage();
        return !TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName());
    }


    public void requestPay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        startPay(activity, payInfo, callback);
    }

    /**
     * A pushed payment needs a payInfo with a non-empty CP order number. Otherwise the callback
     * gets -1 at once and no payment starts.
     */
    public void payPushedBySdk(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int payType) {
        if (payInfo != null && !TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            // The flag is set before dispatch so the pay flow can tell SDK-pushed orders from
            // CP-initiated ones.
            payInfo.setPushBySdk(true);
            payWithType(activity, payInfo, callback, payType);
        } else {
            notifyPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
        }
    }


    /**
     * Ignored when no order manager is present.
     */
    public void setAccountToken(String token) {
        if (accountManager != null) {
            accountManager.handleOrderResults(token);
        }
    }

    /**
     * One-shot: the callback is cleared after the first status. Later statuses are dropped until a
     * new callback is set.
     */
    public void notifyVibrateStatus(int status) {
        if (vibrateStatusCallback != null) {
            vibrateStatusCallback.onReceivedVibrateStatus(status);
            vibrateStatusCallback = null;
        }
    }

    private void logPayInfo(VivoPayInfo payInfo) {
        String tag = decrypt_string.decrypt(new int[]{7221, 90, 91, 99, 92, 67, 90, 101, 84, 76, 102, 65, 84, 71, 65, 25, 21, 69, 84, 76, 124, 91, 83, 90, 21, 8, 21}) + payInfo;
        LOG.d(decrypt_string.decrypt(new int[]{15707, 14, 53, 50, 52, 53, 22, 58, 53, 58, 60, 62, 41}), tag);
    }

    /**
     * The payInfo setters must run before toMapParams so the overrides reach the map. For appType
     * 1, the stored account of targetPackage replaces uid, extUid and token, and the caller's
     * original extUid is kept under a separate key. For appType 2, extUid is copied into uid.
     * Other types are only logged.
     */
    private Map<String, String> buildPayParams(VivoPayInfo payInfo) {
        String userId = null;
        String uniqueId = null;

        if (appType == 1) {
            userId = payInfo.getExtUid();
            AccountDetail account = AccountManager.getInstance().findAccount(targetPackage);
            if (account != null) {
                uniqueId = account.getUserId();
                payInfo.setUid(account.getDisplayId());
                payInfo.setExtUid(account.getUserId());
                payInfo.setToken(account.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            String tag = decrypt_string.decrypt(new int[]{32916, 193, 250, 253, 251, 250, 217, 245, 250, 245, 243, 241, 230});
            String msg = decrypt_string.decrypt(new int[]{57588, 132, 149, 141, 216, 212, 153, 181, 132, 132, 160, 141, 132, 145, 212, 157, 135, 212, 157, 154, 130, 149, 152, 157, 144, 212, 128, 141, 132, 145});
            LOG.e(tag, msg);
        }

        Map<String, String> params = payInfo.toMapParams();
        // Put even when null, which happens when appType is not 1 or no account is found.
        params.put(decrypt_string.decrypt(new int[]{47254, 229, 242, 253, 217, 230, 243, 248, 255, 242}), uniqueId);
        if (userId != null && !TextUtils.isEmpty(userId)) {
            params.put(decrypt_string.decrypt(new int[]{17964, 79, 92, 101, 66, 92, 89, 88, 105, 84, 88, 99, 92, 73, 66, 69, 72}), userId);
        }
        return params;
    }

    /**
     * App types 0 and 2 only reset the processor flags. Other types may send a logout command to
     * the server. Before init, context is null and the call does nothing.
     */
    public void requestLogout(int params) {
        if (appType != 0 && appType != 2) {
            if (context == null) {
                return;
            }

            AccountDetail account = AccountManager.getInstance().findAccount(context.getPackageName());
            boolean hasAccount = account != null;
            String msg = decrypt_string.decrypt(new int[]{62813, 47, 56, 44, 40, 56, 46, 41, 17, 50, 58, 50, 40, 41, 113,
                    125, 47, 56, 44, 40, 56, 46, 41, 30, 50, 57, 56, 125, 96, 125}) + params
                    + decrypt_string.decrypt(new int[]{41779, 31, 19, 90, 64, 127, 92, 84, 90, 93, 19, 14, 19}) + hasAccount;
            LOG.i(decrypt_string.decrypt(new int[]{20743, 82, 105, 110, 104, 105, 74, 102, 105, 102, 96, 98, 117}), msg);

            // The logout command is sent to clients from version 1500 on, or when an account is known
            if (Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[]{49168, 115, 127, 125, 62, 102, 121, 102, 127, 62, 99, 116, 123, 96,
                    124, 101, 119, 121, 126})) >= 1500 || hasAccount) {
                ClientRequestLogoutCommand command = new ClientRequestLogoutCommand();
                command.setCommandParams(params);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
            }
        } else if (assistViewManager != null) {
            assistViewManager.resetFlags();
        }
    }

    public void notifySecretaryEnable(boolean enable, int type) {
        if (secretaryHandler != null) {
            secretaryHandler.onSecretaryEnable(enable, type);
        }
    }

    /**
     * Only drops the reference. No result is delivered to the cleared handler.
     */
    public void clearPendingCallback() {
        auxChannel = null;
    }

    public void playVibrate(final int effectType) {
        // Posted to the main-looper handler. Nothing is sent when checkLoginState fails. When the
        // processor lacks query ability, a warning is logged instead.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.checkLoginState()) {
                    if (!SdkManager.this.assistViewManager.hasQueryAbility()) {
                        LOG.w(decrypt_string.decrypt(new int[]{62975, 170, 145, 150, 144, 145, 178, 158, 145, 158, 152, 154, 141}), decrypt_string.decrypt(new int[]{38970, 93, 91, 87, 95, 108, 83, 88, 72, 91, 78, 95, 26, 83, 73, 26, 84, 85, 78, 26, 73, 79, 74, 74, 85, 72, 78, 22, 26, 74, 86, 95, 91, 73, 95, 26, 79, 74, 94, 91, 78, 95, 26, 78, 82, 95, 26, 91, 74, 81, 26, 76, 95, 72, 73, 83, 85, 84}));
                        return;
                    }
                    GameVibrateCommand command = new GameVibrateCommand();
                    command.setEffectID(effectType);
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }

    public void cancelVibrate() {
        // Same guards as playVibrate: a login check, then query ability, before the cancel command
        // is sent.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.this.checkLoginState()) {
                    if (!SdkManager.this.assistViewManager.hasQueryAbility()) {
                        LOG.w(decrypt_string.decrypt(new int[]{6649, 172, 151, 144, 150, 151, 180, 152, 151, 152, 158, 156, 139}), decrypt_string.decrypt(new int[]{10472, 139, 137, 134, 139, 141, 132, 190, 129, 138, 154, 137, 156, 141, 200, 129, 155, 200, 134, 135, 156, 200, 155, 157, 152, 152, 135, 154, 156, 196, 200, 152, 132, 141, 137, 155, 141, 200, 157, 152, 140, 137, 156, 141, 200, 156, 128, 141, 200, 137, 152, 131, 200, 158, 141, 154, 155, 129, 135, 134}));
                        return;
                    }
                    CancelVibrateCommand command = new CancelVibrateCommand();
                    CommandClient.getInstance().sendCommandToServer(SdkManager.this.context.getPackageName(), command);
                }
            }
        });
    }

    /**
     * Delivers one result to the pending sdkCallback and then clears it, so a second result for
     * the same request is dropped. The code is always put in the map, while data and message are
     * added only when non-empty. Every Throwable, including one thrown by the callback, is caught
     * and logged, so callers never see it.
     */
    public void dispatchSdkResult(String code, String message, String data) {
        String codeSuccess = decrypt_string.decrypt(new int[]{42217, 217});
        String tag = decrypt_string.decrypt(new int[]{54809, 76, 119, 112, 118, 119, 84, 120, 119, 120, 126, 124, 107});
        String msg;
        try {
            if (sdkCallback == null) {
                return;
            }
            msg = decrypt_string.decrypt(new int[]{25554, 189, 188, 149, 183, 166, 159, 161, 145, 186, 179, 188, 188, 183, 190, 128, 183, 161, 167, 190, 166, 254, 242, 177, 186, 179, 188, 188, 183, 190, 242, 239, 242});
            LOG.d(tag, msg + data);
            Map<String, String> result = new HashMap<>();
            result.put(decrypt_string.decrypt(new int[]{54020, 97, 118, 118, 71, 107, 96, 97}), code);
            if (!TextUtils.isEmpty(data)) {
                result.put(decrypt_string.decrypt(new int[]{2413, 0, 30, 50, 14, 5, 12, 3, 3, 8, 1}), data);
            }
            if (!TextUtils.isEmpty(message)) {
                result.put(decrypt_string.decrypt(new int[]{10379, 238, 249, 249, 194, 229, 237, 228}), message);
            }
            sdkCallback.onSdkResult(result);
            // The callback is cleared only after onSdkResult returns. If it throws, the callback
            // stays set and no stats are reported.
            sdkCallback = null;
            String eventPayType = decrypt_string.decrypt(new int[]{56574, 201});
            String eventCheckId = decrypt_string.decrypt(new int[]{32433, 132});
            // Stats are reported only for the success code and two other fixed codes. Any other
            // code reaches the callback but is not counted.
            if (TextUtils.equals(code, codeSuccess) || TextUtils.equals(code, eventCheckId) || TextUtils.equals(code, eventPayType)) {
                Map<String, String> eventData = new HashMap<>();
                eventData.put(decrypt_string.decrypt(new int[]{36850, 153, 151, 139}), decrypt_string.decrypt(new int[]{62849, 181, 181, 179}));
                msg = decrypt_string.decrypt(new int[]{39347, 193, 214, 192, 198, 223, 199});
                if (TextUtils.equals(code, codeSuccess)) {
                    eventData.put(msg, decrypt_string.decrypt(new int[]{34759, 246}));
                    // Only a success report carries the data payload.
                    eventData.put(decrypt_string.decrypt(new int[]{8197, 104, 118, 90, 102, 109, 100, 107, 107, 96, 105, 90, 108, 107, 99, 106}), data);
                }
                if (TextUtils.equals(code, eventCheckId)) {
                    eventData.put(msg, decrypt_string.decrypt(new int[]{25624, 53, 44}));
                }
                if (TextUtils.equals(code, eventPayType)) {
                    eventData.put(msg, decrypt_string.decrypt(new int[]{30261, 24, 6}));
                }
                StatsReporter.reportWithPackage(eventData, context);
            }
        } catch (Throwable err) {
            msg = decrypt_string.decrypt(new int[]{25663, 80, 81, 120, 90, 75, 114, 76, 124, 87, 94, 81, 81, 90, 83, 109, 90, 76, 74, 83, 75});
            LOG.e(tag, msg, err);
        }

    }

    public void init(Context context, String appId, boolean flag, VivoConfigInfo configInfo) {
        RemoteConfigCache.ensureKeysLoaded(this.context);
        String TAG = decrypt_string.decrypt(new int[]{18220, 121, 66, 69, 67, 66, 97, 77, 66, 77, 75, 73, 94});
        // Already initialised: keep the first context
        if (this.context != null) {
            LOG.w(TAG, decrypt_string.decrypt(new int[]{4199, 17, 14, 17, 8, 71, 20, 3, 12, 71, 15, 6, 20, 71, 14, 9, 14, 19, 6, 14, 11, 2, 3, 70}));
            RemoteConfigCache.clearCache(false, this.context);
            return;
        }
        // Storing the application context keeps no Activity alive through this long-lived object.
        this.context = context.getApplicationContext();
        this.assistViewEnabled = true;
        SdkConfig.getInstance().init(context, appId, configInfo);
        // The visibility flag comes from the config's self-check setting.
        this.coolLightVisible = configInfo.isSelfCheck();
        this.appType = configInfo.getAppType();
        this.targetPackage = this.context.getPackageName();
        LOG.i(TAG, decrypt_string.decrypt(new int[]{44877, 14, 29, 109, 36, 35, 59, 34, 38, 40, 109, 36, 35, 36, 57, 97, 109, 61, 38, 42, 109, 112, 109}) + this.targetPackage);
        // Bound to the main looper, so vibrate commands and the dialog timeout run on the UI
        // thread.
        this.handler = new Handler(this.context.getMainLooper());
        this.clientStateManager = new ClientStateManager(this.context, this.appType);
        this.assistViewManager = new PayProcessor(this.context);
        this.payHelper = new AuthRequest(this.context, appId, this.appType);
        // The auth request is sent during init only when the shortcut manager is enabled.
        if (DynamicShortcutManager.getInstance().getEnabled()) {
            this.payHelper.request();
        }

        if (ChannelStore.getInstance(context).isConfigured(context.getPackageName(), false)) {
            DynamicShortcutManager.getInstance().activate(context);
        }

        // Registered last, once every helper above exists.
        registerCallbacks();
    }

    public void handleSignPayResult(String code, String message, String orderNo) {
        String msg = decrypt_string.decrypt(new int[]{18865, 222, 223, 226, 216, 214, 223, 225, 208, 200, 227, 212, 194, 196, 221, 197, 157, 145, 195, 212, 194, 196, 221, 197, 242, 222, 213, 212, 140}) + code
                + decrypt_string.decrypt(new int[]{60725, 21, 25, 84, 82, 71, 80, 80, 88, 80, 91, 65, 123, 90, 8}) + message
                + decrypt_string.decrypt(new int[]{23706, 186, 182, 249, 234, 219, 253, 232, 255, 255, 247, 255, 244, 238, 212, 245, 167}) + orderNo;
        String loggerTag = decrypt_string.decrypt(new int[]{28717, 120, 67, 68, 66, 67, 96, 76, 67, 76, 74, 72, 95});
        LOG.d(loggerTag, msg);
        // A result without an order number cannot be matched to a callback, so it is dropped.
        if (!TextUtils.isEmpty(orderNo)) {
            // Stays -100 when code is empty or not a number, so the callback still fires with a
            // sentinel.
            int responseCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    responseCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException err) {
                LOG.i(loggerTag, err.toString());
            }

            // Removing rather than reading means each order's callback fires at most once. Results
            // for unknown orders are ignored.
            SignPayResultCallback callback = signPayCallbacks.remove(orderNo);
            if (callback != null) {
                callback.onSignPayResult(responseCode, message);
            }
        }
    }

    private boolean checkLoginState() {
        return checkPluginState(true);
    }

    /**
     * One-shot like the other exit callbacks. A repeated cancel notice after the first is only
     * logged.
     */
    public void notifyExitCancel(String callback) {
        String msg = decrypt_string.decrypt(new int[]{49252, 11, 10, 49, 10, 13, 11, 10, 33, 28, 13, 16, 32, 13, 5, 8,
                11, 3, 32, 13, 23, 9, 13, 23, 23, 72, 68, 20, 15, 3, 42, 5, 9, 1, 68, 89, 68}) + callback;
        LOG.d(decrypt_string.decrypt(new int[]{21052, 105, 82, 85, 83, 82, 113, 93, 82, 93, 91, 89, 78}), msg);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    public String getChannel() {
        return ChannelStore.getInstance(context).getChannelId();
    }

    /**
     * Skipped for a null or finishing activity, so no window is attached to an activity that is
     * going away. The dialog cannot be cancelled by the user. Each call replaces the stored dialog
     * reference.
     */
    private void showLoadingDialog(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(TextProvider.getText(decrypt_string.decrypt(new int[]{4916, 17, 81, 2, 17, 85, 80,
                    17, 85, 7, 17, 81, 1, 17, 13, 87, 17, 85, 12, 17, 81, 1, 17, 12, 12, 17, 13, 80, 17, 81, 1, 17, 85,
                    3, 17, 12, 86, 17, 81, 1, 17, 12, 87, 17, 13, 2, 17, 81, 82, 17, 86, 87, 17, 12, 87, 17, 81, 12, 17,
                    85, 82, 17, 86, 3, 17, 81, 3, 17, 85, 12, 17, 12, 80, 17, 81, 1, 17, 12, 4, 17, 13, 13})));
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // After 3000 ms the dialog is dismissed whatever the outcome. A short toast follows
            // only when payHelper reports a non-zero state.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SdkManager.this.dismissProgressDialog(activity);
                    if (SdkManager.this.payHelper != null && SdkManager.this.payHelper.getState() != 0) {
                        Toast.makeText(SdkManager.this.context, TextProvider.getText(decrypt_string.decrypt(new int[]{23418, 12, 19, 12, 21, 95, 31, 76, 95, 67, 25, 95, 66, 30, 95, 31, 79, 95, 66, 27, 95, 27, 75, 95, 31, 79, 95, 27, 31, 95, 66, 67, 95, 31, 79, 95, 66, 79, 95, 27, 66, 95, 31, 76, 95, 66, 28, 95, 67, 72, 95, 31, 78, 95, 24, 24, 95, 24, 76, 95, 31, 76, 95, 27, 30, 95, 27, 73, 95, 31, 79, 95, 67, 25, 95, 27, 66, 95, 31, 79, 95, 66, 66, 95, 67, 30, 95, 31, 79, 95, 27, 77, 95, 66, 24, 95, 31, 79, 95, 66, 25, 95, 67, 76, 95, 31, 28, 95, 24, 25, 95, 66, 25, 95, 31, 66, 95, 27, 28, 95, 24, 77, 95, 31, 77, 95, 27, 66, 95, 66, 30, 95, 31, 79, 95, 66, 74, 95, 67, 67, 84, 84, 84})), 0).show();
                    }

                }
            }, 3000L);
        }
    }
}
