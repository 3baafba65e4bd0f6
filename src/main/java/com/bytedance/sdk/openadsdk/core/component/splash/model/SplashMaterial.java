package com.bytedance.sdk.openadsdk.core.component.splash.model;

import com.bytedance.sdk.openadsdk.core.uy.image.AdResult;

/**
 * The loaded material of a splash ad: whether it is a video, its image, and the image that the
 * small follow-up view shows after the splash closes.
 */
public class SplashMaterial {
    private final boolean video;
    private final AdResult image;
    private final AdResult followUpImage;

    public SplashMaterial(boolean video, AdResult image, AdResult followUpImage) {
        this.video = video;
        this.image = image;
        this.followUpImage = followUpImage;
    }

    public boolean isVideo() {
        return video;
    }

    public AdResult getImage() {
        return image;
    }

    public AdResult getFollowUpImage() {
        return followUpImage;
    }
}
