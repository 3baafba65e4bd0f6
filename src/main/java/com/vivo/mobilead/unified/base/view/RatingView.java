/*
 * Wraps a native rating widget as a virtual-view node. The constructor creates the widget and
 * resolves ids for five custom attribute names. The attribute setters collect item width, height,
 * divider, rating value and mode. Dimensions arrive in rp or dp units and are converted to pixels
 * when stored, then scaled and pushed to the widget by onParseValueFinished once parsing ends.
 */
package com.vivo.mobilead.unified.base.view;

import com.common.decrypt_string;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;

public class RatingView extends NativeViewBase {
    private NativeRatingView nativeRating;
    /**
     * Rating shown when no rating attribute is parsed.
     */
    private float rating = 4.0f;
    private int ratingHeight;
    private int ratingWidth;
    private int ratingDivider;
    /**
     * Mode passed to setRatingMode unless the mode attribute overrides it.
     */
    private int ratingMode = 1;

    private int widthId;
    private int heightId;
    private int dividerId;
    private int ratingId;
    private int ratingModeId;
    public RatingView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        nativeRating = new NativeRatingView(context.forViewConstruction());
        __mNative = nativeRating;
        nativeRating.setDynamicCondition(context.getDynamicCondition());
        nativeRating.setViewBase(this);

        StringLoader object = context.getStringLoader();
        widthId = object.getStringId(decrypt_string.decrypt(new int[]{495, 157, 142, 155, 134, 129, 136, 184, 134, 139, 155, 135}), false);
        heightId = object.getStringId(decrypt_string.decrypt(new int[]{26420, 70, 85, 64, 93, 90, 83, 124, 81, 93, 83, 92, 64}), false);
        dividerId = object.getStringId(decrypt_string.decrypt(new int[]{62673, 163, 176, 165, 184, 191, 182, 149, 184, 167, 184, 181, 180, 163}), false);
        ratingId = object.getStringId(decrypt_string.decrypt(new int[]{55216, 195, 213, 220, 213, 211, 196, 213, 212, 226, 209, 196, 217, 222, 215, 243, 223, 197, 222, 196}), false);
        ratingModeId = object.getStringId(decrypt_string.decrypt(new int[]{8348, 238, 253, 232, 245, 242, 251, 209, 243, 248, 249}), false);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        // All values are applied here, after every attribute setter has run, so later attribute
        // changes need another parse pass to reach the widget.
        nativeRating.setClickArea(mClickArea);
        nativeRating.setRatingWidth((int) (ratingWidth * scale));
        nativeRating.setRatingHeight((int) (ratingHeight * mScaleFactor));
        nativeRating.setRatingDivider((int) (ratingDivider * mScaleFactor));
        nativeRating.setRatingMode(ratingMode);
        nativeRating.setRating(rating);
    }

    public static class RatingViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new RatingView(c, cache);
        }
    }

    /**
     * String values are kept only when they are expressions, which go to mViewCache with code 1
     * for later binding; literal strings are reported as handled but dropped.
     */
    @Override
    protected boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == widthId) {
                if (Utils.isEL(value)) mViewCache.put(this, widthId, value, 1);
            } else if (key == heightId) {
                if (Utils.isEL(value)) mViewCache.put(this, heightId, value, 1);
            } else if (key == dividerId) {
                if (Utils.isEL(value)) mViewCache.put(this, dividerId, value, 1);
            } else if (key == ratingId) {
                if (Utils.isEL(value)) mViewCache.put(this, ratingId, value, 1);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * RP-unit dimensions are converted with rp2px; keys other than width, height and divider fall
     * through as unhandled.
     */
    @Override
    public boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == widthId) {
                ratingWidth = rp2px(value);
            } else if (key == heightId) {
                ratingHeight = rp2px(value);
            } else if (key == dividerId) {
                ratingDivider = rp2px(value);
            }else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * dp-unit integer dimensions are converted with Utils.dp2px.
     */
    @Override
    protected boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == widthId) {
                ratingWidth = Utils.dp2px(value);
            } else if (key == heightId) {
                ratingHeight = Utils.dp2px(value);
            } else if (key == dividerId) {
                ratingDivider = Utils.dp2px(value);
            }  else if (key == ratingModeId) {
                // the mode is stored but the attribute is still reported as unhandled
                ratingMode = value;
                ret = false;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Float dimensions also go through Utils.dp2px; the rating value itself is stored unconverted,
     * e.g. 3.5 reaches setRating as 3.5.
     */
    @Override
    protected boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (key == widthId) {
                ratingWidth = Utils.dp2px(value);
            } else if (key == heightId) {
                ratingHeight = Utils.dp2px(value);
            } else if (key == dividerId) {
                ratingDivider = Utils.dp2px(value);
            }  else if (key == ratingId) {
                rating = value;
            } else {
                ret = false;
            }
        }
        return ret;
    }

}
