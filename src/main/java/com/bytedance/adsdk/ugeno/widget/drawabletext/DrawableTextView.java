/*
 * A text widget that places one compound drawable beside its text and can recolor its text and
 * background for a normal and an alternate state. applyAttribute only parses values into fields,
 * and initView later calls loadDrawable, which clears the compound drawables and fetches the image
 * either from a local resource or through the engine's image loader. Both paths end in
 * setDrawableAt, which picks the side of the text. The two state hooks run the base behaviour
 * first and then reapply the stored text color and background from the same fields.
 */
package com.bytedance.adsdk.ugeno.widget.drawabletext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.Engine;
import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.bytedance.adsdk.ugeno.util.ResourceIds;
import com.bytedance.adsdk.ugeno.util.StyleParser;
import com.bytedance.adsdk.ugeno.util.StyleParser.GradientInfo;
import com.bytedance.adsdk.ugeno.widget.text.BaseTextWidget;
import com.common.decrypt_string;

public class DrawableTextView extends BaseTextWidget {
    /**
     * setDrawableAt compares this with three names, and any other value, including an unmatched
     * attribute value, puts the drawable in the left slot.
     */
    private String drawablePosition = decrypt_string.decrypt(new int[]{38441, 91, 70, 94});
    private String imageUrl;
    private String textValue;
    private String extraValue;
    private int textColor;
    /**
     * Gradient applied by applyColorState when useGradient is set; fallbackColor is applied
     * otherwise.
     */
    private GradientInfo imageValue;
    private int fallbackColor;
    /**
     * Set only by the background attribute branch; while false, neither state hook touches the
     * background.
     */
    private boolean hasDrawable;
    /**
     * Stays false until a text-color attribute arrives, so the default 0 in textColor is never
     * applied as a color.
     */
    private boolean colorSet;

    public DrawableTextView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        // This runs on every initView, and each run clears the compound drawables before loading
        // again.
        loadDrawable();
    }

    @Override
    protected void applyColorState() {
        super.applyColorState();
        if (colorSet) {
            view.setTextColor(textColor);
        }
        if (hasDrawable) {
            // useGradient is shared with the base class and reflects whichever background
            // attribute was parsed last.
            if (useGradient) {
                applyGradient(imageValue);
            } else {
                setBackgroundColor(fallbackColor);
            }
        }
    }

    @Override
    protected void applyAltState() {
        super.applyAltState();
        // Both flags are needed: colorSet comes from this class, hasAltTextColor from the base
        // class.
        if (colorSet && hasAltTextColor) {
            view.setTextColor(altTextColor);
        }
        if (hasDrawable && hasAltBackground) {
            if (useGradient) {
                applyGradient(altGradient);
            } else {
                setBackgroundColor(altBackgroundColor);
            }
        }
    }

    /**
     * The intrinsic-bounds setter sizes the drawable from its own dimensions. The arguments are
     * ordered left, top, right, bottom, so the three matched names select right, top and bottom. A
     * null drawable returns early and leaves the slots as loadDrawable cleared them.
     */
    private void setDrawableAt(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (drawablePosition.equals(decrypt_string.decrypt(new int[]{1774, 156, 129, 153, 177, 156, 139, 152, 139, 156, 157, 139}))) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else if (drawablePosition.equals(decrypt_string.decrypt(new int[]{10608, 19, 31, 28, 5, 29, 30}))) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else if (drawablePosition.equals(decrypt_string.decrypt(new int[]{11410, 241, 253, 254, 231, 255, 252, 205, 224, 247, 228, 247, 224, 225, 247}))) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * A null or empty imageUrl returns before clearing, so any drawable already shown stays in
     * place.
     */
    private void loadDrawable() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // Clearing first stops an older drawable from staying visible while a remote load is still
        // pending.
        view.setCompoundDrawables(null, null, null, null);

        // URLs with this prefix name a bundled resource and are resolved synchronously; all others
        // go to the image loader.
        if (imageUrl.startsWith(decrypt_string.decrypt(new int[]{4944, 60, 63, 51, 49, 60, 106, 127, 127}))) {
            // Failures while resolving a local resource are ignored.
            try {
                // The prefix is replaced to form the resource name, which ResourceIds turns into
                // an id for BitmapUtil.
                String resName = imageUrl.replace(decrypt_string.decrypt(new int[]{4944, 60, 63, 51, 49, 60, 106, 127, 127}), decrypt_string.decrypt(new int[]{43692}));
                int resId = ResourceIds.getResId(context, resName);
                final Drawable drawable = BitmapUtil.getDrawable(context, resId);
                setDrawableAt(drawable);
            } catch (Throwable ignored) {
            }
        } else {
            // The callback may arrive off the main thread, so building the BitmapDrawable and
            // touching the view are posted to the main thread. A null bitmap is dropped without
            // changing the view.
            Engine.getInstance().getImageLoader().loadBitmap(model, imageUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap == null) {
                        return;
                    }
                    BitmapUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                            setDrawableAt(drawable);
                        }
                    });
                }
            });
        }

    }

    @Override
    public void applyAttribute(String attrName, String attrValue) {
        // The base class sees every attribute first, so shared names such as the alternate colors
        // are parsed there.
        super.applyAttribute(attrName, attrValue);
        // Setters only store values. They take effect on the next initView or state change.
        if (attrName.equals(decrypt_string.decrypt(new int[]{22415, 235, 230, 253, 234, 236, 251, 230, 224, 225}))) {
            drawablePosition = attrValue;
        } else if (attrName.equals(decrypt_string.decrypt(new int[]{26381, 100, 96, 108, 106, 104}))) {
            imageUrl = attrValue;
        } else if (attrName.equals(decrypt_string.decrypt(new int[]{45455, 231, 230, 232, 231, 227, 230, 232, 231, 251, 234, 235, 219, 234, 247, 251, 204, 224, 227, 224, 253}))
                || attrName.equals(decrypt_string.decrypt(new int[]{37960, 32, 33, 47, 32, 36, 33, 47, 32, 60, 28, 45, 48, 60, 11, 39, 36, 39, 58}))) {
            // Two attribute names feed the same text color and set colorSet.
            textColor = StyleParser.parseColor(attrValue);
            colorSet = true;
        } else if (attrName.equals(decrypt_string.decrypt(new int[]{37991, 15, 14, 0, 15, 11, 14, 0, 15, 19, 46, 10, 6, 0, 2}))) {
            textValue = attrValue;
        } else if (attrName.equals(decrypt_string.decrypt(new int[]{61329, 249, 248, 246, 249, 253, 248, 246, 249, 229, 211, 240, 242, 250, 246, 227, 254, 228, 255, 245, 216, 252, 240, 246, 244}))) {
            extraValue = attrValue;
        } else if (attrName.equals(decrypt_string.decrypt(new int[]{18842, 242, 243, 253, 242, 246, 243, 253, 242, 238, 216, 251, 249, 241, 253, 232, 245, 239, 244, 254, 217, 245, 246, 245, 232}))) {
            // A value with the gradient prefix is parsed into imageValue and turns useGradient on.
            // Any other value is parsed as a plain color into fallbackColor. Either way
            // hasDrawable becomes true.
            if (StyleParser.hasGradientPrefix(attrValue)) {
                useGradient = true;
                imageValue = StyleParser.parseGradient(attrValue);
            } else {
                fallbackColor = StyleParser.parseColor(attrValue);
                useGradient = false;
            }
            hasDrawable = true;
        }
    }

}
