package com.bytedance.sdk.openadsdk.core.events;

/** Hears the music stream's volume from VolumeMonitor, once per change. */
public interface PlayStateListener {
    void onNetworkChanged(int volume);
}
