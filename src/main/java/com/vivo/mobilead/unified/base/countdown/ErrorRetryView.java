/*
 * Builds a centered vertical stack of an icon bitmap, a white 14 dp message and a rounded button
 * with white 16 dp text. All of it is built in code by initViews, which every constructor reaches.
 * Callers can only attach behavior, and only to the button, through setReryClickListener.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;

public class ErrorRetryView extends LinearLayout {

    private TextView titleView;
    private ImageView icon;
    private TextView retryButton;

    public ErrorRetryView(Context context) {
        this(context, null);
    }

    public ErrorRetryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorRetryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // The icon bitmap is loaded through BitmapUtils by a fixed resource name and shown at a
        // fixed 65 by 70 dp.
        icon = new ImageView(context);
        titleView = new TextView(context);
        retryButton = new TextView(context);

        icon.setImageBitmap(BitmapUtils.getBitmap(context,
                decrypt_string.decrypt(new int[]{39718, 80, 79, 80, 73, 121, 75, 73, 66, 83, 74, 67, 121, 78, 19, 121, 84, 67, 82, 84, 95, 8, 86, 72, 65}
                )));

        LayoutParams iconLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70));

        titleView.setText(decrypt_string.decrypt(new int[]{2777, 88185, 99748, 87016, 100348, 128469, 98606, 90649, 93500, 95624, 95237, 99591, 92540}));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(Color.WHITE);

        LayoutParams titleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A 30 dp gap separates the message from the icon; further down, the button sits 20 dp
        // below the message.
        titleLayoutParams.topMargin = DensityUtils.dip2px(context, 30);

        retryButton.setText(decrypt_string.decrypt(new int[]{9656, 111733, 81928, 96024, 109253}));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        retryButton.setTextColor(Color.WHITE);

        // The button's background is a rounded drawable with a 20.67 dp corner radius, made by
        // DrawableFactory from a fixed color string.
        Drawable gradientDrawable = DrawableFactory.createRoundedDrawable(context, 20.67f,
                decrypt_string.decrypt(new int[]{31327, 124, 106, 28, 103, 110, 25, 25}
                ));

        retryButton.setBackground(gradientDrawable);

        // The button has no fixed size. Its size comes from this padding around its wrapped text:
        // 12.67 dp above and below, and 69.71 dp on each side.
        int paddingVertical = DensityUtils.dip2px(context, 12.67f);
        int paddingHorizontal = DensityUtils.dip2px(context, 69.71f);

        retryButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        LayoutParams retryLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        retryLayoutParams.topMargin = DensityUtils.dip2px(context, 20);

        addView(icon, iconLayoutParams);
        addView(titleView, titleLayoutParams);
        addView(retryButton, retryLayoutParams);
    }

    /**
     * Replaces any listener set earlier on the retry button; the message and the icon stay without
     * handlers.
     */
    public void setReryClickListener(OnClickListener onClickListener) {
        if (retryButton != null) {
            retryButton.setOnClickListener(onClickListener);
        }
    }
}
