package com.bytedance.sdk.openadsdk.core.ugeno.component.interact;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.bridge.playable.feed.listener.AdTouchListener;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.nativeview.PlayableTracker;

/**
 * The interactive (easy playable) part of a splash or feed ad: when the ad carries a playable
 * config, its page is shown in a {@link PlayableFeedWebView} laid over the ad's video, tracked by a
 * {@link PlayableTracker}, and the host gets the chance to add its own view on top.
 */
public class InteractController {
    private final AdModel adModel;
    private final InteractCallback callback;
    private final PlayableTracker tracker;
    private PlayableFeedWebView webView;

    public InteractController(AdModel adModel, InteractCallback callback) {
        this.adModel = adModel;
        this.callback = callback;
        this.tracker = new PlayableTracker(adModel);
    }

    /** The tracker that sends the playable's status and visibility events. */
    public PlayableTracker getEventSender() {
        return tracker;
    }

    public void setTouchListener(AdTouchListener listener) {
        tracker.setListener(listener);
    }

    /**
     * Puts the playable page into the container, once. Nothing is shown without a container, without
     * a playable config, without a page URL, or when the video view is smaller than the size
     * config allows.
     */
    public void attach(ViewGroup container, View videoView) {
        if (container == null || webView != null || !AdConfig2.hasConfig(adModel)) {
            return;
        }
        AdConfig2.LinkConfig link = AdConfig2.getLinkConfig(adModel);
        if (link == null || !link.hasValidTarget()) {
            return;
        }
        AdConfig2.SizeConfig size = AdConfig2.getSizeConfig(adModel);
        if (size != null && videoView != null
                && !size.isSizeAllowed(videoView.getWidth(), videoView.getHeight())) {
            return;
        }
        webView = new PlayableFeedWebView(container.getContext());
        tracker.setWebView(webView);
        container.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        String url = link.getUrl(true);
        webView.loadUrl(url == null || url.isEmpty() ? link.getUrl(false) : url);
        tracker.reportPlayableStatus(adModel);
        if (callback != null) {
            callback.onAttachExtraView(container);
        }
    }

    /** Stops the playable and takes its page out of the container. */
    public void release() {
        if (webView == null) {
            return;
        }
        tracker.onPlayableStop();
        DisplayUtils.removeFromParent(webView);
        webView.destroy();
        webView = null;
    }
}
