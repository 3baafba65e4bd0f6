/*
 * Decides whether a rewarded video's sound may play, based on a volume monitor's reading, callers'
 * requests and whether the player is ready or playing. Each decision goes to both the view
 * controller and the player, except in toggleCanPlay. init stores the collaborators once and
 * creates the monitor. onResume, onPause and onDestroy register, gate and unregister the monitor,
 * and onNetworkChanged reacts to volume changes only while resumed. The shared canPlay flag is
 * also written into event data. init must run before the lifecycle and play callbacks, which use
 * the player and view controller without null checks.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller2;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardVideoEndController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.events.PlayStateListener;
import com.bytedance.sdk.openadsdk.core.events.VolumeMonitor;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardPlayController implements PlayStateListener {
    /**
     * Set true when the monitor reads volume 0 or a caller allows it; the same value is passed to
     * setSoundState and updateSoundState.
     */
    protected boolean canPlay;
    private AdModel adInfo;
    private VideoPlayerControl player;
    /**
     * Set by onResume and cleared by onPause. The monitor stays registered until onDestroy, so
     * this flag is what stops volume callbacks from changing sound while paused.
     */
    private boolean registered = false;
    protected VolumeMonitor receiver;
    /**
     * Last volume reading from the monitor; -1 until initNetworkReceiver or onNetworkChanged sets
     * it.
     */
    protected int networkState = -1;
    /**
     * Makes init one-shot, so later calls cannot swap the collaborators; only adInfo can still
     * change, through setAdInfo.
     */
    private boolean initialized = false;
    private RewardViewController viewController;
    private String eventTag;
    private final TTBaseVideoActivity activity;
    public void init(VideoPlayerControl player, AdModel adInfo, String eventTag, RewardViewController viewController){
        if (initialized){
            return;
        }
        initialized = true;
        this.player = player;
        this.adInfo = adInfo;
        this.eventTag = eventTag;
        this.viewController = viewController;
        // Must come after adInfo is assigned, because the receiver setup checks the ad type first.
        initNetworkReceiver();

    }
    public void onResume() {
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        registered = true;
        registerReceiver();
        // Acts only on a ready or playing video and never turns canPlay off here. For example,
        // with canPlay false and volume 0, both the view and the player are switched to true.
        if (player.isVideoReady() || isPlaying()){
            if (canPlay) return;
            if (receiver != null && receiver.getVolume() == 0){
                canPlay = true;
                viewController.setSoundState(true);
                player.updateSoundState(true);
            }
        }
    }
    public void onPause(){
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        registered = false;

    }
    public void onDestroy(){
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        unregisterReceiver();
    }
    public RewardPlayController(TTBaseVideoActivity activity){
        this.activity = activity;
    }

    public void initNetworkReceiver(){
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        // With the end controller no monitor is created, so receiver stays null and every volume
        // check and register call below is skipped.
        if (activity.getAdController() instanceof RewardVideoEndController) return;
        receiver = new VolumeMonitor(activity.getApplicationContext());
        receiver.setListener(this);
        networkState = receiver.getVolume();
        String log = decrypt_string.decrypt(new int[]{42418, 221, 220, 241, 192, 215, 211, 198, 215, 146, 140, 140, 140, 140, 140, 140, 146, 223, 228, 221, 222, 199, 223, 215, 146, 143, 146}) + networkState;
        Logger.debug(decrypt_string.decrypt(new int[]{45508, 171, 170, 146, 171, 168, 177, 169, 161, 135, 172, 165, 170, 163, 161, 160}), log);
        // The initial reading decides the starting flag: volume 0 sets canPlay, while any other
        // value leaves it at its default.
        if (networkState == 0){
            canPlay = true;
        }
    }
    private void registerReceiver(){
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        if (receiver != null) {
            receiver.setListener(this);
            receiver.registerReceiver();
        }
    }
    private void unregisterReceiver(){
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        if (receiver != null) {
            receiver.unregisterReceiver();
            receiver.setListener(null);
        }
    }

    /**
     * The result is allow OR (volume is 0). For example, allow false with volume 0 gives true, and
     * allow false with no monitor gives false. Without a player, or when sound isn't switchable,
     * canPlay keeps its old value.
     */
    public void updateCanPlay(boolean allow){
        if (player == null) return;
        if (!player.isSoundSwitchable()) return;
        canPlay = allow || receiver != null && receiver.getVolume() == 0;
        viewController.setSoundState(canPlay);
        player.updateSoundState(canPlay);
    }

    public void reportEvent(){
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        Map<String, Object> map = new HashMap<>();
        // The type name is attached only when video info exists; otherwise the event is logged
        // with an empty map.
        if (VideoMaterialHolder.getOrCreateVideoInfo(adInfo) != null) {
           map.put(decrypt_string.decrypt(new int[]{49815, 231, 251, 246, 238, 246, 245, 251, 242, 200, 226, 229, 251}), AdTypeHelper.getTypeName(adInfo));
        }
        AdEventReporter.logEvent(adInfo, eventTag, decrypt_string.decrypt(new int[]{39644, 191, 176, 181, 191, 183, 131, 172, 176, 189, 165, 189, 190, 176, 185, 131, 184, 179, 171, 178, 176, 179, 189, 184, 131, 190, 169, 168, 168, 179, 178, 131, 176, 179, 189, 184, 181, 178, 187}), map);
    }

    @Override
    public void onNetworkChanged(int volume) {
        // The reading is stored even while paused, but the sound state follows it only when
        // resumed and the video is ready or playing.
        networkState = volume;
        if(!registered) return;
        if (player.isVideoReady() || isPlaying()){
            canPlay = volume == 0;
            viewController.setSoundState(canPlay);
            player.updateSoundState(canPlay);
        }
    }

    /**
     * Flips the flag for a ready or playing video; only the player is told, and the view
     * controller's sound state is left as is.
     */
    public void toggleCanPlay() {
        if(!AdTypeHelper.hasValidType(adInfo)) return;
        if (player.isVideoReady() || isPlaying()){
            canPlay = !canPlay;
            player.updateSoundState(canPlay);
        }
    }
    public void onPlayStarted(boolean isOnPlaying, boolean isMute){
        Logger.debug(decrypt_string.decrypt(new int[]{61671, 181, 130, 144, 134, 149, 131, 161, 146, 139, 139, 183, 139, 134, 158, 134, 133, 139, 130, 170, 134, 137, 134, 128, 130, 149}), decrypt_string.decrypt(new int[]{19706, 137, 142, 155, 136, 142, 170, 136, 159, 170, 149, 137, 159, 170, 150, 155, 131, 155, 152, 150, 159}));
        // Order matters: the player starts, then the sound state is derived, and the explicit mute
        // is applied last so it sets the final mute state.
        player.onPlayStart();
        updateCanPlay(isOnPlaying);
        setMuted(isMute);
    }
    public void onPlayEnd(){
        Logger.debug(decrypt_string.decrypt(new int[]{19693, 191, 136, 154, 140, 159, 137, 171, 152, 129, 129, 189, 129, 140, 148, 140, 143, 129, 136, 160, 140, 131, 140, 138, 136, 159}), decrypt_string.decrypt(new int[]{45402, 63, 34, 51, 46, 10, 40, 63, 10, 53, 41, 63, 10, 54, 59, 35, 59, 56, 54, 63}));
        player.onPlayEnd();
        // The end state comes from the activity's current ad controller.
        viewController.onVideoEnd(activity.getAdController().getEndState());
    }

    public boolean isPlaying(){
        return player != null && player.isPlaying();
    }
    public boolean isVideoComplete(){
        // Non-interactive ads always report false, whatever the player says.
        if (!AdTypeHelper.isInteractive(adInfo)) return false;
        return player.isVideoComplete();
    }

    public boolean isCanPlay(){
        return canPlay;
    }

    public void setMuted(boolean muted){
        player.setMuted(muted);
    }

    public void updateProgress(int currentPosition, int duration){
        player.updateProgress(currentPosition, duration);
    }

    public void setAdInfo(AdModel adInfo) {
        this.adInfo = adInfo;
    }

    /** How much of the video has played, in percent of its duration; 0 before it has a duration. */
    public Integer getPlayPercent() {
        VideoPlayerWrapper video = activity.getVideoPlayer();
        int duration = video.getDuration();
        if (duration <= 0) {
            return 0;
        }
        // The played milliseconds are multiplied before dividing to keep precision. For example,
        // 15000 of 30000 gives 50, and 45000 of 30000 is capped to 100.
        return (int) Math.min(100, video.getPlayedPosition() * 100 / duration);
    }

    /** The position and duration of the video, and whether the sound may play, for an event's data. */
    public void appendPlayInfo(JSONObject json) throws JSONException {
        VideoPlayerWrapper video = activity.getVideoPlayer();
        json.put("current_position", video.getPlayedPosition());
        json.put("duration", video.getDuration());
        json.put("can_play_sound", canPlay);
    }

    /**
     * Writes the same three keys as appendPlayInfo, but into a map and without JSON exceptions.
     */
    public void appendPlayParams(Map<String, Object> params) {
        VideoPlayerWrapper video = activity.getVideoPlayer();
        params.put("current_position", video.getPlayedPosition());
        params.put("duration", video.getDuration());
        params.put("can_play_sound", canPlay);
    }
}
