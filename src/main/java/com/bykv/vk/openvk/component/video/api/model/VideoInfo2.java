/*
 * Holds the properties of one video (addresses, dimensions, size, bitrate, timing, score) together
 * with per-item cache, download and retry state. Most members are plain accessors, but a few
 * derive values when read: parseResolution splits the resolution text into two integers,
 * getLocalPath fills the local path from a hash of url, and getBufferSize clamps the buffer
 * against fileSize. toJson collects everything through the getters, so it reports the derived
 * local path and the clamped buffer rather than the raw fields. Instances are mutable and have no
 * synchronization.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.util.DigestUtil;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoInfo2 {

    private int level;
    private String sourceUrl;
    private String url;
    private String coverUrl;
    private String playUrl;
    private int width;
    private int height;
    private long fileSize;
    private double bitrate;
    private int frameRate;
    private double duration;
    /**
     * Until setScore is called the score reads -1, and toJson writes that value as it is.
     */
    private float score = -1f;
    private String resolution;

    private String localPath;

    /**
     * Nothing in this class changes errorCount or skipCount after initialization, so both read 0
     * through their getters and in toJson.
     */
    private int errorCount = 0;
    private int skipCount = 0;

    /**
     * A value of 0 is what isCacheReady treats as ready, so a new instance reports ready until
     * setCacheStatus stores another value.
     */
    private int cacheStatus = 0;
    /**
     * isDownloading is true only for 1, so the initial 0 reads as not downloading.
     */
    private int downloadState = 0;

    /**
     * Starts at 300 KiB (307200 bytes), and getBufferSize may overwrite it in place.
     */
    private int bufferSize = 300 * 1024;

    /**
     * Nothing in this class assigns threadCount after initialization, so getThreadCount and toJson
     * report 1.
     */
    private int threadCount = 1;

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public double getBitrate() {
        return bitrate;
    }

    public void setBitrate(double bitrate) {
        this.bitrate = bitrate;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * Splits resolution at the first occurrence of a separator string from decrypt_string and
     * trims each side. For example, "1280 " and " 720" around the separator give {1280, 720}. The
     * second half starts at i + 1, so this relies on a one-character separator.
     */
    public int[] parseResolution() {
        try {
            int i = resolution.indexOf(decrypt_string.decrypt(new int[]{59334, 190}));
            String wResolution = resolution.substring(0, i).trim();
            String hResolution = resolution.substring(i + 1).trim();
            return new int[]{Integer.parseInt(wResolution), Integer.parseInt(hResolution)};
        } catch (Throwable e) {
            VideoLog.error(decrypt_string.decrypt(new int[]{20540, 106, 85, 88, 89, 83, 117, 82, 90, 83}), decrypt_string.decrypt(new int[]{52184, 191, 189, 172, 143, 177, 188, 172, 176, 153, 182, 188, 144, 189, 177, 191, 176, 172, 248, 189, 170, 170, 183, 170}), e);
        }
        // A null resolution, a missing separator (indexOf gives -1, which makes substring throw)
        // or a non-numeric part is caught and logged, and the method returns null, so callers must
        // check for null.
        return null;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * The first read while localPath is empty stores DigestUtil.hashString(url) in the field. A
     * later change to url therefore does not alter a path already set, and setLocalPath with null
     * or "" makes the next read hash again.
     */
    public String getLocalPath() {
        if (TextUtils.isEmpty(localPath)) {
            localPath = DigestUtil.hashString(url);
        }
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Repairs the field in place when read: a negative value resets to 307200, then anything above
     * fileSize is cut to fileSize. For example, 307200 with fileSize 100000 returns 100000 and
     * keeps it, and with fileSize still 0 the result is 0. The int cast cannot overflow, because
     * this branch only runs when fileSize is below an int.
     */
    public int getBufferSize() {
        if (bufferSize < 0) {
            bufferSize = 300 * 1024;
        }
        // the buffer never exceeds the file size
        if (bufferSize > fileSize) {
            bufferSize = (int) fileSize;
        }
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public int getCacheStatus() {
        return cacheStatus;
    }

    public void setCacheStatus(int cacheStatus) {
        this.cacheStatus = cacheStatus;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * Because values come through the getters, calling this can set localPath and clamp bufferSize
     * as a side effect. String properties that are null are left out, since JSONObject.put removes
     * a key given a null value.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{25573, 134, 138, 147, 128, 151, 186, 141, 128, 140, 130, 141, 145}), getLevel());
            jsonObject.put(decrypt_string.decrypt(new int[]{2980, 199, 203, 210, 193, 214, 251, 209, 214, 200}), getSourceUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{54420, 247, 251, 226, 241, 230, 203, 227, 253, 240, 224, 252}), getWidth());
            jsonObject.put(decrypt_string.decrypt(new int[]{18320, 245, 254, 244, 243, 241, 226, 244}), getCoverUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{48961, 39, 40, 45, 36, 30, 41, 32, 50, 41}), getLocalPath());
            jsonObject.put(decrypt_string.decrypt(new int[]{57870, 124, 107, 125, 97, 98, 123, 122, 103, 97, 96}), getResolution());
            jsonObject.put(decrypt_string.decrypt(new int[]{28169, 122, 96, 115, 108}), getFileSize());
            jsonObject.put(decrypt_string.decrypt(new int[]{15950, 56, 39, 42, 43, 33, 17, 42, 59, 60, 47, 58, 39, 33, 32}), getBitrate());
            jsonObject.put(decrypt_string.decrypt(new int[]{7400, 158, 129, 140, 141, 135, 183, 157, 154, 132}), getUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{63594, 26, 6, 11, 19, 11, 8, 6, 15, 53, 14, 5, 29, 4, 6, 5, 11, 14, 53, 31, 24, 6}), getPlayUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{26141, 116, 123, 66, 109, 113, 124, 100, 124, 127, 113, 120, 66, 113, 114, 124, 121, 116, 115, 122, 66, 110, 117, 114, 106}), getErrorCount());
            jsonObject.put(decrypt_string.decrypt(new int[]{51463, 117, 98, 106, 104, 113, 98, 88, 107, 104, 102, 99, 110, 105, 96, 88, 119, 102, 96, 98, 88, 115, 126, 119, 98}), getSkipCount());
            jsonObject.put(decrypt_string.decrypt(new int[]{46414, 40, 47, 34, 34, 44, 47, 45, 37, 17, 43, 32, 42, 45, 47, 60, 42, 17, 36, 59, 42, 41, 43}), getFrameRate());
            jsonObject.put(decrypt_string.decrypt(new int[]{10014, 104, 119, 122, 123, 113, 65, 110, 108, 123, 114, 113, 127, 122, 65, 109, 119, 100, 123}), getBufferSize());
            jsonObject.put(decrypt_string.decrypt(new int[]{57392, 66, 85, 71, 81, 66, 84, 111, 70, 89, 84, 85, 95, 111, 83, 81, 83, 88, 85, 84, 111, 68, 73, 64, 85}), getCacheStatus());
            jsonObject.put(decrypt_string.decrypt(new int[]{52283, 94, 67, 94, 88, 78, 79, 94, 100, 88, 90, 88, 83, 94, 95, 100, 79, 66, 75, 94}), getDownloadState());
            jsonObject.put(decrypt_string.decrypt(new int[]{21694, 219, 208, 218, 221, 223, 204, 218, 225, 204, 219, 208, 218, 219, 204}), getHeight());
            jsonObject.put(decrypt_string.decrypt(new int[]{28780, 30, 9, 28, 0, 13, 21, 51, 24, 5, 1, 9}), getThreadCount());

            jsonObject.put(decrypt_string.decrypt(new int[]{57281, 177, 173, 160, 184, 158, 178, 177, 164, 164, 165, 158, 179, 160, 181, 168, 174}), getScore());

            // Duration is written only when positive, so a zero or unset duration produces no key
            // at all.
            if (getDuration() > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{52945, 162, 165, 176, 163, 165}), getDuration());
            }
        } catch (Exception e) {
            //ignore
        }
        // If put throws, for example on a non-finite bitrate, score or duration, filling stops and
        // the entries added so far are still returned.
        return jsonObject;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getSkipCount() {
        return skipCount;
    }

    public boolean isDownloading() {
        return downloadState == 1;
    }

    /**
     * True for the initial status 0, not only after a cache step has completed.
     */
    public boolean isCacheReady() {
        return cacheStatus == 0;
    }

    public int getThreadCount() {
        return threadCount;
    }
}
