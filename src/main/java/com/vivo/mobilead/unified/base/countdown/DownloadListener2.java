package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AppInfo;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The action button of an ad. Its label follows the ad (open an installed app, install one, or
 * view the ad) until a download sets progress text through setInstallText. Touch points are kept
 * for the click record that a subclass builds in onClick.
 */
public class DownloadListener2 extends TextView implements View.OnClickListener {
    protected AWClickListener clickListener;
    protected final List<Bitmap> bitmaps = new ArrayList<>();
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    private AdData adData;
    private int scene;
    private boolean scrollClickEnable = true;

    public DownloadListener2(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public DownloadListener2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
            // A finger that slid off the button is not a click unless sliding clicks are on.
            if (!scrollClickEnable && (Math.abs(upX - downX) > getWidth() || Math.abs(upY - downY) > getHeight())) {
                cancelLongPress();
                setPressed(false);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    public void setOnAWClickListener(AWClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Bitmaps drawn for the button are recycled once its click is handled.
     */
    protected void handleBitmaps(List<Bitmap> bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }

    public void setScrollClcikEnable(boolean enable) {
        this.scrollClickEnable = enable;
    }

    public void setInstallText(String text) {
        setText(text);
    }

    public void setText(AdData adData) {
        this.adData = adData;
        updateState();
    }

    public void bindAdData(AdData adData, int scene) {
        this.scene = scene;
        setText(adData);
    }

    public int getScene() {
        return scene;
    }

    /**
     * Sets the label from the ad: an installed app opens, an app ad installs, any other ad is
     * viewed.
     */
    public void updateState() {
        AppInfo appInfo = adData == null ? null : adData.getAppInfo();
        if (appInfo == null || appInfo.getPackageName() == null) {
            setText("View");
        } else if (isInstalled(appInfo.getPackageName())) {
            setText("Open");
        } else {
            setText("Install");
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void resetState() {
        updateState();
    }

    public void initStyle() {
        applyStyle();
    }

    public void applyStyle() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#2A72FF"));
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics()));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void applyLandscapeStyle() {
        applyStyle();
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
    }

    public void applyPortraitStyle() {
        applyStyle();
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
    }

    /**
     * Drops the listener and the bound ad; the button is done.
     */
    public void release() {
        clickListener = null;
        adData = null;
        handleBitmaps(bitmaps);
    }
}
