/*
 * Shows a popup card anchored to the bottom of the screen, with an icon, a title, a countdown line
 * and an action button, and opens the target through PackageUtil2.openTarget when a per-second
 * countdown runs out. ActivationPopup owns the PopupWindow and a SafeRunnable that is ticked
 * through TaskExecutor. The nested PopupContentView builds the card and watches its own
 * visibility. Visibility changes reach the outer class through PopupCallback: becoming visible
 * reposts the tick, and being hidden cancels it and sends an activation report. show2 casts the
 * stored context to Activity, shows the window and posts the first tick; tapping the action button
 * cancels the countdown, reports and dismisses.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.ad.model.AdData;
import com.vivo.ad.privacy.RoundImageView2;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.util.ActivityUtil;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageUtil2;
import com.vivo.mobilead.util.PopupWindowUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

public class ActivationPopup {

    private Context context;
    private PopupWindow popupWindow;
    private PopupContentView contentView;
    /**
     * Seconds left before the target opens: 5 unless the constructor receives a positive value.
     * The tick and the show callback share it, and the callback only reposts while it is above
     * zero.
     */
    private int countdown = 5;
    // Ticks once per second; when the countdown runs out the target is opened and the popup closes.
    private SafeRunnable countdownTask = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // Worked example: with countdown 3, show2 posts the first tick. The ticks at about 1 s
            // and 2 s display 2 and 1, and the tick at 3 s reaches 0, opens the target and
            // dismisses.
            countdown--;
            if (countdown <= 0) {
                // Pending callbacks are removed first so that no queued copy of the tick runs
                // after the target has been opened.
                TaskExecutor.removeCallbacks(countdownTask);
                PackageUtil2.openTarget
                (
                        targetUrl,
                        adData,
                        promoteReport
                );
                dismiss();
            } else {
                contentView.updateCountdown(countdown);
                TaskExecutor.postDelayed(countdownTask, 1000);
            }

        }
    };
    /**
     * targetUrl, adData and promoteReport are only passed on to openTarget and to the activation
     * report.
     */
    private String targetUrl;
    private AdData adData;
    private boolean promoteReport = false;

    /**
     * Builds the window and the content view up front; nothing appears until show2. A countdown of
     * zero or less keeps the default of 5, and PopupContentView uses the same fallback for the
     * first number it displays.
     */
    public ActivationPopup(Context context, String adName, String title, String targetUrl, int countdown,
                           final AdData adData, boolean promoteReport) {
        this.context = context;
        this.targetUrl = targetUrl;
        this.promoteReport = promoteReport;
        this.adData = adData;
        if (countdown > 0) {
            this.countdown = countdown;
        }
        popupWindow = new PopupWindow(context);

        // The transparent background lets the card's own rounded background and margins show
        // through the window.
        GradientDrawable transparentBackground = new GradientDrawable();
        transparentBackground.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(transparentBackground);
        // In portrait the window spans the full width; otherwise its width is set to the value
        // DensityUtils.getScreenHeight returns.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(context));
        }
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        contentView = new PopupContentView(context, adName, title, countdown);
        popupWindow.setContentView(contentView);
        contentView.setCallback(new PopupCallback() {
            @Override
            public void show() {
                // Called when the content becomes visible to the user again; the tick is reposted
                // only if time remains.
                if (ActivationPopup.this.countdown > 0) {
                    TaskExecutor.postDelayed(countdownTask, 1000);
                }
            }

            @Override
            public void onActivate() {
                // Called when the content stops being visible: the countdown stops and activation
                // is reported with code 2, the same call the button click makes.
                TaskExecutor.removeCallbacks(countdownTask);
                ReportUtil.reportPromoteActivation(adData, promoteReport, 2);
            }
        });
        contentView.setActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TaskExecutor.removeCallbacks(countdownTask);
                ReportUtil.reportPromoteActivation(adData, promoteReport, 2);
                // The callback is cleared before dismissing, so the visibility change caused by
                // dismissal cannot call onActivate and send a second report.
                contentView.setCallback(null);
                dismiss();
            }
        });
    }

    /**
     * The dismiss is skipped when ActivityUtil says the context's activity is no longer alive.
     */
    public void dismiss() {
        if (popupWindow != null && ActivityUtil.isActivityAlive(context)) {
            popupWindow.dismiss();
        }
    }

    /**
     * Acts only when the window is not already showing and the activity is alive; the first tick
     * is queued one second after the window appears.
     */
    public void show2() {
        if (popupWindow != null && !popupWindow.isShowing() && ActivityUtil.isActivityAlive(context)) {
            PopupWindowUtils.showAtLocation((Activity) context, popupWindow, null, Gravity.BOTTOM, 0, 0);
            TaskExecutor.postDelayed(countdownTask, 1000);
        }
    }

    /**
     * Card view placed in the popup. The flags shownOnScreen and windowVisible together decide
     * isVisibleToUser, and a change in either one is forwarded to the PopupCallback.
     */
    private static class PopupContentView extends FrameLayout {

        private String title;
        private String countText;
        private String adName;
        private PopupCallback listener;
        private LinearLayout contentLayout;
        private TextView countView, actionView;

        public PopupContentView(Context context) {
            this(context, null, 0);
        }

        public PopupContentView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }

        public PopupContentView(Context context, String adName, String title, int countdown) {
            this(context);
            // A null or empty title uses a fixed default text; otherwise the title is inserted
            // into a format template.
            if (TextUtils.isEmpty(title)) {
                this.title = decrypt_string.decrypt(new int[]{30859, 71715, 75129, 74498, 127054});
            } else {
                this.title = String.format(decrypt_string.decrypt(new int[]{34500, 124524, 121654, 122189, 69121, 230, 225, 183, 230}), title);
            }
            // The first displayed number falls back to 5 for a non-positive countdown, matching
            // the outer class's default.
            if (countdown > 0) {
                this.countText = String.valueOf(countdown);
            } else {
                this.countText = String.valueOf(5);
            }
            this.adName = adName;
            initViews(context);
            // Both flags start true, so the first notification a listener can receive is a hide: a
            // pre-draw or window-visibility check that finds the view no longer shown.
            shownOnScreen = true;
            windowVisible = true;
        }

        /**
         * Reports the combined visibility: visible calls show, and anything else calls onActivate,
         * so a hide in either flag stops the countdown and reports.
         */
        private void notifyVisibilityChanged() {
            if (listener != null) {
                if (isVisibleToUser()) {
                    listener.show();
                } else {
                    listener.onActivate();
                }
            }
        }

        private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Compares the view's own shown flag with isShown(), so a change in the view's own
                // shown state is caught on the next frame. Returning true lets the frame draw.
                if (shownOnScreen != isShown()) {
                    shownOnScreen = isShown();
                    notifyVisibilityChanged();
                }
                return true;
            }
        };

        /**
         * The pre-draw listener is registered only while the view is attached, and it is removed
         * on detach so it does not outlive the window.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }

        /**
         * Holds the window visibility seen by onWindowVisibilityChanged: VISIBLE counts as shown,
         * and INVISIBLE or GONE as hidden.
         */
        private boolean windowVisible = false;

        @Override
        protected void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            // Only a real change notifies, so repeated calls with the same visibility do not
            // repeat show or onActivate.
            boolean currentShown = visibility == View.VISIBLE;
            if (currentShown != windowVisible) {
                windowVisible = currentShown;
                notifyVisibilityChanged();
            }
        }

        /**
         * Builds a horizontal card: the icon, then a weighted text column, then the action button
         * on the right.
         */
        private void initViews(Context context) {
            setBackgroundColor(Color.TRANSPARENT);
            contentLayout = new LinearLayout(context);
            contentLayout.setOrientation(LinearLayout.HORIZONTAL);
            contentLayout.setGravity(Gravity.CENTER_VERTICAL);
            contentLayout.setBackground(DrawableFactory.createRoundRect(context, 16f,
                    decrypt_string.decrypt(new int[]{2066, 49, 81, 81, 34, 34, 34, 34, 34, 34})));
            // The card fills the width minus 16 dp on the left, right and bottom, so with bottom
            // gravity it sits 16 dp above the window's lower edge.
            FrameLayout.LayoutParams contentParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(context, 16);
            contentParams.leftMargin = margin;
            contentParams.rightMargin = margin;
            contentParams.bottomMargin = margin;
            contentLayout.setLayoutParams(contentParams);
            int paddingSize = DensityUtils.dip2px(context, 15);
            contentLayout.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            addView(contentLayout);

            // A 46 dp square icon. The bitmap cached under adName is used when present; otherwise
            // a bundled drawable is loaded by name.
            ImageView icon = new RoundImageView2(context, DensityUtils.dip2px(context, 12));
            int iconSize = DensityUtils.dip2px(context, 46);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            icon.setLayoutParams(iconParams);
            Bitmap bitmap = DiskCacheManager.getInstance().getBitmap(adName);
            if (bitmap != null) {
                icon.setImageBitmap(bitmap);
            } else {
                icon.setImageDrawable(BitmapUtils.loadDrawable(context,
                        decrypt_string.decrypt(new int[]{62026, 60, 35, 60, 37, 21, 39, 37, 46, 63, 38, 47, 21, 35, 41, 37, 36, 21, 46, 47, 44, 43, 63, 38, 62, 100, 58, 36, 45})));
            }
            contentLayout.addView(icon);


            LinearLayout infoPanel = new LinearLayout(context);
            LinearLayout.LayoutParams infoPanelParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Weight 1 with MATCH_PARENT lets the text column take the space left between the icon
            // and the button.
            infoPanelParams.weight = 1;
            int spaceWidth = DensityUtils.dip2px(context, 11);
            infoPanelParams.leftMargin = spaceWidth;
            infoPanelParams.rightMargin = spaceWidth;
            infoPanel.setOrientation(LinearLayout.VERTICAL);
            contentLayout.addView(infoPanel, infoPanelParams);

            TextView titleView = new TextView(context);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{62324, 87, 55, 68, 55, 68, 55, 68})));
            titleView.setIncludeFontPadding(false);
            titleView.setText(this.title);
            titleView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
            // The title is capped at two lines and ends with an ellipsis when it is longer.
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            infoPanel.addView(titleView);

            countView = new TextView(context);
            countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            countView.setIncludeFontPadding(false);

            String raw = String.format(decrypt_string.decrypt(new int[]{54554, 63, 105, 105, 98580, 105248, 112050, 87280, 100274, 112457, 100890}), this.countText);
            // The countdown line is split into two colour spans at countText.length() + 1. With
            // countText "5" the first 2 characters take the first colour and the rest take the
            // second; with "10" the split falls at 3.
            int start = this.countText.length() + 1;
            int end = raw.length();
            SpannableStringBuilder countTextStyle = new SpannableStringBuilder(raw);
            countTextStyle.setSpan(
                    new ForegroundColorSpan(
                            Color.parseColor(decrypt_string.decrypt(new int[]{10353, 82, 55, 69, 69, 66, 67, 70}))), 0, start,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countTextStyle.setSpan(
                    new ForegroundColorSpan(
                            Color.parseColor(decrypt_string.decrypt(new int[]{15243, 168, 205, 206, 205, 205, 205, 205}))),
                    start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countView.setText(countTextStyle);
            infoPanel.addView(countView);

            // The action button; its click handler is attached later through
            // setActionClickListener.
            actionView = new TextView(context);
            int btnPaddingTB = DensityUtils.dip2px(context, 6.5f);
            int btnPaddingLR = DensityUtils.dip2px(context, 14);
            actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            actionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{18356, 151, 242, 242, 242, 242, 242, 242})));
            actionView.setIncludeFontPadding(false);
            actionView.setText(decrypt_string.decrypt(new int[]{57941, 110979, 102365}));
            actionView.setPadding(btnPaddingLR, btnPaddingTB, btnPaddingLR, btnPaddingTB);
            actionView.setBackground(DrawableFactory.createRoundRect(context, 13f,
                    decrypt_string.decrypt(new int[]{53609, 74, 92, 42, 81, 88, 47, 47})));
            contentLayout.addView(actionView);
        }

        /**
         * Rebuilds the whole spanned text on each tick with the same split rule as initViews. It
         * does nothing if the views were never built.
         */
        public void updateCountdown(int countdown) {
            if (countView != null) {
                String countText = String.valueOf(countdown);
                String raw = String.format(decrypt_string.decrypt(new int[]{25182, 123, 45, 45, 79440, 76900, 66294, 123828, 78070, 65549, 81246}), countText);
                int start = countText.length() + 1;
                int end = raw.length();
                SpannableStringBuilder countTextStyle = new SpannableStringBuilder(raw);
                countTextStyle.setSpan(
                        new ForegroundColorSpan(
                                Color.parseColor(decrypt_string.decrypt(new int[]{51908, 231, 130, 240, 240, 247, 246, 243}))),
                        0, start,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                countTextStyle.setSpan(
                        new ForegroundColorSpan(
                                Color.parseColor(decrypt_string.decrypt(new int[]{44199, 132, 225, 226, 225, 225, 225, 225}))),
                        start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                countView.setText(countTextStyle);
            }
        }

        /**
         * Set from isShown() by the pre-draw listener and read together with windowVisible.
         */
        private boolean shownOnScreen = false;

        /**
         * True only when both the view and its window are shown.
         */
        public boolean isVisibleToUser() {
            return shownOnScreen && windowVisible;
        }

        /**
         * Passing null stops visibility notifications from reaching the outer class.
         */
        public void setCallback(PopupCallback callback) {
            listener = callback;
        }

        /**
         * A null listener is ignored, so this method cannot clear an existing click handler.
         */
        public void setActionClickListener(View.OnClickListener listener) {
            if (actionView != null && listener != null) {
                actionView.setOnClickListener(listener);
            }
        }
    }

    /**
     * show means the content became visible to the user; onActivate means it stopped being
     * visible.
     */
    public interface PopupCallback {
        void show();

        void onActivate();
    }
}
