/*
 * Static probes of device and process state: free external storage, screen size, the current
 * battery broadcast, keyguard and display power, and whether this app is in the foreground.
 * isAppForeground chains several checks. Below Lollipop it first asks for the top running task. It
 * then reads a per-pid proc file, with the reader chosen by whether a fixed path exists, and falls
 * back to scanning running processes when an earlier step throws. Feature gating combines a
 * plugin-settings integer with isFeatureEnabled, which needs a global-settings switch set to false
 * and the key's presence in a list cached in blockedPackageList. The two static flags are computed
 * once, at class initialisation.
 */
package com.qq.ads.comm.plugin.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.charset.Charsets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceStateUtil {
    /**
     * Fixed for the life of the class: true only when the plugin setting for this key is 1 (absent
     * counts as 1) and isFeatureEnabled for the same key is false. Because it runs during class
     * initialisation, it can trigger the one-time list load in isInWhitelist.
     */
    private static final boolean primaryFlagEnabled = PluginManager
            .getInstance()
            .getPluginSettings()
            .getInt(decrypt_string.decrypt(new int[] { 38710, 91, 95, 70, 87, 82, 82, 68 }),
                    1) == 1
            && !isFeatureEnabled(decrypt_string.decrypt(new int[] { 38710, 91, 95, 70, 87, 82,
                    82, 68 }));
    /**
     * Same rule as primaryFlagEnabled, applied to a second key and also evaluated once at class
     * load.
     */
    private static final boolean secondaryFlagEnabled = PluginManager
            .getInstance()
            .getPluginSettings()
            .getInt(decrypt_string.decrypt(new int[] { 30637, 218, 196, 221, 204, 201, 201, 223 }),
                    1) == 1
            && !isFeatureEnabled(decrypt_string.decrypt(new int[] { 30637, 218, 196, 221, 204,
                    201, 201, 223 }));
    /**
     * Filled on the first isInWhitelist call that gets past the settings check and never reloaded,
     * so later changes to the plugin setting are not seen.
     */
    private static List<String> blockedPackageList;

    /**
     * Returns free bytes as block size times available blocks, for example 4096 × 1000 =
     * 4,096,000. It returns 0 when the storage state string does not match, when the directory is
     * null or missing, or when anything throws.
     */
    public static long getAvailableExternalSize() {
        long availibleBlocks = 0L;
        long blockSize = 0L;

        String sdcard = decrypt_string.decrypt(new int[] { 2677, 24, 26, 0, 27, 1, 16, 17 });
        try {
            String externalStorageState = Environment.getExternalStorageState();
            if (sdcard.equals(externalStorageState)) {
                File path = Environment.getExternalStorageDirectory();
                if (path != null && path.exists()) {
                    StatFs stat = new StatFs(path.getPath());
                    blockSize = (long) stat.getBlockSize();
                    availibleBlocks = (long) stat.getAvailableBlocks();
                }
            }
        } catch (Throwable e) {
            // Any Throwable is swallowed. If the throw comes between the two StatFs reads, the
            // other factor is still 0, so the product below is 0 rather than a half-read value.
            ;
        }

        availibleBlocks = blockSize * availibleBlocks;
        return availibleBlocks;
    }

    /**
     * Builds a proc path from the pid and reads it whole. It returns true only when neither of two
     * marker substrings appears in the text. A missing file surfaces as IOException from
     * readFileToString, and empty content is turned into one here, so the caller can fall back to
     * another check.
     */
    private static boolean isProcessRestricted(int pid) throws IOException {
        String procPath = String.format(
                decrypt_string.decrypt(new int[] { 29760, 111, 48, 50, 47, 35, 111, 101, 36, 111,
                        35, 39, 50, 47, 53, 48 }), new Object[] { Integer.valueOf(pid) });
        String statusInfo = readFileToString(procPath);
        Logger2.log(decrypt_string.decrypt(new int[] { 25124, 67, 64, 80, 123, 80, 69, 67, 123,
                84 }), decrypt_string.decrypt(new int[] { 43909, 230, 237, 224, 230, 238, 195,
                234, 247, 224, 226, 247, 234, 240, 235, 225, 208, 246, 224, 198, 194, 247, 234,
                240, 245, 165, 191, 165, 230, 226, 247, 234, 240, 245, 165, 184, 165, 160, 246,
                165 }), new Object[] { statusInfo });
        if (TextUtils.isEmpty(statusInfo)) {
            throw new IOException(decrypt_string.decrypt(new int[] { 38409, 71, 102, 41, 106, 102,
                    103, 125, 108, 103, 125 }));
        }
        return !statusInfo.contains(decrypt_string.decrypt(new int[] { 39525, 7, 2, 58, 11, 10,
                11, 58, 12, 11, 17, 0, 23, 4, 6, 17, 12, 19, 0 }))
                && !statusInfo.contains(decrypt_string.decrypt(new int[] { 30417, 179, 176, 178,
                        186, 182, 163, 190, 164, 191, 181 }));
    }

    /**
     * True when some running process has IMPORTANCE_FOREGROUND and a processName exactly equal to
     * the package name, so secondary processes whose names carry a suffix never match. Returns
     * false for a null context and for a null or empty process list.
     */
    private static boolean hasForegroundProcess(Context context) {
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(decrypt_string.decrypt(new int[] { 8170, 139, 137, 158,
                            131, 156, 131, 158, 147 }));
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses != null && !appProcesses.isEmpty()) {
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && packageName.equals(process.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isConnectivityIntent(Intent intent) {
        if (intent != null) {
            // The default of -1 means an intent without this extra never matches. Only the values
            // 2 and 5 return true.
            int networkType = intent.getIntExtra(decrypt_string.decrypt(new int[] { 35249, 194,
                    197, 208, 197, 196, 194 }), -1);
            if ((networkType == 2) || (networkType == 5)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when global settings hold the named object and that object's entry for this key is
     * explicitly false. A missing entry defaults to true, so it yields false, as does a missing
     * object.
     */
    private static boolean isSettingEnabled(String device) {
        JSONObject switches = GlobalSetting.getSettings().optJSONObject(decrypt_string.decrypt(new int[] { 27560, 201, 207, 218, 205, 205, 247, 216, 218, 193, 222, 201, 203, 209 }));
        return (switches != null) && (!switches.optBoolean(device, true));
    }

    public static Pair<Integer, Integer> getScreenSize() {
        PluginManager pm = PluginManager.getInstance();
        Context context = pm.getAppContext();
        // Runs against the plugin's app context. On API 17 and above, getRealMetrics reports the
        // full display including areas covered by system bars, while older versions report only
        // the usable area.
        Display display = ((WindowManager) context.getSystemService(decrypt_string.decrypt(new int[] {
                63138, 213, 203, 204, 198, 205, 213 }))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(displayMetrics);
        } else {
            display.getMetrics(displayMetrics);
        }
        // The pair is ordered height first, then width, so callers must read first as height.
        return new Pair<>(Integer.valueOf(displayMetrics.heightPixels), Integer
                .valueOf(displayMetrics.widthPixels));
    }

    /**
     * Reads the per-pid proc file and splits it on a separator. It needs at least 41 fields and
     * parses index 40, returning false only when that field is 0. For example, 41 fields with "0"
     * at index 40 gives false, and 40 fields throws IOException. A non-numeric field throws
     * NumberFormatException, which is not an IOException.
     */
    private static boolean checkPidFlag(int pid) throws IOException {
        String procPath = String.format(
                decrypt_string.decrypt(new int[] { 8531, 124, 35, 33, 60, 48, 124, 118, 55, 124,
                        32, 39, 50, 39 }), new Object[] { Integer.valueOf(pid) });

        String statInfo = readFileToString(procPath);

        Logger2.log(decrypt_string.decrypt(new int[] { 22715, 220, 223, 207, 228, 207, 218, 220,
                228, 203 }), decrypt_string.decrypt(new int[] { 61990, 69, 78, 67, 69, 77, 96, 73,
                84, 67, 65, 84, 73, 83, 72, 66, 115, 85, 67, 117, 82, 71, 82, 6, 28, 6, 85, 82, 71,
                82, 6, 27, 6, 3, 85, 6 }), new Object[] { statInfo });
        if (TextUtils.isEmpty(statInfo)) {
            throw new IOException(decrypt_string.decrypt(new int[] { 52087, 57, 24, 87, 20, 24, 25,
                    3, 18, 25, 3 }));
        }

        boolean isBackground = true;

        String[] items = statInfo.split(decrypt_string.decrypt(new int[] { 48857, 133, 170, 242 }));
        if ((items == null) || (items.length <= 40)) {
            throw new IOException(decrypt_string.decrypt(new int[] { 23002, 147, 180, 172, 187,
                    182, 179, 190, 250, 188, 181, 168, 183, 187, 174, 246, 180, 181, 250, 183, 187,
                    174, 185, 178, 250, 169, 174, 187, 174, 175, 169 }));
        }
        // Index 40 is the 41st field, hence the length check above must exceed 40.
        int procState = Integer.parseInt(items[40]);
        if (procState == 0) {
            isBackground = false;
        }

        return isBackground;
    }

    /**
     * Fetches at most one running task and compares its top activity's package with this app's
     * package. It throws IllegalStateException for a null context or an empty task list. A null
     * top activity gives false. A SecurityException from getRunningTasks reaches the caller.
     */
    private static boolean isTopActivityOwnApp(Context context) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[] { 64030, 125, 113,
                    112, 106, 123, 102, 106, 62, 119, 109, 62, 112, 107, 114, 114 }));
        }
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(decrypt_string.decrypt(new int[] { 53171, 210, 208, 199, 218,
                        197, 218, 199, 202 }));
        String appPkg = context.getPackageName();
        String topActivityPkg = null;
        ComponentName componentInfo = null;
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if ((list != null) && (!list.isEmpty())) {
            ActivityManager.RunningTaskInfo runningTaskInfo = list.get(0);
            componentInfo = runningTaskInfo.topActivity;
            if (componentInfo != null) {
                topActivityPkg = componentInfo.getPackageName();
            }
        } else {
            throw new IllegalStateException(decrypt_string.decrypt(new int[] { 59612, 168, 189,
                    175, 183, 175, 252, 181, 175, 252, 185, 177, 172, 168, 165 }));
        }

        return (componentInfo != null) && (appPkg.equals(topActivityPkg));
    }

    public static boolean isNetworkStateIntent(Intent intent) {
        if (intent != null) {
            // Missing extra gives -1 and thus false. Only the values 1 and 2 return true.
            int networkType = intent.getIntExtra(decrypt_string.decrypt(new int[] { 48982, 38, 58,
                    35, 49, 49, 51, 50 }), -1);
            if ((networkType == 2) || (networkType == 1)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFeatureEnabled(String whiteFlag) {
        // The && short-circuits, so the list in isInWhitelist is built only after the settings
        // switch check passes.
        return (isSettingEnabled(whiteFlag)) && (isInWhitelist(whiteFlag));
    }

    /**
     * Registering a null receiver returns the current sticky broadcast for the filter without
     * keeping a registration. The result is null for a null context, when no such broadcast
     * exists, or when registration throws.
     */
    public static Intent getBatteryIntent(Context context) {
        Intent batteryIntent = null;
        if (context != null) {
            String intentKey = decrypt_string.decrypt(new int[] { 22038, 119, 120, 114, 100, 121,
                    127, 114, 56, 127, 120, 98, 115, 120, 98, 56, 119, 117, 98, 127, 121, 120, 56,
                    84, 87, 66, 66, 83, 68, 79, 73, 85, 94, 87, 88, 81, 83, 82 });
            try {
                batteryIntent = context.registerReceiver(null, new IntentFilter(intentKey));
            } catch (Exception e) {
            }
        }
        return batteryIntent;
    }

    public static String getAdvertiserId() {
        return (String) gdtadv.getobjresult(390, 1);
    }

    // Formats a little-endian int as four dot-joined bytes
    private static String formatIpAddress(int ipAddress) {
        // The lowest byte comes first. For example, 0x0100A8C0 yields 192, 168, 0, 1 in that
        // order, joined by the same separator string. The & 0xFF mask keeps the sign-extending >>
        // 24 from producing a negative last byte.
        return (ipAddress & 0xFF) + decrypt_string.decrypt(new int[] { 31233, 47 }) + (ipAddress >> 8 & 0xFF)
                + decrypt_string.decrypt(new int[] { 31233, 47 }) + (ipAddress >> 16 & 0xFF)
                + decrypt_string.decrypt(new int[] { 31233, 47 }) + (ipAddress >> 24 & 0xFF);
    }

    /**
     * On first use it reads a plugin setting, or a built-in default when the setting is absent,
     * splits it on a separator and caches the result. The match is exact and case-sensitive.
     */
    private static boolean isInWhitelist(String s) {
        if (blockedPackageList == null) {
            String blacklist = PluginManager
                    .getInstance()
                    .getPluginSettings()
                    .getStringOrFallback(
                            decrypt_string.decrypt(new int[] { 65053, 114, 123, 113, 105 }),
                            decrypt_string.decrypt(new int[] { 65286, 98, 99, 112, 111, 101, 99,
                                    89, 111, 98, 42, 103, 104, 98, 116, 105, 111, 98, 89, 111, 98,
                                    42, 100, 117, 117, 111, 98, 42, 117, 117, 111, 98, 42, 101, 99,
                                    106, 106, 89, 111, 98, 42, 107, 103, 101, 89, 103, 98, 98, 116,
                                    99, 117, 117, 42, 114, 103, 111, 98, 42, 105, 103, 111, 98, 42,
                                    104, 99, 114, 105, 118, 42, 107, 111, 118, 103, 98, 98, 116,
                                    42, 113, 111, 118, 103, 98, 98, 116, 42, 101, 103, 99, 117 }));

            String[] items = blacklist
                    .split(decrypt_string.decrypt(new int[] { 44729, 149 }));
            // split drops trailing empty strings, so a value made only of separators gives zero
            // items and an empty list. The list from Arrays.asList is fixed-size and is only ever
            // queried.
            blockedPackageList = (items.length > 0) ? Arrays.asList(items)
                    : new ArrayList<String>();
        }

        return blockedPackageList.contains(s);
    }

    private static String getSecondaryId() {
        return (String) gdtadv.getobjresult(391, 1);
    }

    /**
     * Joins the file's lines. The initial value of newLine goes before the first line and a second
     * separator before each later line, so the result never ends with a trailing separator. An
     * empty file yields an empty string, which both proc readers treat as an error.
     */
    private static String readFileToString(String filePath) throws IOException {
        StringBuilder builder;
        BufferedReader reader = null;
        try {
            builder = new StringBuilder();
            String newLine = decrypt_string.decrypt(new int[] { 13415 });
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath),
                    Charsets.charset));
            String line;
            for (line = reader.readLine(); line != null; line = reader.readLine()) {
                builder.append(newLine);
                builder.append(line);
                newLine = decrypt_string.decrypt(new int[] { 48300, 166 });
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return builder.toString();
    }

    public static boolean isAppForeground(Context context) {
        // From Lollipop, getRunningTasks is limited to the caller's own tasks, so the task check
        // is used only below that version. Any exception there falls through to the proc-file
        // checks rather than returning.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                return isTopActivityOwnApp(context);
            } catch (SecurityException e) {
                Logger2.log(decrypt_string.decrypt(new int[] { 19872, 206, 207, 128, 208, 197, 210,
                        205, 201, 211, 211, 201, 207, 206, 128, 154, 128, 193, 206, 196, 210, 207,
                        201, 196, 142, 208, 197, 210, 205, 201, 211, 211, 201, 207, 206, 142, 231,
                        229, 244, 255, 244, 225, 243, 235, 243 }), new Object[0]);
            } catch (Exception e) {
                Logger2.log(e.getMessage(), e);
            }
        }
        int pid = android.os.Process.myPid();
        File target = new File(
                decrypt_string.decrypt(new int[] { 51620, 139, 192, 193, 210, 139, 199, 212, 209,
                        199, 208, 200, 139, 208, 197, 215, 207, 215 }));
        // The existence of this fixed path selects which proc reader and which parsing rule to
        // use. An IOException from either one is logged and leads to the process-list scan at the
        // end.
        if (target.exists()) {
            try {
                return isProcessRestricted(pid);
            } catch (IOException e) {
                Logger2.log(decrypt_string.decrypt(new int[] { 32273, 114, 121, 116, 114, 122, 87,
                        126, 99, 116, 118, 99, 126, 100, 127, 117, 68, 98, 116, 82, 86, 99, 126,
                        100, 97, 49, 84, 105, 114, 116, 97, 101, 120, 126, 127 }), new Object[0]);
            }
        } else {
            try {
                return checkPidFlag(pid);
            } catch (IOException e) {
                Logger2.log(decrypt_string.decrypt(new int[] { 11660, 239, 228, 233, 239, 231, 202,
                        227, 254, 233, 235, 254, 227, 249, 226, 232, 217, 255, 233, 223, 248, 237,
                        248, 172, 201, 244, 239, 233, 252, 248, 229, 227, 226 }), new Object[0]);
            }
        }
        return hasForegroundProcess(context);
    }

    /**
     * Examines the main thread's stack and takes the last element, which is the outermost frame
     * where the thread started. It returns true only when that frame's class name equals one fixed
     * string, and false when the stack is null or empty.
     */
    public static boolean isCalledFromInstrumentation() {
        boolean result = false;
        StackTraceElement[] traces = Looper.getMainLooper().getThread().getStackTrace();
        if ((traces != null) && (traces.length > 0)) {
            StackTraceElement topTrace = traces[(traces.length - 1)];
            if (topTrace != null) {
                String clsName = topTrace.getClassName();
                result = decrypt_string.decrypt(new int[] { 58870, 146, 147, 216, 132, 153, 148,
                        128, 216, 151, 152, 146, 132, 153, 159, 146, 216, 142, 134, 153, 133, 147,
                        146, 216, 174, 134, 153, 133, 147, 146, 180, 132, 159, 146, 145, 147 })
                        .equals(clsName);
            }
        }
        return result;
    }

    /**
     * Delegates to inKeyguardRestrictedInputMode. It returns false for a null context, a null
     * manager or any exception.
     */
    public static boolean isKeyguardLocked(Context context) {
        if (context != null) {
            String serviceName = decrypt_string.decrypt(new int[] { 26492, 23, 25, 5, 27, 9, 29,
                    14, 24 });
            try {
                KeyguardManager manager = (KeyguardManager) context
                        .getSystemService(serviceName);
                if (manager != null) {
                    return manager.inKeyguardRestrictedInputMode();
                }
            } catch (Exception localException) {
            }
        }
        return false;
    }

    /**
     * On API 20 and above it returns true only when every display reports STATE_OFF. For example,
     * with two displays and one off, countOff is 1, which is not 2, so the result is false. Null
     * entries are not counted as off.
     */
    public static boolean isScreenOff(Context context) {
        PowerManager powerManager;
        if (context != null) {
            int countOff;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                String serviceName = decrypt_string.decrypt(new int[] { 13970, 246, 251, 225, 226,
                        254, 243, 235 });
                DisplayManager dm = (DisplayManager) context.getSystemService(serviceName);
                if (dm != null) {
                    Display[] displays = null;
                    try {
                        displays = dm.getDisplays();
                    } catch (Exception localException) {
                    }
                    // If the DisplayManager or its display list is missing or empty, execution
                    // drops to the final false without trying PowerManager, which is used only
                    // below API 20.
                    if ((displays != null) && (displays.length > 0)) {
                        countOff = 0;
                        int count = displays.length;
                        for (int index = 0; index < count; index++) {
                            Display display = displays[index];
                            if ((display != null) && (display.getState() == Display.STATE_OFF)) {
                                countOff++;
                            }
                        }
                        if (countOff == displays.length) {
                            return true;
                        }
                        return false;
                    }
                }
            } else {
                String serviceName = decrypt_string.decrypt(new int[] { 20260, 84, 75, 83, 65, 86 });
                powerManager = (PowerManager) context.getSystemService(serviceName);
                if (powerManager != null) {
                    return !powerManager.isScreenOn();
                }
            }
        }
        return false;
    }
}
