/*
 * Shows a horizontal card with an app icon, a hint of up to two lines with a countdown, and a
 * cancel button, and runs a seconds countdown that reports its end through a listener. The layout
 * is built once in the constructor. The timer is only created on the first pre-draw after the view
 * is attached, and each tick rewrites the hint with the rounded remaining seconds. Host code
 * pauses and resumes through setRunning, receives cancel taps and the finish event through the two
 * listener setters, and calls release to cancel the timer.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.ad.privacy.RoundImageView2;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.CountDownTimer2;
import com.vivo.mobilead.util.DensityUtils;

public class CountdownView extends FrameLayout {

    public interface CountdownFinishListener {
        void onCountdownFinish();
    }

    public interface CancelClickListener {
        void onCancelClick();
    }

    private final String imageUrl;
    private final String appName;
    private final int countdownSeconds;
    private TextView countdownHintView;
    private CancelClickListener cancelClickListener;
    private CountdownFinishListener countdownFinishListener;
    private CountDownTimer2 countdownTimer;
    /**
     * Holds the last state requested through setRunning, so repeated calls with the same value are
     * ignored. It starts as true because the countdown starts running on first draw.
     */
    private boolean running = true;
    /**
     * One-shot listener: it unregisters itself before starting the countdown, so the countdown
     * starts once per attach rather than on every frame. Returning true lets the current frame
     * draw.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener =
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    getViewTreeObserver().removeOnPreDrawListener(this);
                    startCountdown();
                    return true;
                }
            };

    public CountdownView(Context context, String imageUrl, String appName, int countdownSeconds) {
        super(context);
        this.imageUrl = imageUrl;
        this.appName = appName;
        // Zero or negative durations fall back to five seconds, so 0 and -3 both give a 5 second
        // countdown.
        this.countdownSeconds = countdownSeconds <= 0 ? 5 : countdownSeconds;
        initViews(context);
    }

    /**
     * Formats the remaining seconds into the hint and colours it in two parts. It does nothing if
     * called before the hint view exists.
     */
    private void setCountdownTimeHint(int remainingSeconds) {
        if (countdownHintView != null) {
            String prefix = decrypt_string.decrypt(new int[]{61675, 206, 143, 152, 107749, 114385, 102467, 94465,
                    107075, 103096, 110571});
            String spanContent = TextUtils.isEmpty(appName)
                    ? decrypt_string.decrypt(new int[]{37359, 117270, 118651, 67994, 67213})
                    : decrypt_string.decrypt(new int[]{42432, 202, 226}) + appName
                    + decrypt_string.decrypt(new int[]{64654, 172});
            // The app name is concatenated into the string before String.format substitutes the
            // seconds.
            SpannableStringBuilder spannable = new SpannableStringBuilder(String.format(prefix + spanContent, remainingSeconds));
            // The first colour span covers as many characters as the seconds value has digits,
            // plus one: for 5 seconds it spans characters 0 to 2, for 10 seconds 0 to 3. The
            // second span colours everything after that.
            int numberEndIndex = String.valueOf(remainingSeconds).length() + 1;
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{3795, 240, 149,
                    231, 231, 224, 225, 228}))), 0, numberEndIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{35456, 163, 182,
                    182, 182, 182, 182, 182}))), numberEndIndex, spannable.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countdownHintView.setText(spannable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the one-shot listener on every attach, so a view that is detached and attached
        // again calls startCountdown at its next draw.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener in case the view was detached before its first draw, so a leftover
        // listener does not start the timer later.
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    public void setOnCancelClickListener(CancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setOnCountdownFinishListener(CountdownFinishListener listener) {
        this.countdownFinishListener = listener;
    }

    /**
     * Forwards resume and pause to the timer. While the timer does not exist yet (before the first
     * draw, or after release), the call has no effect.
     */
    private void updateTimerState(boolean isRunning) {
        if (isRunning) {
            if (countdownTimer != null) {
                countdownTimer.start();
            }
        } else {
            if (countdownTimer != null) {
                countdownTimer.pause();
            }
        }
    }

    private void initViews(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        // 根布局
        LinearLayout root = new LinearLayout(context);
        root.setElevation(DensityUtils.dip2px(context, 8f));
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        String themeColor = decrypt_string.decrypt(new int[]{58743, 84, 49, 49, 49, 49, 49, 49});
        // The same colour string is reused as the cancel button's text colour.
        root.setBackground(DrawableFactory.createRoundedDrawable(
                context,
                16f,
                themeColor));
        // The card fills the parent's width minus 16dp margins on each side and has a 16dp bottom
        // margin. No top margin is set.
        LayoutParams rootParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        int baseMargin = DensityUtils.dip2px(context, 16f);
        rootParams.leftMargin = baseMargin;
        rootParams.rightMargin = baseMargin;
        rootParams.bottomMargin = baseMargin;
        root.setLayoutParams(rootParams);

        int padding = DensityUtils.dip2px(context, 15f);
        root.setPadding(padding, padding, padding, padding);
        addView(root);

        // 图标
        ImageView iconImageView = new RoundImageView2(context, DensityUtils.dip2px(context, 6 * 2f));
        int iconSize = DensityUtils.dip2px(context, 46f);
        iconImageView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        // The icon is only looked up in the disk cache. When no bitmap is cached for imageUrl, a
        // drawable loaded through BitmapUtils is shown instead, and nothing is fetched here.
        Bitmap iconBmp = DiskCacheManager.getInstance().getBitmap(imageUrl);
        if (iconBmp != null) {
            iconImageView.setImageBitmap(iconBmp);
        } else {
            Drawable defaultDrawable = BitmapUtils.getDrawable(context,
                    decrypt_string.decrypt(new int[]{14098, 100, 123, 100, 125, 77, 127, 125, 118, 103, 126, 119, 77,
                    123, 113, 125, 124, 77, 118, 119, 116, 115, 103, 126, 102, 60, 98, 124, 117}));
            iconImageView.setImageDrawable(defaultDrawable);
        }
        root.addView(iconImageView);

        // 中间部分容器
        LinearLayout centerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams centerParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        );
        // Weight 1 lets the text column take the width that the icon and cancel button leave, so
        // the button keeps its natural size.
        centerParams.weight = 1;
        centerParams.rightMargin = centerParams.leftMargin = DensityUtils.dip2px(context, 11f);
        centerLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(centerLayout, centerParams);

        // 倒计时文字
        countdownHintView = new TextView(context);
        countdownHintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        countdownHintView.setIncludeFontPadding(false);
        countdownHintView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4f));
        // Long hints are capped at two lines and truncated with an ellipsis.
        countdownHintView.setMaxLines(2);
        countdownHintView.setEllipsize(TextUtils.TruncateAt.END);
        centerLayout.addView(countdownHintView);
        // Shows the full duration right away, so the hint is not empty before the timer's first
        // tick.
        setCountdownTimeHint(countdownSeconds);


        // 取消按钮
        TextView cancelButton = new TextView(context);
        int btnVerticalPadding = DensityUtils.dip2px(context, 6.5f);
        int btnHorizontalPadding = DensityUtils.dip2px(context, 14f);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        cancelButton.setTextColor(Color.parseColor(themeColor));
        cancelButton.setIncludeFontPadding(false);
        cancelButton.setText(decrypt_string.decrypt(new int[]{48949, 126179, 119485}));
        cancelButton.setPadding(btnHorizontalPadding, btnVerticalPadding, btnHorizontalPadding, btnVerticalPadding);
        cancelButton.setBackground(DrawableFactory.createRoundedDrawable(
                context,
                13f,
                decrypt_string.decrypt(new int[]{53645, 174, 184, 206, 181, 188, 203, 203})));
        // Taps are ignored when no cancel listener is set, and the click does not stop the timer
        // itself.
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick();
                }
            }
        });
        root.addView(cancelButton);

    }

    private void startCountdown() {
        // The timer is created lazily and then kept, so a later call after re-attaching calls
        // start on the same instance instead of building a new one.
        if (countdownTimer == null) {
            countdownTimer = new CountDownTimer2(
                    countdownSeconds * 1000L,
                    1000L,
                    new CountDownTimer2.CountDownTickListener() {
                        @Override
                        public void onTick(long remaining) {
                            // +500ms 实现四舍五入: 4500ms -> 5s, 3500ms -> 4s
                            int remainingSeconds = (int) ((remaining + 500) / 1000);
                            setCountdownTimeHint(remainingSeconds);
                        }

                        @Override
                        public void onFinish() {
                            // The finish event goes only to a listener that is set at that moment.
                            // Without one, the countdown ends silently.
                            if (countdownFinishListener != null) {
                                countdownFinishListener.onCountdownFinish();
                            }
                        }
                    }
            );
        }
        countdownTimer.start();
    }

    /**
     * Only a change of state reaches the timer. For example, two setRunning(false) calls pause it
     * only once.
     */
    public void setRunning(boolean running) {
        if (running != this.running) {
            this.running = running;
            updateTimerState(running);
        }
    }

    /**
     * Cancelling and clearing the timer means that a draw after a later re-attach builds a fresh
     * timer for the full duration. Until then, setRunning has no effect.
     */
    public void release() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

}
