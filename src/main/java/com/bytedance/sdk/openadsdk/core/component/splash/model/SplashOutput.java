package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.uy.image.AdResult;

import java.util.Map;

/**
 * The material that a splash loader got for an ad: the loaded image (and the video preloaded
 * after it), the response's headers and size, or where the video plays from (the cache or its
 * url).
 */
public class SplashOutput {
    private final AdModel adModel;
    private final int adType;
    private AdResult adResult;
    private boolean success;
    private long requestTime;
    private long expireTime;
    private long splashTag;
    private Map<String, String> headers;
    private byte[] rawData;
    private String resolvedHeaders;
    private int width;
    private int height;
    private long fileSize;
    private boolean preloaded;
    private boolean skipped;
    private boolean cacheUsed;
    private String videoUrl;
    private DownloadResponse downloadResponse;

    public SplashOutput(AdModel adModel, int adType) {
        this(null, adModel, adType);
    }

    public SplashOutput(AdResult adResult, AdModel adModel, int adType) {
        this.adResult = adResult;
        this.adModel = adModel;
        this.adType = adType;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public int getAdType() {
        return adType;
    }

    public AdResult getAdResult() {
        return adResult;
    }

    public void setAdResult(AdResult adResult) {
        this.adResult = adResult;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setSplashTag(long splashTag) {
        this.splashTag = splashTag;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setRawData(byte[] rawData) {
        this.rawData = rawData;
    }

    public void setResolvedHeaders(String resolvedHeaders) {
        this.resolvedHeaders = resolvedHeaders;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public boolean isCacheUsed() {
        return cacheUsed;
    }

    public void setCacheUsed(boolean cacheUsed) {
        this.cacheUsed = cacheUsed;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setDownloadResponse(DownloadResponse downloadResponse) {
        this.downloadResponse = downloadResponse;
    }
}
