/*
 * Wraps a native line view as a virtual-view node whose colour and scale can be changed at
 * runtime. The colour starts from a fixed parsed string, can be replaced by one integer attribute
 * that applies it immediately, and is applied again in onParseValueFinished. setFraction forwards
 * a scale straight to the native view.
 */
package com.vivo.mobilead.unified.base.view;

import android.graphics.Color;

import com.common.decrypt_string;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class TintView extends NativeViewBase {
    private LineView nativeView;
    /**
     * Parsed with Color.parseColor once per instance; reapplied after parsing so the widget always
     * ends with this colour.
     */
    private int defaultColor = Color.parseColor(decrypt_string.decrypt(new int[]{60989, 30, 9, 8, 11, 123, 123, 123}));

    public TintView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        nativeView = new LineView(context.forViewConstruction());
        __mNative = nativeView;
        nativeView.setDynamicCondition(context.getDynamicCondition());
        nativeView.setViewBase(this);
    }

    public void setFraction(float fraction) {
        nativeView.setScale(fraction);
    }

    public static class TintViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new TintView(c, cache);
        }
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        nativeView.setClickArea(mClickArea);
        nativeView.setLineColor(defaultColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            // Stored as well as applied, so the later onParseValueFinished does not revert to the
            // initial colour.
            if (94842723 == key) {
                defaultColor = value;
                nativeView.setLineColor(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }
}
