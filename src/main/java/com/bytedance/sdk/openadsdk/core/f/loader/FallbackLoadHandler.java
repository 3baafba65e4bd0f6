/*
 * Loads through AdLoadController.loadAd with flags chosen by whether the session is playable, and
 * returns the negation of its result. A playable session keeps its url, uses its own pending flag
 * and skips strict checking. A non-playable one has the resolved url and playable flag written
 * back into the shared session, and always loads as pending and strict.
 */
package com.bytedance.sdk.openadsdk.core.f.loader;

import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;
import com.common.decrypt_string;

import java.util.Map;

public class FallbackLoadHandler extends BaseAdHandler {

    protected boolean forced = false;

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public boolean performLoad(Map<String, Object> localExtra) {
        String type = adSession.getUrl();
        boolean playable = adSession.isPlayable();
        boolean fromPlayable;
        boolean checkStrict;
        boolean pending;
        if (playable) {
            // This extra flag is set only for creative session data or when forced.
            if (adSession.getSessionData() instanceof AdCreativeInfo || forced) {
                localExtra.put(decrypt_string.decrypt(new int[]{36893, 116, 110, 66, 115, 120, 120, 121, 66, 111, 120, 109, 114, 111, 105, 66, 126, 113, 116, 126, 118, 66, 127, 104, 105, 105, 114, 115}), true);
            }
            pending = adSession.isPending();
            localExtra.put(decrypt_string.decrypt(new int[]{33303, 124, 114, 110, 72, 120, 103, 114, 121, 72, 97, 126, 115, 114, 120, 72, 115, 114, 99, 118, 126, 123, 72, 103, 118, 112, 114, 72, 115, 126, 101, 114, 116, 99}), true);
            fromPlayable = false;
            checkStrict = false;
        } else {
            fromPlayable = AdTypeHelper.hasValidType(model);
            type = fromPlayable ? adSession.getUrl() : AdUtils2.getCategoryName(adSession.getLoadType());
            adSession.setUrl(type);
            adSession.setPlayable(fromPlayable);
            pending = true;
            checkStrict = true;
        }
        markTagged(localExtra);
        // The cache info is rewritten before loadAd, so the load sees the updated configs.
        adLoader.updateCacheInfo(model, localExtra);
        return !adLoader.loadAd(localExtra, fromPlayable, type, pending, checkStrict, false);
    }
}
