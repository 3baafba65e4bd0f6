package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.error.AdErrorUtils;

/**
 * A float icon: the ad's image as a small square with a close mark, laid over the activity's
 * window at a given point or at the top left. The host may show it once per load.
 */
public class UnifiedVivoFloatIconAdPlugin extends UnifiedAdBase {
    static final int ICON_DP = 60;
    private final UnifiedVivoFloatIconAdListener listener;
    private FrameLayout iconView;

    public UnifiedVivoFloatIconAdPlugin(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(activity, adParams);
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 7;
    }

    @Override
    protected void deliverError(VivoAdError error) {
        AdErrorUtils.dispatchFloatIconError(listener, error);
    }

    @Override
    protected void onAdLoaded(AdData adData) {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    public void showAd(Activity activity) {
        showAd(activity, 0, 0);
    }

    public void showAd(Activity activity, int x, int y) {
        if (activity == null || !markShown()) {
            return;
        }
        iconView = createAdFrame(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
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
        iconView.addView(createCloseMark(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroy();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        }));
        int size = (int) (ICON_DP * activity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = x;
        params.topMargin = y;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(iconView, params);
    }

    /**
     * Takes the icon off the window.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
