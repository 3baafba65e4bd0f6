/*
 * Image node that switches between two images, taken from a pair of bitmaps set through setBitmaps
 * or a pair of drawable resource ids. Two string attributes, resolved to ids in the constructor,
 * record two URLs that callers read back through the getters. showFirstState and showSecondState
 * prefer the bitmap pair, fall back to the drawable pair, and size the view from the chosen image.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.common.decrypt_string;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

public class ToggleImageView extends NativeImage {
    private String urlOne, urlTwo;
    /**
     * Index 0 holds the first state and index 1 the second; setBitmaps only accepts arrays of
     * exactly two.
     */
    private Bitmap[] bitmaps;

    private int urlOneId;
    private int urlTwoId;

    public ToggleImageView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        StringLoader object = context.getStringLoader();
        urlOneId = object.getStringId(decrypt_string.decrypt(new int[]{14624, 83, 84, 65, 84, 69, 17, 115, 82, 67}), false);
        urlTwoId = object.getStringId(decrypt_string.decrypt(new int[]{45104, 67, 68, 81, 68, 85, 2, 99, 66, 83}), false);
    }

    private int[] drawableIds;

    public static class ToggleImageViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new ToggleImageView(c, cache);
        }
    }

    public String getUrlOne() {
        return urlOne;
    }

    public String getUrlTwo() {
        return urlTwo;
    }

    public void showFirstState() {
        // Bitmaps take precedence; the auto width and height are taken from the bitmap before it
        // is shown.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
            return;
        }
        // The resource at index 0 is used only if the Android context, its resources and the
        // drawable are all non-null; otherwise the current image stays.
        if (drawableIds != null && drawableIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[0]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                        return;
                    }
                }
            }
        }
    }

    public void showSecondState() {
        // Same steps as showFirstState, using index 1.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
            return;
        }
        if (drawableIds != null && drawableIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[1]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Plain string values for the two URL keys are stored as given; any other key is reported as
     * unhandled.
     */
    @Override
    protected boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == urlOneId) {
                urlOne = value;
            } else if (key == urlTwoId) {
                urlTwo = value;
            } else {
                ret = false;
            }

        }
        return ret;

    }

    public void setBitmaps(Bitmap[] bitmaps) {
        // Any other array, including null, is ignored and the previous pair is kept.
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }
}
