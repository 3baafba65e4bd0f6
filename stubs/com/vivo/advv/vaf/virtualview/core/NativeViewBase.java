/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.framework.VafContext;

/**
 * A node drawn by a native Android view, which the subclass creates and keeps in __mNative.
 */
public abstract class NativeViewBase extends ViewBase {
    public NativeViewBase(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }
}
