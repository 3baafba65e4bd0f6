package com.vivo.unionsdk.open;

public interface SdkInitCallback {
    void onInitFinished();
}
