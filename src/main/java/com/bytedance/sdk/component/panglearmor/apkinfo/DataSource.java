package com.bytedance.sdk.component.panglearmor.apkinfo;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A read-only run of bytes, such as a file or a part of one, read by offset.
 */
public interface DataSource {

    long size();

    /**
     * Returns size bytes starting at offset, positioned at 0.
     */
    ByteBuffer getByteBuffer(long offset, int size) throws IOException;

    /**
     * Returns the part of this source that starts at offset and is size bytes long.
     */
    DataSource slice(long offset, long size);
}
