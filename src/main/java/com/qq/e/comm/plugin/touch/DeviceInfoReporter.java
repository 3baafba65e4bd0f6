/*
 * Decorates another ReportSource by taking the AdResult its delegate builds and writing
 * device-state fields onto it: screen state, brightness, volume, memory, CPU, disk, model, OS
 * version and network status. recordTouch is called for each touch event and fills down/up touch
 * counts and coordinates from a touch config, plus an exposure count from a click config, sending
 * a stat report when the configured index is positive. Several switches are read from plugin
 * settings on first use and kept in static fields, so every instance shares them for the rest of
 * the process.
 */
package com.qq.e.comm.plugin.touch;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.adload2.DeviceInfo;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config2.AdResult;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.TextHelper;

import org.json.JSONObject;

/**
 * Each field with a Boolean wrapper type is null until its setting has been read once; nothing
 * resets them afterwards.
 */
public class DeviceInfoReporter implements ReportSource {
    private static Boolean sessionEnabled;
    private static Boolean advancedInfoEnabled;
    /**
     * Despite its name, this holds the brightness string cached while session mode is on, and it
     * is shared by all instances.
     */
    private static String cachedNetwork;
    private static Boolean touchDebug;
    private static Boolean clickReportEnabled;
    private final ReportSource delegate;
    private final Context context;

    public DeviceInfoReporter(Context context, ReportSource source) {
        // Keeping the application context means the reporter does not hold on to the view's
        // Activity.
        this.context = context.getApplicationContext();
        this.delegate = source;
    }

    @Override
    public AdResult buildReport() {
        // The delegate's object is changed in place and returned, so any field the delegate set
        // stays unless it is overwritten below.
        AdResult info = this.delegate.buildReport();

        info.screenState = String.valueOf(DeviceInfo.getScreenState());

        // A single setting, default 1, drives both flags: 1 turns both on and caches brightness; 2
        // or more rereads brightness on every call; 0 or less omits brightness entirely.
        if (advancedInfoEnabled == null || sessionEnabled == null) {
            int enabled = PluginManager.getInstance().getPluginSettings()
                    .getInt(decrypt_string.decrypt(new int[]{39194, 123, 105, 115, 121, 121}), 1);
            advancedInfoEnabled = enabled > 0;
            sessionEnabled = enabled == 1;
        }

        if (advancedInfoEnabled) {
            String brightness;
            if (sessionEnabled) {
                // String.valueOf never yields an empty string, so after the first read the cached
                // brightness is never refreshed.
                if (TextUtils.isEmpty(cachedNetwork)) {
                    cachedNetwork = String.valueOf(DeviceInfo.getBrightness());
                }
                brightness = cachedNetwork;
            } else {
                brightness = String.valueOf(DeviceInfo.getBrightness());
            }
            info.brightness = brightness;
        }

        info.volume = String.valueOf(DeviceInfo.getVolume());
        // Only the second element of the memory pair is reported.
        info.memory = String.valueOf(DeviceInfo.getMemoryInfo().second);
        info.cpuUsage = String.valueOf(DeviceInfo.getCpuUsage());
        info.diskUsage = String.valueOf(DeviceInfo.getDiskUsage());
        // The test-mode field is always the same constant, whatever the device state.
        info.testMode = decrypt_string.decrypt(new int[]{42479, 221});
        info.model = DeviceInfo.getModel();
        info.systemVersion = DeviceInfo.getSystemVersion();
        info.networkStatus = String.valueOf(DeviceInfo.getNetworkStatus());

        return info;
    }

    public void recordTouch(MotionEvent event, boolean captured, AdResult info, int offsetX, int offsetY) {
        if (event == null || info == null || context == null) {
            return;
        }

        int action = event.getAction();

        // Only DOWN and UP pass this check, so for MOVE or CANCEL neither the touch block nor the
        // click block below runs.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
            return;
        }

        ConfigStore store = PluginManager.getInstance().getPluginSettings();
        // Read once with a default of 0, so touch reporting stays off unless the setting is
        // exactly 1.
        if (touchDebug == null){
            touchDebug = store.getInt(decrypt_string.decrypt(new int[]{51980, 99, 120, 79, 100, 105, 111, 103}), 0) == 1;
        }
        if (touchDebug) {
            // The touch config is only consulted while the device reports that it is charging.
            if (DeviceInfo.isCharging()) {
                JSONObject config = DeviceInfo.getTouchConfig();

                // A missing index key yields -1, which takes the sentinel branch below.
                int idx = config.optInt(decrypt_string.decrypt(new int[]{65115, 63, 58, 47, 58}), -1);
                float x = TextHelper.parseFloatOrDefault(config.optString(
                        decrypt_string.decrypt(new int[]{39727, 64, 73, 73, 92, 74, 91, 87})), 0);
                float y = TextHelper.parseFloatOrDefault(config.optString(
                        decrypt_string.decrypt(new int[]{3555, 140, 133, 133, 144, 134, 151, 154})), 0);

                if (idx >= 0) {
                    int realX;
                    int realY;
                    // Captured events use screen coordinates minus the config offset; others use
                    // view-local coordinates shifted by the caller's offset. For example, with
                    // getX 40, config x 10 and offsetX 100 the result is 130 px, which is then
                    // converted to dp.
                    if (captured) {
                        realX = (int) (event.getRawX() - x);
                        realY = (int) (event.getRawY() - y);
                    } else {
                        realX = (int) (event.getX() - x) + offsetX;
                        realY = (int) (event.getY() - y) + offsetY;
                    }

                    if (action == MotionEvent.ACTION_DOWN) {
                        info.downCount = String.valueOf(idx);
                        info.downX = String.valueOf(DensityUtil2.pxToDp(context, realX));
                        info.downY = String.valueOf(DensityUtil2.pxToDp(context, realY));
                        // An index of 0 still records coordinates but adds no extra text and sends
                        // no stat report.
                        if (idx > 0) {
                            info.downExtra = config.optString(
                                    decrypt_string.decrypt(new int[]{5620, 151, 149, 152, 152, 145, 134}));
                            StatReporter.report(9300003, null, action, new ReportParams2(config));
                        }
                    } else if  (action == MotionEvent.ACTION_UP) {
                        info.upCount = String.valueOf(idx);
                        info.upX = String.valueOf(DensityUtil2.pxToDp(context, realX));
                        info.upY = String.valueOf(DensityUtil2.pxToDp(context, realY));
                        if (idx > 0) {
                            info.upExtra = config.optString(
                                    decrypt_string.decrypt(new int[]{5620, 151, 149, 152, 152, 145, 134}));
                            StatReporter.report(9300003, null, action, new ReportParams2(config));
                        }
                    }
                } else {
                    // A negative index writes -999 for both coordinates, together with the index
                    // itself as the count.
                    if (action == MotionEvent.ACTION_DOWN) {
                        info.downCount = String.valueOf(idx);
                        info.downX = String.valueOf(-999);
                        info.downY = String.valueOf(-999);
                    } else if  (action == MotionEvent.ACTION_UP) {
                        info.upCount = String.valueOf(idx);
                        info.upX = String.valueOf(-999);
                        info.upY = String.valueOf(-999);
                    }

                }
            }
        }

        // Read once, default off. Because this block runs for both DOWN and UP, one tap with a
        // positive index sends the 9300002 report twice.
        if (clickReportEnabled == null) {
            clickReportEnabled = store.getInt(decrypt_string.decrypt(new int[]{60487, 33, 36, 4, 47, 34, 36, 44}), 0) == 1;
        }

        if (clickReportEnabled) {
            JSONObject config = DeviceInfo.getClickConfig();

            int idx = config.optInt(decrypt_string.decrypt(new int[]{65115, 63, 58, 47, 58}), -1);
            info.exposureCount = String.valueOf(idx);
            if (idx > 0) {
                info.exposureExtra = config.optString(
                        decrypt_string.decrypt(new int[]{5620, 151, 149, 152, 152, 145, 134}));
                StatReporter.report(9300002, null, 0, new ReportParams2(config));
            }
        }
    }
}
