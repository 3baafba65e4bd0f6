/*
 * Coordinates the download-adapter controllers behind a reward video activity. bindAd stores the
 * ad model and, for ad type 4, has AdActionFactory build one main controller. Each download the
 * web layer starts adds a sub-controller to a map keyed by its URL. Pause, resume, reload and
 * sound changes go to the main controller and, except sound, to every sub-controller. Callbacks
 * from the main controller reach the caller's listeners, each with a flag that says whether enough
 * time has passed since the same kind of callback last set it. bindAd or ensureAdController must
 * run before the listener setters, which need the main controller.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller2;

import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;

import com.bytedance.sdk.component.thread.AsyncTask2;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.action.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.bridge.BaseDownloadController;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.bridge.AdDetailRenderer;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.BaseAidlStub;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlManager;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Keeps the activity it was built with and passes it to every controller the factory creates.
 */
public class RewardAdController {

    private TTBaseVideoActivity activity;
    private AdModel adModel;
    private String adSlotId;
    /**
     * Read and then cleared by the event-log handler when it reports a click, so a later click
     * event never reuses an old view.
     */
    View clickedView = null;
    ITTDownloadAdapter mainController;
    /**
     * Sub-controllers keyed by the string given to setSubController, which is the download URL
     * when the download listener adds them; the synchronized wrapper guards single put, get and
     * containsKey calls.
     */
    final Map<String, ITTDownloadAdapter> subControllers = Collections.synchronizedMap(new HashMap<String, ITTDownloadAdapter>());
    private String logExtra;

    /**
     * Each of these six timestamps belongs to one playback callback, so throttling one kind of
     * event never blocks another; starting at 0 lets the first event of each kind through.
     */
    private long lastClickTime = 0L;
    private long lastPauseTime = 0L;
    private long lastPlayTime = 0L;
    private long lastFinishTime = 0L;
    private long lastProgressTime = 0L;
    private long lastStartTime = 0L;


    /**
     * Starts on; setSoundEnabled changes it, and each sub-controller gets the current value when
     * setSubController runs.
     */
    private boolean soundEnabled = true;
    private final DownloadStartListener downloadListener = new DownloadStartListener();
    /**
     * Makes bindAd take effect only once; later calls leave the model, slot id and logExtra as
     * they were.
     */
    private boolean initialized = false;

    public RewardAdController(TTBaseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Entry point after construction; it assigns adModel and adSlotId first because
     * loadAdController reads them. logExtra is stored afterwards and is used only later, when
     * restartAll reloads.
     */
    public void bindAd(AdModel adModel, String adSlotId, String logExtra) {
        if (initialized) {
            return;
        }
        initialized = true;
        this.adModel = adModel;
        this.adSlotId = adSlotId;
        loadAdController();
        this.logExtra = logExtra;
    }

    /**
     * Builds the main controller only for ad type 4; a null model or any other type leaves
     * mainController null, and every method that checks it then does nothing.
     */
    private void loadAdController() {

        if (adModel == null) {
            return;
        }

        if (adModel.getAdType() == 4) {
            mainController = AdActionFactory.create(activity, adModel, adSlotId);
        }
    }

    /**
     * Lazy form of loadAdController for callers that need the main controller. It builds one only
     * if none exists yet, the model is set and the type is 4, so calling it again never replaces
     * an existing controller.
     */
    public void ensureAdController() {

        if (mainController == null) {
            if (adModel == null) {
                return;
            }

            if (adModel.getAdType() == 4) {
                mainController = AdActionFactory.create(activity, adModel, adSlotId);
            }
        }
    }

    /**
     * 加载广告数据
     */
    private void loadAdAsync(final String logExtra) {
        // Runs the dispatch on the shared TaskExecutor instead of the calling thread, passing 5 as
        // the second argument to submit; the task name is a fixed string.
        TaskExecutor.submit(new AsyncTask2(decrypt_string.decrypt(new int[]{35518, 219, 198, 219, 221, 203, 202, 219, 243, 203, 210, 202, 215, 238, 204, 209, 221, 219, 205, 205, 255, 206, 206, 250, 209, 201, 208, 210, 209, 223, 218, 253, 223, 210, 210, 252, 223, 221, 213})) {
            @Override
            public void run() {
                // Catches Throwable so that a missing binder, a null service or a failed remote
                // call is only logged and never escapes the background task.
                try {
                    // Type 3 selects which binder AidlManager returns; the service call that
                    // follows happens in whichever process owns that binder.
                    IAdService adService = RewardAdController.this.getAdService(3);
                    adService.dispatch(logExtra, decrypt_string.decrypt(new int[]{9047, 37, 50, 52, 46, 52, 59, 50, 5, 50, 36}), 0L, 0L, decrypt_string.decrypt(new int[]{11534}), decrypt_string.decrypt(new int[]{43997}));
                } catch (Throwable e) {
                    Logger2.e(decrypt_string.decrypt(new int[]{26264, 202, 253, 239, 249, 234, 252, 222, 237, 244, 244, 220, 247, 239, 246, 244, 247, 249, 252, 213, 249, 246, 249, 255, 253, 234}), decrypt_string.decrypt(new int[]{38540, 233, 244, 233, 239, 249, 248, 233, 205, 252, 252, 200, 227, 251, 226, 224, 227, 237, 232, 207, 237, 224, 224, 238, 237, 239, 231, 172, 233, 244, 233, 239, 249, 248, 233, 172, 248, 228, 254, 227, 251, 172, 201, 244, 239, 233, 252, 248, 229, 227, 226, 172, 182, 172}), e);
                }
            }
        }, 5);
    }

    /**
     * Fetches the raw binder for the given type from the process-wide AidlManager and wraps it as
     * an IAdService through the stub's asInterface; protected so a subclass can supply another
     * source.
     */
    protected IAdService getAdService(int type) {
        return BaseAidlStub.asInterface(AidlManager.getInstance(AppContext.getContext()).getBinder(type));
    }

    /**
     * 获取主广告控制器
     */
    public ITTDownloadAdapter getAdController() {
        return mainController;
    }

    public boolean hasAdController() {
        return mainController != null;
    }

    // ========== 生命周期管理 ==========

    /**
     * 暂停所有控制器
     */
    public void pauseAll() {
        // The activity is reattached before onPause so the main controller pauses against the
        // current activity. Sub-controllers are only paused; null map values are skipped.
        if (mainController != null) {
            mainController.attachActivity(activity);
            mainController.onPause();
        }

        // Walks every sub-controller added through setSubController, in the map's iteration order.
        for (Map.Entry<String, ITTDownloadAdapter> entry : subControllers.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().onPause();
            }
        }
    }

    /**
     * 继续所有控制器
     */
    public void continueAll() {
        // Mirror of pauseAll, but no activity is reattached before resume.
        if (mainController != null) {
            mainController.resume();
        }

        for (Map.Entry<String, ITTDownloadAdapter> entry : subControllers.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().resume();
            }
        }
    }

    /**
     * 重启所有控制器
     */
    public void restartAll() {
        // All controllers reload first; only then is the ad data dispatched again on the
        // background thread.
        if (mainController != null) {
            mainController.reload();
        }

        for (Map.Entry<String, ITTDownloadAdapter> entry : subControllers.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().reload();
            }
        }

        // 重新加载广告数据
        try {
            // The task reads logExtra as stored by bindAd; without a bind call the value is null.
            loadAdAsync(logExtra);
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{57870, 92, 107, 121, 111, 124, 106, 72, 123, 98, 98, 74, 97, 121, 96, 98, 97, 111, 106, 67, 111, 96, 111, 105, 107, 124}), decrypt_string.decrypt(new int[]{25504, 210, 197, 205, 207, 214, 197, 128, 198, 210, 207, 205, 128, 233, 244, 244, 225, 208, 208, 228, 207, 215, 206, 204, 207, 193, 196, 236, 201, 211, 212, 197, 206, 197, 210, 128, 212, 200, 210, 207, 215, 128, 229, 216, 195, 197, 208, 212, 201, 207, 206, 128, 154, 128}), e);
        }
    }

    /**
     * 设置播放监听器
     */
    public void setPlaybackListener(final VideoPlaybackListener listener) {
        // Without a main controller the listener is never registered, so no playback callbacks
        // will reach it.
        if (mainController == null) {
            return;
        }

        // Each callback computes one boolean: true when more than NativeExpressView.CLICK_INTERVAL
        // milliseconds have passed since that callback last returned true, which also resets its
        // timestamp. With an interval of 1000 ms, events at 0 s, 0.4 s and 1.2 s after a passing
        // one give true, false, true.
        mainController.addHandler(new DownloadStatusListener() {

            @Override
            public void onIdle() {
                Logger2.d(decrypt_string.decrypt(new int[]{63323, 9, 62, 44, 58, 41, 63, 29, 46, 55, 55, 31, 52, 44, 53, 55, 52, 58, 63, 22, 58, 53, 58, 60, 62, 41}), decrypt_string.decrypt(new int[]{61762, 6, 45, 53, 44, 46, 45, 35, 38, 15, 35, 44, 35, 37, 39, 48, 98, 45, 44, 11, 38, 46, 39}));
                boolean throttle = false;
                // The timestamp changes only when the flag is true, so a burst of events keeps
                // being throttled against the first event of the burst.
                if (System.currentTimeMillis() - lastClickTime > NativeExpressView.CLICK_INTERVAL) {
                    throttle = true;
                    lastClickTime = System.currentTimeMillis();
                }

                if (listener != null) {
                    listener.onVisibilityChanged(throttle);
                }
            }

            @Override
            public void onDownloadActive(long current, long duration, String id, String key) {
                Logger2.d(decrypt_string.decrypt(new int[]{12980, 230, 209, 195, 213, 198, 208, 242, 193, 216, 216, 240, 219, 195, 218, 216, 219, 213, 208, 249, 213, 218, 213, 211, 209, 198}), decrypt_string.decrypt(new int[]{18061, 201, 226, 250, 227, 225, 226, 236, 233, 192, 236, 227, 236, 234, 232, 255, 173, 226, 227, 201, 226, 250, 227, 225, 226, 236, 233, 204, 238, 249, 228, 251, 232}));
                boolean throttle = false;
                if (System.currentTimeMillis() - lastPlayTime > NativeExpressView.CLICK_INTERVAL) {
                    throttle = true;
                    lastPlayTime = System.currentTimeMillis();
                }

                if (listener != null) {
                    listener.onVideoStarted(throttle, current, duration, id, key);
                }
            }

            @Override
            public void onDownloadPaused(long current, long duration, String id, String key) {
                Logger2.d(decrypt_string.decrypt(new int[]{36099, 81, 102, 116, 98, 113, 103, 69, 118, 111, 111, 71, 108, 116, 109, 111, 108, 98, 103, 78, 98, 109, 98, 100, 102, 113}), decrypt_string.decrypt(new int[]{5516, 200, 227, 251, 226, 224, 227, 237, 232, 193, 237, 226, 237, 235, 233, 254, 172, 227, 226, 200, 227, 251, 226, 224, 227, 237, 232, 220, 237, 249, 255, 233, 232}));

                boolean throttle = false;
                if (System.currentTimeMillis() - lastPauseTime > NativeExpressView.CLICK_INTERVAL) {
                    throttle = true;
                    lastPauseTime = System.currentTimeMillis();
                }

                if (listener != null) {
                    listener.onVideoPaused(throttle, current, duration, id, key);
                }
            }

            @Override
            public void onDownloadFailed(long current, long duration, String id, String key) {
                Logger2.d(decrypt_string.decrypt(new int[]{33992, 154, 173, 191, 169, 186, 172, 142, 189, 164, 164, 140, 167, 191, 166, 164, 167, 169, 172, 133, 169, 166, 169, 175, 173, 186}), decrypt_string.decrypt(new int[]{56845, 73, 98, 122, 99, 97, 98, 108, 105, 64, 108, 99, 108, 106, 104, 127, 45, 98, 99, 73, 98, 122, 99, 97, 98, 108, 105, 75, 108, 100, 97, 104, 105}));
                boolean throttle = false;
                if (System.currentTimeMillis() - lastFinishTime > NativeExpressView.CLICK_INTERVAL) {
                    throttle = true;
                    lastFinishTime = System.currentTimeMillis();
                }
                if (listener != null) {
                    listener.onVideoCompleted(throttle, current, duration, id, key);
                }
            }

            @Override
            public void onDownloadFinished(long total, String id, String key) {
                Logger2.d(decrypt_string.decrypt(new int[]{22077, 111, 88, 74, 92, 79, 89, 123, 72, 81, 81, 121, 82, 74, 83, 81, 82, 92, 89, 112, 92, 83, 92, 90, 88, 79}), decrypt_string.decrypt(new int[]{23348, 112, 91, 67, 90, 88, 91, 85, 80, 121, 85, 90, 85, 83, 81, 70, 20, 91, 90, 112, 91, 67, 90, 88, 91, 85, 80, 114, 93, 90, 93, 71, 92, 81, 80}));
                boolean throttle = false;
                if (System.currentTimeMillis() - lastProgressTime > NativeExpressView.CLICK_INTERVAL) {
                    throttle = true;
                    lastProgressTime = System.currentTimeMillis();
                }

                if (listener != null) {
                    listener.onVideoProgress(throttle, total, id, key);
                }
            }

            @Override
            public void onInstalled(String id, String key) {
                Logger2.d(decrypt_string.decrypt(new int[]{52081, 35, 20, 6, 16, 3, 21, 55, 4, 29, 29, 53, 30, 6, 31, 29, 30, 16, 21, 60, 16, 31, 16, 22, 20, 3}), decrypt_string.decrypt(new int[]{13770, 142, 165, 189, 164, 166, 165, 171, 174, 135, 171, 164, 171, 173, 175, 184, 234, 165, 164, 131, 164, 185, 190, 171, 166, 166, 175, 174}));
                boolean throttle = false;
                if (System.currentTimeMillis() - lastStartTime > NativeExpressView.CLICK_INTERVAL) {
                    throttle = true;
                    lastStartTime = System.currentTimeMillis();
                }

                if (listener != null) {
                    listener.onVideoError(throttle, id, key);
                }
            }
        });
    }

    /**
     * 设置子广告控制器
     *
     * @param key   唯一标识
     * @param start 是否下载开始进入这里
     */
    public void setSubController(String key, boolean start) {
        // An existing controller is reused: it gets the status code only when start is true, the
        // current sound flag, and the play model built from adModel. A key whose value is null
        // leaves nothing done and no new controller built.
        if (subControllers.containsKey(key)) {
            ITTDownloadAdapter controller = subControllers.get(key);
            if (controller != null) {
                if (start) {
                    controller.setStatusCode(AdDetailRenderer.getAdStyle(adModel));
                }

                // BaseBridgeController is checked first, so an adapter that is both types takes
                // its sound setting through its download controller.
                if (controller instanceof BaseBridgeController) {
                    ((BaseBridgeController) controller).getDownloadController().setSoundEnabled(soundEnabled);
                } else if (controller instanceof BaseDownloadController) {
                    ((BaseDownloadController) controller).getBridgeController().setSoundEnabled(soundEnabled);
                }

                controller.dispatchJsonEvent(AdModel.toPlayModel(adModel));
            }
        } else {

            // A new controller is built for this key with the same activity, model and slot id as
            // the main one, then set up the same way as a reused one.
            ITTDownloadAdapter controller =
                    AdActionFactory.create(activity, key, adModel, adSlotId);
            if (start) {
                controller.setStatusCode(AdDetailRenderer.getAdStyle(adModel));
            }

            if (controller instanceof BaseBridgeController) {
                ((BaseBridgeController) controller).getDownloadController().setSoundEnabled(soundEnabled);
            } else if (controller instanceof BaseDownloadController) {
                ((BaseDownloadController) controller).getBridgeController().setSoundEnabled(soundEnabled);
            }

            // 存储到Map中
            subControllers.put(key, controller);
            // 设置广告模型
            controller.dispatchJsonEvent(AdModel.toPlayModel(adModel));
        }
    }

    /**
     * 设置声音开启状态
     */
    public void setSoundEnabled(boolean enabled) {
        // The new value goes to the download listener and the main controller at once; existing
        // sub-controllers get it only when setSubController next runs for their key.
        soundEnabled = enabled;

        downloadListener.setAutoPlay(soundEnabled);

        if (mainController instanceof BaseBridgeController) {
            ((BaseBridgeController) mainController).getDownloadController().setSoundEnabled(soundEnabled);
        } else if (mainController instanceof BaseDownloadController) {
            ((BaseDownloadController) mainController).getBridgeController().setSoundEnabled(soundEnabled);
        }
    }

    /**
     * 设置事件日志处理器
     */
    public void setEventLogHandler(final ViewEventListener listener) {
        // Needs a non-null main controller, since it is called without a check; the handler is
        // registered for type 1 and returns true on every path.
        mainController.registerEventLogHandler(1, new ITTDownloadAdapter.OnEventLogHandler() {
            @Override
            public boolean onEventLog(int type, String category, String tag, String label, Object extra) {
                // Only type 1 events with a non-empty category, tag and label are looked at;
                // anything else returns at once.
                if (type != 1) {
                    return true;
                }
                if (TextUtils.isEmpty(category) || TextUtils.isEmpty(tag) || TextUtils.isEmpty(label)) {
                    return true;
                }
                // One of the two accepted tags together with this label hands the remembered
                // clickedView and a new AdEventListener to onViewClick, and then forgets the view.
                if ((tag.equals(decrypt_string.decrypt(new int[]{35036, 174, 185, 171, 189, 174, 184, 185, 184, 131, 170, 181, 184, 185, 179})) || tag.equals(decrypt_string.decrypt(new int[]{11460, 162, 177, 168, 168, 183, 167, 182, 161, 161, 170, 155, 173, 170, 176, 161, 182, 183, 176, 173, 176, 173, 165, 168, 155, 165, 160}))) && label.equals(decrypt_string.decrypt(new int[]{25432, 59, 52, 49, 59, 51, 7, 43, 44, 57, 42, 44}))) {
                    listener.onViewClick(clickedView, new AdEventListener());
                    clickedView = null;
                } else if (tag.equals(decrypt_string.decrypt(new int[]{11460, 162, 177, 168, 168, 183, 167, 182, 161, 161, 170, 155, 173, 170, 176, 161, 182, 183, 176, 173, 176, 173, 165, 168, 155, 165, 160})) || tag.equals(decrypt_string.decrypt(new int[]{35036, 174, 185, 171, 189, 174, 184, 185, 184, 131, 170, 181, 184, 185, 179}))) {
                    if (label.equals(decrypt_string.decrypt(new int[]{38146, 97, 110, 107, 97, 105, 93, 97, 109, 108, 118, 107, 108, 119, 103}))) {
                        AdEventReporter.report(adModel, tag, decrypt_string.decrypt(new int[]{46455, 20, 27, 30, 20, 28, 40, 7, 27, 22, 14, 40, 20, 24, 25, 3, 30, 25, 2, 18}), null);
                        return true;
                    } else if (label.equals(decrypt_string.decrypt(new int[]{28745, 42, 37, 32, 42, 34, 22, 57, 40, 60, 58, 44}))) {
                        AdEventReporter.report(adModel, tag, decrypt_string.decrypt(new int[]{35179, 8, 7, 2, 8, 0, 52, 27, 7, 10, 18, 52, 27, 10, 30, 24, 14}), null);
                        return true;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Without a main controller or a view, the click goes straight to onViewClick with the
     * caller's click listener. Otherwise the view id picks one of four fixed event tags for
     * onEvent, with null params, and any other id produces no callback.
     */
    public void handleClick(View view, ViewEventListener listener, AdEventListener click) {
        if ((mainController == null || view == null)) {
            listener.onViewClick(view, click);
        } else {
            if (view.getId() == 2114387612) {
                listener.onEvent(decrypt_string.decrypt(new int[]{61856, 195, 204, 201, 195, 203, 255, 208, 204, 193, 217, 255, 211, 212, 193, 210, 255, 204, 197, 214, 197, 204}), null);
            } else if (view.getId() == 2114387633) {
                listener.onEvent(decrypt_string.decrypt(new int[]{43821, 78, 65, 68, 78, 70, 114, 93, 65, 76, 84, 114, 94, 89, 76, 95, 114, 67, 88, 64, 94}), null);
            } else if (view.getId() == 2114387880) {
                listener.onEvent(decrypt_string.decrypt(new int[]{18133, 182, 185, 188, 182, 190, 138, 165, 185, 180, 172, 138, 166, 186, 160, 167, 182, 176}), null);
            } else if (view.getId() == 2114387798) {
                listener.onEvent(decrypt_string.decrypt(new int[]{5423, 76, 67, 70, 76, 68, 112, 95, 67, 78, 86, 112, 67, 64, 72, 64}), null);
            }
        }
    }


    /**
     * 获取下载监听器
     */
    public DownloadStartListener getDownloadListener() {
        // The same instance lives as long as this controller, so the autoPlay value that
        // setSoundEnabled writes stays with whichever WebView it is set on.
        return downloadListener;
    }

    /**
     * 下载开始监听器
     */

    public class DownloadStartListener implements DownloadListener {

        /**
         * Mirrors the sound flag; set by setSoundEnabled and starts true like soundEnabled.
         */
        private boolean autoPlay = true;

        public void setAutoPlay(boolean autoPlay) {
            this.autoPlay = autoPlay;
        }

        /**
         * The download URL becomes the sub-controller key with start set to true, so the status
         * code is always applied; the activity then gets state 1.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            setAutoPlay(autoPlay);
            setSubController(url, true);
            activity.showDownloadState(1);
        }
    }

    /**
     * 视频视图事件监听器接口
     */
    public interface VideoPlaybackListener {
        /**
         * 播放开始
         */
        void onVideoStarted(boolean time, long current, long duration, String id, String key);

        /**
         * Like onVideoStarted, the first argument is the throttle flag computed from this
         * callback's own timestamp.
         */
        void onVideoPaused(boolean time, long current, long duration, String id, String key);

        /**
         * Called when the main controller reports a failed download, with that callback's current,
         * duration, id and key.
         */
        void onVideoCompleted(boolean time, long current, long duration, String id, String key);

        /**
         * Called when the main controller reports a finished download; total is its only size
         * value.
         */
        void onVideoProgress(boolean time, long total, String id, String key);

        /**
         * 播放错误
         */
        void onVideoError(boolean time, String id, String key);

        /**
         * 视频可见性变化
         */
        void onVisibilityChanged(boolean time);
    }

    /**
     * Receives click and named events from handleClick and from the event-log handler.
     */
    public interface ViewEventListener {

        /**
         * 视图点击事件
         */
        void onViewClick(View view, AdEventListener click);

        /**
         * handleClick always passes null params with its fixed tags.
         */
        void onEvent(String tag, JSONObject params);
    }

    /**
     * 设置状态持有者
     */
    public void setStateHolder(ProcessState.StateHolder stateHolder) {
        // Without a main controller the state holder is dropped, and a controller created later by
        // ensureAdController will not receive it.
        if (mainController != null) {
            mainController.setState(stateHolder);
        }
    }


}
