package com.qq.e.comm.dynamic;

import com.qq.e.comm.plugin.dynamic.TemplateLoader;

/** Starts the dynamic layout engine that the ad templates are drawn with. */
public class DynamicManager {
    private static final DynamicManager INSTANCE = new DynamicManager();

    private DynamicManager() {
    }

    public static DynamicManager getInstance() {
        return INSTANCE;
    }

    /** With preload, the engine and its components are made now rather than at the first ad. */
    public void init(boolean preload) {
        if (preload) {
            TemplateLoader.getInstance();
        }
    }
}
