package com.bytedance.sdk.openadsdk.feed.nativead.creative;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * An image of a feed ad as the app reads it: its size, its URL and, for a video's cover, the
 * video's duration in seconds (0 for a plain image).
 */
public class AdImage {
    private final int width;
    private final int height;
    private final String imageUrl;
    private final double duration;

    public AdImage(int width, int height, String imageUrl, double duration) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
        this.duration = duration;
    }

    /** The ad's image as the app reads it; null when there is none. */
    public static AdImage from(AdModel.Image image) {
        if (image == null) {
            return null;
        }
        return new AdImage(image.getWidth(), image.getHeight(), image.getUrl(), 0.0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getDuration() {
        return duration;
    }

    /** An image can be shown once it has a URL and a size. */
    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty() && width > 0 && height > 0;
    }
}
