/*
 * Collects components and their gesture configurations as a renderer, then drives a player object
 * from them. render records each non-null component and config pair. It keeps the first config as
 * the default, notes whether any is playable, and holds the first root view weakly. start needs
 * recorded components, a live root view, a default state and no held player. It then calls
 * readConfig and, if a player is present, starts it and begins refreshPlayback, which periodically
 * resumes or pauses the player depending on whether findFirstExposedView finds a recorded
 * component. stop reports, stops and drops the player, after which the refresh loop no longer
 * reschedules itself.
 */
package com.qq.e.comm.plugin.dynamic;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.ViewRenderer;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.gesture.GestureConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class MediaPlayerController implements ViewRenderer {
    /**
     * Keyed by component; rendering the same component again replaces its config.
     */
    protected final Map<BaseComponent, GestureConfig> stateMap = new HashMap<>();
    protected com.qq.e.comm.plugin.config3.SensorTask player;
    protected com.qq.e.comm.plugin.ad.model.AdInfo reporter;
    /**
     * Set by prepareToStart, and null when no component matched; getSelectedState falls back to
     * defaultState for a null or unmapped key.
     */
    protected com.qq.e.dl.factory.BaseComponent currentStateKey;
    protected com.qq.e.dl.gesture.GestureConfig defaultState;
    /**
     * Delay passed to ThreadUtil.postDelayed between refreshPlayback passes.
     */
    protected long refreshDelay;
    /**
     * Used both as the value checked by isWithinInterval and as the delay before the completion
     * check in resetWhenComplete.
     */
    protected long stopDelay;
    protected long elapsedTime = 0L;
    /**
     * viewWidth and viewHeight are filled by readConfig and passed together to
     * findFirstExposedView.
     */
    protected int viewWidth;
    protected int viewHeight;
    protected float ratio = 0;
    protected boolean hasPlayableState;
    protected boolean autoPlay = false;
    /**
     * Held weakly so the controller doesn't keep the root view alive; once it is cleared, start
     * refuses to run.
     */
    protected WeakReference<com.qq.e.dl.factory.root.DynamicView> viewRef;

    protected com.qq.e.dl.gesture.GestureConfig getSelectedState() {
        com.qq.e.dl.gesture.GestureConfig selectedState = stateMap.get(currentStateKey);
        if (selectedState == null) {
            return defaultState;
        }
        return selectedState;
    }

    /**
     * Overwrites all four timing and size fields from the current reporter, so setReporter should
     * be called before start.
     */
    protected void readConfig() {
        com.qq.e.comm.plugin.ad.model.AdInfo adInfo = reporter;
        refreshDelay = com.qq.e.comm.plugin.config3.AdConfigReader.getRequestTimeout(adInfo);
        stopDelay = com.qq.e.comm.plugin.config3.AdConfigReader.getLimitValue(adInfo);
        viewWidth = com.qq.e.comm.plugin.config3.AdConfigReader.getCachedCount(adInfo);
        viewHeight = com.qq.e.comm.plugin.config3.AdConfigReader.getPluginLimit(adInfo);
    }

    /**
     * Returns false and reports without changing any state when isWithinInterval holds. Returns
     * false, clears currentStateKey and pauses when no component matches. When one matches, it
     * reports, marks the check time and schedules the completion check, then returns true.
     */
    protected boolean prepareToStart() {
        com.qq.e.comm.plugin.ad.model.AdInfo adInfo = reporter;
        long timeout = stopDelay;

        if (com.qq.e.comm.plugin.config3.AdConfigReader.isWithinInterval(timeout)) {
            String decryptedStr = decrypt_string.decrypt(new int[]{
                    57768, 99823, 110504, 99823, 135,
                    99269, 110504, 99269, 93807, 110374,
                    96569, 106473, 92419, 99150, 99202
            });
            com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(adInfo, player, decryptedStr);
            return false;
        }

        int height = viewHeight;
        int width = viewWidth;
        Set<com.qq.e.dl.factory.BaseComponent> keys = stateMap.keySet();
        // Height is passed before width here, in the same order refreshPlayback uses.
        com.qq.e.dl.factory.BaseComponent firstMatch = com.qq.e.comm.plugin.config3.AdConfigReader.findFirstExposedView(keys, height, width);
        currentStateKey = firstMatch;
        if (firstMatch == null) {
            String decryptedStr = decrypt_string.decrypt(new int[]{
                    48585, 121230, 127945, 121230, 230,
                    122788, 127945, 122788, 127940, 126502,
                    78856, 79202, 122671, 122851
            });
            com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(adInfo, player, decryptedStr);
            pausePlayer();
            return false;
        } else {
            String decryptedStr = decrypt_string.decrypt(new int[]{
                65278, 105145, 110846, 105145, 209,
                105619, 110846, 105619, 107890, 105710
            });
            com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(adInfo, player, decryptedStr);
            com.qq.e.comm.plugin.config3.AdConfigReader.markCheckTime();
            resetWhenComplete();
            return true;
        }
    }

    /**
     * Runs once after stopDelay: if a player is still held and reports completion, it is reported
     * and reset, and otherwise nothing happens.
     */
    private void resetWhenComplete() {
        Runnable playbackChecker = new Runnable() {
            @Override
            public void run() {
                // The field is read when the delay expires, so a player dropped by stop in the
                // meantime is skipped.
                com.qq.e.comm.plugin.config3.SensorTask sensorTask = player;
                if (sensorTask != null && sensorTask.isComplete()) {
                    com.qq.e.comm.plugin.ad.model.AdInfo adInfo = reporter;
                    String decryptedStr = decrypt_string.decrypt(new int[]{
                            34332, 121066, 68035, 71633, 129394
                    });
                    com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(adInfo, player, decryptedStr);
                    player.reset();
                }
            }
        };
        long delay = stopDelay;
        ThreadUtil.postDelayed(playbackChecker, delay);
    }

    /**
     * Each pass resumes the player if a component is found and pauses it otherwise, then
     * reschedules itself after refreshDelay for as long as a player is held.
     */
    private void refreshPlayback() {
        Set<com.qq.e.dl.factory.BaseComponent> keys = stateMap.keySet();
        com.qq.e.dl.factory.BaseComponent firstMatch = com.qq.e.comm.plugin.config3.AdConfigReader.findFirstExposedView(keys, viewHeight, viewWidth);
        if (firstMatch != null) {
            resumePlayer();
        } else {
            pausePlayer();
        }
        if (player == null) {
            return;
        }
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshPlayback();
            }
        }, refreshDelay);
    }

    /**
     * With a player held, the alert is reported on every call, but the reset and the success event
     * happen only when pause returns true.
     */
    public void pausePlayer() {
        com.qq.e.comm.plugin.config3.SensorTask sensorTaskPlayer = player;
        if (sensorTaskPlayer != null) {
            com.qq.e.comm.plugin.ad.model.AdInfo reporterInfo = reporter;
            String logMessage = decrypt_string.decrypt(new int[]{
                    21598, 42, 44, 39, 126,
                    46, 63, 43, 45, 59,
                    31, 48, 58, 12, 59,
                    45, 59, 42
            });
            com.qq.e.comm.plugin.config3.AdConfigReader.reportAlert(reporterInfo, sensorTaskPlayer, logMessage);
            boolean pauseSuccess = player.pause();
            if (pauseSuccess) {
                player.reset();
                com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(reporter, player,
                        decrypt_string.decrypt(new int[]{
                                62916, 180, 165, 177, 183,
                                161, 133, 170, 160, 150,
                                161, 183, 161, 176, 228,
                                183, 177, 167, 167, 161,
                                183, 183
                        }));
            }
        }
    }

    /**
     * Works like pausePlayer but without resetting: the alert is always reported, and the success
     * event only when resume returns true.
     */
    public void resumePlayer() {
        com.qq.e.comm.plugin.config3.SensorTask sensorTaskPlayer = player;
        if (sensorTaskPlayer != null) {
            com.qq.e.comm.plugin.ad.model.AdInfo reporterInfo = reporter;
            String logMessage = decrypt_string.decrypt(new int[]{
                    56031, 171, 173, 166, 255,
                    173, 186, 172, 170, 178,
                    186
            });
            com.qq.e.comm.plugin.config3.AdConfigReader.reportAlert(reporterInfo, sensorTaskPlayer, logMessage);
            boolean resumeSuccess = player.resume();
            if (resumeSuccess) {
                com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(reporter, player,
                        decrypt_string.decrypt(new int[]{
                                31798, 68, 83, 69, 67,
                                91, 83, 22, 69, 67,
                                85, 85, 83, 69, 69
                        }));
            }
        }
    }

    public void setReporter(com.qq.e.comm.plugin.ad.model.AdInfo info) {
        reporter = info;
    }

    @Override
    public void render(com.qq.e.dl.factory.BaseComponent key, com.qq.e.dl.gesture.GestureConfig gestureConfig, com.qq.e.dl.factory.root.DynamicView rootView) {
        // A call missing any argument is ignored, so nothing is recorded or reported.
        if (key == null || gestureConfig == null || rootView == null) {
            return;
        }

        String eventMessage = com.common.decrypt_string.decrypt(new int[]{
                38644,157,154,157,128
        });
        com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(reporter, null, eventMessage);

        stateMap.put(key, gestureConfig);

        if (gestureConfig.playable) {
            hasPlayableState = true;
        }

        // The first accepted config becomes the default, and later ones never replace it.
        if (defaultState == null) {
            defaultState = gestureConfig;
        }

        // Only the first root view is kept; later render calls don't change it.
        if (viewRef == null) {
            viewRef = new WeakReference<>(rootView);
        }
    }

    @Override
    public void start() {
        // Refuses to start a second time while a player is held, or before render has recorded any
        // state with a live root view.
        if (player != null || stateMap.isEmpty() || viewRef == null || viewRef.get() == null || defaultState == null) {
            return;
        }

        readConfig();
        if (player != null) {
            player.start();
            refreshPlayback();
        }
    }

    @Override
    public void stop() {
        com.qq.e.comm.plugin.config3.SensorTask sensorTaskPlayer = player;
        if (sensorTaskPlayer != null) {
            String eventMessage = decrypt_string.decrypt(new int[]{
                    25808, 163, 164, 191, 160
            });
            com.qq.e.comm.plugin.config3.AdConfigReader.reportEvent(reporter, sensorTaskPlayer, eventMessage);
            // Clearing the field after stopping makes repeated stop calls do nothing and lets
            // refreshPlayback stop rescheduling itself.
            player.stop();
            player = null;
        }
    }
}
