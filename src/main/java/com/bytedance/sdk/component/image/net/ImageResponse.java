package com.bytedance.sdk.component.image.net;

import com.bytedance.sdk.component.network.http.NetResponse;

import java.util.Map;

/**
 * What an image fetch came back with: the status code, the body (the bytes, or the Throwable that
 * stopped it), a message, the headers, and the fetch's timings.
 */
public class ImageResponse<T> extends NetResponse<T> {
    private NetTiming netTiming;

    public ImageResponse(int code, T body, String message) {
        this(code, body, message, null);
    }

    public ImageResponse(int code, T body, String message, Map<String, String> headers) {
        super(code, body, message, headers);
    }

    public void setNetTiming(NetTiming netTiming) {
        this.netTiming = netTiming;
    }

    /**
     * The timings, for the load's extras.
     */
    public NetTiming getExtraInfo() {
        return netTiming;
    }

    @Override
    public String toString() {
        return getCode() + " " + getMessage();
    }
}
