package com.vivo.sdkplugin.monitor;

public interface TickListener {
    void onTick(String taskName);
}
