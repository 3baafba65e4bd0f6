/*
 * Wraps the video player used by the rewarded video activity. Most calls are guarded against a
 * missing player, so they can be queried before init or after release and fall back to 0, false or
 * null. init creates a fullscreen or normal player once, while bind injects an existing player
 * with a prepared config; playVideo then reuses that config or builds one and starts playback.
 * Alongside the player, the wrapper keeps its own paused, completed and released flags, the last
 * known position and the remaining seconds, which reporting, position math and window-focus
 * handling read. setAdInfo and setConfig must precede init, because the player constructors and
 * the duration math use them.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller2;

import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.cache.AdStateChecker;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardVideoEndController;
import com.bytedance.sdk.openadsdk.core.component.reward.player.FullscreenPlayer;
import com.bytedance.sdk.openadsdk.core.component.reward.player.NormalPlayer;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;
import com.bytedance.sdk.openadsdk.ln.event.PlayReportEvent;
import com.bytedance.sdk.openadsdk.ln.report.VideoEventReporter;
import com.bykv.vk.openvk.component.video.api.VideoInfoProvider;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.common.decrypt_string;

import java.io.File;
import java.util.Map;

public class VideoPlayerWrapper {



    /**
     * Its width and height size the config built in playVideo; 100 is used for each when it is
     * null.
     */
    private FrameLayout container;
    com.bykv.vk.openvk.component.video.api.player.VideoPlayer player;
    private String videoUrl;
    /**
     * Handed to the player constructors in init, so it must be set through setConfig before init
     * to have any effect.
     */
    private AdFeatureBuilder config;
    /**
     * Set by playVideo when a non-empty cached file exists; nothing here clears it.
     */
    boolean cacheReady;
    boolean useFullscreen;
    private AdModel adInfo;
    protected long currentPosition;
    /**
     * Seeded with the ad duration in init and recomputed by setPosition; it is clamped so it never
     * goes below 0.
     */
    protected int remainingSeconds;
    /**
     * In computePosition, the projected start offset must exceed currentPosition by more than this
     * many milliseconds before the projection is used.
     */
    private final int bufferThreshold = 210;

    /**
     * Highest projection returned by computePosition, kept so the reported position does not fall
     * back below it.
     */
    private long maxPosition;
    protected boolean paused = false;
    protected boolean completed = false;
    /**
     * Set only by markReleased. It blocks seek and resume, but the player object itself stays in
     * place.
     */
    protected boolean released = false;
    /**
     * Saved by savePositionAndPause. It is the position getProgressMs falls back to once the
     * player is gone, and the position handed to resumeVideo.
     */
    long lastKnownPosition;
    private boolean initialized = false;
    /**
     * Config supplied by bind; when it is present, playVideo uses it unchanged instead of building
     * a new one.
     */
    private VideoConfig cachedVideo;

    private TTBaseVideoActivity activity;
    public VideoPlayerWrapper(TTBaseVideoActivity activity) {
        this.activity = activity;
    }
    public void setAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;
    }
    public void init(FrameLayout container, String videoUrl, boolean useFullscreen){

        // One-shot: a second init keeps the first player, even when useFullscreen differs.
        if (initialized) return;
        initialized = true;
        this.container = container;
        this.videoUrl = videoUrl;
        this.useFullscreen = useFullscreen;
       if (useFullscreen){
            player = new FullscreenPlayer(activity, this.container, adInfo, config);
       }else {
            player = new NormalPlayer(activity, this.container, adInfo, config);
       }
       // Starts at the full ad duration, truncated, so 30.7 becomes 30.
       remainingSeconds = (int) getAdDuration();

    }

    public boolean isPlaying(){
        if (player != null && player.getMediaPlayer() != null){
            return player.getMediaPlayer().isPlaying();
        }
        return false;
    }
    public boolean isBuffering(){
       // A media player must exist, even though the buffering answer comes from the outer player.
       if (player != null && player.getMediaPlayer() != null){
             return player.isBuffering();
       }
       return false;
    }
    public boolean isPrepared(){
       if (player != null && player.getMediaPlayer() != null){
          return player.getMediaPlayer().isPrepared();
       }
       return false;
    }
    public boolean isLoading(){
       // True only for a present player that has not loaded; with no player it reports false
       // rather than loading.
       if (player != null) {
          return !player.isLoaded();
       }
       return false;
    }
    public boolean isPaused() {
        return paused;
    }
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    public long getLastKnownPosition() {
       return lastKnownPosition;
    }
    public void setLastKnownPosition(long position) {
        this.lastKnownPosition = position;
    }

    public void reportProgress(boolean isEnd) {
       if (player == null) return;
       int scene;
       // Scene codes by case: end with audio is 2, end without audio is 4, not end with audio is
       // 0, and not end without audio is 1. The audio flag below is the inverse, so ending muted
       // sends code 4 with flag 1.
       if (isEnd){
           scene = isAudioEnabled() ? 2 : 4;
       }else {
           scene = isAudioEnabled() ? 0 : 1;
       }
         PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
         builder.setBufferedOffset(getBufferedOffset());
         // The start time is the current position plus the buffered offset. The end time is set
         // only when a controller is available, as the played position adjusted against that
         // total.
         long totalProgress = getTotalProgress();
         builder.setStartTime(totalProgress);
            long played = getProgressMs();
            if (getPlayerImpl() != null){
                builder.setEndTime(getPlayerImpl().adjustPlayDuration(played, totalProgress));
            }
         builder.setAudioFlag(!isAudioEnabled() ? 1 : 0);
         builder.setCode(scene);
         VideoEventReporter.reportVideoProgress(player.getVideoView(), builder);
    }
    private void savePositionAndPause(){
        if (player == null || player.getMediaPlayer() == null) return;
        // The position is recorded before any release, so it survives in lastKnownPosition. A
        // player that is playing and not interrupted is left running.
        lastKnownPosition = player.getPlayPosition();
        if (player.isInterrupted() || !player.getMediaPlayer().isPlaying()){
            player.pause();
            player.release();
            paused = true;
        }
    }

    public void release(){
        if (player == null) return;
        // Nulling the player makes every guarded getter return its default; the released flag is
        // not touched.
        player.release();
        player = null;
    }
    public void pauseIfPlaying(){
          if (player == null) return;
            boolean isBuffering = isBuffering();
            // Only disables sound while buffering; no pause call is made.
            if (isBuffering){
                player.setSoundEnabled(false);
            }
    }
    public void pausePlayback(){
        if (player != null) {
            player.pauseMediaPlayer();
        }
    }
    public void pause(){
        if (player != null) {
            player.pause();
        }
    }
    public void seek(long position, boolean play){
        if (player != null){
            if (released) return;
            // Position 0 means replay from the start. Any other position seeks there and sets
            // sound to the inverse of play, so seek(5000, true) lands at 5000 with sound off.
            if (position == 0){
                player.replay();
            }else {
                player.setPlayPosition(position);
                player.setSoundEnabled(!play);
            }
        }
    }
    public void resume(){
        if (player != null) {
            if (released) return;
            player.resume();
        }
    }

    public boolean isPlayingNow() {
        if (player != null){
            return player.isPlaying();
        }
        return false;
    }
    public boolean isPlayerReady(){
        if (player != null){
            return player.isReady();
        }
        return false;
    }

    public void setExtraParams(Map<String, Object> extraParams) {
        if (player != null){
            player.setExtraParams(extraParams);
        }
    }

    public void setProgressListener(com.bykv.vk.openvk.component.video.api.player.VideoPlayer.ProgressListener progressListener) {
        if (player != null){
            player.setProgressListener(progressListener);
        }
    }

    public void setMuted(boolean muted) {
        if (player != null){
            player.setSoundEnabled(!muted);
        }
    }
    public boolean isEnded() {
        if (player != null){
            return player.isCompleted();
        }
        return false;
    }
    public long getCurrentPosition() {
        if (player != null){
            return player.getCurrentPosition();
        }
        return 0;
    }
    public int getBufferPercent() {
        if (player != null){
            return player.getBufferPercent();
        }
        return 0;
    }

    /**
     * Once the player is released, this returns the position saved by savePositionAndPause.
     */
    public long getProgressMs() {
        if (player != null){
            return  player.getPlayPosition();
        }
        return lastKnownPosition;
    }

    public long getBufferedOffset() {
        if (player != null){
            return player.getBufferedOffset();
        }
        return 0;
    }

    public int getPlayerState(){
        if (player != null){
            return player.getPlayerState();
        }
        return 0;
    }

    public void clearCache() {
        if (player != null && player.getMediaPlayer() != null){
            player.getMediaPlayer().clearCache();
        }
    }

    /**
     * Sum of the played and buffered offsets; for example, 8000 + 2000 gives 10000.
     */
    public long getTotalProgress() {
        if (player != null){
           return player.getCurrentPosition() + player.getBufferedOffset();
        }
        return 0;
    }

    public long getPlayedPosition(){
        if (player != null){
            return player.getCurrentPosition();
        }
        return 0;
    }

    public int getDuration() {
        if (player != null){
            // The player's duration is truncated to int.
            return (int) player.getDuration();
        }
        return 0;
    }

    /**
     * Returns true only when reportResumeIfNeeded was called. With a status, it resumes only if prepared
     * or idle. Without one, it resumes only if the paused flag was set, clearing the flag first.
     * The cast requires the player to be a BaseVideoController.
     */
    public boolean restartIfNeeded() {
       if (player == null) return false;
        if (player.getMediaPlayer() != null){
            VideoInfoProvider provider = player.getMediaPlayer();
            if (provider.isPrepared() || provider.isIdle()){
                ((BaseVideoController)player).reportResumeIfNeeded();
                return true;
            }
        }else {
           if (isPaused()){
               setPaused(false);
               ((BaseVideoController)player).reportResumeIfNeeded();
               return true;
           }
        }
        return false;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    /**
     * True when a player exists but has no media player bound.
     */
    public boolean isPlayerUnbound(){
        return player != null && player.getMediaPlayer() == null;
    }

    /**
     * Returns false without a player or video info. Otherwise it plays either the bound config or
     * a freshly built one, and returns the player's result.
     */
    public boolean playVideo(long startPosition, boolean muted, int adType) {
        String tag = decrypt_string.decrypt(new int[]{54692, 240, 240, 230, 197, 215, 193, 242, 205, 192, 193, 203, 229, 199, 208, 205, 210, 205, 208, 221});
        Logger.debug(tag, decrypt_string.decrypt(new int[]{10756, 116, 104, 101, 125, 82, 109, 96, 97, 107, 36, 119, 112, 101, 118, 112}));
        if (player == null || VideoMaterialHolder.getOrCreateVideoInfo(adInfo) == null) {
            Logger.debug(tag, decrypt_string.decrypt(new int[]{52627, 227, 255, 242, 234, 197, 250, 247, 246, 252, 179, 240, 252, 253, 231, 225, 252, 255, 255, 246, 225, 179, 252, 225, 179, 229, 250, 247, 246, 252, 179, 250, 224, 179, 214, 254, 227, 231, 234}));
            return false;
        }
        VideoConfig config = cachedVideo;
        if (config == null){
            // The cached file is looked up in the ad's cache scope, under the name returned by
            // getVideoCoverUrl.
            File videoPreloadDir = new File(MediaCacheDirs.getVideoCache(adInfo.getCacheScope()).getMainDir(), VideoMaterialHolder.getVideoCoverUrl(adInfo));
            if (videoPreloadDir.exists() && videoPreloadDir.length() > 0) {
                cacheReady = true;
            }
            config = VideoMaterialHolder.createVideoTask(1, adInfo);
            config.setPreloadSize(adInfo.getPreloadSize());
            config.setPreloadSize(container == null ? 100 : container.getWidth());
            config.setBufferSize(container == null ? 100 : container.getHeight());
            config.setCacheKey(adInfo.getCacheKey());
            config.setExpireTime(startPosition);
            config.setMuted(muted);
            // This only ever turns the flag on; when the goal check fails, the config keeps
            // whatever value createVideoTask gave it.
            if (AdStateChecker.isRewardGoalEnabled(adInfo)) {
                config.setEnabled(true);
            }
        }
        return player.play(config);
    }
    public void destroy(){
        release();
    }
    public boolean isCompleted() {
        return completed;
    }
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
    public void onVideoCompleted() {
        // The local flag is set before the activity call, so it stays set even if the activity
        // throws; the error is logged, not rethrown.
        try {
            completed = true;
            activity.setVideoCompleted(true);
        } catch (Throwable e) {
            String error = decrypt_string.decrypt(new int[]{47587, 140, 141, 179, 130, 150, 144, 134, 195, 151, 139, 145, 140, 148, 195, 166, 155, 128, 134, 147, 151, 138, 140, 141, 195, 217}) + e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{8286, 10, 10, 28, 63, 45, 59, 8, 55, 58, 59, 49, 31, 61, 42, 55, 40, 55, 42, 39}), error);
        }
    }
    public void onVideoRestart() {
        // Mirrors onVideoCompleted: the local flag is cleared first, and failures are only logged.
        try {
            completed = false;
            activity.resetVideoCompleted();
        } catch (Throwable e) {
            String error = decrypt_string.decrypt(new int[]{38620, 179, 178, 159, 179, 178, 168, 181, 178, 169, 185, 252, 168, 180, 174, 179, 171, 252, 153, 164, 191, 185, 172, 168, 181, 179, 178, 252, 230}) + e.getMessage();
            Logger.error(decrypt_string.decrypt(new int[]{37183, 107, 107, 125, 94, 76, 90, 105, 86, 91, 90, 80, 126, 92, 75, 86, 73, 86, 75, 70}), error);
        }
    }
    //窗口焦点发生变化 activity
    public void onWindowFocusChanged(boolean hasFocus, TTBaseVideoActivity activity, boolean isRewardVideo) {
        // Acts only when a reward video loses focus before it has completed.
        boolean isEnded = completed;
        if (isRewardVideo && !hasFocus && !isEnded) {
            boolean isPrepared = isPrepared(); // 视频已准备好
            String tag = decrypt_string.decrypt(new int[]{9357, 217, 217, 207, 236, 254, 232, 219, 228, 233, 232, 226, 204, 238, 249, 228, 251, 228, 249, 244});
            if (isPrepared) {
                // These defaults apply when there is no snapshot: not playing, position 0. That
                // path ends in seek(0, false), which replays from the start.
                long currentPosition = 0;
                boolean isPlaying = false;
                boolean isMute = false;
                // The snapshot comes from this wrapper's own activity, while the resume below goes
                // through the activity passed in.
                PlaybackSnapshot snapshot = this.activity.getAdController().getPlaybackSnapshot();
                if (snapshot != null) {
                    isPlaying = snapshot.isPlaying();
                    currentPosition = snapshot.getPosition();
                    isMute = snapshot.isMuted();
                }
                if (isPlaying){
                    savePositionAndPause();
                    resumeInActivity(activity);
                }else {
                    // The snapshot's mute flag is passed as play, so a muted snapshot resumes at
                    // its position with sound disabled.
                    seek(currentPosition, isMute);
                }
                Log.i(tag, decrypt_string.decrypt(new int[]{8115, 193, 214, 192, 198, 222, 214, 252, 193, 225, 214, 192, 199, 210, 193, 199, 229, 218, 215, 214, 220, 137, 147, 208, 220, 221, 199, 218, 221, 198, 214, 147, 195, 223, 210, 202}));
            }else {
                savePositionAndPause();
                resumeInActivity(activity);
                Log.i(tag, decrypt_string.decrypt(new int[]{34318, 124, 107, 125, 123, 99, 107, 65, 124, 92, 107, 125, 122, 111, 124, 122, 88, 103, 106, 107, 97, 52, 46, 124, 107, 109, 124, 107, 111, 122, 107, 46, 120, 103, 106, 107, 97, 46, 126, 98, 111, 119, 107, 124, 46, 40, 46, 107, 118, 107, 109, 46, 126, 98, 111, 119}));
            }
        }
    }

    protected void resumeInActivity(TTBaseVideoActivity activity) {
        // The activity resumes from lastKnownPosition only when restartIfNeeded reported a resume;
        // a null activity is skipped.
        boolean resume = restartIfNeeded();
        if (resume && activity != null) {
            activity.resumeVideo(getLastKnownPosition(), true);
        }
    }

    /**
     * Returns 0 without video info. For limit type 2 the duration is capped, so 75 becomes 60
     * while 45 is unchanged.
     */
    public double getAdDuration() {
        if (VideoMaterialHolder.getOrCreateVideoInfo(adInfo) != null) {
            double duration = VideoMaterialHolder.getVideoDuration(adInfo);
            // This video type is limited to 60 seconds
            if (adInfo.getVideoLimitType() == 2) {
                if (duration > 60) {
                    duration = 60;
                }
            }
            return duration;
        }
        return 0;
    }


    public int getRemainingSeconds() {
        return remainingSeconds;
    }

    public long getCurrentPositionMs() {
        // computePosition always runs first, so maxPosition is updated even when the controller's
        // adjusted duration is returned instead.
        long fallbackPosition = computePosition();
        com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController videoController = getPlayerImpl();
        if (videoController != null && videoController.hasValidPlayDuration()) {
            return videoController.adjustPlayDuration(currentPosition, getPlayedPosition());
        }
        return fallbackPosition;
    }

    /**
     * While playing, the start offset is scaled to milliseconds and by the speed factor. For
     * example, an offset of 2 at speed 1 gives 2000; with currentPosition 500 the gap of 1500
     * exceeds 210, so 2500 is returned and remembered. Otherwise the larger of currentPosition and
     * maxPosition is returned.
     */
    public long computePosition() {
        if (isPlayingNow()) {
            double textSize = VideoMaterialHolder.getMaterialInfo(adInfo).getStartOffset() * 1000 * getPlayerImpl().getSpeedFactor();
            if (textSize - currentPosition > bufferThreshold) {
                maxPosition = (long) (textSize + currentPosition);
                return maxPosition;
            }
        }
        return Math.max(currentPosition, maxPosition);
    }

    public void setPosition(long position) {
        currentPosition = position;
        com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController videoController = getPlayerImpl();
        boolean playerInitialized = isPlayerReady();
        // When the player is not ready but playing, the start offset is added and the result
        // rounded. For example, duration 30, offset 2 and position 5000 give 7000 ms, so 23
        // seconds remain.
        if (!playerInitialized && isPlayingNow()) {
            double fallbackPosition = VideoMaterialHolder.getMaterialInfo(adInfo).getStartOffset() * 1000;
            double targetPosition = fallbackPosition + currentPosition;
            remainingSeconds = (int) Math.max(0, Math.round(getAdDuration() - targetPosition / 1000.0));
        } else if (videoController != null) {
            // The other branches truncate with integer division. For example, duration 30 and
            // position 12500 give 12500 / 1000 = 12, so 18 seconds remain. Non-end controllers use
            // the controller's last position instead of currentPosition.
            if (!(activity.getAdController() instanceof RewardVideoEndController)) {
                long position1 = videoController.getLastPosition();
                remainingSeconds = Math.max(0, (int) (getAdDuration() - position1 / 1000));
            } else {
                remainingSeconds = Math.max(0, (int) (getAdDuration() - currentPosition / 1000));
            }
        } else {
            remainingSeconds = Math.max(0, (int) (getAdDuration() - currentPosition / 1000));
        }
    }

    /**
     * Returns null without a player; the cast throws ClassCastException when the player is not a
     * BaseVideoController.
     */
    public com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController getPlayerImpl() {
        return (com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController) getPlayer();
    }

    public boolean isPlayed() {
        com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController videoController = getPlayerImpl();
        if (videoController == null) return false;
        return videoController.isPlayable();
    }

    public boolean isLoaded() {
        if (player == null) {
            return false;
        }
        return player.isLoaded();
    }
    public VideoPlayerView getVideoInfo(){
        if (player != null) {
            return player.getVideoView();
        }
        return null;
    }
    
    public boolean isAudioEnabled() {
        if (player != null && player.getMediaPlayer() != null){
            return player.getMediaPlayer().isAudioOn();
        }
        return false;
    }

    /**
     * The player is used directly here, so this must only be called while a player is bound.
     */
    public void setVolume(float i) {
        if (player.getMediaPlayer() != null){
            player.getMediaPlayer().setVolume(i);
        }
    }

    public void seekTo(int i) {
        if (player != null){
            player.seekTo(i);
        }
    }

    public void onSurfaceCreated(){
    }

    public com.bykv.vk.openvk.component.video.api.player.VideoPlayer getPlayer(){
        return player;
    }

    /**
     * Uses the same start, end and offset as reportProgress, plus state 3 and the player's state,
     * and is sent with the activity's event extras.
     */
    public void reportEndEvent(){
        PlayReportEvent.Builder builder = new PlayReportEvent.Builder();
        long totalProgress = getTotalProgress();
        long played = getProgressMs();
        if (getPlayerImpl() != null){
            builder.setEndTime(getPlayerImpl().adjustPlayDuration(played, totalProgress));
        }
        builder.setStartTime(totalProgress);
        builder.setBufferedOffset(getBufferedOffset());
        builder.setState(3);
        builder.setPlayState(getPlayerState());
        VideoEventReporter.reportVideoCustom(getVideoInfo(), builder, activity.getEventExtras());
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Only sets the flag; the player is kept, but seek and resume become no-ops.
     */
    public void markReleased(){
        released = true;
    }

    public void stopRender(){
        try {
            // Only a BaseVideoController gets checkAndPlay; any throwable from it is swallowed.
            if (player instanceof com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController){
                ((com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController)player).checkAndPlay();
            }
        }catch (Throwable ignored){

        }
    }

    /**
     * Replaces adInfo and the player directly, bypassing init's one-shot guard. The config is then
     * reused by playVideo as-is.
     */
    public void bind(AdModel ad, com.bykv.vk.openvk.component.video.api.player.VideoPlayer player, VideoConfig config) {
        this.adInfo = ad;
        this.player = player;
        cachedVideo = config;
    }
    /**
     * Only affects players created by a later init.
     */
    public void setConfig(AdFeatureBuilder config){
        this.config = config;
    }
}
