package com.bytedance.sdk.component.panglearmor.apk.signing.common;

import java.nio.ByteBuffer;

/**
 * Where an APK's ZIP central directory lies: its offset, size and entry count, and the offset and
 * bytes of the end-of-central-directory record.
 */
public class ApkSectionInfo {
    private final long centralDirectoryOffset;
    private final long centralDirectorySize;
    private final int centralDirectoryEntryCount;
    private final long eocdOffset;
    private final ByteBuffer eocd;

    public ApkSectionInfo(long centralDirectoryOffset, long centralDirectorySize, int centralDirectoryEntryCount,
            long eocdOffset, ByteBuffer eocd) {
        this.centralDirectoryOffset = centralDirectoryOffset;
        this.centralDirectorySize = centralDirectorySize;
        this.centralDirectoryEntryCount = centralDirectoryEntryCount;
        this.eocdOffset = eocdOffset;
        this.eocd = eocd;
    }

    public long getCentralDirectoryOffset() {
        return centralDirectoryOffset;
    }

    public long getCentralDirectorySize() {
        return centralDirectorySize;
    }

    public int getCentralDirectoryEntryCount() {
        return centralDirectoryEntryCount;
    }

    public long getEocdOffset() {
        return eocdOffset;
    }

    public ByteBuffer getEocd() {
        return eocd;
    }
}
