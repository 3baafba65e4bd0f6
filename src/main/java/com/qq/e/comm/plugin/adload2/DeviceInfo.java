package com.qq.e.comm.plugin.adload2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;

import com.qq.ads.comm.plugin.util.DeviceStateUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;

/**
 * The device state that an ad view's report carries (touch.DeviceInfoReporter): screen, brightness,
 * volume, memory, load, storage, system and network, and the touch and click checks that the
 * plugin settings configure. A value that cannot be read is -1.
 */
public class DeviceInfo {
    /** The plugin settings' JSON for the touch check and for the click check. */
    static final String TOUCH_CONFIG_KEY = "touchConfig";
    static final String CLICK_CONFIG_KEY = "clickConfig";

    private static Context context() {
        return PluginManager.getInstance().getAppContext();
    }

    /** 0 when the screen is off, 1 when it is on but locked, 2 when on and unlocked. */
    public static int getScreenState() {
        Context context = context();
        if (DeviceStateUtil.isScreenOff(context)) {
            return 0;
        }
        return DeviceStateUtil.isKeyguardLocked(context) ? 1 : 2;
    }

    /** The system brightness setting, 0 to 255. */
    public static int getBrightness() {
        try {
            return Settings.System.getInt(context().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The media volume, in percent of its maximum. */
    public static int getVolume() {
        try {
            AudioManager audio = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            return max <= 0 ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Total and available memory, in MB. */
    public static Pair<Long, Long> getMemoryInfo() {
        try {
            ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            return new Pair<>(info.totalMem >> 20, info.availMem >> 20);
        } catch (Exception e) {
            return new Pair<>(-1L, -1L);
        }
    }

    /** The CPU time this process has used, in percent of the time since it started. */
    public static int getCpuUsage() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return -1;
        }
        long alive = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        return alive <= 0 ? -1 : (int) (Process.getElapsedCpuTime() * 100 / alive);
    }

    /** The used share of the data partition, in percent. */
    public static int getDiskUsage() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            long total = stat.getTotalBytes();
            return total <= 0 ? -1 : (int) ((total - stat.getAvailableBytes()) * 100 / total);
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getModel() {
        return DeviceUtil.getModel();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The network kind's code (device.ConfigType), 0 with no connection. */
    public static int getNetworkStatus() {
        ConfigType type = NetworkUtils.isNetworkConnected() ? NetworkUtils.getCurrentNetworkType() : null;
        return type == null ? 0 : type.getCode();
    }

    /** Whether the battery is charging or full. */
    public static boolean isCharging() {
        Intent battery = DeviceStateUtil.getBatteryIntent(context());
        if (battery == null) {
            return false;
        }
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /** The touch check's config from the plugin settings; empty when none is set. */
    public static JSONObject getTouchConfig() {
        return readConfig(TOUCH_CONFIG_KEY);
    }

    /** The click check's config from the plugin settings; empty when none is set. */
    public static JSONObject getClickConfig() {
        return readConfig(CLICK_CONFIG_KEY);
    }

    private static JSONObject readConfig(String key) {
        Object value = PluginManager.getInstance().getPluginSettings().getValue(key);
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String) {
            try {
                return new JSONObject((String) value);
            } catch (Exception e) {
                // An unreadable config counts as none.
            }
        }
        return new JSONObject();
    }
}
