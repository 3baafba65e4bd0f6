package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.deeplink.handler.DeepLinkHandler2;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.f.loader.AdSession;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.WebJumpHandler;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;

/**
 * Opens the ad of a click's session (AdLoadController): its stored item or its action's link
 * first (DeepLinkHandler2), its landing page (WebJumpHandler) when that opens nothing.
 */
public class AdOpener {
    /** Set for the next open: the deep link is preferred, and its failure falls to the page. */
    private static volatile boolean preferred;

    public static void setPreferred(boolean value) {
        preferred = value;
    }

    /**
     * type is the click's tag; fromPlayable tells that it is the click's own type rather than its
     * category; statusReady (the session has a state) reports the link that is opened. An ad's deep
     * link (AdModel.DeepLink) is its action when it has no other. True when something was opened.
     */
    public static boolean open(AdSession session, String type, boolean fromPlayable, boolean statusReady) {
        AdModel model = session == null ? null : session.getModel();
        Context context = session == null ? null : session.getContext();
        if (context == null) {
            context = AppContext.getContext();
        }
        if (model == null || context == null) {
            return false;
        }
        WebJumpHandler page = new WebJumpHandler(model, context, type, AdUtils2.mapMimeToType(type));
        page.setFromClick(true);
        page.setNeedsParams(true);
        page.setExtras(session.getParams());
        ActionInfo action = model.getActionInfo();
        if (action == null && AdUtils2.hasDeepLink(model)) {
            action = new ActionInfo();
            action.setBaseUrl(model.getPrimaryDeepLink());
        }
        DeepLinkHandler2 link = new DeepLinkHandler2(page, model, type, action, context);
        link.setFallbackListener(session.getFallbackListener());
        link.setDeepLinkEnabled(preferred);
        link.setTrackDownload(statusReady);
        return link.handle(session.getParams());
    }

    /**
     * The click can open the ad at once: the ad has a link or a landing page, and the session is
     * not about a creative of the app's own, which goes through the fallback load.
     */
    public static boolean canOpenDirectly(AdModel model, Object sessionData) {
        if (model == null || sessionData instanceof AdCreativeInfo) {
            return false;
        }
        return AdUtils2.hasDeepLink(model) || !TextUtils.isEmpty(model.getTargetUrl());
    }
}
