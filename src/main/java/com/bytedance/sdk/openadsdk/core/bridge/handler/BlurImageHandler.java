/*
 * Takes an encoded image passed through the bridge, shrinks it and has DisplayUtils report its
 * dominant color for the ad model given at registration. blurImage reads an image string and a
 * type string from the parameters and decodes the image with ResourceUtil.decodeBitmap. It scales
 * the result to a sixth of each side and reports it with the type number from parseType. Failures
 * are written into the returned JSON as code 1 plus a message; on success the returned object
 * stays empty.
 */
package com.bytedance.sdk.openadsdk.core.bridge.handler;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Handler2;
import com.bytedance.sdk.component.bridge.RequestController;
import com.qq.ads.comm.plugin.util.ResourceUtil;
import com.vivo.mobilead.util.BlurUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class BlurImageHandler extends Handler2<JSONObject, JSONObject> {
    /**
     * May be null; blurImage then answers with code 1 instead of reporting.
     */
    private AdModel adInfo;

    public static void register(RequestController rc, AdModel adModel) {
        BlurImageHandler ret = new BlurImageHandler(adModel);
        rc.register(decrypt_string.decrypt(new int[]{27423, 109, 122, 111, 112, 109, 107, 79, 115, 126, 102, 126, 125, 115, 122, 76, 124, 109, 122, 122, 113, 108, 119, 112, 107}), ret);
    }

    private BlurImageHandler(AdModel adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public JSONObject handle(JSONObject paramObject, CallContext callContext) throws Exception {
        return blurImage(paramObject);
    }

    private JSONObject blurImage(JSONObject params) {
        Logger2.debug(decrypt_string.decrypt(new int[]{53758, 172, 155, 142, 145, 140, 138, 174, 146, 159, 135, 159, 156, 146, 155, 173, 157, 140, 155, 155, 144, 141, 150, 145, 138, 179, 155, 138, 150, 145, 154}), decrypt_string.decrypt(new int[]{31739, 137, 158, 139, 148, 137, 143, 171, 151, 154, 130, 154, 153, 151, 158, 168, 152, 137, 158, 158, 149, 136, 147, 148, 143, 219}));
        final JSONObject jsonObject = new JSONObject();
        try {
            // A null parameter object yields code 1 before any decoding is tried.
            if (params == null) {
                putCodeAndMessage(jsonObject, 1, decrypt_string.decrypt(new int[]{52143, 223, 206, 221, 206, 194, 220, 143, 198, 220, 143, 193, 218, 195, 195}));
                return jsonObject;
            }
            String imageB64 = params.optString(decrypt_string.decrypt(new int[]{62406, 175, 171, 167, 161, 163}));
            String typeStr = params.optString(decrypt_string.decrypt(new int[]{61847, 227, 238, 231, 242}));
            // optString gives an empty string for a missing key, so the decoder can receive empty
            // input. A null bitmap from it falls to the last else branch.
            Bitmap source = ResourceUtil.decodeBitmap(imageB64);
            if (source != null) {
                if (adInfo != null) {
                    // Integer division shrinks each side by six; for example, 600 by 300 becomes
                    // 100 by 50, and a side under 6 pixels becomes 0.
                    Bitmap bitmap1 = BlurUtils.scale(source, source.getWidth() / 6, source.getHeight() / 6);
                    DisplayUtils.reportBitmapDominantColor(AppContext.getContext(), adInfo, AdUtils2.getAdTypeString(adInfo), decrypt_string.decrypt(new int[]{9579, 27, 7, 10, 18, 10, 9, 7, 14, 52, 24, 3, 4, 28, 52, 24, 31, 10, 31, 30, 24}), bitmap1, true, parseType(typeStr));
                } else {
                    putCodeAndMessage(jsonObject, 1, decrypt_string.decrypt(new int[]{23835, 118, 122, 111, 126, 105, 114, 122, 119, 86, 126, 111, 122, 59, 114, 104, 59, 117, 110, 119, 119}));
                }
            } else {
                putCodeAndMessage(jsonObject, 1, decrypt_string.decrypt(new int[]{23434, 227, 231, 235, 237, 239, 200, 235, 249, 239, 188, 190, 170, 254, 229, 170, 200, 227, 254, 231, 235, 250, 170, 239, 248, 248, 229, 248}));
            }

        } catch (Throwable e) {
            //ignore
        }
        // Any Throwable above is swallowed, so a late failure returns only the fields already set,
        // often none.
        return jsonObject;
    }

    /**
     * Writes the status code and message under two fixed keys. A null target is ignored, and a
     * failed put only logs the message.
     */
    private void putCodeAndMessage(JSONObject obj, int code, String msg) {
        if (obj == null) {
            return;
        }
        try {
            obj.put(decrypt_string.decrypt(new int[]{61458, 113, 125, 118, 119}), code);
            obj.put(decrypt_string.decrypt(new int[]{25065, 138, 134, 141, 140, 164, 154, 142}), msg);
        } catch (Exception e) {
            Logger2.debug(decrypt_string.decrypt(new int[]{55099, 105, 94, 75, 84, 73, 79, 107, 87, 90, 66, 90, 89, 87, 94, 104, 88, 73, 94, 94, 85, 72, 83, 84, 79, 118, 94, 79, 83, 84, 95}), msg);
        }
    }

    /**
     * Maps the type string to the number passed to the report. Null or empty gives 0, two specific
     * strings give 2 and 3, and anything else gives 0.
     */
    private int parseType(String typeStr) {
        if (TextUtils.isEmpty(typeStr)) {
            return 0;
        }
        if (decrypt_string.decrypt(new int[]{45316, 114, 109, 96, 97, 107}).equals(typeStr)) {
            return 2;
        }
        if (decrypt_string.decrypt(new int[]{7386, 185, 187, 180, 172, 187, 169}).equals(typeStr)) {
            return 3;
        }
        return 0;
    }
}
