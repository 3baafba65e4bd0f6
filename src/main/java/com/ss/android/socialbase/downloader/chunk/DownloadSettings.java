/*
 * Reads download tuning values from a JSON object, each through optInt or optDouble with a
 * fallback default, and bounds several of them into usable ranges. Size settings are scaled from
 * KiB or MiB into bytes and floored, and timeouts below a threshold collapse to -1. The split mode
 * decides whether splitting is on and how the thread count is chosen. The thread count is the only
 * stored value: it stays 0 until setThreadCount derives it from the JSON and the caller's default.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadSettings {

    private final JSONObject json;
    private int threadCount;

    private DownloadSettings(JSONObject json) {
        this.json = json;
    }

    public void setThreadCount(int threadCount) {
        this.threadCount = calculateThreadCount(threadCount);
    }

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Defaults to 2 when the key is absent, so splitting is on but not fixed unless the JSON says
     * otherwise.
     */
    public int getSplitMode() {
        return json.optInt(decrypt_string.decrypt(new int[]{1065, 92, 91, 69, 118, 75, 72, 69, 72, 71, 74, 76}), 2);
    }

    public boolean isSplitEnabled() {
        return getSplitMode() > 0;
    }

    public boolean isSplitFixed() {
        return getSplitMode() == 1;
    }

    public int getBufferSize() {
        return json.optInt(decrypt_string.decrypt(new int[]{40900, 166, 177, 162, 162, 161, 182, 155, 167, 171, 177, 170, 176}), 512);
    }

    public int getWriteBufferSize() {
        return json.optInt(decrypt_string.decrypt(new int[]{52096, 226, 245, 230, 230, 229, 242, 223, 243, 233, 250, 229}), 8192);
    }

    /**
     * True only when the stored value is 0; with the default of 1 this returns false.
     */
    public boolean isSequentialWrite() {
        return json.optInt(decrypt_string.decrypt(new int[]{43713, 178, 164, 166, 172, 164, 175, 181, 158, 172, 174, 165, 164}), 1) == 0;
    }

    public long getMinChunkSize() {
        // Multiplying by 1024L widens to long before scaling, so the default 512 gives 524288
        // bytes, and anything under 64 KiB is raised to 65536.
        long result = json.optInt(decrypt_string.decrypt(new int[]{18093, 222, 200, 202, 192, 200, 195, 217, 242, 192, 196, 195, 242, 198, 207}), 512) * 1024L;
        return result < 65536L ? 65536L : result;
    }

    public long getMinSplitSize() {
        long result = json.optInt(decrypt_string.decrypt(new int[]{614, 21, 3, 1, 11, 3, 8, 18, 57, 11, 15, 8, 57, 15, 8, 15, 18, 57, 11, 4}), 10) * 1048576L;
        // The default 10 gives 10485760 bytes; values under 5 MiB are raised to 5242880.
        return result < 5242880L ? 5242880L : result;
    }

    public long getMaxFileSize() {
        long result = json.optInt(decrypt_string.decrypt(new int[]{22800, 99, 117, 119, 125, 117, 126, 100, 79, 125, 113, 104, 79, 123, 114}), 0) * 1048576L;
        // The default 0 is below the minimum chunk size, so an unset key yields -1.
        return result < getMinChunkSize() ? -1L : result;
    }

    public long getSocketTimeout() {
        long timeout = json.optInt(decrypt_string.decrypt(new int[]{62934, 181, 185, 184, 184, 179, 181, 162, 137, 162, 191, 187, 179, 185, 163, 162}), -1);
        // The default -1 and any value under 2000 both yield -1.
        return timeout >= 2000L ? timeout : -1L;
    }

    public long getConnectTimeout() {
        long timeout = json.optInt(decrypt_string.decrypt(new int[]{45825, 115, 100, 96, 101, 94, 117, 104, 108, 100, 110, 116, 117}), -1);
        return timeout >= 4000L ? timeout : -1L;
    }

    public int getRetryCount() {
        return json.optInt(decrypt_string.decrypt(new int[]{29101, 196, 221, 242, 222, 217, 223, 204, 217, 200, 202, 212}), 0);
    }

    private int calculateThreadCount(int defaultCount) {
        // Example: a configured 20 is capped to 16; with split mode 1 and defaultCount 3 the
        // result is min(16, 3) = 3, while mode 2 would return 16.
        int configured = json.optInt(decrypt_string.decrypt(new int[]{63218, 134, 154, 128, 151, 147, 150, 173, 145, 157, 135, 156, 134}), 4);
        if (configured > 16) {
            configured = 16;
        }
        // A non-positive configured value falls back to the caller's default when splitting is
        // enabled, and to a single thread otherwise.
        if (configured <= 0) {
            if (getSplitMode() > 0) {
                return defaultCount;
            }
            return 1;
        } else {
            if (getSplitMode() == 1) {
                return Math.min(configured, defaultCount);
            }
            return configured;
        }
    }

    public float getLoadFactor() {
        return (float) json.optDouble(decrypt_string.decrypt(new int[]{57324, 129, 141, 133, 130, 179, 158, 141, 152, 133, 131}), 0.0);
    }

    public int getPriority() {
        return json.optInt(decrypt_string.decrypt(new int[]{5177, 75, 88, 77, 80, 86, 102, 74, 92, 94, 84, 92, 87, 77}), 0);
    }

    public float getProgressRatio() {
        // Clamped into 0..1, so negative ratios read as 0 and values above 1 read as 1.
        float ratio = Math.max(0.0F, (float) json.optDouble(decrypt_string.decrypt(new int[]{41114, 234, 245, 245, 232, 197, 233, 234, 255, 255, 254, 197, 232, 251, 238, 243, 245}), 0.0));
        return Math.min(ratio, 1.0F);
    }

    public static DownloadSettings fromJson(JSONObject json) {
        return new DownloadSettings(json);
    }

}
