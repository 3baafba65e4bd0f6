package com.valtevio.ydtxcore.net;

/**
 * Result of a request: the body text on success, a message on failure.
 */
public interface MiniNetResponse {
    void onSuccess(String response);

    void onFailure(String message);
}
