/*
 * Describes a rectangle read from JSON as start coordinates, two end values and a tolerance, and
 * answers whether a caller's rectangle matches it. isInRange turns the caller's corners into a
 * width and height and tests them against the stored end values, first exactly and then within the
 * tolerance.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.Objects;

import org.json.JSONObject;

public class ClickArea implements Serializable {
    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int tolerance;

    public ClickArea(JSONObject obj) {
        startX = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{56722, 225, 230, 243, 224, 230, 202}), obj);
        startY = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{57098, 121, 126, 107, 120, 126, 83}), obj);
        endX = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{55697, 230, 248, 245, 229, 249}), obj);
        endY = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{29394, 186, 183, 187, 181, 186, 166}), obj);
        tolerance = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{58253, 249, 229, 255, 232, 254, 229, 226, 225, 233}), obj);
    }

    private boolean matchesExactly(int startX, int startY, int endX, int endY) {
        return Objects.equals(this.startX, startX) &&
                Objects.equals(this.startY, startY) &&
                Objects.equals(this.endX, endX) &&
                Objects.equals(this.endY, endY);
    }

    private boolean matchesWithinTolerance(int startX, int startY, int endX, int endY) {
        int startXDiff = Math.abs(this.startX - startX);
        int startYDiff = Math.abs(this.startY - startY);
        int endXDiff = Math.abs(this.endX - endX);
        int endYDiff = Math.abs(this.endY - endY);

        return startXDiff <= this.tolerance &&
                startYDiff <= this.tolerance &&
                endXDiff <= this.tolerance &&
                endYDiff <= this.tolerance;
    }

    public boolean isInRange(int startX, int startY, int endX, int endY) {
        // A rectangle whose end lies before its start is refused outright, so the differences
        // below are never negative.
        if (endX < startX || endY < startY) {
            return false;
        }

        int widthDiff = Math.abs(endX - startX);
        int heightDiff = Math.abs(endY - startY);

        // Width and height are passed as the end arguments. Example: stored 10, 20, 100, 50 with
        // tolerance 5; isInRange(12, 18, 110, 70) gives width 98 and height 52, so the differences
        // are 2, 2, 2, 2, all within 5, and the result is true. The exact check still decides the
        // result when tolerance is negative.
        return matchesExactly(startX, startY, widthDiff, heightDiff) ||
                matchesWithinTolerance(startX, startY, widthDiff, heightDiff);
    }
}
