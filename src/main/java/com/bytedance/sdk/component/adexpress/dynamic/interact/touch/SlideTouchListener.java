/*
 * Calls a TouchCallback when a finger lifts, either on every lift or only after a drag of enough
 * length. ACTION_DOWN stores the view-local coordinates. ACTION_UP either triggers at once when
 * tapOnly is false, or measures the straight-line distance from the down point, converts it to dp
 * using the context from FeatureFlags, and triggers only above swipeThreshold. Every path returns
 * true, so the view keeps getting each event of the gesture.
 */
package com.bytedance.sdk.component.adexpress.dynamic.interact.touch;

import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.dynamic.interact.TouchCallback;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

/**
 * 拖动手势
 */
public class SlideTouchListener implements View.OnTouchListener {
    private final TouchCallback callback;

    private float downX;

    private float downY;

    private float upX;

    private float upY;

    /**
     * Measured in dp, not pixels: it is compared only after pxToDp has converted the distance.
     */
    private final int swipeThreshold = 10;

    /**
     * 为 false 时抬起即触发回调；为 true 时仅在滑动距离超过阈值时触发
     */
    private final boolean tapOnly;

    public SlideTouchListener(TouchCallback callback, boolean tapOnly) {
        this.callback = callback;
        this.tapOnly = tapOnly;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The log tag is rebuilt on every event and is used only for logging.
        final String tag = decrypt_string.decrypt(new int[]{13739, 253, 202, 199, 194, 207, 202, 223, 206, 248, 199, 194, 207, 206, 254, 219, 255, 196, 222, 200, 195});
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to the view, so the distance does not depend on where
                // the view sits on screen.
                downX = event.getX();
                downY = event.getY();
                Logger2.logValues(tag, decrypt_string.decrypt(new int[]{60853, 216, 230, 193, 212, 199, 193, 237, 143, 149}), downX, decrypt_string.decrypt(new int[]{25279, 147, 159, 210, 236, 203, 222, 205, 203, 230, 133, 159}) + downY);
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                Logger2.logValues(tag, decrypt_string.decrypt(new int[]{11300, 73, 97, 74, 64, 124, 30, 4}), upX, decrypt_string.decrypt(new int[]{19028, 120, 116, 57, 17, 58, 48, 13, 110, 116}) + upY);
                // With tapOnly false, any lift fires, even one with no movement at all. If
                // callback is null, the code falls through to the distance check, which also skips
                // the callback.
                if (!tapOnly && callback != null) {
                    callback.onTrigger();

                    Logger2.log(tag, decrypt_string.decrypt(new int[]{46658, 47, 11, 44, 54, 39, 48, 35, 33, 54, 20, 35, 46, 43, 38, 35, 54, 39, 98, 43, 49, 98, 36, 35, 46, 49, 39, 110, 98, 54, 48, 43, 37, 37, 39, 48, 98, 47, 11, 44, 54, 39, 48, 35, 33, 54, 14, 43, 49, 54, 39, 44, 39, 48, 108, 45, 44, 11, 44, 54, 39, 48, 35, 33, 54, 22, 45, 55, 33, 42, 106, 107}));

                    return true;
                }

                float deltaX = upX - downX;
                float deltaY = upY - downY;
                // Euclidean length of the drag. For example, a move of (30, 40) px gives 50 px,
                // and pxToDp turns that into dp before the comparison.
                float diff = (float) Math.sqrt((deltaX * deltaX + deltaY * deltaY));
                Logger2.logValues(tag, decrypt_string.decrypt(new int[]{24332, 127, 96, 101, 104, 105, 72, 101, 127, 120, 109, 98, 111, 105, 92, 116, 54, 44}), diff);

                float diffDp = DisplayUtils.pxToDp(FeatureFlags.getContext(), Math.abs(diff));

                Logger2.logValues(tag, decrypt_string.decrypt(new int[]{49508, 23, 8, 13, 0, 1, 32, 13, 23, 16, 5, 10, 7, 1, 32, 20, 94}), diffDp, decrypt_string.decrypt(new int[]{31269, 5, 68, 75, 65, 5}), decrypt_string.decrypt(new int[]{63168, 173, 147, 172, 169, 164, 165, 148, 168, 178, 165, 179, 168, 175, 172, 164, 250}), swipeThreshold);
                // The comparison is strict, so a drag of exactly 10 dp does not fire.
                if (diffDp > swipeThreshold) {
                    if (callback != null) {
                        callback.onTrigger();

                        Logger2.log(tag, decrypt_string.decrypt(new int[]{45532, 168, 174, 181, 187, 187, 185, 174, 252, 177, 149, 178, 168, 185, 174, 189, 191, 168, 144, 181, 175, 168, 185, 178, 185, 174, 242, 179, 178, 149, 178, 168, 185, 174, 189, 191, 168, 136, 179, 169, 191, 180, 244, 245}));
                    }
                    return true;
                }
                // Drags at or below the threshold end here and are consumed without a callback.
                break;
        }

        return true;
    }
}
