package com.bytedance.sdk.component.adexpress.dynamic.attributes;

/**
 * One animation of a template element, as the template describes it: its type, timing (seconds),
 * repeats, direction and the type's own sizes.
 */
public class AnimationConfig {
    private String type;
    private double duration;
    private double scaleX;
    private double scaleY;
    private String timingFunction;
    private double delay;
    private int repeatCount;
    private String direction;
    private double interval;
    private int borderWidth;
    private long startTime;
    private int effectWidth;
    private int swingCount;
    private int translateX;
    private int translateY;
    private String rippleColor;
    private String scaleDirection;
    private int fadeStart;
    private int fadeEnd;
    private String fillMode;
    private int bounceHeight;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public double getScaleX() {
        return scaleX;
    }

    public void setScaleX(double scaleX) {
        this.scaleX = scaleX;
    }

    public double getScaleY() {
        return scaleY;
    }

    public void setScaleY(double scaleY) {
        this.scaleY = scaleY;
    }

    public void setTimingFunction(String timingFunction) {
        this.timingFunction = timingFunction;
    }

    public double getDelay() {
        return delay;
    }

    public void setDelay(double delay) {
        this.delay = delay;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEffectWidth(int effectWidth) {
        this.effectWidth = effectWidth;
    }

    public void setSwingCount(int swingCount) {
        this.swingCount = swingCount;
    }

    public int getTranslateX() {
        return translateX;
    }

    public void setTranslateX(int translateX) {
        this.translateX = translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setTranslateY(int translateY) {
        this.translateY = translateY;
    }

    public void setRippleColor(String rippleColor) {
        this.rippleColor = rippleColor;
    }

    public void setScaleDirection(String scaleDirection) {
        this.scaleDirection = scaleDirection;
    }

    public void setFadeStart(int fadeStart) {
        this.fadeStart = fadeStart;
    }

    public void setFadeEnd(int fadeEnd) {
        this.fadeEnd = fadeEnd;
    }

    public void setFillMode(String fillMode) {
        this.fillMode = fillMode;
    }

    public void setBounceHeight(int bounceHeight) {
        this.bounceHeight = bounceHeight;
    }

    /**
     * How far a translate animation moves the element, in dp.
     */
    public int getShift() {
        return translateX;
    }

    /**
     * The type, under the name the animators use.
     */
    public String getAnimationType() {
        return type;
    }

    /**
     * How far a bounce moves, in dp.
     */
    public int getBounceDistance() {
        return bounceHeight;
    }

    /**
     * Seconds between repeats.
     */
    public double getRepeatDelay() {
        return interval;
    }

    /**
     * Seconds before the first run.
     */
    public double getStartDelay() {
        return delay;
    }

    /**
     * The timing curve's name.
     */
    public String getEasing() {
        return timingFunction;
    }

    /**
     * How far a shake moves, in dp.
     */
    public int getDistance() {
        return effectWidth;
    }

    /**
     * Which way a bounce ends.
     */
    public String getBounceType() {
        return fillMode;
    }

    /**
     * The opacity a fade starts at, in percent.
     */
    public int getStartValue() {
        return fadeStart;
    }

    /**
     * The opacity a fade ends at, in percent.
     */
    public int getEndValue() {
        return fadeEnd;
    }

    /**
     * Which way a fade or scale runs.
     */
    public String getFadeDirection() {
        return scaleDirection;
    }

    /**
     * How far a fade slides, in dp.
     */
    public int getOffset() {
        return borderWidth;
    }

    /**
     * The type, kept on the animated view under the animator's own tag.
     */
    public String getClipTagValue() {
        return type;
    }

    /**
     * The type, kept on the animated view under the animator's own tag.
     */
    public String getTagValue() {
        return type;
    }

    /**
     * The type, kept on the animated view under the animator's own tag.
     */
    public String getFlipValue() {
        return type;
    }

    /**
     * The type, kept on the animated view under the animator's own tag.
     */
    public String getScaleTagValue() {
        return type;
    }
}
