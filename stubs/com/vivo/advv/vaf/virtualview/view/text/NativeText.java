/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/**
 * A text node drawn by a native TextView.
 */
public class NativeText extends NativeViewBase {
    /**
     * Text whose lines are laid out with a fixed line height.
     */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {
        private float lineHeight;

        /**
         * Replaces the text and the line height it is laid out with.
         */
        public void setContent(CharSequence text, float lineHeight) {
            clear();
            clearSpans();
            append(text);
            this.lineHeight = lineHeight;
        }

        public float getLineHeight() {
            return lineHeight;
        }
    }

    protected final TextView mNative;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new TextView(context.forViewConstruction());
        __mNative = mNative;
    }

    public void setText(CharSequence text) {
        mNative.setText(text);
    }
}
