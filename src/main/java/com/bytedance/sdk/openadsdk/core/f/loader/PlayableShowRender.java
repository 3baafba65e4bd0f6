/*
 * Tries to open the model's primary deep link from the view's context and records two entries in
 * localInfo, a flag set to true and whether the link opened. It returns true without touching
 * localInfo when the view is null, and false otherwise.
 */
package com.bytedance.sdk.openadsdk.core.f.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.Map;

public class PlayableShowRender extends BaseAdHandler {

    @Override
    public boolean shouldIntercept(Map<String, Object> localInfo) {
        if (view == null) {
            return true;
        }

        Context context = view.getContext();
        String deeplink = model.getPrimaryDeepLink();

        boolean deeplinkSuccess = AdUtils2.openDeepLink(context, deeplink);
        localInfo.put(decrypt_string.decrypt(new int[]{50620,213,207,227,210,217,217,216,227,206,217,204,211,206,200,227,223,208,213,223,215,227,223,221,208,208}), true);
        localInfo.put(decrypt_string.decrypt(new int[]{51870,253,241,240,232,251,236,234,193,236,251,237}), deeplinkSuccess);
        return false;
    }

}
