package com.bytedance.sdk.openadsdk.interaction.api.feed.listener;

import android.view.View;

/**
 * The listener of a template (express) ad view: its clicks and show (with the kind of click or
 * show), and its render's result. One listener may wrap another: each event that a subclass does
 * not handle goes on to the wrapped listener, if there is one.
 */
public class ExpressAdInteractionListener {

    private final ExpressAdInteractionListener wrapped;

    public ExpressAdInteractionListener(ExpressAdInteractionListener wrapped) {
        this.wrapped = wrapped;
    }

    public void onAdClicked(View view, int type) {
        if (wrapped != null) {
            wrapped.onAdClicked(view, type);
        }
    }

    public void onAdShow(View view, int type) {
        if (wrapped != null) {
            wrapped.onAdShow(view, type);
        }
    }

    public void onRenderFail(View view, String message, int code) {
        if (wrapped != null) {
            wrapped.onRenderFail(view, message, code);
        }
    }

    /** The rendered view and its size in dp. */
    public void onRenderSuccess(View view, float width, float height) {
        if (wrapped != null) {
            wrapped.onRenderSuccess(view, width, height);
        }
    }
}
