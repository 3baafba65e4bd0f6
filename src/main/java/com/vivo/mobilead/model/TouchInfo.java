package com.vivo.mobilead.model;

import android.os.SystemClock;

/**
 * When an ad view began taking touches, on the uptime clock, so a click can tell how long after
 * the view appeared it came.
 */
public class TouchInfo {

    public final long createTime = SystemClock.uptimeMillis();

    public long getAge() {
        return SystemClock.uptimeMillis() - createTime;
    }
}
