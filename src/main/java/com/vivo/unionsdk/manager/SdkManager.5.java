package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.account.PhoneMasker;
import com.vivo.unionsdk.ConfigManager;
import com.vivo.unionsdk.SdkConfig;
import com.vivo.unionsdk.auth.AuthRequest;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.state.ActivityStateManager;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SdkManager {

    private AuthRequest payHelper;
    private String targetPackage;
    Context context;
    private Activity activity;
    private boolean assistViewEnabled = true;
    private int[] assistViewPosition;
    private VivoRechargeInfo rechargeInfo;
    private VivoPayCallback payCallback;
    private Handler handler;
    // 未登录时暂存的待执行操作
    private int pendingAction = -1;
    /**
     * 充值回调
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
    /**
     * 签约支付回调
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();
    private PayProcessor assistViewManager;
    /**
     * 用户登录回调
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    /**
     * 任务回调
     */
    private GameTaskCallback gameTaskCallback;
    /**
     * 签约支付信息
     */
    private SignPayInfo signPayInfo;
    /**
     * 签约支付回调
     */
    private SignPayResultCallback signPayResultCallback;
    /**
     * 实名认证回调*/
    private FillRealNameCallback realNameCallback;
    private static int sessionCount;

    public void signPay(final Activity activity, final SignPayInfo signPayInfo,
        final SignPayResultCallback callback) {

        // Without a callback there is no way to report anything, so this check comes before the
        // info check that reports -3. A null activity also returns without calling the callback.
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override public void run() {
                //检查登录状态
                if (checkLoginState()) {

                    pendingAction = -1;

                    if (!signPayInfo.check()) {
                        String infoStr = signPayInfo.toString();
                        LOG.d(decrypt_string.decrypt(new int[] {43830, 99, 88, 95, 89, 88, 123, 87, 88, 87, 81, 83, 68}),infoStr);
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!assistViewManager.checkPayVersion(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }

                    // Callbacks are keyed by agreement number, so a second request with the same
                    // number replaces the first callback.
                    signPayCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                    // An empty uid is filled from the account of targetPackage when one is found.
                    // Otherwise it stays empty.
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        AccountDetail accountInfo =
                            AccountManager.getInstance().findAccount(targetPackage);
                        if (accountInfo != null) {
                            signPayInfo.setUid(accountInfo.getDisplayId());
                        }
                    }
                    JumpCommand command =
                        new JumpCommand(activity, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance()
                        .sendCommandToServer(activity.getPackageName(), command);
                } else {
                    //没有登陆。
                    pendingAction = 5;

                    SdkManager.this.activity = activity;
                    SdkManager.this.signPayInfo = signPayInfo;
                    SdkManager.this.signPayResultCallback = callback;
                    showLoadingDialog(activity);
                }
            }
        });
    }

    public void recharge(final Activity activity, final VivoRechargeInfo rechargeInfo,
        final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postToHandler(new Runnable() {
            @Override public void run() {
                //检查登录状态
                if (checkLoginState()) {
                    pendingAction = -1;

                    // Transaction numbers come from a static counter shared by every instance, so
                    // the first recharge gets "0", the next "1", and so on. The callback is stored
                    // under that same string, so onPayResult and onPayCancel find it only when
                    // called with useCP false.
                    rechargeInfo.setTransNo(String.valueOf(sessionCount++));
                    Map<String, String> cmdParams = rechargeInfo.toMapParams();

                    // The callback is stored before the version check so that the early failure
                    // below can look it up through payCallbacks and then remove it again.
                    payCallbacks.put(rechargeInfo.getTransNo(), callback);

                    String assistViewEnable = String.valueOf(true);
                    cmdParams.put(decrypt_string.decrypt(new int[] {59189, 92, 70, 103, 80, 86, 93, 84, 71, 82, 80}), assistViewEnable);
                    final int clientVersion = Helpers.getAppVersionCode(activity, decrypt_string.decrypt(new int[] {62226, 113, 125, 127, 60, 100, 123, 100, 125, 60, 97, 118, 121, 98, 126, 103, 117, 123, 124}));
                    // A client app older than version 622 cannot take this request, so the caller
                    // gets -1 at once and no jump command is sent.
                    if (clientVersion < 622) {
                        String transNo = rechargeInfo.getTransNo();
                        OrderResultInfo orderResultInfo = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                        notifyPayResult(-1, orderResultInfo,
                            payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }

                    JumpCommand command =
                        new JumpCommand(activity, 13, cmdParams);

                    CommandClient.getInstance()
                        .sendCommandToServer(activity.getPackageName(), command);
                } else {
                    SdkManager.this.activity = activity;
                    SdkManager.this.rechargeInfo = rechargeInfo;
                    SdkManager.this.payCallback = callback;
                    showLoadingDialog(activity);
                }
            }
        });
    }

    /**
     * 显示客户端辅助界面
     */
    private void showAssistView(String key, int x, int y, boolean noStatusBar,
        String token) {
        if (!checkPluginState(false)) {
            return;
        }
        ShowAssitViewCommand command = new ShowAssitViewCommand();
        command.setCommandParams(x, y, noStatusBar, token);
        CommandClient.getInstance().sendCommandToServer(key, command);
    }

    private void hideAssistView(String key, long requestId, String result) {
        if (!checkPluginState(false)) {
            return;
        }
        HideAssitViewCommand command = new HideAssitViewCommand();
        command.setCommandParams(requestId, result);
        CommandClient.getInstance().sendCommandToServer(key, command);
    }

    /**
     * 更新辅助界面的显示
     */
    private void updateAssistView(String token) {
        String tag = decrypt_string.decrypt(new int[] {59978, 31, 36, 35, 37, 36, 7, 43, 36, 43, 45, 47, 56});
        LOG.d(tag, decrypt_string.decrypt(new int[] {10157, 204, 216, 217, 194, 254, 197, 194, 218, 236, 222, 222, 196, 217, 251, 196, 200, 218}));

        boolean defaultAccount = AccountManager.getInstance().findAccount(context.getPackageName()) != null;

        int pluginVersion = Helpers.getAppVersionCode(context, decrypt_string.decrypt(new int[] {6458, 89, 85, 87, 20, 76, 83, 76, 85, 20, 73, 94, 81, 74, 86, 79, 93, 83, 84}));
        boolean disabledInPlugin = pluginVersion < 1500;
        // An account that is already found overrides both switches. The view is skipped only when
        // there is no account and either the plugin is older than version 1500 or the view was
        // turned off.
        if (!defaultAccount && (disabledInPlugin || !assistViewEnabled)) {
            LOG.i(tag, decrypt_string.decrypt(new int[] {47221, 28, 27, 1, 16, 7, 22, 16, 5, 1, 85, 6, 29, 26, 2, 85, 20, 6, 6, 28, 6, 1, 85, 3, 28, 16, 2, 79, 85}) + defaultAccount
                + decrypt_string.decrypt(new int[] {65328, 28}) + disabledInPlugin + decrypt_string.decrypt(new int[] {65328, 28})
                + assistViewEnabled);
            return;
        }

        int state = ActivityStateManager.getInstance().getState();
        // The view is shown only in state 4, and hideAssistViewForPlugin hides it only outside
        // state 4, so a hide request never removes a view that is still allowed to show.
        if (state == 4) {
            // The position is loaded from config lazily, on first use. After that,
            // setAssistViewPosition keeps both the in-memory copy and the saved copy current.
            if (assistViewPosition == null) {
                ConfigManager configManager = ConfigManager.getInstance(context);
                assistViewPosition = configManager.getAssistViewPosition();
            }

            // This defaults to true when there is no top activity to measure.
            boolean noStatusBar = true;
            Activity activity = getTopActivity();
            if (activity != null) {
                noStatusBar = Helpers.isFullScreen(activity);
            }
            showAssistView(context.getPackageName(), assistViewPosition[0],
                assistViewPosition[1], noStatusBar, token);
        }
    }

    private void hideAssistViewForPlugin(long requestId, String reason) {
        String msg = decrypt_string.decrypt(new int[] {31767, 118, 98, 99, 120, 95, 126, 115, 114, 86, 100, 100, 126, 100, 99, 65, 126, 114, 96, 55}) + reason;
        LOG.d(decrypt_string.decrypt(new int[] {7242, 31, 36, 35, 37, 36, 7, 43, 36, 43, 45, 47, 56}), msg);

        int state = ActivityStateManager.getInstance().getState();
        if (state != 4) {
            hideAssistView(context.getPackageName(), requestId, reason);
        }
    }

    /**
     * 检查插件状态，必要时重新请求
     */
    private boolean checkPluginState(boolean isPaying) {
        // A missing context is a setup error, so the method throws here instead of returning
        // false.
        if (context == null) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {41880, 238, 241, 238, 247, 184, 235, 252, 243, 184, 246, 247, 236, 184, 241, 246, 241, 236, 249, 241, 244, 253, 252, 184, 225, 253, 236, 185}));
        }
        int state = payHelper.getState();
        if (state != 2 &&
            state != 0) {
            // The toast is shown only on payment paths. Other callers just get the warning log
            // with its stack trace.
            if (isPaying) {
                Toast.makeText(context, SdkConfig.getString(decrypt_string.decrypt(new int[] {64201, 191, 160, 191, 166, 236, 172, 255, 236, 240, 170, 236, 241, 173, 236, 172, 252, 236, 241, 168, 236, 168, 248, 236, 172, 252, 236, 168, 172, 236, 241, 240, 236, 172, 252, 236, 241, 252, 236, 168, 241, 236, 172, 255, 236, 241, 175, 236, 240, 251, 236, 172, 253, 236, 171, 171, 236, 171, 255, 236, 172, 252, 236, 241, 241, 236, 240, 173, 236, 172, 252, 236, 168, 254, 236, 241, 171, 236, 172, 252, 236, 241, 170, 236, 240, 255, 236, 172, 252, 236, 168, 253, 236, 171, 248, 236, 172, 241, 236, 171, 253, 236, 168, 252, 236, 172, 175, 236, 171, 170, 236, 241, 170, 236, 172, 241, 236, 168, 175, 236, 171, 254, 236, 172, 252, 236, 240, 251, 236, 168, 241, 236, 172, 241, 236, 168, 175, 236, 168, 251, 191, 160, 191, 166, 236, 172, 255, 236, 171, 241, 236, 171, 241, 236, 172, 255, 236, 241, 241, 236, 241, 175, 236, 172, 253, 236, 171, 241, 236, 168, 173, 236, 172, 252, 236, 171, 175, 236, 241, 250, 236, 172, 252, 236, 168, 172, 236, 168, 251, 236, 172, 255, 236, 240, 170, 236, 241, 173})), Toast.LENGTH_SHORT).show();
            }

            LOG.w(decrypt_string.decrypt(new int[] {11614, 11, 48, 55, 49, 48, 19, 63, 48, 63, 57, 59, 44}), decrypt_string.decrypt(new int[] {55416, 14, 17, 14, 23, 88, 11, 28, 19, 88, 22, 23, 12, 88, 17, 22, 17, 12, 25, 17, 20, 29, 28, 88, 1, 29, 12, 84, 88, 27, 23, 28, 29, 88, 69, 88}) + state, new Throwable());
        }

        // 当前包名
        if (!isCurrentPackage(context)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[] {15326, 157, 191, 176, 254, 176, 177, 170, 254, 183, 176, 168, 177, 181, 187, 172, 254, 183, 176, 254, 141, 187, 172, 168, 187, 172, 254, 142, 172, 177, 189, 187, 173, 173, 255}));
        }

        // The re-request is posted rather than run here, so it happens after this check has
        // already returned false.
        if (state != 0 && state != 2 && state != 1) {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    LOG.i(decrypt_string.decrypt(new int[] {54630, 51, 8, 15, 9, 8, 43, 7, 8, 7, 1, 3, 20}), decrypt_string.decrypt(new int[] {49588, 215, 220, 209, 215, 223, 231, 208, 223, 253, 218, 221, 192, 152, 148, 198, 209, 221, 218, 221, 192, 152, 148, 221, 218, 221, 192, 247, 219, 208, 209, 148, 137, 148}) + state);
                    payHelper.request(); //重新请求
                }
            });

        }
        // Only state 0 counts as ready. State 2 returns false without a warning, state 1 warns but
        // is not re-requested, and every other state warns and also triggers a new request.
        return (state == 0);
    }

    /**
     * If no handler is set, the task is dropped without notice, and the signPay or recharge
     * callback is then never called.
     */
    private void postToHandler(Runnable task) {
        if (handler != null) {
            handler.post(task);
        }
    }

    /**
     * 登录结果回调
     */
    public void login(AccountDetail accountInfo) {
        // Plain login is always treated as not coming from the game.
        String extra = decrypt_string.decrypt(new int[] {31014, 22});
        handleLoginResult(accountInfo, false, extra);
    }

    /**
     * 登录结果回调
     */
    public void handleLoginResult(AccountDetail accountInfo, boolean isFromGame, String extra) {
        LOG.i(decrypt_string.decrypt(new int[] {38590, 235, 208, 215, 209, 208, 243, 223, 208, 223, 217, 219, 204}), decrypt_string.decrypt(new int[] {18776, 55, 54, 13, 43, 61, 42, 20, 55, 63, 49, 54, 117, 117, 116, 120, 42, 61, 43, 44, 55, 42, 61, 26, 33, 59, 52, 49, 61, 54, 44, 120, 101, 120}) + isFromGame);

        // With no context, nothing is sent or reported, not even the assist view update.
        if (context == null) {
            return;
        }
        updateAssistView(decrypt_string.decrypt(new int[] {15471, 52, 46, 12, 12, 0, 26, 1, 27, 79, 35, 0, 8, 6, 1, 50}));

        ClientLoginCommand command = new ClientLoginCommand();
        command.setCommandParams(ConfigManager.getInstance(context).getClientId(), isFromGame);
        //向插件发送命令
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);

        // Logins that come from the game skip the account callbacks and the stats event, so they
        // are not reported twice.
        if (!isFromGame) {
            // 修改账号状态为登录状态
            notifyAccountState(0, accountInfo, -1);
            // 上报事件
            String[] stringArray = {decrypt_string.decrypt(new int[] {62608, 160}), extra};
            StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[] {14724, 181, 189, 179}), stringArray);
        }
    }

    /**
     * 支付结果回调
     */
    public void onPayResult(OrderResultInfo resultInfo, boolean useCP) {
        String msg = decrypt_string.decrypt(new int[] {43874, 13, 12, 50, 3, 27, 49, 23, 1, 1, 7, 17, 17, 78, 66}) + resultInfo.toString();
        LOG.d(decrypt_string.decrypt(new int[] {55600, 101, 94, 89, 95, 94, 125, 81, 94, 81, 87, 85, 66}), msg);

        // The lookup key has to match the key the callback was stored under: the CP order number
        // when useCP is set, otherwise the transaction number.
        String keyTransNo = useCP ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(keyTransNo);
        notifyPayResult(0, resultInfo, payCallback);
        // The callback is removed even when none was found, so each key is notified at most once.
        removePayCallback(keyTransNo);
    }

    /**
     * 支付结果CODE回调
     */
    public void onPayResultWithCode(OrderResultInfo resultInfo, String businessCode,
        boolean useCP) {
        String msg = decrypt_string.decrypt(new int[] {27971, 44, 45, 19, 34, 58, 5, 34, 42, 47, 38, 39, 111, 99}) + resultInfo.toString()
            + decrypt_string.decrypt(new int[] {28104, 228, 232, 186, 173, 187, 189, 164, 188, 139, 167, 172, 173, 232, 245, 232}) + businessCode;
        String TAG = decrypt_string.decrypt(new int[] {7061, 192, 251, 252, 250, 251, 216, 244, 251, 244, 242, 240, 231});
        LOG.d(TAG, msg);

        String keyTransNo = useCP ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(keyTransNo);
        if (payCallback != null) {
            // If businessCode is empty or not numeric, the result is -100. For example "7" gives
            // 7, while "" or "abc" gives -100.
            int code = -100;
            try {
                if (!TextUtils.isEmpty(businessCode)) {
                    code = Integer.valueOf(businessCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(TAG, e.toString());
            }
            notifyPayResult(code, resultInfo, payCallback);
        }

        removePayCallback(keyTransNo);
    }

    /**
     * 支付取消回调
     */
    public void onPayCancel(OrderResultInfo resultInfo, boolean useCP, boolean directHttp) {
        String msg = decrypt_string.decrypt(new int[] {11069, 82, 83, 109, 92, 68, 126, 92, 83, 94, 88, 81, 17, 29}) + resultInfo.toString()
            + decrypt_string.decrypt(new int[] {23079, 11, 7, 78, 84, 116, 70, 74, 66, 7, 26, 7}) + directHttp;
        LOG.d(decrypt_string.decrypt(new int[] {7890, 135, 188, 187, 189, 188, 159, 179, 188, 179, 181, 183, 160}), msg);

        String keyTransNo = useCP ? resultInfo.getCpOrderNumber() : resultInfo.getTransNo();
        VivoPayCallback payCallback = payCallbacks.get(keyTransNo);
        // A cancel is always reported as -1, whatever directHttp is.
        notifyPayResult(-1, resultInfo, payCallback);
        removePayCallback(keyTransNo);
    }

    /**
     * 更新辅助View坐标
     */
    public void setAssistViewPosition(int x, int y) {
        // The array is created on first use, and the position is saved to config as well as being
        // kept here.
        if (assistViewPosition == null) {
            assistViewPosition = new int[2];
        }
        assistViewPosition[0] = x;
        assistViewPosition[1] = y;

        ConfigManager configManager = ConfigManager.getInstance(context);
        configManager.saveAssistViewPosition(x, y);
    }

    /**
     * 设置辅助View显示状态
     */
    public void setAssistViewVisible(int visibility, boolean on) {
        assistViewManager.handleFailure(visibility, on);
    }

    /**
     * 更新用户登录状态
     */
    public void updateAccountState(boolean isOnline, boolean isForced, int source) {
        assistViewManager.onStateChanged(isOnline, isForced, source);
    }

    public void onFloatingViewResult(String key, String value) {
        String message = decrypt_string.decrypt(new int[] {41489, 126, 127, 87, 120, 125, 125, 67, 116, 112, 125, 95, 112, 124, 116, 88, 127, 119, 126, 61, 49, 97, 122, 118, 95, 112, 124, 116, 49, 44, 49}) + key + decrypt_string.decrypt(new int[] {14083, 46, 46, 113, 102, 112, 118, 111, 119, 57}) + value;
        LOG.d(decrypt_string.decrypt(new int[] {13867, 126, 69, 66, 68, 69, 102, 74, 69, 74, 76, 78, 89}), message);
        // With no real-name callback registered, the result is only logged.
        if (realNameCallback != null) {
            if (value != null) {
                // Boolean.parseBoolean is true only for "true" in any case. Any other text gives
                // status 2, the same as null.
                boolean isRealName = Boolean.parseBoolean(value);
                if (isRealName) {
                    notifyRealNameStatus(1);
                } else {
                    notifyRealNameStatus(2);
                }
            } else {
                notifyRealNameStatus(2);
            }
        }
    }

    public void notifyPayResult(int code, OrderResultInfo resultInfo, VivoPayCallback callback) {
        // A null result or callback skips both the callback and the stats report.
        if (resultInfo == null || callback == null) {
            return;
        }
        callback.onVivoPayResult(code, resultInfo);
        // 上报充值事件
        String[] args = {null, String.valueOf(code), resultInfo.getTransNo()};
        StatsReporter.reportEvent(context, decrypt_string.decrypt(new int[] {28960, 17, 25, 25}), args);
    }

    private void notifyAccountState(int state, AccountDetail accountInfo, int failedType) {
        if (context != null) {
            // The login flag is true only for state 0 together with an account. commit writes
            // synchronously, so a read right after sees the new value.
            boolean isLogin = (state == 0 && accountInfo != null);
            SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean(decrypt_string.decrypt(new int[] {16438, 85, 89, 91, 24, 64, 95, 64, 89, 24, 67, 88, 95, 89, 88, 69, 82, 93, 24, 127, 101, 105, 122, 121, 113, 127, 120}),
                isLogin).commit();
            // The display id is saved only when an account is given. For states other than 0 the
            // old id is left as it is.
            if (accountInfo != null) {
                ConfigManager configManager = ConfigManager.getInstance(context);
                configManager.saveDisplayId(accountInfo.getDisplayId());
            }
        }

        if (accountCallbacks != null) {
            for (VivoAccountCallback callback : accountCallbacks) {
                if (callback == null) {
                    continue;
                }
                String tag = decrypt_string.decrypt(new int[] {24524, 153, 162, 165, 163, 162, 129, 173, 162, 173, 171, 169, 190});
                LOG.d(tag, decrypt_string.decrypt(new int[] {35253, 214, 212, 217, 217, 215, 212, 214, 222, 149, 136, 149}) + callback.toString());
                // State 0 reports a login, state 2 a logout carrying failedType, and any other
                // state a cancel.
                if (state == 0) {
                    String token = accountInfo.getAccessToken();
                    if (TextUtils.isEmpty(token)) {
                        // 没有accessToken时改用备用token
                        LOG.i(tag, decrypt_string.decrypt(new int[] {36029, 210, 205, 216, 211, 201, 210, 214, 216, 211, 157, 212, 206, 157, 211, 200, 209, 209, 145, 157, 222, 220, 209, 209, 223, 220, 222, 214, 157, 220, 200, 201, 213, 201, 210, 214, 216, 211}));
                        token = accountInfo.getFallbackToken();
                    }
                    // The phone number is masked before it reaches the game callback.
                    callback.onVivoAccountLogin(
                        PhoneMasker.maskPhone(accountInfo.getPhone()),
                        accountInfo.getOpenId(), token);

                    // This runs once for every non-null registered callback, not once per login.
                    PayManager.getInstance().setPluginChannel(accountInfo);
                } else if (state == 2) {
                    callback.onVivoAccountLogout(failedType);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }
}
