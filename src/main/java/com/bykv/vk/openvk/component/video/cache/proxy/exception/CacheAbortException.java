package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * Serving stopped because the player's connection failed.
 */
public class CacheAbortException extends Exception {

    public CacheAbortException() {
    }

    public CacheAbortException(String message) {
        super(message);
    }

    public CacheAbortException(Throwable cause) {
        super(cause);
    }
}
