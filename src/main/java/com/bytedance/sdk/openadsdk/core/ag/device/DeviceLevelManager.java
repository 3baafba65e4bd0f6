/*
 * Classifies the device into a level from total memory and highest CPU frequency, saves the tiers
 * and the result in a named string store, and reports them; separately it fetches one numeric
 * value from a remote endpoint, sending the device model. refresh is the entry point: each job
 * runs only when its AppContext switch is on and its saved timestamp is missing or at least 180
 * days old. Hardware probing uses ActivityManager memory info or text files, parsed by small
 * byte-level helpers that return -1 on failure, which the tier mappers place in their lowest tier.
 * All persistence goes through getStoredValue and putStoredValue, the CounterStore methods backed
 * by the store named by getStoreName.
 */
package com.bytedance.sdk.openadsdk.core.ag.device;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.cache2.SettingsStore;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.ag.CounterStore;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLevelManager implements CounterStore {

    // 设备等级有效时间（180天）
    private static final long DEVICE_LEVEL_EXPIRY_MS = 180L * 24 * 60 * 60 * 1000;
    
    // 配置有效时间（180天）
    private static final long CONFIG_EXPIRY_MS = 180L * 24 * 60 * 60 * 1000;

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DeviceLevelManager instance;

    public static DeviceLevelManager getInstance() {
        if (instance == null) {
            synchronized (DeviceLevelManager.class) {
                if (instance == null) {
                    instance = new DeviceLevelManager();
                }
            }
        }
        return instance;
    }


    /**
     * The two jobs are independent: either, both or neither may run on a call, and each checks its
     * own switch and its own expiry time.
     */
    public void refresh() {
        if (AppContext.getInstance().isDeviceLevelEnabled() && isDeviceLevelExpired()) {
            updateDeviceLevel();
        }
        if (AppContext.getInstance().isRemoteConfigEnabled() && isConfigExpired()) {
            fetchRemoteConfig();
        }
    }

    private void fetchRemoteConfig() {
        // py is both the field read from the response and the field name used in every stats
        // report here, including the -1 sent on failure.
        String py = decrypt_string.decrypt(new int[]{1478, 181, 165, 169, 180, 163});
        try {
            UrlLoader loader = ConfigHolder.getInstance().getNetClient().newUrlLoader();

            // Request payload: a fixed pair plus Build.MODEL, serialized to JSON and passed
            // through StringCodec.encode before it becomes a query parameter.
            JSONObject device_base_info = new JSONObject();
            device_base_info.put(decrypt_string.decrypt(new int[]{52686, 161, 189}),
                    decrypt_string.decrypt(new int[]{50851, 194, 205, 199, 209, 204, 202, 199}));
            device_base_info.put(decrypt_string.decrypt(new int[]{50753, 37, 36, 55, 40, 34, 36, 30, 44, 46, 37, 36,
                    45}), Build.MODEL);

            Uri.Builder builder = Uri.parse(AdUtils2.buildTrackingUrl(decrypt_string.decrypt(new int[]{40930, 205, 131,
                    146, 139, 205, 131, 134, 205, 151, 140, 139, 141, 140, 205, 145, 134, 137, 205, 134, 135, 148, 139,
                    129, 135, 189, 145, 129, 141, 144, 135}))).buildUpon()
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{61, 84, 78, 98, 95, 84, 89, 89, 84, 83, 90}),
                            decrypt_string.decrypt(new int[]{34811, 202}))
                    .appendQueryParameter(decrypt_string.decrypt(new int[]{37967, 42, 55, 59, 61, 46}),
                            com.bytedance.sdk.component.utils.StringCodec.encode(device_base_info.toString()));

            loader.setUrl(builder.toString());
            // A null or unsuccessful response stores nothing and reports nothing; only a thrown
            // exception leads to the -1 report below.
            DownloadResponse response = loader.execute();
            if (response != null) {
                if (response.isSuccess()) {
                    JSONObject responseJson = new JSONObject(response.getBody());
                    int code = responseJson.optInt(decrypt_string.decrypt(new int[]{48062, 221, 209, 218, 219}));
                    // A code other than 200 stores -1.0 under the same key as the value below and
                    // returns before any time is written, so this attempt leaves the saved time
                    // unchanged.
                    if (code != 200) {
                        putStoredValue(decrypt_string.decrypt(new int[]{4252, 254, 229, 232, 249, 254, 249, 242, 255,
                                244, 195, 234, 253, 240, 233, 249}), String.valueOf(-1.0f));
                        return;
                    }
                    // optDouble yields NaN when the field is absent, and that NaN is then stored
                    // and reported as it is.
                    double value = responseJson.optDouble(py);
                    // The time is written before the value, so a successful parse sets both.
                    putStoredValue(decrypt_string.decrypt(new int[]{15110, 100, 127, 114, 99, 100, 99, 104, 101, 110,
                            89, 115, 118, 98, 103, 114, 99, 89, 114, 111, 107, 99}),
                            String.valueOf(System.currentTimeMillis()));
                    putStoredValue(decrypt_string.decrypt(new int[]{4252, 254, 229, 232, 249, 254, 249, 242, 255, 244,
                            195, 234, 253, 240, 233, 249}), String.valueOf(value));
                    JSONObject stats = new JSONObject();
                    stats.put(py, value);
                    EventReporter2.getInstance().reportSettingsJson(stats);
                }
            }
        } catch (Exception e) {
            // Any failure in building the request, executing it or parsing the body ends here and
            // reports py as -1 without touching the store.
            e.printStackTrace();
            JSONObject stats = new JSONObject();
            try {
                stats.put(py, -1);
                EventReporter2.getInstance().reportSettingsJson(stats);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns the combined level, after storing both tiers, a timestamp and the level, and
     * reporting them.
     */
    private int updateDeviceLevel() {
        int memoryLevel = getMemoryLevel(AppContext.getContext());
        int cpuLevel = getCpuLevel();
        int yjValue = -1000;

        // Combines the memory and CPU tiers into one device level
        if (memoryLevel == 0 || memoryLevel == 1 || cpuLevel == 0) {
            // Every tier pair hits exactly one branch: memory 0–1 or CPU 0 gives 2, memory 2 with
            // CPU 1–3 gives 1, memory 3–4 with CPU 1 gives 1 and with CPU 2–3 gives 0, so the
            // -1000 start is never kept. For example 3719 MB (tier 2) with 2400 MHz (tier 2) gives
            // 1.
            yjValue = 2;
        } else if (memoryLevel == 2 && cpuLevel >= 1) {
            yjValue = 1;
        } else if (memoryLevel > 2 && cpuLevel <= 1) {
            yjValue = 1;
        } else if (memoryLevel > 2 && cpuLevel > 1) {
            yjValue = 0;
        }

        String infoLog = decrypt_string.decrypt(new int[]{14853, 119, 100, 104, 37, 105, 96, 115, 96, 105, 37, 108,
                118, 37}) + memoryLevel
                + decrypt_string.decrypt(new int[]{61591, 183, 244, 231, 226, 183, 251, 242, 225, 242, 251, 183, 254,
                228, 183}) + cpuLevel
                + decrypt_string.decrypt(new int[]{4358, 38, 106, 99, 112, 99, 106, 38, 111, 117, 38}) + yjValue;
        Logger2.debug(decrypt_string.decrypt(new int[]{52318, 26, 59, 40, 55, 61, 59, 12, 63, 42, 59, 13, 42, 44, 63,
                42, 59, 57, 39}), infoLog);

        // The tiers and time are stored as strings before the report, and the level itself is
        // saved last through saveLevel.
        String mem = String.valueOf(memoryLevel);
        putStoredValue(decrypt_string.decrypt(new int[]{25566, 172, 191, 179, 129, 178, 187, 168, 187, 178}), mem);
        String cpu = String.valueOf(cpuLevel);
        putStoredValue(decrypt_string.decrypt(new int[]{65198, 205, 222, 219, 241, 194, 203, 216, 203, 194}), cpu);
        String updateTime = String.valueOf(System.currentTimeMillis());
        putStoredValue(decrypt_string.decrypt(new int[]{21394, 231, 226, 246, 243, 230, 247, 205, 230, 251, 255, 247}),
                updateTime);

        JSONObject stats = new JSONObject();
        try {
            stats.put(decrypt_string.decrypt(new int[]{33138, 0, 19, 31}), memoryLevel);
            stats.put(decrypt_string.decrypt(new int[]{34470, 197, 214, 211}), cpuLevel);
            stats.put(decrypt_string.decrypt(new int[]{55179, 231, 238, 253, 238, 231}), yjValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put above throws, the partly filled object is still reported.
        EventReporter2.getInstance().reportDeviceJson(stats);

        saveLevel(yjValue);

        return yjValue;
    }

    /**
     * Compares now with a stored millisecond time; an empty stored string counts as expired, so
     * the level is computed on the first run.
     */
    public boolean isDeviceLevelExpired() {
        String saveTimeStr = getStoredValue(decrypt_string.decrypt(new int[]{26390, 99, 102, 114, 119, 98, 115, 73, 98,
                127, 123, 115}));
        if (saveTimeStr.isEmpty()) return true;

        long saveTime = Long.parseLong(saveTimeStr);
        long currentTime = System.currentTimeMillis();
        return (currentTime - saveTime) >= DEVICE_LEVEL_EXPIRY_MS;
    }

    /**
     * Same rule as isDeviceLevelExpired, applied to the remote config's stored time with its own
     * 180-day window.
     */
    public boolean isConfigExpired() {
        String saveTimeStr = getStoredValue(decrypt_string.decrypt(new int[]{55022, 140, 151, 154, 139, 140, 139, 128,
                141, 134, 177, 155, 158, 138, 143, 154, 139, 177, 154, 135, 131, 139}));
        if (saveTimeStr.isEmpty()) return true;

        long saveTime = Long.parseLong(saveTimeStr);
        long currentTime = System.currentTimeMillis();
        return (currentTime - saveTime) >= CONFIG_EXPIRY_MS;
    }

    /**
     * Returns total memory in bytes. From JELLY_BEAN it uses MemoryInfo.totalMem; before that a
     * file is scanned for a key line and its number times 1024 is returned, so 2048 gives
     * 2,097,152. A failed parse gives -1 × 1024 and an open failure -1; both land in memory tier
     * 0.
     */
    public static long getTotalMemory(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{17111, 182, 180, 163, 190, 161,
                    190, 163, 174})))
                    .getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        } else {
            String path = decrypt_string.decrypt(new int[]{318, 17, 78, 76, 81, 93, 17, 83, 91, 83, 87, 80, 88, 81});
            long mem = -1;
            try {
                FileInputStream fis = new FileInputStream(path);
                try {
                    String key = decrypt_string.decrypt(new int[]{14579, 190, 150, 158, 167, 156, 135, 146, 159});
                    int value = findIntAfterKey(key, fis);
                    mem = value * 1024L;
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failing close returns whatever mem already holds.
                        return mem;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return mem;
        }
    }

    /**
     * Takes the highest reading among the per-core files, each path built around the index i;
     * getCpuCoreCount is called again on each loop pass. If no core yields a number, a second file
     * is scanned and its number times 1000 is used. Any IOException returns -1, which getCpuLevel
     * maps to tier 0.
     */
    public static int getMaxCpuFreq() {
        int max = -1;
        try {
            for (int i = 0; i < getCpuCoreCount(); i++) {
                String cpuInfoPath = decrypt_string.decrypt(new int[]{6316, 131, 223, 213, 223, 131, 200, 201, 218,
                        197, 207, 201, 223, 131, 223, 213, 223, 216, 201, 193, 131, 207, 220, 217, 131, 207, 220, 217})
                        + i + decrypt_string.decrypt(new int[]{43272, 39, 107, 120, 125, 110, 122, 109, 121, 39, 107,
                        120, 125, 97, 102, 110, 103, 87, 101, 105, 112, 87, 110, 122, 109, 121});
                File compressedPath = new File(cpuInfoPath);

                if (compressedPath.exists() && compressedPath.canRead()) {
                    byte[] cpuBuffer = new byte[128];
                    FileInputStream fis = new FileInputStream(compressedPath);
                    try {
                        fis.read(cpuBuffer);
                        int t = 0;
                        // Counts the leading digit bytes; with no leading digit an empty string is
                        // parsed, and its NumberFormatException is ignored so that core is
                        // skipped.
                        while (Character.isDigit(cpuBuffer[t]) && t < cpuBuffer.length) {
                            t += 1;
                        }
                        Integer cpuFreq = Integer.parseInt(new String(cpuBuffer, 0, t));
                        if (cpuFreq > max) {
                            max = cpuFreq;
                        }
                    } catch (NumberFormatException ignored) {

                    } finally {
                        fis.close();
                    }
                }
            }
            if (max == -1) {
                String freqFile = decrypt_string.decrypt(new int[]{349, 114, 45, 47, 50, 62, 114, 62, 45, 40, 52, 51,
                        59, 50});
                FileInputStream fis = new FileInputStream(freqFile);
                try {
                    int freq = findIntAfterKey(decrypt_string.decrypt(new int[]{20303, 44, 63, 58, 111, 2, 7, 53}), fis)
                            * 1000;
                    if (freq > max) {
                        max = freq;
                    }
                } finally {
                    fis.close();
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return max;
    }


    /**
     * Tries two single-line files through readFreqFile, then counts directory entries accepted by
     * cpuCoreFilter. listFiles returns null when the directory cannot be listed; that
     * NullPointerException, like a SecurityException, yields -1, which makes getMaxCpuFreq skip
     * its per-core loop.
     */
    public static int getCpuCoreCount() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        } else {
            try {
                String primaryPath = decrypt_string.decrypt(new int[]{43676, 179, 239, 229, 239, 179, 248, 249, 234,
                        245, 255, 249, 239, 179, 239, 229, 239, 232, 249, 241, 179, 255, 236, 233, 179, 236, 243, 239,
                        239, 245, 254, 240, 249});
                int cores = readFreqFile(primaryPath);
                if (cores == -1) {
                    String fallbackPath = decrypt_string.decrypt(new int[]{14777, 150, 202, 192, 202, 150, 221, 220,
                            207, 208, 218, 220, 202, 150, 202, 192, 202, 205, 220, 212, 150, 218, 201, 204, 150, 201,
                            203, 220, 202, 220, 215, 205});
                    cores = readFreqFile(fallbackPath);
                }
                if (cores == -1) {
                    String path = decrypt_string.decrypt(new int[]{22612, 123, 39, 45, 39, 123, 48, 49, 34, 61, 55, 49,
                            39, 123, 39, 45, 39, 32, 49, 57, 123, 55, 36, 33, 123});
                    cores = new File(path).listFiles(cpuCoreFilter).length;
                }
                return cores;
            } catch (SecurityException | NullPointerException ignored) {
                return -1;
            }
        }
    }

    /**
     * Only the first line is parsed; an open or read failure gives -1 so the caller moves on to
     * its next source.
     */
    private static int readFreqFile(String path) {
        try {
            FileInputStream fis = new FileInputStream(path);
            try {
                BufferedReader buf = new BufferedReader(new InputStreamReader(fis));
                try {
                    String fStr = buf.readLine();
                    return parseFreqLine(fStr);
                    
                } finally {
                    buf.close();
                }
            } finally {
                fis.close();
            }
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * A line passing the pattern has its text from index 2 on parsed and one added, so a tail of 7
     * gives 8; null or a non-matching line gives -1.
     */
    private static int parseFreqLine(String fStr) {
        int cores = -1;
        if (fStr != null && fStr.matches(decrypt_string.decrypt(new int[]{25552, 224, 253, 139, 140, 180, 141, 251,
                244}))) {
            cores = Integer.valueOf(fStr.substring(2)) + 1;
        }
        return cores;
    }

    // Finds a line starting with targetKey and parses the first number after it
    private static int findIntAfterKey(String targetKey, FileInputStream fis) {
        // Only one read of up to 1024 bytes is scanned, so a key line past that point is not found
        // and -1 is returned.
        byte[] buffer = new byte[1024];
        try {
            int bytesRead = fis.read(buffer);
            
            for (int i = 0; i < bytesRead; i++) {
                // A line start is index 0 or the byte after a newline (10); the key is then
                // matched byte by byte, and the first mismatch abandons that line.
                if (buffer[i] == 10 || i == 0) {
                    if (buffer[i] == 10) i++;
                    for (int j = i; j < bytesRead; j++) {
                        int keyLen = j - i;
                        if (buffer[j] != targetKey.charAt(keyLen)) {
                            break;
                        }
                        if (keyLen == targetKey.length() - 1) {
                            // Parsing starts at the key's last byte, so the first run of digits
                            // after the key on the same line is taken; for a line reading "Key:
                            // 2048 kB" that is 2048.
                            return parseDigitsAt(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Skips non-digit bytes until a newline and returns -1 if none is found; otherwise parses the
     * digit run. The four-argument String constructor with high byte 0 turns each byte into the
     * char of the same value.
     */
    private static int parseDigitsAt(byte[] buffer, int startIndex) {
        int pos = startIndex;
        while (pos < buffer.length && buffer[pos] != 10) {
            if (Character.isDigit(buffer[pos])) {
                int start = pos;
                while (start < buffer.length && Character.isDigit(buffer[start])) {
                    start++;
                }
                return Integer.parseInt(new String(buffer, 0, pos, start - pos));
            }
            pos++;
        }
        return -1;
    }

    /**
     * Converts bytes to MB with integer division and buckets at 2000, 3000, 4000 and 6000;
     * 3,900,000,000 bytes is 3719 MB, tier 2, and a failure value of -1 or -1024 becomes 0 MB,
     * tier 0.
     */
    private static int getMemoryLevel(Context context) {
        long totalMemMB = getTotalMemory(context) / (1024 * 1024);

        if (totalMemMB <= 2000) {
            return 0;
        } else if (totalMemMB <= 3000) {
            return 1;
        } else if (totalMemMB <= 4000) {
            return 2;
        } else if (totalMemMB <= 6000) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Divides the reading by 1000 before bucketing at 1600, 2000 and 2500; 2,400,000 gives 2400,
     * tier 2, while -1 gives 0, tier 0.
     */
    private static int getCpuLevel() {
        int freqMHz = getMaxCpuFreq() / 1000;

        if (freqMHz <= 1600) {
            return 0;
        } else if (freqMHz <= 2000) {
            return 1;
        } else if (freqMHz <= 2500) {
            return 2;
        } else {
            return 3;
        }
    }

    /**
     * Accepts names that start with the fixed prefix and whose characters from index 3 on are all
     * digits; a name equal to the prefix alone also passes.
     */
    private static final FileFilter cpuCoreFilter = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith(decrypt_string.decrypt(new int[]{50953, 106, 121, 124}))) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Reads from the store named by getStoreName, returning a fixed default when the key is
     * absent.
     */
    @Override
    public String getStoredValue(String key) {
        return CacheFactory.get(getStoreName()).getString(key,
                decrypt_string.decrypt(new int[]{117}));
    }

    @Override
    public void putStoredValue(String key, String value) {
        CacheFactory.get(getStoreName()).putString(key, value);
    }

    /**
     * Besides storing the level as a string, the same number is passed to
     * SettingsStore.setWorkMode, so each new level also sets the work mode.
     */
    private void saveLevel(int value) {
        String levelStr = String.valueOf(value);
        putStoredValue(decrypt_string.decrypt(new int[]{6964, 80, 81, 66, 93, 87, 81, 107, 88, 81, 66, 81, 88}),
                levelStr);

        SettingsStore.getInstance().setWorkMode(value);
    }

    /**
     * Reads and writes both use this name, so all values of this class share one store.
     */
    @Override
    public String getStoreName() {
        return decrypt_string.decrypt(new int[]{6368, 164, 133, 150, 137, 131, 133, 178, 129, 148, 133});
    }
}
