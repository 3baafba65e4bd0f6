package com.vivo.mobilead.smallcard;

import com.vivo.ad.model.AdData;

/** Hears the small card load's result: the rendered view and its ad, or the failure. */
public interface SmallCardLoadCallback {
    void onLoadSuccess(NativeSmallCardView view, AdData adData);

    void onLoadFailed();
}
