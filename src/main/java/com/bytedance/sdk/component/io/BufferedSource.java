package com.bytedance.sdk.component.io;

/**
 * A source that reads ahead from another one into its own buffer.
 */
public interface BufferedSource extends Source2 {
    Buffer2 buffer();
}
