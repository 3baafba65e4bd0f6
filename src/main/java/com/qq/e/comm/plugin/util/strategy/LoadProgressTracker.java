/*
 * Tracks how far one ad's media may load ahead of playback, and moves that limit forward as
 * playback proceeds. The constructor reads its limits through readIntConfig and loadConfig.
 * loadConfig also sets enabled from a load status, the ad length, a package check, a frequency
 * check and a process-wide tracker count shared by all instances. While enabled, onProgress and
 * onWaiting seed progressMs lazily, push it forward by stepMs when playback nears it or stalls on
 * uncached media, and pass the new ratio to the callback. onFinish sends the collected stats,
 * records the exit state and detaches the callback, after which the playback callbacks return
 * early.
 */
package com.qq.e.comm.plugin.util.strategy;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache4.ResourceCache;
import com.qq.e.comm.plugin.media.player.LoadState;
import com.qq.e.comm.plugin.loading.PlayEvent;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.storage.ConfigCache;
import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.ads.comm.plugin.util.Logger2;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 加载进度追踪器，通过 {@link PlaybackObserver} 接收播放状态回调并维护加载进度。
 */
public class LoadProgressTracker implements PlaybackObserver {
    /**
     * Shared by every tracker in the process. reportSummary raises it once per enabled tracker,
     * and loadConfig compares it with the configured limit, so once enough trackers have been
     * counted, new ones start disabled. The shown code never lowers it.
     */
    private static final AtomicInteger sActiveCount = new AtomicInteger(0);
    private final AdInfo adInfo;
    private final String cacheKey;
    private final ReportParams reportContext;
    private final ReportParams2 reportParams;
    private final int durationMs;
    private ProgressCallback callback;
    /**
     * Prefix used by getStrategyTag; checkLoadStatus replaces it for statuses 2 to 4 looked up
     * through ConfigSwitch.
     */
    private String label = decrypt_string.decrypt(new int[]{23286});
    private boolean enabled;
    private int maxWaitMs;
    private int minDelayMs;
    private int stepMs;
    private int threshold;
    private boolean firstLoad;
    /**
     * Set by checkLoadStatus. Values 2 to 4 make isValidStatus true, which gates reportStart,
     * reportShow, reportSummary and reportCacheState.
     */
    private int loadStatus;
    private int videoCount = 0;
    private int otherCount = 0;
    private boolean counted;
    /**
     * Share of the ad length currently allowed, from 0.0 to 1.0; once it reaches 1.0, neither
     * onProgress nor onWaiting advances the limit.
     */
    private double progressRatio;
    private int playTimeMs;
    private int otherMs;
    private int videoMs;
    /**
     * Allowed load position in ms. It stays zero until initProgress seeds it, and only the
     * playback callbacks raise it afterwards.
     */
    private volatile int progressMs;
    /**
     * MIN_VALUE marks that reportDuration has not run yet; any other value blocks further duration
     * reports.
     */
    private int reportedSeconds = Integer.MIN_VALUE;
    private boolean cacheExists;

    public LoadProgressTracker(AdInfo adInfo, ProgressCallback callback) {
        this.adInfo = adInfo;
        this.callback = callback;
        // getSize is scaled by 1000, so a size of 30 gives 30000 ms, the value every percentage
        // below divides by; a size of 0 leaves the tracker disabled.
        this.durationMs = adInfo.getSize() * 1000;
        this.cacheKey = adInfo.getExtraJson();
        this.reportContext = ReportParams.from(adInfo);
        this.reportParams = new ReportParams2();
        Integer size = adInfo.getSize();
        reportParams.put(decrypt_string.decrypt(new int[]{22074, 94, 79}), size);
        // Must come after durationMs and cacheKey are assigned, since the enable decision and the
        // cache-file check read them.
        loadConfig();
    }

    /**
     * Looks first under a per-ad key from StrategyUtil.buildKey, with -1 meaning absent. Any value
     * of zero or more wins; otherwise the plain key is read with the given default. So a per-ad 0
     * overrides a global 5, but a per-ad negative value falls through.
     */
    private int readIntConfig(String key, int defaultValue) {
        String cacheKeyStr = StrategyUtil.buildKey(adInfo, key);
        int value = PluginManager.getInstance().getPluginSettings().getInt(cacheKeyStr, adInfo.getAdSlot(), -1);
        if (value >= 0) {
            return value;
        }
        return PluginManager.getInstance().getPluginSettings().getInt(key, adInfo.getAdSlot(), defaultValue);
    }

    /**
     * Values above 0.95 snap to 1.0, e.g. 28800/30000 = 0.96 becomes 1.0, which stops further
     * advancing. The callback receives the ratio before the caller stores the new progressMs.
     */
    private void updateRatio(double ratio) {
        progressRatio = ratio;
        if (ratio > 0.95) {
            progressRatio = 1.0;
        }
        callback.onSpeedMeasured(this, progressRatio);
    }

    /**
     * Runs once per tracker. The argument is a percentage of durationMs turned into whole seconds
     * by integer division, e.g. 50 of 30000 ms gives 15; zero is reported as -1.
     */
    private void reportDuration(int percent) {
        if (reportedSeconds != Integer.MIN_VALUE) {
            return;
        }
        int seconds = percent == 0 ? -1 : percent * durationMs / 100 / 1000;
        reportedSeconds = seconds;
        StatReporter.reportEvent(
                1406010,
                reportContext,
                seconds,
                0,
                reportParams
        );
    }

    /**
     * Records the exit state in ConfigCache only if the tracker was ever seeded; a null state is
     * stored under a fixed string instead of a hash code.
     */
    private void reportExit(LoadState state) {
        if (progressMs > 0) {
            String stateId = state != null
                    ? String.valueOf(state.hashCode())
                    : decrypt_string.decrypt(new int[]{4427, 122, 121, 120, 127, 126, 126, 125, 124});
            ConfigCache.getInstance().record(adInfo.getExtraJson(), adInfo.getLoader().code, stateId);
        }
    }

    private int getPlayMode() {
        return enabled ? 1 : 2;
    }

    /**
     * Seeds the allowed position once, capped by the ad length: maxWaitMs 20000 with a 30000 ms ad
     * gives 20000, and with a 15000 ms ad gives 15000.
     */
    private void initProgress() {
        if (progressMs <= 0) {
            progressMs = Math.min(maxWaitMs, durationMs);
        }
    }

    private void loadConfig() {
        maxWaitMs = readIntConfig(decrypt_string.decrypt(new int[]{7511, 36, 39, 35, 62, 58, 50}), 20000);
        threshold = readIntConfig(decrypt_string.decrypt(new int[]{29113, 213, 219, 205, 208, 212, 220}), 10000);
        stepMs = readIntConfig(decrypt_string.decrypt(new int[]{635, 25, 15, 18, 22, 30}), 10000);
        minDelayMs = readIntConfig(decrypt_string.decrypt(new int[]{62006, 82, 88, 84, 66, 95, 91, 83}), 2000);
        int maxDuration = readIntConfig(decrypt_string.decrypt(new int[]{40996, 73, 77, 74, 82, 64, 81}), 20000);
        int maxActive = readIntConfig(decrypt_string.decrypt(new int[]{23068, 120, 121, 112, 117, 113, 117, 104}), 5);
        boolean loadOk = checkLoadStatus();
        boolean allowed = isPackageAllowed();
        // True when the shared count has reached maxActive, e.g. a limit of 5 with 5 counted
        // trackers; this alone keeps the tracker disabled.
        firstLoad = maxActive <= sActiveCount.get();
        // Every condition must hold; with the default maxDuration of 20000, only ads longer than
        // 20 s qualify. Because && short-circuits, the frequency check runs only if all the others
        // pass.
        enabled = loadOk && durationMs > maxDuration && !firstLoad && durationMs > 0 && allowed && StrategyUtil.checkFrequency(adInfo);
        File file = FileUtils2.getCachedFile(cacheKey);
        // A snapshot taken at construction that only feeds reportCacheState.
        cacheExists = file != null && file.exists();
        Object[] args = {maxWaitMs, durationMs, threshold, maxDuration, loadOk, allowed, sActiveCount.get(), enabled,
                cacheExists};
        Logger2.log(
                decrypt_string.decrypt(new int[]{17329, 242, 245, 255, 231, 216, 213, 212, 222, 245, 222, 198, 223, 221, 222, 208, 213, 229, 195, 216, 214, 214, 212, 195}),
                decrypt_string.decrypt(new int[]{38383, 130, 188, 142, 137, 138, 191, 131, 142, 150, 187, 134, 130, 138, 207, 210, 207, 202, 139, 195, 207, 130, 185, 134, 139, 138, 128, 171, 154, 157, 142, 155, 134, 128, 129, 207, 210, 207, 202, 139, 195, 207, 130, 187, 157, 134, 136, 136, 138, 157, 173, 154, 137, 137, 138, 157, 187, 134, 130, 138, 207, 210, 207, 202, 139, 195, 207, 130, 134, 129, 170, 137, 137, 138, 140, 155, 185, 134, 139, 138, 128, 171, 154, 157, 142, 155, 134, 128, 129, 207, 210, 207, 202, 139, 195, 207, 134, 156, 187, 157, 134, 136, 136, 138, 157, 160, 129, 207, 210, 207, 202, 141, 195, 134, 156, 171, 138, 153, 134, 140, 138, 170, 129, 142, 141, 131, 138, 207, 210, 207, 202, 141, 195, 207, 138, 157, 157, 128, 157, 187, 134, 130, 138, 156, 207, 210, 207, 202, 139, 195, 207, 130, 166, 156, 170, 129, 142, 141, 131, 138, 207, 210, 207, 202, 141, 195, 207, 130, 166, 156, 185, 134, 139, 138, 128, 163, 128, 142, 139, 138, 139, 207, 210, 207, 202, 141}),
                args
        );
    }

    /**
     * Disallows the tracker when the configured string contains the lower-cased plugin directory
     * name anywhere as a substring. An empty directory name or an empty setting allows it.
     */
    private boolean isPackageAllowed() {
        String dirName = PluginManager.getInstance().getPluginDirectory().name;
        if (TextUtils.isEmpty(dirName)) {
            return true;
        }
        String value = PluginManager.getInstance().getPluginSettings().getString(
                decrypt_string.decrypt(new int[]{46675, 37, 55, 58, 32, 55, 54}),
                decrypt_string.decrypt(new int[]{60579}));
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        return !value.contains(dirName.toLowerCase());
    }

    /**
     * A status up to 10000 is used directly, and only 1 enables. A larger value is a ConfigSwitch
     * key, and the looked-up status replaces loadStatus: 4 enables, 2 and 3 disable, and anything
     * else, 1 and 0 included, is logged and disables.
     */
    private boolean checkLoadStatus() {
        loadStatus = readIntConfig(decrypt_string.decrypt(new int[]{18378, 188, 168, 191, 172, 172, 175, 184, 139, 174, 158, 179, 186, 175}), 0);
        if (loadStatus > 10000) {
            loadStatus = ConfigSwitch.getInstance().getInt(adInfo.getConfig(), String.valueOf(loadStatus), 0);
            switch (loadStatus) {
                case 2:
                    label = decrypt_string.decrypt(new int[]{15157, 119, 116, 102, 112});
                    return false;
                case 3:
                    label = decrypt_string.decrypt(new int[]{25875, 82, 82});
                    return false;
                case 4:
                    label = decrypt_string.decrypt(new int[]{55598, 111, 108});
                    return true;
                default:
                    String warnMessage = decrypt_string.decrypt(new int[]{46181, 0, 23, 23, 10, 23, 69, 4, 1, 17, 28, 21, 0, 69, 19, 4, 9, 16, 0, 95}) + loadStatus;
                    Logger2.warn(
                            decrypt_string.decrypt(new int[]{10388, 215, 208, 218, 194, 253, 240, 241, 251, 208, 251, 227, 250, 248, 251, 245, 240, 192, 230, 253, 243, 243, 241, 230}),
                            warnMessage
                    );
                    return false;
            }
        }
        return loadStatus == 1;
    }

    private boolean isValidStatus() {
        // Status 1, the only directly enabling status, lies outside this range, so it produces
        // none of the gated reports.
        return loadStatus > 1 && loadStatus <= 4;
    }

    private void reportPlayProgress() {
        // Sends otherMs as a stat against the ad length, then both waiting maxima in whole
        // seconds, e.g. 3500 ms becomes 3.
        if (otherMs > 0 || videoMs > 0) {
            StatParams stat = new StatParams(2020007)
                    .setValue(otherMs)
                    .setTotal((long) durationMs);
            stat.setContext(reportContext);
            StatReporter.reportStat(stat);
            StatReporter.reportEvent(
                    1406007,
                    reportContext,
                    otherMs / 1000,
                    videoMs / 1000,
                    reportParams
            );
        }
    }

    private void reportCounts() {
        if (otherCount > 0 || videoCount > 0) {
            StatReporter.reportEvent(
                    1406009,
                    reportContext,
                    otherCount,
                    videoCount,
                    reportParams
            );
        }
    }

    private void reportLoadProgress() {
        // Reports the allowed position as an integer percentage, e.g. 20000 of 30000 gives 66.
        if (progressMs > 0) {
            StatParams stat = new StatParams(2020008)
                    .setValue(progressMs * 100 / durationMs)
                    .setTotal((long) durationMs);
            stat.setContext(reportContext);
            StatReporter.reportStat(stat);
        }
    }

    private void reportCacheState() {
        if (isValidStatus()) {
            StatReporter.reportEvent(
                    1406011,
                    reportContext,
                    cacheExists ? 1 : 0,
                    null,
                    reportParams
            );
        }
    }

    private void reportPlayTime() {
        if (playTimeMs > 0) {
            StatParams stat = new StatParams(2020006)
                    .setValue(playTimeMs * 100 / durationMs)
                    .setTotal((long) durationMs);
            stat.setContext(reportContext);
            StatReporter.reportStat(stat);
        }
    }

    private void reportRatio() {
        // The first value is the ratio truncated to a percent (0.667 gives 66); the second is the
        // play-time percent, computed as in reportPlayTime.
        if (progressMs > 0 || playTimeMs > 0) {
            StatReporter.reportEvent(
                    1406008,
                    reportContext,
                    (int) (progressRatio * 100),
                    playTimeMs * 100 / durationMs,
                    reportParams);
        }
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void onProgress(int playTime, int position, int duration) {
        // Nothing happens once the tracker is disabled or onFinish has cleared the callback.
        if (callback == null || !enabled) {
            return;
        }
        initProgress();
        reportDuration(duration);
        playTimeMs = playTime;
        // The point, threshold ms before the allowed position, that playback must reach to trigger
        // an advance.
        int remaining = progressMs - threshold;
        Object[] args = {playTime, progressMs, threshold, remaining, durationMs, progressRatio};
        String tag = decrypt_string.decrypt(new int[]{22931, 208, 215, 221, 197, 250, 247, 246, 252, 215, 252, 228, 253, 255, 252, 242, 247, 199, 225, 250, 244, 244, 246, 225});
        Logger2.log(
                tag,
                decrypt_string.decrypt(new int[]{48785, 254, 255, 193, 254, 226, 248, 229, 248, 254, 255, 196, 225, 245, 240, 229, 244, 171, 177, 242, 228, 227, 227, 244, 255, 229, 193, 254, 226, 248, 229, 248, 254, 255, 177, 172, 177, 180, 245, 189, 177, 252, 210, 228, 227, 227, 244, 255, 229, 213, 254, 230, 255, 253, 254, 240, 245, 197, 248, 252, 244, 177, 172, 177, 180, 245, 189, 177, 252, 197, 227, 248, 246, 246, 244, 227, 211, 228, 247, 247, 244, 227, 197, 248, 252, 244, 177, 172, 177, 180, 245, 189, 177, 253, 244, 247, 229, 197, 248, 252, 244, 177, 172, 177, 180, 245, 189, 177, 252, 199, 248, 245, 244, 254, 213, 228, 227, 240, 229, 248, 254, 255, 177, 172, 177, 180, 245, 189, 177, 252, 210, 228, 227, 227, 244, 255, 229, 213, 254, 230, 255, 253, 254, 240, 245, 195, 240, 229, 248, 254, 177, 172, 177, 180, 191, 165, 247}),
                args
        );
        // Example: progressMs 20000, threshold 10000, stepMs 10000 and a 60000 ms ad; playTime
        // 11000 passes 10000, so the limit becomes min(max(20000, 11000) + 10000, 60000) = 30000,
        // a ratio of 0.5. Taking the max with playTime keeps the limit ahead when playback has
        // already passed it.
        if (remaining <= playTime && progressRatio < 1.0) {
            double newProgress = Math.min(Math.max(progressMs, playTime) + stepMs, durationMs);
            updateRatio(newProgress / durationMs);
            Object[] args1 = {newProgress, progressMs, stepMs, durationMs};
            Logger2.log(
                    tag,
                    decrypt_string.decrypt(new int[]{59907, 108, 109, 83, 108, 112, 106, 119, 106, 108, 109, 86, 115, 103, 98, 119, 102, 35, 96, 98, 111, 111, 97, 98, 96, 104, 35, 57, 35, 109, 102, 123, 119, 71, 108, 116, 109, 111, 108, 98, 103, 65, 118, 101, 101, 102, 113, 87, 106, 110, 102, 35, 62, 35, 38, 45, 55, 101, 47, 35, 110, 64, 118, 113, 113, 102, 109, 119, 71, 108, 116, 109, 111, 108, 98, 103, 87, 106, 110, 102, 35, 62, 35, 38, 103, 47, 35, 110, 77, 102, 123, 119, 65, 118, 101, 101, 102, 113, 87, 106, 110, 102, 35, 62, 35, 38, 103, 47, 35, 110, 85, 106, 103, 102, 108, 71, 118, 113, 98, 119, 106, 108, 109, 35, 62, 35, 38, 103}),
                    args1
            );
            progressMs = (int) newProgress;
        }
    }

    @Override
    public void onWaiting(int progress, PlayEvent event) {
        if (callback == null || !enabled) {
            return;
        }
        initProgress();
        // Separate maxima of the reported progress are kept for video and for other events;
        // reportPlayProgress sends them.
        boolean videoFlag = event == PlayEvent.VIDEO;
        if (videoFlag) {
            videoMs = Math.max(progress, videoMs);
        } else {
            otherMs = Math.max(progress, otherMs);
        }
        Object[] args = {progress, progressMs, threshold, event, durationMs, progressRatio};
        String tag = decrypt_string.decrypt(new int[]{40567, 52, 51, 57, 33, 30, 19, 18, 24, 51, 24, 0, 25, 27, 24, 22, 19, 35, 5, 30, 16, 16, 18, 5});
        Logger2.log(
                tag,
                decrypt_string.decrypt(new int[]{20392, 199, 198, 248, 199, 219, 193, 220, 193, 199, 198, 234, 196, 199, 203, 195, 146, 136, 202, 196, 199, 203, 195, 252, 193, 197, 205, 136, 149, 136, 141, 204, 132, 136, 197, 235, 221, 218, 218, 205, 198, 220, 236, 199, 223, 198, 196, 199, 201, 204, 252, 193, 197, 205, 136, 149, 136, 141, 204, 132, 136, 197, 252, 218, 193, 207, 207, 205, 218, 234, 221, 206, 206, 205, 218, 252, 193, 197, 205, 136, 149, 136, 141, 204, 132, 136, 219, 220, 201, 220, 205, 136, 149, 136, 141, 219, 132, 136, 197, 254, 193, 204, 205, 199, 236, 221, 218, 201, 220, 193, 199, 198, 136, 149, 136, 141, 204, 132, 136, 197, 235, 221, 218, 218, 205, 198, 220, 236, 199, 223, 198, 196, 199, 201, 204, 250, 201, 220, 193, 199, 136, 149, 136, 141, 134, 156, 206}),
                args
        );
        // The maxima above are recorded before this check, so they are still collected after the
        // ratio reaches 1.0.
        if (progressRatio >= 1.0) {
            return;
        }
        int minDelay = minDelayMs;
        if (videoFlag) {
            minDelay += 1000;
        }
        // Video waits need one extra second. Example: minDelayMs 2000 gives 3000 for video;
        // progress 3500 on an uncached resource moves 20000 to min(20000 + 10000, 30000) = 30000,
        // a ratio of 1.0.
        if (progress > minDelay && !ResourceCache.getInstance().isCached(cacheKey)) {
            double newProgress = Math.min(progressMs + stepMs, durationMs);
            updateRatio(newProgress / durationMs);
            Object[] args1 = {progress, progressMs, threshold, event, durationMs, progressRatio};
            Logger2.log(
                    tag,
                    decrypt_string.decrypt(new int[]{31109, 234, 235, 213, 234, 246, 236, 241, 236, 234, 235, 199, 233, 234, 230, 238, 191, 165, 230, 228, 233, 233, 231, 228, 230, 238, 165, 231, 233, 234, 230, 238, 209, 236, 232, 224, 165, 184, 165, 160, 225, 169, 165, 232, 198, 240, 247, 247, 224, 235, 241, 193, 234, 242, 235, 233, 234, 228, 225, 209, 236, 232, 224, 165, 184, 165, 160, 225, 169, 165, 232, 209, 247, 236, 226, 226, 224, 247, 199, 240, 227, 227, 224, 247, 209, 236, 232, 224, 165, 184, 165, 160, 225, 169, 165, 246, 241, 228, 241, 224, 165, 184, 165, 160, 246, 169, 165, 232, 211, 236, 225, 224, 234, 193, 240, 247, 228, 241, 236, 234, 235, 165, 184, 165, 160, 225, 169, 165, 232, 198, 240, 247, 247, 224, 235, 241, 193, 234, 242, 235, 233, 234, 228, 225, 215, 228, 241, 236, 234, 165, 184, 165, 160, 171, 177, 227}),
                    args1
            );
            progressMs = (int) newProgress;
            // Only waits that actually advanced the limit are counted; reportCounts sends these
            // counts.
            if (videoFlag) {
                ++videoCount;
            } else {
                ++otherCount;
            }
        }
    }

    @Override
    public void onFinish(LoadState state) {
        // The reports read the collected fields first. Clearing enabled and callback afterwards
        // turns later playback callbacks into no-ops and makes getProgressRatio return 1.0.
        reportLoadProgress();
        reportPlayTime();
        reportPlayProgress();
        reportRatio();
        reportCounts();
        reportCacheState();
        reportExit(state);
        enabled = false;
        callback = null;
    }

    @Override
    public double getProgressRatio() {
        if (enabled) {
            // Returns the initial wait share, e.g. 20000/30000 ≈ 0.667, unless a higher ratio was
            // already reached through updateRatio. Disabled trackers always report 1.0.
            double ratio = (double) maxWaitMs / durationMs;
            Object[] args = {ratio, (double) maxWaitMs, durationMs};
            Logger2.log(
                    decrypt_string.decrypt(new int[]{27058, 241, 246, 252, 228, 219, 214, 215, 221, 246, 221, 197, 220, 222, 221, 211, 214, 230, 192, 219, 213, 213, 215, 192}),
                    decrypt_string.decrypt(new int[]{31737, 158, 156, 141, 191, 144, 139, 138, 141, 189, 150, 142, 151, 149, 150, 152, 157, 171, 152, 141, 144, 150, 195, 217, 139, 152, 141, 144, 150, 217, 196, 217, 220, 215, 205, 159, 213, 217, 138, 152, 159, 156, 169, 149, 152, 128, 173, 144, 148, 156, 189, 150, 140, 155, 149, 156, 217, 196, 217, 220, 215, 205, 159, 213, 217, 148, 175, 144, 157, 156, 150, 189, 140, 139, 152, 141, 144, 150, 151, 217, 196, 217, 220, 157}),
                    args
            );
            // Writing this floor back into progressRatio means onProgress and onWaiting never
            // advance when maxWaitMs is at least the ad length.
            progressRatio = Math.min(Math.max(ratio, progressRatio), 1.0);
        } else {
            progressRatio = 1.0;
        }
        return progressRatio;
    }

    @Override
    public void reportStart() {
        // The second value is getPlayMode: 1 when enabled, 2 otherwise.
        if (isValidStatus()) {
            StatReporter.reportEvent(
                    1406013,
                    reportContext,
                    loadStatus,
                    getPlayMode(),
                    reportParams
            );
        }
    }

    @Override
    public String getStrategyTag() {
        // Joins label and enabled with a fixed separator, or uses enabled alone when label is
        // empty, then builds the report string with the ad's loader.
        return StrategyUtil.buildReportUrl(
                !TextUtils.isEmpty(label)
                        ? label + decrypt_string.decrypt(new int[]{11090, 13}) + enabled
                        : String.valueOf(enabled),
                adInfo.getLoader()
        );
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void reportSummary() {
        if (isValidStatus()) {
            // The summary joins thirteen fields with one separator in the order written, and is
            // put under its own key in params built from reportParams' data.
            ReportParams2 params = new ReportParams2(reportParams.getData());
            String summary = durationMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + maxWaitMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + threshold + decrypt_string.decrypt(new int[]{9849, 84})
                    + stepMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + minDelayMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + progressMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + playTimeMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + reportedSeconds + decrypt_string.decrypt(new int[]{9849, 84})
                    + otherMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + videoMs + decrypt_string.decrypt(new int[]{9849, 84})
                    + otherCount + decrypt_string.decrypt(new int[]{9849, 84})
                    + videoCount + decrypt_string.decrypt(new int[]{9849, 84})
                    + enabled;
            params.put(decrypt_string.decrypt(new int[]{58083, 142, 144, 132}), summary);
            StatReporter.reportEvent(
                    1406005,
                    reportContext,
                    loadStatus,
                    getPlayMode(),
                    params
            );
            // Only enabled trackers also report played and total length in whole seconds.
            if (enabled) {
                StatReporter.reportEvent(
                        1406014,
                        reportContext,
                        playTimeMs / 1000,
                        durationMs / 1000,
                        params
                );
            }
        }
        // Counted at most once per tracker, whatever the load status; this is the count loadConfig
        // compares with its limit for trackers created later.
        if (enabled && !counted) {
            counted = true;
            sActiveCount.incrementAndGet();
        }
    }

    @Override
    public void reportShow() {
        if (isValidStatus()) {
            StatReporter.reportEvent(
                    1406006,
                    reportContext,
                    loadStatus,
                    getPlayMode(),
                    reportParams
            );
            // The extra event is sent when this tracker was created with the shared count already
            // at its limit.
            if (firstLoad) {
                StatReporter.reportEvent(
                        1406012,
                        reportContext,
                        loadStatus,
                        getPlayMode(),
                        reportParams
                );
            }
        }
    }

    /**
     * Unlike onFinish, this keeps the callback, but the enabled guard still makes the playback
     * callbacks return early and getProgressRatio return 1.0.
     */
    public void disable() {
        enabled = false;
    }
}
