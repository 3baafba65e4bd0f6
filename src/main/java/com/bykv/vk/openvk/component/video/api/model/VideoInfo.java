/*
 * Describes one video's measured properties and turns them into a JSON object. Numeric fields
 * start at a sentinel far below zero, and toJson writes only the fields that pass its range
 * checks, so fields never set are left out rather than written as the sentinel.
 */
package com.bykv.vk.openvk.component.video.api.model;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoInfo {

    private String format;
    /**
     * -1L << 31 is -2147483648. The same value, as int or double, marks the other numeric fields
     * as unset.
     */
    private long totalBytes = -1L << 31;
    private String codec;
    private int startOffset = -1 << 31;
    private long duration = -1L << 31;
    private double speed = -1L << 31;
    private double score = -1L << 31;
    private int frameRate;

    /**
     * Strings are added when non-empty, totalBytes, speed, score and frameRate when above 0, and
     * startOffset and duration when 0 or more. Example: setTotalBytes(0) is omitted while
     * setStartOffset(0) writes 0. Any exception, such as JSONException for an infinite speed, is
     * logged through VideoLog.debug and null is returned instead of a partial object.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(codec)) {
                json.putOpt(decrypt_string.decrypt(new int[]{}), codec);
            }
            if (!TextUtils.isEmpty(format)) {
                json.putOpt(decrypt_string.decrypt(new int[]{}), format);
            }
            if (totalBytes > 0) {
                json.put(decrypt_string.decrypt(new int[]{}), totalBytes);
            }
            if (startOffset >= 0) {
                json.put(decrypt_string.decrypt(new int[]{}), startOffset);
            }
            if (duration >= 0) {
                json.put(decrypt_string.decrypt(new int[]{}), duration);
            }
            if (speed > 0) {
                json.put(decrypt_string.decrypt(new int[]{}), speed);
            }
            if (score > 0) {
                json.put(decrypt_string.decrypt(new int[]{}), score);
            }
            if (frameRate > 0) {
                json.put(decrypt_string.decrypt(new int[]{}), frameRate);
            }
            return json;
        } catch (Exception ex) {
            VideoLog.debug(ex.getMessage());
        }
        return null;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getCodec() {
        return codec;
    }

    public void setCodec(String codec) {
        this.codec = codec;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    /**
     * Negative rates are stored as 0, which toJson then omits because it writes frameRate only
     * when above 0.
     */
    public void setFrameRate(int frameRate) {
        if (frameRate < 0) {
            frameRate = 0;
        }
        this.frameRate = frameRate;
    }

    public int getFrameRate() {
        return frameRate;
    }
}
