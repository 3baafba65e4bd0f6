/*
 * An AdInfo for video ads that also implements AdWebData. It holds a video URL, a list of image
 * URLs and a play count parsed by VideoAdParser, plus the display size and VideoOption passed in
 * by the caller. The constructor runs the AdInfo setup first, then parsing, then stores the size
 * and option and calls setMaxCount(3). The two fill methods copy the first image URL into the
 * inherited rawJson when there are exactly three images, then clear the inherited cachedJson.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoAd extends AdInfo implements AdWebData {
    private int height;
    List<String> imageUrls2;
    int playCount;
    private VideoOption videoOption;
    private int width3;
    String videoUrl;
    
    public VideoAd(String appId, String pageIndex, String key, String adKey, AdType adType, LoadPolicy origin, JSONObject obj, int width, int height, VideoOption option) {
        super(appId, pageIndex, key, adKey, adType, obj, origin);
        // Replaced on the next line by the list VideoAdParser builds.
        this.imageUrls2 = new ArrayList<>();
        VideoAdParser.parseVideoAd(this, obj);
        this.width3 = width;
        this.height = height;
        this.videoOption = option;
        setMaxCount(3);
    }

    /**
     * True only for exactly three URLs. With two or four images, both fill methods do nothing.
     */
    private boolean hasThreeImages() {
        return imageUrls2.size() == 3;
    }

    /**
     * Updates only the stored width and height; the option and the JSON are left as they are.
     */
    public void setSize(int width, int height) {
        this.width3 = width;
        this.height = height;
    }

    @Override
    public String getVideoUrl() {
        return this.videoUrl;
    }

    public final int getHeight() {
        return this.height;
    }

    public final VideoOption getVideoOption() {
        return this.videoOption;
    }

    public final int getWidth2() {
        return this.width3;
    }

    /**
     * Runs fillPrimaryImage first, then writes the same first image under a second key when
     * deepLink is empty. The two checks use different fields, so either write can happen without
     * the other.
     */
    public void fillVideoCover() {
        fillPrimaryImage();
        if (hasThreeImages() && TextUtils.isEmpty(deepLink)) {
            try {
                this.rawJson.put(decrypt_string.decrypt(new int[]{36213, 28, 24, 18, 71}), this.imageUrls2.get(0));
            } catch (Exception e) {
                Logger2.log(decrypt_string.decrypt(new int[]{48553, 236, 209, 217, 219, 204, 218, 218, 232, 205, 237, 200, 221, 200, 228, 198, 205, 204, 197}),
                        decrypt_string.decrypt(new int[]{41136, 195, 213, 196, 249, 221, 209, 215, 213, 130, 229, 194, 220, 231, 217, 196, 216, 131, 249, 221, 209, 215, 213, 144, 213, 194, 194, 223, 194}),
                        e);
            }
            // Cleared even when the put threw, because it sits after the try block.
            this.cachedJson = null;
        }
    }

    public void fillPrimaryImage() {
        // Writes only while the inherited version field is null or empty. put replaces any value
        // already stored under the key.
        if (hasThreeImages() && TextUtils.isEmpty(version)) {
            try {
                this.rawJson.put(decrypt_string.decrypt(new int[]{37844, 189, 185, 179}), this.imageUrls2.get(0));
            } catch (Exception e) {
                Logger2.log(decrypt_string.decrypt(new int[]{5641, 76, 113, 121, 123, 108, 122, 122, 72, 109, 77, 104, 125, 104, 68, 102, 109, 108, 101}),
                        decrypt_string.decrypt(new int[]{29260, 63, 41, 56, 5, 33, 45, 43, 41, 25, 62, 32, 27, 37, 56, 36, 127, 5, 33, 45, 43, 41, 108, 41, 62, 62, 35, 62}),
                        e);
            }
            // Cleared after the attempt whether or not the put succeeded.
            this.cachedJson = null;
        }
    }
}
