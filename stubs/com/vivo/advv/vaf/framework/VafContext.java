/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.framework;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.Helper.ImageLoader;
import com.vivo.advv.vaf.virtualview.container.IDynamicCondition;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

/**
 * What the nodes of one template tree share: the Android context, the view manager, the string
 * ids, the image loader and the click-area mapping.
 */
public class VafContext {
    private final Context context;
    private final StringLoader stringLoader = new StringLoader();
    private final ViewManager viewManager = new ViewManager(this);
    private final ContainerService containerService = new ContainerService();
    private IDynamicCondition dynamicCondition;
    private ImageLoader.DefaultImageLoaderAdapter imageLoaderAdapter;

    public VafContext(Context context) {
        this.context = context;
    }

    public Context forViewConstruction() {
        return context;
    }

    public Context getContext() {
        return context;
    }

    public StringLoader getStringLoader() {
        return stringLoader;
    }

    public ViewManager getViewManager() {
        return viewManager;
    }

    public ContainerService getContainerService() {
        return containerService;
    }

    public IDynamicCondition getDynamicCondition() {
        return dynamicCondition;
    }

    public void setDynamicCondition(IDynamicCondition dynamicCondition) {
        this.dynamicCondition = dynamicCondition;
    }

    public ImageLoader.DefaultImageLoaderAdapter getImageLoaderAdapter() {
        return imageLoaderAdapter;
    }

    public void setImageLoaderAdapter(ImageLoader.DefaultImageLoaderAdapter imageLoaderAdapter) {
        this.imageLoaderAdapter = imageLoaderAdapter;
    }

    /**
     * Builds the views of loaded templates by name. Without a template engine no template is
     * ever loaded, so every lookup finds nothing.
     */
    public class ContainerService {
        public View getContainer(String name, boolean create, float scale) {
            return null;
        }
    }
}
