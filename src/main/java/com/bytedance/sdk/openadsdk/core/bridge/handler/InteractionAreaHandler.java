/*
 * One class serves two bridge names, and the type string stored in each instance tells handle
 * which path to take. On one path, the first rectangle in the payload becomes the download area.
 * That rectangle is stored on the host's InteractionAreaComponent and compared with the
 * component's estimated area. Depending on how much they overlap, the component is either updated
 * with the union of both rectangles or reset, and one of two events is sent through the AdHost. On
 * the other path, handle returns the component's estimated area JSON. register installs both
 * instances with the same model and host.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.Rect2;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionAreaComponent;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可交互区域处理
 */
public class InteractionAreaHandler extends Handler2<JSONObject, JSONObject> {

    /**
     * Name this instance was registered under; handle branches on it, so each of the two
     * registered instances follows a single path.
     */
    private String type;

    private AdHost controller;

    private AdModel adInfo;

    public static void register(RequestController webController, AdModel adInfo, AdHost controller) {
        String type = decrypt_string.decrypt(new int[]{4292, 163, 161, 176, 129, 183, 176, 173, 169, 165, 176, 161,
                160, 141, 170, 176, 161, 182, 165, 167, 176, 173, 171, 170, 133, 182, 161, 165, 141, 170, 162, 171});
        webController.register(type, new InteractionAreaHandler(adInfo, controller, type));
        String compatType = decrypt_string.decrypt(new int[]{34470, 207, 200, 210, 195, 212, 199, 197, 210, 207, 201,
                200, 231, 212, 195, 199, 239, 200, 192, 201});
        webController.register(compatType, new InteractionAreaHandler(adInfo, controller, compatType));
    }

    public InteractionAreaHandler(AdModel adInfo, AdHost controller, String type) {
        this.adInfo = adInfo;
        this.controller = controller;
        this.type = type;
    }

    @Override
    public JSONObject handle(JSONObject data, CallContext callContext) throws Exception {
        // The component may be null; each use below is either guarded or reached only when
        // areaInfo was set, which itself requires a non-null component.
        InteractionAreaComponent interactionAreaComponent = controller.getInteractionAreaComponent();
        if (type.equals(decrypt_string.decrypt(new int[]{28930, 107, 108, 118, 103, 112, 99, 97, 118, 107, 109, 108,
                67, 112, 103, 99, 75, 108, 100, 109}))) {
            Rect2 areaInfo = null;
            Rect2 downloadAreaInfo = null;
            // Only the first array element is used and any further rectangles are ignored;
            // getJSONObject throws if that element is not an object, and the exception leaves
            // handle.
            JSONArray areaList = data.optJSONArray(decrypt_string.decrypt(new int[]{15046, 167, 180, 163, 167, 181}));
            if (areaList != null && areaList.length() >= 1) {
                JSONObject rect0 = areaList.getJSONObject(0);
                if (rect0 != null) {
                    downloadAreaInfo = Rect2.fromJson(rect0);
                    if (interactionAreaComponent != null) {
                        interactionAreaComponent.setEasyPlayInteractionAreaInfo(downloadAreaInfo);
                        // areaInfo becomes non-null only here, so it being set later implies the
                        // component exists.
                        areaInfo = Rect2.fromJson(interactionAreaComponent.getEstimatedInteractionAreaInfo());
                    }
                }
            }
            String areaInfoKey = decrypt_string.decrypt(new int[]{44467, 208, 210, 221, 254, 210, 216, 214, 229, 218,
                    192, 218, 210, 209, 223, 214});
            // No estimated area: with a component present, the download rectangle alone (union
            // with null) is applied at ratio 1.0 and the area event is sent; without a component,
            // nothing happens and the reply is null.
            if (areaInfo == null) {
                if (interactionAreaComponent != null) {
                    interactionAreaComponent.updateArea(Rect2.union(null, downloadAreaInfo), 1.0);
                    this.controller.sendEvent(areaInfoKey, null);
                }
            } else {
                String errorCodeKey = decrypt_string.decrypt(new int[]{55342, 75, 86, 94, 92, 75, 93, 93, 121, 75, 76,
                        88, 71, 75, 89, 124, 75, 77, 87, 77, 66, 75});
                // An estimated area exists but no download rectangle was given, so the area is
                // reset and the error event is sent.
                if (downloadAreaInfo == null) {
                    interactionAreaComponent.updateArea(null, -1.0);
                    interactionAreaComponent.resetArea();
                    this.controller.sendEvent(errorCodeKey, null);
                } else {
                    // Example: web 100x100 gives 10000, download 50x40 gives 2000, overlap 1800;
                    // rate is 1800/2000 = 0.9, the share of the download rectangle that the web
                    // area covers.
                    double interSectionArea = Rect2.intersectionArea(areaInfo, downloadAreaInfo);
                    double downloadArea = downloadAreaInfo.width * downloadAreaInfo.height;
                    double webArea = areaInfo.width * areaInfo.height;
                    // web区域为空时，直接取两者的合集
                    if (webArea == 0) {
                        interactionAreaComponent.updateArea(Rect2.union(areaInfo, downloadAreaInfo), 1.0);
                        this.controller.sendEvent(areaInfoKey, null);
                        return null;
                    }
                    // A zero download area would make the rate division meaningless, so it is
                    // handled like the error case.
                    if (downloadArea == 0) {
                        interactionAreaComponent.updateArea(null, -1.0);
                        interactionAreaComponent.resetArea();
                        this.controller.sendEvent(errorCodeKey, null);
                        return null;
                    }

                    double rate = (interSectionArea / downloadArea);
                    // Strictly greater than: a rate of exactly 0.8 takes the reset and error
                    // branch.
                    boolean adaptive = rate > 0.8;
                    String log = decrypt_string.decrypt(new int[]{58388, 85, 46}) + webArea
                            + decrypt_string.decrypt(new int[]{47463, 71, 37, 93}) + downloadArea
                            + decrypt_string.decrypt(new int[]{30613, 181, 250, 175}) + interSectionArea
                            + decrypt_string.decrypt(new int[]{50659, 195, 177, 217}) + rate;
                    Logger.info(decrypt_string.decrypt(new int[]{10002, 106, 119, 115, 97, 107}), log);
                    if (!adaptive) {
                        interactionAreaComponent.updateArea(null, -1.0);
                        interactionAreaComponent.resetArea();
                        this.controller.sendEvent(errorCodeKey, null);
                    } else {
                        // 自适应模式，选取web和下载的合集
                        interactionAreaComponent.updateArea(Rect2.union(areaInfo, downloadAreaInfo),
                                ((interSectionArea - webArea) / webArea));
                        controller.sendEvent(areaInfoKey, null);
                    }
                }
            }
        } else if (type.equals(decrypt_string.decrypt(new int[]{57849, 158, 156, 141, 188, 138, 141, 144, 148, 152,
                141, 156, 157, 176, 151, 141, 156, 139, 152, 154, 141, 144, 150, 151, 184, 139, 156, 152, 176, 151, 159,
                150})) && interactionAreaComponent != null) {
            // The estimated area JSON is the bridge reply; the other path, and this path with a
            // null component, reply with null.
            return interactionAreaComponent.getEstimatedInteractionAreaInfo();
        }
        return null;
    }
}
