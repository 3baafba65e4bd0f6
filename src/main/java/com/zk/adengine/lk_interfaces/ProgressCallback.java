package com.zk.adengine.lk_interfaces;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

/**
 * What an ad player tells the app about its scene: the load finished or failed (onFinish,
 * onEvent with the error), touches and scrolls, a video's start, progress, pause and end, a call
 * of the scene's commands (onAction) and the close.
 */
public interface ProgressCallback {
    void onFinish();

    void onTouchDown(MotionEvent event, int motionX, int motionY);

    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onViewEvent(View view, Map param);

    void onEvent(String event);

    void onComplete(String path, int position, int duration, int count, Map param);

    void onTrack(String path, int position, int duration, Map param);

    void onAction(String action, int ret, String target);

    void onClose();

    void onTouchUp(MotionEvent event, int motionX, int motionY);

    void onProgress(String path, int position, int duration, int count, Map param);

    void onReport(String mediaId, int position, int mediaType, int errCode, Map mediaDuraInfo);
}
