package com.bytedance.sdk.openadsdk.core.click.intercept;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.ad.AdViewBase;
import com.bytedance.sdk.openadsdk.core.click.handler.AdStatusReporter;
import com.bytedance.sdk.openadsdk.core.config.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs an ad view's click flow. The steps are held in the order they were added; a click gives
 * each the clicked view and the click's extras, until one takes it, and then tells the status
 * reporter whether one did. The touches on the view are recorded in its event listener.
 */
public class AdComponentManager {
    private final AdModel model;
    private final Context context;
    private final AdViewBase container;
    private final List<BaseAdFlow> steps = new ArrayList<>();
    private AdStatusReporter statusReporter;
    private AdEventListener eventListener;
    private View sourceView;

    public AdComponentManager(AdModel model, Context context, AdViewBase container) {
        this.model = model;
        this.context = context;
        this.container = container;
    }

    /** Adds a step of the flow, with the ad and context, held on the view under the given class. */
    public <T extends BaseAdFlow> T add(Class<T> type, T step) {
        if (step.model == null) {
            step.model = model;
        }
        if (step.context == null) {
            step.context = context;
        }
        container.putComponent(type, step);
        if (step instanceof AdStatusReporter) {
            statusReporter = (AdStatusReporter) step;
        } else {
            steps.add(step);
        }
        return step;
    }

    public void setEventListener(AdEventListener listener) {
        this.eventListener = listener;
    }

    /** The view whose clicks run the flow; without one, the container's own. */
    public void setSourceView(View view) {
        this.sourceView = view;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attach() {
        View target = sourceView != null ? sourceView : container;
        target.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                record(event);
                return false;
            }
        });
        target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v);
            }
        });
    }

    private void record(MotionEvent event) {
        AdEventListener listener = eventListener;
        if (listener == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.setDownX(event.getX());
                listener.setDownY(event.getY());
                listener.setDownRawX(event.getRawX());
                listener.setDownRawY(event.getRawY());
                listener.setToolType(event.getToolType(0));
                listener.setDeviceId(event.getDeviceId());
                listener.onTouchDown(event.getSource());
                break;
            case MotionEvent.ACTION_UP:
                listener.setUpX(event.getX());
                listener.setUpY(event.getY());
                listener.setUpRawX(event.getRawX());
                listener.setUpRawY(event.getRawY());
                listener.onTouchUp(event.getSource());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onTouchMove(event.getSource());
                break;
            default:
                break;
        }
    }

    /** Runs the flow for a click on the view; true when a step took it. */
    public boolean click(View clicked) {
        Map<String, Object> extras = new HashMap<>();
        boolean taken = false;
        for (BaseAdFlow step : new ArrayList<>(steps)) {
            step.view = clicked;
            if (step.loadWithCallback(extras)) {
                taken = true;
                break;
            }
        }
        if (statusReporter != null) {
            statusReporter.view = clicked;
            statusReporter.setStatus(taken);
            statusReporter.loadWithCallback(extras);
        }
        return taken;
    }
}
