package com.bytedance.sdk.openadsdk.core.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.handler.AdEventDispatcher;
import com.bytedance.sdk.openadsdk.core.click.handler.AdRequestHandler;
import com.bytedance.sdk.openadsdk.core.click.handler.AdStatusReporter;
import com.bytedance.sdk.openadsdk.core.click.handler.NativeClickHandler;
import com.bytedance.sdk.openadsdk.core.click.handler.UrlInterceptor;
import com.bytedance.sdk.openadsdk.core.click.intercept.AdComponentManager;
import com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.f.loader.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.f.loader.ButtonLoadHandler;
import com.bytedance.sdk.openadsdk.core.f.loader.PlayableShowRender;
import com.bytedance.sdk.openadsdk.core.f.loader.VideoShowRender;
import com.bytedance.sdk.openadsdk.core.render.request.AdExtraInfoHandler;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;

/**
 * Makes the parts of an ad view's click flow and puts them on the view (AdContainerView). A
 * click is reported, then offered to the template's links, to the video footer's click (with the
 * footer on), and to the ad's load, which a playable ad, a video ad and any other ad each run in
 * their own way; last its outcome is logged.
 */
public class AdComponentFactory {

    public static AdComponentManager create(AdModel model, Context context, AdContainerView container, boolean footerEnabled) {
        container.putComponent(new AdRequestParams());
        container.putComponent(new AdExtraInfoHandler());
        AdComponentManager manager = new AdComponentManager(model, context, container);
        manager.add(AdEventDispatcher.class, new AdEventDispatcher());
        manager.add(UrlInterceptor.class, new UrlInterceptor(model, context, container));
        if (footerEnabled) {
            manager.add(NativeClickHandler.class, new NativeClickHandler(model, context));
        }
        AdRequestHandler request = manager.add(AdRequestHandler.class, new AdRequestHandler());
        BaseAdHandler load = newLoadHandler(model);
        load.setModel(model);
        load.setContext(context);
        load.setRequestHandler(request);
        manager.add(BaseAdHandler.class, load);
        manager.add(AdStatusReporter.class, new AdStatusReporter());
        return manager;
    }

    private static BaseAdHandler newLoadHandler(AdModel model) {
        if (AdDisplayChecker.isPlayable(model)) {
            return new PlayableShowRender();
        }
        if (AdModel.isVideoAd(model)) {
            return new VideoShowRender();
        }
        return new ButtonLoadHandler();
    }
}
