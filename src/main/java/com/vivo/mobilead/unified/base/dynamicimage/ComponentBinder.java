package com.vivo.mobilead.unified.base.dynamicimage;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdLayoutSize;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.gesture.SlideTouchListener;
import com.vivo.mobilead.unified.base.view.TouchContainerView;
import com.vivo.mobilead.unified.base.widget.listener.InteractionListener;

/**
 * Puts the bottom ad's cached image into a touch container. With a slide listener the image
 * answers slides; without one a tap on it is a click. Auto play nudges the image up and down to
 * invite the gesture.
 */
public class ComponentBinder {
    static final long NUDGE_DURATION = 600L;
    private final Context context;
    private final AdData adData;
    private final TouchContainerView touchContainer;
    private final ViewBase interactiveView;
    private SlideTouchListener slideTouchListener;
    private AWClickListener clickListener;
    private InteractionListener interactionListener;
    private VafContext vafContext;
    private ViewManager viewManager;
    private ImageView materialView;
    private ObjectAnimator nudge;

    public ComponentBinder(Context context, AdData adData, TouchContainerView touchContainer, ViewBase interactiveView) {
        this.context = context;
        this.adData = adData;
        this.touchContainer = touchContainer;
        this.interactiveView = interactiveView;
    }

    public void setSlideTouchListener(SlideTouchListener slideTouchListener) {
        this.slideTouchListener = slideTouchListener;
    }

    public void setClickListener(AWClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    public void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public void setViewManager(ViewManager viewManager) {
        this.viewManager = viewManager;
    }

    public AdData getAdData() {
        return adData;
    }

    /**
     * Shows the bottom ad's image, sized by its main material times scale; an ad without a cached
     * image leaves the container empty.
     */
    public void bind(float scale, BaseAdInfo bottomAd) {
        boolean autoPlay = nudge != null;
        setAutoPlay(false);
        FrameLayout container = touchContainer.getContainer();
        container.removeAllViews();
        Bitmap bitmap = bottomAd == null ? null : DiskCacheManager.getInstance().getBitmap(bottomAd.getName());
        if (bitmap == null) {
            materialView = null;
            return;
        }
        materialView = new ImageView(context);
        materialView.setScaleType(ImageView.ScaleType.FIT_XY);
        materialView.setImageBitmap(bitmap);
        AdLayoutSize size = bottomAd.getMainMaterial();
        int width = size == null ? FrameLayout.LayoutParams.MATCH_PARENT : (int) (size.getScaledWidth() * scale);
        int height = size == null ? FrameLayout.LayoutParams.MATCH_PARENT : (int) (size.getScaledHeight() * scale);
        container.addView(materialView, new FrameLayout.LayoutParams(width, height));
        if (slideTouchListener != null) {
            materialView.setOnTouchListener(slideTouchListener);
        } else {
            materialView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v, new AdClickInfo().setView(v));
                    }
                }
            });
        }
        setAutoPlay(autoPlay);
    }

    /**
     * Puts the image back at its rest position; only position 0 exists.
     */
    public void showPosition(int position, boolean immediate) {
        if (materialView == null) {
            return;
        }
        if (immediate) {
            materialView.setTranslationY(0);
        } else {
            materialView.animate().translationY(0).start();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (nudge != null) {
            nudge.cancel();
            nudge = null;
        }
        if (autoPlay && materialView != null) {
            float distance = -materialView.getResources().getDisplayMetrics().density * 12;
            nudge = ObjectAnimator.ofFloat(materialView, View.TRANSLATION_Y, 0, distance, 0);
            nudge.setDuration(NUDGE_DURATION);
            nudge.setRepeatCount(ValueAnimator.INFINITE);
            nudge.start();
        }
    }

    public boolean isAutoPlaying() {
        return nudge != null;
    }
}
