package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.PayResultHandler;
import com.vivo.sdkplugin.order.OrderManager;
import com.vivo.unionsdk.auth.PluginConnector;
import com.vivo.unionsdk.auth.Session;
import com.vivo.unionsdk.auth.SessionHolder;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SdkManager {
    private Thread workerThread = null;
    Context context;
    private Handler workHandler;
    private SessionHolder payHelper;
    private HashSet<VivoAccountCallback> accountCallbacks;
    private VivoExitCallback exitCallback;
    private FillRealNameCallback realNameCallback;
    private VivoCommunityCallback communityCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;  //实名校验回调
    private int appType;
    private boolean initialized;
    private MissOrderEventHandler missOrderEventHandler;
    private PayInfoCallback channel;
    private PayResultHandler auxChannel;
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<>();

    // 未登录时，如果调用了需要登录的接口，则置为相应的标记
    private static final int PENDING_ACTION_NONE = -1;
    private static final int PENDING_ACTION_PAY = 1;
    private static final int PENDING_ACTION_PAY_WITH_CODE = 2;
    private static final int PENDING_ACTION_INIT_SDK = 6;

    /* 暂存未登录前调用pay后待跳转的支付参数*/
    private Activity activity;
    private VivoPayInfo payInfo;
    private VivoPayCallback payCallback;
    /*支付通道号*/
    private int payRetryCode;
    private int pendingAction = PENDING_ACTION_NONE;

    private OrderManager accountManager;
    // 支付辅助类
    private PayProcessor assistViewManager;
	
	public void initSdk(Context context, MissOrderEventHandler handler) {
        boolean isSdkUsedEnable;
        boolean isLogined;

        // The version check runs before any argument check, so on an unsupported app the call
        // returns without throwing even when context or handler is null, and initialized is set to
        // false.
        isSdkUsedEnable = assistViewManager.isHighVersionApp(context);
        String TAG = decrypt_string.decrypt(new int[]{60758, 3, 56, 63, 57, 56, 27, 55, 56, 55, 49, 51, 36});
        if (!isSdkUsedEnable) {
            StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{10278, 31, 22, 21, 20}),
                    new String[0]);
            initialized = false;
            LOG.e(TAG, decrypt_string.decrypt(new int[]{38322, 192, 215, 213, 219, 193, 198, 215, 192, 253, 192, 214,
                    215, 192, 224, 215, 193, 199, 222, 198, 247, 196, 215, 220, 198, 250, 211, 220, 214, 222, 215, 192,
                    146, 209, 218, 215, 209, 217, 244, 221, 192, 243, 209, 209, 215, 193, 193, 255, 219, 193, 193, 253,
                    192, 214, 215, 192, 146, 219, 193, 146, 212, 211, 222, 193, 215}));
            return;
        }

        if (this.context == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{18900, 153, 161, 167, 160, 244, 183, 181, 184,
                    184, 244, 189, 186, 189, 160, 135, 176, 191, 244, 178, 189, 166, 167, 160}));
        }

        if (handler == null) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{41046, 27, 63, 37, 37, 25, 36, 50, 51, 36, 19,
                    32, 51, 56, 34, 30, 55, 56, 50, 58, 51, 36, 118, 56, 57, 34, 118, 56, 35, 58, 58}));
        }
        // Logged in: the handler is only stored if none was set before, so an earlier handler
        // wins. Not logged in: the handler overwrites any earlier one and the call is marked as
        // deferred.
        isLogined = checkLoginState();
        if (isLogined == true) {
            // 已登录直接进行订单轮补，否则暂存回调
            pendingAction = PENDING_ACTION_NONE;
            if (null == missOrderEventHandler) {
                missOrderEventHandler = handler;
            }
            registerMissOrderHandler();

        } else {
            // Records that initSdk was deferred until login; a later pay or payWithType call that
            // sees a logged-in state resets this to none.
            pendingAction = PENDING_ACTION_INIT_SDK;
            missOrderEventHandler = handler;
            LOG.i(TAG, decrypt_string.decrypt(new int[]{9437, 190, 181, 184, 190, 182, 142, 185, 182, 148, 179, 180,
                    169, 253, 224, 253, 187, 188, 177, 174, 184}));
        }
    }
    // 将结果码转发给辅助通道
    public void setSessionState(int resultCode) {
        // Forwarded only while an auxiliary channel is set; otherwise the result code is dropped.
        if (auxChannel != null) {
            auxChannel.onResult(resultCode);
        }
    }


    private void clearShortcuts(Context context) {
        String TAG = decrypt_string.decrypt(new int[]{28725, 96, 91, 92, 90, 91, 120, 84, 91, 84, 82, 80, 71});
        // ShortcutManager exists only from API 25 (N_MR1); older devices just log.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(
                        decrypt_string.decrypt(new int[]{6001, 2, 25, 30, 3, 5, 18, 4, 5}));
                List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
                List<String> disShortcutIds = new ArrayList<>();

                // Only dynamic shortcuts whose id starts with the fixed prefix are collected;
                // pinned or manifest shortcuts are not listed by getDynamicShortcuts.
                for (ShortcutInfo shortcutInfo : dynamicShortcuts) {
                    String id = shortcutInfo.getId();
                    if (id.startsWith(decrypt_string.decrypt(new int[]{14124, 90, 69, 90, 67, 115, 89, 66, 69, 67, 66,
                            115, 95, 68, 67, 94, 88, 79, 89, 88, 115}))) {
                        disShortcutIds.add(shortcutInfo.getId());
                    }
                }

                // Nothing matched, so return without touching the manager or logging success.
                if (disShortcutIds.isEmpty()) {
                    return;
                }

                // Disabled first so any pinned copy of the shortcut stops working, then removed
                // from the dynamic list.
                shortcutManager.disableShortcuts(disShortcutIds);
                shortcutManager.removeDynamicShortcuts(disShortcutIds);

                LOG.d(TAG, decrypt_string.decrypt(new int[]{16724, 38, 49, 57, 59, 34, 49, 16, 45, 58, 53, 57, 61, 55,
                        7, 60, 59, 38, 32, 55, 33, 32, 39}));
            } catch (Exception e) {
                LOG.e(TAG, decrypt_string.decrypt(new int[]{61078, 228, 243, 251, 249, 224, 243, 210, 239, 248, 247,
                        251, 255, 245, 197, 254, 249, 228, 226, 245, 227, 226, 229, 182, 243, 228, 228, 249, 228}), e);
            }
        }else {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{33267, 129, 150, 158, 156, 133, 150, 183, 138, 157, 146, 158,
                    154, 144, 160, 155, 156, 129, 135, 144, 134, 135, 128, 211, 160, 170, 160, 167, 182, 190, 172, 165,
                    182, 161, 160, 186, 188, 189, 172, 189, 188, 167, 172, 160, 166, 163, 163, 188, 161, 167}));
        }
    }




	 /**
     * @apiNote:已完成订单上报接口
     */
    public void reportItems(final List<String> items) {
        String TAG = decrypt_string.decrypt(new int[]{15254, 195, 248, 255, 249, 248, 219, 247, 248, 247, 241, 243,
                228});
        if (items == null || items.isEmpty()) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{65428, 229, 225, 241, 230, 237, 219, 230, 240, 241, 230, 198,
                    241, 231, 225, 248, 224, 180, 248, 253, 231, 224, 180, 253, 231, 180, 250, 225, 248, 248}));
            return;
        }

        // Requires a successful initSdk; a failed version check leaves initialized false and the
        // items are dropped.
        if (initialized == false) {
            LOG.e(TAG, decrypt_string.decrypt(new int[]{52545, 48, 52, 36, 51, 56, 14, 51, 37, 36, 51, 19, 36, 50, 52,
                    45, 53, 97, 44, 8, 50, 0, 34, 34, 36, 50, 50, 12, 40, 50, 50, 14, 51, 37, 36, 51, 97, 40, 50, 97,
                    39, 32, 45, 50, 36}));
            return;
        }

        if (null == accountManager) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{60202, 103, 95, 89, 94, 10, 73, 75, 70, 70,
                    10, 88, 79, 77, 67, 89, 94, 79, 88, 101, 88, 78, 79, 88, 120, 79, 89, 95, 70, 94, 111, 92, 79, 68,
                    94, 98, 75, 68, 78, 70, 79, 88, 10, 76, 67, 88, 89, 94}));
        }

        // The upload runs on the worker handler, while the overlap check and stats below run at
        // once on the calling thread, so the stats event can go out before the upload.
        postToHandler(new Runnable() {
            @Override
            public void run() {
                accountManager.sendCompleteOrder(items);
            }
        });

        boolean isFilter = false;
        StringBuilder itemString = new StringBuilder();
        // The separator goes between items only. Three items give two separators and none at the
        // end.
        for (int i = 0; i < items.size(); i++) {
            itemString.append(items.get(i));
            if (i < items.size() - 1) {
                itemString.append(decrypt_string.decrypt(new int[]{52681, 229}));
            }
        }
        isFilter = accountManager.isOverlapping(items);

        // Skipped when every item is an empty string, because the joined text is then empty.
        if(!TextUtils.isEmpty(itemString.toString())) {
            String[] suffix = {isFilter ? decrypt_string.decrypt(new int[]{56018, 227})
                    : decrypt_string.decrypt(new int[]{4207, 95}), itemString.toString()};
            StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{51270, 127, 118, 117, 118}),
                    suffix);

        }
    }

    public void requestExit(Activity activity, VivoExitCallback vivoExitCallback) {
        if (null == activity) {
            return;
        }
        final VivoExitCallback callback = vivoExitCallback;
        postToHandler(new Runnable() {
            @Override
            public void run() {
                // The callback is held in a field and cleared once it has fired, so each exit
                // request confirms at most once.
                exitCallback = callback;
                Session session = payHelper.getSession();
                if (session instanceof PluginConnector) {
                    PluginConnector connector = (PluginConnector) session;
                    // Clients below 600 are confirmed at once. Newer clients get jump command 31,
                    // and the callback stays stored for a later reply.
                    if (connector.isVersionBelow600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand command = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), command);
                    return;
                }
                // A session that is not a PluginConnector has no client to ask, so exit is
                // confirmed at once.
                exitCallback.onExitConfirm();
                exitCallback = null;
            }
        });
    }

    private void notifyRealNameStatus(int state) {
        String[] suffix = {String.valueOf(state)};
        StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{24154, 104, 105, 108}), suffix);

        // One-shot: the callback is cleared after use, so a second status needs a newly registered
        // callback.
        realNameCallback.onRealNameStatus(state);
        realNameCallback = null;
    }


    /**
     * 注册账号回调
     *
     * @param activity 游戏的activity
     * @param callback 账号回调
     */
    public void addAccountCallback(Activity activity, final VivoAccountCallback callback) {
        if (null == callback) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                // The set is created lazily on the worker thread, and all adds happen there. Being
                // a HashSet, registering the same callback twice keeps one entry.
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });

    }

    public void requestCommunity(final VivoCommunityCallback vivoCommunityCallback) {
        if (null == context) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                 boolean isLogined = checkLoginState();
                 // When not logged in the request is dropped and the callback is never called.
                 if (isLogined == true) {
                     communityCallback = vivoCommunityCallback;
                     Session session = payHelper.getSession();
                     if (session instanceof PluginConnector) {
                         PluginConnector pluginConnector = (PluginConnector) session;
                         // Clients below 620 cannot serve the request, so it fails at once with
                         // null uid and token.
                         if (pluginConnector.isVersionBelow620()) {
                             communityCallback.onCommunityResult(false, null, null);
                             communityCallback = null;
                             return;
                         }
                     }

                     RequestCommunityCommand mCmd = new RequestCommunityCommand();
                     CommandClient.getInstance().sendCommandToServer(context.getPackageName(), mCmd);
                 }
            }
        });
    }

    public void handleAccountLogin(String extra) {
        LOG.i(decrypt_string.decrypt(new int[]{49133, 184, 131, 132, 130, 131, 160, 140, 131, 140, 138, 136, 159}),
                decrypt_string.decrypt(new int[]{16671, 112, 113, 74, 108, 122, 109, 83, 112, 120, 118, 113, 92, 126,
                113, 124, 122, 115, 50, 50}));
        notifyAccountState(1, null, -1);
        String[] suffix = {decrypt_string.decrypt(new int[]{106, 91}), extra};
        StatsReporter.reportEvent(this.context, decrypt_string.decrypt(new int[]{41181, 236, 228, 234}), suffix);
    }

    public void dispatchCommunityResult(boolean isSuccess, String uid, String token) {
        // One-shot: the callback is cleared after the first result and later results are ignored.
        if (communityCallback != null) {
            communityCallback.onCommunityResult(isSuccess, uid, token);
            communityCallback = null;
        }
    }

    /**
     * 上报角色信息
     *
     * @param info key-value结构的角色信息
     */
    public void reportRoleInfo(final VivoRoleInfo info) {
        if (null == context) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                 boolean isLogined = checkLoginState();
                 // Role info is reported only when logged in; otherwise it is dropped, with no
                 // retry.
                 if (isLogined == true) {
                     RoleInfoReportCommand reportCommand = new RoleInfoReportCommand();
                     reportCommand.setCommandParams(info);
                     CommandClient.getInstance().sendCommandToServer(context.getPackageName(), reportCommand);
                 }
            }
        });
    }

    public void clearPendingListener() {
        channel = null;
    }

    public void pay(final Activity activity, final VivoPayInfo info, final VivoPayCallback callback) {
        if (null == info) {
            return;
        }

        if (null == activity) {
            return;
        }

        // Done on the calling thread before posting, so the app id is set even if the payment is
        // later deferred or rejected.
        if (appType == 2) {
            AccountManager.getInstance().setAppId(info.getExtUid());
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean isLogined = checkLoginState();
                // Local default that shadows the field. It is replaced by the field value only
                // when the field is not -1, in the old-client branch below.
                int appType = 1;
                if (isLogined == true) {
                    pendingAction = PENDING_ACTION_NONE;

                    // The payment stops here without calling the callback when the activity check
                    // fails.
                    if (info.hasSecondNum() && ! assistViewManager.checkActivityVersion(activity)) {
                        return;
                    }

                    // 校验通过才发起支付
                    if (assistViewManager.startPayWithInfo(activity, info, callback,
                                            SdkManager.this.appType) == true) {
                        String extUid = info.getExtUid();
                        notifyEvent(extUid);
                        // The callback is stored by its key before the command is sent, so a
                        // result arriving later can find it.
                        payCallbacks.put(info.getCallbackKey(), callback);

                        int nativeCmdCode = -1;
                        JumpCommand command = null;
                        int appVersionCode = Helpers.getAppVersionCode(context,
                                decrypt_string.decrypt(new int[]{45243, 216, 212, 214, 149, 205, 210, 205, 212, 149,
                                200, 223, 208, 203, 215, 206, 220, 210, 213}));

                        // 代扣支付特殊处理
                        if (info.isWithHoldPay()) {
                            nativeCmdCode = 45;
                            Map<String, String> params = buildPayParams(info);
                            command = new JumpCommand(activity, nativeCmdCode, params);
                        }

                        else if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                            if (appVersionCode < 1500) {
                                info.unitConvert(); // 兼容旧版本
                                nativeCmdCode = 27;
                                Session session = payHelper.getSession();
                                if (session instanceof PluginConnector) {
                                    PluginConnector pluginConnector = (PluginConnector) session;
                                    pluginConnector.updateRegisteredClient(0);
                                    Map<String, String> params = info.toMapParams();
                                    command = new JumpCommand(activity, nativeCmdCode, params);
                                }
                            } else {
                                nativeCmdCode = 39;
                                Map<String, String> params = info.toMapParams();
                                command = new JumpCommand(activity, nativeCmdCode, params);
                            }

                        } else {
                            // Ids present: command 3. Old clients first get the registered client
                            // type, 1 by default or the configured appType.
                            if (appVersionCode < 1500) {
                                if (SdkManager.this.appType != -1) {
                                    appType = SdkManager.this.appType;
                                }
                                Session session = payHelper.getSession();
                                if (session instanceof PluginConnector) {
                                    PluginConnector pluginConnector = (PluginConnector) session;
                                    pluginConnector.updateRegisteredClient(appType);
                                }
                            }
                            Map<String, String> params = buildPayParams(info);
                            nativeCmdCode = 3;
                            command = new JumpCommand(activity, nativeCmdCode, params);
                        }

                        logPayInfo(info);
                        CommandClient.getInstance().sendCommandToServer(
                                activity.getPackageName(), command);
                        StatsReporter.reportPayInfo(activity, info);

                    }

                } else {
                    // Not logged in: the request is stored for later and the user is sent to the
                    // login jump. A second call before login overwrites the stored request.
                    pendingAction = PENDING_ACTION_PAY;
                    SdkManager.this.activity = activity;
                    SdkManager.this.payInfo = info;
                    SdkManager.this.payCallback = callback;
                    sendJumpCommand(activity);
                }
            }
        });

    }

    /**
     * SDK 支付，带通道号
     *
     * @param activity 发起支付的activity
     * @param info 支付信息，包含订单号等
     * @param callback 支付回调
     * @param channelCode 支付通道号
     */
    public void payWithType(final Activity activity, final VivoPayInfo info, 
                               final VivoPayCallback callback, final int channelCode) {
        if (null == info) {
            return;
        }

        if (null == activity) {
            return;
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                boolean isLogined = checkLoginState();
                if (isLogined == true) {
                    pendingAction = PENDING_ACTION_NONE;
                    // Decides the pay-code mode from the ext uid alone; the open id is not
                    // considered here.
                    boolean usePayCode = !TextUtils.isEmpty(info.getExtUid());

                    if (info.hasSecondNum() && ! assistViewManager.checkActivityVersion(activity)) {
                        return;
                    }

                    if (assistViewManager.startPayViaClient(activity, info, callback, channelCode,
                                            appType, usePayCode) == true) {
                        String extUid = info.getExtUid();
                        notifyEvent(extUid);
                        payCallbacks.put(info.getCallbackKey(), callback);

                        int nativeCmdCode = -1;
                        Map<String, String> params = null;
                        JumpCommand command = null;
                        // The channel code is added to the params in every branch, under the same
                        // key.
                        String channelCodeKey = decrypt_string.decrypt(new int[]{12787, 149, 129, 156, 157, 135, 163,
                                146, 138, 167, 138, 131, 150});
                        if (TextUtils.isEmpty(info.getExtUid()) && TextUtils.isEmpty(info.getAccessOpenid())) {
                            int appVersionCode = Helpers.getAppVersionCode(context,
                                    decrypt_string.decrypt(new int[]{7291, 24, 20, 22, 85, 13, 18, 13, 20, 85, 8, 31,
                                    16, 11, 23, 14, 28, 18, 21}));
                            if (appVersionCode < 1500) {
                                info.unitConvert();
                                nativeCmdCode = 27;
                                params = info.toMapParams();
                                params.put(channelCodeKey, String.valueOf(channelCode));
                                Session session = payHelper.getSession();
                                if (session instanceof PluginConnector) {
                                    PluginConnector pluginConnector = (PluginConnector) session;
                                    pluginConnector.updateRegisteredClient(0);
                                    command = new JumpCommand(activity, nativeCmdCode, params);
                                }
                            } else {
                                nativeCmdCode = 39;
                                params = info.toMapParams();
                                params.put(channelCodeKey, String.valueOf(channelCode));
                                command = new JumpCommand(activity, nativeCmdCode, params);
                            }
                        }

                        else {
                            // Command 40 is built only when the session is a PluginConnector.
                            Session session = payHelper.getSession();
                            nativeCmdCode = 40;
                            params = buildPayParams(info);
                            params.put(channelCodeKey, String.valueOf(channelCode));
                            if (session instanceof PluginConnector) {
                                command = new JumpCommand(activity, nativeCmdCode, params);
                            }
                        }
                        logPayInfo(info);

                        CommandClient.getInstance().sendCommandToServer(
                                activity.getPackageName(), command);
                        StatsReporter.reportPayInfo(activity, info);
                    }

                } else {
                    pendingAction = PENDING_ACTION_PAY_WITH_CODE;
                    SdkManager.this.activity = activity;
                    SdkManager.this.payInfo = info;
                    SdkManager.this.payCallback = callback;
                    // The channel code is stored too, so a deferred payWithType can be told apart
                    // from a plain pay by the pending action.
                    SdkManager.this.payRetryCode = channelCode;
                    sendJumpCommand(activity);
                }
            }
        });
    }
}
