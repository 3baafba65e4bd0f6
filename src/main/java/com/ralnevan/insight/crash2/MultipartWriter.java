package com.ralnevan.insight.crash2;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The body stream of a compressed upload: everything written is gzip-compressed.
 */
class MultipartWriter extends GZIPOutputStream {
    MultipartWriter(OutputStream out) throws IOException {
        super(out);
    }

    /**
     * Writes what is still buffered and the gzip trailer.
     */
    void finishStream() throws IOException {
        finish();
    }

    void closeStream() throws IOException {
        close();
    }
}
