/*
 * Writes a random UUID-based id into an ad's data url field when its slot settings or material
 * count call for one; BroadcastManager.register keys listeners by that field and skips ads left
 * without it.
 */
package com.vivo.mobilead.util.broadcast;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;

import java.util.List;
import java.util.UUID;

public class IdHelper {
    /**
     * Builds the id from a random UUID string, with one decoded substring replaced by another.
     */
    public static String generateId() {
        return UUID.randomUUID().toString().replace(decrypt_string.decrypt(new int[]{26703, 98}), decrypt_string.decrypt(new int[]{57213}));
    }

    public static void fillIds(AdData adData) {
        if (adData != null && adData.getAdParams() != null) {
            AdSlotConfig adParams = adData.getAdParams();
            int mediaType = adParams.getMediaType();
            int clickAction = adParams.getClickAction();
            // A nonzero media type or click action assigns a fresh id even over an existing data
            // url; the later checks only fill an empty one, for example with material count 4, or
            // click rule 1.
            if (mediaType != 0 || clickAction != 0) {
                adData.setDataUrl(generateId());
            }
            if (TextUtils.isEmpty(adData.getDataUrl())) {
                int adMode = adData.getMaterialCount();
                switch (adMode) {
                    case 3:
                    case 4:
                    case 5:
                        adData.setDataUrl(generateId());
                        break;
                    default:
                        break;
                }
            }
            if (TextUtils.isEmpty(adData.getDataUrl())) {
                int clickRule = adParams.getClickRule();
                if (clickRule == 1) {
                    adData.setDataUrl(generateId());
                }
            }
        }
    }

    public static void fillIdsAll(List<AdData> adDataList) {
        if (adDataList != null && !adDataList.isEmpty()) {
            for (AdData adData : adDataList) {
                fillIds(adData);
            }
        }
    }
}
