/*
 * Turns a JSON animation description into AnimationParams and maps its string settings onto
 * Android animation values. parseParams reads the timing fields and hands the keyframe array to
 * parseKeyframes. parseRepeatMode, createInterpolator and toRepeatCount convert the stored values
 * when AnimatorHolder builds the animator. All methods are static and keep no state.
 */
package com.bytedance.adsdk.ugeno.animation2;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.Pair;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.bytedance.adsdk.ugeno.util.JsonMerger;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动画的解析者
 */
public class AnimationParser {



    /**
     * Missing keys take org.json defaults: 0 for the numbers and an empty string for repeat mode
     * and key. The interpolator gets a fixed default name, and extra data stays null.
     */
    public static AnimationParams parseParams(JSONObject json) {
        if (json == null) {
            return null;
        }
        AnimationParams params = new AnimationParams();
        params.setStartDelay(json.optLong(decrypt_string.decrypt(new int[]{5152, 68, 69, 76, 65, 89})));
        params.setDuration(json.optLong(decrypt_string.decrypt(new int[]{43097, 61, 44, 43, 56, 45, 48, 54, 55})));
        params.setRepeatCount(json.optInt(decrypt_string.decrypt(new int[]{19906, 178, 174, 163, 187, 129, 173, 183, 172, 182})));
        params.setRepeatMode(json.optString(decrypt_string.decrypt(new int[]{8740, 84, 72, 69, 93, 96, 77, 86, 65, 71, 80, 77, 75, 74})));
        params.setKey(json.optString(decrypt_string.decrypt(new int[]{26073, 173, 171, 184, 183, 170, 191, 182, 171, 180, 150, 171, 176, 190, 176, 183})));
        params.setInterpolator(json.optString(decrypt_string.decrypt(new int[]{22229, 161, 188, 184, 188, 187, 178, 147, 160, 187, 182, 161, 188, 186, 187}), decrypt_string.decrypt(new int[]{47106, 110, 107, 108, 103, 99, 112})));
        params.setExtraData(json.optJSONObject(decrypt_string.decrypt(new int[]{62529, 36, 39, 39, 36, 34, 53})));
        // Null when the array is absent or empty.
        params.setKeyframes(parseKeyframes(json.optJSONArray(decrypt_string.decrypt(new int[]{51393, 170, 164, 184, 167, 179, 160, 172, 164, 178}))));
        return params;
    }

    /**
     * Groups frame objects by property. One key in each frame gives its fraction, and every other
     * key adds its string value under that fraction in that property's TreeMap. For example,
     * frames at fractions 0 and 1 that set "x" to "0" and "1" give {x={0.0=0, 1.0=1}}. Non-object
     * elements are skipped. A later frame with the same fraction for a property overwrites the
     * earlier value.
     */
    public static Map<String, TreeMap<Float, String>> parseKeyframes(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }
        Map<String, TreeMap<Float, String>> keyframes = new HashMap<>();
        for(int j = 0; j < jsonArray.length(); j++) {
            JSONObject frameJson = jsonArray.optJSONObject(j);
            if (frameJson == null) {
                continue;
            }
            // optDouble yields NaN when the fraction key is missing or not numeric.
            float f = (float) frameJson.optDouble(decrypt_string.decrypt(new int[]{40042, 5, 12, 12, 25, 15, 30}));
            Iterator<String> iterator = frameJson.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                TreeMap<Float, String> kf = keyframes.get(key);
                // The fraction key itself is not a property, so it gets no map.
                if (TextUtils.equals(key, decrypt_string.decrypt(new int[]{40042, 5, 12, 12, 25, 15, 30}))) {
                    continue;
                }
                // A property that already has a map gets the new frame added. Otherwise a fresh
                // TreeMap holding this frame is created.
                if (keyframes.containsKey(key) && kf != null) {
                    kf.put(f, frameJson.optString(key));
                    continue;
                }
                TreeMap<Float, String> treeMap = new TreeMap<>();
                Pair<Float, String> objectObjectPair = new Pair<>(f, frameJson.optString(key));
                treeMap.put(f, frameJson.optString(key));
                keyframes.put(key, treeMap);
            }
        }
        return keyframes;
    }

    /**
     * Needs a non-null argument. One specific name gives REVERSE, and every other value, including
     * an empty string, gives RESTART.
     */
    public static int parseRepeatMode(String repeatMode) {
        if (repeatMode.equals(decrypt_string.decrypt(new int[]{17040, 241, 252, 228, 245, 226, 254, 241, 228, 245}))) {
            return ValueAnimator.REVERSE;
        }
        return ValueAnimator.RESTART;
    }

    /**
     * Needs a non-null argument. Four names map to accelerate, linear, accelerate-decelerate and
     * decelerate interpolators, and any other value gets a linear one.
     */
    public static Interpolator createInterpolator(String interpolator) {
        if (interpolator.equals(decrypt_string.decrypt(new int[]{61944, 157, 153, 139, 157, 167, 145, 150}))) {
            return new AccelerateInterpolator();
        } else if (interpolator.equals(decrypt_string.decrypt(new int[]{10171, 215, 210, 213, 222, 218, 201}))) {
            return new LinearInterpolator();
        } else if (interpolator.equals(decrypt_string.decrypt(new int[]{2831, 106, 110, 124, 106, 80, 102, 97, 80, 96, 122, 123}))) {
            return new AccelerateDecelerateInterpolator();
        } else if (interpolator.equals(decrypt_string.decrypt(new int[]{6398, 155, 159, 141, 155, 161, 145, 139, 138}))) {
            return new DecelerateInterpolator();
        }
        return new LinearInterpolator();
    }

    /**
     * Returns {0, 0} unless the text converts to a JSON array of exactly two entries. Entries that
     * are not numbers come out as NaN.
     */
    public static float[] parsePoint(String text) {
        float[] point = new float[] {0f, 0f};
        JSONArray jsonArray = JsonMerger.toJsonArray(text, (JSONArray) null);
        if (jsonArray != null && jsonArray.length() == 2) {
            point[0] = (float) jsonArray.optDouble(0);
            point[1] = (float) jsonArray.optDouble(1);
        }
        return point;
    }


    /**
     * Converts a loop count to a ValueAnimator repeat count, which counts plays after the first. A
     * negative count gives -1 (ValueAnimator.INFINITE), 0 gives 1, and n gives n - 1. So 3 loops
     * become 2 repeats, 3 plays in all.
     */
    public static int toRepeatCount(int zKeyFrameLoop) {
        if (zKeyFrameLoop < 0) {
            return -1;
        } else if (zKeyFrameLoop == 0) {
            return 1;
        }
        return zKeyFrameLoop - 1;
    }
}
