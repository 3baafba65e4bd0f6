package com.qq.e.comm.plugin.cache5;

/** A cached file that cannot be opened, read or closed, or a request the cache cannot serve. */
class CacheException extends Exception {
    CacheException(String message) {
        super(message);
    }

    CacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
