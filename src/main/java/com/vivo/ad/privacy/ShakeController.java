package com.vivo.ad.privacy;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.BaseAdInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.widget.listener.InteractionListener;

/**
 * Turns a shake of the phone into a click on an ad: while started, each shake the detector
 * reports goes to the listener as onShake, once only unless repeat is set.
 */
public class ShakeController {
    private final ShakeDetector detector;
    private final InteractionListener listener;
    private final View clickView;
    private final boolean repeat;
    private boolean shaken;

    public ShakeController(Context context, BaseAdInfo adInfo, ShakeInteraction interaction, ShakeDetector detector,
                           InteractionListener listener, View clickView, boolean repeat) {
        this.detector = detector;
        this.listener = listener;
        this.clickView = clickView;
        this.repeat = repeat;
    }

    public void start() {
        detector.start(new Runnable() {
            @Override
            public void run() {
                onShake();
            }
        });
    }

    public void stop() {
        detector.stop();
    }

    private void onShake() {
        if (shaken && !repeat) {
            return;
        }
        shaken = true;
        if (listener != null) {
            AdClickInfo clickInfo = new AdClickInfo();
            if (clickView != null) {
                clickInfo = clickInfo.applyView(clickView);
            }
            listener.onShake(clickInfo);
        }
    }
}
