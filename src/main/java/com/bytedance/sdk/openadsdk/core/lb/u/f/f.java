/*
 * Shows a function-description popup for one ad and reports the outcome of the user's choice. u
 * registers a callback for adId with DelegateLauncher, asks TTDelegateActivity to show the popup,
 * then completes the request at once and returns true. Later the popup reports success, failure or
 * dismissal. The callback forwards that result to functionDescPopupListener and then sends the
 * matching confirm, deny or cancel event through sendEvent.
 */
package com.bytedance.sdk.openadsdk.core.lb.u.f;

import android.content.Context;

import com.bytedance.sdk.component.pipeline.meta.FieldKey;
import com.bytedance.sdk.component.pipeline.meta.ServiceName;
import com.bytedance.sdk.component.request.u_2;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

@ServiceName
public class f implements com.bytedance.sdk.component.oe.u.u.z {

    @FieldKey("context")
    private Context context;

    @FieldKey("ad_id")
    private String adId;

    @FieldKey("material_meta")
    private AdModel materialMeta;

    @FieldKey("app_manage_model")
    private String appManageModel;

    /**
     * When this is null, popup results are dropped entirely: neither a listener call nor any event
     * follows.
     */
    @FieldKey("function_desc_popup_listener")
    private DelegateLauncher.LaunchCallback functionDescPopupListener;

    @FieldKey("confirm_event")
    private String confirmEvent;

    @FieldKey("deny_event")
    private String denyEvent;

    @FieldKey("cancel_event")
    private String cancelEvent;

    @Override
    public boolean u(Map<String, Object> params, Map<String, Object> wrapper, u_2 request) {
        // The callback is registered under the same adId passed to the popup, and before the popup
        // is shown, so a result for that id can reach it.
        DelegateLauncher.registerCallback(adId, createPopupListener());
        TTDelegateActivity.showFunctionDescPopup(context, adId, appManageModel);

        // Completion does not wait for the user; the popup's outcome travels only through the
        // registered callback.
        request.u(wrapper);
        return true;
    }

    private DelegateLauncher.LaunchCallback createPopupListener() {
        return new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                if (functionDescPopupListener == null) {
                    return;
                }

                functionDescPopupListener.onSuccess();
                // The event is sent after the listener call, so a listener that throws stops the
                // event from being sent.
                sendEvent(confirmEvent);
            }

            @Override
            public void onFailure() {
                if (functionDescPopupListener == null) {
                    return;
                }

                functionDescPopupListener.onFailure();
                sendEvent(denyEvent);
            }

            @Override
            public void onDismiss() {
                if (functionDescPopupListener == null) {
                    return;
                }

                functionDescPopupListener.onDismiss();
                sendEvent(cancelEvent);
            }
        };
    }

    /**
     * Nothing is sent when materialMeta is null, because getEventTag() is called on it. The
     * event carries a two-entry map holding materialMeta and context.
     */
    private void sendEvent(String eventName) {
        if (materialMeta == null) {
            return;
        }
        Map<String, Object> mapX = new HashMap<>();
        mapX.put(decrypt_string.decrypt(new int[]{19846, 235, 231, 242, 227, 244, 239, 231, 234, 217, 235, 227, 242, 231}), materialMeta);
        mapX.put(decrypt_string.decrypt(new int[]{6606, 173, 161, 160, 186, 171, 182, 186}), context);
        // eventName goes to the builder as given. The tag from materialMeta and the map are then
        // added before the two closing calls.
        new com.bytedance.sdk.component.oe.u.f.u(eventName)
                .u(materialMeta.getEventTag())
                .u(mapX)
                .u()
                .u();
    }
}
