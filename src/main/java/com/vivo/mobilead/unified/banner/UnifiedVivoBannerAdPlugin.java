package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.AdErrorUtils;

/**
 * A banner: the loaded ad's image in a frame with a close mark, handed to the host to place.
 */
public class UnifiedVivoBannerAdPlugin extends UnifiedAdBase {
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;
    private FrameLayout bannerView;

    public UnifiedVivoBannerAdPlugin(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        super(activity, adParams);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 3;
    }

    @Override
    protected void deliverError(VivoAdError error) {
        AdErrorUtils.dispatchBannerError(listener, error);
    }

    @Override
    protected void onAdLoaded(AdData adData) {
        bannerView = createAdFrame(activity, new Runnable() {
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
        bannerView.addView(createCloseMark(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }));
        if (listener != null) {
            listener.onAdReady(bannerView);
        }
    }

    /**
     * Takes the banner off the screen; the host's view is left empty.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (bannerView != null && bannerView.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
