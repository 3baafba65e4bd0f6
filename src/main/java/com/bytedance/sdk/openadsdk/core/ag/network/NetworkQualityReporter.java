/*
 * Measures network quality for the current connection and records and reports the result.
 * checkAndReport throttles calls and reads the probe settings, then passes them to runProbe.
 * runProbe picks the Wi-Fi or cellular target and calls measure, which turns latency and packet
 * loss into a level and sends a probe event. reportQuality then stores that level under an
 * hour-of-day slot key, both in the named cache and in a JSON history held by SettingsStore, and
 * sends a change event that includes the previous level. lastReportTime and running are the only
 * state kept between calls.
 */
package com.bytedance.sdk.openadsdk.core.ag.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.net.util.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.openadsdk.core.monitor.BaseManager;
import com.bytedance.sdk.openadsdk.core.monitor.CounterStore;
import com.bytedance.sdk.openadsdk.core.monitor.AdResult;
import com.bytedance.sdk.openadsdk.core.diagnostics.it.DeviceInfoReporter;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.common.decrypt_string;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkQualityReporter extends BaseManager implements CounterStore {

    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread an
     * instance that is only partly built.
     */
    private static volatile NetworkQualityReporter instance;

    /**
     * Set only after a probe yields a real level, so probes that fail do not hold back the next
     * attempt.
     */
    private long lastReportTime;

    private AtomicBoolean running = new AtomicBoolean(false);

    private NetworkQualityReporter() {
    }

    public static NetworkQualityReporter getInstance() {
        if (instance == null) {
            synchronized (NetworkQualityReporter.class) {
                if (instance == null) {
                    instance = new NetworkQualityReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Probes the first configured target for the current connection type (Wi-Fi or cellular)
     * and reports the resulting quality level.
     */
    public void runProbe(JSONObject config) {
        // level stays -1 in several cases: no Wi-Fi or cellular connection, an empty or missing
        // target list, or a JSONException. reportQuality ignores -1, so none of these cases stores
        // anything.
        if (config != null) {
            int level = -1;
            boolean isWifi = DeviceUtils2.isWifi(AppContext.getContext());
            String timeoutKey = decrypt_string.decrypt(new int[]{12660, 0, 29, 25, 17, 27, 1, 0});
            String countKey = decrypt_string.decrypt(new int[]{24436, 23, 27, 1, 26, 0});
            String hostKey = decrypt_string.decrypt(new int[]{57793, 181, 160, 179, 166, 164, 181});
            String targetsKey = decrypt_string.decrypt(new int[]{45289, 154, 157, 140, 153, 154});
            String tag = decrypt_string.decrypt(new int[]{50654, 144, 187, 170, 141, 170, 191, 170, 187, 141, 170, 172, 191, 170, 187, 185, 167});
            if (isWifi) {
                try {
                    JSONObject wifiConfig = config.optJSONObject(decrypt_string.decrypt(new int[]{20725, 130, 156, 147, 156}));
                    // When the Wi-Fi section is missing, the method returns before reportQuality
                    // is called.
                    if (wifiConfig == null) {
                        return;
                    }
                    JSONArray targets = wifiConfig.optJSONArray(targetsKey);
                    if (targets != null && targets.length() > 0) {
                        // Only the first target is probed, and any further entries are ignored.
                        JSONObject target = targets.getJSONObject(0);
                        String host = target.getString(hostKey);
                        int count = target.getInt(countKey);
                        // The configured timeout is in seconds, so a value of 3 becomes 3000 ms.
                        int timeoutMs = target.getInt(timeoutKey) * 1000;
                        WifiInfo wifiInfo = DeviceInfo.getWifiInfo();
                        // This default network id is used when DeviceInfo returns no WifiInfo.
                        // Otherwise the access point's BSSID replaces it.
                        String bssid = decrypt_string.decrypt(new int[]{16196});
                        if (wifiInfo != null) {
                            bssid = wifiInfo.getBSSID();
                        }
                        // The network id is a fixed decoded prefix followed by the BSSID. It is
                        // sent only in the probe event and does not affect the level.
                        level = measure(host, 2, count, timeoutMs, decrypt_string.decrypt(new int[]{54943, 232, 246, 249, 246, 192}) + bssid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(tag, decrypt_string.decrypt(new int[]{58784, 199, 197, 212, 128, 206, 197, 212, 128, 211, 212, 193, 212, 197, 128, 215, 201, 198, 201, 128, 198, 193, 201, 204, 197, 196, 154, 128}) + e.getMessage());
                }
            } else if (DeviceUtils2.isCellular(AppContext.getContext()) || DeviceUtils2.isCellularOther(AppContext.getContext())) {
                try {
                    JSONObject cellularConfig = config.optJSONObject(decrypt_string.decrypt(new int[]{778, 105, 111, 102, 102, 127, 102, 107, 120}));
                    if (cellularConfig == null) {
                        return;
                    }
                    JSONArray targets = cellularConfig.optJSONArray(targetsKey);
                    if (targets != null && targets.length() > 0) {
                        JSONObject target = targets.getJSONObject(0);
                        // For cellular, the network id is the network type name joined to the
                        // cellular identifier. Timeout and target handling match the Wi-Fi branch.
                        level = measure(target.getString(hostKey), 2, target.getInt(countKey), target.getInt(timeoutKey) * 1000, DeviceUtils2.getNetworkTypeName(AppContext.getContext()) + DeviceInfo.getCellularIdentifier());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e(tag, decrypt_string.decrypt(new int[]{21657, 254, 252, 237, 185, 247, 252, 237, 185, 234, 237, 248, 237, 252, 185, 244, 246, 251, 240, 245, 252, 185, 255, 248, 240, 245, 252, 253, 163, 185}) + e.getMessage());
                }
            }
            reportQuality(level);
        }
    }

    @Override
    public String getValue(String key) {
        // Reads the value cached for the current hour slot, using the cache named by getName, and
        // falls back to a decoded default.
        return CacheFactory.get(getName()).getString(getTimeSlotKey(), decrypt_string.decrypt(new int[]{65102}));
    }

    @Override
    public void putValue(String key, String value) {
        CacheFactory.get(getName()).putString(key, value);
    }

    /**
     * Key for the current hour of day, distinguished by connection type.
     */
    public static String getTimeSlotKey() {
        // Field 11 is Calendar.HOUR_OF_DAY, so there are 24 slots (0–23) for each connection type.
        // The suffix differs for Wi-Fi and non-Wi-Fi, so the same hour yields two separate keys.
        int hour = Calendar.getInstance().get(11);
        String suffix = DeviceUtils2.isWifi(AppContext.getContext()) ? decrypt_string.decrypt(new int[]{48143, 120})
                : decrypt_string.decrypt(new int[]{49564, 255});
        return decrypt_string.decrypt(new int[]{27930, 107, 69}) + hour + suffix;
    }

    private void reportQuality(int level) {
        String tag = decrypt_string.decrypt(new int[]{5617, 191, 148, 133, 162, 133, 144, 133, 148, 162, 133, 131, 144, 133, 148, 150, 136});
        if (level != -1) {
            this.lastReportTime = System.currentTimeMillis();
            String slotKey = getTimeSlotKey();
            // The level goes into the cache before the try block. It stays there even if the
            // history update below fails.
            putValue(slotKey, String.valueOf(level));
            try {
                String stored = SettingsStore.getInstance().getLaunchToken();
                JSONObject history;
                if (TextUtils.isEmpty(stored)) {
                    history = new JSONObject();
                } else {
                    // Stored text that is not valid JSON throws here. The catch then skips the
                    // history update and the event, but the cached level from above remains.
                    history = new JSONObject(stored);
                }
                // Read before the put on the next line, so it holds the earlier level for this
                // slot, or -1 if the slot has none. For example, a stored 2 and a new 0 gives
                // previous 2 and level 0.
                int previousLevel = history.optInt(slotKey, -1);
                history.put(slotKey, level);
                SettingsStore.getInstance().setLaunchToken(history.toString());
                JSONObject event = new JSONObject();
                event.put(decrypt_string.decrypt(new int[]{13258, 190, 163, 167, 175}), slotKey);
                event.put(decrypt_string.decrypt(new int[]{26111, 145, 154, 136, 174, 139, 134}), level);
                event.put(decrypt_string.decrypt(new int[]{5137, 126, 125, 117, 64, 101, 104}), previousLevel);
                event.put(decrypt_string.decrypt(new int[]{10451, 160, 163, 191, 129, 182, 180, 186, 188, 189}), DeviceInfoReporter.isRecentlyRun());
                Log.d(tag, decrypt_string.decrypt(new int[]{45360, 69, 64, 84, 81, 68, 85, 126, 85, 68, 97, 69, 81, 92, 89, 68, 73, 10, 16, 94, 85, 71, 97, 68, 73, 10, 16}) + level + decrypt_string.decrypt(new int[]{16770, 162, 237, 238, 230, 211, 246, 251, 184, 162}) + previousLevel);
                // Sent on every valid probe, even when the level is the same as the previous one.
                EventReporter2.getInstance().sendLevelChange(event);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(tag, decrypt_string.decrypt(new int[]{27234, 23, 18, 6, 3, 22, 7, 44, 7, 22, 51, 23, 3, 14, 11, 22, 27, 66, 4, 3, 11, 14, 7, 6, 88, 66}) + e.getMessage());
            }
        }
    }

    /**
     * Measures the host and maps latency and loss to a quality level:
     * 0 fast, 1 slow, 2 lossy, 3 slow and lossy, 4 otherwise.
     */
    private int measure(String host, int type, int count, int timeoutMs, String networkId) {
        int level;
        String tag = decrypt_string.decrypt(new int[]{4716, 34, 9, 24, 63, 24, 13, 24, 9, 63, 24, 30, 13, 24, 9, 11, 21});
        // Both measurements use the same host, count and timeout. Only the latency call receives
        // the type argument, which runProbe always sets to 2.
        int latency = NetworkUtils.parseIntFromCommand(host, type, count, timeoutMs);
        float lossRate = NetworkUtils.parseFloatFromCommand(host, count, timeoutMs);
        // Worked cases: latency 30 gives 0. Latency 70 gives 4 with no loss and 2 with any loss.
        // Latency 120 gives 1 with no loss and 3 with any loss. A latency of 0 or less is handled
        // like the 50–99 range, so it gives 4 or 2.
        if (latency <= 0 || latency >= 50) {
            if (latency >= 100) {
                level = lossRate > 0.0f ? 3 : 1;
            } else if (lossRate > 0.0f) {
                level = 2;
            } else {
                level = 4;
            }
        } else {
            level = 0;
        }
        // Records the network id, level, latency, loss rate and slot key so that each probe can be
        // traced separately from level changes.
        JSONObject result = new JSONObject();
        try {
            result.put(decrypt_string.decrypt(new int[]{54681, 240, 253, 252, 247, 237, 240, 255, 240, 252, 235}), networkId);
            result.put(decrypt_string.decrypt(new int[]{31920, 222, 213, 196, 199, 223, 194, 219, 239, 193, 197, 209, 220, 217, 196, 201}), level);
            result.put(decrypt_string.decrypt(new int[]{843, 57, 63, 63}), latency);
            result.put(decrypt_string.decrypt(new int[]{17844, 216, 219, 199, 192}), lossRate);
            String slotKey = getTimeSlotKey();
            result.put(decrypt_string.decrypt(new int[]{17185, 85, 72, 76, 68, 123, 78, 79, 68}), slotKey);
            Log.d(tag, decrypt_string.decrypt(new int[]{35412, 51, 49, 32, 26, 49, 32, 35, 59, 38, 63, 7, 32, 53, 32, 49, 116}) + result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(tag, decrypt_string.decrypt(new int[]{51545, 62, 60, 45, 23, 60, 45, 46, 54, 43, 50, 10, 45, 56, 45, 60, 121, 63, 56, 48, 53, 60, 61}) + e.getMessage());
        }
        // Sent even when a put above failed, so the event may then carry only the fields added
        // before the exception.
        EventReporter2.getInstance().sendProbeResult(result);
        return level;
    }

    /**
     * Runs a probe from the settings at most once a minute and never concurrently.
     */
    public void checkAndReport() {
        // The one-minute gap is counted from the last successful report. For example, with a
        // report at t=0, a call at 59,999 ms does nothing and a call at 60,000 ms probes again.
        if (System.currentTimeMillis() - this.lastReportTime >= 60000 && this.running != null && !this.running.get()) {
            this.running.set(true);
            try {
                // The settings are read on each call, so turning off the probe flag stops later
                // probes without any other change.
                if (AppContext.getSettings().isNetworkProbeEnabled()) {
                    runProbe(AppContext.getSettings().getNetworkProbeConfig());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                Log.e(decrypt_string.decrypt(new int[]{62153, 135, 172, 189, 154, 189, 168, 189, 172, 154, 189, 187, 168, 189, 172, 174, 176}), decrypt_string.decrypt(new int[]{14591, 141, 138, 145, 186, 137, 158, 147, 138, 158, 139, 154, 171, 158, 140, 148, 223, 153, 158, 150, 147, 154, 155}) + e.getMessage());
            }
            // Cleared after the try/catch rather than inside it. Because every Throwable is
            // caught, the flag is always reset and later calls are not blocked.
            this.running.set(false);
        }
    }

    @Override
    public JSONObject getReportData(Context context) {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getName() {
        // This name selects the CacheFactory store that getValue and putValue use. Changing it
        // would leave levels stored under the old name unread.
        return decrypt_string.decrypt(new int[]{52113, 255, 244, 229, 230, 254, 227, 250});
    }

    @Override
    public void onResult(int code, AdResult result) {
    }
}
