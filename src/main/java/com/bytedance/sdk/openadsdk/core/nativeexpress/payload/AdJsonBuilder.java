/*
 * Turns an AdModel into the JSON payloads handed to a rendering template, and provides small
 * lookups over the ad's parameter list. buildFullJson starts from the ad's own JSON and adds host
 * data, the base fields from buildBaseJson, common parameters, a size block and template data.
 * buildAdJson and buildCompactJson build a smaller payload around buildAdInfoJson, which in turn
 * calls buildVideoJson and attachExtraInfo. buildAdJson uses the full template and
 * buildCompactJson uses the lite one. Every builder creates a fresh JSONObject per call, and the
 * class keeps no state, so calls can come in any order. mergeFilteredJson can later trim a built
 * payload down to the keys a filter object lists.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.payload;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheHelper;
import com.bytedance.sdk.component.adexpress.template.TemplateEntry;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.video.helper.VideoAdUtils;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings2;
import com.bytedance.sdk.openadsdk.core.config.AdSettings3;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig3;
import com.bytedance.sdk.openadsdk.core.config.TemplateData;
import com.bytedance.sdk.openadsdk.core.config.VideoConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoMaterialHolder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.CacheManager2;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdJsonBuilder {

    /**
     * Fills the object returned by ad.toJson() in place, so this full payload holds every field of
     * the ad plus the added blocks. Any exception is printed and stops the remaining steps, and
     * the partly filled object is still returned, never null. The size block holds width and
     * height, and the expanded key appears only when the flag is true; it is left out rather than
     * set to false.
     */
    public static JSONObject buildFullJson(float width, float height, boolean expanded, AdModel ad) {
        JSONObject result = ad.toJson();
        JSONObject twJson;
        try {
            result.put(decrypt_string.decrypt(new int[]{64893, 5, 46, 24, 9, 9, 20, 19, 26}), AdHost.buildJson(ad, null));
            JSONObject baseJson = buildBaseJson(ad);
            result.put(decrypt_string.decrypt(new int[]{41827, 27, 34, 7, 42, 13, 5, 12}), baseJson);

            // appendCommonParams writes shared values into cj first, and the fixed pair put next
            // is added to those values.
            JSONObject cj = new JSONObject();
            AdHost.appendCommonParams(cj);
            cj.put(decrypt_string.decrypt(new int[]{26479, 31, 3, 14, 27, 9, 0, 29, 2}),
                    decrypt_string.decrypt(new int[]{19273, 40, 39, 45, 59, 38, 32, 45}));
            result.put(decrypt_string.decrypt(new int[]{51136, 184, 129, 176, 176, 137, 174, 166, 175}), cj);

            twJson = new JSONObject();
            twJson.put(decrypt_string.decrypt(new int[]{3798, 161, 191, 178, 162, 190}), width);
            twJson.put(decrypt_string.decrypt(new int[]{37661, 117, 120, 116, 122, 117, 105}), height);
            if (expanded) {
                twJson.put(decrypt_string.decrypt(new int[]{47827, 186, 160, 159, 178, 189, 183, 160, 176, 178, 163, 182}), true);
            }
            result.put(decrypt_string.decrypt(new int[]{53785, 97, 74, 112, 99, 124}), twJson);

            // Template data comes from the type string when it is non-empty; otherwise the cache
            // is tried, keyed by the URL and title. If both are empty, the key is left out and
            // only a log line is written.
            TemplateData templateData = ad.getTemplateData();
            if (templateData != null) {
                String type = templateData.getType();
                if (!TextUtils.isEmpty(type)) {
                    // new JSONObject throws JSONException when the string is not valid JSON. The
                    // outer catch takes it, so the template key is simply missing.
                    result.put(decrypt_string.decrypt(new int[]{8773, 61, 17, 32, 40, 53, 41, 36, 49, 32}), new JSONObject(type));
                } else {
                    // Fall back to the locally cached data
                    CacheManager2 manager2 = CacheManager2.getInstance();
                    String url = templateData.getUrl();
                    // The cache lookup passes a fixed decoded tag along with the template URL and
                    // title. A null URL or title goes to getCachedAdData unchanged.
                    String cacheData = manager2.getCachedAdData(decrypt_string.decrypt(new int[]{1366, 55, 50}), url, templateData.getTitle());
                    if (!TextUtils.isEmpty(cacheData)) {
                        result.put(decrypt_string.decrypt(new int[]{8773, 61, 17, 32, 40, 53, 41, 36, 49, 32}), new JSONObject(cacheData));
                    } else {
                        Logger2.log(decrypt_string.decrypt(new int[]{6899, 167, 150, 158, 131, 159, 146, 135, 150, 166, 135, 154, 159, 128}),
                                decrypt_string.decrypt(new int[]{34131, 39, 54, 62, 35, 63, 50, 39, 54, 115, 58, 32, 115, 61, 38, 63, 63}));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Adds source, subtitle and title only when each is non-empty, so a missing value leaves its
     * key out instead of writing null or "". The show type is added only when DisplayConfig3 says
     * type three is valid. A JSONException returns whatever was added before it.
     */
    private static JSONObject buildBaseJson(AdModel ad) {
        JSONObject baseJson = new JSONObject();
        try {
            String source = ad.getSource();
            if (!TextUtils.isEmpty(source)) {
                baseJson.put(decrypt_string.decrypt(new int[]{37506, 225, 235, 230}), source);
            }
            String subTitle = ad.getSubTitle();
            if (!TextUtils.isEmpty(subTitle)) {
                baseJson.put(decrypt_string.decrypt(new int[]{31943, 171, 168, 160, 152, 162, 191, 179, 181, 166}), subTitle);
            }
            // The title comes from AdUtils2.getAdTitle rather than ad.getTitle, so it can differ
            // from the title written in buildAdInfoJson.
            String title = AdUtils2.getAdTitle(ad);
            if (!TextUtils.isEmpty(title)) {
                baseJson.put(decrypt_string.decrypt(new int[]{35779, 167, 172, 180, 173, 175, 172, 162, 167, 156, 182, 177, 175}), title);
            }
            if (DisplayConfig3.isTypeThreeValid(ad)) {
                baseJson.put(decrypt_string.decrypt(new int[]{37582, 184, 161, 167, 173, 171, 145, 172, 186, 160, 145, 190, 161, 189, 167, 186, 167, 161, 160}),
                        DisplayConfig3.getShowType(ad));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseJson;
    }

    /**
     * Builds the template payload from the full template, using buildAdInfoJson with simple=false.
     * Unlike buildFullJson, it returns null on any exception, so callers must handle a null
     * payload.
     */
    public static JSONObject buildAdJson(float width, float height, boolean expanded, AdModel ad) {
        JSONObject result = new JSONObject();
        try {
            result.put(decrypt_string.decrypt(new int[]{22127, 31, 3, 14, 27, 9, 0, 29, 2}),
                    decrypt_string.decrypt(new int[]{12484, 165, 170, 160, 182, 171, 173, 160}));

            JSONObject slJson = new JSONObject();
            slJson.put(decrypt_string.decrypt(new int[]{3350, 97, 127, 114, 98, 126}), width);
            slJson.put(decrypt_string.decrypt(new int[]{11864, 48, 61, 49, 63, 48, 44}), height);
            if (expanded) {
                slJson.put(decrypt_string.decrypt(new int[]{47282, 219, 193, 254, 211, 220, 214, 193, 209, 211, 194, 215}), true);
            }
            result.put(decrypt_string.decrypt(new int[]{4325, 164, 129, 182, 140, 159, 128}), slJson);

            JSONObject infoJson = buildAdInfoJson(false, ad);
            result.put(decrypt_string.decrypt(new int[]{45689, 26, 11, 28, 24, 13, 16, 15, 28}), infoJson);

            // Version and sign stay null when the ad has no template. Putting a null value into
            // the result then leaves those keys unset.
            String tmplVersion = null;
            String templateSign = null;
            if (ad.getTemplate() != null) {
                tmplVersion = ad.getTemplate().getVersion();
                templateSign = ad.getTemplate().getSign();
            }
            // When the template carries no version, the version of the template resource cached
            // under the template's name is used instead. If nothing is cached, the version stays
            // null. The sign is never taken from the cache.
            if (TextUtils.isEmpty(tmplVersion) && ad != null && ad.getTemplate() != null) {
                TemplateEntry cached = TemplateCacheHelper.getResource(ad.getTemplate().getName());
                if (cached != null) {
                    tmplVersion = cached.getVersion();
                } else {
                    tmplVersion = null;
                }
            }
            result.put(decrypt_string.decrypt(new int[]{32217, 173, 188, 180, 169, 181, 184, 173, 188, 134, 137, 181, 172, 190, 176, 183}), tmplVersion);
            result.put(decrypt_string.decrypt(new int[]{51398, 162, 175, 160, 160, 153, 178, 163, 171, 182, 170, 167, 178, 163, 153, 150, 170, 179, 161, 175, 168}), templateSign);
            result.put(decrypt_string.decrypt(new int[]{53588, 48, 45, 58, 53, 57, 61, 55, 11, 55, 59, 58, 50, 61, 51, 39}), ad.getRenderParams());
        } catch (Exception e) {
            return null;
        }
        return result;
    }

    // Keeps only the fields listed in the filter plus a fixed set of keys
    public static JSONObject mergeFilteredJson(JSONObject original, JSONObject filter) {
        if (filter == null) {
            return original;
        }

        JSONObject out = new JSONObject();
        if (original == null) {
            return out;
        }

        try {
            JSONArray fields = filter.optJSONArray(decrypt_string.decrypt(new int[]{16464, 59, 53, 41, 35}));
            if (fields != null && fields.length() > 0) {
                for (int i = 0; i < fields.length(); i++) {
                    String key = fields.optString(i);
                    // Only keys present in original are copied, so unknown names are skipped. A
                    // name listed twice just writes the same value again.
                    if (original.has(key)) {
                        out.put(key, original.opt(key));
                    }
                }

                // The five fixed keys are copied even if the filter does not list them.
                // original.opt returns null for an absent key, so a fixed key missing from
                // original stays absent in the output.
                out.put(decrypt_string.decrypt(new int[]{63992, 128, 171, 157, 140, 140, 145, 150, 159}),
                        original.opt(decrypt_string.decrypt(new int[]{63992, 128, 171, 157, 140, 140, 145, 150, 159})));
                out.put(decrypt_string.decrypt(new int[]{55699, 235, 210, 247, 218, 253, 245, 252}),
                        original.opt(decrypt_string.decrypt(new int[]{55699, 235, 210, 247, 218, 253, 245, 252})));
                out.put(decrypt_string.decrypt(new int[]{13832, 112, 73, 120, 120, 65, 102, 110, 103}),
                        original.opt(decrypt_string.decrypt(new int[]{13832, 112, 73, 120, 120, 65, 102, 110, 103})));
                out.put(decrypt_string.decrypt(new int[]{3065, 129, 170, 144, 131, 156}),
                        original.opt(decrypt_string.decrypt(new int[]{3065, 129, 170, 144, 131, 156})));
                out.put(decrypt_string.decrypt(new int[]{42694, 190, 146, 163, 171, 182, 170, 167, 178, 163}),
                        original.opt(decrypt_string.decrypt(new int[]{42694, 190, 146, 163, 171, 182, 170, 167, 178, 163})));
                return out;
            }
        } catch (Exception ignored) {
        }
        return original;
    }

    /**
     * Builds the ad info block shared by buildAdJson (simple=false) and buildCompactJson
     * (simple=true). The flag only chooses whether the template type comes from the lite template
     * or the full template. Any exception discards all work and returns null.
     */
    public static JSONObject buildAdInfoJson(boolean simple, AdModel ad) {
        JSONObject info = new JSONObject();
        try {
            info.put(decrypt_string.decrypt(new int[]{31577, 59, 44, 45, 45, 54, 55, 6, 45, 60, 33, 45}), ad.getAdId());
            if (ad.getIcon() != null) {
                info.put(decrypt_string.decrypt(new int[]{15441, 56, 50, 62, 63}), ad.getIcon().getUrl());
            }
            // Each AdItem becomes an object with its name, type, key and value. The list key is
            // written even when the ad has no params, as an empty array.
            JSONArray labels = new JSONArray();
            if (ad.getParams() != null) {
                for (int i = 0; i < ad.getParams().size(); i++) {
                    AdItem it = ad.getParams().get(i);
                    JSONObject item = new JSONObject();
                    item.put(decrypt_string.decrypt(new int[]{17476, 44, 33, 45, 35, 44, 48}), it.getName());
                    item.put(decrypt_string.decrypt(new int[]{54032, 103, 121, 116, 100, 120}), it.getType());
                    item.put(decrypt_string.decrypt(new int[]{8502, 67, 68, 90}), it.getKey());
                    item.put(decrypt_string.decrypt(new int[]{59984, 57, 61, 49, 55, 53, 15, 59, 53, 41}), it.getValue());
                    labels.put(item);
                }
            }
            info.put(decrypt_string.decrypt(new int[]{26493, 20, 16, 28, 26, 24}), labels);
            info.put(decrypt_string.decrypt(new int[]{35898, 83, 87, 91, 93, 95, 101, 87, 85, 94, 95}), ad.getTitle());
            info.put(decrypt_string.decrypt(new int[]{41478, 111, 104, 114, 99, 116, 103, 101, 114, 111, 105, 104, 89, 114, 127, 118, 99}), ad.getActionType());
            // Stores the boolean from isInteractionType, which is true only when the render type
            // is 2.
            info.put(decrypt_string.decrypt(new int[]{57353, 96, 122, 86, 106, 102, 100, 121, 101, 96, 104, 103, 106, 108, 86, 125, 108, 100, 121, 101, 104, 125, 108}), isInteractionType(ad));
            info.put(decrypt_string.decrypt(new int[]{3543, 163, 190, 163, 187, 178}), ad.getDescription());
            info.put(decrypt_string.decrypt(new int[]{44948, 240, 241, 231, 247, 230, 253, 228, 224, 253, 251, 250}), ad.getButtonText());
            info.put(decrypt_string.decrypt(new int[]{13319, 116, 104, 114, 117, 100, 98}), ad.getTag());
            if (ad.getAppInfo() != null) {
                info.put(decrypt_string.decrypt(new int[]{61616, 211, 223, 221, 221, 213, 222, 196, 239, 222, 197, 221}), ad.getAppInfo().getAppName());
                info.put(decrypt_string.decrypt(new int[]{32006, 117, 101, 105, 116, 99}), ad.getAppInfo().getAppScore());
                info.put(decrypt_string.decrypt(new int[]{7686, 103, 118, 118, 89, 117, 111, 124, 99}), ad.getAppInfo().getCommentCount());
                info.put(decrypt_string.decrypt(new int[]{668, 253, 236, 236}), ad.getAppInfo().getAppSize());
            }
            // Image mode 2 caps the reported duration at 60 when the real duration is above 60.0.
            // A 75-second video is reported as 60, while a video of exactly 60.0 keeps its own
            // value.
            if (VideoMaterialHolder.getVideoInfo(ad) != null) {
                JSONObject videoObj = VideoMaterialHolder.getVideoInfo(ad).toJson();
                if (ad.getImageMode() == 2 && VideoMaterialHolder.getVideoDuration(ad) > 60.0) {
                    videoObj.put(decrypt_string.decrypt(new int[]{65239, 161, 190, 179, 178, 184, 136, 179, 162, 165, 182, 163, 190, 184, 185}), 60);
                }
                if (VideoAdUtils.isVideoAd(ad)) {
                    int[] videoSize = VideoMaterialHolder.getVideoSize(ad);
                    // Width and height are added only for video ads whose orientation does not
                    // match, and only when the size array has at least two entries. Index 0 is
                    // written as the width and index 1 as the height.
                    if (videoSize != null && videoSize.length >= 2 && !VideoAdUtils.isOrientationMatch(ad)) {
                        videoObj.put(decrypt_string.decrypt(new int[]{64496, 147, 159, 134, 149, 130, 175, 135, 153, 148, 132, 152}), videoSize[0]);
                        videoObj.put(decrypt_string.decrypt(new int[]{525, 110, 98, 123, 104, 127, 82, 101, 104, 100, 106, 101, 121}), videoSize[1]);
                    }
                }
                info.put(decrypt_string.decrypt(new int[]{9565, 43, 52, 57, 56, 50}), videoObj);
            }
            // When preloading is active, the refresh interval is written and the second key is set
            // to the constant 1. Otherwise both keys are absent.
            if (AdSettings2.isPreloadActive(ad)) {
                info.put(decrypt_string.decrypt(new int[]{82, 32, 55, 37, 51, 32, 54, 13, 52, 39, 62, 62, 13, 34, 62, 51, 43, 13, 38, 59, 63, 55}), AdSettings2.getRefreshInterval(ad));
                info.put(decrypt_string.decrypt(new int[]{48306, 192, 215, 197, 211, 192, 214, 237, 212, 199, 222, 222, 237, 198, 219, 223, 215, 237, 198, 203, 194, 215}), 1);
            }
            info.put(decrypt_string.decrypt(new int[]{61983, 109, 122, 104, 126, 109, 123, 64, 113, 122, 122, 123, 64, 124, 115, 118, 124, 116}), AdSettings2.isDownloadAllowed(ad));
            if (simple) {
                if (ad.getLiteTemplate() != null) {
                    info.put(decrypt_string.decrypt(new int[]{58456, 60, 33, 54, 57, 53, 49, 59, 7, 59, 42, 61, 57, 44, 49, 46, 61}), ad.getLiteTemplate().getType());
                }
            } else if (ad.getTemplate() != null) {
                info.put(decrypt_string.decrypt(new int[]{58456, 60, 33, 54, 57, 53, 49, 59, 7, 59, 42, 61, 57, 44, 49, 46, 61}), ad.getTemplate().getType());
            }
            // The video block is always present. buildVideoJson returns an empty object when the
            // live check fails.
            info.put(decrypt_string.decrypt(new int[]{57067, 135, 130, 157, 142, 180, 138, 143}), buildVideoJson(ad));

            // attachExtraInfo writes into info directly. It must run before the method returns,
            // and it does nothing unless its two checks pass.
            attachExtraInfo(ad, info);

            // Encodes the live check as 2 when enabled and 1 when not, rather than as a boolean.
            boolean liveEnabled = AdMetrics.isLiveAdEnabled(ad);
            if (liveEnabled) {
                info.put(decrypt_string.decrypt(new int[]{2060, 96, 101, 122, 105, 83, 101, 98, 120, 105, 126, 109, 111, 120, 101, 99, 98, 83, 120, 117, 124, 105}), 2);
            } else {
                info.put(decrypt_string.decrypt(new int[]{2060, 96, 101, 122, 105, 83, 101, 98, 120, 105, 126, 109, 111, 120, 101, 99, 98, 83, 120, 117, 124, 105}), 1);
            }
            info.put(decrypt_string.decrypt(new int[]{4402, 83, 86, 74, 109, 92, 83, 95, 87}), ad.getLabel());
            info.put(decrypt_string.decrypt(new int[]{29433, 154, 152, 151, 166, 138, 145, 150, 142, 166, 144, 151, 141, 156, 139, 152, 154, 141, 144, 143, 156}), ad.getStyleType());

        } catch (Exception e) {
            return null;
        }
        return info;
    }

    /**
     * Returns an empty object when ad is null or the live check fails. Min and max play times are
     * written only when they are above zero, so a zero or negative value leaves its key out. An
     * exception is swallowed, and the object holds only the keys put before it.
     */
    private static JSONObject buildVideoJson(AdModel ad) {
        JSONObject video = new JSONObject();
        if (ad == null) {
            return video;
        }
        if (AdMetrics.isLiveAdEnabled(ad)) {
            try {
                video.put(decrypt_string.decrypt(new int[]{58844, 176, 181, 170, 185, 131, 175, 180, 179, 171, 131, 168, 181, 177, 185}),
                        VideoConfig.getPlayMode(ad));
                video.put(decrypt_string.decrypt(new int[]{62442, 134, 131, 156, 143, 181, 139, 159, 158, 130, 133, 152, 181, 132, 131, 137, 129, 132, 139, 135, 143}),
                        VideoConfig.getMuteMode(ad));

                if (VideoConfig.getMinPlayTime(ad) > 0) {
                    video.put(decrypt_string.decrypt(new int[]{55457, 205, 200, 215, 196, 254, 192, 212, 213, 201, 206, 211, 254, 199, 206, 205, 205, 206, 214, 196, 211, 254, 194, 206, 212, 207, 213}),
                            VideoConfig.getMinPlayTime(ad));
                }
                if (VideoConfig.getMaxPlayTime(ad) > 0) {
                    video.put(decrypt_string.decrypt(new int[]{27392, 108, 105, 118, 101, 95, 119, 97, 116, 99, 104, 95, 99, 111, 117, 110, 116}),
                            VideoConfig.getMaxPlayTime(ad));
                }
                video.put(decrypt_string.decrypt(new int[]{35239, 203, 206, 209, 194, 248, 195, 194, 212, 196, 213, 206, 215, 211, 206, 200, 201}),
                        VideoConfig.getStartTime(ad));
                video.put(decrypt_string.decrypt(new int[]{56526, 162, 167, 184, 171, 145, 168, 171, 171, 170, 145, 187, 188, 162}),
                        VideoConfig.getEndTime(ad));
                video.put(decrypt_string.decrypt(new int[]{35127, 91, 94, 65, 82, 104, 84, 88, 65, 82, 69, 104, 94, 90, 86, 80, 82, 104, 66, 69, 91}),
                        VideoConfig.getLoopCount(ad));
                video.put(decrypt_string.decrypt(new int[]{19323, 23, 18, 13, 30, 36, 26, 13, 26, 15, 26, 9, 36, 14, 9, 23}),
                        VideoConfig.getCoverMode(ad));
                video.put(decrypt_string.decrypt(new int[]{9357, 225, 228, 251, 232, 210, 238, 226, 251, 232, 255, 210, 228, 224, 236, 234, 232, 210, 250, 228, 233, 249, 229}),
                        VideoConfig.getPreloadSize(ad));
                video.put(decrypt_string.decrypt(new int[]{22918, 234, 239, 240, 227, 217, 229, 233, 240, 227, 244, 217, 239, 235, 231, 225, 227, 217, 238, 227, 239, 225, 238, 242}),
                        VideoConfig.getBufferSize(ad));
                video.put(decrypt_string.decrypt(new int[]{56671, 51, 54, 41, 58, 0, 62, 41, 62, 43, 62, 45, 0, 40, 54, 59, 43, 55}),
                        VideoConfig.getSkipTime(ad));
                video.put(decrypt_string.decrypt(new int[]{47245, 225, 228, 251, 232, 210, 236, 251, 236, 249, 236, 255, 210, 229, 232, 228, 234, 229, 249}),
                        VideoConfig.getQuality(ad));
            } catch (Exception e) {
            }
        }
        return video;
    }

    /**
     * Extra info is appended only when the interaction type is 7 and AdSettings3 enables it for
     * this ad. Any other type returns without touching info.
     */
    private static void attachExtraInfo(AdModel ad, JSONObject info) {
        if (AdUtils2.getInteractionType(ad) != 7) {
            return;
        }
        if (!AdSettings3.isEnabled(ad)) {
            return;
        }
        // getExtraInfo() is dereferenced without a check, so this assumes every ad that passes
        // both checks carries extra info.
        ad.getExtraInfo().appendTo(info);
    }

    /**
     * Compact counterpart of buildAdJson: it uses the lite template and the simple info block.
     * Exceptions are swallowed, so a partly built object is returned, never null.
     */
    public static JSONObject buildCompactJson(float width, float height, boolean expanded, AdModel ad) {
        JSONObject result = new JSONObject();
        try {
            result.put(decrypt_string.decrypt(new int[]{1570, 82, 78, 67, 86, 68, 77, 80, 79}),
                    decrypt_string.decrypt(new int[]{43531, 106, 101, 111, 121, 100, 98, 111}));

            JSONObject slJson = new JSONObject();
            slJson.put(decrypt_string.decrypt(new int[]{28461, 90, 68, 73, 89, 69}), width);
            slJson.put(decrypt_string.decrypt(new int[]{42925, 197, 200, 196, 202, 197, 217}), height);
            if (expanded) {
                slJson.put(decrypt_string.decrypt(new int[]{63767, 126, 100, 91, 118, 121, 115, 100, 116, 118, 103, 114}), true);
            }
            result.put(decrypt_string.decrypt(new int[]{44954, 219, 254, 201, 243, 224, 255}), slJson);

            // simple=true makes the template type inside info come from the lite template,
            // matching the version and sign chosen below.
            JSONObject infoJson = buildAdInfoJson(true, ad);
            result.put(decrypt_string.decrypt(new int[]{64978, 177, 160, 183, 179, 166, 187, 164, 183}), infoJson);

            String templateId = null;
            String version = null;
            String templateSign = null;
            if (ad.getLiteTemplate() != null) {
                version = ad.getLiteTemplate().getVersion();
                templateSign = ad.getLiteTemplate().getSign();
            }
            // The template id is the lite template's own version when non-empty, or else the
            // version of the resource cached under its name. It stays null when neither exists.
            // The cached resource is looked up twice, once to test it and once to read it.
            if (!TextUtils.isEmpty(version)) {
                templateId = version;
            } else if (ad != null && ad.getLiteTemplate() != null
                    && TemplateCacheHelper.lookupResource(ad.getLiteTemplate().getName()) != null) {
                templateId = TemplateCacheHelper.lookupResource(ad.getLiteTemplate().getName()).getVersion();
            }
            result.put(decrypt_string.decrypt(new int[]{19694, 154, 139, 131, 158, 130, 143, 154, 139, 177, 190, 130, 155, 137, 135, 128}), templateId);
            result.put(decrypt_string.decrypt(new int[]{22657, 229, 232, 231, 231, 222, 245, 228, 236, 241, 237, 224, 245, 228, 222, 209, 237, 244, 230, 232, 239}), templateSign);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns false for a null ad and otherwise checks whether the render type equals 2. This is
     * the value buildAdInfoJson writes into the info block.
     */
    public static boolean isInteractionType(AdModel ad) {
        if (ad == null) {
            return false;
        }
        int type = AdInfoUtils.getRenderType(ad);
        return type == 2;
    }

    /**
     * Returns the template's name, or null when the ad or its template is missing.
     */
    public static String getSlotId(AdModel ad) {
        if (ad == null) {
            return null;
        }
        if (ad.getTemplate() == null) {
            return null;
        }
        return ad.getTemplate().getName();
    }

    /**
     * Returns the value of the first parameter whose key equals key, skipping null entries.
     * TextUtils.equals treats two nulls as equal, so a null key matches a parameter with a null
     * key. Returns null when nothing matches or the list is null or empty.
     */
    public static String findParamValue(AdModel ad, String key) {
        if (ad == null) {
            return null;
        }
        List<AdItem> params = ad.getParams();
        if (params != null && params.size() > 0) {
            for (AdItem param : params) {
                if (param == null) {
                    continue;
                }
                if (TextUtils.equals(key, param.getKey())) {
                    return param.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns null, not an empty map, when the ad is null or has no parameters. Null entries are
     * skipped. When keys repeat, the later value replaces the earlier one, so a key listed twice
     * as x=1 then x=2 maps to 2.
     */
    public static Map<String, String> toParamMap(AdModel ad) {
        if (ad == null) {
            return null;
        }
        List<AdItem> params = ad.getParams();
        if (params == null || params.size() <= 0) {
            return null;
        }
        Map<String, String> paramMap = new HashMap<>();
        for (AdItem param : params) {
            if (param == null) {
                continue;
            }
            paramMap.put(param.getKey(), param.getValue());
        }
        return paramMap;
    }
}
