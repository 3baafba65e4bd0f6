/*
 * Reads four gesture thresholds from JSON once and returns them through getters. The two offsets
 * are read with default 0, and the minimum distance and minimum time with default 5.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class GestureConfig implements Serializable {
    public GestureConfig(JSONObject obj) {
        offsetX = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6908, 137, 143, 153, 152, 168, 149, 145, 153, 143}), obj, 0);
        offsetY = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{6686, 125, 113, 112, 120, 119, 121, 74, 119, 115, 123, 109}), obj, 0);
        minDistance = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{23382, 38, 57, 38, 3, 38, 23, 38, 38, 51, 55, 58, 2, 63, 59, 51}), obj, 5);
        minTime = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7645, 178, 173, 184, 179, 158, 178, 168, 179, 169, 185, 178, 170, 179, 137, 180, 176, 184}), obj, 5);
    }

    /**
     * These are set only in the constructor, so an instance never changes after parsing.
     */
    private int offsetX;
    private int offsetY;
    private int minDistance;
    private int minTime;

    public int getOffsetY() {
        return offsetY;
    }

    public int getMinTime() {
        return minTime;
    }

    public int getMinDistance() {
        return minDistance;
    }

    public int getOffsetX() {
        return offsetX;
    }

}
