/*
 * Static helpers that read animation and gesture settings from element attributes and from view
 * tags. getTypeCode maps a font family and event name to a small integer code. The other helpers
 * read fixed tag keys: an Integer flag, and a Pair of direction string and Long distance.
 * isSlideMatched checks a gesture's start and end points against that pair. Each tag helper
 * returns false for a null view or a missing tag. A wrongly typed tag also returns false, because
 * the exception is caught.
 */
package com.bytedance.sdk.component.adexpress.dynamic.util;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.bytedance.sdk.component.adexpress.dynamic.attributes.ElementAttributes;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

public class DynamicUtils {

    /**
     * Returns 0 for null attributes, an empty field, a non-matching font family, or an event name
     * that matches none of the three strings. Otherwise it returns 1, 2 or 3.
     */
    public static int getTypeCode(ElementAttributes attributes) {
        if (attributes == null) {
            return 0;
        }
        int type = 0;
        String eventName = attributes.getEventName();
        String fontFamily = attributes.getFontFamily();
        if (TextUtils.isEmpty(fontFamily) || TextUtils.isEmpty(eventName)) {
            return type;
        }
        if (fontFamily.equals(decrypt_string.decrypt(new int[]{33414,229,244,227,231,242,239,240,227}))) {
            if (eventName.equals(decrypt_string.decrypt(new int[]{10384,227,248,241,251,245}))) {
                type = 2;
            } else if (eventName.equals(decrypt_string.decrypt(new int[]{22315,95,92,66,88,95}))) {
                type = 3;
            } else if (eventName.equals(decrypt_string.decrypt(new int[]{15624,123,100,97,108,109}))) {
                type = 1;
            }
        }
        return type;
    }

    // 标记值为1时返回true
    public static boolean isFlagTagSet(View view) {
        if (view == null) {
            return false;
        }
        try {
            // The tag must be an Integer. Any other type throws ClassCastException, which is
            // caught below and gives false.
            Object tag = view.getTag(2097610708);
            if (tag == null) {
                return false;
            }
            if (((Integer) tag).intValue() == 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // 标签中方向为空或为默认值，且距离不大于0
    public static boolean hasNoSlideThreshold(View view) {
        if (view == null) {
            return false;
        }
        try {
            // The tag is expected to be a Pair of a CharSequence and a Long. A wrong type, or a
            // null Long when it is unboxed, throws an exception that is logged and returns false.
            Pair tag = (Pair) view.getTag(2097610707);
            if (tag == null) {
                return false;
            }
            // Example: an empty direction with distance 0 gives true, and the same direction with
            // distance 5 gives false.
            boolean directionMatches = TextUtils.isEmpty((CharSequence) tag.first)
                    || TextUtils.equals(decrypt_string.decrypt(new int[]{28088,136}), (CharSequence) tag.first);
            boolean noDistance = ((Long) tag.second).longValue() <= 0L;
            return directionMatches && noDistance;
        } catch (Exception e) {
            Logger2.e(decrypt_string.decrypt(new int[]{8245,113,76,91,84,88,92,86,124,91,65,80,71,84,86,65,125,
                    80,89,69,80,71}), e.getMessage());
            return false;
        }
    }

    // 根据标签中的方向和距离判断滑动是否满足条件
    public static boolean isSlideMatched(View view, float startX, float startY, float endX, float endY) {
        if (view == null) {
            return false;
        }
        try {
            Pair tag = (Pair) view.getTag(2097610707);
            // A non-empty direction and a positive distance are required, so a distance of 0 never
            // matches a gesture.
            if (tag == null || TextUtils.isEmpty((CharSequence) tag.first) || (Long) tag.second <= 0L) {
                return false;
            }
            String direction = (String) tag.first;
            long distance = (Long) tag.second;
            if (direction.equals(decrypt_string.decrypt(new int[]{22336,112}))) {
                // Straight-line length, whatever the direction. A move from (0,0) to (30,40) has
                // length 50, so it matches a distance of 50.
                return (float) Math.sqrt(Math.pow(startX - endX, 2.0) + Math.pow(startY - endY, 2.0)) >= distance;
            }
            if (direction.equals(decrypt_string.decrypt(new int[]{50150,215}))) {
                float deltaY = startY - endY;
                // Screen y grows downward, so a negative deltaY means the end is below the start.
                // Start 100 and end 180 give -80, which passes for any distance up to 80.
                return deltaY < 0.0F && Math.abs(deltaY) >= distance;
            }
            if (direction.equals(decrypt_string.decrypt(new int[]{39079,149}))) {
                float deltaX = startX - endX;
                // A positive deltaX means the end has a smaller x than the start, that is, the
                // gesture moved left.
                return deltaX > 0.0F && Math.abs(deltaX) >= distance;
            }
            if (direction.equals(decrypt_string.decrypt(new int[]{28253,110}))) {
                float deltaX = startX - endX;
                // A negative deltaX means the gesture moved right.
                return deltaX < 0.0F && Math.abs(deltaX) >= distance;
            }
            if (direction.equals(decrypt_string.decrypt(new int[]{11549,41}))) {
                float deltaY = startY - endY;
                // A positive deltaY means the gesture moved up the screen.
                return deltaY > 0.0F && Math.abs(deltaY) >= distance;
            }
        } catch (Exception e) {
        }
        // Reached when the direction matches none of the codes, or when a tag cast threw an
        // exception.
        return false;
    }
}
