/*
 * Handles a button click's load by trying a series of paths in turn. The first is a direct open
 * through the loader. The second is a delegated FallbackLoadHandler, used when a creative and a
 * playback snapshot exist. The third is the session's fallback listener, and the last reports the
 * ad event and returns true. The direct and delegated paths return the negation of loadAd, and the
 * listener path returns false.
 */
package com.bytedance.sdk.openadsdk.core.f.loader;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.AdOpener;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.nativeview.EventReporter;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class ButtonLoadHandler extends BaseAdHandler {

    @Override
    public boolean performLoad(Map<String, Object> eM) {
        // The direct path is skipped when the url equals one fixed type, and control falls through
        // to the later paths.
        if (AdOpener.canOpenDirectly(model, adSession.getSessionData())) {
            String type = adSession.getUrl();
            if (!decrypt_string.decrypt(new int[]{38799, 233, 234, 234, 235, 208, 249, 230, 235, 234, 224, 208, 226, 230, 235, 235, 227, 234, 208, 255, 238, 232, 234}).equals(type)) {
                return !adLoader.loadAd(eM, true, AdUtils2.getCategoryName(adSession.getLoadType()), adSession.isPending(), false, true);
            }
        }

        if (creativeInfo != null && adSession != null && adSession.getPlaybackSnapshot() != null) {
            // The delegate reuses this handler's session and loader, so its changes to the url or
            // playable flag land in this session.
            FallbackLoadHandler adHandler = new FallbackLoadHandler();
            adHandler.adSession = adSession;
            adHandler.setModel(adSession.getModel());
            adHandler.setSessionData(adSession.getSessionData());
            adHandler.setContext(context);
            adHandler.setPending(adSession.isPending());
            adHandler.adLoader = adLoader;
            return adHandler.performLoad(eM);
        }

        FallbackListener fallbackListener = adSession.getFallbackListener();
        if (fallbackListener != null) {
            checkLabelAndMark(fallbackListener);
            markTagged(eM);

            Map<String, Object> eventExtra = AdModel.getExtras(model);
            // fromButton is true only when the clicked view is a Button.
            fallbackListener.setFromButton(view instanceof Button);
            fallbackListener.handle(model, eventExtra);
            eM.put(decrypt_string.decrypt(new int[]{22052, 71, 75, 74, 82, 65, 86, 80, 123, 86, 65, 87}), true);
            adLoader.fillPlayFlags();
            return false;
        }

        EventReporter.reportAdEvent(model);
        return true;
    }

    /**
     * Marks the label as matched when the creative asks for it. It also marks it when the view is
     * a TextView whose text contains a fixed label and whose resource entry name starts with a
     * fixed prefix. A missing piece or any exception, such as a view with no resource id, leaves
     * it unmarked.
     */
    private void checkLabelAndMark(FallbackListener fallbackListener) {
        if (fallbackListener == null) {
            return;
        }

        if (view == null) {
            return;
        }

        if (context == null) {
            return;
        }

        if (creativeInfo == null) {
            return;
        }

        if (creativeInfo.shouldMarkLabel()) {
            fallbackListener.setLabelMatched(true);
            return;
        }

        try {
            if (!(view instanceof TextView)) {
                return;
            }
        } catch (Throwable t) {
            return;
        }

        final String label = decrypt_string.decrypt(new int[]{31473, 79098, 128396});

        try {
            // 首先检查当前文案
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (!text.toString().contains(label)) {
                    return;
                }
            }

            // 然后判断按钮控件的ID
            Resources res = context.getResources();
            if (res == null) {
                return;
            }
            String entry = res.getResourceEntryName(view.getId());
            if (TextUtils.isEmpty(entry)) {
                return;
            }
            if (!entry.startsWith(decrypt_string.decrypt(new int[]{9283, 55, 55}))) {
                return;
            }

            fallbackListener.setLabelMatched(true);
        } catch (Throwable ignored) {
        }
    }
}
