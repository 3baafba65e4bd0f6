package com.vivo.mobilead.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Texts made of two parts in two colors: the first in its color, then the second in its own.
 */
public final class TextHelper {

    private TextHelper() {
    }

    public static CharSequence buildColoredText(String first, String firstColor, String second, String secondColor) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        append(sb, first, firstColor);
        append(sb, second, secondColor);
        return sb;
    }

    public static CharSequence createSpannable(String first, String firstColor, String second, String secondColor) {
        return buildColoredText(first, firstColor, second, secondColor);
    }

    private static void append(SpannableStringBuilder sb, String text, String color) {
        if (text == null) return;
        int start = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(color)), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
