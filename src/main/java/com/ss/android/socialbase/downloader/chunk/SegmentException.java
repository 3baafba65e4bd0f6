/*
 * Download exception for segment errors: it always passes code 1072 to BaseException and builds
 * its message from a fixed label, errorCode, a separator and the given message.
 */
package com.ss.android.socialbase.downloader.chunk;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;

class SegmentException extends BaseException {

    private int errorCode;

    SegmentException(int errorCode, String message) {
        super(1072, decrypt_string.decrypt(new int[]{51598, 239, 254, 254, 226, 247, 205, 225, 234, 235, 179}) + errorCode + decrypt_string.decrypt(new int[]{45574, 42, 38}) + message);
        this.errorCode = errorCode;
    }
}
