/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * An image node drawn by a native ImageView.
 */
public class NativeImage extends ImageBase {
    protected final ImageView mNative;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new ImageView(context.forViewConstruction());
        __mNative = mNative;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        mNative.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        mNative.setImageDrawable(drawable);
        if (refresh) {
            mNative.requestLayout();
        }
    }
}
