/*
 * Keeps three video descriptions attached to an ad model: a main VideoInfo2, a backup VideoInfo2
 * and a VideoInfo material record. The JSON constructor parses them from the ad JSON and fillJson
 * writes them back. The static helpers take an AdModel and reach its holder through getHolder.
 * Most of them check the live-ad case (AdMetrics.isLiveAdEnabled, values from VideoConfig) first,
 * then the local-source case (AdStateChecker.isLocalSource, values from the material record), and
 * fall back to the main info last. buildVideoInfo merges these sources into a fresh VideoInfo2,
 * which createVideoTask passes to a player VideoConfig along with a cache directory and the backup
 * info. getOrCreateVideoInfo is the one helper that writes a derived main info back into the
 * holder.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo2;
import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bytedance.sdk.openadsdk.cache.AdStateChecker;
import com.bytedance.sdk.openadsdk.cache.MediaCacheDirs;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.video.metrics.AdMetrics;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoMaterialHolder {
    /**
     * Main video info. It is null when the JSON lacks its object, and most getters then return an
     * empty or zero fallback.
     */
    private VideoInfo2 videoInfo;
    /**
     * Backup info. It is never merged with the main info and is only handed out as it is, to
     * getVideoSize and createVideoTask.
     */
    private VideoInfo2 backupVideoInfo;
    /**
     * Material record that replaces the main info when the ad is a local source. buildVideoInfo
     * and getOrCreateVideoInfo read it directly in that case, so a local-source ad must carry this
     * part.
     */
    private VideoInfo materialInfo;

    /**
     * Leaves all three parts null; setVideoInfo can attach a main info later.
     */
    public VideoMaterialHolder() {
    }

    /**
     * Builds each part only when its nested object is present, so a missing part stays null rather
     * than becoming an empty info. The opt getters never throw: absent values become the defaults
     * given here (score and duration -1.0, frame rate, cache status and download state 0, buffer
     * size 307200) or else 0 and empty strings. The json argument itself must not be null.
     */
    public VideoMaterialHolder(JSONObject json) {
        JSONObject videoJson = json.optJSONObject(decrypt_string.decrypt(new int[]{31581, 43, 52, 57, 56, 50}));
        if (videoJson != null) {
            VideoInfo2 videoInfo = new VideoInfo2();
            videoInfo.setLevel(videoJson.optInt(decrypt_string.decrypt(new int[]{ 26419, 80, 92, 69, 86, 65, 108, 91, 86, 90, 84, 91, 71})));
            videoInfo.setWidth(videoJson.optInt(decrypt_string.decrypt(new int[]{ 65292, 111, 99, 122, 105, 126, 83, 123, 101, 104, 120, 100})));
            videoInfo.setResolution(videoJson.optString(decrypt_string.decrypt(new int[]{34484, 198, 209, 199, 219, 216, 193, 192, 221, 219, 218})));
            videoInfo.setFileSize(videoJson.optLong(decrypt_string.decrypt(new int[]{ 2279, 148, 142, 157, 130})));
            videoInfo.setBitrate(videoJson.optDouble(decrypt_string.decrypt(new int[]{26330, 172, 179, 190, 191, 181, 133, 190, 175, 168, 187, 174, 179, 181, 180})));
            videoInfo.setSourceUrl(videoJson.optString(decrypt_string.decrypt(new int[]{4492, 239, 227, 250, 233, 254, 211, 249, 254, 224})));
            videoInfo.setUrl(videoJson.optString(decrypt_string.decrypt(new int[]{61627, 205, 210, 223, 222, 212, 228, 206, 201, 215})));
            videoInfo.setCoverUrl(videoJson.optString(decrypt_string.decrypt(new int[]{64351, 58, 49, 59, 60, 62, 45, 59})));
            videoInfo.setLocalPath(videoJson.optString(decrypt_string.decrypt(new int[]{ 59339, 173, 162, 167, 174,148, 163, 170, 184, 163})));
            videoInfo.setScore((float) videoJson.optDouble(decrypt_string.decrypt(new int[]{ 40472, 104, 116, 121, 97, 71, 107, 104, 125,125, 124, 71, 106, 121, 108,113, 119}), -1.0));
            videoInfo.setFrameRate(videoJson.optInt(decrypt_string.decrypt(new int[]{ 54636, 10, 13, 0, 0,14, 13, 15, 7,51, 9, 2, 8,15, 13, 30, 8, 51,  6, 25, 8,  11, 9}), 0));
            videoInfo.setBufferSize(videoJson.optInt(decrypt_string.decrypt(new int[]{ 27321, 207, 208, 221,220, 214,230, 201, 203, 220, 213, 214, 216, 221, 230, 202, 208, 195, 220}), 307200));
            videoInfo.setCacheStatus(videoJson.optInt(decrypt_string.decrypt(new int[]{  37691, 73, 94, 76,   90, 73,  95,  100,  77,  82,  95,  94,  84, 100,  88,  90, 88,  83, 94, 95,  100, 79, 66, 75,  94}), 0));
            videoInfo.setDownloadState(videoJson.optInt(decrypt_string.decrypt(new int[]{  50962, 119, 106, 119, 113,103, 102, 119, 77, 113,115, 113, 122, 119, 118, 77, 102, 107, 98, 119}), 0));
            videoInfo.setDuration(videoJson.optDouble(decrypt_string.decrypt(new int[]{  58669, 94, 89,  76, 95, 89}), -1.0));
            this.videoInfo = videoInfo;
        }

        // The backup part is read with the same field keys and defaults as the main part; only the
        // key of the nested object differs.
        JSONObject backupVideoJson = json.optJSONObject(decrypt_string.decrypt(new int[]{10067, 59, 97, 101, 102, 12, 37, 58, 55, 54, 60}));
        if (backupVideoJson != null) {
            VideoInfo2 backupVideoInfo = new VideoInfo2();
            backupVideoInfo.setLevel(backupVideoJson.optInt(decrypt_string.decrypt(new int[]{ 26419, 80, 92, 69, 86,  65, 108, 91, 86, 90, 84, 91, 71})));
            backupVideoInfo.setWidth(backupVideoJson.optInt(decrypt_string.decrypt(new int[]{ 65292, 111, 99, 122, 105,  126, 83, 123, 101, 104,  120, 100})));
            backupVideoInfo.setResolution(backupVideoJson.optString(decrypt_string.decrypt(new int[]{  34484, 198, 209, 199, 219, 216, 193, 192, 221, 219, 218})));
            backupVideoInfo.setFileSize(backupVideoJson.optLong(decrypt_string.decrypt(new int[]{ 2279,  148, 142, 157,  130})));
            backupVideoInfo.setBitrate(backupVideoJson.optDouble(decrypt_string.decrypt(new int[]{26330, 172, 179, 190, 191, 181, 133, 190, 175, 168, 187, 174, 179, 181, 180})));
            backupVideoInfo.setSourceUrl(backupVideoJson.optString(decrypt_string.decrypt(new int[]{ 4492, 239, 227, 250, 233, 254, 211, 249, 254, 224})));
            backupVideoInfo.setUrl(backupVideoJson.optString(decrypt_string.decrypt(new int[]{61627, 205, 210, 223, 222, 212, 228, 206, 201, 215})));
            backupVideoInfo.setCoverUrl(backupVideoJson.optString(decrypt_string.decrypt(new int[]{ 64351, 58, 49, 59, 60, 62, 45, 59})));
            backupVideoInfo.setLocalPath(backupVideoJson.optString(decrypt_string.decrypt(new int[]{59339, 173, 162, 167, 174, 148, 163, 170, 184, 163})));
            backupVideoInfo.setScore((float) backupVideoJson.optDouble(decrypt_string.decrypt(new int[]{ 40472, 104, 116, 121, 97, 71, 107, 104, 125,125, 124, 71, 106, 121, 108,  113, 119}), -1.0));
            backupVideoInfo.setFrameRate(backupVideoJson.optInt(decrypt_string.decrypt(new int[]{54636, 10, 13,0,  0, 14, 13,  15,  7, 51, 9, 2, 8,  15, 13,  30, 8,  51,  6, 25, 8, 11, 9}), 0));
            backupVideoInfo.setBufferSize(backupVideoJson.optInt(decrypt_string.decrypt(new int[]{27321, 207, 208, 221, 220, 214,230, 201,  203, 220, 213, 214, 216, 221, 230,202, 208, 195, 220}), 307200));
            backupVideoInfo.setCacheStatus(backupVideoJson.optInt(decrypt_string.decrypt(new int[]{37691, 73, 94,76, 90,73, 95, 100,  77, 82, 95,94, 84, 100,88,90, 88,83,94,95,100,79,66,  75, 94}), 0));
            backupVideoInfo.setDownloadState(backupVideoJson.optInt(decrypt_string.decrypt(new int[]{ 50962, 119, 106, 119, 113,  103, 102, 119, 77, 113, 115,  113, 122, 119, 118, 77, 102,  107, 98, 119}), 0));
            backupVideoInfo.setDuration(backupVideoJson.optDouble(decrypt_string.decrypt(new int[]{ 58669,  94, 89, 76, 95,89}), -1.0));

            this.backupVideoInfo = backupVideoInfo;
        }

        // The material part has its own keys. Offset, duration, byte count and speed default to
        // Integer.MIN_VALUE, as an int, long or double; score defaults to -1.0 and frame rate to
        // 0.
        JSONObject materialJson = json.optJSONObject(decrypt_string.decrypt(new int[]{ 42208, 129, 149, 132, 137,  143}));
        if (materialJson != null) {
            VideoInfo materialInfo = new VideoInfo();
            materialInfo.setCodec(materialJson.optString(decrypt_string.decrypt(new int[]{36805,164, 176, 161, 172,170,154,176,183,169})));
            materialInfo.setStartOffset(materialJson.optInt(decrypt_string.decrypt(new int[]{47173, 55, 32, 50, 36, 55, 33,26, 36,48, 33, 44, 42, 26, 38, 36,    38, 45, 32,   33,   26, 49, 60, 53,    32}), Integer.MIN_VALUE));
            materialInfo.setDuration(materialJson.optLong(decrypt_string.decrypt(new int[]{44113, 48, 36, 53,56,62, 14, 33,    35,52, 61,   62,48,  53,14, 34,56,43,       52}), -2147483648L));
            materialInfo.setTotalBytes(materialJson.optLong(decrypt_string.decrypt(new int[]{ 2279,   148, 142, 157, 130}), -2147483648L));
            materialInfo.setFormat(materialJson.optString(decrypt_string.decrypt(new int[]{ 59339,  173, 162, 167, 174,    148,  163, 170, 184, 163})));
            materialInfo.setSpeed(materialJson.optDouble(decrypt_string.decrypt(new int[]{50521,56, 44,61,48,  54,6,  61,44, 43,  56, 45,   48,  54, 55}), -2.147483648E9D));
            materialInfo.setScore(materialJson.optDouble(decrypt_string.decrypt(new int[]{58669, 94,89,  76,  95, 89}), -1.0));
            materialInfo.setFrameRate(materialJson.optInt(decrypt_string.decrypt(new int[]{3148, 62,41,60,  41,  45, 56, 19, 47,   35,57, 34,56}), 0));
            this.materialInfo = materialInfo;
        }
    }

    /**
     * Adds each present part to the given object under its own key, using that part's toJson. Each
     * put sits in its own try, so a failure on one part does not stop the others, and a null part
     * adds nothing.
     */
    public void fillJson(JSONObject json) {
        try {
            if (videoInfo != null) {
                json.put(decrypt_string.decrypt(new int[]{ 8758, 64, 95, 82, 83,89}), videoInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (backupVideoInfo != null) {
                json.put(decrypt_string.decrypt(new int[]{57880, 112, 42,  46,  45,71, 110,  113, 124,  125, 119}), backupVideoInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (materialInfo != null) {
                json.put(decrypt_string.decrypt(new int[]{1993, 168, 188,173, 160, 166}), materialInfo.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /**
     * 设置视频信息
     */
    public void setVideoInfo(VideoInfo2 videoInfo) {
        this.videoInfo = videoInfo;
    }

    /**
     * 获取视频链接(视频配置优先)
     */
    public static String getVideoUrl(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return decrypt_string.decrypt(new int[]{ 47021});
        }
        // A live ad takes its URL from VideoConfig even when the holder has no main info, which is
        // why this check comes before the null test of videoInfo.
        if (AdMetrics.isLiveAdEnabled(ad)) {
             return VideoConfig.getVideoUrl(ad);
        }
        if (AdStateChecker.isLocalSource(ad)) {
            // A local-source ad uses the material record's codec field as its URL. getMaterialInfo
            // returns null when there is no material part, so such an ad must have one.
            return getMaterialInfo(ad).getCodec();
        } else {
            if (holder.videoInfo == null) {
                return decrypt_string.decrypt(new int[]{ 47021});
            }
            return holder.videoInfo.getUrl();
        }
    }
    /**
     * 获取视频链接(视频配置优先)
     */
    public static String getVideoPath(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return decrypt_string.decrypt(new int[]{ 11523});
        }
        // For a live ad the path is VideoConfig's end-card URL; otherwise it is the main info's
        // source URL, or the fallback string when there is no main info.
        if (AdMetrics.isLiveAdEnabled(ad)) {
            return VideoConfig.getEndCardUrl(ad);
        }
        if (holder.videoInfo == null) {
            return decrypt_string.decrypt(new int[]{ 11523});
        }
        return holder.videoInfo.getSourceUrl();
    }

    /**
     * Returns 0 when the ad or its main info is missing. Unlike the URL helpers, neither the live
     * branch nor the local-source branch applies here.
     */
    public static int getVideoWidth(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return 0;
        }
        if (holder.videoInfo == null) {
            return 0;
        }
        return holder.videoInfo.getLevel();
    }

    public static int getVideoHeight(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return 0;
        }
        if (holder.videoInfo == null) {
            return 0;
        }
        return holder.videoInfo.getWidth();
    }

    public static int[] getVideoSize(AdModel ad) {
        if (ad == null) {
            return null;
        } else if (ad.getMaterialType() == 166 && VideoConfig.isEnabled(ad)) {
            int rewardType = VideoConfig.getRewardType(ad);
            return new int[]{VideoConfig.getRewardAmount(ad), rewardType};
        } else {
            // When cache type and video type are both 1, the backup info's parsed resolution is
            // used, but only if a backup part exists; otherwise the code falls through to the main
            // info.
            if (ad.getCacheType() == 1) {
                if (ad.getVideoType() == 1) {
                    VideoInfo2 videoInfo2 = getBackupVideoInfo(ad);
                    if (videoInfo2 != null) {
                        return videoInfo2.parseResolution();
                    }
                }
            }
            // getOrCreateVideoInfo may build a main info from the material record and store it, so
            // this read can change the holder.
            VideoInfo2 videoInfo = getOrCreateVideoInfo(ad);
            return videoInfo == null ? null : videoInfo.parseResolution();
        }
    }

    public static double getVideoDuration(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return 0;
        }
        // A live ad's value is its VideoConfig timeout in seconds, doubled when the slot's ad type
        // is 9. For example, a 15-second timeout gives 30 for type 9, and 15 for any other type or
        // when the ad has no slot.
        if (AdMetrics.isLiveAdEnabled(ad)) {
            int timeout = VideoConfig.getTimeoutSeconds(ad);
            AdSlot slot = ad.getAdSlot();
            if (slot == null){
                return timeout;
            }
            return slot.getAdType() == 9 ? timeout * 2 : timeout;
        }
        if (AdStateChecker.isLocalSource(ad)) {
            // The (int) cast binds to getSpeed() alone, so the speed is truncated before it is
            // multiplied by frame rate + 1. Speed 2.7 with frame rate 4 gives 2 * 5 = 10.
            return (int) getMaterialInfo(ad).getSpeed() * (getMaterialInfo(ad).getFrameRate() +1);
        } else {
            if (holder.videoInfo == null) {
                return 0;
            }
            return holder.videoInfo.getBitrate();
        }
    }

    public static String getVideoCoverUrl(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return decrypt_string.decrypt(new int[]{45818});
        }
        if (AdMetrics.isLiveAdEnabled(ad)) {
            // For a live ad this is the hash of the VideoConfig video URL, the same string
            // buildVideoInfo stores as the local path, so the two values agree for one ad.
            return  DigestUtil.hashString(VideoConfig.getVideoUrl(ad));
        }
        if (AdStateChecker.isLocalSource(ad)) {
            return getMaterialInfo(ad).getFormat();
        }
        return holder.videoInfo.getLocalPath();
    }

    public static String getVideoSource(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return decrypt_string.decrypt(new int[]{47174});
        }
        if (holder.videoInfo == null) {
            return decrypt_string.decrypt(new int[]{47174});
        }
        return holder.videoInfo.getCoverUrl();
    }

    /**
     * The checks run in order and the first failure decides the code: 413 without a holder, 414
     * for an empty URL, 415 for an empty path, and 200 when all pass. URL and path both go through
     * their live-ad branches, so a live ad can pass without a main info.
     */
    public static int validateVideo(AdModel ad) {
        if (getHolder(ad) == null) {
            return 413;
        }
        if (TextUtils.isEmpty(getVideoUrl(ad))) {
            return 414;
        }
        if (TextUtils.isEmpty(getVideoPath(ad))) {
            return 415;
        }
        return 200;
    }

    /**
     * True only when the main info's frame rate is exactly 1. Any other value, or a missing holder
     * or main info, gives false.
     */
    public static boolean isVideoPlayable(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return false;
        }
        if (holder.videoInfo == null) {
            return false;
        }
        return holder.videoInfo.getFrameRate() == 1;
    }

    public static boolean hasMaterialInfo(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return false;
        }
        return holder.materialInfo != null;
    }

    public static boolean isVideoCached(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return false;
        }
        return holder.videoInfo.isDownloading();
    }

    /**
     * Equivalent to buildVideoInfo with from 0, which never reaches the display-override step.
     */
    public static VideoInfo2 getVideoInfo(AdModel ad) {
        return buildVideoInfo(ad, 0);
    }

    /**
     * Returns a new VideoInfo2 on every call, so callers can change it without touching the
     * holder. Layers are applied in order: a copy of the main info, then live-ad values, then
     * local-source values, then the display override. Each later layer overwrites the fields an
     * earlier one set, so for an ad that is both live and a local source, the material values win
     * for URL, path, size and bitrate.
     */
    public static VideoInfo2 buildVideoInfo(AdModel ad, int from) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return null;
        }
        // Starts empty; without a main info only the later layers give it values.
        VideoInfo2 keep = new VideoInfo2();
        if (holder.videoInfo != null) {
            // keep完整信息
            keep.setLevel(holder.videoInfo.getLevel());
            keep.setWidth(holder.videoInfo.getWidth());
            keep.setResolution(holder.videoInfo.getResolution());
            keep.setFileSize(holder.videoInfo.getFileSize());
            keep.setBitrate(holder.videoInfo.getBitrate());
            keep.setSourceUrl(holder.videoInfo.getSourceUrl());
            keep.setUrl(holder.videoInfo.getUrl());
            keep.setCoverUrl(holder.videoInfo.getCoverUrl());
            keep.setLocalPath(holder.videoInfo.getLocalPath());
            keep.setFrameRate(holder.videoInfo.getFrameRate());
            keep.setBufferSize(holder.videoInfo.getBufferSize());
            keep.setCacheStatus(holder.videoInfo.getCacheStatus());
            keep.setDownloadState(holder.videoInfo.getDownloadState());
            keep.setScore(holder.videoInfo.getScore());
            keep.setDuration(holder.videoInfo.getDuration());
        }
        // The live layer replaces the copied URLs and sizes. Its local path is the hash of the
        // video URL, matching getVideoCoverUrl, and its bitrate carries the timeout in seconds.
        if (AdMetrics.isLiveAdEnabled(ad)) {
            keep.setSourceUrl(VideoConfig.getEndCardUrl(ad));
            keep.setUrl(VideoConfig.getVideoUrl(ad));
            keep.setLocalPath(DigestUtil.hashString(VideoConfig.getVideoUrl(ad)));
            keep.setFileSize(-1L);
            keep.setBitrate((double) VideoConfig.getTimeoutSeconds(ad));
            keep.setBufferSize(0);
            keep.setCacheStatus(1);
        }
        // The material score becomes the duration, and speed × (frame rate + 1) becomes the
        // bitrate without truncation. Speed 1.5 with frame rate 3 gives 6.0 here, where
        // getVideoDuration would give 4.
        if (AdStateChecker.isLocalSource(ad)) {
            keep.setUrl(holder.materialInfo.getCodec());
            keep.setCacheStatus(0);
            keep.setBufferSize(0);
            keep.setLocalPath(holder.materialInfo.getFormat());
            keep.setFileSize(holder.materialInfo.getTotalBytes());
            keep.setDuration(holder.materialInfo.getScore());
            keep.setBitrate(holder.materialInfo.getSpeed() * (holder.materialInfo.getFrameRate() +1));
        }
        // The override URL and size apply when from is 2, or when from is 1 and the merged URL is
        // still empty. With from 0 or any other value, the layers above stand.
        if (AdDisplayChecker.shouldOverride(ad)) {
            boolean isEmpty = TextUtils.isEmpty(keep.getUrl()) && from == 1;
            if (from == 2 || isEmpty) {
                keep.setUrl(AdDisplayChecker.getOverrideUrl(ad));
                keep.setFileSize(AdDisplayChecker.getOverrideSize(ad));
            }
        }
        return keep;
    }

    /**
     * Returns the stored main info when there is one. Without it, only a local-source ad whose
     * source mode is not 3 gets a main info built from the material record; that info is stored in
     * the holder so later calls see it. Every other case returns null.
     */
    public static VideoInfo2 getOrCreateVideoInfo(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return null;
        }
        if (holder.videoInfo != null) {
            return holder.videoInfo;
        }
        if (AdStateChecker.isLocalSource(ad) && ad.getSourceMode() == 3) {
            return holder.videoInfo;
        }
        if (!AdStateChecker.isLocalSource(ad)) {
            return holder.videoInfo;
        }
        // Uses the same material mapping as buildVideoInfo, except that the duration is left
        // unset.
        VideoInfo2 keep = new VideoInfo2();
        if (AdStateChecker.isLocalSource(ad)) {
            keep.setUrl(holder.materialInfo.getCodec());
            keep.setCacheStatus(0);
            keep.setBufferSize(0);
            keep.setLocalPath(holder.materialInfo.getFormat());
            keep.setFileSize(holder.materialInfo.getTotalBytes());
            keep.setBitrate(holder.materialInfo.getSpeed() * (holder.materialInfo.getFrameRate() +1));
        }
        holder.videoInfo = keep;
        return keep;
    }

    public static VideoInfo getMaterialInfo(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return null;
        }
        return holder.materialInfo;
    }

    public static VideoInfo2 getBackupVideoInfo(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        if (holder == null) {
            return null;
        }
        return holder.backupVideoInfo;
    }

    /**
     * Has a side effect on the ad: its play mode is set to 0 when it has cache type 1 and
     * SdkConfig disallows preloading, or when it is a local source. setPlayerMode below reads that
     * mode back, so these steps must come first.
     */
    public static com.bykv.vk.openvk.component.video.api.model.VideoConfig createVideoTask(int from, AdModel ad, int cacheType) {
        if (ad.getCacheType() == 1 && !SdkConfig.isPreloadAllowed()) {
            ad.setPlayMode(0);
        }
        if (AdStateChecker.isLocalSource(ad)) {
            ad.setPlayMode(0);
        }
        String cacheDir;
        // from picks the cache directory. Values 1 to 4 select the main, file, data and temp
        // directory of the video cache for the ad's cache type; 0 and any other value use a fixed
        // decrypted string.
        switch (from) {
            case 0:
            default:
                cacheDir = decrypt_string.decrypt(new int[]{  50832});
                break;
            case 1:
                cacheDir = MediaCacheDirs.getVideoCache(ad.getCacheType()).getMainDir();
                break;
            case 2:
                cacheDir = MediaCacheDirs.getVideoCache(ad.getCacheType()).getFileDir();
                break;
            case 3:
                cacheDir = MediaCacheDirs.getVideoCache(ad.getCacheType()).getDataDir();
                break;
            case 4:
                cacheDir = MediaCacheDirs.getVideoCache(ad.getCacheType()).getTempDir();
                break;
        }
        // cacheType is passed to buildVideoInfo as its from argument, so it controls the display
        // override, not the directory.
        com.bykv.vk.openvk.component.video.api.model.VideoConfig videoPlayModel = new com.bykv.vk.openvk.component.video.api.model.VideoConfig(cacheDir, buildVideoInfo(ad, cacheType), getBackupVideoInfo(ad), ad.getCacheType(), ad.getVideoType());
        videoPlayModel.setUrls(ad.getUrlList());
        videoPlayModel.setPlayerMode(ad.getPlayMode());
        videoPlayModel.setPreloaded(isVideoCached(ad));
        return videoPlayModel;
    }

    /**
     * Delegates with cacheType 0, so buildVideoInfo never applies the display override on this
     * path.
     */
    public static com.bykv.vk.openvk.component.video.api.model.VideoConfig createVideoTask(int from, AdModel ad) {
        return createVideoTask(from, ad, 0);
    }

    /**
     * Null-safe access to the holder the ad model carries. Every static helper except
     * getVideoSize's first check, getRewardConfig and getNetworkTipStyle starts here.
     */
    private static VideoMaterialHolder getHolder(AdModel ad) {
        if (ad == null) {
            return null;
        }
        return ad.getVideoMaterialHolder();
    }


    /** The bytes of the video that the player may keep in its cache: the video's buffer size, 0 without a video part. */
    public static long getCacheSize(AdModel ad) {
        VideoMaterialHolder holder = getHolder(ad);
        return holder == null || holder.videoInfo == null ? 0 : holder.videoInfo.getBufferSize();
    }

    /** The goal of a rewarded video that loops (the ad's "reward_goal"); a goal of 0 when it sets none. */
    public static RewardConfig getRewardConfig(AdModel ad) {
        JSONObject raw = ad == null ? null : ad.getRawData();
        return new RewardConfig(raw == null ? null : raw.optJSONObject("reward_goal"));
    }

    /** How the tip that the video paused on mobile data looks (the ad's "network_tip_style"), 0 by default. */
    public static int getNetworkTipStyle(AdModel ad) {
        JSONObject raw = ad == null ? null : ad.getRawData();
        return raw == null ? 0 : raw.optInt("network_tip_style");
    }

    /** How many plays of the video earn the reward. */
    public static class RewardConfig {
        private final double goalCount;

        RewardConfig(JSONObject json) {
            // goal_count is read as a double. A missing or non-numeric value falls back to 0, just
            // as a missing object does.
            goalCount = json == null ? 0 : json.optDouble("goal_count", 0);
        }

        public double getGoalCount() {
            return goalCount;
        }
    }
}
