/*
 * Builds a centered horizontal row of three single-line text views (left, a center separator and
 * right) and offers setters that style all three together. The constructor builds the children
 * once through initViews, so the TextView fields are never null after construction. setTexts hides
 * each part passed as null and sizes the center at 9dp per character. setCenterOnly hides both
 * sides and lets the center wrap its own text. The two-argument constructor picks the starting
 * text color, and the one-argument form uses white.
 */
package com.qq.e.comm.plugin.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class InfoRowView extends LinearLayout {
    private TextView leftText;
    private TextView rightText;
    private TextView centerText;

    public InfoRowView(Context context) {
        this(context, Color.WHITE);
    }

    public InfoRowView(Context context, int colorNormal) {
        super(context);
        initViews(context, colorNormal);
    }

    private void initViews(Context context, int colorNormal) {
        LinearLayout.LayoutParams lp;

        this.setGravity(Gravity.CENTER);

        // left
        leftText = new TextView(context);
        leftText.setIncludeFontPadding(false);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The 5 here is raw pixels, not dp. It spaces the left text from the center, and the right
        // text mirrors it with a left margin.
        lp.setMargins(0, 0, 5, 0);
        leftText.setLayoutParams(lp);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        leftText.setTextColor(colorNormal);
        leftText.setSingleLine();
        // Long left text is cut with a trailing ellipsis instead of wrapping, so the row stays one
        // line high.
        leftText.setEllipsize(TextUtils.TruncateAt.END);

        // 中间的符号
        centerText = new TextView(context);
        centerText.setIncludeFontPadding(false);
        // The center starts 16dp wide. setTexts and setCenterOnly later replace this width.
        lp = new LinearLayout.LayoutParams(
                DensityUtil2.dp2px(context, 16),
                LayoutParams.WRAP_CONTENT);
        centerText.setLayoutParams(lp);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        centerText.setTextColor(colorNormal);
        centerText.setSingleLine();
        centerText.setGravity(Gravity.CENTER);

        // right
        rightText = new TextView(context);
        rightText.setIncludeFontPadding(false);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 0, 0, 0);
        rightText.setLayoutParams(lp);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightText.setTextColor(colorNormal);
        rightText.setSingleLine();
        rightText.setEllipsize(TextUtils.TruncateAt.END);

        // The order of the addView calls fixes the on-screen order: left, then center, then right.
        this.addView(leftText);
        this.addView(centerText);
        this.addView(rightText);
    }

    public TextView getLeftText() {
        return leftText;
    }

    public void setTextColor(int color) {
        this.leftText.setTextColor(color);
        this.centerText.setTextColor(color);
        this.rightText.setTextColor(color);
    }

    public void setTextSize(int unit, int size) {
        leftText.setTextSize(unit, size);
        centerText.setTextSize(unit, size);
        rightText.setTextSize(unit, size);
    }

    public void setCenterText(CharSequence text) {
        centerText.setText(text);
    }

    /**
     * Visibility is decided from the arguments as passed, before center is replaced below. A null
     * center therefore stays GONE even though it still gets a fallback text and width.
     */
    public void setTexts(CharSequence left, CharSequence center, CharSequence right) {
        leftText.setVisibility(left == null ? GONE : VISIBLE);
        centerText.setVisibility(center == null ? GONE : VISIBLE);
        rightText.setVisibility(right == null ? GONE : VISIBLE);

        leftText.setText(left);
        if (center == null) {
            // The fallback gives center a value, so center.length() below does not throw on null.
            center = decrypt_string.decrypt(new int[]{2790});
        }
        // The width grows at 9dp per character. For example, a 3-character center becomes
        // dp2px(27) pixels wide.
        int ideal_width = DensityUtil2.dp2px(getContext(), 9 * center.length());
        ViewGroup.LayoutParams layoutParams = centerText.getLayoutParams();
        layoutParams.width = ideal_width;
        centerText.setLayoutParams(layoutParams);
        centerText.setText(center);
        rightText.setText(right);
    }

    public void setCenterOnly(String desc) {
        leftText.setVisibility(GONE);
        rightText.setVisibility(GONE);
        centerText.setText(desc);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerText.getLayoutParams();
        // -2 is LayoutParams.WRAP_CONTENT, so the center sizes itself to its text and drops the
        // per-character width that setTexts applied.
        layoutParams.width = -2;
        centerText.setLayoutParams(layoutParams);
    }
}
