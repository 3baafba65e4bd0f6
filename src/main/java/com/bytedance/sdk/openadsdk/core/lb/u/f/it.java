/*
 * Shows a privacy popup for one ad and turns the user's later answer into a listener call plus a
 * tracking event. u ties a fresh callback to adId through DelegateLauncher before asking
 * TTDelegateActivity for the popup, so both use the same id. The callback handles all three
 * outcomes the same way: if privacyPopupListener is set, it is called first, and then sendEvent
 * posts confirmEvent, denyEvent or cancelEvent. sendEvent skips posting when materialMeta is null
 * or the chosen event name is empty. For example, a null cancelEvent means a dismissal reaches
 * only the listener.
 */
package com.bytedance.sdk.openadsdk.core.lb.u.f;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.pipeline.meta.FieldKey;
import com.bytedance.sdk.component.pipeline.meta.ServiceName;
import com.bytedance.sdk.component.request.u_2;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * Action that shows the privacy popup for adId. It reports success as soon as
 * TTDelegateActivity.showPrivacyPopup
 * is called. Confirm, deny and cancel arrive later through the listener registered here.
 */
@ServiceName
public class it implements com.bytedance.sdk.component.oe.u.u.z {

    @FieldKey("context")
    private Context context;

    @FieldKey("ad_id")
    private String adId;

    @FieldKey("material_meta")
    private AdModel materialMeta;

    @FieldKey("app_manage_model")
    private String appManageModel;

    /**
     * A null listener silences all three outcomes, events included, because each handler returns
     * before sendEvent.
     */
    @FieldKey("privacy_popup_listener")
    private DelegateLauncher.LaunchCallback privacyPopupListener;

    @FieldKey("confirm_event")
    private String confirmEvent;

    @FieldKey("deny_event")
    private String denyEvent;

    @FieldKey("cancel_event")
    private String cancelEvent;

    @Override
    public boolean u(Map<String, Object> params, Map<String, Object> wrapper, u_2 request) {
        DelegateLauncher.registerCallback(adId, createPopupListener());
        TTDelegateActivity.showPrivacyPopup(context, adId, appManageModel);

        // Runs right after the popup is requested, without waiting for any choice.
        request.u(wrapper);
        return true;
    }

    private DelegateLauncher.LaunchCallback createPopupListener() {
        return new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                if (privacyPopupListener == null) {
                    return;
                }

                privacyPopupListener.onSuccess();
                sendEvent(confirmEvent);
            }

            @Override
            public void onFailure() {
                if (privacyPopupListener == null) {
                    return;
                }

                privacyPopupListener.onFailure();
                sendEvent(denyEvent);
            }

            @Override
            public void onDismiss() {
                if (privacyPopupListener == null) {
                    return;
                }

                privacyPopupListener.onDismiss();
                sendEvent(cancelEvent);
            }
        };
    }

    private void sendEvent(String eventName) {
        // getEventTag is read from materialMeta below, so a null materialMeta must stop here.
        // TextUtils.isEmpty covers both null and "" event names.
        if (materialMeta == null || TextUtils.isEmpty(eventName)) {
            return;
        }

        // The map holds two entries, materialMeta and context, each under its own key.
        Map<String, Object> mapX = new HashMap<>();
        mapX.put(decrypt_string.decrypt(new int[]{41734, 107, 103, 114, 99, 116, 111, 103, 106, 89, 107, 99, 114, 103}), materialMeta);
        mapX.put(decrypt_string.decrypt(new int[]{59322, 217, 213, 212, 206, 223, 194, 206}), context);
        new com.bytedance.sdk.component.oe.u.f.u(eventName)
                .u(materialMeta.getEventTag())
                .u(mapX)
                .u()
                .u();
    }
}
