package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of the SDK's dialogs, built in code: a title, a content text and a button row. The
 * style decides which buttons there are: two for NORMAL, only the right one for SINGLE_BUTTON and
 * PROMPT; PROMPT also centres its content.
 */
public class DialogView extends LinearLayout {

    public enum DialogStyle {
        NORMAL, PROMPT, SINGLE_BUTTON
    }

    private static final int BACKGROUND = Color.WHITE;
    private static final int TEXT = Color.rgb(0x33, 0x33, 0x33);
    private static final int BUTTON = Color.rgb(0x45, 0x6F, 0xFF);

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogView(Context context) {
        this(context, DialogStyle.NORMAL);
    }

    public DialogView(Context context, DialogStyle style) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(20);
        setPadding(pad, pad, pad, dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(BACKGROUND);
        background.setCornerRadius(dp(12));
        setBackground(background);

        titleView = text(18, TEXT);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = text(15, TEXT);
        contentView.setPadding(0, dp(12), 0, dp(12));
        if (style == DialogStyle.PROMPT) {
            contentView.setGravity(Gravity.CENTER);
        }
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = text(16, TEXT);
        rightButton = text(16, BUTTON);
        for (TextView button : new TextView[]{leftButton, rightButton}) {
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, dp(12), 0, dp(12));
            buttons.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (style != DialogStyle.NORMAL) {
            leftButton.setVisibility(View.GONE);
        }
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private TextView text(float sizeSp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
