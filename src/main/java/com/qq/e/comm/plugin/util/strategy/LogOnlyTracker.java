/*
 * Implements PlaybackObserver without tracking anything: every method writes a log line and
 * returns a fixed result, and no state is kept between calls. It reports itself disabled with a
 * ratio of 1.0, the same values a disabled LoadProgressTracker returns. Its report and playback
 * methods send no statistics.
 */
package com.qq.e.comm.plugin.util.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.media.player.LoadState;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

/**
 * 空实现，仅记录日志。
 */
public class LogOnlyTracker implements PlaybackObserver {
    @Override
    public AdInfo getAdInfo() {
        Logger2.log(
                decrypt_string.decrypt(new int[]{3545, 151, 182, 173, 142, 182, 171, 178, 141, 171, 176, 190, 190, 188, 171}),
                decrypt_string.decrypt(new int[]{3503, 200, 202, 219, 238, 203, 230, 193, 201, 192})
        );
        // Builds a new AdInfo on every call, a unified banner with an empty JSON object and the
        // default load policy, so two calls yield separate objects.
        return new AdInfo(
                decrypt_string.decrypt(new int[]{44134}),
                decrypt_string.decrypt(new int[]{37842}),
                decrypt_string.decrypt(new int[]{54728}),
                decrypt_string.decrypt(new int[]{38218}),
                AdType.UNIFIED_BANNER,
                new JSONObject(),
                LoadPolicy.DEFAULT
        );
    }

    @Override
    public void onProgress(int position, int duration, int total) {
        // All three arguments are ignored; only the log line is written.
        Logger2.log(
                decrypt_string.decrypt(new int[]{43087, 1, 32, 59, 24, 32, 61, 36, 27, 61, 38, 40, 40, 42, 61}),
                decrypt_string.decrypt(new int[]{9335, 24, 25, 39, 24, 4, 30, 3, 30, 24, 25, 34, 7, 19, 22, 3, 18})
        );
    }

    @Override
    public void onWaiting(int progress, PlayEvent event) {
        Logger2.log(
                decrypt_string.decrypt(new int[]{45051, 181, 148, 143, 172, 148, 137, 144, 175, 137, 146, 156, 156, 158, 137}),
                decrypt_string.decrypt(new int[]{15558, 169, 168, 150, 169, 181, 175, 178, 175, 169, 168, 132, 170, 169, 165, 173})
        );
    }

    @Override
    public void onFinish(LoadState state) {
        Logger2.log(
                decrypt_string.decrypt(new int[]{64102, 40, 9, 18, 49, 9, 20, 13, 50, 20, 15, 1, 1, 3, 20}),
                decrypt_string.decrypt(new int[]{50567, 227, 226, 244, 243, 245, 232, 254})
        );
    }

    @Override
    public double getProgressRatio() {
        Logger2.log(
                decrypt_string.decrypt(new int[]{19856, 222, 255, 228, 199, 255, 226, 251, 196, 226, 249, 247, 247, 245, 226}),
                decrypt_string.decrypt(new int[]{32098, 5, 7, 22, 36, 11, 16, 17, 22, 38, 13, 21, 12, 14, 13, 3, 6, 48, 3, 22, 11, 13})
        );
        // 1.0 is the value LoadProgressTracker gives when disabled, so no load limit is implied.
        return 1.0;
    }

    @Override
    public void reportStart() {
        Logger2.log(
                decrypt_string.decrypt(new int[]{20242, 92, 125, 102, 69, 125, 96, 121, 70, 96, 123, 117, 117, 119, 96}),
                decrypt_string.decrypt(new int[]{13561, 141, 139, 152, 154, 156, 171, 156, 142, 152, 139, 157, 156, 157})
        );
    }

    @Override
    public String getStrategyTag() {
        Logger2.log(
                decrypt_string.decrypt(new int[]{52079, 33, 0, 27, 56, 0, 29, 4, 59, 29, 6, 8, 8, 10, 29}),
                decrypt_string.decrypt(new int[]{33704, 207, 205, 220, 236, 199, 223, 198, 196, 199, 201, 204, 253, 218, 196, 253, 201})
        );
        // A fixed tag; unlike LoadProgressTracker, it does not go through
        // StrategyUtil.buildReportUrl or include the loader.
        return decrypt_string.decrypt(new int[]{33976, 214, 215, 204, 231, 220, 215, 207, 214, 212, 215, 217, 220});
    }

    @Override
    public boolean isEnabled() {
        Logger2.log(
                decrypt_string.decrypt(new int[]{875, 37, 4, 31, 60, 4, 25, 0, 63, 25, 2, 12, 12, 14, 25}),
                decrypt_string.decrypt(new int[]{36181, 60, 38, 16, 59, 52, 55, 57, 48})
        );
        // Matches the 1.0 ratio above, so callers that branch on isEnabled take the disabled path.
        return false;
    }

    @Override
    public void reportSummary() {
        // Only logs; no event is sent, unlike LoadProgressTracker's reportSummary.
        Logger2.log(
                decrypt_string.decrypt(new int[]{17704, 102, 71, 92, 127, 71, 90, 67, 124, 90, 65, 79, 79, 77, 90}),
                decrypt_string.decrypt(new int[]{64946, 198, 192, 211, 209, 215, 247, 192, 192, 221, 192})
        );
    }

    @Override
    public void reportShow() {
        Logger2.log(
                decrypt_string.decrypt(new int[]{24420, 42, 11, 16, 51, 11, 22, 15, 48, 22, 13, 3, 3, 1, 22}),
                decrypt_string.decrypt(new int[]{63051, 63, 57, 42, 40, 46, 27, 39, 42, 50})
        );
    }
}
