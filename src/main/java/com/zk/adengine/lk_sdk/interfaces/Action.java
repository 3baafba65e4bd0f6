package com.zk.adengine.lk_sdk.interfaces;

/**
 * A touch target of the engine's action list. The gesture layer hit-tests each one that is not
 * locked and hands it the finger's down, moves, up or cancel (in screen pixels), and its clicks.
 */
public interface Action {
    boolean isLocked();

    boolean hitTest(float x, float y);

    void onDown(float x, float y);

    void onMove(float x, float y);

    void onUp(float x, float y);

    void onCancel(float x, float y);

    void onClick();

    void onDoubleClick();
}
