package com.vivo.mobilead.unified.base.gesture.view;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

/**
 * The image component node of a dynamic style (node id 8001): an image drawn natively.
 */
public class ImageComponentView extends NativeImage {
    public ImageComponentView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
    }

    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new ImageComponentView(context, viewCache);
        }
    }
}
