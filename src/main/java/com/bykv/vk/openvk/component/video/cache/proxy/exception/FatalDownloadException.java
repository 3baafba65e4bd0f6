package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * A download that cannot go on with any URL, such as a response that contradicts the cache.
 */
public class FatalDownloadException extends Exception {

    public FatalDownloadException() {
    }

    public FatalDownloadException(String message) {
        super(message);
    }

    public FatalDownloadException(Throwable cause) {
        super(cause);
    }
}
