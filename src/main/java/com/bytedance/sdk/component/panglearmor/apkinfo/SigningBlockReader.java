package com.bytedance.sdk.component.panglearmor.apkinfo;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

/**
 * Opens a region of a file as a DataSource; the file stays open for its owner to close.
 */
public class SigningBlockReader {

    public static DataSource read(RandomAccessFile file, long offset, long size) {
        return new FileRegion(file, offset, size);
    }

    private static class FileRegion implements DataSource {
        private final RandomAccessFile file;
        private final long offset;
        private final long size;

        FileRegion(RandomAccessFile file, long offset, long size) {
            this.file = file;
            this.offset = offset;
            this.size = size;
        }

        @Override
        public long size() {
            return size;
        }

        @Override
        public ByteBuffer getByteBuffer(long offset, int size) throws IOException {
            checkRange(offset, size);
            byte[] bytes = new byte[size];
            synchronized (file) {
                file.seek(this.offset + offset);
                file.readFully(bytes);
            }
            return ByteBuffer.wrap(bytes);
        }

        @Override
        public DataSource slice(long offset, long size) {
            checkRange(offset, size);
            return new FileRegion(file, this.offset + offset, size);
        }

        private void checkRange(long offset, long size) {
            if (offset < 0 || size < 0 || offset + size > this.size) {
                throw new IndexOutOfBoundsException(offset + "+" + size + ">" + this.size);
            }
        }
    }
}
