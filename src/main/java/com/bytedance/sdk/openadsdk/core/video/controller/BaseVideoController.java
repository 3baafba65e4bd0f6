/*
 * Drives playback of one video ad. On the first play it builds a media player: a Lottie player, a
 * MediaPlayerAdapter for live-enabled ads, a network player or a default one. It routes that
 * player's callbacks through playerListener onto mMainHandler, where they update the
 * NativeVideoController views, progress, completion state and reports. Progress flows through
 * updateProgress and checkProgress into computePosition, and for reward types 7 and 8 it may
 * trigger an early final handleComplete. Each finished loop goes through onCompletion, which bumps
 * two play counters that the goal checks read and restarts the player. A load timeout task is
 * posted when buffering starts and cancelled by later player callbacks, completion and release.
 * The network listener registered in the constructor may pause playback and show a tip; release
 * unregisters it and drops the callbacks.
 */
package com.bytedance.sdk.openadsdk.core.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bykv.vk.openvk.component.video.api.VideoInfoProvider;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoError;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer.ProgressListener;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoModel;
import com.bykv.vk.openvk.component.video.api.view.listener.PlayerViewListener;
import com.bykv.vk.openvk.component.video.player.base.DefaultVideoPlayer;
import com.bykv.vk.openvk.component.video.media.VideoUtils;
import com.bytedance.sdk.component.player.media.MediaPlayerAdapter;
import com.bytedance.sdk.component.player.network.NetworkVideoPlayer;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkMonitor;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.cache.AdStateChecker;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.appinfo.FullscreenHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.config.VideoPlayStat;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.video.base.BaseVideoPlayer;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoCallback;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.core.widget.ViewEventListener;
import com.bytedance.sdk.openadsdk.ln.decorator.JsonDecorator;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;
import com.bytedance.sdk.openadsdk.ttderive.LottieConfig;
import com.bytedance.sdk.openadsdk.ttderive.video.lottie.LottieVideoPlayer;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频广告播放控制器的基础类
 */
public abstract class BaseVideoController extends BaseVideoPlayer {

    /**
     * Callback set through setPlayCallback and cleared by release. onStart comes from the first
     * rendered frame and from the load timeout, onComplete from notifyComplete, onError from the
     * player error path, and onProgress from updateProgress.
     */
    public interface PlayCallback {

        void onStart();

        void onComplete();

        /**
         * Receives the player's error code and message as carried by the VideoError.
         */
        void onError(int i, String msg);

        /**
         * Positions are in milliseconds; onProgressUpdate compares them with
         * TimeUnit.MINUTES.toMillis(1).
         */
        void onProgress(long playPosition, long videoDuration);

        void onPause();
    }
    /**
     * The controller's views attach to this container; fitToContainer reads its size, and
     * resizeToScreen rewrites its layout params.
     */
    protected ViewGroup videoContainer;
    /**
     * The second ad object, handed to NativeVideoController together with mMaterialMeta.
     */
    protected AdFeatureBuilder materialMeta;
    /**
     * Play position at the first rendered frame of a loop, recorded once by computeDuration and
     * passed to AdUtils2.getReportParams in getEventParams.
     */
    protected long startPosition = 0L;
    /**
     * Computed in play from the URL prefix and the live-ad flag; a live-enabled ad never counts as
     * streaming.
     */
    protected boolean isStreaming = false;
    /**
     * Set together with hasInit when the first frame of a loop is handled; unlike hasInit,
     * resetState does not clear it.
     */
    protected boolean playbackStarted = false;
    /**
     * Copied first into every map built by getEventParams, so ad report params with the same key
     * win over these entries.
     */
    protected Map<String, Object> extraParams = null;
    /**
     * Duration last given to updateProgress, and 0 until then. While it is 0, getStepDuration
     * falls back to getDuration() and onSeekProgress seeks to 0.
     */
    public long videoDuration;
    /**
     * Completed loops counted only once isPlayCountBelowGoal turns false; hasPlayedToEnd is true
     * as soon as this exceeds 0.
     */
    private final AtomicInteger playTimes = new AtomicInteger(0);
    /**
     * Every completed loop; when the reward goal is enabled this is the play count and the value
     * compared against the goal count.
     */
    private final AtomicInteger validPlayTimes = new AtomicInteger(0);
    /**
     * Taken when preparePlay starts and again when its play runnable runs; handleComplete
     * subtracts it to get loadCost.
     */
    private long loadStartTime = 0;
    /**
     * Load-to-completion time in milliseconds, zeroed by play, set by handleComplete and passed to
     * the progress listener on error and completion.
     */
    private long loadCost = 0L;
    private ProgressListener progressListener;
    private PlayCallback playCallback;
    /**
     * Held weakly so this controller does not keep the view listener alive; toggleFullScreen tells
     * it about full-screen changes.
     */
    private WeakReference<PlayerViewListener> listenerRef;
    /**
     * Posted by startTimeoutTask when buffering starts. The render-start, prepared, seek-complete,
     * buffering-end and error handlers remove it, as do handleComplete and release, so it only
     * fires when none of these come in time.
     */
    private final Runnable timeoutTask = new Runnable() {

        @Override
        public void run() {
            if (progressListener != null) {
                progressListener.onTimeout();
            }
            if (playCallback != null) {
                playCallback.onStart();
            }
        }
    };
    /**
     * False until the first frame of the current loop is handled. computeDuration sets it,
     * resetState clears it so the next loop reports again, and the pause and resume reports need
     * it unless the reward goal is enabled.
     */
    private boolean hasInit = false;
    /**
     * Set by updateCompleteState on the first handled completion. While it is set and neither
     * hasPlayedToEnd nor isPlayCountWithinGoal holds, further completion state, pause and resume
     * reports are skipped.
     */
    private boolean isLoaded = false;
    /**
     * Last size from onVideoSizeChanged; adjustVideoSize reads this pair to lay out the render
     * view.
     */
    private int videoWidth;

    private int videoHeight;
    /**
     * Set by the STOP view event and cleared when checkNetwork pauses for the network; while it is
     * set, network changes do not run checkNetwork.
     */
    private boolean isInterrupted = false;
    /**
     * 是否正在缓冲
     */
    private boolean isBuffering = false;
    /** How many times the play stopped to buffer, for the break report. */
    private int bufferCount = 0;
    /**
     * Latest buffering percentage from the player, read by getBufferPercent and getBufferedOffset.
     */
    private int bufferPercent = 0;
    /**
     * Set while playback is paused because the network turned to mobile data.
     */
    private boolean mIsMobileNetworkPaused = false;
    /**
     * Subclasses set this to pause playback when the video is clicked.
     */
    protected boolean mPauseOnClick = false;

    private boolean autoPlay = true;
    /**
     * Wall-clock time of the first rendered frame; reportPlayBreak measures its elapsed time from
     * here.
     */
    private long startTime;
    /**
     * Set once layoutWithRatio has computed a letterbox layout; exposed by isSizeAdjusted.
     */
    private boolean sizeAdjusted = false;
    /**
     * Receives every player callback. View work is posted to mMainHandler so it runs on that
     * handler's thread, while startTime, reportPlayBreak, reportFirstFrameTime and
     * reportErrorEvent run directly on the thread that delivers the callback.
     */
    VideoInfoProvider.VideoPlayerListener playerListener = new VideoInfoProvider.VideoPlayerListener() {

        @Override
        public void onCompletion(VideoInfoProvider vb) {
            Logger2.debug(decrypt_string.decrypt(new int[]{35891, 113, 82, 64, 86, 101, 90, 87, 86, 92, 112, 92, 93,
                    71, 65, 92, 95, 95, 86, 65}), decrypt_string.decrypt(new int[]{2568, 65, 94, 97, 108, 109, 103, 88,
                    100, 105, 113, 109, 122, 75, 105, 100, 100, 106, 105, 107, 99, 40, 103, 102, 75, 103, 101, 120,
                    100, 109, 124, 97, 103, 102, 50, 40}));
            // A natural end is handled as a non-final completion, so handleComplete sets the
            // completed flag that checkProgress later needs for an early final completion.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleComplete(false);
                }
            });
            // Reason 4 marks a break caused by reaching the end; the close and back handlers use
            // reason 1.
            reportPlayBreak(4);
        }

        @Override
        public void onRenderStart(VideoInfoProvider vb, final long playPosition) {
            Logger2.debug(decrypt_string.decrypt(new int[]{36651, 105, 74, 88, 78, 125, 66, 79, 78, 68, 104, 68, 69,
                    95, 89, 68, 71, 71, 78, 89}), decrypt_string.decrypt(new int[]{30143, 246, 233, 214, 219, 218, 208,
                    239, 211, 222, 198, 218, 205, 252, 222, 211, 211, 221, 222, 220, 212, 159, 208, 209, 237, 218, 209,
                    219, 218, 205, 236, 203, 222, 205, 203, 133, 159}));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The view updates need the controller, but computeDuration runs even without
                    // it, so the start position is still recorded.
                    if (mVideoController != null) {
                        setStrokeVisibility(0);
                        mVideoController.hideLoading();
                        mMainHandler.removeCallbacks(timeoutTask);
                        isBuffering = false;
                    }
                    computeDuration(playPosition);
                }
            });
            // Set on the callback thread before the posted runnable runs, so break reports measure
            // from the render callback itself.
            startTime = System.currentTimeMillis();
            reportFirstFrameTime();
            if (playCallback != null) {
                playCallback.onStart();
            }
        }

        @Override
        public void onPrepared(VideoInfoProvider vb) {
            Logger2.debug(decrypt_string.decrypt(new int[]{7724, 110, 77, 95, 73, 122, 69, 72, 73, 67, 111, 67, 66, 88,
                    94, 67, 64, 64, 73, 94}), decrypt_string.decrypt(new int[]{57580, 165, 186, 133, 136, 137, 131,
                    188, 128, 141, 149, 137, 158, 175, 141, 128, 128, 142, 141, 143, 135, 204, 131, 130, 188, 158, 137,
                    156, 141, 158, 137, 136, 214, 204}));
            // Preparation only cancels the timeout and hides loading; playback state is left to
            // the other callbacks.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMainHandler.removeCallbacks(timeoutTask);
                    if (mVideoController != null) {
                        setStrokeVisibility(0);
                        mVideoController.hideLoading();
                    }
                }
            });
        }

        @Override
        public void onError(final VideoInfoProvider vp, final VideoError videoError) {
            if (videoError == null) {
                return;
            }
            String logmsg = decrypt_string.decrypt(new int[]{61825, 200, 215, 232, 229, 228, 238, 209, 237, 224, 248,
                    228, 243, 194, 224, 237, 237, 227, 224, 226, 234, 161, 247, 232, 229, 228, 238, 222, 241, 232, 241,
                    222, 227, 232, 230, 222, 228, 243, 243, 238, 243, 161, 238, 239, 196, 243, 243, 238, 243, 187, 161,
                    226, 238, 229, 228, 187}) + videoError.getCode() + decrypt_string.decrypt(new int[]{32377, 89, 20,
                    10, 30, 67}) + videoError.getMessage();
            Logger2.debug(decrypt_string.decrypt(new int[]{61345, 227, 192, 210, 196, 247, 200, 197, 196, 206, 226, 206,
                    207, 213, 211, 206, 205, 205, 196, 211}), logmsg);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    int j = videoError.getCode();
                    // Error 308 from a player that is no longer mMediaPlayer, with HTTP response
                    // 200 or 203, is only logged. For example, if player B is current and A raises
                    // 308 with response 200, nothing is reported. The same error from B goes on to
                    // the full handling below.
                    if (j == 308) {
                        VideoInfoProvider vb = mMediaPlayer;
                        if (vb != null && vb != vp) {
                            if (vp instanceof DefaultVideoPlayer) {
                                int p = ((DefaultVideoPlayer) vp).getResponseCode();
                                if (p == 200 || p == 203) {
                                    String msg = decrypt_string.decrypt(new int[]{63884, 229, 235, 226, 227, 254, 233,
                                            172, 233, 254, 254, 227, 254, 207, 227, 232, 233, 182}) + j
                                            + decrypt_string.decrypt(new int[]{19971, 35, 112, 119, 98, 119, 102, 57})
                                            + p;
                                    Logger2.warn(decrypt_string.decrypt(new int[]{17970, 112, 83, 65, 87, 100, 91, 86,
                                            87, 93, 113, 93, 92, 70, 64, 93, 94, 94, 87, 64}), msg);
                                    return;
                                }
                            }
                        }
                    }
                    // Every other error is reported with its code, extra and message, then the
                    // timeout and loading view are cleared and both listeners are told.
                    int i = videoError.getExtra();
                    String errorMsg = videoError.getMessage();
                    reportPlayError(j, i, errorMsg);
                    mMainHandler.removeCallbacks(timeoutTask);
                    if (mVideoController != null) {
                        setStrokeVisibility(0);
                        mVideoController.hideLoading();
                    }
                    if (progressListener != null) {
                        progressListener.onError(loadCost, VideoUtils.percent(mPlayPosition, videoDuration));
                    }
                    if (playCallback != null) {
                        playCallback.onError(j, videoError.getMessage());
                    }
                }
            });
            // Runs on the callback thread for every non-null error, including the 308 case that
            // the posted runnable drops.
            int j = videoError.getCode();
            String errorMsg = videoError.getMessage();
            reportErrorEvent(j, errorMsg);
        }

        @Override
        public void onSeekComplete(VideoInfoProvider vb, boolean lastIsPlay) {
            Logger2.debug(decrypt_string.decrypt(new int[]{38410, 72, 107, 121, 111, 92, 99, 110, 111, 101, 73, 101,
                    100, 126, 120, 101, 102, 102, 111, 120}), decrypt_string.decrypt(new int[]{1218, 139, 148, 171,
                    166, 167, 173, 146, 174, 163, 187, 167, 176, 129, 163, 174, 174, 160, 163, 161, 169, 226, 173, 172,
                    145, 167, 167, 169, 129, 173, 175, 178, 174, 167, 182, 171, 173, 172, 248, 226}));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mMainHandler.removeCallbacks(timeoutTask);
                    if (mVideoController != null) {
                        setStrokeVisibility(0);
                        mVideoController.hideLoading();
                    }
                }
            });
        }

        @Override
        public void onRelease(VideoInfoProvider vb) {
            Logger2.debug(decrypt_string.decrypt(new int[]{39700, 86, 117, 103, 113, 66, 125, 112, 113, 123, 87, 123,
                    122, 96, 102, 123, 120, 120, 113, 102}), decrypt_string.decrypt(new int[]{36891, 82, 77, 114, 127,
                    126, 116, 75, 119, 122, 98, 126, 105, 88, 122, 119, 119, 121, 122, 120, 112, 59, 116, 117, 73, 126,
                    119, 126, 122, 104, 126, 33, 59}));
        }

        @Override
        public void onVideoSizeChanged(VideoInfoProvider vb, final int width, final int height) {
            Logger2.debug(decrypt_string.decrypt(new int[]{57014, 244, 215, 197, 211, 224, 223, 210, 211, 217, 245,
                    217, 216, 194, 196, 217, 218, 218, 211, 196}), decrypt_string.decrypt(new int[]{29070, 199, 216,
                    231, 234, 235, 225, 222, 226, 239, 247, 235, 252, 205, 239, 226, 226, 236, 239, 237, 229, 174, 225,
                    224, 216, 231, 234, 235, 225, 221, 231, 244, 235, 205, 230, 239, 224, 233, 235, 234, 180, 174}));
            videoWidth = width;
            videoHeight = height;
            adjustVideoSize();
        }

        @Override
        public void onBufferingStart(VideoInfoProvider vb, int what, int extra, int percent) {
            Logger2.debug(decrypt_string.decrypt(new int[]{525, 79, 108, 126, 104, 91, 100, 105, 104, 98, 78, 98, 99,
                    121, 127, 98, 97, 97, 104, 127}), decrypt_string.decrypt(new int[]{3767, 254, 225, 222, 211, 210,
                    216, 231, 219, 214, 206, 210, 197, 244, 214, 219, 219, 213, 214, 212, 220, 151, 216, 217, 245, 194,
                    209, 209, 210, 197, 228, 195, 214, 197, 195, 141, 151}));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoController != null) {
                        setStrokeVisibility(8);
                        mVideoController.showBuffering();
                        startTimeoutTask();
                        isBuffering = true;
                        bufferCount++;
                    }
                }
            });
        }

        @Override
        public void onBufferingEnd(VideoInfoProvider vb, int percent) {
            Logger2.debug(decrypt_string.decrypt(new int[]{34913, 35, 0, 18, 4, 55, 8, 5, 4, 14, 34, 14, 15, 21, 19, 14,
                    13, 13, 4, 19}), decrypt_string.decrypt(new int[]{26632, 65, 94, 97, 108, 109, 103, 88, 100, 105,
                    113, 109, 122, 75, 105, 100, 100, 106, 105, 107, 99, 40, 103, 102, 74, 125, 110, 110, 109, 122, 77,
                    102, 108, 50, 40}));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mVideoController != null) {
                        setStrokeVisibility(0);
                        mVideoController.hideLoading();
                        mMainHandler.removeCallbacks(timeoutTask);
                        isBuffering = false;
                    }
                }
            });
        }

        @Override
        public void onBufferingUpdate(VideoInfoProvider vb, int percent) {
            Logger2.debug(decrypt_string.decrypt(new int[]{35372, 110, 77, 95, 73, 122, 69, 72, 73, 67, 111, 67, 66, 88,
                    94, 67, 64, 64, 73, 94}), decrypt_string.decrypt(new int[]{30709, 188, 163, 156, 145, 144, 154,
                    165, 153, 148, 140, 144, 135, 182, 148, 153, 153, 151, 148, 150, 158, 213, 154, 155, 183, 128, 147,
                    147, 144, 135, 156, 155, 146, 160, 133, 145, 148, 129, 144, 207, 213}));
            // Stored without posting, so getBufferedOffset may read a value newer than the last
            // progress update.
            bufferPercent = percent;
        }

        @Override
        public void onProgressUpdate(final VideoInfoProvider vb, final long playPosition, final long videoDuration) {

            // Updates that move less than 50 ms from the last processed position are dropped. With
            // mPlayPosition at 1000, an update at 1030 is skipped and one at 1060 is handled.
            // mPlayPosition only changes in updateProgress on the main thread.
            if (Math.abs(playPosition - mPlayPosition) < 50) {
                return;
            }
            Object[] logValues = {decrypt_string.decrypt(new int[]{35514, 243, 236, 211, 222, 223, 213, 234, 214, 219,
                    195, 223, 200, 249, 219, 214, 214, 216, 219, 217, 209, 154, 213, 212, 234, 214, 219, 195, 234, 213,
                    201, 211, 206, 211, 213, 212, 239, 202, 222, 219, 206, 223, 128, 154, 217, 207, 200, 200, 223, 212,
                    206, 154, 135, 154}), Long.valueOf(playPosition), decrypt_string.decrypt(new int[]{15760, 171, 176,
                    244, 229, 226, 241, 228, 249, 255, 254, 173}), Long.valueOf(videoDuration)};
            Logger2.infoValues(decrypt_string.decrypt(new int[]{58187, 9, 42, 56, 46, 29, 34, 47, 46, 36, 8, 36, 37, 63, 57,
                    36, 39, 39, 46, 57}), logValues);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mProgressListener != null) {
                        mProgressListener.onProgressUpdate(playPosition, videoDuration);
                    }
                    updateProgress(playPosition, videoDuration);
                    // For source type 2 with a duration over one minute, reaching 60000 ms counts
                    // as a completion once, guarded by mHasSeekRecord. For example, a 90000 ms
                    // video at 60010 marks the player previewed and runs handleComplete(false).
                    if (mMaterialMeta.getSourceType() == 2 && videoDuration > TimeUnit.MINUTES.toMillis(1)
                            && playPosition >= TimeUnit.MINUTES.toMillis(1)) {
                        if (!mHasSeekRecord) {
                            mHasSeekRecord = true;
                            vb.markPreviewed();
                            handleComplete(false);
                        }
                    }
                }
            });

        }

        @Override
        public void onEvent(VideoInfoProvider state, JSONObject jsonObject, String type) {
            if (SdkConfig.getInstance().isDebug()) {
                String startKey = decrypt_string.decrypt(new int[]{32505, 138, 141, 152, 139, 141});
                String endKey = decrypt_string.decrypt(new int[]{34030, 136, 135, 156, 157, 154, 177, 136, 156, 143,
                        131, 139, 177, 156, 139, 128, 138, 139, 156, 177, 139, 128, 138});
                String msg =
                        decrypt_string.decrypt(new int[]{39802, 9, 14, 27, 8, 14, 64, 90}) +
                                jsonObject.optString(startKey) +
                                decrypt_string.decrypt(new int[]{3343, 5, 124, 107, 100, 80, 107, 97, 124, 80, 110,
                                        97, 110, 99, 118, 124, 102, 124, 80, 106, 97, 107, 53, 47}) +
                                jsonObject.optString(decrypt_string.decrypt(new int[]{58538, 217, 206, 193, 245, 206,
                                        196, 217, 245, 203, 196, 203, 198, 211, 217, 195, 217, 245, 207, 196, 206})) +
                                decrypt_string.decrypt(new int[]{43527, 13, 119, 107, 102, 126, 98, 117, 88, 99, 105,
                                        116, 88, 102, 105, 102, 107, 126, 116, 110, 116, 88, 98, 105, 99, 61, 39}) +
                                jsonObject.optString(decrypt_string.decrypt(new int[]{20936, 184, 164, 169, 177, 173,
                                        186, 151, 172, 166, 187, 151, 169, 166, 169, 164, 177, 187, 161, 187, 151, 173,
                                        166, 172})) +
                                decrypt_string.decrypt(new int[]{2802, 248, 134, 145, 130, 173, 145, 157, 156, 156, 151,
                                        145, 134, 173, 151, 156, 150, 200, 210}) +
                                jsonObject.optString(decrypt_string.decrypt(new int[]{7772, 40, 63, 44, 3, 63, 51, 50,
                                        50, 57, 63, 40, 3, 57, 50, 56})) +
                                decrypt_string.decrypt(new int[]{45327, 5, 123, 108, 127, 80, 105, 102, 125, 124, 123,
                                        80, 127, 110, 108, 100, 110, 104, 106, 80, 106, 97, 107, 53, 47}) +
                                jsonObject.optString(decrypt_string.decrypt(new int[]{11629, 25, 14, 29, 50, 11, 4, 31,
                                        30, 25, 50, 29, 12, 14, 6, 12, 10, 8, 50, 8, 3, 9})) +
                                decrypt_string.decrypt(new int[]{27436, 38, 74, 69, 94, 95, 88, 115, 90, 69, 72, 73, 67,
                                        115, 92, 77, 79, 71, 77, 75, 73, 115, 73, 66, 72, 22, 12}) +
                                jsonObject.optString(decrypt_string.decrypt(new int[]{6187, 77, 66, 89, 88, 95, 116, 93,
                                        66, 79, 78, 68, 116, 91, 74, 72, 64, 74, 76, 78, 116, 78, 69, 79})) +
                                decrypt_string.decrypt(new int[]{18268, 86, 58, 53, 46, 47, 40, 3, 58, 46, 61, 49, 57,
                                        3, 42, 53, 56, 57, 51, 3, 56, 57, 63, 51, 56, 57, 3, 57, 50, 56, 102, 124}) +
                                jsonObject.optString(decrypt_string.decrypt(new int[]{9544, 46, 33, 58, 59, 60, 23, 46,
                                        58, 41, 37, 45, 23, 62, 33, 44, 45, 39, 23, 44, 45, 43, 39, 44, 45, 23, 45, 38,
                                        44})) +
                                decrypt_string.decrypt(new int[]{34824, 2, 110, 97, 122, 123, 124, 87, 110, 122, 105,
                                        101, 109, 87, 122, 109, 102, 108, 109, 122, 87, 109, 102, 108, 50, 40}) +
                                jsonObject.optString(endKey);
                String tag = decrypt_string.decrypt(new int[]{44523, 135, 130, 157, 142, 187, 135, 138, 146, 142, 153,
                        166, 132, 133, 130, 159, 132, 153});
                Logger2.info(tag, msg);
                // optLong returns 0 for a missing key, so a missing field turns the logged gap
                // into the other timestamp's value.
                Logger2.info(tag, decrypt_string.decrypt(new int[]{4582, 128, 143, 148, 149, 146, 128, 148, 135, 139,
                        131, 180, 131, 136, 130, 131, 148, 198, 133, 137, 149, 146, 206, 139, 149, 207, 220, 198})
                        + (jsonObject.optLong(endKey) - jsonObject.optLong(startKey)));
            }
            // Forwards the player's JSON event under the ad type string computed in the
            // constructor.
            AdEventReporter
                    .reportEvent(mMaterialMeta, adKey, decrypt_string.decrypt(new int[]{52126, 238,
                                    255, 240, 249, 242, 251, 193, 242, 247, 232, 251, 193, 237, 250, 245, 193, 243,
                                    241, 240, 247, 234, 241, 236}),
                            jsonObject);
        }

        @Override
        public void onPaused(VideoInfoProvider state) {
        }

        @Override
        public void onResumed(VideoInfoProvider state) {
        }
    };

    private int screenOrientation = 1;
    /**
     * 当前播放进度
     */
    private long seekPosition;
    /**
     * Registered in the constructor and unregistered in release; a controller that is never
     * released stays registered with NetworkMonitor.
     */
    private final NetworkMonitor.NetworkChangeListener networkListener = new NetworkMonitor.NetworkChangeListener() {
        @Override
        public void onNetworkChanged(Context context, Intent intent, boolean isConnected, int status) {
            handleNetworkChange(context, status);
        }
    };
    private boolean networkAllowed = false;
    /**
     * Monotonic progress position kept by computePosition; only resetState(true) puts it back to
     * 0.
     */
    private long lastPosition = 0;
    /**
     * Set by a non-final handleComplete. checkProgress clears it when it triggers the early final
     * completion, so that trigger fires at most once per non-final completion.
     */
    private AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Interaction type of the ad, used by startTimeoutTask for scene 3.
     */
    private final int adType;
    /**
     * Ad type string used when onEvent forwards player events.
     */
    private final String adKey;

    /**
     * mMaterialMeta must be set before initPlayer because NativeVideoController is built with it.
     * The network listener is registered here, so release must run to unregister it.
     */
    protected BaseVideoController(
            Context context, ViewGroup videoContainer, AdModel adModel, AdFeatureBuilder materialMeta) {
        // Records the current network status so that a first notification with the same status is
        // ignored by handleNetworkChange.
        screenOrientation = DeviceUtils2.getNetworkType(context);
        this.videoContainer = videoContainer;
        this.mContextRef = new WeakReference<>(context);
        this.mMaterialMeta = adModel;
        this.materialMeta = materialMeta;

        initPlayer(context);
        NetworkMonitor.register(networkListener, context);
        adType = AdUtils2.getInteractionType(mMaterialMeta);
        adKey = AdUtils2.getAdTypeString(mMaterialMeta);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer(Context context) {
        // The player view is built with only the progress bar and back button states enabled.
        EnumSet<VideoPlayerView.VideoPlayerState> playerAction = EnumSet.noneOf(VideoPlayerView.VideoPlayerState.class);
        playerAction.add(VideoPlayerView.VideoPlayerState.PROGRESS_BAR);
        playerAction.add(VideoPlayerView.VideoPlayerState.BACK_BUTTON);
        // The controller keeps the application context, while its layout is inflated from the
        // given context.
        mVideoController = new NativeVideoController(context.getApplicationContext(),
                new LayoutVideoPlayLayoutForLive(context), true, playerAction, mMaterialMeta, this, this.materialMeta);
        // The cast requires the runtime class to implement NativeVideoCallback; otherwise
        // construction fails with ClassCastException.
        mVideoController.setCallback((NativeVideoCallback) this);
    }

    /**
     * Only the first call after hasInit is cleared acts: it stores the start position, runs
     * reportPlayFinish and marks playback started. Later calls in the same loop do nothing.
     */
    public void computeDuration(long startPos) {
        if (!hasInit) {
            this.startPosition = startPos;
            reportPlayFinish();
            hasInit = true;
            playbackStarted = true;
        }
    }

    @Override
    public boolean play(final VideoConfig model) {

        if (model == null) {
            return false;
        }

        // Resuming a paused player skips every step below, so mPlayerEventListener keeps the
        // previous config.
        if (mMediaPlayer != null && mMediaPlayer.isPaused()) {
            mMediaPlayer.start();
            return true;
        }
        this.mPlayerEventListener = model;
        String logmsg = decrypt_string.decrypt(new int[]{53481, 159, 128, 141, 140, 134, 201, 133, 134, 138, 136, 133,
                201, 156, 155, 133, 201}) + model.getVideoUrl();
        String logProduct = decrypt_string.decrypt(new int[]{43756, 174, 141, 159, 137, 186, 133, 136, 137, 131, 175,
                131, 130, 152, 158, 131, 128, 128, 137, 158});
        Logger2.info(logProduct, logmsg);
        if (TextUtils.isEmpty(model.getVideoUrl())) {
            Logger2.warn(logProduct, decrypt_string.decrypt(new int[]{2746, 244, 213, 154, 204, 211, 222, 223, 213,
                    154, 211, 212, 220, 213}));
            return false;
        }

        // The player status is reported unless the ad has a valid play duration and
        // isBufferedEnough also holds.
        if (!(hasValidPlayDuration() && isBufferedEnough())) {
            reportPlayerStatus();
        }

        isStreaming = !model.getVideoUrl().startsWith(
                decrypt_string.decrypt(new int[]{39231, 87, 75, 75, 79})) &&
                !AdMetrics.isLiveAdEnabled(mMaterialMeta);

        mIsPaused = model.isPaused();
        // A positive getExpireTime becomes the start position, and the max position never goes
        // below it. With a max of 5000 and an expire time of 3000, play starts at 3000 and the max
        // stays 5000.
        if (model.getExpireTime() > 0) {
            mPlayPosition = model.getExpireTime();
            mMaxPlayPosition = mMaxPlayPosition > mPlayPosition ? mMaxPlayPosition : mPlayPosition;
        }

        // The views are reset, shown loading and attached before the player exists, so loading is
        // visible while the player is created.
        if (mVideoController != null) {
            mVideoController.reset();
            setStrokeVisibility(8);
            mVideoController.showLoadingView();
            mVideoController.setVideoSize(model.getPreloadSize(), model.getBufferSize());
            mVideoController.attachTo(videoContainer);
        }

        try {

            // The player is created only once; later play calls reuse it until release sets it to
            // null.
            if (mMediaPlayer == null) {
                final AdModel materialMeta = mMaterialMeta;
                // A Lottie ad needs a render view. Without one, error 60008/10005 goes through
                // playerListener, which posts the normal error handling, and play returns false.
                if (LottieConfig.isLottieAd(materialMeta)) {
                    RenderView cView = getRenderView();
                    if (cView == null) {
                        if (playerListener != null) {
                            String logMsg = decrypt_string.decrypt(new int[]{33146, 119649, 122752, 22, 21, 14, 14,
                                    19, 31, 124375, 123972, 120594, 124044, 97910, 19, 40, 31, 20, 30, 31,
                                    8, 44, 19, 31, 13, 118592, 20, 15, 22, 22, 86, 90, 23, 31, 30, 19,
                                    27, 54, 27, 3, 21, 15, 14, 90, 19, 9, 90, 20, 15, 22, 22,
                                    64, 90}) + (mVideoController == null);
                            VideoError error = new VideoError(60008, 10005, logMsg);
                            playerListener.onError(null, error);
                        }
                        Logger2.warn(logProduct, decrypt_string.decrypt(new int[]{43983, 148, 185, 166, 171, 170,
                                160, 146, 239, 166, 161, 185, 160, 164, 170, 239, 129, 174, 187, 166, 185, 170, 153,
                                166, 171, 170, 160, 140, 160, 161, 187, 189, 160, 163, 163, 170, 189, 236, 191, 163,
                                174, 182, 153, 166, 171, 170, 160, 239, 170, 189, 189, 160, 189, 245, 239, 166, 157,
                                170, 161, 171, 170, 189, 153, 166, 170, 184, 124405, 161, 186, 163, 163}));
                        return false;
                    }
                    LottieConfig info = LottieConfig.from(materialMeta);
                    mMediaPlayer = new LottieVideoPlayer(cView, info);
                } else {
                    // 创建默认VideoPlayer
                    int type = AdUtils2.getPlayerType(mMaterialMeta);
                    // Live-enabled ads always get MediaPlayerAdapter. The network player is used
                    // only when its feature flag is on and the config asks for mode 1; every other
                    // ad gets DefaultVideoPlayer.
                    if (AdMetrics.isLiveAdEnabled(mMaterialMeta)) {
                        Context appContext = AppContext.getContext();
                        boolean mNeedClose = needsClose();
                        long tmpSize = VideoMaterialHolder.getCacheSize(mMaterialMeta);
                        final JSONObject th = AppContext.getSettings().getPlayerConfig();
                        mMediaPlayer = new MediaPlayerAdapter(appContext, mNeedClose, tmpSize, th);
                    } else if (FeatureFlags.isNetworkPlayerEnabled() && model.getPlayerMode() == 1) {
                        mMediaPlayer = new NetworkVideoPlayer(AppContext.getContext(), String.valueOf(type));
                    } else {
                        mMediaPlayer = new DefaultVideoPlayer(String.valueOf(type));
                    }
                }

                // The listener is attached before mMediaPlayerSetListener hears about the new
                // player, so callbacks are wired first.
                mMediaPlayer.setListener(playerListener);

                if (mMediaPlayerSetListener != null) {
                    mMediaPlayerSetListener.onMediaPlayerSet(mMediaPlayer);
                }
            }

            // The surface is updated before preparePlay starts the player, and loadCost is cleared
            // for this attempt.
            updateSurface();
            loadCost = 0;
            preparePlay(model);
            return true;
        } catch (Throwable throwable) {
            Logger2.warn(logProduct,
                    decrypt_string.decrypt(new int[]{7088, 211, 194, 213, 209, 196, 213, 144, 198, 217, 212, 213, 223,
                            144, 213, 194, 194, 223, 194, 138}) + throwable.getMessage());
            return false;
        }
    }

    public long computePosition(long position) {
        // Maps a loop position to overall progress. With position 3000, valid duration 5000, step
        // 15000 and play count 1, the result is 3000 - 5000 + 15000 = 13000. If lastPosition is
        // already 14000, 14000 is returned and kept.
        long newPosition = position - getValidPlayDuration() + getStepDuration() * getPlayCount();
        // 进度只前进不后退
        if (newPosition < lastPosition) {
            return lastPosition;
        }
        lastPosition = newPosition;
        return newPosition;
    }

    public long getLastPosition() {
        return lastPosition;
    }

    /**
     * Sends a play event whose extra data is a JSON string. It holds a flag of 1 when the reward
     * goal is enabled and the active source's duration when that is positive. Nothing is sent
     * without an ad.
     */
    public void reportStats() {
        if (mMaterialMeta == null) {
            return;
        }
        final String adKey = AdUtils2.getAdTypeString(mMaterialMeta);
        // The event carries the ad's request id and log extra through the ad model.
        AdEventReporter.report(mMaterialMeta, adKey,
                decrypt_string.decrypt(new int[]{61208, 121, 109, 108, 119, 71, 106, 125, 104, 116, 121, 97}), null,
                new JsonDecorator() {
                    @Override
                    public void decorate(JSONObject params) throws JSONException {
                        JSONObject more = new JSONObject();
                        if (AdStateChecker.isRewardGoalEnabled(mMaterialMeta)) {
                            more.put(decrypt_string.decrypt(new int[]{16793, 240, 234, 198, 248, 236, 253, 240, 246}),
                                    1);
                        }
                        if (mPlayerEventListener != null) {
                            VideoInfo2 videoInfo = mPlayerEventListener.getActiveSource();
                            // A missing source or a duration of 0 or less leaves that key out
                            // instead of sending 0.
                            if (videoInfo != null && videoInfo.getDuration() > 0) {
                                double playCount = videoInfo.getDuration();
                                more.put(decrypt_string.decrypt(new int[]{59599, 188, 187, 174, 189, 187}),
                                        playCount);
                            }
                        }
                        String more_result = more.toString();
                        // The extra object is stored as its string form, not as a nested JSON
                        // object.
                        params.put(decrypt_string.decrypt(new int[]{16560, 209, 212, 239, 213, 200, 196, 194, 209,
                                        239, 212, 209, 196, 209}),
                                more_result);
                    }
                });
    }

    /**
     * 视频播放完成后处理逻辑，可由子类重写
     */
    @Override
    public void onCompletion() {

        // Counts a finished loop and restarts it. With the reward goal enabled and a goal of 2,
        // the first two loops only raise validPlayTimes to 1 and 2. The third finds 2 < 2 false,
        // so it raises playTimes to 1, sends reportStats and raises validPlayTimes to 3.
        if (mMediaPlayer != null) {
            if (!isPlayCountBelowGoal()) {
                playTimes.getAndAdd(1);
                reportStats();
            }
            validPlayTimes.getAndAdd(1);
            if (!hasValidPlayDuration()) {
                reportPlayerStatus();
            }

            // 重置属性
            resetState(false);
            // start over
            mMediaPlayer.restart();
        }
    }

    /**
     * The ad's play record (where its video got to, whether it finished), which outlives this
     * player; an ad without one is given an empty one.
     */
    protected VideoPlayStat getSnapshot() {
        // Creates and stores an empty play record on first use, so later calls and getMaxDuration
        // see the same object; without an ad a fresh one is returned each time.
        VideoPlayStat stat = mMaterialMeta == null ? null : mMaterialMeta.getPlayStat();
        if (stat == null) {
            stat = new VideoPlayStat();
            if (mMaterialMeta != null) {
                mMaterialMeta.setPlayStat(stat);
            }
        }
        return stat;
    }

    /** The furthest position that the ad's play record holds. */
    protected long getMaxDuration() {
        return getSnapshot().getPosition();
    }

    /** The reward types whose video may complete early at its valid play duration (7 and 8). */
    protected boolean isRewardTypeSupported(int rewardType) {
        return rewardType == 7 || rewardType == 8;
    }

    /** The length of one loop of the video, which each completed loop adds to the progress. */
    protected long getStepDuration() {
        // Falls back to the player's duration until the first progress update sets videoDuration.
        return videoDuration > 0 ? videoDuration : getDuration();
    }

    /**
     * Number of buffering stalls so far, sent with reportPlayBreak.
     */
    protected int getBufferCount() {
        return bufferCount;
    }

    /**
     * Makes the next loop a fresh play: its first frame is reported again, and with resetPosition
     * it starts from 0.
     */
    protected void resetState(boolean resetPosition) {
        hasInit = false;
        if (resetPosition) {
            mPlayPosition = 0;
            lastPosition = 0;
        }
    }

    /**
     * With the reward goal enabled every loop counts; otherwise only loops counted after the goal
     * was reached.
     */
    public int getPlayCount() {
        if (AdStateChecker.isRewardGoalEnabled(mMaterialMeta)) {
            return validPlayTimes.get();
        }
        return playTimes.get();
    }

    @Override
    public boolean hasPlayedToEnd() {
        // playTimes only grows once isPlayCountBelowGoal is false, so this means the goal has been
        // reached at least once.
        return playTimes.get() > 0;
    }

    @Override
    public boolean isPlayCountWithinGoal() {
        if (!AdStateChecker.isRewardGoalEnabled(mMaterialMeta)) {
            return super.isPlayCountWithinGoal();
        } else {
            // Within means at most the goal, while below means strictly less. With a goal of 3 and
            // three valid plays, this returns true and isPlayCountBelowGoal returns false.
            double rewardedVideoGoalCount = VideoMaterialHolder.getRewardConfig(mMaterialMeta).getGoalCount();
            return validPlayTimes.get() <= rewardedVideoGoalCount;
        }
    }

    @Override
    public boolean isPlayCountBelowGoal() {
        if (!AdStateChecker.isRewardGoalEnabled(mMaterialMeta)) {
            return super.isPlayCountWithinGoal();
        } else {
            double rewardedVideoGoalCount = VideoMaterialHolder.getRewardConfig(mMaterialMeta).getGoalCount();
            return validPlayTimes.get() < rewardedVideoGoalCount;
        }
    }

    @Override
    public boolean isBuffering() {
        return isBuffering;
    }

    @Override
    public void setAutoPlay(boolean auto) {
        autoPlay = auto;
    }

    @Override
    public int getProgressPercent() {
        // Uses the furthest position reached, not the current one, so seeking back does not lower
        // the percentage.
        return VideoUtils.percent(mMaxPlayPosition, videoDuration);
    }

    @Override
    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * The buffered part's end, taken from the buffered percent of the duration, less the play
     * position; 0 when the buffer does not reach past it. Example: 50% of 20000 at 4000 gives 6000.
     */
    @Override
    public long getBufferedOffset() {
        return Math.max(0, getDuration() * bufferPercent / 100 - getCurrentPosition());
    }

    /** How fast the video plays against real time. These players have no speed control. */
    public double getSpeedFactor() {
        return 1.0;
    }

    /** A player that stands paused plays on; one that plays or has not started is left as it is. */
    public void checkAndPlay() {
        if (mMediaPlayer != null && mMediaPlayer.isPaused()) {
            resume();
        }
    }

    @Override
    public void setExtraParams(Map<String, Object> adExtraData) {
        extraParams = adExtraData;
    }

    /**
     * Stores the config, stamps it with the ad's interaction type and source 1, and hands it to
     * the player before starting. A null config does nothing.
     */
    private void preparePlay(final VideoConfig model) throws Exception {

        if (model == null) {
            return;
        }

        this.mPlayerEventListener = model;
        // The valid duration is the start position only when mPlayPosition is 0; otherwise
        // playback continues from mPlayPosition.
        final long duration = calculateValidDuration(model);
        if (mMediaPlayer != null) {
            if (mMaterialMeta != null) {
                model.setAdType(String.valueOf(AdUtils2.getInteractionType(mMaterialMeta)));
            }
            model.setSource(1);
            mMediaPlayer.setVideoConfig(model);
            mMediaPlayer.setPlaybackMode(this.getPlaybackMode());
        }

        loadStartTime = System.currentTimeMillis();

        if (!TextUtils.isEmpty(model.getVideoUrl())) {
            mVideoController.setLoadingVisibility(View.GONE);
            mVideoController.setLoadingVisibility(View.VISIBLE);

            // loadStartTime is taken again inside the runnable, so loadCost counts from when the
            // player is actually asked to play.
            postOrRun(new Runnable() {
                @Override
                public void run() {
                    loadStartTime = System.currentTimeMillis();

                    mVideoController.setCoverVisibility(View.VISIBLE);
                    if (mMediaPlayer != null && mPlayPosition == 0) {
                        mMediaPlayer.play(true, duration, mIsPaused);
                    } else if (mMediaPlayer != null) {
                        mMediaPlayer.play(true, mPlayPosition, mIsPaused);
                    }
                }
            });
        }
    }

    /**
     * 设置超时任务
     */
    protected void startTimeoutTask() {
        // 设置超时时长
        int timeout;
        // Scenes 1, 2 and 5 take the load timeout in seconds from settings and convert it to
        // milliseconds; scene 3 uses the per-ad-type value as returned.
        switch (getScene()) {
            case 1:
            case 2:
            case 5:
                timeout = AppContext.getSettings().getLoadTimeoutSeconds() * 1000;
                break;
            case 3:
                timeout = AppContext.getSettings().getLoadTimeout(String.valueOf(adType));
                break;
            default:
                timeout = 5;
                break;
        }

        // Removing first keeps at most one pending timeout, so each new buffering stall restarts
        // the countdown.
        mMainHandler.removeCallbacks(timeoutTask);
        mMainHandler.postDelayed(timeoutTask, timeout);
    }

    @Override
    public void setPlayerViewListener(PlayerViewListener playerInterface) {
        this.listenerRef = new WeakReference<>(playerInterface);
    }

    /**
     * 播放完成处理
     */
    protected void handleComplete(final boolean isFinalVideo) {
        // Needs a context and a controller; without them the completion is ignored, including its
        // state and listener updates.
        if (!hasContext()) {
            return;
        }

        if (mVideoController == null) {
            return;
        }

        mMainHandler.removeCallbacks(timeoutTask);
        setStrokeVisibility(View.VISIBLE);
        mVideoController.hideLoading();
        // Time from the last play request to this completion, later given to
        // progressListener.onComplete.
        loadCost = System.currentTimeMillis() - loadStartTime;
        mVideoController.setCompleted(true);

        // An ad with an end card shows it; any other ad shows the replay view.
        if (AdUtils2.hasEndCard(mMaterialMeta)) {
            mVideoController.showEndCard(mMaterialMeta, mContextRef, true);
        } else {
            mVideoController.showReplay();
        }

        // Completion state is updated before the listeners are told, so they see the final
        // progress values. Only non-final completions arm the completed flag.
        updateCompleteState(isFinalVideo);
        if (!isFinalVideo) {
            completed.set(true);
        }

        if (progressListener != null) {
            progressListener.onComplete(loadCost, VideoUtils.percent(mPlayPosition, videoDuration));
        }

        notifyComplete(isFinalVideo);
        mIsLooping = true;
    }

    /**
     * 更新播放完成状态
     */
    private void updateCompleteState(boolean isComplete) {
        // Runs for the first completion, or later while the goal has been reached or play count is
        // within it; isLoaded is then set.
        if (!isLoaded || hasPlayedToEnd() || isPlayCountWithinGoal()) {
            isLoaded = true;
            // With a valid play duration, a final completion marks the play complete and reports
            // status unless the reward type is 8. A non-final completion only moves progress to
            // the full duration. Without a valid duration, every completion moves to the end and
            // marks complete.
            if (hasValidPlayDuration() && mMaterialMeta != null) {
                if (isComplete) {
                    markPlayComplete();
                    if (mMaterialMeta.getRewardType() != 8) {
                        reportPlayerStatus();
                    }
                } else {
                    updateProgress(this.videoDuration, this.videoDuration);
                    mMaxPlayPosition = mPlayPosition = this.videoDuration;
                }
            } else {
                updateProgress(this.videoDuration, this.videoDuration);
                mMaxPlayPosition = mPlayPosition = this.videoDuration;
                markPlayComplete();
            }
        }
    }

    /**
     * 播放完成回调逻辑处理
     */
    private void notifyComplete(boolean isCompleted) {
        // With a valid play duration only the final completion reaches onComplete; otherwise every
        // completion does.
        if (playCallback != null) {
            if (hasValidPlayDuration()) {
                if (isCompleted) {
                    playCallback.onComplete();
                }
            } else {
                playCallback.onComplete();
            }
        }
    }

    @Override
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }

        // For example, once isLoaded is set and playTimes is still 0 with the count over the goal,
        // the pause is not reported.
        if (isLoaded && !hasPlayedToEnd() && !isPlayCountWithinGoal()) {
            return;
        }

        if (!hasInit && !AdStateChecker.isRewardGoalEnabled(mMaterialMeta)) {
            return;
        }

        reportPlayPause();
    }

    @Override
    public void pauseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (mVideoController != null) {
            mVideoController.reset();
            mVideoController.hideNetworkTip();
            mVideoController.hideEndView();
        }

        Object[] logValues = {decrypt_string.decrypt(new int[]{48493, 31, 8, 30, 24, 0, 8, 59, 4, 9, 8, 2, 87, 77, 77, 0,
                36, 30, 62, 24, 31, 11, 12, 14, 8, 59, 12, 1, 4, 9, 77, 80, 77}), Boolean.valueOf(mSurfaceReady)};
        String tag = decrypt_string.decrypt(new int[]{41698, 160, 131, 145, 135, 180, 139, 134, 135, 141, 161, 141, 140,
                150, 144, 141, 142, 142, 135, 144});
        Logger2.infoValues(tag, logValues);
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPaused()) {
                // Resumes at once when a surface is ready, the config was preloaded or the ad plays
                // a Lottie animation. Otherwise it waits for mResumeTask to run from the queue.
                if (mSurfaceReady || (mPlayerEventListener != null && mPlayerEventListener.isPreloaded())
                        || LottieConfig.isLottieAd(mMaterialMeta)) {
                    resumePlayer();
                } else {
                    addPendingTask(mResumeTask);
                }

                Logger2.info(tag,
                        decrypt_string.decrypt(new int[]{61056, 242, 229, 243, 245, 237, 229, 214, 233, 228, 229, 239,
                                186, 160, 233, 243, 208, 225, 245, 243, 229, 228, 160, 189, 160, 244, 242, 245, 229,
                                160, 172, 160, 237, 201, 243, 211, 245, 242, 230, 225, 227, 229, 214, 225, 236, 233,
                                228, 160, 189, 160}), Boolean.valueOf(mSurfaceReady));
            } else {
                // A player that is neither paused nor otherwise handled above is started from
                // mPlayPosition with the saved paused state.
                mMediaPlayer.play(false, mPlayPosition, mIsPaused);
            }
        }

        // The resume report uses the positive form of the gates that pause and
        // reportResumeIfNeeded check.
        if (!isLoaded || hasPlayedToEnd() || isPlayCountWithinGoal()) {
            if (hasInit || AdStateChecker.isRewardGoalEnabled(mMaterialMeta)) {
                reportPlayResume();
            }
        }
    }

    /**
     * Sends the resume report under the same conditions as resume, without touching the player.
     */
    public void reportResumeIfNeeded() {
        if (isLoaded && !hasPlayedToEnd() && !isPlayCountWithinGoal()) {
            return;
        }

        if (!hasInit && !AdStateChecker.isRewardGoalEnabled(mMaterialMeta)) {
            return;
        }

        reportPlayResume();
    }

    @Override
    public void playFrom(long position) {
        // Never starts before the ad's recorded position; playFrom(-1) with a recorded 8000 starts
        // at 8000. It calls play, then seekTo with the same position.
        mPlayPosition = Math.max(position, getSnapshot().getPosition());
        mMaxPlayPosition = Math.max(mMaxPlayPosition, getMaxDuration());
        if (mVideoController != null) {
            mVideoController.reset();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.play(false, mPlayPosition, mIsPaused);
            mMediaPlayer.seekTo(mPlayPosition);
        }
    }

    @Override
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVideoController != null) {
            mVideoController.release();
        }
        mMainHandler.removeCallbacks(timeoutTask);
        // Clears every pending post on the handler, including runnables queued by playerListener,
        // so no view update runs after release.
        mMainHandler.removeCallbacksAndMessages(null);
        NetworkMonitor.unregister(networkListener);
        progressListener = null;
        playCallback = null;
    }

    @Override
    public void onClose(boolean isCompletion, int position) {
        release();
    }

    @Override
    public void destroy() {
        release();
    }

    /**
     * A missing ad counts as full size; otherwise only an aspect ratio of exactly 100 does.
     */
    protected boolean isFullSizeVideo() {
        if (mMaterialMeta == null) {
            return true;
        }
        return mMaterialMeta.getAspectRatio() == 100F;
    }

    /**
     * Scales the render view to fit inside the container while keeping the video's aspect ratio,
     * centered. A 1920x1080 video in a 1080x1920 container compares 1.78 > 0.56, so the else
     * branch gives 1080x607. A 720x1280 video in a 1080x1080 container gives 607x1080.
     */
    private void fitToContainer(int width, int height) {
        try {
            if (getRenderView() == null || mMediaPlayer == null) {
                return;
            }
            if (videoContainer == null) {
                return;
            }
            int viewWidth = videoContainer.getWidth();
            int viewHeight = videoContainer.getHeight();
            float scalex;
            float scaley;
            if ((float) width / (viewWidth * 1.0f) <= (float) height / (viewHeight * 1.0f)) {
                scalex = (float) viewHeight / (height * 1.0f);
                scaley = width * scalex;
                viewWidth = (int) scaley;
                viewHeight = (int) ((float) viewHeight);
            } else {
                scalex = (float) viewWidth / (width * 1.0f);
                scaley = height * scalex;
                viewWidth = (int) ((float) viewWidth);
                viewHeight = (int) scaley;
            }
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Only a TextureView render view receives the new size; any other view is left
            // unchanged.
            if (getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(layoutParams);
            } else {
                return;
            }
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{52980, 151, 156, 149, 154, 147, 145, 162, 157, 144, 145, 155,
                    167, 157, 142, 145}), decrypt_string.decrypt(new int[]{41858, 225, 234, 227, 236, 229, 231, 212,
                    235, 230, 231, 237, 209, 235, 248, 231, 209, 247, 242, 242, 237, 240, 246, 203, 236, 246, 231, 240,
                    227, 225, 246, 235, 237, 236, 162, 231, 240, 240, 237, 240}), e);
        }
    }

    /**
     * Skips resizing when a needed object is missing, the ad has an end card or playable, or its
     * render mode is 1.
     */
    private boolean shouldSkipResize() throws Throwable {
        if (mContextRef == null || mContextRef.get() == null || getRenderView() == null || mMediaPlayer == null
                || mMaterialMeta == null || mMaterialMeta.getEndCard() != null || mMaterialMeta.getPlayable() != null) {
            return true;
        }
        return mMaterialMeta.getRenderMode() == 1;
    }

    /**
     * A portrait ad with a landscape-shaped video and a landscape ad with a portrait-shaped one
     * are letterboxed by layoutWithRatio. Otherwise the video fills one screen side. On a
     * 1080x2340 screen, a portrait ad's 720x1280 video becomes 1080x1920.
     */
    private void resizeByOrientation(int width, int height) {
        try {
            if (mContextRef == null || mContextRef.get() == null || getRenderView() == null || mMediaPlayer == null
                    || mMaterialMeta == null) {
                return;
            }
            int[] screenSize = DisplayUtils.getScreenSize(AppContext.getContext());
            boolean isPortrait = mMaterialMeta.getOrientation() == 1;
            float swidth = screenSize[0];
            float sheight = screenSize[1];
            float contentWidth = width;
            float contentHeight = height;
            if (isPortrait) {
                if (contentWidth > contentHeight) {
                    layoutWithRatio(swidth, sheight, contentWidth, contentHeight, true);
                    return;
                }
                sheight = contentHeight * swidth / contentWidth;
            } else {
                if (contentWidth < contentHeight) {
                    layoutWithRatio(swidth, sheight, contentWidth, contentHeight, false);
                    return;
                }
                swidth = contentWidth * sheight / contentHeight;
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) swidth, (int) sheight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getRenderView() != null && videoContainer != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(layoutParams);
            }
        } catch (Throwable e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{33932, 239, 228, 237, 226, 235, 233, 218, 229, 232, 233, 227,
                    223, 229, 246, 233}), decrypt_string.decrypt(new int[]{61982, 125, 118, 127, 112, 121, 123, 72,
                    119, 122, 123, 113, 77, 119, 100, 123, 92, 103, 73, 119, 122, 106, 118, 62, 123, 108, 108, 113,
                    108}), e);
        }
    }

    /**
     * Mismatched shapes go to layoutWithRatio. Matching shapes fill the screen, except that an
     * exact 9:16 or 16:9 video on a more elongated screen is resized by the 9:16 rule below. The
     * container is resized along with the render view.
     */
    private void resizeToScreen(int width, int height) {
        String separator = decrypt_string.decrypt(new int[]{30288, 124, 38, 57, 52, 53, 63, 7, 57, 52, 36, 56, 109});
        String logcat = decrypt_string.decrypt(new int[]{11793, 114, 121, 112, 127, 118, 116, 71, 120, 117, 116, 126,
                66, 120, 107, 116});
        try {
            Logger2.debug(logcat, decrypt_string.decrypt(new int[]{63881, 234, 225, 232, 231, 238, 236, 223, 224, 237,
                    236, 230, 218, 224, 243, 236, 169, 250, 253, 232, 251, 253, 167, 167, 167, 167, 167, 167, 167, 228,
                    196, 232, 253, 236, 251, 224, 232, 229, 196, 236, 253, 232, 167, 238, 236, 253, 200, 237, 218, 229,
                    230, 253, 161, 160, 180}) + mMaterialMeta.getDescription());
            if (shouldSkipResize()) {
                return;
            }
            Logger2.debug(logcat, decrypt_string.decrypt(new int[]{21195, 168, 163, 170, 165, 172, 174, 157, 162, 175,
                    174, 164, 152, 162, 177, 174, 235, 184, 191, 170, 185, 191, 235, 168, 163, 174, 168, 160, 235, 168,
                    164, 165, 175, 162, 191, 162, 164, 165, 235, 168, 164, 166, 187, 167, 174, 191, 174, 235, 229, 229,
                    229, 235, 172, 164, 235, 229, 229}));
            int[] screenSize = DisplayUtils.getScreenSize(AppContext.getContext());
            boolean needed = mMaterialMeta.getOrientation() == 1;
            boolean adjusted = false;
            float swidth = screenSize[0];
            float sheight = screenSize[1];
            float contentWidth = width;
            float contentHeight = height;
            if (needed) {
                if (contentWidth > contentHeight) {
                    Logger2.info(logcat, decrypt_string.decrypt(new int[]{22793, 78627, 120421, 74719, 66886, 68188,
                            76773, 117003, 116804, 39, 39, 39, 39, 39}));
                    layoutWithRatio(swidth, sheight, contentWidth, contentHeight, true);
                    return;
                }
            } else if (contentWidth < contentHeight) {
                Logger2.info(logcat, decrypt_string.decrypt(new int[]{20455, 79153, 70568, 114827, 75213, 72882,
                        81163, 122853, 122538, 201, 201, 201, 201, 201}));
                layoutWithRatio(swidth, sheight, contentWidth, contentHeight, false);
                return;
            }
            float oldtime = contentWidth / contentHeight;
            float old_ls_time = swidth / sheight;
            Logger2.info(logcat, decrypt_string.decrypt(new int[]{64990, 173, 189, 172, 187, 187, 176, 150, 187, 183,
                    185, 182, 170, 227}) + sheight + decrypt_string.decrypt(new int[]{27336, 228, 187, 171, 186, 173,
                    173, 166, 159, 161, 172, 188, 160, 245}) + swidth);
            Logger2.info(logcat, decrypt_string.decrypt(new int[]{34759, 177, 174, 163, 162, 168, 143, 162, 174, 160,
                    175, 179, 250}) + contentHeight + separator + contentWidth);
            Logger2.info(logcat, decrypt_string.decrypt(new int[]{58799, 93289, 97598, 114194, 98167, 102011, 131, 217,
                    198, 203, 202, 192, 252, 204, 206, 195, 202, 146}) + oldtime
                    + decrypt_string.decrypt(new int[]{3592, 36, 86599, 86109, 87477, 103632, 91612, 38, 123, 107, 122,
                    109, 109, 102, 91, 107, 105, 100, 109, 53}) + old_ls_time
                    + decrypt_string.decrypt(new int[]{53956, 232, 146, 129, 150, 144, 141, 135, 133, 136, 155, 151,
                    135, 133, 136, 129, 236, 253, 254, 245, 242, 237, 249}) + 9F / 16
                    + decrypt_string.decrypt(new int[]{65110, 122, 30, 25, 4, 31, 12, 25, 24, 2, 23, 26, 9, 5, 21, 23,
                    26, 19, 126, 103, 96, 108, 111, 127, 118, 107}) + 16F / 9);
            if (needed) {
                // For a portrait ad on a 1080x2400 screen, 1080/2400 is 0.45 < 0.5625. A 720x1280
                // video has exactly that ratio, so it becomes 9 × 2400 / 16 = 1350 wide and 2400
                // high.
                if (old_ls_time < 9F / 16 && oldtime == 9F / 16) {
                    contentWidth = 9F * sheight / 16F;
                    adjusted = true;
                    contentHeight = sheight;
                }
            } else if (old_ls_time > 16F / 9 && oldtime == 16F / 9) {
                contentHeight = 9F * swidth / 16F;
                adjusted = true;
                contentWidth = swidth;
            }
            Logger2.debug(logcat, decrypt_string.decrypt(new int[]{27501, 129903, 129568, 81763, 78032, 127413, 103543,
                    27, 4, 9, 8, 2, 37, 8, 4, 10, 5, 25, 80}) + contentHeight + separator + contentWidth);
            // Without that rule the screen size is used unchanged for the layout.
            if (adjusted) {
                swidth = contentWidth;
                sheight = contentHeight;
            } else {
                Logger2.debug(logcat, decrypt_string.decrypt(new int[]{48558, 142, 123361, 123899, 120442, 127525,
                        125218, 78952, 75071, 120442, 127525, 117590, 125346, 82594, 127819, 126564, 126168, 127864,
                        122219, 125979, 77139, 122535, 117961, 123361, 123899, 124435, 75638, 121091, 120976, 82594,
                        216, 199, 202, 203, 193, 230, 203, 199, 201, 198, 218, 147}) + sheight
                        + decrypt_string.decrypt(new int[]{37348, 93928, 146, 141, 128, 129, 139, 179, 141, 128, 144,
                        140, 217}) + swidth);
            }
            int layoutWidth = (int) swidth;
            int layoutHeight = (int) sheight;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The container is resized only when the render view is a TextureView and the
            // container already has layout params.
            if (getRenderView() != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(layoutParams);
                ViewGroup.LayoutParams layoutParams1 = videoContainer.getLayoutParams();
                if (layoutParams1 != null) {
                    layoutParams1.height = layoutHeight;
                    layoutParams1.width = layoutWidth;
                    videoContainer.setLayoutParams(layoutParams1);
                }
            }
            Logger2.info(logcat, decrypt_string.decrypt(new int[]{32365, 14, 5, 12, 3, 10, 8, 59, 4, 9, 8, 2, 62, 4, 23,
                    8, 77, 67, 67, 67, 67, 77, 14, 2, 0, 29, 1, 8, 25, 8, 77, 67, 67, 67, 77, 8, 3, 9, 77, 76, 76,
                    76}));
        } catch (Throwable e) {
            Logger2.debug(logcat, decrypt_string.decrypt(new int[]{61230, 77, 70, 79, 64, 73, 75, 125, 71, 84, 75, 14,
                    75, 92, 92, 65, 92}), e);
        }
    }

    /**
     * Always hands the screen size and the ad's orientation to layoutWithRatio.
     */
    private void resizeWithScreenRatio(int edge_width, int edge_height) {
        String logcat = decrypt_string.decrypt(new int[]{28461, 78, 69, 76, 67, 74, 72, 123, 68, 73, 72, 66, 126, 68,
                87, 72});
        try {
            if (mContextRef == null || mContextRef.get() == null || getRenderView() == null || mMediaPlayer == null
                    || mMaterialMeta == null) {
                return;
            }
            boolean video_is_portrait = mMaterialMeta.getOrientation() == 1;
            int[] screenSize = DisplayUtils.getScreenSize(AppContext.getContext());
            layoutWithRatio(screenSize[0], screenSize[1], edge_width, edge_height, video_is_portrait);
            String message = decrypt_string.decrypt(new int[]{60620, 175, 164, 173, 162, 171, 169, 159, 165, 182, 169,
                    241, 169, 162, 168});
            Logger2.info(logcat, message);
        } catch (Throwable e) {
            Logger2.error(logcat, decrypt_string.decrypt(new int[]{44656, 19, 24, 17, 30, 23, 21, 35, 25, 10, 21, 80,
                    21, 2, 2, 31, 2}), e);
        }
    }

    /**
     * Letterboxes a mismatched video across the screen. A portrait ad with a 1920x1080 video on a
     * 1080x2340 screen gets 1080x607. A landscape ad with a 720x1280 video on a 2340x1080 screen
     * gets 607x1080.
     */
    private void layoutWithRatio(float screen_width, float screen_height, float content_width, float content_height,
            boolean videoIsPortrait) {
        String logcat = decrypt_string.decrypt(new int[]{21009, 114, 121, 112, 127, 118, 116, 71, 120, 117, 116, 126,
                66, 120, 107, 116});
        try {
            Logger2.info(logcat, decrypt_string.decrypt(new int[]{15638, 101, 117, 100, 115, 115, 120, 65, 127, 114,
                    98, 126, 43}) + screen_width + decrypt_string.decrypt(new int[]{21999, 195, 156, 140, 157, 138,
                    138, 129, 167, 138, 134, 136, 135, 155, 210}) + screen_height);
            Logger2.info(logcat, decrypt_string.decrypt(new int[]{39083, 221, 194, 207, 206, 196, 227, 206, 194, 204,
                    195, 223, 150}) + content_height + decrypt_string.decrypt(new int[]{33524, 216, 130, 157, 144, 145,
                    155, 163, 157, 144, 128, 156, 201}) + content_width);
            // Non-positive sizes from the player are replaced by the ad material's video size; if
            // those are also non-positive, nothing changes.
            if (content_width <= 0 || content_height <= 0) {
                content_width = VideoMaterialHolder.getVideoWidth(mMaterialMeta);
                content_height = VideoMaterialHolder.getVideoHeight(mMaterialMeta);
            }
            if (content_height <= 0 || content_width <= 0) {
                return;
            }
            RelativeLayout.LayoutParams layoutParams;
            if (videoIsPortrait) {
                // A portrait ad whose video is taller than wide is left as it is; a square video
                // goes on and fills the screen width.
                if (content_width < content_height) {
                    return;
                }
                Logger2.info(logcat, decrypt_string.decrypt(new int[]{15317, 82179, 92058, 86516, 91354, 95710, 88284,
                        111123, 107332, 90216, 91507, 110708, 81986, 89835, 90866, 93144, 89765, 93161}));
                layoutParams = new RelativeLayout.LayoutParams((int) screen_width,
                        (int) (content_height * screen_width / content_width));
            } else {
                if (content_width > content_height) {
                    return;
                }
                Logger2.info(logcat, decrypt_string.decrypt(new int[]{3018, 90592, 87941, 90603, 87237, 83393, 92355,
                        98828, 103259, 102674, 87404, 98411, 94301, 93940, 86765, 89031, 93882, 89078}));
                layoutParams = new RelativeLayout.LayoutParams((int) (content_width * screen_height / content_height),
                        (int) screen_height);
            }
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            if (getRenderView() != null && getRenderView() instanceof TextureView) {
                ((TextureView) getRenderView()).setLayoutParams(layoutParams);
            }
            // Set once a layout is computed, even when the render view is not a TextureView.
            sizeAdjusted = true;
        } catch (Throwable e) {
            Logger2.error(logcat, decrypt_string.decrypt(new int[]{33071, 76, 71, 78, 65, 72, 74, 124, 70, 85, 74, 15,
                    74, 93, 93, 64, 93}), e);
        }
    }

    public boolean isSizeAdjusted() {
        return sizeAdjusted;
    }

    @Override
    public void onPlayPauseClick(VideoPlayerView cView, View v) {
        if (mMediaPlayer != null) {
            if (hasContext()) {
                if (mMediaPlayer.isPlaying()) {
                    pause();
                    mVideoController.setPlayButtonState(true, false);
                    mVideoController.refreshControls();
                    return;
                }
                if (!mMediaPlayer.isPaused()) {
                    if (mVideoController != null) {
                        mVideoController.attachTo(videoContainer);
                    }
                    playFrom(mPlayPosition);
                    if (mVideoController != null) {
                        mVideoController.setPlayButtonState(false, false);
                    }
                    return;
                }
                resume();
                if (mVideoController != null) {
                    mVideoController.setPlayButtonState(false, false);
                }
            }
        }
    }

    @Override
    public void onSeekStop(VideoPlayerView cView, int progress) {
        if (mMediaPlayer == null) {
            return;
        }
        seekInternal(seekPosition, isInteractedSeek(progress));
    }

    @Override
    public void onSeekStart(VideoPlayerView cView, int progress) {
        if (mVideoController != null) {
            mVideoController.refreshControls();
        }
    }

    @Override
    public void onSeekProgress(VideoPlayerView cView, int position, boolean fromUser) {
        if (!hasContext()) {
            return;
        }
        // Turns a bar percentage into milliseconds: 25 of a 40000 ms video gives 10000. Without a
        // known duration the seek target is 0.
        long progress1 = (long) (position * videoDuration * 1.0f / 100.0f);
        if (videoDuration > 0) {
            seekPosition = (int) progress1;
        } else {
            seekPosition = 0;
        }
        if (mVideoController != null) {
            mVideoController.setSeekPosition(seekPosition);
        }
    }

    public boolean isCompleted() {
        return completed.get();
    }

    /**
     * Overwrites mPlayPosition and videoDuration, so every other reader sees the latest progress.
     * Listener exceptions are logged and swallowed so they cannot stop progress handling.
     */
    private void updateProgress(long nowProgress, long videoLength) {
        mPlayPosition = nowProgress;
        this.videoDuration = videoLength;
        mVideoController.setProgress(nowProgress, videoDuration);

        int progress = VideoUtils.percent(nowProgress, videoDuration);
        // Once the play has reached the end or the count is within the goal, the bar stays at 100
        // regardless of position.
        if (!hasPlayedToEnd() && !isPlayCountWithinGoal()) {
            mVideoController.setProgressPercent(progress);
        } else {
            // 达到激励视频完成任务状态，需将进度条始终保持为最大
            mVideoController.setProgressPercent(100);
        }
        checkProgress(nowProgress, videoDuration);
        try {
            if (progressListener != null) {
                progressListener.onProgress(nowProgress, videoDuration);
            }
            if (playCallback != null) {
                playCallback.onProgress(nowProgress, videoDuration);
            }
        } catch (Throwable throwable) {
            Logger2.debug(decrypt_string.decrypt(new int[]{34131, 17, 50, 32, 54, 5, 58, 55, 54, 60, 16, 60, 61, 39, 33,
                    60, 63, 63, 54, 33}), decrypt_string.decrypt(new int[]{64642, 237, 236, 210, 240, 237, 229, 240,
                    231, 241, 241, 215, 242, 230, 227, 246, 231, 162, 231, 240, 240, 237, 240, 184, 162}), throwable);
        }
    }

    /**
     * For reward types 7 and 8 with a valid duration, the final completion may fire before the
     * real end. With a valid duration of 15000, a 30000 ms video and position 14850 after an
     * earlier non-final completion, it fires because 14850 ≥ 14800 and is more than 200 from
     * 30000.
     */
    private void checkProgress(final long nowPlayPosition, final long videoLength) {
        if (hasValidPlayDuration()) {
            final int code = mMaterialMeta.getRewardType();
            if (isRewardTypeSupported(code)) {
                final long playDurSize = getValidPlayDuration();
                if (isPlayable() && nowPlayPosition >= playDurSize - 200 && completed.get()
                        && Math.abs(nowPlayPosition - videoLength) > 200) {
                    String extenDataString = decrypt_string.decrypt(new int[]{35525, 182, 177, 164, 183, 177, 229})
                            + nowPlayPosition;
                    Logger2.info(decrypt_string.decrypt(new int[]{53146, 242, 246, 238}), extenDataString);
                    // Clearing the flag before posting keeps later progress updates from queueing
                    // a second final completion.
                    completed.set(false);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleComplete(true);
                            if (code == 8) {
                                getSnapshot().setFinished(true);
                            }
                        }
                    });
                }
            }
        }
        // Runs for every update, keeping lastPosition current for isBufferedEnough.
        computePosition(nowPlayPosition);
    }

    @Override
    public void onFullScreenClick(final VideoPlayerView cView, View v) {
        toggleFullScreen(cView, v, false, false);
    }

    /**
     * Flips mIsPrepared, which here is the full-screen state, then applies it. A non-Activity
     * context only logs after the flip. shouldHideBar chooses reverse landscape.
     */
    public void toggleFullScreen(final VideoPlayerView cView, View v, boolean shouldHideBar, boolean autoControl) {
        if (!hasContext()) {
            return;
        }
        // The branches below read mIsPrepared after setPrepared has run, so they act on whatever
        // state setPrepared leaves.
        setPrepared(!mIsPrepared);

        if (!(mContextRef.get() instanceof Activity)) {
            String logTag = decrypt_string.decrypt(new int[]{50849, 227, 192, 210, 196, 247, 200, 197, 196, 206, 226,
                    206, 207, 213, 211, 206, 205, 205, 196, 211});
            String logMsg = decrypt_string.decrypt(new int[]{49454, 77, 65, 64, 90, 75, 86, 90, 14, 71, 93, 14, 64, 65,
                    90, 14, 79, 77, 90, 71, 88, 71, 90, 87, 2, 14, 64, 65, 90, 14, 93, 91, 94, 94, 65, 92, 90, 14, 90,
                    70, 71, 93, 14, 72, 91, 64, 77, 90, 71, 65, 64, 0});
            Logger2.info(logTag, logMsg);
            return;
        }

        if (mIsPrepared) {
            setScreenOrientation(shouldHideBar ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (mVideoController != null) {
                mVideoController.enterFullScreen(videoContainer);
                mVideoController.setControlsVisible(false);
            }
        } else {
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (mVideoController != null) {
                mVideoController.exitFullScreen(videoContainer);
                mVideoController.setControlsVisible(false);
            }
        }

        // The listener is told the state as it stands after the flip.
        final PlayerViewListener ov = listenerRef != null ? listenerRef.get() : null;
        if (ov != null) {
            ov.onFullScreenChanged(mIsPrepared);
        }

    }

    /**
     * Sets the screen to landscape or portrait.
     */
    public void setScreenOrientation(int orientation) {
        if (!hasContext()) {
            return;
        }
        boolean isFullScreen = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;

        Context ctx = mContextRef.get();
        if (!(ctx instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) ctx;
        try {
            activity.setRequestedOrientation(orientation);
        } catch (Throwable throwable) {
            // no op
        }

        if (isFullScreen) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onCloseClick(VideoPlayerView cView, View mAutoClickView) {
        if (mVideoController != null) {
            mVideoController.release();
        }
        reportPlayBreak(1);
        onClose(true, 3);
    }

    @Override
    public void onVideoClick(VideoPlayerView cView, View mAutoClickView, boolean shouldHideNavBar,
            boolean isAutoClick) {
        if (mPauseOnClick) {
            pause();
        }
        if (shouldHideNavBar && !mPauseOnClick && !isPlayerCompleted()) {
            mVideoController.setPlayButtonState(!isPlaying(), false);
            mVideoController.showControls(isAutoClick, true, false);
        }
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mVideoController.refreshControls();
            mVideoController.hideControls();
        } else {
            mVideoController.refreshControls();
        }
    }

    @Override
    public void onBackClick(VideoPlayerView cView, View mAutoClickView) {
        if (mIsPrepared) {
            setPrepared(false);
            if (mVideoController != null) {
                mVideoController.exitFullScreen(videoContainer);
            }
            setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            reportPlayBreak(1);
            onClose(true, 3);
        }
    }

    @Override
    public void onShareClick(VideoPlayerView cView, View mAutoClickView) {
        // no op
    }

    @Override
    public void setVideoModel(VideoModel model) {
        // no op
    }

    /**
     * Passed to MediaPlayerAdapter when a live-enabled ad's player is created.
     */
    @Override
    public boolean needsClose() {
        return true;
    }

    /**
     * Scene code from the subclass: 1 and 2 choose the event names for timing, error and break
     * reports, and together with 3 and 5 the load timeout.
     */
    protected abstract int getScene();

    @Override
    public void onMoreClick(final VideoPlayerView cView, View mAutoClickView) {
        handleMoreClick(cView, mAutoClickView, false);
    }

    /**
     * Empty hook for subclasses; onMoreClick calls it with fromUser false.
     */
    public void handleMoreClick(VideoPlayerView cView, View mAutoClickView, boolean fromUser) {
    }

    /**
     * Null once the context is gone or there is no controller, which the resize methods and play's
     * Lottie branch check.
     */
    private RenderView getRenderView() {
        if (mContextRef == null || mContextRef.get() == null || mVideoController == null) {
            return null;
        }
        return mVideoController.getRenderView();
    }

    /**
     * This controller never replays on its own; onCompletion restarts the player explicitly.
     */
    @Override
    public boolean isAutoReplay() {
        return false;
    }

    /**
     * Reports the player's own completed state.
     */
    public boolean isPlayerCompleted() {
        return mMediaPlayer.isCompleted();
    }

    /**
     * Hides the controls and end view, then plays from the ad's recorded position, since playFrom
     * never goes below it.
     */
    @Override
    public void replay() {
        if (mVideoController != null) {
            mVideoController.hideControls();
            mVideoController.reset();
        }
        if (mVideoController != null) {
            mVideoController.hideEndView();
        }
        playFrom(-1L);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long position) {
        seekInternal(position, false);
    }

    /**
     * Whether the first completion has been handled (set in handleComplete).
     */
    @Override
    public boolean isLoaded() {
        return isLoaded;
    }

    /**
     * Shows the loading views only for an interactive seek, then seeks; without a player nothing
     * happens.
     */
    private void seekInternal(long progress, boolean isInteracted) {
        if (mMediaPlayer == null) {
            return;
        }
        if (isInteracted) {
            prepareSeekViews();
        }
        mMediaPlayer.seekTo(progress);
    }

    /**
     * Asks the controller whether this seek value counts as an interaction.
     */
    private boolean isInteractedSeek(int nowAutoClickValue) {
        return mVideoController.isSeekInteraction(nowAutoClickValue);
    }

    /**
     * False until the video has played to the end. While the play count is below 2, lastPosition
     * must also be within 400 ms of a loop's length: with a step of 15000, 14700 passes and 14500
     * fails. From a count of 2 up, having played to the end is enough.
     */
    public boolean isBufferedEnough() {
        boolean hasPerformedPlayCount = hasPlayedToEnd();
        if (hasPerformedPlayCount && getPlayCount() < 2) {
            long stepDuration = getStepDuration();
            hasPerformedPlayCount = lastPosition >= stepDuration - 400;
        }
        return hasPerformedPlayCount;
    }

    /**
     * Ads with a valid play duration use the stricter isBufferedEnough check; other ads only need
     * to have played to the end.
     */
    public boolean isPlayable() {
        if (hasValidPlayDuration()) {
            return isBufferedEnough();
        }
        return hasPlayedToEnd();
    }

    /**
     * Hides the controls and shows the cover and loading view while a seek is under way.
     */
    private void prepareSeekViews() {
        if (mVideoController != null) {
            mVideoController.setCoverVisibility(View.VISIBLE);
            mVideoController.setLoadingState(false, false);
            mVideoController.setControlsVisible(false);
            mVideoController.hideControls();
            setStrokeVisibility(8);
            mVideoController.showLoadingView();
        }
    }

    @Override
    public void onViewEvent(ViewEventListener.ViewEventType viewEventType, String videoViewId) {
        switch (viewEventType) {
            case TAP:
                pause();
                break;
            case FINISH:
                onClose(true, 3);
                break;
            case STOP:
                resume();
                mIsMobileNetworkPaused = false;
                isInterrupted = true;
                break;
            default:
                break;
        }
    }

    /**
     * Statuses 4 and 0 leave playback alone, and 4 also clears the paused-for-network flag and
     * hides the tip. Any other status pauses and shows the network tip, returning whether the tip
     * was shown; without a controller or ad it returns true.
     */
    private boolean checkNetwork(int location_on_last_ad) {

        int networkStatus = DeviceUtils2.getNetworkType(AppContext.getContext());
        if (networkStatus == 4 || networkStatus == 0) {
            if (networkStatus == 4) {
                mIsMobileNetworkPaused = false;
                if (mVideoController != null) {
                    mVideoController.hideNetworkTip();
                }
            }
        } else {
            pause();
            mIsMobileNetworkPaused = true;
            isInterrupted = false;
            if (mVideoController != null && mMaterialMeta != null) {
                int tipStyle = VideoMaterialHolder.getNetworkTipStyle(mMaterialMeta);
                return mVideoController.showNetworkTip(location_on_last_ad, tipStyle, true);
            }
        }
        return true;
    }

    /**
     * The second argument is a network status. Unchanged statuses are ignored, checkNetwork runs
     * on the UI handler unless playback was interrupted, and the new status is stored either way.
     */
    private void handleNetworkChange(Context context, int newScreenOrientation) {
        if (!hasContext()) {
            return;
        }
        if (screenOrientation == newScreenOrientation) {
            return;
        }
        if (!isInterrupted) {
            UiThreadHelper.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    checkNetwork(2);
                }
            });

        }
        screenOrientation = newScreenOrientation;
    }

    /**
     * Only live-enabled ads report. The elapsed time since the first frame is sent with the
     * reason, player state and buffering count, under the scene's event name for scenes 1 and 2. A
     * second report goes through DeviceStatus or AdMetrics.
     */
    @Override
    public void reportPlayBreak(int isLastAutoClick) {
        if (!AdMetrics.isLiveAdEnabled(mMaterialMeta)) {
            return;
        }

        int type = getScene();
        long elapsed = System.currentTimeMillis() - startTime;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{16572, 223, 208, 211, 207, 217, 227, 206, 217, 221, 207,
                    211, 210}), isLastAutoClick);
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{53075, 49, 38, 53, 53, 54, 33, 12, 48, 60, 38, 61, 39}),
                    getPlayerState());
            jsonObject.putOpt(decrypt_string.decrypt(new int[]{19244, 78, 89, 74, 74, 73, 94, 115, 88, 69, 65, 73}),
                    getBufferCount());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type == 1) {
            AdEventReporter.reportDuration(mMaterialMeta, decrypt_string.decrypt(new int[]{55518, 172, 187, 169, 191,
                    172, 186, 187, 186, 129, 168, 183, 186, 187, 177}), elapsed, jsonObject);
        } else if (type == 2) {
            AdEventReporter.reportDuration(mMaterialMeta, decrypt_string.decrypt(new int[]{32127, 25, 10, 19, 19, 12,
                    28, 13, 26, 26, 17, 32, 22, 17, 11, 26, 13, 12, 11, 22, 11, 22, 30, 19, 32, 30, 27}), elapsed,
                    jsonObject);
        }

        if (AdMetrics.isLiveAdEnabled(mMaterialMeta)) {
            boolean isReal = DeviceStatus.getInstance().isSupported(mMaterialMeta);
            String playWithNetErrorRecord = decrypt_string.decrypt(new int[]{17259, 31, 4, 9, 24, 15, 0, 52, 7, 2, 29,
                    14, 24, 15, 0, 52, 7, 2, 29, 14, 52, 28, 2, 5, 15, 4, 28, 52, 15, 30, 25, 10, 31, 2, 4, 5, 52, 29,
                    89});
            if (isReal) {
                DeviceStatus.getInstance().report(playWithNetErrorRecord, mMaterialMeta, elapsed);
            } else {
                AdMetrics.reportLiveClick(playWithNetErrorRecord, mMaterialMeta, elapsed);
            }
        }
    }

    /**
     * Only live-enabled ads hosted in a FullscreenHost context react. Callers pass View.VISIBLE
     * (0) to show the stroke and 8 to hide it.
     */
    protected void setStrokeVisibility(int strokeVisibility) {
        if (mContextRef == null) {
            return;
        }
        if (!AdMetrics.isLiveAdEnabled(mMaterialMeta)) {
            return;
        }
        Context ctx = mContextRef.get();
        if (ctx == null) {
            return;
        }

        ctx = mContextRef.get();
        if (ctx != null) {
            if (ctx instanceof FullscreenHost) {
                ((FullscreenHost) ctx).setStrokeVisible(strokeVisibility == View.VISIBLE);
            }
        }
    }

    /**
     * Reports the time from a start stamp saved in AdTimeStats prefs to now, for scenes 1 and 2 of
     * live-enabled ads; a missing stamp reads as 0.
     */
    protected void reportFirstFrameTime() {
        if (!AdMetrics.isLiveAdEnabled(mMaterialMeta)) {
            return;
        }

        int type = getScene();
        SharedPrefs prefs = AdTimeStats.getPrefs();
        if (type == 1) {
            long startTime = prefs.getLong(decrypt_string.decrypt(new int[]{10465, 147, 132, 150, 128, 147, 133, 190,
                    151, 136, 133, 132, 142, 190, 146, 137, 142, 150, 190, 149, 136, 140, 132}), 0);
            long totalTime = System.currentTimeMillis() - startTime;
            AdEventReporter.reportTime(mMaterialMeta, decrypt_string.decrypt(new int[]{37167, 93, 74, 88, 78, 93, 75,
                    74, 75, 112, 89, 70, 75, 74, 64}), totalTime);
        } else if (type == 2) {
            long startTime = prefs.getLong(decrypt_string.decrypt(new int[]{32174, 200, 219, 194, 194, 241, 216, 199,
                    202, 203, 193, 241, 221, 198, 193, 217, 241, 218, 199, 195, 203}), 0);
            long totalTime = System.currentTimeMillis() - startTime;
            AdEventReporter.reportTime(mMaterialMeta, decrypt_string.decrypt(new int[]{25203, 21, 6, 31, 31, 0, 16, 1,
                    22, 22, 29, 44, 26, 29, 7, 22, 1, 0, 7, 26, 7, 26, 18, 31, 44, 18, 23}), totalTime);
        }
    }

    /**
     * Reports player errors with code and message for scenes 1 and 2 of live-enabled ads; other
     * scenes and ads send nothing.
     */
    private void reportErrorEvent(int fromCode, String msg) {
        if (!AdMetrics.isLiveAdEnabled(mMaterialMeta)) {
            return;
        }

        int type = getScene();
        if (type == 1) {
            AdEventReporter.reportError(mMaterialMeta, decrypt_string.decrypt(new int[]{57407, 77, 90, 72, 94, 77, 91,
                    90, 91, 96, 73, 86, 91, 90, 80}), fromCode, msg);
        } else if (type == 2) {
            AdEventReporter.reportError(mMaterialMeta, decrypt_string.decrypt(new int[]{23844, 66, 81, 72, 72, 87, 71,
                    86, 65, 65, 74, 123, 77, 74, 80, 65, 86, 87, 80, 77, 80, 77, 69, 72, 123, 69, 64}), fromCode, msg);
        }
    }

    /**
     * 主界面屏幕调节
     */
    public void adjustVideoSize() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (DisplayConfig3.isStyleTwo(mMaterialMeta)) {
                    fitToContainer(videoWidth, videoHeight);
                    return;
                }
                if (isFullSizeVideo()) {
                    if (AdMetrics.isLiveAdEnabled(mMaterialMeta) && mMaterialMeta.getOrientation() == 2 && isFullSizeVideo()) {
                        return;
                    }
                    if (isFullSizeVideo()) {
                        if ((mMaterialMeta != null && mMaterialMeta.getLayoutType() == 0)) {
                            resizeWithScreenRatio(videoWidth, videoHeight);
                        } else if (mMaterialMeta != null && mMaterialMeta.getLayoutType() == 2) {
                            resizeByOrientation(videoWidth, videoHeight);
                        } else {
                            resizeToScreen(videoWidth, videoHeight);
                        }
                    } else {
                        fitToContainer(videoWidth, videoHeight);
                    }
                } else {
                    fitToContainer(videoWidth, videoHeight);
                }
            }
        });
    }

    @Override
    public int getPlayerState() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getState();
    }

    @Override
    public void setVideoConfig(VideoConfig conf) {
        this.mPlayerEventListener = conf;
    }

    @Override
    protected Map<String, Object> getEventParams() {
        Map<String, Object> map = new HashMap<>();
        Map<String, Object> extraParams = this.extraParams;
        if (extraParams != null) {
            for (Map.Entry<String, Object> entry : extraParams.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
        }
        for (Map.Entry<String, Object> entry : AdUtils2.getReportParams(startPosition, mMaterialMeta,
                getSnapshot()).entrySet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return map;
    }

    /**
     * release sets this back to null, so a controller reused after release needs it set again.
     */
    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    @Override
    public void setInDetailPage(boolean isLpPage) {
        // no op.
    }
}
