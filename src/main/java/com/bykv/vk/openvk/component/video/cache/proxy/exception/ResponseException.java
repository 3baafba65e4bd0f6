package com.bykv.vk.openvk.component.video.cache.proxy.exception;

import java.io.IOException;

/**
 * A response that cannot be used, such as a bad status or length; the next URL may be tried.
 */
public class ResponseException extends IOException {

    public ResponseException(String message) {
        super(message);
    }
}
