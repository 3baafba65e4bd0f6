package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The splash ad's click bar: a wide rounded button with the ad's call to action that takes the
 * ad's click. The splash drops its clicks once the ad has closed.
 */
public class SplashClickBarBtn extends TextView {

    public SplashClickBarBtn(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(18);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC1F6FEB);
        background.setCornerRadius(100f);
        setBackground(background);
        setClickable(true);
    }
}
