/*
 * Turns sensor-tracker progress into start, progress, complete and cancel events for each playable
 * component config of the current view. readConfig builds the tracker and registers this object as
 * its callback. onProgress gates events on the ratio threshold, sending onEventStart the first
 * time in a cycle and onEventProgress afterwards, while onComplete sends one complete event with
 * the elapsed time. onReset and stop send cancel events only if a start went out, then clear the
 * reported flag so the next cycle starts fresh.
 */
package com.qq.e.comm.plugin.dynamic;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config3.AdConfigReader;
import com.qq.e.comm.plugin.sensor.SensorTracker;
import com.qq.e.comm.plugin.sensor.TrackerCallback;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.e.dl.ViewProcessor;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.view.EventHandler;
import com.qq.e.dl.gesture.GestureConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PageTracker extends MediaPlayerController implements
        ViewProcessor,
        TrackerCallback {
    /**
     * Extra callbacks that receive progress, completion and reset calls before this tracker acts
     * on them.
     */
    @Deprecated
    private final List<TrackerCallback> listeners;

    /**
     * True once onEventStart has been sent in the current cycle; flushPending clears it.
     */
    private boolean reported;
    /**
     * Set by markStarted; readConfig applies a threshold to the new tracker only when this is
     * already true.
     */
    private boolean started;

    public PageTracker() {
        listeners = new ArrayList<TrackerCallback>();
        reported = false;
        started = false;
    }

    /**
     * Writes ratio, scroll offsets and layout width into a config under fixed keys, plus the dwell
     * time only when the ratio has reached 1. onProgress passes a dwell time of 0, and onComplete
     * passes ratio 1 with its time.
     */
    private void fillReport(GestureConfig innerConfig,
                            float scrollRatio,
                            int scrollX, int scrollY, int layoutWidth,
                            long dwellTime) {
        boolean multiParamMode = !TextUtils.isEmpty(innerConfig.suffix);
        putValue(innerConfig, decrypt_string.decrypt(new int[] { 42912, 212, 198 }), scrollRatio, multiParamMode);
        putValue(innerConfig, decrypt_string.decrypt(new int[] { 10472, 156, 144 }), scrollX, multiParamMode);
        putValue(innerConfig, decrypt_string.decrypt(new int[] { 7991, 67, 78 }), scrollY, multiParamMode);
        putValue(innerConfig, decrypt_string.decrypt(new int[] { 54301, 105, 103 }), layoutWidth, multiParamMode);
        if (scrollRatio >= 1) {
            putValue(innerConfig, decrypt_string.decrypt(new int[] { 29223, 73, 83 }), dwellTime, multiParamMode);
        }
    }

    private void putValue(GestureConfig innerConfig,
                          String key,
                          Object value,
                          boolean multiParamMode) {
        innerConfig.put(key, value);
        // With a non-empty suffix each value is stored twice, under the plain key and under the
        // key with the suffix appended; for example, key k and suffix s give k and ks.
        if (multiParamMode) {
            innerConfig.put(key + innerConfig.suffix, value);
        }
    }

    @Override
    protected void readConfig() {
        super.readConfig();
        int limitCount = AdConfigReader.resolveLimitCount(reporter, defaultState);
        SensorTracker target = SensorTracker.Factory.create(limitCount,
                AdConfigReader.resolveIntervalCount(reporter, defaultState),
                AdConfigReader.getRemoteValue(reporter));
        if (target != null) {
            AdConfigReader.reportEvent(reporter, target, decrypt_string.decrypt(new int[] { 13438, 13, 10, 31, 12, 10, 42, 9, 23, 13, 10 }));
            target.setCallback(this);
            // The threshold is the fallback count when positive, else the limit count; for
            // example, fallback 0 and limit 3 give 3.
            if (started) {
                // Prefer the fallback count when one is set
                int fallbackCount = AdConfigReader.readConfigValue(defaultState);
                target.setThreshold(fallbackCount > 0 ? fallbackCount : limitCount);
            }
        }
        // Assigned even when creation returned null, so player may be null afterwards.
        player = target;
        ratio = AdConfigReader.getRatioSetting();
    }

    @Override
    public void markStarted() {
        started = true;
    }

    @Override
    public void onSensorEvent() {
        // Nothing
    }

    @Override
    public void onProgress(int x, int y, int width, int height, float ratio) {
        // Without a live view nothing is forwarded or reported.
        EventHandler viewGroup = viewRef.get();
        if (null == viewGroup) {
            return;
        }
        for (TrackerCallback callback : listeners) {
            callback.onProgress(x, y, width, height, ratio);
        }
        // Falling below the ratio threshold clears the playable state, and the first update at or
        // above it sets the state again and records elapsedTime for onComplete. For example, with
        // threshold 0.5, updates 0.6, 0.4 and 0.7 record the start time twice.
        if (ratio < this.ratio) {
            hasPlayableState = false;
        } else if (!hasPlayableState) {
            hasPlayableState = true;
            elapsedTime = System.currentTimeMillis();
            String message = decrypt_string.decrypt(new int[] { 64223, 176, 177, 139, 168, 182, 172, 171, 255, 178, 146, 176, 171, 182, 176, 177, 140, 171, 190, 173, 171, 139, 182, 178, 186, 255, 226, 255 }) + elapsedTime;
            Logger2.log(decrypt_string.decrypt(new int[] { 23806, 153, 154, 138, 161, 138, 159, 153, 161, 141, 155, 144, 141, 145, 140 }), message);
        }
        if (!hasPlayableState) {
            return;
        }
        // Once a start has gone out in this cycle, further updates go to onEventProgress; the
        // first update past the threshold sends onEventStart instead.
        if (reported) {
            for (Map.Entry<BaseComponent, GestureConfig> entry : stateMap.entrySet()) {
                GestureConfig config = entry.getValue();
                if (config.playable) {
                    fillReport(config, ratio, x, y, width, 0);
                    viewGroup.onEventProgress(entry.getKey(), config, ratio);
                }
            }
        } else {
            reported = true;
            for (Map.Entry<BaseComponent, GestureConfig> entry : stateMap.entrySet()) {
                GestureConfig config = entry.getValue();
                if (config.playable) {
                    fillReport(config, ratio, x, y, width, 0);
                    viewGroup.onEventStart(entry.getKey(), config);
                }
            }
        }
    }

    @Override
    public void onComplete(int x, int y, int width, int height, long time) {
        EventHandler viewGroup = viewRef.get();
        if (null == viewGroup) {
            return;
        }
        // prepareToStart decides whether this completion counts, and getSelectedState with
        // currentStateKey pick the single config that gets the event.
        if (prepareToStart()) {
            for (TrackerCallback callback : listeners) {
                callback.onComplete(x, y, width, height, time);
            }
            GestureConfig selectedConfig = getSelectedState();
            long currentTime = System.currentTimeMillis();
            String message = decrypt_string.decrypt(new int[] { 11095, 56, 57, 3, 32, 62, 36, 35, 20, 56, 58, 39, 59, 50, 35, 50, 119, 58, 56, 35, 62, 56, 57, 18, 57, 51, 3, 62, 58, 50, 119, 106, 119 }) + currentTime;
            Logger2.log(decrypt_string.decrypt(new int[] { 5434, 93, 94, 78, 101, 78, 91, 93, 101, 73, 95, 84, 73, 85, 72 }), message);
            // Time since the last threshold crossing; for example, a crossing at 1000 ms and
            // completion at 4000 ms store 3000.
            long incTime = currentTime - elapsedTime;
            selectedConfig.put(decrypt_string.decrypt(new int[] { 60401, 156, 158, 133, 152, 158, 159, 181, 132, 131, 144, 133, 152, 158, 159 }), incTime);
            fillReport(selectedConfig, 1, x, y, width, time);
            viewGroup.onEventComplete(currentStateKey, selectedConfig);
        }
    }

    @Override
    @Deprecated
    public void register(TrackerCallback callback) {
        listeners.add(callback);
    }

    @Override
    @Deprecated
    public void unregister(TrackerCallback callback) {
        listeners.remove(callback);
    }

    @Override
    public void onReset() {
        for (TrackerCallback callback : listeners) {
            callback.onReset();
        }
        flushPending();
    }

    @Override
    public void stop() {
        super.stop();
        flushPending();
    }

    /**
     * Sends cancel events for every playable config only when a start went out and the view still
     * exists. reported is cleared before the loop, so a repeated reset or stop sends nothing more.
     */
    private void flushPending() {
        if (null == viewRef) {
            return;
        }
        if (!reported) {
            return;
        }
        final EventHandler viewGroup = viewRef.get();
        if (null == viewGroup) {
            return;
        }
        reported = false;
        for (Map.Entry<BaseComponent, GestureConfig> entry : stateMap.entrySet()) {
            final GestureConfig config = entry.getValue();
            if (config.playable) {
                viewGroup.onEventCancel(entry.getKey(), config);
            }
        }
    }
}
