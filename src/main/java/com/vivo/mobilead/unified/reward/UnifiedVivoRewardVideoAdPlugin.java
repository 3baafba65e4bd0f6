package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.error.AdErrorUtils;

/**
 * A reward video: the ad plays full screen under a countdown. The reward is earned when the
 * countdown ends, and only then does the countdown turn into a close mark; leaving earlier (the
 * back key) closes the ad without a reward.
 */
public class UnifiedVivoRewardVideoAdPlugin extends UnifiedAdBase {
    static final int REWARD_SECONDS = 15;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;
    private Dialog dialog;
    private Countdown countdown;

    public UnifiedVivoRewardVideoAdPlugin(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 9;
    }

    @Override
    protected void deliverError(VivoAdError error) {
        AdErrorUtils.dispatchRewardVideoError(listener, error);
    }

    @Override
    protected void onAdLoaded(AdData adData) {
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
        if (listener != null) {
            listener.onAdReady();
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void showAd(Activity activity) {
        if (activity == null || !markShown()) {
            return;
        }
        countdown = new Countdown(activity, REWARD_SECONDS);
        FrameLayout content = createAdFrame(activity, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                }
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
                countdown.start(new Runnable() {
                    @Override
                    public void run() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                        if (listener != null) {
                            listener.onRewardVerify();
                        }
                        countdown.label.setText("\u00d7");
                        countdown.label.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        content.addView(countdown.label);
        dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                countdown.cancel();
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
