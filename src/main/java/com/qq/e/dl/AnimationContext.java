/*
 * Holds the objects that one layout run shares: the Android context, the loader, parser, renderer
 * and processor, an ad type, report parameters, a tag, a mode and a state integer. Collaborators
 * are attached through setters after construction and read back through getters. Nothing here
 * checks that they were set, so each getter returns null until its setter has run. The constructor
 * refreshes ScreenUtil's metrics from the given context.
 */
package com.qq.e.dl;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.dl.image.ScreenUtil;

public class AnimationContext {
    private AdType config;
    private ReportParams colorCache;
    private final Context context;
    private int state;
    /**
     * Starts as a decoded default value and is replaced only through setTag.
     */
    private String tag = decrypt_string.decrypt(new int[]{3789});
    private LayoutLoader loader;
    private ViewParser viewParser;
    private int mode;
    private ViewRenderer viewRenderer;
    private ViewProcessor processor;

    public AnimationContext(Context context) {
        this.context = context;
        ScreenUtil.updateMetrics(context);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setConfig(AdType adType) {
        config = adType;
    }

    public void setColorCache(ReportParams reportParams) {
        colorCache = reportParams;
    }

    public void setLoader(LayoutLoader layoutLoader) {
        loader = layoutLoader;
    }

    public void setViewRenderer(ViewRenderer viewRenderer) {
        this.viewRenderer = viewRenderer;
    }

    public void setViewParser(ViewParser viewParser) {
        this.viewParser = viewParser;
    }

    public void setProcessor(ViewProcessor viewProcessor) {
        processor = viewProcessor;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public AdType getConfig() {
        return config;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public ReportParams getColorCache() {
        return colorCache;
    }

    public Context getContext() {
        return context;
    }

    public String getTag() {
        return tag;
    }

    public LayoutLoader getLoader() {
        return loader;
    }

    public ViewParser getViewParser() {
        return viewParser;
    }

    public ViewRenderer getViewRenderer() {
        return viewRenderer;
    }

    public int getMode() {
        return mode;
    }

    public ViewProcessor getProcessor() {
        return processor;
    }

    public boolean isActive() {
        // State 1 or 2 counts as active; 0, the initial value, and any other number do not.
        int i = state;
        return i == 2 || i == 1;
    }
}
