package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.media.ParsedData;

/**
 * The server's check of a channel: the response code, its message and whether the channel is
 * enabled.
 */
class ChannelInfoResult extends ParsedData {

    private static final int CODE_OK = 200;

    private boolean enabled;

    public void setName(String message) {
        setMessage(message);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSuccess() {
        return getCode() == CODE_OK;
    }
}
