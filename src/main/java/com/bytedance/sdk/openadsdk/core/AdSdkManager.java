package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.adsdk.ugeno.animation.ViewFactoryRegistry;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.ugeno.component.placeholder.PlaceholderTextComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.textparts.TextPartsComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.timer.TimerComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.model.config.signal.UserSignalConfig;
import com.bytedance.sdk.openadsdk.model.config.device.DebugConfig;
import com.bytedance.sdk.openadsdk.settings.network.signal.NetworkSignalConfig;

import com.common.decrypt_string;
import com.logging.core.api.writer.LogWriter;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The network's manager: init (initCore) keeps the host's config, tracks the app's activities and
 * holds the bridges that the host hands in. Everything else reads the host's choices from here.
 */
public class AdSdkManager {
    /** Not started, started, failed. */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_READY = 1;
    public static final int STATUS_FAILED = 2;

    private static final AdSdkManager INSTANCE = new AdSdkManager();
    private static volatile int status = STATUS_NONE;

    private volatile InitConfig config = new InitConfig();
    private final ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker();
    private final Map<Integer, Bridge> bridges = new ConcurrentHashMap<>();
    private volatile long lastClickTime = -1L;
    private volatile boolean pendingUrlSkipped;
    private volatile String currentCodeId;

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /** The network's state as the live plugin checks it: its init's status (STATUS_*). */
    public static class RuntimeState {
        private final int mode;

        RuntimeState(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }
    }

    public RuntimeState getRuntimeState() {
        return new RuntimeState(getStatus());
    }

    /** What the host set at init for the live plugin. */
    public com.bytedance.sdk.openadsdk.module.live.config.LiveConfig getLiveConfig() {
        InitConfig init = config;
        return new com.bytedance.sdk.openadsdk.module.live.config.LiveConfig(init.appId, init.appName, init.liveEnabled, init.debug);
    }

    /** The context that the live plugin's calls run in: the app's. */
    public Context getLiveContext() {
        return AppContext.getContext();
    }

    public static InitConfig getSettings() {
        return INSTANCE.config;
    }

    /** The code id of the slot that the last ad load asked for. */
    public String getCurrentCodeId() {
        return currentCodeId;
    }

    public void setCurrentCodeId(String codeId) {
        currentCodeId = codeId;
    }

    public UserSignalConfig getUserSignalConfig() {
        return config.userSignalConfig;
    }

    /** The host's log writer, handed in through the config; null while the host gives none. */
    public LogWriter getLogWriter() {
        return config.logWriter;
    }

    public static int getStatus() {
        return status;
    }

    public static ActivityLifecycleTracker getActivityLifecycle() {
        return INSTANCE.activityTracker;
    }

    /**
     * Starts the network with the host's config: keeps the context and the config, and tracks the
     * app's activities from now on. A second call only replaces the config.
     */
    public synchronized void initCore(Context context, InitConfig initConfig) {
        if (context == null || initConfig == null || TextUtils.isEmpty(initConfig.appId)) {
            if (status != STATUS_READY) {
                status = STATUS_FAILED;
            }
            return;
        }
        boolean first = AppContext.getContext() == null || status != STATUS_READY;
        AppContext.setContext(context);
        config = initConfig;
        SdkConfig.getInstance().apply(initConfig.appId, initConfig.debug, initConfig.consentGiven, initConfig.liveEnabled,
                initConfig.preloadAllowed, initConfig.installDialogLabelDisabled, initConfig.extraInfo);
        if (initConfig.bridge != null) {
            bridges.put(0, initConfig.bridge);
        }
        if (first && AppContext.getContext() instanceof Application) {
            ((Application) AppContext.getContext()).registerActivityLifecycleCallbacks(activityTracker);
        }
        status = STATUS_READY;
        if (first) {
            com.bytedance.sdk.openadsdk.support.SdkUtils.initSdkReporting(AppContext.getContext());
            com.bytedance.sdk.openadsdk.core.cache2.AdSettings.getInstance().scheduleInit();
            registerTemplateComponents();
        }
        com.bytedance.sdk.openadsdk.u.security.TokenManager.getInstance(initConfig.appId, AppContext.getSettings().getSecurityConfig());
    }

    /**
     * The network's template components, each under the tags by which its views look it up
     * (UgenoAdView, UgenoTemplateView, CarouselAdView) or LayoutParser names its node.
     */
    private static void registerTemplateComponents() {
        String videoTag = decrypt_string.decrypt(new int[]{16029, 203, 244, 249, 248, 242});
        ViewFactoryRegistry.register(decrypt_string.decrypt(new int[]{43740, 138, 181, 184, 185, 179, 138, 239}), TimerComponent::new);
        ViewFactoryRegistry.register(videoTag + decrypt_string.decrypt(new int[]{3744, 246, 147}), TimerComponent::new);
        ViewFactoryRegistry.register(videoTag, VideoComponent::new);
        ViewFactoryRegistry.register(decrypt_string.decrypt(new int[]{8818, 32, 36, 49, 29, 7, 28, 6, 22, 29, 5, 28}), TextPartsComponent::new);
        ViewFactoryRegistry.register(decrypt_string.decrypt(new int[]{36674, 4, 20, 1, 45, 55, 44, 54, 38, 45, 53, 44}), TextPartsComponent::new);
        ViewFactoryRegistry.register(decrypt_string.decrypt(new int[]{39417, 171, 175, 170, 146, 144, 137}), PlaceholderTextComponent::new);
        ViewFactoryRegistry.register(decrypt_string.decrypt(new int[]{55140, 34, 50, 55, 15, 13, 20}), PlaceholderTextComponent::new);
    }

    public boolean isInitialized() {
        return status == STATUS_READY;
    }

    public boolean isInitialized(Context context) {
        return isInitialized() && context != null;
    }

    public String getAppId() {
        return config.appId;
    }

    public String getAppName() {
        return config.appName;
    }

    public String getUserId() {
        return config.userId;
    }

    public int getSdkVersion() {
        return SdkConfig.VERSION_CODE;
    }

    public String getSdkVersionName() {
        return SdkConfig.SDK_VERSION;
    }

    public boolean isDebugMode() {
        return config.debug;
    }

    public boolean isDebugEnabled() {
        return config.debug;
    }

    public boolean isDebugLogEnabled() {
        return config.debug;
    }

    public boolean isLogEnabled() {
        return config.debug;
    }

    public boolean isPersonalized() {
        return config.personalized;
    }

    public boolean isTrackingDisabled() {
        return !config.trackingAllowed;
    }

    public boolean isMonitorDisabled() {
        return !config.monitorAllowed;
    }

    public boolean isCrashCaptureDisabled() {
        return !config.crashCaptureAllowed;
    }

    public boolean isLogUploadEnabled() {
        return config.consentGiven;
    }

    public boolean isSensorEnabled() {
        return config.sensorAllowed;
    }

    public boolean isDetectEnabled() {
        return config.monitorAllowed;
    }

    public boolean isArmorEnabled() {
        return config.armorEnabled;
    }

    /** The network stops serving once the host disables it or the settings turn it off. */
    public boolean isDisabled() {
        return config.disabled || !SdkSettings.getInstance().isEnabled();
    }

    public boolean isEnabled() {
        return isInitialized() && !isDisabled();
    }

    public boolean isEnabled(Context context) {
        return context != null && isEnabled();
    }

    public boolean isFeatureEnabled() {
        return config.liveEnabled;
    }

    /** True once the settings server has sent settings, when required; else always. */
    public boolean hasConfig(boolean required) {
        return !required || SdkSettings.getInstance().toJson().length() > 0;
    }

    public NetworkSignalConfig getSignalConfig() {
        return config.signalConfig;
    }

    public NetworkSignalConfig getNetworkSignalConfig() {
        return config.signalConfig;
    }

    /** The host's choices on what the network may read and send, asked as its privacy config. */
    public NetworkSignalConfig getPrivacyConfig() {
        return config.signalConfig;
    }

    /** The host's choices, asked as its policy on querying browsers. */
    public NetworkSignalConfig getPolicy() {
        return config.signalConfig;
    }

    /** The host's choices, asked as its policy on uploading ids. */
    public NetworkSignalConfig getUploadConfig() {
        return config.signalConfig;
    }

    public JSONObject getConfig() {
        return config.data;
    }

    public JSONObject getMaterialConfig() {
        JSONObject materials = config.data.optJSONObject("material_config");
        return materials == null ? new JSONObject() : materials;
    }

    /** The host's download policy for each preloaded material, by its key. */
    public PolicyConfig getPolicyConfig() {
        return new PolicyConfig(config.data.optJSONObject("download_policy"));
    }

    public String getFieldSwitchConfig() {
        return config.data.optString("field_switch", null);
    }

    public Bridge getBridge() {
        return bridges.get(0);
    }

    public Bridge getBridge(int type) {
        return bridges.get(type);
    }

    /** What a page's bridge is told once the SDK is ready: the host's bridge. */
    public Bridge getBridgeConfig() {
        return getHostBridge();
    }

    /** What a page host is given once the SDK is enabled: the settings the host handed to init. */
    public JSONObject getWebConfig() {
        return getConfig();
    }

    public Bridge getHostBridge() {
        return bridges.get(0);
    }

    /**
     * A plugin of the host (by name, version and entry url) and its bridge: the bridge answers to
     * the plugin's type from now on.
     */
    public void registerPlugin(String name, String version, String url, Bridge bridge) {
        JSONObject plugins = config.data.optJSONObject("plugins");
        try {
            if (plugins == null) {
                plugins = new JSONObject();
                config.data.put("plugins", plugins);
            }
            plugins.put(name, new JSONObject().put("version", version).put("url", url));
        } catch (org.json.JSONException ignored) {
        }
        if (bridge != null) {
            bridges.put(name.hashCode(), bridge);
        }
    }

    public ActivityLifecycleTracker getActivityTracker() {
        return activityTracker;
    }

    public ActivityLifecycleTracker getLifecycleTracker() {
        return activityTracker;
    }

    public Activity getTopActivity() {
        WeakReference<Activity> ref = activityTracker.getCurrentActivityRef();
        return ref == null ? null : ref.get();
    }

    /** Activities of the SDK itself and of the host's app may show ads; others may not. */
    public boolean isActivityAllowed(Activity activity) {
        return activity != null && !activity.isFinishing()
                && activity.getPackageName().equals(AppContext.getContext() == null ? activity.getPackageName() : AppContext.getContext().getPackageName());
    }

    public String getAndroidId() {
        Context context = AppContext.getContext();
        if (context == null || !config.signalConfig.isEnabled()) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String fetchDeviceModel() {
        return Build.MODEL;
    }

    public void saveToken(String key, String token) {
        SharedPrefs prefs = AdTimeStats.getInstance();
        prefs.putString(key, token);
    }

    public void setLastClickTime(long time) {
        lastClickTime = time;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public boolean isPendingUrlSkipped() {
        return pendingUrlSkipped;
    }

    public void setPendingUrlSkipped(boolean skipped) {
        pendingUrlSkipped = skipped;
    }

    /** Action type 4 opens an app market: some market must answer a market link. */
    public boolean supportsActionTypeFour(Context context) {
        return canOpen(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /** Action type 7 dials: the device must have telephony. */
    public boolean supportsActionTypeSeven(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    private static boolean canOpen(Context context, Intent intent) {
        return context != null && intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * When a material may be downloaded: 1 on Wi-Fi only, 2 always, 3 to 5 never; 0 leaves it to
     * the material's own policy.
     */
    public static class PolicyConfig {
        private final JSONObject policies;

        PolicyConfig(JSONObject policies) {
            this.policies = policies == null ? new JSONObject() : policies;
        }

        public int getPolicy(String key) {
            return key == null ? 0 : policies.optInt(key, 0);
        }

        @Override
        public String toString() {
            return policies.toString();
        }
    }

    /**
     * The host's config at init: its app, its user, and what it lets the network do. A field the
     * host leaves alone keeps the value here.
     */
    public static class InitConfig implements DebugConfig {
        public String appId;
        public String appName;
        public String userId;
        public String extraInfo;
        /** The ad server's base address; the network's requests go to its paths (AdNetApi). */
        public String serverUrl;
        public boolean debug;
        public boolean personalized = true;
        public boolean consentGiven = true;
        public boolean trackingAllowed = true;
        public boolean monitorAllowed = true;
        public boolean crashCaptureAllowed = true;
        public boolean sensorAllowed = true;
        public boolean armorEnabled;
        public boolean liveEnabled = true;
        public boolean preloadAllowed = true;
        public boolean installDialogLabelDisabled;
        public boolean disabled;
        public boolean showDownloadNotification = true;
        /** Bit n set: downloads may run on network type n (DeviceUtils2's types); all by default. */
        public int allowedNetworkTypes = -1;
        public NetworkSignalConfig signalConfig = new NetworkSignalConfig();
        public Bridge bridge;
        public LogWriter logWriter;
        /** Which kinds of device data may be sent; null allows all. */
        public UserSignalConfig userSignalConfig;
        public final JSONObject data = new JSONObject();

        public boolean isNetworkAllowed(int networkType) {
            return networkType >= 0 && networkType < 32 && (allowedNetworkTypes & (1 << networkType)) != 0;
        }

        public boolean isShowDownloadNotification() {
            return showDownloadNotification;
        }

        public NetworkSignalConfig getNetworkSignalConfig() {
            return signalConfig;
        }

        @Override
        public boolean isDebugEnabled() {
            return debug;
        }
    }
}
