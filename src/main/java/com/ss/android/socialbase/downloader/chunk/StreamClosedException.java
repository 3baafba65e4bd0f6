package com.ss.android.socialbase.downloader.chunk;

import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * A buffer was asked of a stream or pool that is already closed.
 */
public class StreamClosedException extends BaseException {

    public StreamClosedException(String message) {
        super(1068, message);
    }
}
