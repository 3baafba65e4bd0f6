package com.bytedance.sdk.component.io;

final class Util {
    private Util() {
    }

    /**
     * Throws when [offset, offset + count) does not lie within [0, size).
     */
    static void checkOffsetAndCount(long size, long offset, long count) {
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, count));
        }
    }
}
