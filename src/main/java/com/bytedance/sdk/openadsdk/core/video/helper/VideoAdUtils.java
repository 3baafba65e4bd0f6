package com.bytedance.sdk.openadsdk.core.video.helper;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;

/**
 * What the players and payloads ask of an ad's video.
 */
public class VideoAdUtils {

    public static boolean isVideoAd(AdModel ad) {
        return AdModel.isVideoAd(ad);
    }

    /**
     * Whether the video's shape fits the ad's orientation (1 portrait, 2 landscape). A video of
     * unknown size, or an ad of any other orientation, counts as a match.
     */
    public static boolean isOrientationMatch(AdModel ad) {
        int[] size = VideoMaterialHolder.getVideoSize(ad);
        if (ad == null || size == null || size.length < 2 || size[0] <= 0 || size[1] <= 0) {
            return true;
        }
        if (ad.getOrientation() == 1) {
            return size[1] >= size[0];
        }
        if (ad.getOrientation() == 2) {
            return size[0] >= size[1];
        }
        return true;
    }
}
