/*
 * Shows a permission popup for one ad and routes the user's later answer to
 * permissionPopupListener and to a tracking event. u registers a callback for adId with
 * DelegateLauncher, asks TTDelegateActivity to show the popup for that id and appManageModel, and
 * then completes the request with the wrapper. Each outcome calls the listener first and then
 * sendEvent with the matching event name: success maps to confirmEvent, failure to denyEvent and
 * dismissal to cancelEvent. No event is posted when the listener is null, materialMeta is null or
 * the event name is empty.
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
 * Action that shows the permission popup for adId. It reports success as soon as
 * TTDelegateActivity.showPermissionPopup is called. The user's choice is delivered later through the listener
 * registered here.
 */
@ServiceName
public class z implements com.bytedance.sdk.component.oe.u.u.z {

    @FieldKey("context")
    private Context context;

    @FieldKey("ad_id")
    private String adId;

    @FieldKey("material_meta")
    private AdModel materialMeta;

    @FieldKey("app_manage_model")
    private String appManageModel;

    /**
     * Every handler checks this first; when it is null, the callback does nothing.
     */
    @FieldKey("permission_popup_listener")
    private DelegateLauncher.LaunchCallback permissionPopupListener;

    @FieldKey("confirm_event")
    private String confirmEvent;

    @FieldKey("deny_event")
    private String denyEvent;

    @FieldKey("cancel_event")
    private String cancelEvent;

    @Override
    public boolean u(Map<String, Object> params, Map<String, Object> wrapper, u_2 request) {
        // Registration comes before the popup is shown, so the callback is already in place under
        // adId when the popup reports back.
        DelegateLauncher.registerCallback(adId, createPopupListener());
        TTDelegateActivity.showPermissionPopup(context, adId, appManageModel);

        request.u(wrapper);
        return true;
    }

    private DelegateLauncher.LaunchCallback createPopupListener() {
        return new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                if (permissionPopupListener == null) {
                    return;
                }

                permissionPopupListener.onSuccess();
                sendEvent(confirmEvent);
            }

            @Override
            public void onFailure() {
                if (permissionPopupListener == null) {
                    return;
                }

                permissionPopupListener.onFailure();
                sendEvent(denyEvent);
            }

            @Override
            public void onDismiss() {
                if (permissionPopupListener == null) {
                    return;
                }

                permissionPopupListener.onDismiss();
                sendEvent(cancelEvent);
            }
        };
    }

    private void sendEvent(String eventName) {
        // Guards the getEventTag call on materialMeta and drops events whose name is null or "".
        if (materialMeta == null || TextUtils.isEmpty(eventName)) {
            return;
        }

        Map<String, Object> mapX = new HashMap<>();
        // The map carries materialMeta and context for the event; context is null if it was never
        // set.
        mapX.put(decrypt_string.decrypt(new int[]{36012, 193, 205, 216, 201, 222, 197, 205, 192, 243, 193, 201, 216, 205}), materialMeta);
        mapX.put(decrypt_string.decrypt(new int[]{36575, 188, 176, 177, 171, 186, 167, 171}), context);
        new com.bytedance.sdk.component.oe.u.f.u(eventName)
                .u(materialMeta.getEventTag())
                .u(mapX)
                .u()
                .u();
    }
}
