package com.bytedance.sdk.openadsdk.core.nativeexpress;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashResource;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.uy.image.AdResult;
import com.bytedance.sdk.openadsdk.core.uy.image.ImageLoader2;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.net.ImageInfo;

import java.util.List;

/**
 * The splash built without its template, when the template cannot be rendered: the ad's video,
 * or else its first image, fills the express view, and a tap on it is a click on the ad.
 */
public class SplashExpressBackupView extends FrameLayout {
    private final NativeExpressVideoView.VideoEvents videoEvents = new NativeExpressVideoView.VideoEvents();
    private NativeVideoTsView videoView;

    public SplashExpressBackupView(Context context) {
        super(context);
    }

    public void bindAd(SplashResource resource, AdModel adModel, final NativeExpressView expressView) {
        if (VideoMaterialHolder.getVideoInfo(adModel) != null) {
            videoView = new NativeVideoTsView(getContext(), adModel, false, false,
                    resource != null ? resource.getRequestId() : null, false, true);
            videoView.setVideoAdInteractionListener(videoEvents);
            addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            videoView.startVideo(0, true, false);
        } else {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            loadImage(adModel, imageView);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expressView.dispatchAdClick(v, 1, null);
            }
        });
        expressView.getVideoContainer().removeAllViews();
        expressView.getVideoContainer().addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    private void loadImage(AdModel adModel, final ImageView imageView) {
        List<AdModel.Image> images = adModel.getImageList();
        if (images == null || images.isEmpty() || images.get(0) == null) {
            return;
        }
        AdModel.Image image = images.get(0);
        new ImageLoader2().loadImage(new ImageInfo(image.getUrl(), null), new ImageLoader2.LoadCallback() {
            // Without its image the view stays blank; a tap on it still counts as a click.
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String message, Throwable throwable) {
            }

            @Override
            public void onSuccess(ImageResponse imageResponse, final AdResult adResult) {
                if (adResult == null || adResult.bitmap == null) {
                    return;
                }
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(adResult.bitmap);
                    }
                });
            }
        }, image.getWidth(), image.getHeight(), null);
    }

    public VideoController getVideoController() {
        return videoView != null ? videoView.getNativeVideoController() : null;
    }

    public void setVideoAdListener(VideoController.VideoModel model) {
        videoEvents.model = model;
    }
}
