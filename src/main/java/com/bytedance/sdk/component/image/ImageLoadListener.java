package com.bytedance.sdk.component.image;

/**
 * Told of a load's states beside its result; state 3 comes when the material already lies in the
 * load's cache folder, with that file as data.
 */
public interface ImageLoadListener {
    void onStateChanged(int state, Object data);
}
