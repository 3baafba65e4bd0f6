/*
 * Answers a bridge request with status flags and extra fields about an ad. The request may carry
 * its own material and action objects. When it does not, or when it is null, the AdModel given at
 * registration supplies each missing one. handle then writes a material active flag, a UrlChecker
 * prefix result for the action info, whether the DeviceStatus SDK state equals 2, a flag needing
 * both a clickable material and a device state of 2, and an object holding the material's package
 * name and source. A throwable anywhere in this is logged, and whatever was put so far is returned
 * instead of the error propagating.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdMaterial;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.live.guard.UrlChecker;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdStatusHandler2 extends Handler2<JSONObject, JSONObject> {
    private AdModel adRecord;

    public AdStatusHandler2(AdModel record) {
        this.adRecord = record;
    }

    public static void register(RequestController controller, AdModel model) {
        AdStatusHandler2 h = new AdStatusHandler2(model);
        controller.register(decrypt_string.decrypt(new int[]{42467, 132, 134, 151, 175, 138, 149, 134, 176, 130, 130, 144, 162, 150, 151, 139, 176, 151, 130, 151, 150, 144}), h);
    }

    @Override
    public JSONObject handle(JSONObject jsonObject, CallContext context) throws Exception {
        JSONObject ret = new JSONObject();
        String tag = decrypt_string.decrypt(new int[]{30493, 122, 113, 110, 124, 110});
        try {
            AdMaterial material = null;
            ActionInfo actionInfo = null;
            if (jsonObject != null) {
                // optJSONObject yields null when the key is missing or not an object, so parse can
                // be handed null here.
                material = AdMaterial.parse(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{35598, 98, 103, 120, 107, 81, 103, 96, 104, 97})));
                JSONObject jsonActionInfo = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{31483, 159, 158, 158, 139, 164, 151, 146, 149, 144}));
                if (jsonActionInfo != null) {
                    actionInfo = new ActionInfo(jsonActionInfo);
                }
            }
            // Request values take priority; the registered record is consulted only for the piece
            // the request did not supply, and only when that record is non-null.
            if (actionInfo == null && adRecord != null) {
                actionInfo = adRecord.getActionInfo();
            }
            if (material == null && adRecord != null) {
                material = adRecord.getMaterial();
            }
            // False when no material was found from either source, so the reply still carries the
            // key.
            ret.put(decrypt_string.decrypt(new int[]{3207, 239, 230, 244, 216, 235, 238, 241, 226, 216, 244, 238, 235, 226, 233, 243, 216, 230, 242, 243, 239}), null != material && material.isActive());
            // actionInfo can still be null here when neither the request nor the record supplied
            // one; it is passed on unchanged.
            ret.put(decrypt_string.decrypt(new int[]{10064, 56, 49, 35, 15, 57, 62, 35, 36, 49, 60, 60, 15, 52, 63, 37, 41, 57, 62}), UrlChecker.hasAllowedPrefix(actionInfo));
            ret.put(decrypt_string.decrypt(new int[]{28399, 135, 142, 156, 176, 131, 134, 153, 138, 176, 142, 154, 155, 135, 138, 139}), DeviceStatus.getInstance().getSdkState() == 2);
            // The device state is read only when the material is clickable. Example: clickable
            // with state 2 gives true, clickable with state 1 gives false, and a null or
            // non-clickable material gives false without reading the state.
            boolean pkgExisting = null != material && material.isClickable();
            if (pkgExisting) {
                pkgExisting = DeviceStatus.getInstance().getState() == 2;
            }
            ret.put(decrypt_string.decrypt(new int[]{51908, 172, 165, 183, 155, 180, 168, 165, 189, 165, 166, 168, 161, 155, 165, 177, 176, 172, 155, 183, 179, 173, 176, 167, 172}), pkgExisting);
            JSONObject extra = new JSONObject();
            // The extra object is put in the reply even when empty, that is, whenever no material
            // is available.
            if (null != material) {
                extra.put(decrypt_string.decrypt(new int[]{19509, 84, 66, 80, 88, 80, 106, 84, 82, 71, 80, 80, 88, 80, 91, 65, 70}), material.getPackageName());
                extra.put(decrypt_string.decrypt(new int[]{47846, 135, 145, 131, 139, 131, 185, 150, 148, 143, 144, 135, 133, 159}), material.getSource());
            }
            ret.put(decrypt_string.decrypt(new int[]{28718, 79, 89, 75, 67, 75, 113, 79, 91, 90, 70, 113, 94, 92, 65, 90, 65, 77, 65, 66}), extra);
            Logger2.info(tag, decrypt_string.decrypt(new int[]{35345, 121, 97, 112, 98, 43, 49, 49}) + pkgExisting);
        } catch (Throwable tr) {
            // Keys put before the failure stay in ret, so a caller can receive a partial reply
            // with some flags missing.
            Logger2.error(tag, decrypt_string.decrypt(new int[]{19577, 20, 28, 13, 17, 22, 29, 67}) + tr.getMessage());
        }
        return ret;
    }
}
