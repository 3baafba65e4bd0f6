/*
 * Gathers buffering statistics for one ad's video playback and reports them. onBuffering counts an
 * episode only on its first call after each state change, which the hasFrame flag enforces. It
 * records the maximum and total buffering time, the episodes with a speed above 1, and the network
 * type and speed of the first episode. It returns false once the time reaches the threshold for
 * the current state. The thresholds are read once, in the constructor, and -1 means no limit.
 * report sends the counters together with a level derived from the phase. onStateChanged reports a
 * click event while the state is still 0 and then switches state.
 */
package com.qq.e.comm.plugin.loading;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.ReportUtil3;

/**
 * Buffer report helper
 */
public class ProgressTracker implements Reporter {

    /**
     * The threshold for states other than 0; initialLimit applies to state 0. Both are multiplied
     * by 1000 before being compared with the buffering time.
     */
    private final int limit;
    private final int initialLimit;

    private final AdInfo adData;
    private final boolean autoPlay;

    private int slowFrames;
    private int frameCount;
    private int maxBuffer;
    private int totalBuffer;
    private int currentState;
    private int bufferState;
    /**
     * Set by the first onBuffering call after a state change, so repeated calls within one episode
     * are counted once.
     */
    private boolean hasFrame;

    private final StringBuilder networkInfo = new StringBuilder();
    private final StringBuilder speedInfo = new StringBuilder();

    public ProgressTracker(AdInfo data, boolean autoPlay) {
        adData = data;
        initialLimit = readThreshold(false);
        limit = readThreshold(true);
        this.autoPlay = autoPlay;
    }

    /**
     * Examples: phase 0 with frameCount 3 gives 3, and with frameCount 9 gives 100. Phase 2 with
     * frameCount 3 gives 23, and with frameCount 6 gives 25.
     */
    private int calcLevel(int loadingType) {
        if (loadingType <= 0) {
            return frameCount > 8 ? 100 : frameCount;
        } else {
            return loadingType * 10 + (frameCount > 4 ? 5 : frameCount);
        }
    }

    /**
     * Looks up a key combined with the ad's loader first. It falls back to the plain key when that
     * lookup returns -1, and -1 from both lookups means no limit.
     */
    private int readThreshold(boolean forLoop) {
        int threshold = SettingsCache.readIntForRequest(
                ConfigStore.buildKey(forLoop ? decrypt_string.decrypt(new int[]{28397,136,155,157,143,137,154}) : decrypt_string.decrypt(new int[]{35719,226,241,247,229,227}),
                        adData.getLoader()), adData.getAdSlot(), -1, adData.getConfig());
        return threshold == -1 ? SettingsCache.readIntForRequest(
                forLoop ? decrypt_string.decrypt(new int[]{28397,136,155,157,143,137,154}) : decrypt_string.decrypt(new int[]{35719,226,241,247,229,227}), adData.getAdSlot(), -1, adData.getConfig())
                : threshold;
    }

    @Override
    public void report(int stat, int phase) {
        ReportParams2 params = new ReportParams2();
        // The detailed counters are sent only after at least one episode. The buffer state and ad
        // size are always sent.
        if (frameCount > 0) {
            params.put(decrypt_string.decrypt(new int[]{34035,145,135,128}), frameCount);
            params.put(decrypt_string.decrypt(new int[]{45584,99,96,114,100}), slowFrames);
            params.put(decrypt_string.decrypt(new int[]{23083,73,70,79}), maxBuffer);
            params.put(decrypt_string.decrypt(new int[]{41243,121,111,127}), totalBuffer);
            params.put(decrypt_string.decrypt(new int[]{64527,99,109,123}), currentState);
            params.put(decrypt_string.decrypt(new int[]{43789,100,97,123}), stat);
            params.put(decrypt_string.decrypt(new int[]{30205,136,143,145}), Ads.stringOf(adData.getExtensionJson()));
            params.put(decrypt_string.decrypt(new int[]{62288,62,53,36,35}), networkInfo);
            params.put(decrypt_string.decrypt(new int[]{18280,26,9,28,13}), speedInfo);
            params.put(decrypt_string.decrypt(new int[]{64119,26,19,19}), autoPlay ? 1 : 0);
        }
        params.put(decrypt_string.decrypt(new int[]{27261,13,25,19}), bufferState);
        params.put(decrypt_string.decrypt(new int[]{2990,216,202,192}), adData.getSize());

        StatReporter.report(1430000, ReportParams.from(adData), calcLevel(phase), stat, params);
    }

    @Override
    public void onStateChanged(int newState, int mark, int pageNum) {
        // Runs on every state change made while the current state is 0, carrying the maximum
        // buffer time so far.
        if (bufferState == 0) {
            ReportUtil3.reportClickEvent(maxBuffer,
                    adData.getExtensionJson(), ReportParams.from(adData), pageNum);
        }
        bufferState = newState;
        hasFrame = false;
    }

    @Override
    public boolean onBuffering(int time, PlayEvent tick, float speed) {
        // Records the state in effect at the most recent buffering call.
        currentState = bufferState;
        if (!hasFrame) {
            frameCount++;
            // The network type and speed are captured once, from the first counted episode only.
            if (networkInfo.length() < 1) {
                networkInfo.append(PluginManager.getInstance().getPluginDirectory().getConfigType().getTypeName());
            }
            if (speedInfo.length() < 1) {
                speedInfo.append(speed);
                speedInfo.append(decrypt_string.decrypt(new int[]{20351,82}));
            }
            if (speed > 1) {
                slowFrames ++;
            }
            maxBuffer = Math.max(maxBuffer, time);
            totalBuffer += time;
        }

        hasFrame = true;

        // Example: in state 0 with initialLimit 3, a time of 3000 returns false and 2999 returns
        // true. A threshold of -1 never returns false.
        int threshold = bufferState == 0 ? initialLimit : limit;
        boolean over = threshold != -1 && time >= threshold * 1000;
        if (over) {
            reset();
            return false;
        }

        return true;
    }

    public void reset() {

    }

}
