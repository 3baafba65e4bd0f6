/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.event;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/**
 * An event raised by a node: the node, its context and where it was touched.
 */
public class EventData {
    public final VafContext context;
    public final ViewBase view;
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    private EventData(VafContext context, ViewBase view) {
        this.context = context;
        this.view = view;
    }

    public static EventData obtainData(VafContext context, ViewBase view) {
        return new EventData(context, view);
    }
}
