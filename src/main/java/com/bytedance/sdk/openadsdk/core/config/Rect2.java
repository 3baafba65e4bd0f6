/*
 * Axis-aligned rectangle stored as a left/top corner plus width and height, with helpers for hit
 * testing, JSON conversion, overlap area and bounding union. The JSON form holds two 2-element
 * arrays: position as [left, top] and size as [width, height]. fromJson reads them and toJson
 * writes them in that order. Each geometric helper derives the right and bottom edges as left +
 * width and top + height.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class Rect2 {
    public double width;
    public double height;
    public double left;
    public double top;

    public Rect2(double x, double y, double w, double h) {
        this.left = x;
        this.top = y;
        this.width = w;
        this.height = h;
    }

    /**
     * Edges are exclusive. For (0,0,10,10), the points (0,5) and (10,5) are outside while (5,5) is
     * inside. A rectangle with zero or negative size contains no point.
     */
    public boolean contains(double x, double y) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        return x > left && x < (left + width) && y > top && y < (top + height);
    }

    public static Rect2 fromJson(JSONObject json) {
        if (json != null) {
            JSONArray position = json.optJSONArray(decrypt_string.decrypt(new int[]{46316, 156, 131, 133, 130, 152}));
            JSONArray size = json.optJSONArray(decrypt_string.decrypt(new int[]{33654, 5, 31, 12, 19}));
            // Both arrays must exist with exactly two elements. Any other shape yields null rather
            // than a partial rectangle.
            if (position != null && position.length() == 2 && size != null && size.length() == 2) {
                return new Rect2(position.optDouble(0), position.optDouble(1), size.optInt(0), size.optInt(1));
            }
        }
        return null;
    }

    public static JSONObject toJson(Rect2 rect) {
        if (rect == null) {
            return null;
        }

        // JSONArray.put with a NaN or infinite double throws JSONException. That error is logged
        // and null is returned.
        try {
            JSONObject obj = new JSONObject();
            JSONArray position = new JSONArray();
            position.put(0, rect.left);
            position.put(1, rect.top);
            obj.put(decrypt_string.decrypt(new int[]{50153, 153, 134, 128, 135, 157}), position);

            JSONArray size = new JSONArray();
            size.put(0, rect.width);
            size.put(1, rect.height);
            obj.put(decrypt_string.decrypt(new int[]{37948, 79, 85, 70, 89}), size);
            return obj;
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{29764, 60, 33, 37, 55, 61}), decrypt_string.decrypt(new int[]{17930, 96, 121, 101, 100, 48}) + e.getMessage());
            return null;
        }
    }

    // Returns 0 when the rectangles do not overlap
    public static double intersectionArea(Rect2 first, Rect2 second) {
        if (first == null || second == null) {
            return 0;
        }
        double first_min_x = first.left;
        double first_min_y = first.top;
        double first_max_x = first.left + first.width;
        double first_max_y = first.top + first.height;
        double second_min_x = second.left;
        double second_min_y = second.top;
        double second_max_x = second.left + second.width;
        double second_max_y = second.top + second.height;
        // For example, (0,0,10,10) and (5,5,10,10) give x=5 and y=5, then (10-5)*(10-5)=25.
        double x = Math.max(first_min_x, second_min_x);
        double y = Math.max(first_min_y, second_min_y);
        double area = (Math.min(first_max_x, second_max_x) - x) * (Math.min(first_max_y, second_max_y) - y);
        // This check is needed because two negative spans multiply to a positive: (0,0,1,1) and
        // (5,5,1,1) would otherwise give (1-5)*(1-5)=16. Rectangles that only touch along an edge
        // also count as 0.
        if (first_min_y >= second_max_y || first_max_x <= second_min_x || first_max_y <= second_min_y || first_min_x >= second_max_x) {
            area = 0;
        }
        return area;
    }

    public static Rect2 union(Rect2 first, Rect2 second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return null;
        }
        double l = first.left;
        double t = first.top;
        double r = first.left + first.width;
        double b = first.top + first.height;
        double l1 = second.left;
        double t1 = second.top;
        double r1 = second.left + second.width;
        double b1 = second.top + second.height;
        // Builds the smallest box covering both. For example, (0,0,10,10) and (5,5,10,10) give
        // left 0, top 0, right 15 and bottom 15, so width and height are both 15.
        double l2 = Math.min(l, l1);
        double t2 = Math.min(t, t1);
        double r2 = Math.max(r, r1);
        double b2 = Math.max(b, b1);

        Logger2.log(decrypt_string.decrypt(new int[]{64704, 184, 165, 161, 179, 185}), decrypt_string.decrypt(new int[]{48255, 7, 78, 69}) + l2
                + decrypt_string.decrypt(new int[]{15264, 128, 217, 145, 154}) + t2
                + decrypt_string.decrypt(new int[]{63514, 58, 98, 40, 32}) + r2
                + decrypt_string.decrypt(new int[]{16088, 248, 161, 234, 226}) + b2);

        // abs keeps the width and height non-negative when an input carries a negative size.
        return new Rect2(l2, t2, Math.abs(r2 - l2), Math.abs(b2 - t2));
    }
}
