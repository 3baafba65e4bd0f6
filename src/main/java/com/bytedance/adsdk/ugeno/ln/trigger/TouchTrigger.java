/*
 * Turns a touch gesture into a dispatch of the trigger's actions when the finger travels far
 * enough in a configured direction. trigger reads the direction and a distance threshold from
 * params, then passes the first argument, cast to MotionEvent, to handleTouch. ACTION_DOWN records
 * the start point. On ACTION_UP or ACTION_CANCEL the trigger dispatches at once if the threshold
 * is 0. Otherwise it converts the offset to dp and dispatches when the signed distance for the
 * direction reaches the threshold.
 */
package com.bytedance.adsdk.ugeno.ln.trigger;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.util.AttributeParser;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.common.decrypt_string;

/**
 * TouchTrigger 类，继承自 StateVariable，
 * 监听视图的触摸事件，根据方向、距离等条件触发事件，
 * 支持垂直、水平及斜向滑动方向判断，
 * 并根据滑动距离阈值决定是否触发回调。
 */
public class TouchTrigger extends StateVariable {

    private float startX, startY; // 触摸起始坐标
    private String direction = decrypt_string.decrypt(new int[]{24651, 62, 59}); // 滑动方向
    /**
     * Compared against offsets already converted with pxToDip, not against raw pixels.
     */
    private int threshold = 0; // 滑动距离阈值，0 表示不限制距离

    public TouchTrigger(Context context) {
        super(context);
    }

    /**
     * 触发时解析方向和距离阈值参数，
     * 并处理传入的触摸事件。
     */
    @Override
    public boolean trigger(Object... objects) {
        // The touch event must arrive as the first argument; with no arguments there is nothing to
        // evaluate.
        if (objects == null || objects.length <= 0) {
            return false;
        }

        if (params != null) {
            // An empty or missing direction parameter falls back to a fixed default direction.
            direction = TextUtils.isEmpty(params.get(decrypt_string.decrypt(new int[]{20955, 191, 178, 169, 190, 184, 175, 178, 180, 181}))) ? decrypt_string.decrypt(new int[]{31207, 134, 139, 139}) : params.get(decrypt_string.decrypt(new int[]{20955, 191, 178, 169, 190, 184, 175, 178, 180, 181}));
            threshold = AttributeParser.parseInt(params.get(decrypt_string.decrypt(new int[]{21238, 146, 159, 133, 130, 151, 152, 149, 147})), 0);
        }
        // The cast assumes the caller puts a MotionEvent in the first slot.
        MotionEvent event = (MotionEvent) objects[0];
        return handleTouch(view, event);
    }

    /**
     * 处理触摸事件，根据事件类型记录起始坐标、判断滑动方向和距离，
     * 满足条件触发事件回调。
     */
    private boolean handleTouch(BaseView view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float endX = event.getX();
                float endY = event.getY();
                // A zero threshold skips every distance check, so a release with no movement also
                // dispatches.
                if (threshold == 0 && dispatcher != null) {
                    dispatcher.dispatch(view, triggerConfig, dataSource.getActions());
                    return true;
                }
                // Offsets are end minus start, so positive X means rightward movement and positive
                // Y means downward movement in view coordinates.
                int offsetX = BitmapUtil.pxToDip(context, endX - startX);
                int offsetY = BitmapUtil.pxToDip(context, endY - startY);

                // Each direction picks a signed value, so movement the wrong way comes out
                // negative. One direction keeps offsetX, one uses -offsetX, one offsetY and one
                // -offsetY. Any other direction uses the straight-line length. Example: offsets of
                // 30 and -40 give -offsetY = 40 and a length of 50.
                int value = offsetX;
                if (direction.equals(decrypt_string.decrypt(new int[]{40972, 121, 124}))) {
                    value = -offsetY;
                } else if (direction.equals(decrypt_string.decrypt(new int[]{51234, 70, 77, 85, 76}))) {
                    value = offsetY;
                } else if (direction.equals(decrypt_string.decrypt(new int[]{52389, 201, 192, 195, 209}))) {
                    value = -offsetX;
                } else if (!direction.equals(decrypt_string.decrypt(new int[]{43081, 59, 32, 46, 33, 61}))) {
                    // 其余方向取滑动的直线距离
                    value = (int) Math.abs(Math.sqrt(Math.pow(offsetX, 2) + Math.pow(offsetY, 2)));
                }
                // A move shorter than the threshold, or one in the opposite direction with a
                // negative value, returns false without dispatching.
                if (value < threshold) {
                    return false;
                }
                if (dispatcher != null) {
                    // The start point is cleared only when a dispatch happens.
                    startX = 0;
                    startY = 0;
                    dispatcher.dispatch(view, triggerConfig, dataSource.getActions());
                    return true;
                }
                break;
        }
        // Down events, other actions and releases with no dispatcher all report true.
        return true;
    }
}
