package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.net.ImageInfo;

/**
 * What a splash material loader needs: the ad and its type, the source it came from, the image or
 * video to load and the size to load it at, and the request's time and tag.
 */
public class SplashLoadParams {
    private final AdModel adModel;
    private final int adType;
    private final int sourceId;
    private final long requestTime;
    private final long splashTag;
    private ImageInfo imageInfo;
    private VideoInfo2 videoInfo;
    private String coverUrl;
    private int width;
    private int height;
    private boolean landscape;

    public SplashLoadParams(AdModel adModel, int adType, int sourceId, long requestTime, long splashTag) {
        this.adModel = adModel;
        this.adType = adType;
        this.sourceId = sourceId;
        this.requestTime = requestTime;
        this.splashTag = splashTag;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public int getAdType() {
        return adType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getSplashTag() {
        return splashTag;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo, int width, int height) {
        this.imageInfo = imageInfo;
        this.width = width;
        this.height = height;
    }

    public VideoInfo2 getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo2 videoInfo, boolean landscape) {
        this.videoInfo = videoInfo;
        this.landscape = landscape;
    }

    /** The video that an image ad also shows, preloaded after its image. */
    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isLandscape() {
        return landscape;
    }
}
