/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.core;

import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;

/**
 * A native view that knows its virtual node and its click area.
 */
public interface IViewExt {
    void setViewBase(ViewBase viewBase);

    void setClickArea(int clickArea);

    int getArea();

    void setDynamicCondition(IDynamicCondition dynamicCondition);
}
