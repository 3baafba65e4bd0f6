package com.qq.e.comm.plugin.loading.video;

/** How a player fits its video into the view. */
public enum ScaleMode {
    /** Keeps the video's aspect ratio inside the view's measured size. */
    DEFAULT,
    /** Fills the view and crops what sticks out. */
    CENTER_CROP,
    /** Fits the whole video in the view, centred. */
    FIT_CENTER,
    /** Stretches the video over the whole view. */
    FIT_SCREEN
}
