/*
 * Keeps a playback-related state of status, position, retry count and a finished flag, read from
 * JSON with defaults and written back with toJson. isActive checks an AdModel's stat for status 1.
 * isNotAllFinished checks whether a list of models mixes 100 and non-100 percentages. needsCaching
 * combines a subtype switch from AppContext, isActive and a daily limit from DailyCountStore.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.frequency.DailyCountStore;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayStat {

    private int status;
    private long position;
    private int retryCount;
    private boolean finished;

    public static VideoPlayStat fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        VideoPlayStat stat = new VideoPlayStat();
        // Missing keys fall back to 0 for the numbers and false for the finished flag.
        stat.status = json.optInt(decrypt_string.decrypt(new int[]{16868, 150, 129, 130, 150, 129, 151, 140, 187, 135, 139, 138, 144, 150, 139, 136}), 0);
        stat.position = json.optLong(decrypt_string.decrypt(new int[]{29534, 44, 59, 56, 44, 59, 45, 54, 1, 55, 51, 46, 1, 51, 63, 38, 1, 42, 55, 51, 59}), 0);
        stat.retryCount = json.optInt(decrypt_string.decrypt(new int[]{14787, 177, 166, 165, 177, 166, 176, 171, 156, 173, 182, 174}), 0);
        stat.finished = json.optBoolean(decrypt_string.decrypt(new int[]{64660, 253, 231, 203, 242, 251, 230, 247, 241, 203, 231, 252, 251, 227, 203, 231, 255, 253, 228}), false);
        return stat;
    }

    /**
     * Stops at the first failed put, so earlier keys are written to target and later ones are left
     * out.
     */
    public void toJson(JSONObject target) {
        try {
            target.put(decrypt_string.decrypt(new int[]{29907, 161, 182, 181, 161, 182, 160, 187, 140, 176, 188, 189, 167, 161, 188, 191}), status);
        } catch (JSONException e) {
            return;
        }
        try {
            target.put(decrypt_string.decrypt(new int[]{35199, 13, 26, 25, 13, 26, 12, 23, 32, 22, 18, 15, 32, 18, 30, 7, 32, 11, 22, 18, 26}), position);
        } catch (JSONException e) {
            return;
        }
        try {
            target.put(decrypt_string.decrypt(new int[]{32984, 170, 189, 190, 170, 189, 171, 176, 135, 182, 173, 181}), retryCount);
        } catch (JSONException e) {
            return;
        }
        try {
            target.put(decrypt_string.decrypt(new int[]{20926, 215, 205, 225, 216, 209, 204, 221, 219, 225, 205, 214, 209, 201, 225, 205, 213, 215, 206}), finished);
        } catch (JSONException e) {
            return;
        }
    }

    public static boolean isActive(AdModel m) {
        if (m == null) {
            return false;
        }
        VideoPlayStat config = m.getVideoPlayStat();
        if (config == null) {
            return false;
        }
        // Only status exactly 1 counts as active; missing JSON keys leave it at 0.
        return config.getStatus() == 1;
    }

    public int getStatus() {
        return status;
    }

    public long getPosition() {
        return position;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return finished;
    }


    /**
     * The list and its elements must be non-null. An empty list returns true, because neither flag
     * is set.
     */
    public static boolean isNotAllFinished(List<AdModel> list) {
        boolean hasFull = false;
        boolean hasNotFull = false;
        for (AdModel m : list) {
            // For example percentages 100 and 50 set both flags and give false, while 100 and 100
            // give true.
            if (m.getPercentage() == 100) {
                hasFull = true;
            } else {
                hasNotFull = true;
            }
        }
        // 列表中不同时存在比例为 100 与不为 100 的项时返回 true
        return !hasFull || !hasNotFull;
    }

    public static boolean needsCaching(AdModel m) {
        // The checks run in order and stop at the first failure: the subtype must be enabled, the
        // stat must be active and the daily count for that subtype must be under its limit.
        if (!AppContext.getInstance().isSubTypeEnabled(String.valueOf(AdUtils2.getAdSubType(m)))) {
            return false;
        }
        if (!VideoPlayStat.isActive(m)) {
            return false;
        }

        if (DailyCountStore.isOverLimit(String.valueOf(AdUtils2.getAdSubType(m)))) {
            return false;
        }

        return true;
    }
}
