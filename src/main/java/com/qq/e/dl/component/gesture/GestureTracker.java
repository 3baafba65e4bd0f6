package com.qq.e.dl.component.gesture;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.gesture.DirectionalGestureHandler;
import com.qq.e.dl.gesture.GestureConfig;
import com.qq.e.dl.gesture.GestureHandler;
import com.qq.e.dl.trail.TouchCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows the touches on a component's view with one handler per gesture config, and hands the
 * action of a gesture that is made to the parent. Handlers are asked in order of priority; the
 * first made gesture of a touch sequence wins.
 */
public class GestureTracker implements View.OnTouchListener {
    // a slide (far enough, in its direction): the parents may scroll when it goes the wrong way
    private static final int TYPE_SLIDE = 4;

    private final BaseComponent component;
    private final BaseComponent.Parent parent;
    private final List<GestureHandler> handlers = new ArrayList<>();
    private final PointF origin = new PointF();
    private boolean done;

    public GestureTracker(BaseComponent component, BaseComponent.Parent parent) {
        this.component = component;
        this.parent = parent;
    }

    public void setConfigs(List<GestureConfig> configs) {
        handlers.clear();
        View view = component.getView();
        int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        for (GestureConfig config : configs) {
            GestureHandler handler = new DirectionalGestureHandler(config, config.type == TYPE_SLIDE, slop);
            int index = 0;
            while (index < handlers.size() && handlers.get(index).getPriority() >= handler.getPriority()) {
                index++;
            }
            handlers.add(index, handler);
            TouchCallback painter = handler.getTrailPainter();
            if (painter != null) {
                component.addDataHandler(painter);
            }
        }
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                done = false;
                origin.set(point);
                for (GestureHandler handler : handlers) {
                    handler.reset();
                    handler.onMove(view, event, origin);
                }
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                for (GestureHandler handler : handlers) {
                    if (handler.isActive() && finish(handler, handler.onDrag(view, event, origin, point))) {
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                for (GestureHandler handler : handlers) {
                    if (finish(handler, handler.onUp(view, event, origin, point))) {
                        break;
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                for (GestureHandler handler : handlers) {
                    if (finish(handler, handler.onRelease(view, event, origin, point))) {
                        break;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private boolean finish(GestureHandler handler, Boolean made) {
        if (done || made == null || !made) {
            return done;
        }
        done = true;
        if (parent != null) {
            parent.interceptAction(component, handler.getConfig());
        }
        return true;
    }
}
