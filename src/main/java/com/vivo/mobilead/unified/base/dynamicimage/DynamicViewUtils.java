/*
 * Static layout helpers for dynamic ad views: parsing a four-value bounds string into a Bounds
 * with a unit, converting sizes through the virtual-view context, giving per-type base sizes,
 * computing a width scale, and finding native views by name. Most methods fall back to null, the
 * input value or 1.0 when their inputs are missing.
 */
package com.vivo.mobilead.unified.base.dynamicimage;

import android.content.Context;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.Bounds;
import com.vivo.advv.TextUtils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.util.VVLog;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TimeUtils;

public final class DynamicViewUtils {
    /**
     * Accepts the trimmed text only when it begins and ends with the expected markers and splits
     * into exactly four parts, taken in order as left, top, right and bottom. A part may carry one
     * of two suffixes, which is stripped before Float.parseFloat; a part with neither gets a
     * default unit. unit changes only while it is empty, so the first part that fills it sets the
     * unit for the whole box, even if later parts use a different suffix. Any other shape is
     * logged and returns null.
     */
    public static Bounds parseBounds(VafContext vafContext, String bounds) {
        if (bounds != null) {
            String bounds2 = bounds.trim();
            String TAG = decrypt_string.decrypt(new int[]{33443, 231, 218, 205, 194, 206, 202, 192, 240, 215, 218, 207, 198, 246, 215, 202, 207});
            if (bounds2.startsWith(decrypt_string.decrypt(new int[]{17331, 232})) && bounds2.endsWith(decrypt_string.decrypt(new int[]{2212, 249}))) {
                String[] values = bounds2.substring(1, bounds2.length() - 1).split(decrypt_string.decrypt(new int[]{17378, 206}));
                if (values.length != 4) {
                    VVLog.e(TAG, decrypt_string.decrypt(new int[]{19782, 42, 35, 40, 33, 50, 46, 102, 47, 40, 48, 39, 42, 47, 34, 39, 50, 35, 124}) + values.length);
                    return null;
                }
                float[] floats = new float[values.length];
                String unit = decrypt_string.decrypt(new int[]{7103});
                String firstSuffix = decrypt_string.decrypt(new int[]{38978, 50, 58});
                String secondSuffix = decrypt_string.decrypt(new int[]{61017, 43, 41});
                // Declared outside the loop so that the index where parsing stopped is still
                // available after the catch.
                int i = 0;
                try {
                    for (; i < values.length; i++) {
                        if (values[i].endsWith(firstSuffix)) {
                            floats[i] = Float.parseFloat(values[i].substring(0, values[i].length() - firstSuffix.length()));
                            if (TextUtils.isEmpty(unit)) {
                                unit = firstSuffix;
                            }
                        } else if (values[i].endsWith(secondSuffix)) {
                            floats[i] = Float.parseFloat(values[i].substring(0, values[i].length() - secondSuffix.length()));
                            if (TextUtils.isEmpty(unit)) {
                                unit = secondSuffix;
                            }
                        } else {
                            floats[i] = Float.parseFloat(values[i]);
                            if (TextUtils.isEmpty(unit)) {
                                unit = decrypt_string.decrypt(new int[]{25732, 224, 244});
                            }
                        }
                    }
                } catch (Exception e) {
                    // a value that can't be parsed stops the loop early, so the bounds are rejected below
                }
                if (i != values.length) {
                    return null;
                }
                Bounds box = new Bounds();
                box.setLeft(floats[0]);
                box.setTop(floats[1]);
                box.setRight(floats[2]);
                box.setBottom(floats[3]);
                box.setUnit(unit);
                return box;
            }
            VVLog.e(TAG, decrypt_string.decrypt(new int[]{5685, 91, 90, 21, 88, 84, 65, 86, 93, 21, 110, 104}));
            return null;
        }
        return null;
    }

    /**
     * Without a context or a view manager, the value is truncated to int with no conversion, so
     * 12.7 gives 12; otherwise rp2px decides the result.
     */
    public static int dpToPx(VafContext vafContext, double dpValue) {
        if (vafContext == null) {
            return (int) dpValue;
        }
        ViewManager viewManager = vafContext.getViewManager();
        if (viewManager != null) {
            return viewManager.rp2px(dpValue);
        }
        return (int) dpValue;
    }

    /**
     * Each call returns a new two-element array, so callers may change it; calcScale uses the
     * first element as a minimum width. Any unlisted type gets the same pair as types 5 and 6.
     */
    public static int[] getSizeForType(int type) {
        switch (type) {
            case 1:
                return new int[]{240, 173};
            case 2:
                return new int[]{240, 125};
            case 3:
                return new int[]{240, 100};
            case 4:
                return new int[]{240, 100};
            case 5:
                return new int[]{240, 210};
            case 6:
                return new int[]{240, 210};
            case 7:
                return new int[]{131, 292};
            default:
                return new int[]{240, 210};
        }
    }

    /**
     * The result is a chosen width divided by the screen width, both in dp. An express width that
     * fits within the window becomes the chosen width, raised to the type's minimum; a wider one
     * leaves the window width in place. The express width counts as 360 when it is -1. E.g. a 400
     * dp window and screen with width -1 gives 360/400 = 0.9; a width of 200 with type 1 is raised
     * to 240, giving 0.6; a width of 500 keeps 400, giving 1.0.
     */
    public static float calcScale(AdParams adParams, Context appContext, int type) {
        int expressWidth;
        if (adParams != null && appContext != null) {
            int windowWidth = DensityUtils.px2dip(appContext, TimeUtils.getWindowWidth(appContext));
            // A zero window width returns a scale of 1.0 before any other work.
            if (windowWidth == 0) {
                return 1.0f;
            }
            int[] testBound = getSizeForType(type);
            if (adParams == null || adParams.getNativeExpressWidth() == -1) {
                expressWidth = 360;
            } else {
                expressWidth = adParams.getNativeExpressWidth();
            }
            if (expressWidth <= windowWidth) {
                windowWidth = expressWidth < testBound[0] ? testBound[0] : expressWidth;
            }
            int width = DensityUtils.px2dip(appContext, TimeUtils.getScreenWidth(appContext));
            // Keeps the divisor positive; a width of zero or less falls back to 360.
            if (width <= 0) {
                width = 360;
            }
            return (windowWidth * 1.0f) / width;
        }
        return 1.0f;
    }

    /**
     * Looks up the virtual view by name and returns its native View. It returns null when the root
     * is null, the id is empty or no view matches.
     */
    public static View findView(ViewBase viewBase, String id) {
        if (viewBase == null || TextUtils.isEmpty(id)) {
            return null;
        }
        ViewBase target = viewBase.findViewBaseByName(id);
        if (target == null) {
            return null;
        }
        return target.getNativeView();
    }
}
