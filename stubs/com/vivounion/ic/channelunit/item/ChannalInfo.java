// Stand-in for the channel-reader library's result type (an outside library of the SDK's maker
// that is not available): the channel read from an APK, or why none was read.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {

    private final String channel;
    public final Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    /**
     * True when a non-empty channel was read.
     */
    public boolean isRight() {
        return mException == null && channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
