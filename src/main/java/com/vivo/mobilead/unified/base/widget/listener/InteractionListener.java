package com.vivo.mobilead.unified.base.widget.listener;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Gestures that act as a click on an ad: a slide over the ad view, or a shake of the phone.
 */
public interface InteractionListener {
    void onSlide(View view, AdClickInfo clickInfo);

    void onShake(AdClickInfo clickInfo);
}
