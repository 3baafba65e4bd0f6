/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.framework;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.io.File;

/**
 * Holds the node builders that custom node ids map to, and the screen sizes that design units
 * scale between.
 */
public class ViewManager {
    private final VafContext vafContext;
    private final ViewFactory viewFactory = new ViewFactory();
    private int screenWidth;
    private int uedScreen;

    ViewManager(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public void init(Context context, int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setUedScreen(int uedScreen) {
        this.uedScreen = uedScreen;
    }

    public ViewFactory getViewFactory() {
        return viewFactory;
    }

    /**
     * Design units to pixels: the value times this screen's width over the design width.
     */
    public int rp2px(double value) {
        if (screenWidth <= 0 || uedScreen <= 0) {
            return (int) value;
        }
        return (int) (value * screenWidth / uedScreen);
    }

    /**
     * Checks the template file; this stand-in reads no template from it, so it returns the number
     * of templates loaded: 0, or -1 when the file is missing.
     */
    public int loadBinFileSync(String path) {
        return path != null && new File(path).isFile() ? 0 : -1;
    }

    public class ViewFactory {
        private final SparseArray<ViewBase.IBuilder> builders = new SparseArray<>();

        public boolean registerBuilder(int id, ViewBase.IBuilder builder) {
            if (builder == null || builders.get(id) != null) {
                return false;
            }
            builders.put(id, builder);
            return true;
        }

        /**
         * A new node of a registered id, or null for an unknown one.
         */
        public ViewBase newView(int id) {
            ViewBase.IBuilder builder = builders.get(id);
            return builder == null ? null : builder.build(vafContext, new com.vivo.advv.vaf.virtualview.core.ViewCache());
        }
    }
}
