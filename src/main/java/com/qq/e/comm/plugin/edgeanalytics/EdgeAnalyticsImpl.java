/*
 * Implements the IEAB callbacks as thin adapters that return strings. The event methods del, it,
 * q, sql, gr and oc delegate to one AnalyticsReporter built from the policy passed in, while ge,
 * gexp and gsm read device, plugin and settings data, and te and tp forward to StatReporter.
 * Arguments and results are strings: JSON arguments are parsed with JsonWrapper on the way in, and
 * numbers and objects become text through String.valueOf or toString on the way out. Most methods
 * also write their argument or result to Logger2.
 */
package com.qq.e.comm.plugin.edgeanalytics;

import android.os.Build;
import android.util.DisplayMetrics;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.comm.plugin.cache3.ReportEvent;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.edgeanalytics.cache.AnalyticsPolicy;
import com.qq.e.comm.plugin.edgeanalytics.cache.AnalyticsReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.settings.SettingsCache;

import org.json.JSONObject;

class EdgeAnalyticsImpl implements IEAB {
    /**
     * The one reporter every event method delegates to; it is created once in the constructor and
     * never replaced.
     */
    private final AnalyticsReporter analyzer;

    EdgeAnalyticsImpl(AnalyticsPolicy analyticsPolicy) {
        this.analyzer = new AnalyticsReporter(analyticsPolicy);
    }

    @Override
    public String del(String ttls, String eventName) {
        // The count from getEventCountByType is returned as decimal text, so 3 becomes "3".
        String result = String.valueOf(this.analyzer.getEventCountByType(ttls , eventName));
        Logger2.log(decrypt_string.decrypt(new int[]{1902, 41, 42, 58, 43, 47, 35, 49, 43, 47, 44}), decrypt_string.decrypt(new int[]{34592, 68, 69, 76, 0, 5, 83}), new Object[]{result});
        return result;
    }

    /**
     * Collects the app version, device id, SDK level, a fixed type value of 2, the plugin key,
     * processor count and loader id into one JSON string. Screen width, height and density are
     * added only when display metrics are available, so the result may lack those three fields.
     */
    @Override
    public String ge() {
        JsonWrapper jo = new JsonWrapper();
        String appVersion = PluginManager.getInstance().getPluginDirectory().appVersion;
        // Each put result is assigned back to jo, so the chain keeps whatever wrapper put returns.
        jo = jo.put(decrypt_string.decrypt(new int[]{5252, 233}), appVersion);
        String deviceId = DeviceUtil.getDeviceId();
        jo = jo.put(decrypt_string.decrypt(new int[]{56636, 79, 74}), deviceId);
        int sdkInt = Build.VERSION.SDK_INT;
        jo = jo.put(decrypt_string.decrypt(new int[]{33123, 12, 21}), sdkInt);
        int sdkType = 2;
        jo = jo.put(decrypt_string.decrypt(new int[]{10857, 6, 26}), sdkType);
        String dtk = PluginManager.getInstance().getPluginInfo().getKey();
        jo = jo.put(decrypt_string.decrypt(new int[]{43211, 170, 187, 175}), dtk);
        int cc = Runtime.getRuntime().availableProcessors();
        jo = jo.put(decrypt_string.decrypt(new int[]{55418, 10, 25}), cc);
        int loader = PluginManager.getInstance().getPluginDirectory().getLoader().getId();
        jo = jo.put(decrypt_string.decrypt(new int[]{4567, 185, 163}), loader);
        DisplayMetrics metric = PluginManager.getInstance().getPluginDirectory().getDisplayMetrics2();
        if (metric != null) {
            int rid = metric.widthPixels;
            jo = jo.put(decrypt_string.decrypt(new int[]{1543, 99, 112}), rid);
            int wpt = metric.heightPixels;
            jo = jo.put(decrypt_string.decrypt(new int[]{63151, 203, 199}), wpt);
            double ppi = metric.density;
            jo = jo.put(decrypt_string.decrypt(new int[]{59469, 41, 62}), ppi);
        }
        return jo.toString();
    }

    @Override
    public String gexp(String name, String defaultValue, String dependPosIds) {
        Logger2.log(decrypt_string.decrypt(new int[]{8146, 149, 150, 134, 151, 147, 159, 141, 151, 147, 144}), decrypt_string.decrypt(new int[]{9527, 80, 82, 79, 71, 23, 18, 68, 27, 18, 68}), new Object[]{name, dependPosIds});
        // dependPosIds is parsed as JSON carrying a flag and an id. The flag must equal exactly 1
        // to take the readString path, and a missing flag reads as 0. A missing id reads as -1, so
        // any id of 0 or less falls back to a fixed string in readString and to the default
        // ConfigSwitch config in readStringForRequest. Example: flag 0 with id 7 reads through
        // ConfigSwitch config 7.
        JSONObject oternal = new JsonWrapper(dependPosIds).getJson();
        boolean update =  oternal.optInt(decrypt_string.decrypt(new int[]{51009, 49, 51, 36, 48})) == 1;
        int id = oternal.optInt(decrypt_string.decrypt(new int[]{60781, 12, 9, 25}), -1);
        String fallback = id > 0 ? String.valueOf(id) : decrypt_string.decrypt(new int[]{682, 235, 250, 250});
        String keyPrefix = decrypt_string.decrypt(new int[]{57366});
        return update ?
                SettingsCache.readString(name, fallback, keyPrefix, defaultValue)
                :
                SettingsCache.readStringForRequest(name, keyPrefix, defaultValue
                ,
                id > 0 ? ConfigSwitch.getInstance().getConfig(id) : ConfigSwitch.getInstance().getConfig());
    }

    @Override
    public String gr(String ttls, String name, String dependPosIds) {
        // With no config for ttls, the name argument itself is returned, so the caller gets a
        // string in both cases.
        JSONObject config = analyzer.getConfig(ttls);
        return config == null ? name : config.toString();
    }

    @Override
    public String gsm(String id, String r) {
        // Looks up id under a fixed one-character key, passes r through as the last argument, and
        // logs the value before returning it.
        String value = PluginManager.getInstance().getPluginSettings().getStringWithKey(id, decrypt_string.decrypt(new int[]{21665}), r);
        Logger2.log(decrypt_string.decrypt(new int[]{40980, 83, 80, 64, 81, 85, 89, 75, 81, 85, 86}), decrypt_string.decrypt(new int[]{42118, 225, 245, 235, 166, 163, 245}), new Object[]{value});
        return value;
    }

    @Override
    public String it(String ttls, String value) {
        // The result of saveEvents is returned as text through String.valueOf, as in del and sql.
        String result = String.valueOf(this.analyzer.saveEvents(ttls, value));
        Logger2.log(decrypt_string.decrypt(new int[]{40842, 205, 206, 222, 207, 203, 199, 213, 207, 203, 200}), decrypt_string.decrypt(new int[]{13092, 77, 80, 4, 1, 87}), new Object[]{result});
        return result;
    }

    @Override
    public void log(String args) {
        Logger2.log(decrypt_string.decrypt(new int[]{51456, 103, 100, 116, 95, 116, 97, 103, 95, 106, 115}), decrypt_string.decrypt(new int[]{5670, 74, 73, 65, 6, 3, 85}), new Object[]{args});
    }

    @Override
    public String oc(String ttls, String eventName, String version) {
        // version is treated as a JSON body and parsed before processConfig sees it, while ttls
        // and eventName pass through unchanged.
        JSONObject response = new JsonWrapper(version).getJson();
        return this.analyzer.processConfig(ttls, eventName, response);
    }

    @Override
    public String q(String ttls) {
        // Logs ttls before the query and the serialized events after it, under the same tag.
        Logger2.log(decrypt_string.decrypt(new int[]{31587, 36, 39, 55, 38, 34, 46, 60, 38, 34, 33}), decrypt_string.decrypt(new int[]{2752, 177, 224, 229, 179}), new Object[]{ttls});
        String events = analyzer.getEvents(ttls).toString();
        Logger2.log(decrypt_string.decrypt(new int[]{31587, 36, 39, 55, 38, 34, 46, 60, 38, 34, 33}), decrypt_string.decrypt(new int[]{52556, 61, 62, 108, 105, 63}), new Object[]{events});
        return events;
    }

    @Override
    public String sql(String ttls) {
        String result = String.valueOf(this.analyzer.getEventCount(ttls));
        Logger2.log(decrypt_string.decrypt(new int[]{54129, 54, 53, 37, 52, 48, 60, 46, 52, 48, 51}), decrypt_string.decrypt(new int[]{59716, 55, 53, 40, 100, 97, 55}), new Object[]{result});
        return result;
    }

    @Override
    public void te(String args) {
        Logger2.log(decrypt_string.decrypt(new int[]{36762, 221, 222, 206, 223, 219, 215, 197, 223, 219, 216}), decrypt_string.decrypt(new int[]{57306, 174, 191, 250, 255, 169}), new Object[]{args});
        // te wraps the argument in ReportEvent and tp wraps it in StatParams; both then go through
        // the same StatReporter.report call.
        StatReporter.report(new ReportEvent(args));
    }

    @Override
    public void tp(String args) {
        Logger2.log(decrypt_string.decrypt(new int[]{42008, 95, 92, 76, 93, 89, 85, 71, 93, 89, 90}), decrypt_string.decrypt(new int[]{24231, 211, 215, 135, 130, 212}), new Object[]{args});
        StatReporter.report(new StatParams(args));
    }
}
