package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

/**
 * An express ad with a video: once its template shows, the ad's video plays behind it, muted, and
 * its events go to the video listeners.
 */
public class NativeExpressVideoView extends NativeExpressView {
    private final NativeVideoTsView videoView;
    private final VideoEvents videoEvents = new VideoEvents();

    public NativeExpressVideoView(boolean landscape, Context context, AdModel adModel, AdSlot adSlot, String slotId) {
        super(landscape, context, adModel, adSlot, slotId, false);
        videoView = new NativeVideoTsView(context, adModel, false, false, slotId, false, true);
        videoView.setVideoAdInteractionListener(videoEvents);
    }

    @Override
    public void setVideoAdListener(VideoController.VideoModel model) {
        super.setVideoAdListener(model);
        videoEvents.model = model;
    }

    @Override
    public void setVideoAdInteractionListener(VideoController.VideoAdInteractionListener listener) {
        super.setVideoAdInteractionListener(listener);
        videoEvents.listener = listener;
    }

    @Override
    public VideoController getVideoController() {
        return videoView.getNativeVideoController();
    }

    public NativeVideoTsView getVideoView() {
        return videoView;
    }

    @Override
    protected void onTemplateRendered() {
        if (videoView.getParent() == null) {
            getVideoContainer().addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        if (!videoView.startVideo(0, false, false) && videoAdInteractionListener != null) {
            videoAdInteractionListener.onVideoError(0, -1);
        }
    }

    @Override
    public void release() {
        videoView.release();
        super.release();
    }

    /** A player's events, as an express view's video listeners take them. */
    static class VideoEvents implements VideoAdListener {
        VideoController.VideoModel model;
        VideoController.VideoAdInteractionListener listener;

        @Override
        public void onPlayAttempt() {
            if (model != null) {
                model.onVideoLoad();
            }
        }

        @Override
        public void onPlayError(int percent, int errorCode) {
            if (listener != null) {
                listener.onVideoError(0, errorCode);
            }
        }

        @Override
        public void onPlayStart() {
            if (model != null) {
                model.onVideoStart();
            }
        }

        @Override
        public void onPlayPause() {
            if (model != null) {
                model.onVideoPause();
            }
        }

        @Override
        public void onPlayResume() {
            if (model != null) {
                model.onVideoResume();
            }
        }

        @Override
        public void onProgressUpdate(long progress, long duration) {
            if (model != null) {
                model.onProgressUpdate(progress, duration);
            }
        }

        @Override
        public void onPlayComplete() {
            if (listener != null) {
                listener.onVideoComplete();
            }
        }
    }
}
