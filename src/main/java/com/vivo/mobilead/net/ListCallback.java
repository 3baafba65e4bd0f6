package com.vivo.mobilead.net;

import com.vivo.ad.model.AdData;

import java.util.List;

/** Hears the result of an ad list request. */
public interface ListCallback {
    void onSuccess(List<AdData> ads);

    void onError(int code, String message);
}
