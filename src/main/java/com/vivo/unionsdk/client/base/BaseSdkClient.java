/*
 * Holds the shared client behaviour of the SDK, which concrete subclasses extend. initSdk loads
 * the config map into configInfo and validates the calling thread, the appid and the current
 * process. Only in the configured process does it go on to initialize the singletons in a fixed
 * order, request remote config to record a device flag, and load hooks. Once hook loading
 * completes, it loads plugins, moves ActivityStateManager to state 2 and calls the
 * SdkInitCallback. Many interface methods are empty here, and the rest delegate to singleton
 * managers.
 */
package com.vivo.unionsdk.client.base;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.SdkInitHelper;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.calls.handler.HandlerFactory;
import com.vivo.unionsdk.plugin.ModuleLoader;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.HostContext;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.manager.DynamicShortcutManager;
import com.vivo.unionsdk.state.ActivityStateManager;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.report.StatsReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses inherit appContext, configInfo and otherProcess, which initSdk fills. appContext and
 * configInfo are set even when init stops early in a secondary process.
 */
public abstract class BaseSdkClient implements ISdkClient {

    // 是否其他进程
    protected boolean otherProcess;

    // AppContext
    protected Context appContext;

    // SDK配置
    protected VivoConfigInfo configInfo = new VivoConfigInfo();

    /**
     * 校验调用线程与参数，并判断当前是否为配置的进程
     */
    private boolean isMainProcess(Context context, String appid, VivoConfigInfo config) {

        // Comparing Looper.myLooper() with the main looper forces initSdk onto the UI thread; any
        // other thread gets an IllegalArgumentException before any state is changed.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{30258, 91, 92, 91, 70, 97, 86, 89, 18, 95, 71, 65, 70, 18, 91, 92, 18, 95, 83, 91, 92, 18, 70, 90, 64, 87, 83, 86, 19}));
        }

        // A null or empty appid throws here, so the process flag and the later setup are never
        // reached.
        if (TextUtils.isEmpty(appid)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{34327, 118, 103, 103, 94, 115, 55, 122, 98, 100, 99, 55, 121, 120, 99, 55, 117, 114, 55, 121, 98, 123, 123, 54}));
        }

        // 进程参数
        String myProcessName = config.getProcessName();
        // With no process name configured, the expected process is the default one, which is named
        // after the package.
        if (TextUtils.isEmpty(myProcessName)) {
            myProcessName = context.getPackageName();
        }

        // app类型,默认1
        if (config.getAppType() == -1) {
            // An app type of -1 means unset and becomes 1. This mutates the config object passed
            // in, which is the shared configInfo field.
            config.setAppType(1);
        }

        // 校验当前进程
        String currentProcessName = Helpers.getCurrentProcessNameNew(context);
        String logInfo = decrypt_string.decrypt(new int[]{41895, 206, 201, 206, 211, 244, 195, 204, 139, 135, 215, 213, 200, 196, 194, 212, 212, 135, 154, 135}) + myProcessName + decrypt_string.decrypt(new int[]{39303, 171, 167, 228, 242, 245, 245, 226, 233, 243, 215, 245, 232, 228, 226, 244, 244, 201, 230, 234, 226, 167, 186, 167}) + currentProcessName;

        final String TAG = decrypt_string.decrypt(new int[]{1383, 37, 6, 20, 2, 36, 11, 14, 2, 9, 19});
        LOG.d(TAG, logInfo);
        // Any mismatch, including a null current process name, sets otherProcess. initSdk tests
        // that field rather than this method's return value.
        if (!myProcessName.equals(currentProcessName)) {
            otherProcess = true;
            return false;
        }

        return true;
    }

    @Override
    public String getVersion() {
        return decrypt_string.decrypt(new int[]{29933, 217, 195, 213, 195, 218, 195, 221});
    }

    @Override
    public void initSdk(final Context context, final String appid, final Map<String, String> configNames,
        final SdkInitCallback callback, InitCallback initCallback) {

        // appContext is assigned before the process check, so reportRoleInfo can still report from
        // a secondary process.
        appContext = context;
        configInfo.fromMap(configNames);

        configInfo.setInitCallback(initCallback);

        // 更新动态快捷方式配置
        DynamicShortcutManager.getInstance().updateConfig(configInfo.isPassPrivacy(), configInfo.getAppType());

        // 校验进程，非配置进程不继续初始化
        isMainProcess(context, appid, configInfo);
        // A secondary process stops here, after the config and shortcut updates but before Wave,
        // channel, config and plugin setup.
        if (otherProcess) {
            return;
        }

        // 初始化Wave
        Wave.init();

        // ConfigManager.init must run before recordDeviceType, because requestConfig uses the
        // listener list and the store that init creates.
        SdkInitHelper.init(context);

        // 初始化渠道工具
        ChannelInfoManager.getInstance().init(context);

        // 初始化配置工具
        ConfigManager.getInstance().init(context);

        // 拉取配置并记录当前机型
        recordDeviceType(context);

        // 预初始化账户模块
        AuthManager.getInstance().setSessionToken(appid);

        // 更新初始化状态
        ActivityStateManager.getInstance().setState(1);

        // 动态加载，完成后执行任务
        HookLoader.load(appContext, configNames.get(decrypt_string.decrypt(new int[]{44936, 233, 248, 227, 216, 233, 252, 224})), new SafetyTask() {

            // Runs only after HookLoader finishes, possibly later. It loads plugins against
            // HostContext rather than the context passed to initSdk.
            @Override
            public void doTask() {
                final String TAG = decrypt_string.decrypt(new int[]{28292, 198, 229, 247, 225, 199, 232, 237, 225, 234, 240});
                LOG.d(TAG, decrypt_string.decrypt(new int[]{60726, 69, 82, 93, 22, 94, 89, 89, 93, 22, 80, 95, 88, 95, 69, 94, 83, 82}));

                // 加载模块
                ModuleLoader.loadPlugins(HostContext.getContext(), configNames);

                // 更新初始化状态
                ActivityStateManager.getInstance().setState(2);

                // 通知初始化完成
                callback.onInitFinished();
            }
        });
    }

    @Override
    public void registerLoginInfo(Activity activity, String userName, String userId, String token, String serviceId) {

        // 未完成初始化状态时补齐状态
        if (ActivityStateManager.getInstance().getState() <= 2) {
            // A state of 2 or lower (for example 1) is walked through 3 and then 4 in order.
            // States above 2 are left as they are.
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }

    }

    @Override
    public void sendCommand(Context context, String cmdName, String cmdBody, VivoCallback callback) {
    }

    @Override
    public void gameVibrate(int mode) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void showCoolLight(int mode) {
    }

    @Override
    public void reportRoleInfo(VivoRoleInfo roleInfo) {
        // Nothing is reported if roleInfo is null or initSdk has never stored a context.
        if (roleInfo != null && appContext != null) {

            // Builds a fixed-key map: one constant entry plus the role id, role name, service area
            // id and service area name.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(decrypt_string.decrypt(new int[]{14532, 175, 161, 189}), decrypt_string.decrypt(new int[]{33263, 219, 219, 222}));

            params.put(decrypt_string.decrypt(new int[]{36189, 47, 50, 49, 56, 2, 52, 57}), roleInfo.getRoleId());
            params.put(decrypt_string.decrypt(new int[]{3821, 159, 130, 129, 136, 178, 131, 140, 128, 136}), roleInfo.getRoleName());

            params.put(decrypt_string.decrypt(new int[]{786, 117, 115, 127, 119, 77, 115, 96, 119, 115, 77, 123, 118}), roleInfo.getServiceAreaID());
            params.put(decrypt_string.decrypt(new int[]{47379, 116, 114, 126, 118, 76, 114, 97, 118, 114, 76, 125, 114, 126, 118}), roleInfo.getServiceAreaName());

            // 上报角色信息
            StatsReporter.reportWithPackage(params, appContext);
        }
    }

    @Override
    public void paySign(Activity activity, SignPayInfo signPayinfo, SignPayResultCallback callback) {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
    }

    @Override
    public void payWithhold(Activity activity, final VivoPayInfo vivoPayInfo, final VivoPayCallback authenticCallback) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, String appid) {
        AuthManager.getInstance().startAuth(callback, activity, appid);
    }

    @Override
    public void doCall(SdkCall call) {
        // HandlerFactory picks a handler based on the call, and the handler receives this client
        // so it can use the other methods.
        HandlerFactory.selectHandler(call).handle(this, call);
    }

    @Override
    public void getChannelInfo(ChannelInfoCallback callback) {
        // Only registers the callback; when and how it is invoked is up to ChannelInfoManager.
        ChannelInfoManager.getInstance().addCallback(callback);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // 辅助统计参数
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(decrypt_string.decrypt(new int[]{12695, 253, 200, 227, 238, 231, 242}), decrypt_string.decrypt(new int[]{49690, 43}));
        // The package name, the caller package and the logging package are all the same
        // activity.getPackageName() value.
        String mPackageName = activity.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{16467, 39, 12, 53, 33, 60, 62}), mPackageName);
        String mCallerPackage = activity.getPackageName();
        params.put(decrypt_string.decrypt(new int[]{46141, 77, 86, 90, 115, 92, 80, 88}), mCallerPackage);
        params.put(decrypt_string.decrypt(new int[]{26049, 174, 179, 168, 166, 168, 175}), decrypt_string.decrypt(new int[]{34507, 243, 255, 250}));
        params.put(decrypt_string.decrypt(new int[]{46198, 3, 24, 31, 25, 24, 41, 25, 4, 31, 17, 31, 24}), decrypt_string.decrypt(new int[]{10000, 33, 33, 40}));
        String mLogPackage = activity.getPackageName();

        // 跳转游戏中心
        final String uri = decrypt_string.decrypt(new int[]{12398, 24, 7, 24, 1, 9, 15, 3, 11, 84, 65, 65, 9, 15, 3, 11, 64, 24, 7, 24, 1, 64, 13, 1, 3, 65, 1, 30, 11, 0, 4, 27, 3, 30});
        // The stats map and the activity's package travel with the jump to JumpUtils.
        JumpUtils.jumpToGameCenter(activity, uri, mLogPackage, params);
    }

    @Override
    public void onCrash(Throwable ex) {
        StabilityMonitor.getInstance().reportException(ex, true);
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // 已处理过则不再重复处理
        if (ChannelStore.getInstance(context).getBoolean(context.getPackageName(), false)) {
            return;
        }

        ChannelStore.getInstance(context).setPackageFlag(context.getPackageName());

        // 激活动态快捷方式
        DynamicShortcutManager.getInstance().activate(context);
    }

    /**
     * 拉取配置，并记录当前机型是否在配置的机型列表中
     * @param context
     */
    private void recordDeviceType(final Context context) {

    	// 配置键名
    	final String key = Helpers.isVivoMobile() ? decrypt_string.decrypt(new int[]{25525, 253, 128, 248, 218, 209, 208, 217, 249, 220, 198, 193}) : decrypt_string.decrypt(new int[]{57502, 223, 206, 213, 211, 241, 250, 251, 242, 210, 247, 237, 234});

    	// 拉取并缓存配置
    	ConfigManager.getInstance().requestConfig(context.getPackageName(), new ConfigManager.RefreshCallback() {
			// Called on the main thread through ConfigManager.notifyListeners, whether fresh data
			// arrived, the fetch failed or the request was skipped.
			@Override
			public void onUpdated() {
		    	String models = ConfigManager.getInstance().getConfig(key, decrypt_string.decrypt(new int[]{35034}));
		        // The check is true only for a non-empty list that contains either a constant
		        // token or the product name as a substring. A product name contained inside a
		        // longer model name therefore also matches.
		        boolean isVivoMobile = !TextUtils.isEmpty(models) && (models.contains(decrypt_string.decrypt(new int[]{54549, 116, 121, 121})) || models.contains(Device.getProductName()));

		        // 写入
		        ChannelStore.getInstance(context).putBoolean(key, isVivoMobile);
			}
		});
    }
}
