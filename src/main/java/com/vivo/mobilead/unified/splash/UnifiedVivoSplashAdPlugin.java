package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.UnifiedAdBase;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A splash: the ad's image under a countdown, handed to the host to place. A tap on the
 * countdown skips the splash, its end times it out; either way the splash ends once.
 */
public class UnifiedVivoSplashAdPlugin extends UnifiedAdBase {
    static final int COUNTDOWN_SECONDS = 5;
    private final Context viewContext;
    private final UnifiedVivoSplashAdListener listener;
    private Countdown countdown;
    private boolean ended;

    public UnifiedVivoSplashAdPlugin(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this((Context) activity, listener, adParams);
    }

    protected UnifiedVivoSplashAdPlugin(Context context, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        super(context, adParams);
        this.viewContext = context;
        this.listener = listener;
    }

    @Override
    protected int getAdType() {
        return 2;
    }

    @Override
    protected void deliverError(VivoAdError error) {
        if (listener != null && error != null) {
            listener.onAdFailed(error);
        }
    }

    @Override
    protected void onAdLoaded(AdData adData) {
        countdown = new Countdown(viewContext, COUNTDOWN_SECONDS);
        FrameLayout splashView = createAdFrame(viewContext, new Runnable() {
            @Override
            public void run() {
                if (markShown() && listener != null) {
                    listener.onAdShow();
                }
                countdown.start(new Runnable() {
                    @Override
                    public void run() {
                        if (end() && listener != null) {
                            listener.onAdTimeOver();
                        }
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
        countdown.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (end() && listener != null) {
                    listener.onAdSkip();
                }
            }
        });
        splashView.addView(countdown.label);
        if (listener != null) {
            listener.onAdReady(splashView);
        }
    }

    private boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        countdown.cancel();
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (countdown != null) {
            countdown.cancel();
        }
    }
}
