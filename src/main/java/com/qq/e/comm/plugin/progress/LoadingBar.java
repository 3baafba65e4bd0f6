package com.qq.e.comm.plugin.progress;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The bar over a landing page: a back control on the left, hidden until there is somewhere to go
 * back to, the page's title in the middle and a close control on the right.
 */
public class LoadingBar extends FrameLayout {
    private final TextView left;
    private final TextView title;
    private final TextView right;

    public LoadingBar(Context context) {
        super(context);
        left = control(context, "\u2190", Gravity.START | Gravity.CENTER_VERTICAL);
        left.setVisibility(INVISIBLE);
        right = control(context, "\u2715", Gravity.END | Gravity.CENTER_VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(17);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        int side = (int) (56 * getResources().getDisplayMetrics().density);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = side;
        titleParams.rightMargin = side;
        addView(title, titleParams);
    }

    private TextView control(Context context, String label, int gravity) {
        TextView control = new TextView(context);
        control.setText(label);
        control.setTextColor(Color.DKGRAY);
        control.setTextSize(20);
        control.setGravity(Gravity.CENTER);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        control.setPadding(pad, 0, pad, 0);
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return control;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }

    /** Shows the back control, once the page has history. */
    public void showLeftIcon() {
        left.setVisibility(VISIBLE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
