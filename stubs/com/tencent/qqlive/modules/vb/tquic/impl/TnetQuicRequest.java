package com.tencent.qqlive.modules.vb.tquic.impl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the QUIC transport library's request (outside code with a native transport, not
 * served). This host has no QUIC transport: connect answers at once with onClose, so the caller
 * falls back to plain HTTP. Headers are kept; sent data goes nowhere.
 */
public class TnetQuicRequest {
    /** The transport's events for one request. */
    public interface Callback {
        void onConnect(int code) throws Exception;

        void onNetworkLinked() throws Exception;

        void onHeaderRecv(String header) throws Exception;

        void onDataRecv(byte[] data) throws Exception;

        void onComplete(int code) throws Exception;

        void onClose(int code, String message) throws Exception;
    }

    /** The close code when no QUIC transport exists. */
    public static final int CODE_UNSUPPORTED = -1;

    private final Callback callback;
    private final TnetConfig config;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean destroyed;

    public TnetQuicRequest(Callback callback, TnetConfig config, int flags) {
        this.callback = callback;
        this.config = config;
    }

    public void addHeaders(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void sendRequest(byte[] data, int length, boolean finish) {
    }

    public void connect(String url, String ip) {
        try {
            callback.onClose(CODE_UNSUPPORTED, "QUIC transport unavailable");
        } catch (Exception ignored) {
            // the caller's callback failed; there is nothing more to tell it
        }
    }

    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
