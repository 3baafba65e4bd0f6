package com.bytedance.sdk.openadsdk.core.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the network's ad views. A view holds the parts of its click flow by their class, so
 * that each part can find the others through the view.
 */
public class AdViewBase extends FrameLayout {
    private final Map<Class<?>, Object> components = new HashMap<>();

    /** The context that the view's parts run in. */
    protected final Context renderContext;

    /** Hears the view's visibility and touches; a view starts with a plain one. */
    protected AdEventListener interactionListener = new AdEventListener();

    public AdViewBase(Context context) {
        super(context);
        this.renderContext = context;
    }

    /** Binds the view that shows the ad, with the listener of its touches. */
    public void bindView(View adSourceView, AdEventListener listener) {
        if (listener != null) {
            this.interactionListener = listener;
        }
    }

    /** Holds the part under the given class, which the other parts look it up by. */
    public <T> void putComponent(Class<T> type, T component) {
        if (type != null && component != null) {
            components.put(type, component);
        }
    }

    /** The part of this view's click flow of the given class; null when the view holds none. */
    public <T> T getComponent(Class<T> type) {
        Object component = components.get(type);
        return type.isInstance(component) ? type.cast(component) : null;
    }

    /** Holds the part under its own class; a later part of the same class replaces it. */
    public void putComponent(Object component) {
        if (component != null) {
            components.put(component.getClass(), component);
        }
    }

    /**
     * One part of the view, as the click report (DisplayConfig) describes it: its level, offset,
     * size and time.
     */
    public static class Segment {
        public int level;
        public int offset;
        public int size;
        public long time;
    }
}
