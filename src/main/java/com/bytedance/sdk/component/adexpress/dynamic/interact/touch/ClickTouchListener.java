/*
 * Decides, each time a finger lifts, whether the touch counts as a click, and if so calls a
 * TouchCallback. ACTION_DOWN records raw screen coordinates, a timestamp and the on-screen
 * rectangle of the view group that the constructor's posted runnable stores. ACTION_UP then checks
 * the down point against that rectangle and compares the movement with the slop and a short tap
 * window. Fields set on down are read on up, so the two events must arrive in that order.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.adexpress.dynamic.interact.TouchCallback;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;

public class ClickTouchListener implements View.OnTouchListener {
    private float downRawX;

    private float downRawY;

    private TouchCallback callback;

    private RectF bounds = new RectF();

    /**
     * Shared fallback used whenever the constructor receives a slop that is not positive.
     */
    private static int defaultSlop = 10;

    private int slop = defaultSlop;

    private long downTime = 0;

    // 触发点击的最大时间差 ms
    private final int tapTimeoutMs = 200;
    // 视为未移动的最大位移
    private final int tapDistance = 3;
    /**
     * Starts out holding null, so getViewRect returns an empty RectF until the posted runnable
     * runs. An empty RectF contains no point, so until then every ACTION_UP returns false without
     * a callback. The same holds for good if the constructor was given a null view group.
     */
    private SoftReference<ViewGroup> viewRef = new SoftReference<>(null);

    public ClickTouchListener(TouchCallback callback, int slop, ViewGroup viewGroup) {
        this.callback = callback;
        // A slop of zero or less keeps defaultSlop, which is 10.
        if (slop > 0) {
            this.slop = slop;
        }
        if (viewGroup != null) {
            // The reference is stored only when the view's message queue runs this runnable, not
            // during construction.
            viewGroup.post(new Runnable() {
                @Override
                public void run() {
                    viewRef = new SoftReference<>(viewGroup);
                }
            });
        }
    }

    /**
     * 获取在屏幕中的位置信息
     *
     * @param view view
     * @return 位置信息
     */
    private RectF getViewRect(View view) {
        if (view == null) {
            return new RectF();
        }

        int[] location = new int[2];
        // Fills location with the view's top-left corner in screen pixels, the same frame that
        // getRawX and getRawY use, so the rectangle and the touch points can be compared directly.
        view.getLocationOnScreen(location);
        return new RectF(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The rectangle is read again on every down, so the view moving between gestures
                // is taken into account.
                bounds = getViewRect(viewRef.get());
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // The test uses the down point, not the lift point, so a press that starts inside
                // the view and ends outside it still reaches the checks below.
                if (bounds != null && !bounds.contains(downRawX, downRawY)) {
                    return false;
                }
                float currentX = event.getRawX();
                float currentY = event.getRawY();

                // AND: only staying within slop on both axes takes this branch, e.g. with
                // slop 10 a move of (50, 2) px does not count as near.
                if ((Math.abs(currentX - downRawX) < slop) && (Math.abs(currentY - downRawY) < slop)) {
                    long delta = System.currentTimeMillis() - downTime;
                    String deltaMsg = new StringBuilder().append(decrypt_string.decrypt(new int[]{25414, 34, 124})).append(delta).append(decrypt_string.decrypt(new int[]{10151, 135, 198, 157})).append(Math.abs(currentX - downRawX)).append(decrypt_string.decrypt(new int[]{14483, 179, 241, 169})).append(Math.abs(currentY - downRawY)).toString();
                    Logger2.log(decrypt_string.decrypt(new int[]{13856, 76, 73, 77, 73, 84, 84, 79, 85, 67, 72}), deltaMsg);
                    // Either a fast lift or an almost still finger is enough. With slop 10, a lift
                    // after 350 ms with a move of (2, 1) still fires because both values are under
                    // 3. A lift after 350 ms with a move of (5, 0) fires nothing, yet the event is
                    // still consumed.
                    if (delta < tapTimeoutMs || (Math.abs(currentX - downRawX) < tapDistance && Math.abs(currentY - downRawY) < tapDistance)) {
                        if (callback != null) {
                            callback.onTrigger();
                        }
                    }
                    return true;
                }

                // Moves beyond slop on either axis always fire.
                if (callback != null) {
                    callback.onTrigger();
                }
                return true;
            // Moves, cancels and any other actions are consumed, so the view keeps receiving the
            // rest of the gesture.
            default:
                return true;
        }

        // Reached only after ACTION_DOWN breaks out of the switch.
        return true;
    }
}
