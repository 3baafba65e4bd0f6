package com.qq.e.comm.plugin.fs.floatbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.image.ImageLoader;

/**
 * A small bar floating over a full-screen ad: the ad's icon and title. The user can drag it out
 * of the way; a touch that does not move is a click as usual.
 */
public class DraggableBanner extends LinearLayout {
    private final ImageView icon;
    private final TextView title;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public DraggableBanner(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil2.dpToPx(context, 6);
        setPadding(padding, padding, padding, padding);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int size = DensityUtil2.dpToPx(context, 28);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        titleParams.leftMargin = padding;
        addView(title, titleParams);
    }

    /** Shows the ad: its icon and its title. A null ad leaves the bar as it is. */
    public void setup(AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(adInfo.getIconUrl())) {
            ImageLoader.getInstance().load(adInfo.getIconUrl(), icon);
        }
        title.setText(adInfo.getTitle());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The bar takes the whole gesture, so a drag that starts on it keeps moving it.
        track(event);
        return dragging || super.onTouchEvent(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    /** Moves the bar with the finger once it has gone past the touch slop; true while dragging. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                }
                if (dragging) {
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                }
                break;
            default:
                break;
        }
        return dragging;
    }
}
