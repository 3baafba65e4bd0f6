/*
 * Provides the shared base for a video player that connects a media player object, a native video
 * controller and a render surface. Surface callbacks record whether a SurfaceHolder or
 * SurfaceTexture is usable, hand it to the media player, and run the tasks that postOrRun queued
 * while no surface was ready. Position fields track the latest and furthest play positions. A
 * cached-playback duration from calculateValidDuration, once positive, switches the playback mode
 * and changes how reported end times are derived through adjustPlayDuration. Each report method
 * builds a PlayReportEvent from the current position, the derived end time and the total duration,
 * attaches the subclass's event parameters, and passes it to VideoEventReporter.
 */
package com.bytedance.sdk.openadsdk.core.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;

import com.bykv.vk.openvk.component.video.api.VideoInfoProvider;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.MessageHandler;
import com.bytedance.sdk.openadsdk.cache.AdStateChecker;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.PlaybackConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoCallback;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.ln.event.PlayReportEvent;
import com.bytedance.sdk.openadsdk.ln.report.VideoEventReporter;
import com.bytedance.sdk.openadsdk.ttderive.LottieConfig;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the main-thread handler callback, as a holder whose getState gives a snapshot for
 * ProcessState, and as the receiver of surface lifecycle callbacks. Subclasses supply message
 * handling and the hooks that return false or null here.
 */
public abstract class BaseVideoPlayer implements VideoPlayer, MessageHandler.Callback, ProcessState.StateHolder, NativeVideoCallback {
    
    public interface OnProgressUpdateListener {
        void onProgressUpdate(long position, long total);
    }
    
    public interface OnMediaPlayerSetListener {
        void onMediaPlayerSet(VideoInfoProvider player);
    }
    
    /**
     * Bound to the main looper with this object as callback, so its messages reach handleMessage,
     * which does nothing unless a subclass overrides it.
     */
    protected final MessageHandler mMainHandler = new MessageHandler(Looper.getMainLooper(), this);
    /**
     * May be null at any time; each use in this class checks it first, and the surface callbacks
     * still store their surface so that updateSurface can attach it later.
     */
    protected VideoInfoProvider mMediaPlayer;
    /**
     * postOrRun calls isRenderViewReady on this without a null check, so it must be set before any
     * task is posted.
     */
    protected NativeVideoController mVideoController;
    protected OnProgressUpdateListener mProgressListener;
    protected OnMediaPlayerSetListener mMediaPlayerSetListener;
    
    /**
     * A weak reference keeps the player from holding the Context alive; reportPlayError stops only
     * when the reference object itself is null.
     */
    protected WeakReference<Context> mContextRef;
    protected AdModel mMaterialMeta;
    
    /**
     * Created lazily by addPendingTask and holds tasks deferred by postOrRun, in insertion order,
     * until a surface callback runs them.
     */
    protected List<Runnable> mPendingTasks;
    protected long mPlayPosition = 0;
    /**
     * Furthest position ever passed to setPlayPosition; it only grows.
     */
    protected long mMaxPlayPosition = 0;
    /**
     * Set true by onSurfaceCreated and onSurfaceTextureAvailable and false by both destroy
     * callbacks; postOrRun reads it to decide whether to run or queue.
     */
    protected boolean mSurfaceReady = false;
    /**
     * Both surfaces are kept so that updateSurface can attach the one matching the render view to
     * a media player created after the callback.
     */
    protected SurfaceTexture mSurfaceTexture;
    protected SurfaceHolder mSurfaceHolder;
    protected boolean mSoundEnabled = true;
    protected long mLastProgress;
    
    protected long mTotalDuration = 0;
    /**
     * Read only by adjustPlayDuration, where it allows an early return of the last computed value
     * for config 2.
     */
    protected boolean mHasSeekRecord = false;
    protected boolean mIsCompleted = false;
    protected boolean mIsPaused = false;
    protected boolean mIsLooping = false;
    protected boolean mIsPrepared = false;
    /**
     * Cached playable duration in milliseconds, stored by calculateValidDuration; a later call
     * that returns 0 leaves the earlier value in place.
     */
    private long mValidPlayDuration;
    /**
     * The last value produced by adjustPlayDuration's closing formula, which it returns again once
     * the config-2 limit is reached.
     */
    private long mLastSeekPosition;
    /**
     * reportStart does nothing while this is null.
     */
    protected VideoConfig mPlayerEventListener;
    
    /**
     * A reusable task that logs surface readiness and then calls resumePlayer, which posts the
     * real resume to the main queue.
     */
    protected Runnable mResumeTask = new Runnable() {
        @Override
        public void run() {
            Logger2.debug(decrypt_string.decrypt(new int[]{11418, 216, 251, 233, 255, 217, 245, 244, 238, 232, 245, 246, 246, 255, 232}), decrypt_string.decrypt(new int[]{50984, 90, 77, 91, 93, 69, 77, 126, 65, 76, 77, 71, 18, 8, 90, 93, 70, 8}), mSurfaceReady);
            resumePlayer();
        }
    };
    
    @Override
    public VideoPlayerView getVideoView() {
        // The controller itself serves as the player's view.
        return getController();
    }
    
    /**
     * Attaches whichever stored surface matches the render view type, skipping the call when the
     * media player already holds that same surface.
     */
    protected void updateSurface() {
        if (mMediaPlayer == null) return;
        
        if (isTextureRender()) {
            if (mSurfaceTexture != null && mSurfaceTexture != mMediaPlayer.getSurfaceTexture()) {
                mMediaPlayer.setSurfaceTexture(mSurfaceTexture);
            }
        } else {
            if (mSurfaceHolder != null && mSurfaceHolder != mMediaPlayer.getSurfaceHolder()) {
                mMediaPlayer.setSurfaceHolder(mSurfaceHolder);
            }
        }
    }
    
    @Override
    public long getPlayPosition() {
        return mPlayPosition;
    }
    
    @Override
    public void setPlayPosition(long position) {
        this.mPlayPosition = position;
        // Keeps the larger value: positions 5000 then 3000 leave the maximum at 5000, and a later
        // 7000 raises it to 7000.
        if (mMaxPlayPosition > position) {
            mMaxPlayPosition = mMaxPlayPosition;
        } else {
            mMaxPlayPosition = position;
        }
    }
    
    protected boolean hasContext() {
        // Both the reference and its referent must exist; a collected Context counts as no
        // context.
        return mContextRef != null && mContextRef.get() != null;
    }
    
    // Runs the task now when the render surface is usable, otherwise queues it until a surface is available.
    protected void postOrRun(Runnable task) {
        // With a null task or no ad model the task is dropped, neither run nor queued.
        if (task == null || mMaterialMeta == null) return;
        
        // Tasks run at once when the render view and surface are both ready. They also run at once
        // for ads that AdStateChecker accepts and for Lottie animations, with no surface at all.
        boolean canRun = (mVideoController.isRenderViewReady() && mSurfaceReady)
                || AdStateChecker.shouldRunImmediately(mMaterialMeta)
                || LottieConfig.isLottieAd(mMaterialMeta);
        
        if (canRun) {
            task.run();
        } else {
            // A queued task waits for the next surface callback that calls runPendingTasks.
            addPendingTask(task);
        }
    }
    
    protected int getPlaybackMode() {
        // Mode 3 when the ad allows download, otherwise 0.
        int cacheType = PlaybackConfig.isDownloadAllowed(mMaterialMeta)
                ? 3
                : 0;
        
        // calculateValidDuration stores a duration only when download is not allowed, so this is
        // what gives those cached ads mode 3 as well.
        if (hasValidPlayDuration()) {
            cacheType = 3;
        }
        
        return cacheType;
    }
    
    public boolean hasValidPlayDuration() {
        // True only after calculateValidDuration has stored a positive duration.
        return mValidPlayDuration > 0;
    }
    
    public long getValidPlayDuration() {
        return mValidPlayDuration;
    }
    
    // Returns the playable duration in milliseconds when enough of the video is cached, otherwise 0.
    protected long calculateValidDuration(VideoConfig videoInfo) {
        if (videoInfo == null) return 0;
        
        VideoInfo2 vid = videoInfo.getActiveSource();
        if (vid == null) return 0;
        
        int errorCode = mMaterialMeta.getErrorCode();
        
        // Three gates must all pass: error code 6, 8 or 9, interaction type 7 or 8, and download
        // not allowed; any other case returns 0 without touching the stored duration.
        if (mMaterialMeta != null) {
            int clickType = AdUtils2.getInteractionType(mMaterialMeta);
            if (!isRetryableError(errorCode)) return 0;
            if (clickType != 7 && clickType != 8) return 0;
            if (PlaybackConfig.isDownloadAllowed(mMaterialMeta)) return 0;
        }
        
        double duration = vid.getDuration();
        String who = decrypt_string.decrypt(new int[]{55373, 62, 57, 119});
        
        // Only a non-negative duration below the source's bitrate value goes on: duration 10 with
        // bitrate 15 passes, duration 20 does not.
        if (duration >= 0 && duration < vid.getBitrate()) {
            long cacheSize = MediaCacheDirs.getVideoCache(videoInfo.getType()).getCacheSize(videoInfo);
            int bufferSize = vid.getBufferSize();
            // Buffer size 2000 with 2500 cached counts as fully cached; a buffer size of 0 never
            // does, whatever the cache holds.
            boolean fullyCached = bufferSize > 0 && cacheSize >= bufferSize;
            Logger2.debug(decrypt_string.decrypt(new int[]{60475, 83, 87, 79}), who + duration + decrypt_string.decrypt(new int[]{27899, 219, 141, 152, 193}) + fullyCached + decrypt_string.decrypt(new int[]{26397, 61, 107, 111, 39}) + errorCode);
            if (fullyCached) {
                // Scales by 1000, so a duration of 12.5 is stored and returned as 12500.
                mValidPlayDuration = (long) (duration * 1000);
                return mValidPlayDuration;
            }
        }
        
        Logger2.debug(decrypt_string.decrypt(new int[]{60475, 83, 87, 79}), who + duration + decrypt_string.decrypt(new int[]{59595, 235, 175, 241}) + vid.getBitrate());
        return 0;
    }
    
    /**
     * A plain player has no play-count goal, so no play count is within one; players of rewarded
     * ads override this.
     */
    @Override
    public boolean isPlayCountWithinGoal() {
        return false;
    }

    /**
     * Exactly the codes 6, 8 and 9 pass; every other code is treated as not retryable.
     */
    public boolean isRetryableError(int errorCode) {
        return errorCode == 6 || errorCode == 8 || errorCode == 9;
    }
    
    /**
     * No duplicate check, so a task added twice runs twice.
     */
    protected void addPendingTask(Runnable task) {
        if (mPendingTasks == null) {
            mPendingTasks = new ArrayList<>();
        }
        mPendingTasks.add(task);
    }
    
    protected void runPendingTasks() {
        String who = decrypt_string.decrypt(new int[]{30180, 166, 133, 151, 129, 167, 139, 138, 144, 150, 139, 136, 136, 129, 150});
        Logger2.info(who, decrypt_string.decrypt(new int[]{1224, 173, 176, 173, 171, 152, 173, 166, 172, 161, 166, 175, 137, 171, 188, 161, 167, 166, 187, 242, 232, 170, 173, 174, 167, 186, 173, 232}));
        
        if (mPendingTasks == null || mPendingTasks.isEmpty()) return;
        
        Logger2.info(who, decrypt_string.decrypt(new int[]{13454, 235, 246, 235, 237, 222, 235, 224, 234, 231, 224, 233, 207, 237, 250, 231, 225, 224, 253, 180, 174, 174, 235, 246, 235, 237}));
        
        // Iterating a copy means a task that queues another task does not change the list being
        // iterated; the clear below then also removes any task queued during the run.
        List<Runnable> tasks = new ArrayList<>(mPendingTasks);
        for (Runnable task : tasks) {
            task.run();
        }
        mPendingTasks.clear();
    }
    
    @Override
    public void onSurfaceCreated(VideoPlayerView player, SurfaceHolder holder) {
        // The flag and holder are stored before the null check; with no media player the method
        // returns before running pending tasks, so they keep waiting.
        mSurfaceReady = true;
        mSurfaceHolder = holder;
        if (mMediaPlayer == null) return;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurfaceHolder(holder);
        }
        Logger2.info(decrypt_string.decrypt(new int[]{5810, 240, 211, 193, 215, 241, 221, 220, 198, 192, 221, 222, 222, 215, 192}), decrypt_string.decrypt(new int[]{29820, 15, 9, 14, 26, 29, 31, 25, 63, 14, 25, 29, 8, 25, 24, 70, 92}));
        runPendingTasks();
    }
    
    @Override
    public void onSurfaceChanged(VideoPlayerView player, SurfaceHolder holder, int fmt, int width, int height) {
    }
    
    @Override
    public void onSurfaceDestroyed(VideoPlayerView player, SurfaceHolder holder) {
        // Pending tasks are not run here; they stay queued until a surface becomes available
        // again.
        mSurfaceReady = false;
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurfaceReady(false);
        }
    }
    
    @Override
    public void onSurfaceTextureAvailable(VideoPlayerView player, SurfaceTexture surface) {
        // Unlike onSurfaceCreated, this runs pending tasks even when no media player exists yet.
        mSurfaceReady = true;
        mSurfaceTexture = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurfaceTexture(surface);
            mMediaPlayer.setSurfaceReady(mSurfaceReady);
        }
        Logger2.info(decrypt_string.decrypt(new int[]{18201, 91, 120, 106, 124, 90, 118, 119, 109, 107, 118, 117, 117, 124, 107}), decrypt_string.decrypt(new int[]{49609, 186, 188, 187, 175, 168, 170, 172, 157, 172, 177, 189, 188, 187, 172, 138, 187, 172, 168, 189, 172, 173, 243, 233}));
        runPendingTasks();
    }
    
    @Override
    public void onSurfaceTextureDestroyed(VideoPlayerView player, SurfaceTexture surface) {
        // Pending tasks run here too, after the flag is cleared and the texture dropped, so they
        // run with no usable surface.
        mSurfaceReady = false;
        Logger2.info(decrypt_string.decrypt(new int[]{15375, 77, 110, 124, 106, 76, 96, 97, 123, 125, 96, 99, 99, 106, 125}), decrypt_string.decrypt(new int[]{58181, 54, 48, 55, 35, 36, 38, 32, 17, 32, 61, 49, 48, 55, 32, 1, 32, 54, 49, 55, 42, 60, 32, 33, 127, 101}));
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurfaceReady(false);
        }
        mSurfaceTexture = null;
        runPendingTasks();
    }
    
    /**
     * Decided by the render view's class; with no controller it is false, so updateSurface takes
     * the SurfaceHolder path.
     */
    protected boolean isTextureRender() {
        if (mVideoController != null) {
            return mVideoController.getRenderView() instanceof SSRenderTextureView;
        }
        return false;
    }
    
    protected void resumePlayer() {
        // Posting at the front puts the resume ahead of messages already queued on the main
        // thread; the null check happens when the runnable runs, not when it is posted.
        mMainHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                if (mMediaPlayer != null) {
                    Logger2.debug(decrypt_string.decrypt(new int[]{45777, 147, 176, 162, 180, 146, 190, 191, 165, 163, 190, 189, 189, 180, 163}), decrypt_string.decrypt(new int[]{10282, 88, 79, 89, 95, 71, 79, 124, 67, 78, 79, 69, 16, 10, 79, 82, 79, 73, 120, 79, 89, 95, 71, 79, 122, 70, 75, 83}), mSurfaceReady);
                    mMediaPlayer.resume();
                }
            }
        });
    }
    
    @Override
    public VideoInfoProvider getMediaPlayer() {
        return mMediaPlayer;
    }
    
    public NativeVideoController getController() {
        return mVideoController;
    }
    
    public boolean isSoundEnabled() {
        return mSoundEnabled;
    }
    
    @Override
    public void setSoundEnabled(boolean enabled) {
        // The flag is kept even without a controller, and forwarded to it when present.
        this.mSoundEnabled = enabled;
        if (mVideoController != null) {
            mVideoController.setSoundEnabled(enabled);
        }
    }
    
    @Override
    public void setTotalDuration(long duration) {
        this.mTotalDuration = duration;
    }
    
    @Override
    public boolean isCompleted() {
        return mIsCompleted;
    }
    
    public boolean isSeekable() {
        // Always true in this class.
        return true;
    }
    
    @Override
    public void setLastProgress(long position) {
        mLastProgress = position;
    }
    
    @Override
    public long getDuration() {
        // Goes through getMediaPlayer so a subclass override applies; 0 when there is no media
        // player.
        return getMediaPlayer() == null ? 0 : getMediaPlayer().getDuration();
    }
    
    @Override
    public void handleMessage(Message msg) {
    }
    
    // Derives the reported play duration from the position, the cached duration and the ad's duration limit.
    public long adjustPlayDuration(long startTime, long endTime) {
        // Without the skip flag, any start at or below the cached duration gives 0: with cached
        // 5000, a start of 5000 or 4000 returns 0, and 8000 continues.
        long validDuration = getValidPlayDuration();
        
        if (!shouldSkipPositionCheck()) {
            if (startTime == validDuration) {
                return 0;
            }
            
            if ((startTime - validDuration) < 0 || startTime == 0) {
                return 0;
            }
        }
        
        // With no ad model the start time is returned unchanged.
        if (mMaterialMeta == null) {
            return startTime;
        }
        
        long configuredDuration = endTime;
        
        int configId = mMaterialMeta.getConfigId();
        // For config 2, end times past 60000 are capped at 60000; with a seek record, once the
        // start has moved at least end minus 60000 past the last value, that last value is
        // returned again.
        if (configId == 2) {
            if (endTime > 60 * 1000) {
                if (mHasSeekRecord && ((startTime - mLastSeekPosition) >= (endTime - 60 * 1000))) {
                    return mLastSeekPosition;
                }
                configuredDuration = 60 * 1000;
            }
        }
        
        // A positive difference is returned as is: cached 5000, start 8000 gives 3000. A
        // difference at or below zero, reachable only with the skip flag, adds the configured
        // duration: start 3000 and end 20000 give 18000, or 58000 when config 2 caps an end of
        // 90000.
        long result = startTime - validDuration;
        mLastSeekPosition = result + configuredDuration * (result > 0 ? 0 : 1);
        return mLastSeekPosition;
    }
    
    @Override
    public boolean isBuffering() {
        return false;
    }
    
    @Override
    public boolean isReady() {
        return false;
    }
    
    @Override
    public boolean isPaused() {
        return mIsPaused;
    }
    
    @Override
    public void setPaused(boolean paused) {
        mIsPaused = paused;
        if (mMediaPlayer != null) {
            mMediaPlayer.setPaused(paused);
        }
    }
    
    @Override
    public long getCurrentPosition() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
    }
    
    @Override
    public boolean isLooping() {
        return mIsLooping;
    }
    
    @Override
    public void setLooping(boolean looping) {
        this.mIsLooping = looping;
    }
    
    @Override
    public ProcessState getState() {
        // A new snapshot on each call, taken from the latest play position and the three flags.
        ProcessState state = new ProcessState();
        state.lastPosition = mPlayPosition;
        state.looping = isLooping();
        state.paused = isPaused();
        state.completed = isCompleted();
        return state;
    }
    
    protected void setPrepared(boolean prepared) {
        mIsPrepared = prepared;
    }
    
    @Override
    public boolean isInterrupted() {
        return false;
    }
    
    protected void reportPlayError(int eventName, int durationType, String error) {
        // The error event carries the total duration, the current position, the derived end time,
        // and the two ints as code and status.
        if (mContextRef == null) return;
        
        PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
        builder.setElapsed(getDuration());
        
        long position = getCurrentPosition();
        builder.setStartTime(position);
        builder.setEndTime(computeDuration(position));
        builder.setCode(eventName);
        builder.setStatus(durationType);
        
        VideoEventReporter.reportVideoError(getController(), builder, error);
    }
    
    /**
     * Starts from the play position; only when a cached duration exists is it adjusted, with the
     * current position passed as adjustPlayDuration's end time.
     */
    private long computeDuration(long position) {
        long duration = getPlayPosition();
        if (hasValidPlayDuration()) {
            return adjustPlayDuration(duration, position);
        }
        return duration;
    }
    
    protected void reportSkip() {
        PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
        long position = getCurrentPosition();
        builder.setEndTime(computeDuration(position));
        builder.setStartTime(position);
        builder.setElapsed(getDuration());
        // Besides the times, a skip also carries the ad's configured skip time as its state.
        builder.setState(getSkipTime());
        
        VideoConfig videoInfo = VideoEventReporter.getVideoInfo(mVideoController);
        // The subclass parameters go into the video info before the report; they may be null,
        // since getEventParams returns null here.
        if (videoInfo != null) {
            Map<String, Object> extraParams = getEventParams();
            videoInfo.putExtra(decrypt_string.decrypt(new int[]{6038, 211, 206, 194, 196, 215, 201, 198, 218, 215, 207, 201, 215, 213, 194, 223, 217, 216}), extraParams);
        }
        
        VideoEventReporter.reportVideoSkip(mVideoController, builder);
    }
    
    /**
     * The skip time that the ad's video settings give, reported with a skip.
     */
    protected int getSkipTime() {
        return com.bytedance.sdk.openadsdk.core.config.VideoConfig.getSkipTime(mMaterialMeta);
    }

    /**
     * Subclasses that report durations from a start below the cached duration return true.
     */
    protected boolean shouldSkipPositionCheck() {
        return false;
    }

    /**
     * Null by default; every report method passes whatever this returns to the video info or
     * custom report.
     */
    protected Map<String, Object> getEventParams() {
        return null;
    }
    
    protected void reportFailure() {
        // Same fields and extras as a skip report, without the skip state.
        PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
        long position = getCurrentPosition();
        builder.setEndTime(computeDuration(position));
        builder.setStartTime(position);
        builder.setElapsed(getDuration());
        
        VideoConfig videoInfo = VideoEventReporter.getVideoInfo(mVideoController);
        if (videoInfo != null) {
            Map<String, Object> extraParams = getEventParams();
            videoInfo.putExtra(decrypt_string.decrypt(new int[]{30533, 0, 29, 17, 23, 4, 26, 21, 9, 4, 28, 26, 4, 6, 17, 12, 10, 11}), extraParams);
        }
        
        VideoEventReporter.reportVideoFailure(mVideoController, builder);
    }
    
    protected void reportPlayFinish() {
        PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
        long position = getCurrentPosition();
        builder.setEndTime(computeDuration(position));
        builder.setStartTime(position);
        builder.setElapsed(getDuration());
        
        VideoConfig videoInfo = VideoEventReporter.getVideoInfo(mVideoController);
        if (videoInfo != null) {
            Map<String, Object> extraParams = getEventParams();
            videoInfo.putExtra(decrypt_string.decrypt(new int[]{37307, 254, 227, 239, 233, 250, 228, 235, 247, 250, 226, 228, 250, 248, 239, 242, 244, 245}), extraParams);
        }
        
        // getController returns mVideoController, so this reports against the same controller as
        // the other reports.
        VideoEventReporter.reportVideoPlayFinish(getController(), builder);
    }
    
    protected void reportProgress() {
        // Carries only the success flag, with no times or duration.
        PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
        builder.setSuccess(true);
        
        VideoConfig videoInfo = VideoEventReporter.getVideoInfo(mVideoController);
        if (videoInfo != null) {
            Map<String, Object> extraParams = getEventParams();
            videoInfo.putExtra(decrypt_string.decrypt(new int[]{27861, 144, 141, 129, 135, 148, 138, 133, 153, 148, 140, 138, 134, 129, 148, 135, 129}), extraParams);
        }
        
        VideoEventReporter.reportVideoProgress(mVideoController, builder);
    }
    
    protected void reportStart() {
        if (mPlayerEventListener == null) return;
        
        Map<String, Object> extraParams = getEventParams();
        // The same extras go into the listener's config before the start report, which also uses
        // the ad model and controller.
        mPlayerEventListener.putExtra(decrypt_string.decrypt(new int[]{9519, 106, 119, 123, 125, 110, 112, 127, 99, 110, 118, 112, 124, 123, 110, 125, 123}), extraParams);
        
        VideoEventReporter.startVideoReport(mMaterialMeta, mVideoController, mPlayerEventListener);
    }
    
    /**
     * A play segment's start: the session that the later reports of this player go to. It runs
     * when the play starts, when a paused play resumes and when a loop starts again.
     */
    protected void reportPlayerStatus() {
        reportStart();
    }

    protected void reportPlayResume() {
        // A resume reports the same start as a first play.
        reportStart();
    }

    /** A pause ends the play segment: its stop report closes the session. */
    protected void reportPlayPause() {
        VideoEventReporter.reportVideoStop(mVideoController, buildSegmentReport());
    }

    /** A play to the end: the segment's report with the times played, which closes the session. */
    protected void markPlayComplete() {
        VideoEventReporter.reportVideoCustom(mVideoController, buildSegmentReport().setCount(1), getEventParams());
    }

    /**
     * Shared by pause and completion so both report the same position, derived end time and total
     * duration as the other reports.
     */
    private PlayReportEvent.Builder buildSegmentReport() {
        PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
        long position = getCurrentPosition();
        builder.setStartTime(position);
        builder.setEndTime(computeDuration(position));
        builder.setElapsed(getDuration());
        return builder;
    }

    public void setVideoState(int state) {
        // Ignored while no media player exists.
        if (mMediaPlayer != null) {
            mMediaPlayer.setVideoState(state);
        }
    }
    
    public void setProgressListener(OnProgressUpdateListener listener) {
        // Holds a single listener; setting another replaces it.
        this.mProgressListener = listener;
    }
}
