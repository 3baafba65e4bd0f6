package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * A request that was started twice.
 */
public class NetworkException extends Exception {

    public NetworkException() {
    }

    public NetworkException(String message) {
        super(message);
    }

    public NetworkException(Throwable cause) {
        super(cause);
    }
}
