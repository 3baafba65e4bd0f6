package com.vivo.mobilead.oaid.request;

/** Hears whether the device's OAID could be read. */
public interface OaidListener {
    void onSuccess(String oaid);

    void onFailure(Exception e);
}
