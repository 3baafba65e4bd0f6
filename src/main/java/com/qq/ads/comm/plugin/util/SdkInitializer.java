/*
 * Starts the plugin runtime in two phases. initPlugin sets up configuration, statistics, network
 * callbacks, lifecycle and foreground tracking, and on version codes below 560 continues straight
 * into startSdk with a null config; otherwise startSdk has to be called separately. Only the first
 * startSdk call proceeds: it initialises the core managers on the calling thread, hands
 * initModules to a shared background pool and posts a one-shot idle handler to the UI thread.
 * reportDaily limits its reports to one run per 24 hours using a stored timestamp.
 */
package com.qq.ads.comm.plugin.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.common.decrypt_string;
import com.qq.e.comm.dynamic.DynamicManager;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.behavior.BehaviorCollector;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.browser.NetworkUtil;
import com.qq.e.comm.plugin.cache6.CacheUtil;
import com.qq.e.comm.plugin.f.ConfigManager;
import com.qq.e.comm.plugin.f.ReportManager;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.identity.cache.DeviceInfoProvider;
import com.qq.e.comm.plugin.identity.provider.SensitiveInfoProvider;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.config4.FeatureSwitch;
import com.qq.e.comm.plugin.reporting.FrequencyCounter;
import com.qq.e.comm.plugin.monitor.MonitorManager;
import com.qq.e.comm.plugin.monitor.MonitorReporter;
import com.qq.e.comm.plugin.net.cache.AdCacheManager;
import com.qq.e.comm.plugin.net.video.VideoDownloadManager;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.startup.StartupTask;
import com.qq.e.comm.plugin.storage.CacheManager;
import com.qq.e.comm.plugin.report.queue.ReportQueue;
import com.qq.e.comm.plugin.util.tasks.TaskRunner;
import com.tencent.turingfd.sdk.ams.au.Bennet;
import com.tencent.turingfd.sdk.ams.au.Damson;
import com.tencent.turingfd.sdk.ams.au.Ginkgo;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class SdkInitializer {
	

	/**
	 * startSdk flips this with compareAndSet, so repeated or concurrent calls after the first
	 * return immediately; nothing here resets it.
	 */
	private static final AtomicBoolean initStarted = new AtomicBoolean(false);
	/**
	 * Set at the end of startSdk's synchronous part, after the background work is submitted but
	 * not necessarily finished, so true does not mean initModules has run.
	 */
	private static final AtomicBoolean initDone = new AtomicBoolean(false);
	/**
	 * Holds SystemClock.elapsedRealtime() of the first startSdk call and stays 0 until then; it is
	 * volatile so other threads see the write.
	 */
	private static volatile long lastInitTime;

	public static long getLastInitTime() {
		return lastInitTime;
	}

	// 初始化插件环境
	public static void initPlugin(Context context, JSONObject config) {

		// 初始化插件配置
		PluginManager.getInstance().initialize(context, config);

		// 初始化统计信息
		com.qq.e.comm.plugin.v.a.getSingleton().init(context, decrypt_string.decrypt(new int[]{59382, 147, 169, 135, 135, 169, 149, 153, 155, 169, 146, 153, 145}));

		// 注册网络状态回调
		NetworkUtils.registerNetworkCallback(context);

		// 初始化静态参数
        PluginManager.getInstance().getPluginSettings().applyRemoteConfig();

		// 同步共享参数
        SharedPrefsHelper2.getInstance().syncStoredValue();

		registerLifecycle(context);

		// 切换前后台
		ForegroundMonitor.getInstance().register(context);

		// When DeviceUtil.getVersionCode() is below 560 (for example 559), startup continues here
		// with a null config. At 560 or more, startSdk must be called separately.
		if (DeviceUtil.getVersionCode() < 560) {
			SdkInitializer.startSdk(null);
		}
	}

	// 启动SDK
	public static void startSdk(JSONObject config) {
		// Only the first caller wins the false-to-true swap; every later call returns without
		// effect, even when it passes a different config.
		if (!initStarted.compareAndSet(false, true)) {
			return;
		}

		// 读取配置回调
		lastInitTime = SystemClock.elapsedRealtime();
		// The config, which is null when reached from initPlugin, is handed over before any module
		// below starts.
		PluginManager.getInstance().onConfigLoaded(config);


		// The context comes from PluginManager rather than a parameter, so startSdk relies on
		// PluginManager having been given a context earlier, as initPlugin does.
		final Context context = PluginManager.getInstance().getAppContext();

		// 初始化行为数据采集工具
		BehaviorCollector.getInstance().init(context);

		MonitorManager.getInstance().init(context);

		// json数据收集初始化
		JsonUtil.init(context);

		// 初始化广告缓存
		AdCacheManager.getInstance().init();

		// 视频下载
		VideoDownloadManager.getInstance().start();

		// dl组件: the template loader registers the layout engine's components
		TemplateLoader.getInstance();
		DynamicManager.getInstance().init(true);
		ComponentLoader.getInstance().init(true);
		//webview预加载池
		com.qq.e.comm.plugin.browser.WebViewPool.getInstance();

		com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics.getInstance();
		ApkManagerProxy.getInstance();
		StartupHelper.getInstance().init(true);
		StartupTask.run();

		// 后台线程初始化其余模块
		ThreadPools.commonPool.submit(new Runnable() {
			@Override
			public void run() {
				try {
					initModules(context);
				} catch (Throwable e) {
				}
			}
		});

		// The idle handler is added from inside the UI-thread runnable because Looper.myQueue()
		// returns the queue of the current thread's looper.
		ThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				//线程空闲时执行
				Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
					@Override
					public boolean queueIdle() {
						try {
							onIdle(context);
						} catch (Throwable e) {}
						// Returning false removes the handler after its first run, so onIdle runs
						// once.
						return false;
					}
				});
			}
		});

		StatReporter.init();

		// 初始化完成标记
		initDone.set(true);
	}


	public static boolean isStarted() {
		return initStarted.get();
	}

	private static void refreshAdCache() {
		AdCacheManager.getInstance().refresh();
	}

	private static void startOnlineTasks(Context context) {
		// The cache cleaner runs only when AppInfoUtil.isEnabledByConfig() holds.
		if (AppInfoUtil.isEnabledByConfig()) {
			final CacheCleaner cleaner = new CacheCleaner();
			cleaner.clean();
		}
	}



	private static void checkPrivacyAndUpdate(Context context) {
		// The cache refresh needs both an agreed privacy strategy and this plugin setting equal to
		// 1. The setting defaults to 1 when absent, so only an explicit other value turns the
		// refresh off.
		if (GlobalSetting.isAgreePrivacyStrategy() && PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{42028, 77, 72, 95, 67, 66}), 1) == 1) {
			((DeviceInfoProvider) SensitiveInfoProvider.getInstance()).refreshCache();
		}
	}

	// 初始化所有模块
	private static void initModules(Context context) {
		// The steps run strictly in sequence on one background thread: ad cache, user agent,
		// privacy, risk control, cleanup, then the cache, config and report managers and the
		// report queue, with reportDaily after ReportManager.init and ReportQueue.start.
		refreshAdCache();
		initUserAgent(context);
		initPrivacy(context);
		initRiskControl(context);

		startOnlineTasks(context);

		com.qq.e.comm.plugin.apkinstall.ApkTaskUtil.cleanup();
		TaskRunner.getInstance().run();
		CacheManager.getInstance().init();
		ConfigManager.getInstance().load();
		ReportManager.getInstance().init(context);
		ReportQueue.start();
		reportDaily(context);
		com.qq.e.comm.plugin.diagnostics.PerfMonitor.start();
		FrequencyCounter.getInstance();
        com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics.getInstance().put(new com.qq.e.comm.plugin.cache3.ReportEvent(1), false);
        com.qq.e.comm.plugin.apkmanager.ApkManagerProxy.getInstance().startDownloadService();
	}

	/**
	 * Hands the risk-control client its settings, the same for its token request (Bennet) and its
	 * refresh (Ginkgo); the network's permission check decides whether it may request on its own.
	 */
	private static void initRiskControl(Context context) {
		Damson damson = new Damson(context);
		damson.policy = new TuringPermissionChecker();
		Bennet.config = Ginkgo.INSTANCE.config = damson;
	}

	private static void onIdle(Context context) {
	}

	private static void initUserAgent(Context context) {
		String info = null;
		boolean isReportDefaultUA = AdModeConfig.isModeTwoOrThree();
		// WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1), so older
		// devices leave info null.
		if (isReportDefaultUA && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			info = WebSettings.getDefaultUserAgent(context);
		}
		// A non-empty default user agent is stored and clears isReportDefaultUA. For example, mode
		// two on API 17 or later with a user agent returned leads to reportPreload(context,
		// false). If none was obtained, the flag keeps the value read from AdModeConfig.
		if (!TextUtils.isEmpty(info)) {
			PluginManager.getInstance().getPluginDirectory().setUserAgent(info);
			isReportDefaultUA = false;
		}
		reportPreload(context, isReportDefaultUA);
	}
	

	
	private static void initPrivacy(Context context) {
		if (AdModeConfig.isModeOneOrTwo()) {
			PluginManager.getInstance().getPluginDirectory().refreshMetrics();
		}
		// 初始化功能开关
		FeatureSwitch.init();
		checkPrivacyAndUpdate(context);
	}
	
	private static void reportPreload(final Context context, final boolean preload) {
		// Background work starts when preload is true or this setting equals 1 (default 0). The
		// built context's user agent replaces the stored one only when preload is true; otherwise
		// the context is just finished. Any Throwable inside is swallowed.
		if (preload || PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{19075, 243, 234, 244, 245}), 0) == 1) {
			ThreadUtil.runAsync(new Runnable() {
				@Override
				public void run() {
					try {
						NetworkUtil util = new NetworkUtil(context);
						ActionContext ctx = util.build();
						if (preload) {
							PluginManager.getInstance().getPluginDirectory().setUserAgent(ctx.getUserAgent());
						}
						ctx.finish();
					} catch (Throwable e) {
					}
				}
			});
		}
	}
	private static void registerLifecycle(Context context) {
		if (context == null) {
			return;
		}
		// 开关关闭时不注册
		if (0 == PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{18687, 157, 152, 158, 156}), 0)) {
			return;
		}
		Context ctx = context.getApplicationContext();
		// Activity callbacks can only be registered on an Application; any other application
		// context is skipped silently.
		if (ctx instanceof Application) {
			Application app = (Application) ctx;
			app.registerActivityLifecycleCallbacks(ActivityStateTracker.getInstance());
		}
	}

	/**
	 * 处理每天只报1遍就够的数据
	 */
	private static void reportDaily(Context context) {
		String key = decrypt_string.decrypt(new int[]{34243, 170, 177, 166, 183});
		long preTime = SharedPrefsHelper.getLongPref(key, 0L);
		long cur = System.currentTimeMillis();
		// 86400000 ms is 24 hours, and with the default stored time of 0 the first run always
		// passes. The new timestamp is written before the reports, so if any of them throws, the
		// next attempt still waits a full day.
		if (cur - preTime < 86400000L) {
			return;
		}

		SharedPrefsHelper.putLongPref(key, cur);

		CacheUtil.flush();
		ExternalStorageUtil.updateStorageFlag();
		ReportManager.getInstance().flush();
		ApkReporter.reportDailyState();
		// The mode report is sent only when the version code is 460 or more.
		if (DeviceUtil.getVersionCode() >= 460) {
			StatReporter.report(9130003, null, AdModeConfig.getMode(), PluginManager.getInstance().getPluginDirectory().getResourceInt(), null);
		}
		reportTargetSdk(context);
		// Tablets report 1 and all other devices report 2.
		StatReporter.report(9200007, null, DeviceScreenUtil.isTablet() ? 1 : 2, DeviceScreenUtil.getDeviceType(), null);
		FeatureSwitch.report();
		if (!GlobalSetting.isEnableVideoDownloadingCache()) {
			StatReporter.report(1130124, null);
		}
		ExternalStorageUtil.reportStoragePermission(context);
		MonitorReporter.report();
	}

	private static void reportTargetSdk(Context context) {
		// Both values stay -1 when their lookup throws. classExist becomes 1 only if Class.forName
		// finds the class, and both values go into report 9200006.
		int classExist = -1;

		String cls = decrypt_string.decrypt(new int[]{10448, 179, 191, 189, 254, 164, 181, 190, 179, 181, 190, 164, 254, 178, 165, 183, 188, 169, 254, 179, 162, 177, 163, 184, 162, 181, 160, 191, 162, 164, 254, 147, 162, 177, 163, 184, 130, 181, 160, 191, 162, 164});


		try {
			Class.forName(cls);
			classExist = 1;
		} catch (Exception e) {
			Logger2.log(e.getMessage());
		}

		int targetSdk = -1;
		try {
			targetSdk = context.getApplicationInfo().targetSdkVersion;
		} catch (Exception e) {
			Logger2.log(e.getMessage());
		}
		StatReporter.report(9200006, null, classExist, targetSdk, null);
	}
}
