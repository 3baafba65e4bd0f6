package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String code, String callback, String resultJson);
}
