package com.vivo.mobilead.unified.base.bridge;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;

/**
 * Result of loading the images an ad needs before it can be shown.
 */
public interface MaterialListener {
    void onMaterialSuccess(AdData item);

    void onMaterialFailed(AdError error);
}
