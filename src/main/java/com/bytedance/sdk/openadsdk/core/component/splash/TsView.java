package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownView;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.SplashCountdownView;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;

/**
 * The splash ad's own view: the ad's content (an express view or a video), the countdown that is
 * also the skip button, the voice, dislike and ad-logo marks, the compliance bar, the click bar and
 * a layer for easy-playable content. It tells its owner when it enters and leaves the window.
 */
public class TsView extends FrameLayout {

    /** Told when the splash view enters its window (resume) and leaves it (pause). */
    public interface AttachListener {
        void onResume();

        void onPause();
    }

    private final FrameLayout contentLayout;
    private final FrameLayout easyPlayableLayout;
    private final ImageView videoView;
    private final ImageView voiceView;
    private final ImageView adLogoView;
    private final View dislikeView;
    private final TextView complianceBar;
    private final SplashCountdownView countdownView;
    private SplashClickBarBtn clickBar;
    private AttachListener attachListener;
    private AdModel adModel;
    private boolean showSuccess;

    public TsView(Context context, String slotId, AdModel adModel) {
        super(context);
        this.adModel = adModel;
        contentLayout = new FrameLayout(context);
        addView(contentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        easyPlayableLayout = new FrameLayout(context);
        addView(easyPlayableLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int dp8 = DisplayUtils.dpToPx(context, 8);
        int dp32 = DisplayUtils.dpToPx(context, 32);
        videoView = new ImageView(context);
        videoView.setVisibility(GONE);
        contentLayout.addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        voiceView = new ImageView(context);
        voiceView.setVisibility(GONE);
        addView(voiceView, corner(dp32, dp32, Gravity.TOP | Gravity.START, dp8));

        adLogoView = new ImageView(context);
        adLogoView.setImageDrawable(shape(0x99000000));
        addView(adLogoView, corner(dp32, DisplayUtils.dpToPx(context, 16), Gravity.BOTTOM | Gravity.END, dp8));

        dislikeView = new ImageView(context);
        ((ImageView) dislikeView).setImageDrawable(shape(0x66FFFFFF));
        addView(dislikeView, corner(DisplayUtils.dpToPx(context, 16), DisplayUtils.dpToPx(context, 16),
                Gravity.BOTTOM | Gravity.START, dp8));

        complianceBar = new TextView(context);
        complianceBar.setTextColor(Color.WHITE);
        complianceBar.setBackgroundColor(0x99000000);
        complianceBar.setGravity(Gravity.CENTER);
        addView(complianceBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));

        countdownView = new SplashCountdownView(context);
        addView(countdownView, corner(DisplayUtils.dpToPx(context, 64), dp32, Gravity.TOP | Gravity.END, dp8));
    }

    private static LayoutParams corner(int width, int height, int gravity, int margin) {
        LayoutParams params = new LayoutParams(width, height, gravity);
        params.setMargins(margin, margin, margin, margin);
        return params;
    }

    private static Drawable shape(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(8f);
        return drawable;
    }

    public void setAttachListener(AttachListener listener) {
        this.attachListener = listener;
    }

    /** The ad that the view shows: its title goes on the compliance bar when it has one. */
    public void bindAd(AdModel adModel) {
        this.adModel = adModel;
        String title = adModel.getTitle();
        complianceBar.setText(title);
        complianceBar.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    /**
     * Landscape ads (orientation 2) keep the countdown at the top left, away from the side where
     * the system bars sit; the others at the top right.
     */
    public void setCountDownViewPosition(AdModel adModel) {
        LayoutParams params = (LayoutParams) countdownView.getLayoutParams();
        params.gravity = Gravity.TOP | (adModel != null && adModel.getOrientation() == 2 ? Gravity.START : Gravity.END);
        countdownView.setLayoutParams(params);
    }

    public void setCountDownTime(int seconds) {
        countdownView.setCountDownTime(seconds);
    }

    public CountdownView getCountDownView() {
        return countdownView;
    }

    public void setSkipListener(OnClickListener listener) {
        countdownView.setOnClickListener(listener);
    }

    public void setSkipIconVisibility(int visibility) {
        countdownView.setVisibility(visibility);
    }

    public void setAdlogoViewVisibility(int visibility) {
        adLogoView.setVisibility(visibility);
    }

    public void setVideoViewVisibility(int visibility) {
        videoView.setVisibility(visibility);
        voiceView.setVisibility(visibility);
    }

    public void setVoiceViewListener(OnClickListener listener) {
        voiceView.setOnClickListener(listener);
    }

    public void setVoiceViewImageDrawable(Drawable drawable) {
        voiceView.setImageDrawable(drawable);
    }

    public View getDislikeView() {
        return dislikeView;
    }

    public void setComplianceBarVisibility(int visibility) {
        complianceBar.setVisibility(visibility);
    }

    /** The click bar shows the ad's call to action and hands its clicks to the listener. */
    public void bindClickBar(String text, OnClickListener listener) {
        if (clickBar == null) {
            clickBar = new SplashClickBarBtn(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 56),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            int margin = DisplayUtils.dpToPx(getContext(), 40);
            params.setMargins(margin, 0, margin, DisplayUtils.dpToPx(getContext(), 80));
            addView(clickBar, params);
        }
        clickBar.setText(text);
        clickBar.setOnClickListener(listener);
    }

    public void setSlideUpTouchListener(OnTouchListener listener) {
        setOnTouchListener(listener);
    }

    /** Until the ad has shown, the skip button takes no clicks. */
    public void setIsShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
        countdownView.setEnabled(showSuccess);
    }

    /** The rendered express view becomes the content, in place of any earlier one. */
    public void setExpressView(View expressView) {
        if (expressView == null) {
            return;
        }
        if (expressView.getParent() == contentLayout) {
            return;
        }
        DisplayUtils.removeFromParent(expressView);
        contentLayout.removeAllViews();
        contentLayout.addView(expressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewGroup getEasyPlayableLayout() {
        return easyPlayableLayout;
    }

    /** After the content changed, the marks, countdown and click bar go back on top of it. */
    public void refreshView() {
        easyPlayableLayout.bringToFront();
        voiceView.bringToFront();
        adLogoView.bringToFront();
        dislikeView.bringToFront();
        complianceBar.bringToFront();
        if (clickBar != null) {
            clickBar.bringToFront();
        }
        countdownView.bringToFront();
        countdownView.setEnabled(showSuccess);
        requestLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onResume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onPause();
        }
    }
}
