package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.countdown.DownloadListener2;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/**
 * The content of an ending card: the app's icon, title, description and score row, with an
 * install button below them. Text sizes are in dp and colours are "#RRGGBB" text.
 */
public class EndingCardContentView extends AppInfoView {
    private final LinearLayout buttonLayout;
    private final DownloadListener2 installButton;

    public EndingCardContentView(Context context) {
        super(context);
        buttonLayout = new LinearLayout(context);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        installButton = new DownloadListener2(context);
        buttonLayout.addView(installButton, actionParams);
        addView(buttonLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public DownloadListener2 getAdInstallView() {
        return installButton;
    }

    public LinearLayout getEndingCardBtnLayout() {
        return buttonLayout;
    }

    public void setTitleTextSize(int sizeDp) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setTitleTextColor(String color) {
        tvTitle.setTextColor(Color.parseColor(color));
    }

    public void setTitleTop(int topDp) {
        titleParams.topMargin = DensityUtils.dip2px(getContext(), topDp);
        tvTitle.setLayoutParams(titleParams);
    }

    public void setDescTextSize(int sizeDp) {
        desc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setDescTextColor(String color) {
        desc.setTextColor(Color.parseColor(color));
    }

    public void setDescTop(int topPx) {
        descParams.topMargin = topPx;
        desc.setLayoutParams(descParams);
    }

    public void setDownloadCountTextSize(int sizeDp) {
        tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setDownloadTextColor(String color) {
        tvDownloadCount.setTextColor(Color.parseColor(color));
    }

    public void setAppSizeTextColor(String color) {
        tvSize.setTextColor(Color.parseColor(color));
    }

    public void setDownloadIcon(Drawable icon) {
        tvDownloadCount.setCompoundDrawables(null, null, icon, null);
    }

    /**
     * Star size and the app size text, both in dp.
     */
    public void setScoreTextSize(int starSizeDp, int textSizeDp) {
        int starSize = DensityUtils.dip2px(getContext(), starSizeDp);
        ratingBar.setStarSize(starSize, starSize);
        tvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
    }

    public void setScoreTop(int topPx) {
        scoreParams.topMargin = topPx;
        llScore.setLayoutParams(scoreParams);
    }

    public void setInstallTop(int topPx) {
        actionParams.topMargin = topPx;
        installButton.setLayoutParams(actionParams);
    }

    public void setInstallButtonSize(int widthPx, int heightPx) {
        actionParams.width = widthPx;
        actionParams.height = heightPx;
        installButton.setLayoutParams(actionParams);
    }

    public void setBtnClick(AWClickListener listener) {
        installButton.setOnAWClickListener(listener);
    }

    public void setBtnText(AdData adData) {
        installButton.setText(adData);
    }

    public void setIconData(byte[] data, File file) {
        saveIcon(data, file);
    }

    /**
     * Shows the ad's app name as the title and binds the install button to the ad.
     */
    public void bindAdData(AdData adData, String source, boolean landscape) {
        if (adData == null) {
            return;
        }
        setTitle(adData.getAppName());
        installButton.bindAdData(adData, landscape ? 1 : 0);
    }

    /**
     * Makes the install button pulse until the view is detached.
     */
    public void startAnimation() {
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.08f, 1f, 1.08f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatCount(Animation.INFINITE);
        pulse.setRepeatMode(Animation.REVERSE);
        installButton.startAnimation(pulse);
    }
}
