/*
 * Holds, as a single process-wide instance, the runtime objects built from a config JSONObject:
 * the app context, session, device info, version info and a ConfigStore. initialize must run
 * first, because setup fills the fields that the getters and onConfigLoaded dereference.
 * onConfigLoaded then refreshes device metrics, reports the version field and runs the post-setup
 * tasks, of which only reportBuildMenu does work. The fields are volatile so that values written
 * under the lock in initialize are seen by readers that take no lock.
 */
package com.qq.e.comm.plugin.runtime;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.plugin.adloader.SdkConfigManager;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.device.AdSession;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.runtime.state.AdInfo;
import com.qq.ads.comm.plugin.util.DeviceUtil;

import org.json.JSONObject;

public class PluginManager {
    private volatile JSONObject config;
    private volatile Context appContext;
    private volatile ConfigStore pluginSettings;
    private volatile AdSession pluginInfo;
    private volatile DeviceInfo pluginDirectory;
    private volatile AdInfo pluginVersion;



    private PluginManager() {
    }

    private void setup(Context appContext, JSONObject config) {
        // The application context is kept rather than the caller's context, so the long-lived
        // singleton does not hold on to an Activity.
        this.appContext = appContext.getApplicationContext();
        this.pluginInfo = new AdSession(config.optString(decrypt_string.decrypt(new int[]{59318, 215, 198, 198, 255, 210})), appContext, config.optString(decrypt_string.decrypt(new int[]{29164, 156, 130})));
        this.pluginDirectory = new DeviceInfo(this.appContext);
        this.pluginVersion = new AdInfo(config.optInt(decrypt_string.decrypt(new int[]{42055, 55, 49})), config.optString(decrypt_string.decrypt(new int[]{43654, 245, 239, 225})));
        SDKStatus.setPluginVersion(this.pluginVersion.getVersion());
        this.pluginSettings = new ConfigStore(this.appContext);
        this.config = config;
    }

    private void checkAsync(JSONObject config) {
    }

    private void reportVersionWithPlatform(JSONObject config) {
        if (config == null) {
        } else {
            // With a null config nothing is reported. Otherwise event 1440000 carries the config's
            // integer field, or -1 when that field is absent or not numeric.
            StatReporter.report(1440000, null,
                    config.optInt(decrypt_string.decrypt(new int[]{20763, 104, 120, 105}), -1));
        }
    }

    private void verifyDex(JSONObject config) {
    }

    /**
     * Picks a reason code from the plugin version. Above 10000 gives 1. Below the built-in version
     * gives 2. When neither holds, the report is sent with 3 only if the built-in version is 0 or
     * less. Example: version 500 with built-in 600 reports 2, while version 700 with built-in 600
     * returns without reporting.
     */
    private void reportBuildMenu(JSONObject config) {
        int reason;
        if (this.pluginVersion.getVersion() > '\u2710') {
            reason = 1;
        } else if (this.pluginVersion.getVersion() < SDKStatus.getBuildInPluginVersion()) {
            reason = 2;
        } else {
            if (SDKStatus.getBuildInPluginVersion() > 0) {
                return;
            }
            reason = 3;
        }

        ReportParams2 params = new ReportParams2();
        String value = config.optString(decrypt_string.decrypt(new int[]{8667, 173, 186, 168}));
        params.put(decrypt_string.decrypt(new int[]{20630, 251, 229, 241}), value);
        Integer deviceState = DeviceUtil.getDeviceStatus();
        params.put(decrypt_string.decrypt(new int[]{51966, 154, 159, 138, 159}), deviceState);
        StatReporter.reportEvent(9120028, null, reason, params);
    }

    private void postSetupTasks() {
        this.checkAsync(config);
        this.reportBuildMenu(config);
        this.verifyDex(config);
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /** The SDK's own config, fetched and kept for the whole process. */
    public SdkConfigManager getSdkConfig() {
        return SdkConfigManager.getInstance(this.appContext);
    }

    public DeviceInfo getPluginDirectory() {
        return this.pluginDirectory;
    }

    public AdSession getPluginInfo() {
        return this.pluginInfo;
    }

    public void onConfigLoaded(JSONObject config) {
        this.pluginDirectory.refreshMetrics();
        this.reportVersionWithPlatform(config);
        this.postSetupTasks();
    }

    /**
     * Synchronizing on this keeps concurrent initialize calls from interleaving their field
     * writes. The method returns true unless setup throws, in which case the exception propagates
     * to the caller.
     */
    public boolean initialize(Context context, JSONObject config) {
        synchronized (this) {
            this.setup(context, config);
            return true;
        }
    }

    private static final class PluginManagerHolder {
        /**
         * The holder class is loaded only on the first getInstance call, so the instance is
         * created lazily, and JVM class initialization makes that creation thread-safe.
         */
        private static PluginManager INSTANCE = new PluginManager();

        private PluginManagerHolder() {
        }
    }

    public static PluginManager getInstance() {
        return PluginManagerHolder.INSTANCE;
    }

    public AdInfo getPluginVersion() {
        return this.pluginVersion;
    }

    public Context getContext() {
        return getAppContext();
    }

    public ConfigStore getSettings() {
        return getPluginSettings();
    }

    public AdSession getAppInfo() {
        return getPluginInfo();
    }

    public ConfigStore getPluginSettings() {
        return this.pluginSettings;
    }


}
