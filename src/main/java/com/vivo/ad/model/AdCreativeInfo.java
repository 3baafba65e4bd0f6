/*
 * Holds per-creative numeric data, read once from a JSON object in the constructor: six longs,
 * four floats, three ints and an optional nested MaterialGroup. Every field is private and exposed
 * only through a getter, so nothing here changes the values after construction.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告素材信息
 */
public class AdCreativeInfo implements Serializable {
    private long fileSize;
    private long totalSize;
    private long timestamp;
    private float ratio;
    private float widthRatio;
    private float heightRatio;
    private float scale;
    private long duration;
    private long expireTime;
    private long delayTime;
    private MaterialGroup extra;
    private int retryCount = 0;
    private int maxCount = 0;
    private int interval = 0;

    public AdCreativeInfo(JSONObject json) {
        // The long and float reads pass no fallback, so JsonParserUtil alone decides what a
        // missing key yields.
        this.timestamp = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{60679,100,107,108,66,127,119,104,83,110,106,98,67,110,97,97,98,117,98,105,100,98}), json);
        this.duration = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{11304,75,71,69,88,101,65,70,103,88,73,75,65,92,81}), json);
        this.expireTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{57689,58,54,52,41,14,48,61,45,49,20,56,33}), json);
        this.delayTime = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{11259,152,148,150,139,172,146,159,143,147,182,146,149}), json);
        this.fileSize = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{38806,245,249,251,230,222,243,255,241,254,226,219,247,238}), json);
        this.totalSize = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{2054,101,105,107,118,78,99,111,97,110,114,75,111,104}), json);
        // The four floats are stored as read with no range check, so a zero or negative value
        // reaches callers unchanged.
        this.ratio = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{5991,4,8,10,23,52,4,6,11,2,63,42,6,31}), json);
        this.widthRatio = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{29694,157,145,147,142,173,157,159,146,155,166,179,151,144}), json);
        this.heightRatio = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{28184,123,119,117,104,75,123,121,116,125,65,85,121,96}), json);
        this.scale = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{23081,74,70,68,89,122,74,72,69,76,112,100,64,71}), json);

        // Only a non-null nested object is wrapped in a MaterialGroup; otherwise extra keeps its
        // default of null.
        JSONObject extraJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{57396,70,93,71,95,102,81,87,64,119,91,90,80,93,64,93,91,90}), json);
        if (extraJson != null) {
            this.extra = new MaterialGroup(extraJson);
        }

        // The three ints pass 0 as their fallback, which matches the field initialisers.
        this.retryCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{8968,105,108,106,75,100,97,107,99,92,96,122,109,96,103,100,108}), json, 0);
        this.maxCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{59289,248,253,251,218,246,239,252,235,218,237,245}), json, 0);
        this.interval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{47207,4,11,8,20,2,36,11,14,4,12,47,8,19,51,15,21,2,15,8,11,3}), json, 0);
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getInterval() {
        return interval;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getDuration() {
        return duration;
    }

    public float getRatio() {
        return ratio;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public float getScale() {
        return scale;
    }

    public long getDelayTime() {
        return delayTime;
    }

    /**
     * Returns null whenever the constructor found no nested object, so callers must handle null.
     */
    public MaterialGroup getExtra() {
        return extra;
    }
}
