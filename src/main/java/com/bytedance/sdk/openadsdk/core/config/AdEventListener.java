package com.bytedance.sdk.openadsdk.core.config;

import android.os.SystemClock;
import android.util.SparseArray;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.ad.AdViewBase;

/**
 * The touch that led to a click: the down and up points and times, the pointer's tool, device and
 * source, and the touch points that were sampled; the click reports read them from here.
 */
public class AdEventListener {
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;
    private long downTime;
    private long upTime;
    private int toolType;
    private int deviceId;
    private int source;
    private boolean enabled;
    private SparseArray<AdViewBase.Segment> touchPoints = new SparseArray<>();

    public float getDownX() {
        return downX;
    }

    public void setDownX(float downX) {
        this.downX = downX;
    }

    public float getDownY() {
        return downY;
    }

    public void setDownY(float downY) {
        this.downY = downY;
    }

    public float getUpX() {
        return upX;
    }

    public void setUpX(float upX) {
        this.upX = upX;
    }

    public float getUpY() {
        return upY;
    }

    public void setUpY(float upY) {
        this.upY = upY;
    }

    public float getDownRawX() {
        return downRawX;
    }

    public void setDownRawX(float downRawX) {
        this.downRawX = downRawX;
    }

    public float getDownRawY() {
        return downRawY;
    }

    public void setDownRawY(float downRawY) {
        this.downRawY = downRawY;
    }

    public float getUpRawX() {
        return upRawX;
    }

    public void setUpRawX(float upRawX) {
        this.upRawX = upRawX;
    }

    public float getUpRawY() {
        return upRawY;
    }

    public void setUpRawY(float upRawY) {
        this.upRawY = upRawY;
    }

    public long getDownTime() {
        return downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public long getUpTime() {
        return upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public int getToolType() {
        return toolType;
    }

    public void setToolType(int toolType) {
        this.toolType = toolType;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public SparseArray<AdViewBase.Segment> getTouchPoints() {
        return touchPoints;
    }

    /** The ad's view came into sight: its touches count from now on. */
    public void onViewVisible(View view) {
        enabled = true;
    }

    public void onViewHidden(View view) {
        enabled = false;
    }

    /** A touch from the given source went down now. */
    public void onTouchDown(int source) {
        this.source = source;
        this.downTime = SystemClock.uptimeMillis();
    }

    public void onTouchUp(int source) {
        this.source = source;
        this.upTime = SystemClock.uptimeMillis();
    }

    public void onTouchMove(int source) {
        this.source = source;
    }
}
