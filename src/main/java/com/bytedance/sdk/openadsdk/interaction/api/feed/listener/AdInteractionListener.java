package com.bytedance.sdk.openadsdk.interaction.api.feed.listener;

import android.view.View;

import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;

/**
 * The app's listener for a feed ad's clicks and its show. One listener may wrap another: each
 * event that a subclass does not handle goes on to the wrapped listener, if there is one.
 */
public class AdInteractionListener {

    private final AdInteractionListener wrapped;

    public AdInteractionListener(AdInteractionListener wrapped) {
        this.wrapped = wrapped;
    }

    public void onAdClicked(View view, AdCreativeInfo info) {
        if (wrapped != null) {
            wrapped.onAdClicked(view, info);
        }
    }

    public void onAdCreativeClick(View view, AdCreativeInfo info) {
        if (wrapped != null) {
            wrapped.onAdCreativeClick(view, info);
        }
    }

    public void onAdShow(AdCreativeInfo info) {
        if (wrapped != null) {
            wrapped.onAdShow(info);
        }
    }
}
