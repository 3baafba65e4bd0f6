package com.bykv.vk.openvk.component.video.cache.proxy.exception;

/**
 * A download stopped because its task was cancelled.
 */
public class DownloadCanceledException extends Exception {

    public DownloadCanceledException() {
    }

    public DownloadCanceledException(String message) {
        super(message);
    }

    public DownloadCanceledException(Throwable cause) {
        super(cause);
    }
}
