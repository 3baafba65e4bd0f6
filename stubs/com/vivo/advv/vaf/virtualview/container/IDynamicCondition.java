/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.container;

/**
 * Maps a view's click area to the area reported for it.
 */
public interface IDynamicCondition {
    int getMappingArea(int clickArea);
}
