/*
 * Builds a rounded, translucent pill that holds a fixed label and a seconds counter, fades it in
 * after a delay, and rewrites the counter when asked. The constructor builds the whole view tree
 * and keeps only the counter. show() runs the fade-in, and updateTime() later replaces the counter
 * text, rounding milliseconds to whole seconds as the constructor does.
 */
package com.qq.e.comm.plugin.splash.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.e.comm.plugin.reporting.PaddingResolver;

class CountdownView extends FrameLayout {
    /**
     * The only child kept after construction, because updateTime() rewrites its text while the
     * label stays fixed.
     */
    private final TextView timerText;

    CountdownView(Context context, PaddingResolver.Padding padding, int durationMs) {
        super(context);

        LinearLayout bg = new LinearLayout(getContext());

        // The vertical padding is also reused below as the gap between the label and the counter.
        int ap = SplashDimens.PADDING_VERTICAL;
        int p = SplashDimens.PADDING_HORIZONTAL;

        bg.setPadding(p, ap, p, ap);

        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF000000);
        background.setCornerRadius(50F);
        // Alpha 77 of 255 makes the black fill about 30 percent opaque.
        background.setAlpha(77);

        bg.setBackgroundDrawable(background);
        bg.setGravity(Gravity.CENTER);

        TextView tv = new TextView(getContext());
        tv.setText(com.common.decrypt_string.decrypt(new int[]{38484, 72615, 72083}));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tv.setTextColor(0xFFFFFFFF);
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        bg.addView(tv, lp);


        timerText = new TextView(getContext());
        // Rounds to the nearest second, so 4600 ms shows 5 and 4400 ms shows 4.
        timerText.setText(String.format(com.common.decrypt_string.decrypt(new int[]{9464, 221, 156}), Math.round(durationMs / 1000F)));
        timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        timerText.setTextColor(0xFFFFFFFF);
        timerText.setIncludeFontPadding(false);
        timerText.setGravity(Gravity.CENTER);

        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ap;

        bg.addView(timerText, lp);


        setId(2);

        setPadding(padding.left,
                   padding.top,
                   padding.right,
                   padding.bottom);

        addView(bg);
    }

    void show() {
        AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

        // Hidden first so that nothing shows during the 1000 ms start delay.
        setVisibility(GONE);

        ObjectAnimator a = ObjectAnimator.ofFloat(this, View.ALPHA, 0, 1);
        a.setDuration(500);
        a.setInterpolator(interpolator);
        a.setStartDelay(1000);
        a.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view becomes visible only when the fade begins, with alpha forced to 0 so
                // the first frame does not flash at full opacity.
                setVisibility(VISIBLE);
                setAlpha(0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        a.start();

    }

    /**
     * The value is divided by 1000 and rounded, so 2499 shows 2 and 2500 shows 3.
     */
    void updateTime(long secondsLeft) {
        timerText.setText(String.format(com.common.decrypt_string.decrypt(new int[]{4470, 83, 18}), Math.round(secondsLeft / 1000F)));
    }
}
