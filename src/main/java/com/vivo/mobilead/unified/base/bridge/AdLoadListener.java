package com.vivo.mobilead.unified.base.bridge;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;

import java.util.List;

/**
 * Result of an ad request. fetchTime is the time left of the request's budget, handed on to the
 * material load.
 */
public interface AdLoadListener {
    void onSuccess(List<AdData> adItemDataList, long fetchTime);

    void onFailed(AdError error);
}
