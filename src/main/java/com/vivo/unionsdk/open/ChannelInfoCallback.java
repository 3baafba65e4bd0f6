package com.vivo.unionsdk.open;

/**
 * Receives the channel read from the APK; an empty text means none was found.
 */
public interface ChannelInfoCallback {
    void onReadResult(String channel);
}
