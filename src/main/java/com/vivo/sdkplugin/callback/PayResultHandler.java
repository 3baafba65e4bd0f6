package com.vivo.sdkplugin.callback;

public interface PayResultHandler {
    void onResult(int resultCode);
}
