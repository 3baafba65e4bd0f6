package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.config3.AdConfigReader;
import com.qq.e.comm.plugin.sensor.event.SensorCallback;
import com.qq.e.comm.plugin.sensor.event.ShakeDetector;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.gesture.GestureConfig;
import com.qq.e.dl.view.EventHandler;

import java.util.Map;

/**
 * Plays the shake gestures (type 5) of a rendered layout: a ShakeDetector configured from the
 * settings, the slot and the first rendered gesture, whose shake completes the exposed node's
 * gesture with the accelerations that made it.
 */
class DefaultMediaController extends MediaPlayerController implements SensorCallback {

    @Override
    protected void readConfig() {
        super.readConfig();
        ShakeDetector detector = new ShakeDetector(AdConfigReader.resolveTimeoutCount(reporter, defaultState),
                AdConfigReader.resolveSecondaryCount(reporter, defaultState));
        detector.setEnabled(AdConfigReader.isEnabledByConfig(reporter, defaultState));
        detector.setUseHalfZ(AdConfigReader.resolvePrimaryCount(reporter, defaultState) == 1);
        detector.setAxisMasks(AdConfigReader.getIdList(reporter, defaultState));
        detector.setInterval(AdConfigReader.resolveMinCount(reporter, defaultState));
        detector.setWindow(AdConfigReader.resolveSplashCount(reporter, defaultState));
        detector.setCallback(this);
        player = detector;
    }

    @Override
    public void onSensorEvent() {
        // each sample only feeds the detector
    }

    @Override
    public void onProgress(float progress) {
        EventHandler root = viewRef == null ? null : viewRef.get();
        if (root == null) {
            return;
        }
        for (Map.Entry<BaseComponent, GestureConfig> entry : stateMap.entrySet()) {
            if (entry.getValue().playable) {
                root.onEventProgress(entry.getKey(), entry.getValue(), progress);
            }
        }
    }

    /**
     * The shake counts only while one of the nodes is exposed (prepareToStart picks it); its
     * gesture then carries the accelerations under the key that the action handler reads.
     */
    @Override
    public void onShake(float[] values) {
        EventHandler root = viewRef == null ? null : viewRef.get();
        if (root == null || !prepareToStart()) {
            return;
        }
        GestureConfig config = getSelectedState();
        config.put(decrypt_string.decrypt(new int[]{64884, 7, 28, 21, 31, 17, 57, 21, 12, 53, 23, 23, 17, 24, 17, 6, 21, 0, 29, 27, 26}), values);
        root.onEventComplete(currentStateKey, config);
    }
}
