package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.AdErrorUtils;

/**
 * An interstitial: the loaded ad is shown in a dialog over the activity, with a close mark. The
 * video form loads and shows the same way and also tells the media listener that playback
 * started and ended.
 */
public class UnifiedVivoInterstitialAdPlugin extends UnifiedAdBase {
    /**
     * Material type of a video request; a plain request asks for type 1.
     */
    static final int MATERIAL_VIDEO = 2;
    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private Dialog dialog;

    public UnifiedVivoInterstitialAdPlugin(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 4;
    }

    @Override
    protected void deliverError(VivoAdError error) {
        AdErrorUtils.dispatchInterstitialError(listener, error);
    }

    @Override
    protected void onAdLoaded(AdData adData) {
        if (listener != null) {
            listener.onAdReady();
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadVideoAd() {
        loadAd(MATERIAL_VIDEO);
    }

    public void showAd() {
        show(activity, false);
    }

    public void showVideoAd(Activity activity) {
        show(activity, true);
    }

    private void show(Activity host, final boolean video) {
        if (host == null || !markShown()) {
            return;
        }
        FrameLayout frame = createAdFrame(host, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
                if (video && mediaListener != null) {
                    mediaListener.onVideoStart();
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
        frame.addView(createCloseMark(host, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog = new Dialog(host);
        dialog.setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (video && mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
