package com.bytedance.adsdk.ugeno.touch.trigger;

import android.content.Context;
import android.view.MotionEvent;

import com.bytedance.adsdk.ugeno.ln.trigger.StateVariable;

/**
 * Fires on a tap: a release within 10 px of where the finger went down. Only a tap is consumed.
 */
public class GestureTrigger extends StateVariable {
    private float downX, downY;

    public GestureTrigger(Context context) {
        super(context);
    }

    @Override
    public boolean trigger(Object... objects) {
        if (objects == null || objects.length <= 0 || !(objects[0] instanceof MotionEvent)) {
            return false;
        }
        MotionEvent event = (MotionEvent) objects[0];
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) <= 10 && Math.abs(event.getY() - downY) <= 10 && dispatcher != null) {
                    dispatcher.dispatch(view, triggerConfig, dataSource.getActions());
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
