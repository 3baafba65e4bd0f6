package com.vivo.mobilead.unified.base.bridge;

import com.vivo.mobilead.model.AdClickInfo;

/**
 * Events that a light component's page sends through its JavaScript bridge.
 */
public interface LightComponentListener {
    void onLoadFinish();

    void onCommonClick(int clickArea, AdClickInfo info);

    void onClose();
}
