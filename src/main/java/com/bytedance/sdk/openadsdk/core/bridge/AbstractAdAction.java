package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.common.decrypt_string;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One action behind an ad's click, bound to the ad and its tag. Events go to the SDK bridge when
 * one is there, else the subclass sends them itself.
 */
public abstract class AbstractAdAction {

    protected final Context context;
    protected final AdModel adModel;
    protected final String adTag;
    protected final boolean isDeepLink;
    /** The ad's download status code, 1 while idle. */
    protected final AtomicInteger status = new AtomicInteger(1);
    protected final AtomicBoolean allowRetry = new AtomicBoolean(false);
    protected boolean retried;

    public AbstractAdAction(Context context, AdModel adModel, String adTag) {
        this.context = context;
        this.adModel = adModel;
        this.adTag = adTag;
        this.isDeepLink = AdUtils2.isDeepLinkAd(adModel);
    }

    public abstract boolean handleClick();

    public abstract boolean canHandle();

    protected Context getContext() {
        return context;
    }

    /** The scheme of the link, sent as the extra of the link event. */
    protected String buildLinkExtra(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getScheme();
    }

    /** False when no bridge is there to take the event, so the caller sends it itself. */
    protected boolean interceptEvent(String tag, String label, AdModel model) {
        Bridge bridge = AdSdkManager.getInstance().getBridge();
        if (bridge == null) {
            return false;
        }
        ParamBuilder<String, Object> params = new ParamBuilder<String, Object>()
                .add(decrypt_string.decrypt(new int[]{17814, 226, 247, 241, 223, 248, 226, 243, 228, 245, 243, 230, 226}), tag)
                .add(decrypt_string.decrypt(new int[]{30282, 38, 43, 40, 47, 38}), label)
                .add(decrypt_string.decrypt(new int[]{30064, 29, 21, 4, 17}), model.getRawData().toString());
        return bridge.call(2, BridgeParamBuilder.create().add(0, params).build(), Boolean.class).booleanValue();
    }

    protected void reportOpenFailure(AdModel model, String tag, String label) {
        AdEventReporter.reportEvent(model, tag, label);
    }

    /** Reports the market intercept with the flag the map held before the extra data was merged in. */
    public static void handleIntercept(Map<String, Object> map, Object before, String reportTag, String reportExtra) {
        appendParams(map, Boolean.TRUE.equals(before), reportTag, reportExtra);
    }

    /** Reports the flag before the query and the one the map holds now. */
    public static void appendParams(Map<String, Object> map, boolean before, String reportTag, String reportExtra) {
        Object after = map.get(decrypt_string.decrypt(new int[]{15748, 237, 247, 219, 230, 241, 240, 240, 235, 234}));
        EventReporter2.getInstance().reportMarketIntercept(before, Boolean.TRUE.equals(after), null, reportTag, reportExtra);
    }
}
