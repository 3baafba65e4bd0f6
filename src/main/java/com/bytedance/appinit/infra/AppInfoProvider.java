/*
 * Builds the parameter maps that describe the app from an AppConfig and a Context. collectParams
 * starts from the config's extra params. When isParamsMissing reports a required key absent, it
 * fills the version keys from PackageManager and falls back to DeviceInfo if that lookup throws.
 * getParams caches the config's common params on first use. The remaining getters pass through to
 * the config or DeviceInfo, and getUpdateVersion is the source PrefsStore.loadValue checks first.
 */
package com.bytedance.appinit.infra;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bytedance.appinit.AppConfig;
import com.bytedance.appinit.util.DeviceInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class AppInfoProvider {
    private AppConfig config;
    private Context context;
    private Map<String, Object> params;

    public AppInfoProvider(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Entries are put into whatever map getExtraParams returned, and a new four-slot HashMap is
     * used only when it returned null.
     */
    public Map<String, Object> collectParams() {
        String versionNameKey = decrypt_string.decrypt(new int[]{29867, 221, 206, 217, 216, 194, 196, 197, 244, 197, 202, 198, 206});
        String resolvedCodeKey = decrypt_string.decrypt(new int[]{5174, 67, 70, 82, 87, 66, 83, 105, 64, 83, 68, 69, 95, 89, 88, 105, 85, 89, 82, 83});
        String versionCodeKey = decrypt_string.decrypt(new int[]{44000, 150, 133, 146, 147, 137, 143, 142, 191, 131, 143, 132, 133});
        Map<String, Object> params = this.config.getExtraParams();
        if (params == null) {
            params = new HashMap<>(4);
        }
        if (isParamsMissing(params)) {
            try {
                // Flag 128 is PackageManager.GET_META_DATA, which is needed for
                // applicationInfo.metaData below to be filled in.
                PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 128);
                params.put(versionNameKey, packageInfo.versionName);
                params.put(versionCodeKey, packageInfo.versionCode);
                // An existing value for the resolved-code key is kept, and the method returns
                // without consulting the meta-data.
                if (params.get(resolvedCodeKey) != null) {
                    return params;
                }
                // Prefer the value from the manifest meta-data, otherwise use the version code.
                Object metaCode = null;
                if (packageInfo.applicationInfo.metaData != null) {
                    metaCode = packageInfo.applicationInfo.metaData.get(decrypt_string.decrypt(new int[]{12782, 187, 190, 170, 175, 186, 171, 177, 184, 171, 188, 189, 167, 161, 160, 177, 173, 161, 170, 171}));
                }
                // Example: with no matching meta-data entry and a versionCode of 42, the
                // resolved-code key receives 42.
                params.put(resolvedCodeKey, metaCode == null ? params.get(versionCodeKey) : metaCode);
            } catch (Throwable th) {
                params.put(versionNameKey, DeviceInfo.getVersionName(this.context));
                params.put(versionCodeKey, DeviceInfo.getVersionCode(this.context));
                if (params.get(resolvedCodeKey) == null) {
                    params.put(resolvedCodeKey, params.get(versionCodeKey));
                }
            }
        }
        return params;
    }

    public Map<String, Object> getParams() {
        // The result is cached on first call, but a null from getCommonParams leaves the field
        // null, so the config is asked again next time.
        if (this.params == null) {
            this.params = this.config.getCommonParams();
        }
        return this.params;
    }

    /**
     * Returns true when the map is null or empty, when it has neither of the first two keys, or
     * when it lacks either of the last two keys.
     */
    public static boolean isParamsMissing(Map<String, Object> params) {
        return params == null
                || params.isEmpty()
                || !(params.containsKey(decrypt_string.decrypt(new int[]{61000, 41, 56, 56, 23, 62, 45, 58, 59, 33, 39, 38})) || params.containsKey(decrypt_string.decrypt(new int[]{24037, 147, 128, 151, 150, 140, 138, 139, 186, 139, 132, 136, 128})))
                || !(params.containsKey(decrypt_string.decrypt(new int[]{9493, 99, 112, 103, 102, 124, 122, 123, 74, 118, 122, 113, 112})) && params.containsKey(decrypt_string.decrypt(new int[]{24902, 51, 54, 34, 39, 50, 35, 25, 48, 35, 52, 53, 47, 41, 40, 25, 37, 41, 34, 35})));
    }

    public AppConfig getConfig() {
        return this.config;
    }

    public String getSecondaryId() {
        return DeviceInfo.getSecondaryId(this.context);
    }

    /**
     * Returns the config's device id.
     */
    public String getUpdateVersion() {
        return this.config.getDeviceId();
    }
}
