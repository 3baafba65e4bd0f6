package com.bytedance.sdk.component.io;

/**
 * A sink that gathers writes in its own buffer and passes them on a segment at a time.
 */
public interface BufferedSink2 extends Sink {
    Buffer2 buffer();
}
