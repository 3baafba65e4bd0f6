package com.vivo.unionsdk.open;

public interface DynamicShortcutsCallback {
    void onDynamicShortcutsStatus(int status);
}
