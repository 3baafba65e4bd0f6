package com.vivo.mobilead.listener;

import com.vivo.mobilead.util.AdResponse;

/** Hears each ad source's answer. */
public interface AdResponseCallback {
    void onResponse(AdResponse response);
}
