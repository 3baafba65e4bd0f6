/*
 * Turns a touch sequence on a view into tap or swipe actions for an ActionListener. onTouch
 * records the down point and decides on up, or on a cancel that follows a recorded down. Small
 * movement on a clickable view reports a click immediately. A zero threshold reports tapData on
 * any release. Otherwise the movement is converted to dip, projected onto the configured direction
 * and compared with the threshold. resetTouch clears the down point after each decision, so every
 * gesture starts from a fresh ACTION_DOWN.
 */
package com.bytedance.adsdk.ugeno.it.trigger;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.animation.ActionListener;
import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.common.decrypt_string;

public class TouchActionHandler {
    private Context context;
    private TreeNode tapData;
    private TreeNode swipeData;
    private boolean clickable;

    /**
     * Float.MIN_VALUE marks that no ACTION_DOWN has been recorded since the last reset.
     */
    private float downX = Float.MIN_VALUE, downY = Float.MIN_VALUE;
    /**
     * Minimum movement in dip, read from tapData. It is 0 when tapData is null or the key is
     * missing, which makes every release fire tapData.
     */
    private int threshold = 0;
    private String direction;

    public TouchActionHandler(Context context, TreeNode tapData, TreeNode swipeData, boolean clickable) {
        this.context = context;
        this.tapData = tapData;
        this.swipeData = swipeData;
        this.clickable = clickable;
        readConfig();
    }

    public TouchActionHandler(Context context, TreeNode tapData, boolean clickable) {
        this.context = context;
        this.tapData = tapData;
        this.clickable = clickable;
        readConfig();
    }

    /**
     * 读取配置
     */
    private void readConfig() {
        if (tapData == null) {
            return;
        }
        threshold = tapData.getAttributes().optInt(decrypt_string.decrypt(new int[]{44842, 89, 70, 67, 78, 79, 126, 66, 88, 79, 89, 66, 69, 70, 78}));
        direction = tapData.getAttributes().optString(decrypt_string.decrypt(new int[]{38959, 92, 67, 70, 75, 74, 107, 70, 93, 74, 76, 91, 70, 64, 65}));
    }

    public void resetTouch() {
        downX = Float.MIN_VALUE;
        downY = Float.MIN_VALUE;

    }

    /**
     * @return true 表示已经处理 不需要再继续抛出触摸标势
     */
    public boolean onTouch(
            ActionListener listener,
            BaseView render,
            MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel with no recorded down returns false. A cancel after a down falls
                // through and is judged exactly like a release.
                if (downX == Float.MIN_VALUE || downY == Float.MIN_VALUE) {
                    return false;
                }
                // fall through
            case MotionEvent.ACTION_UP:
                float upX = event.getX();
                float upY = event.getY();

                // The raw event coordinates are in px. For example, down at (100,100) and up at
                // (105,108) is within 10 on both axes and counts as a click.
                if (clickable && Math.abs(upX - downX) <= 10 && Math.abs(upY - downY) <= 10 && listener != null) {
                    resetTouch();
                    listener.onAction(swipeData, render, render);
                    return true;
                }

                // When listener is null this does not return, so control goes on to the distance
                // check below.
                if (threshold == 0) {
                    if (listener != null) {
                        resetTouch();
                        listener.onAction(tapData, render, render);
                        return true;
                    }
                }

                // 判断滑动距离
                int deltaX = BitmapUtil.pxToDip(context, (upX - downX));
                int deltaY = BitmapUtil.pxToDip(context, (upY - downY));

                // 判断滑动方向
                if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{5019, 238, 235}))) {
                    deltaX = -deltaY;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{48141, 105, 98, 122, 99}))) {
                    deltaX = deltaY;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{9243, 119, 126, 125, 111}))) {
                    deltaX = -deltaX;
                } else if (TextUtils.equals(direction, decrypt_string.decrypt(new int[]{56940, 30, 5, 11, 4, 24}))) {
                    // deltaX is used unchanged
                } else {
                    deltaX = (int) Math.abs(Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2)));
                }

                // Movement in the opposite direction gives a negative value, which is below any
                // non-negative threshold. Returning false lets the caller handle the event
                // further.
                if (deltaX < threshold) {
                    resetTouch();
                    return false;
                }

                // 滑动
                if (listener != null) {
                    resetTouch();
                    listener.onAction(tapData, render, render);
                    return true;
                }
                // With no listener, the gesture is still cleared and the event is reported as
                // handled.
                resetTouch();

                break;
            default:
                break;
        }
        // DOWN and any other action return true here, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }


}
