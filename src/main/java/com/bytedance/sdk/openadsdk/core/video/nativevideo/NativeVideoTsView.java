package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bykv.vk.openvk.component.video.api.feed.VideoAd;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdListener;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoModel;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.nativeview.PlayableTracker;
import com.bytedance.sdk.openadsdk.core.video.controller.BaseVideoController;

/**
 * The video view of a native (feed) ad: a frame that plays the ad's video through the network's
 * player, with its control panel on top. It tells the ad's listeners how the play goes (start,
 * pause, progress, end, errors), and the status listener the play's state on each step.
 */
public class NativeVideoTsView extends FrameLayout {
    /** The scene of a feed ad's player (BaseVideoController.getScene). */
    static final int SCENE_FEED = 3;

    /** Told of a click on the ad's creative in the video view, with the kind of click. */
    public interface CreativeClickListener {
        void onCreativeClick(View view, int clickType);
    }

    /** Told the play's state: enabled, position, length, time played, past 3 s, and portrait video. */
    public interface ControllerStatusListener {
        void onStatusChanged(boolean enable, long playProgress, long videoDuration, long playDuration,
                             boolean hasCompleted3s, boolean isPortrait);
    }

    protected final AdModel adModel;
    private final FrameLayout videoContainer;
    private final FeedPlayer player;
    private UGenVideoPanelView panelView;
    private ViewGroup registerContainer;
    private VideoAd videoAd;
    private CreativeClickListener creativeClickListener;
    private ControllerStatusListener statusListener;
    private VideoAdListener interactionListener;
    private boolean autoPlay = true;
    private PlayableTracker easyPlayableEventSender;

    /**
     * @param inDetail the view sits in the ad's detail page
     * @param withPanel the view shows its control panel
     * @param loop the video starts again when it ends
     * @param quiet the video plays without sound
     */
    public NativeVideoTsView(Context context, AdModel adModel, boolean inDetail, boolean withPanel, String tag,
                             boolean loop, boolean quiet) {
        super(context);
        this.adModel = adModel;
        videoContainer = new FrameLayout(context);
        addView(videoContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (withPanel) {
            panelView = new UGenVideoPanelView(context);
            addView(panelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        player = new FeedPlayer(context, videoContainer, adModel);
        player.setInDetailPage(inDetail);
        player.setLooping(loop);
        player.setSoundEnabled(!quiet);
        player.setPlayCallback(new BaseVideoController.PlayCallback() {
            @Override
            public void onStart() {
                if (interactionListener != null) {
                    interactionListener.onPlayStart();
                }
            }

            @Override
            public void onComplete() {
                if (interactionListener != null) {
                    interactionListener.onPlayComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (interactionListener != null) {
                    interactionListener.onPlayError(player.getProgressPercent(), code);
                }
            }

            @Override
            public void onProgress(long playPosition, long videoDuration) {
                if (interactionListener != null) {
                    interactionListener.onProgressUpdate(playPosition, videoDuration);
                }
                if (statusListener != null) {
                    statusListener.onStatusChanged(true, playPosition, videoDuration, player.getLastPosition(),
                            playPosition >= 3000, isPortraitVideo());
                }
            }

            @Override
            public void onPause() {
                if (interactionListener != null) {
                    interactionListener.onPlayPause();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (creativeClickListener != null) {
                    creativeClickListener.onCreativeClick(view, 1);
                }
            }
        });
    }

    private boolean isPortraitVideo() {
        int[] size = VideoMaterialHolder.getVideoSize(adModel);
        return size != null && size.length >= 2 && size[1] > size[0];
    }

    /** The tracker of the ad's playable part, told when this video view shows or hides. */
    public void setEasyPlayableEventSender(PlayableTracker sender) {
        this.easyPlayableEventSender = sender;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        PlayableTracker sender = easyPlayableEventSender;
        if (sender != null) {
            sender.reportVisibility(visibility == View.VISIBLE, null);
        }
    }

    /** The ad's player as the ad's views drive it: sound, pause, release and its play state. */
    public VideoController getNativeVideoController() {
        return new VideoController() {
            @Override
            public void setMute(boolean mute) {
                setIsQuiet(mute);
            }

            @Override
            public void pause() {
                player.pause();
            }

            @Override
            public void release() {
                player.release();
            }

            @Override
            public long getCurrentPosition() {
                return player.getCurrentPosition();
            }

            @Override
            public boolean isEnabled() {
                return player.isPlaying();
            }

            @Override
            public boolean isMuted() {
                return !player.isSoundEnabled();
            }
        };
    }

    public UGenVideoPanelView getGenVideoPanelView() {
        return panelView;
    }

    /** The view that holds this one among the ad's registered views. */
    public void setRegisterContainer(ViewGroup container) {
        this.registerContainer = container;
    }

    /** The ad that this view plays the video of. */
    public void setVideoAdClickListenerTTNativeAd(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    /** A click on the ad that its controller hands on: it goes the way of a click on this view. */
    public void handleClick() {
        performClick();
    }

    public void setAdCreativeClickListener(CreativeClickListener listener) {
        this.creativeClickListener = listener;
    }

    public void setControllerStatusCallBack(ControllerStatusListener listener) {
        this.statusListener = listener;
    }

    /** The ad that the player plays for. */
    public void setVideoAdLoadListener(VideoModel model) {
        player.setVideoModel(model);
    }

    public void setVideoAdInteractionListener(VideoAdListener listener) {
        this.interactionListener = listener;
    }

    public void setIsAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        player.setAutoPlay(autoPlay);
    }

    public void setIsQuiet(boolean quiet) {
        player.setSoundEnabled(!quiet);
    }

    /**
     * Starts the ad's video from the position (ms). A view that does not play by itself only gets
     * ready unless the start is forced. False when the ad has no video to play.
     */
    public boolean startVideo(long position, boolean force, boolean paused) {
        VideoConfig config = VideoMaterialHolder.createVideoTask(1, adModel);
        if (config == null || config.getVideoUrl() == null) {
            return false;
        }
        config.setPaused(paused || !(autoPlay || force));
        if (position > 0) {
            player.setPlayPosition(position);
        }
        if (interactionListener != null) {
            interactionListener.onPlayAttempt();
        }
        return player.play(config);
    }

    public void release() {
        player.release();
    }

    /** The player of a feed ad's video. */
    private static class FeedPlayer extends BaseVideoController {
        FeedPlayer(Context context, ViewGroup container, AdModel adModel) {
            super(context, container, adModel, null);
        }

        @Override
        protected int getScene() {
            return SCENE_FEED;
        }
    }
}
