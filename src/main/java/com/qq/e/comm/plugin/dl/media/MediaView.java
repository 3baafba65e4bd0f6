package com.qq.e.comm.plugin.dl.media;

import com.qq.e.comm.plugin.sensor.TrackerCallback;

/**
 * A media view of a layout that follows the tilt tracker which its layout's processor runs.
 */
public interface MediaView extends TrackerCallback {
}
