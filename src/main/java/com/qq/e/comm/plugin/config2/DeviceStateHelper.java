/*
 * Static helpers that turn settings and device state into report strings or cached counters.
 * getFilteredSettings copies only those entries of the global settings object whose key appears in
 * a config-supplied table and whose value fits that key's byte limit. encodeParams copies a fixed
 * set of keys from a JSON string and URL-encodes the result. refreshAccessibilityCounts fills the
 * two public counters, throttled by a config value and the shared lastCheckTime. Only the counters
 * and lastCheckTime are shared, so the methods can be called in any order.
 */
package com.qq.e.comm.plugin.config2;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.util.GDTLogger;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceStateHelper {
    private static final String TAG = "f";

    /**
     * -999 marks a count that has not been read yet or could not be read. A value of 0 or more is
     * a real count, and refreshAccessibilityCounts treats such a value as already cached.
     */
    public static int accessibilityServiceCount = -999;
    public static int enabledServiceCount = -999;
    /**
     * Wall-clock time in milliseconds of the last attempted read, used for the minute-based cache
     * window. It starts at 0, so the first timed check always runs.
     */
    private static long lastCheckTime;

    /**
     * Returns a JSON object string, which is "{}" when no settings object exists or no key passes
     * the filter.
     */
    public static String getFilteredSettings() {
        JSONObject ret = new JSONObject();

        /*
         * key 是设置项名称，value 是最大字节长度。
         * 该 key 的 value 在最大长度之内才会被上报。
         * 读取配置失败时使用默认项。
         */
        Map<String, Integer> pairs = new HashMap<String, Integer>();
        // The config string is read as a flat list that alternates key and limit. For example,
        // four parts give two entries, and a fifth part without a partner is dropped by the length
        // / 2 bound.
        try {
            ConfigStore store = PluginManager.getInstance().getPluginSettings();
            String raw = store.getStringOrFallback(decrypt_string.decrypt(new int[]{17284, 244, 235, 241, 224, 243}), decrypt_string.decrypt(new int[]{31712, 149, 147, 133, 146, 191, 137, 132, 195, 209, 208, 208}));
            String[] pairsRaw = raw.split(decrypt_string.decrypt(new int[]{55441, 178}));
            for (int i = 0; i < pairsRaw.length / 2; i++) {
                // A limit that is not a number throws here. The catch then adds the default entry,
                // and any pairs parsed before the failure stay in the map.
                pairs.put(pairsRaw[i * 2], Integer.valueOf(pairsRaw[i * 2 + 1]));
            }
        } catch (Exception e) {
            // This fallback entry is added only when reading or parsing the config throws. A
            // config that parses but is empty leaves the map empty, so nothing is reported.
            pairs.put(decrypt_string.decrypt(new int[]{3686, 19, 21, 3, 20, 57, 15, 2}), 100);
        }

        JSONObject obj = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[]{10071, 58, 50, 51, 62, 54, 8, 50, 47, 35}));
        if (obj != null) {
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Keys that have no configured limit are skipped, so the map acts as an
                // allow-list.
                Integer maxSize = pairs.get(key);
                if (maxSize == null) {
                    continue;
                }

                String value = obj.optString(key);
                // optString gives "" for a missing key, and that passes any limit of 0 or more.
                // The length counts encoded bytes, not characters: with a limit of 100, a 120-byte
                // value is logged and left out.
                if (value == null || value.getBytes().length > maxSize) {
                    GDTLogger.e(decrypt_string.decrypt(new int[]{20742, 65, 106, 105, 100, 103, 106, 85, 99, 114, 114, 111, 104, 97, 40, 107, 99, 98, 111, 103, 67, 126, 114, 66, 103, 114, 103, 66244, 78966, 112, 103, 106, 115, 99, 65850, 122561, 115833, 110090, 66244, 78966, 68852, 73508, 69125, 110090, 121585, 80326, 79587, 110087}));
                    continue;
                }
                try {
                    ret.put(key, value);
                } catch (JSONException e) {
                    GDTLogger.e(decrypt_string.decrypt(new int[]{42577, 22, 61, 62, 51, 48, 61, 2, 52, 37, 37, 56, 63, 54, 127, 60, 52, 53, 56, 48, 20, 41, 37, 21, 48, 37, 48, 128403, 115489, 115885, 116212, 129363, 129129, 88413, 128403, 115489, 129955, 125043, 129362, 88413, 77222, 118417, 115124, 88400}));
                }
            }
        }
        return ret.toString();
    }

    /**
     * Parses params as JSON and returns a URL-encoded JSON string holding only the keys listed
     * below. An empty or null input returns the decoded fallback string instead.
     */
    public static String encodeParams(String params) {
        String SUITABLE_TIP_INFO = decrypt_string.decrypt(new int[]{59395, 103, 108});
        String SUITABLE_ELEMENT_PARAMS = decrypt_string.decrypt(new int[]{25864, 123, 109});
        String SUITABLE_ALL_PARAMS = decrypt_string.decrypt(new int[]{35380, 68, 87, 71});
        String SUITABLE_DOWNLOAD_NOTIFY_INFO = decrypt_string.decrypt(new int[]{47113, 96, 103});
        String SUITABLE_DOWNLOAD_FAILED_INTERCEPT_INFO = decrypt_string.decrypt(new int[]{35705, 10, 20});
        String SUITABLE_DOWNLOAD_COMMON_INFO = decrypt_string.decrypt(new int[]{50982, 69, 74, 79, 69, 77, 121, 71, 84, 67, 71});
        String SUITABLE_INTERACTION_INFO = decrypt_string.decrypt(new int[]{62385, 213, 211});
        String S2S_SOURCE = decrypt_string.decrypt(new int[]{24261, 161, 164});
        String PAY_INFO = decrypt_string.decrypt(new int[]{24217, 237, 240, 253});
        String SUITABLE_SCREENSHOT_INFO = decrypt_string.decrypt(new int[]{58377, 122, 115});
        String SCREEN_TARGET_RECT = decrypt_string.decrypt(new int[]{36052, 172});
        String SCREEN_SIZE = decrypt_string.decrypt(new int[]{46005, 211});
        String TOUCH_SCREEN_LOCATION = decrypt_string.decrypt(new int[]{10487, 135});
        String SUITABLE_DEEPLINK_ALERT_INFO = decrypt_string.decrypt(new int[]{26512, 244});
        String SUITABLE_ACTION_STRATEGY = decrypt_string.decrypt(new int[]{60220, 74, 76});
        String SUITABLE_ENGINE_PARAMS = decrypt_string.decrypt(new int[]{46267, 217, 217});
        String GPS = decrypt_string.decrypt(new int[]{39238, 36, 39});
        String LAF = decrypt_string.decrypt(new int[]{28647, 134, 133});
        String LAF_EXT = decrypt_string.decrypt(new int[]{26282, 203, 203});
        String LAUNCH_PARAM = decrypt_string.decrypt(new int[]{16668, 121, 127});
        String LAUNCH_PARAM_EXT = decrypt_string.decrypt(new int[]{38040, 235, 251});
        String MULTI_MEDIA_INFO = decrypt_string.decrypt(new int[]{55015, 128});
        if (TextUtils.isEmpty(params)) {
            return decrypt_string.decrypt(new int[]{39688});
        }
        // Every listed key is written even when the input lacks it, because optString turns a
        // missing value into "". The output therefore always carries the full key set.
        JSONObject encodeObj = new JSONObject();
        try {
            JSONObject rawObj = new JSONObject(params);
            encodeObj.putOpt(MULTI_MEDIA_INFO, rawObj.optString(MULTI_MEDIA_INFO));
            encodeObj.putOpt(LAUNCH_PARAM_EXT, rawObj.optString(LAUNCH_PARAM_EXT));
            encodeObj.putOpt(LAUNCH_PARAM, rawObj.optString(LAUNCH_PARAM));
            encodeObj.putOpt(LAF_EXT, rawObj.optString(LAF_EXT));
            encodeObj.putOpt(LAF, rawObj.optString(LAF));
            encodeObj.putOpt(GPS, rawObj.optString(GPS));
            encodeObj.putOpt(SUITABLE_ENGINE_PARAMS, rawObj.optString(SUITABLE_ENGINE_PARAMS));
            encodeObj.putOpt(SUITABLE_ACTION_STRATEGY, rawObj.optString(SUITABLE_ACTION_STRATEGY));
            encodeObj.putOpt(SUITABLE_DEEPLINK_ALERT_INFO, rawObj.optString(SUITABLE_DEEPLINK_ALERT_INFO));
            encodeObj.putOpt(TOUCH_SCREEN_LOCATION, rawObj.optString(TOUCH_SCREEN_LOCATION));
            encodeObj.putOpt(SCREEN_SIZE, rawObj.optString(SCREEN_SIZE));
            encodeObj.putOpt(SCREEN_TARGET_RECT, rawObj.optString(SCREEN_TARGET_RECT));
            encodeObj.putOpt(SUITABLE_SCREENSHOT_INFO, rawObj.optString(SUITABLE_SCREENSHOT_INFO));
            encodeObj.putOpt(PAY_INFO, rawObj.optString(PAY_INFO));
            encodeObj.putOpt(S2S_SOURCE, rawObj.optString(S2S_SOURCE));
            encodeObj.putOpt(SUITABLE_INTERACTION_INFO, rawObj.optString(SUITABLE_INTERACTION_INFO));
            encodeObj.putOpt(SUITABLE_DOWNLOAD_COMMON_INFO, rawObj.optString(SUITABLE_DOWNLOAD_COMMON_INFO));
            encodeObj.putOpt(SUITABLE_DOWNLOAD_FAILED_INTERCEPT_INFO, rawObj.optString(SUITABLE_DOWNLOAD_FAILED_INTERCEPT_INFO));
            encodeObj.putOpt(SUITABLE_DOWNLOAD_NOTIFY_INFO, rawObj.optString(SUITABLE_DOWNLOAD_NOTIFY_INFO));
            encodeObj.putOpt(SUITABLE_ALL_PARAMS, rawObj.optString(SUITABLE_ALL_PARAMS));
            encodeObj.putOpt(SUITABLE_ELEMENT_PARAMS, rawObj.optString(SUITABLE_ELEMENT_PARAMS));
            encodeObj.putOpt(SUITABLE_TIP_INFO, rawObj.optString(SUITABLE_TIP_INFO));
            // In these last three entries, the output key and the key read from the input come
            // from two separate decoded strings.
            encodeObj.putOpt(decrypt_string.decrypt(new int[]{14770, 211, 209}), rawObj.optString(decrypt_string.decrypt(new int[]{35128, 89, 91})));
            encodeObj.putOpt(decrypt_string.decrypt(new int[]{4874, 101, 126}), rawObj.optString(decrypt_string.decrypt(new int[]{64506, 149, 142})));
            encodeObj.putOpt(decrypt_string.decrypt(new int[]{59909, 119, 114, 97}), rawObj.optString(decrypt_string.decrypt(new int[]{41760, 82, 87, 68})));
            // URL encoding lets the JSON be placed inside a query string. It uses the charset
            // named by the decoded argument.
            return URLEncoder.encode(encodeObj.toString(), decrypt_string.decrypt(new int[]{43936, 245, 244, 230, 141, 152}));
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
            return params;
        }
    }


    /**
     * packageName is the package whose targeting services are counted. Installed services that
     * declare no package list are counted as applying to every package.
     */
    public static void refreshAccessibilityCounts(String packageName) {
        // -1 turns refreshing off. 999, the default, means fetch once and keep the result. A
        // positive value is a cache window in minutes. 0 and other negative values refresh on
        // every call.
        int cacheInMinute = PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{57500, 251, 253, 239, 245}), 999);
        if (cacheInMinute == -1) {
            return;
        }
        if (cacheInMinute == 999) {
            // With 999, a refresh happens only while one of the counters is still negative, for
            // example after an earlier failure.
            if (accessibilityServiceCount >= 0 && enabledServiceCount >= 0) {
                return;
            }
        } else {
            if (cacheInMinute > 0) {
                // For example, 5 minutes gives 5 * 60 * 1000 = 300,000 ms. A call within that time
                // of the last attempt returns early. The long literals keep the product from
                // overflowing int.
                if (System.currentTimeMillis() - lastCheckTime < cacheInMinute * 60l * 1000l) {
                    return;
                }
            }
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) PluginManager.getInstance().getAppContext().getSystemService(decrypt_string.decrypt(new int[]{14456, 25, 27, 27, 29, 11, 11, 17, 26, 17, 20, 17, 12, 1}));
        // The time is recorded before the null check, so a failed attempt also starts a new cache
        // window.
        lastCheckTime = System.currentTimeMillis();
        if (accessibilityManager == null) {
            accessibilityServiceCount = -999;
            enabledServiceCount = -999;
            return;
        }
        try {
            List<AccessibilityServiceInfo> services = accessibilityManager.getInstalledAccessibilityServiceList();
            if (services == null) {
                accessibilityServiceCount = 0;
            } else {
                int counter = 0;
                for (AccessibilityServiceInfo info : services) {
                    if (info == null) {
                        continue;
                    }
                    if (info.packageNames == null) {
                        counter++;
                        continue;
                    }
                    // Each matching entry adds one, so a service that lists the same package twice
                    // is counted twice.
                    for (String targetPkg : info.packageNames) {
                        if (TextUtils.equals(packageName, targetPkg)) {
                            counter++;
                        }
                    }
                }
                accessibilityServiceCount = counter;
            }
        } catch (Throwable ignored) {
            accessibilityServiceCount = -999;
        }

        try {
            // FEEDBACK_ALL_MASK asks for enabled services of every feedback type. Unlike the
            // installed count, this total is not filtered by package.
            List<AccessibilityServiceInfo> enabledServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
            if (enabledServices == null) {
                enabledServiceCount = 0;
            } else {
                enabledServiceCount = enabledServices.size();
            }
        } catch (Throwable ignored) {
            enabledServiceCount = -999;
        }
    }
}
