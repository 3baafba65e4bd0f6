/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.view.line;

import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * A line node drawn by a plain native view filled with its colour.
 */
public class NativeLine extends NativeViewBase {
    public NativeLine(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        __mNative = new View(context.forViewConstruction());
    }

    public void setColor(int color) {
        __mNative.setBackgroundColor(color);
    }
}
