package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.AdErrorUtils;

/**
 * A native express ad: rendered here into a view with a close mark, which the host places.
 */
public class UnifiedVivoNativeExpressAdPlugin extends UnifiedAdBase {
    private final Activity activity;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAdPlugin(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, adParams);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 6;
    }

    @Override
    protected void deliverError(VivoAdError error) {
        AdErrorUtils.dispatchNativeExpressError(listener, error);
    }

    @Override
    protected void onAdLoaded(AdData adData) {
        final FrameLayout expressView = createAdFrame(activity, new Runnable() {
            @Override
            public void run() {
                if (markShown() && listener != null) {
                    listener.onAdShow();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        expressView.addView(createCloseMark(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expressView.getParent() instanceof android.view.ViewGroup) {
                    ((android.view.ViewGroup) expressView.getParent()).removeView(expressView);
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }));
        if (listener != null) {
            listener.onAdReady(expressView);
        }
    }
}
