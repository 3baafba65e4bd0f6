/*
 * Pairs an interceptor with a named in-memory byte buffer and a StreamHolder. hasBuffer reports
 * whether the buffer has been assigned; checkBuffer turns that into a precondition by throwing
 * IllegalStateException when it is missing.
 */
package com.efs.sdk.net.http.intercept;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;

public final class ResponseBuffer {
    public ByteArrayOutputStream buffer;
    public StreamHolder holder;
    public final Interceptor2 interceptor;
    private final String name;

    public ResponseBuffer(Interceptor2 interceptor, String name) {
        this.interceptor = interceptor;
        this.name = name;
    }

    public final boolean hasBuffer() {
        return this.buffer != null;
    }

    public final void checkBuffer() {
        if (!hasBuffer()) {
            // Callers must assign buffer before any step that calls checkBuffer.
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{9674, 132, 165, 234, 168, 165, 174, 179, 234, 172, 165, 191, 164, 174, 241, 234, 162, 171, 185, 234, 169, 184, 175, 171, 190, 175, 136, 165, 174, 179, 153, 163, 164, 161, 234, 168, 175, 175, 164, 234, 169, 171, 166, 166, 175, 174, 245}));
        }
    }
}
