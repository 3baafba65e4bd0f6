package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayerView;
import com.bykv.vk.openvk.component.video.api.renderview.RenderView;
import com.bykv.vk.openvk.component.video.api.renderview.SSRenderTextureView;
import com.bytedance.sdk.openadsdk.core.ad.AdFeatureBuilder;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.res.layout.LayoutFactory;
import com.bytedance.sdk.openadsdk.res.layout.video.LayoutVideoPlayLayoutForLive;

import java.lang.ref.WeakReference;
import java.util.EnumSet;

/**
 * The view side of a video ad's player: it builds the player layout, tells its NativeVideoCallback
 * about the render surface and the user's clicks and seeks, and shows what the player asks for
 * (loading, controls, progress, replay).
 */
public class NativeVideoController implements VideoPlayerView, VideoController {
    private final View rootView;
    private final VideoPlayer player;
    private final SSRenderTextureView renderView;
    private final ImageView coverView;
    private final ProgressBar loadingView;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final EnumSet<VideoPlayerState> playerActions;
    private NativeVideoCallback callback;
    private boolean surfaceReady;
    private boolean soundEnabled = true;
    private boolean completed;
    private boolean controlsVisible;
    private int seekStartProgress;
    private long seekPosition;
    private int videoWidth;
    private int videoHeight;
    private ViewGroup.LayoutParams normalParams;

    public NativeVideoController(Context context, LayoutFactory layout, boolean withRenderView,
            EnumSet<VideoPlayerState> playerActions, AdModel adModel, VideoPlayer player,
            AdFeatureBuilder adSession) {
        this.rootView = layout.createView(context);
        this.renderView = withRenderView
                ? (SSRenderTextureView) rootView.findViewById(LayoutVideoPlayLayoutForLive.ID_RENDER_VIEW) : null;
        this.coverView = rootView.findViewById(LayoutVideoPlayLayoutForLive.ID_COVER);
        this.loadingView = rootView.findViewById(LayoutVideoPlayLayoutForLive.ID_LOADING);
        this.playButton = rootView.findViewById(LayoutVideoPlayLayoutForLive.ID_PLAY_BUTTON);
        this.seekBar = rootView.findViewById(LayoutVideoPlayLayoutForLive.ID_SEEK_BAR);
        this.playerActions = playerActions;
        this.player = player;
        bindViews();
    }

    private void bindViews() {
        if (renderView != null) {
            if (renderView.isAvailable()) {
                surfaceReady = true;
            }
            renderView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    surfaceReady = true;
                    if (callback != null) {
                        callback.onSurfaceTextureAvailable(NativeVideoController.this, surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    surfaceReady = false;
                    if (callback != null) {
                        callback.onSurfaceTextureDestroyed(NativeVideoController.this, surface);
                    }
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                }
            });
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onVideoClick(NativeVideoController.this, v, true, false);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPlayPauseClick(NativeVideoController.this, v);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (callback != null && fromUser) {
                    callback.onSeekProgress(NativeVideoController.this, progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seekStartProgress = bar.getProgress();
                if (callback != null) {
                    callback.onSeekStart(NativeVideoController.this, seekStartProgress);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (callback != null) {
                    callback.onSeekStop(NativeVideoController.this, bar.getProgress());
                }
            }
        });
    }

    public void setCallback(NativeVideoCallback callback) {
        this.callback = callback;
    }

    public RenderView getRenderView() {
        return renderView;
    }

    public boolean isRenderViewReady() {
        return renderView != null && surfaceReady;
    }

    public void setSoundEnabled(boolean enabled) {
        this.soundEnabled = enabled;
    }

    public void setVideoSize(int width, int height) {
        this.videoWidth = width;
        this.videoHeight = height;
    }

    /**
     * Moves the player layout into the container, filling it.
     */
    public void attachTo(ViewGroup container) {
        if (container == null || rootView.getParent() == container) {
            return;
        }
        detach();
        container.addView(rootView, new ViewGroup.LayoutParams(-1, -1));
    }

    private void detach() {
        ViewParent parent = rootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(rootView);
        }
    }

    /**
     * Full screen lays the player over the whole root view of the container's window; leaving it
     * puts the layout back in the container.
     */
    public void enterFullScreen(ViewGroup container) {
        if (container == null) {
            return;
        }
        View top = container.getRootView();
        if (!(top instanceof ViewGroup) || rootView.getParent() == top) {
            return;
        }
        normalParams = rootView.getLayoutParams();
        detach();
        ((ViewGroup) top).addView(rootView, new FrameLayout.LayoutParams(-1, -1));
    }

    public void exitFullScreen(ViewGroup container) {
        if (container == null || rootView.getParent() == container) {
            return;
        }
        detach();
        container.addView(rootView, normalParams != null ? normalParams : new ViewGroup.LayoutParams(-1, -1));
    }

    public void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void setLoadingVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }

    public void setLoadingState(boolean loading, boolean showPlayButton) {
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        playButton.setVisibility(showPlayButton ? View.VISIBLE : View.GONE);
    }

    public void showBuffering() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void setCoverVisibility(int visibility) {
        coverView.setVisibility(visibility);
    }

    /**
     * The play button shows the play icon while paused and the pause icon while playing.
     */
    public void setPlayButtonState(boolean playing, boolean show) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (show) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void showControls(boolean autoClick, boolean showPlayButton, boolean showCover) {
        setControlsVisible(true);
        if (showPlayButton) {
            playButton.setVisibility(View.VISIBLE);
        }
        if (showCover) {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    public void hideControls() {
        setControlsVisible(false);
        playButton.setVisibility(View.GONE);
    }

    /**
     * The seek bar shows only among the controls that the player asked for.
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        seekBar.setVisibility(visible && playerActions != null
                && playerActions.contains(VideoPlayerState.PROGRESS_BAR) ? View.VISIBLE : View.GONE);
    }

    public void refreshControls() {
        setControlsVisible(controlsVisible);
    }

    public void setProgress(long position, long duration) {
        if (duration > 0) {
            seekBar.setProgress((int) (position * 100 / duration));
        }
    }

    public void setProgressPercent(int percent) {
        seekBar.setProgress(percent);
    }

    public void setSeekPosition(long position) {
        this.seekPosition = position;
    }

    /**
     * A seek counts as the user's when the bar stopped at another place than where the drag
     * began.
     */
    public boolean isSeekInteraction(int progress) {
        return progress != seekStartProgress;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void showReplay() {
        loadingView.setVisibility(View.GONE);
        playButton.setImageResource(android.R.drawable.ic_menu_rotate);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * With no end card of its own, the player shows its cover and the replay button.
     */
    public void showEndCard(AdModel ad, WeakReference<Context> contextRef, boolean withReplay) {
        coverView.setVisibility(View.VISIBLE);
        if (withReplay) {
            showReplay();
        }
    }

    public void hideEndView() {
        coverView.setVisibility(View.GONE);
        if (completed) {
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pauses on a mobile network behind the play button, so that the user chooses to go on.
     */
    public boolean showNetworkTip(int location, int style, boolean showCover) {
        loadingView.setVisibility(View.GONE);
        setPlayButtonState(false, true);
        if (showCover) {
            coverView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    public void hideNetworkTip() {
        playButton.setVisibility(View.GONE);
    }

    public void reset() {
        completed = false;
        seekPosition = 0;
        seekBar.setProgress(0);
        coverView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        hideControls();
    }

    /** Detaches the player view; the player itself is released by its own release(). */
    @Override
    public void release() {
        detach();
        callback = null;
    }

    /** The ad's views drive the player through its view: sound, pause and its play state. */
    @Override
    public void setMute(boolean mute) {
        player.setSoundEnabled(!mute);
    }

    @Override
    public void pause() {
        player.pause();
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
        return !soundEnabled;
    }
}
