package com.ralnevan.insight.crash2;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The body stream of an uncompressed upload, buffered.
 */
class PlainWriter extends BufferedOutputStream {
    PlainWriter(OutputStream out) {
        super(out);
    }

    void closeStream() throws IOException {
        close();
    }
}
