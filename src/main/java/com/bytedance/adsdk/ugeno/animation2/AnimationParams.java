/*
 * Plain holder for one animation's settings, filled by AnimationParser.parseParams and read by
 * AnimatorHolder.createAnimator. Every field goes through accessors with no checks, and unset
 * fields keep Java's zero values.
 */
package com.bytedance.adsdk.ugeno.animation2;

import com.common.decrypt_string;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 动画的参数
 */
public class AnimationParams {

    /**
     * 关键帧
     */
    private Map<String, TreeMap<Float, String>> keyframes;

    /**
     * 动画运行的时长(单位 ms)
     */
    private long duration;

    /**
     * 开始执行动画的延迟时间
     */
    private long startDelay;

    /**
     * 重复执行的次数
     */
    private int repeatCount;

    /**
     * 重复执行下的模式
     */
    private String repeatMode;

    /**
     * 补间器
     */
    private String interpolator;

    /**
     * No getter is declared for this field; within this class only toString reads it.
     */
    private String key;

    /**
     * 额外数据
     */
    private JSONObject extraData;

    public JSONObject getExtraData() {
        return extraData;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    /**
     * Maps each property name to its frames, keyed by fraction and sorted ascending by the
     * TreeMap, e.g. {x={0.0=0, 1.0=1}}. It is null when the source array was missing or empty.
     */
    public Map<String, TreeMap<Float, String>> getKeyframes() {
        return keyframes;
    }

    public void setKeyframes(Map<String, TreeMap<Float, String>> keyframes) {
        this.keyframes = keyframes;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Raw loop count from the source. AnimatorHolder converts it with
     * AnimationParser.toRepeatCount before use, so 3 becomes 2 repeats.
     */
    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /**
     * Passed unchecked to AnimationParser.parseRepeatMode, which needs it non-null. parseParams
     * supplies an empty string when the key is absent.
     */
    public String getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }

    public long getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(long startDelay) {
        this.startDelay = startDelay;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Must also be non-null for AnimationParser.createInterpolator. parseParams falls back to a
     * default name when the key is absent.
     */
    public String getInterpolator() {
        return interpolator;
    }

    public void setInterpolator(String interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * Builds a debug string using the map's own toString. The closing quotes after key and
     * interpolator are appended here.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{9248, 97, 78, 73, 77, 65, 84, 73, 79, 78, 109, 79, 68, 69, 76, 91, 77, 107, 69, 89, 102, 82, 65, 77, 69, 83, 109, 65, 80, 29}) + keyframes +
                decrypt_string.decrypt(new int[]{20146, 158, 146, 223, 246, 199, 192, 211, 198, 219, 221, 220, 143}) + duration +
                decrypt_string.decrypt(new int[]{11828, 24, 20, 89, 100, 88, 85, 77, 119, 91, 65, 90, 64, 9}) + repeatCount +
                decrypt_string.decrypt(new int[]{42331, 119, 123, 54, 11, 55, 58, 34, 31, 50, 41, 62, 56, 47, 50, 52, 53, 102}) + repeatMode +
                decrypt_string.decrypt(new int[]{54826, 6, 10, 71, 110, 79, 70, 75, 83, 23}) + startDelay +
                decrypt_string.decrypt(new int[]{27876, 200, 196, 137, 176, 150, 133, 138, 151, 130, 139, 150, 137, 171, 150, 141, 131, 141, 138, 217, 195}) + key + '\'' +
                decrypt_string.decrypt(new int[]{44693, 185, 181, 248, 193, 252, 248, 252, 251, 242, 211, 224, 251, 246, 225, 252, 250, 251, 168, 178}) + interpolator + '\'' +
                '}';
    }
}
