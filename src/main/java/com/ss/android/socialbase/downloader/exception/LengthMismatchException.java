package com.ss.android.socialbase.downloader.exception;

/**
 * There is not enough room on the disk for the rest of the download.
 */
public class LengthMismatchException extends BaseException {

    private final long availableLength;
    private final long requiredLength;

    /**
     * The space that is free and the space the rest of the download needs.
     */
    public LengthMismatchException(long availableLength, long requiredLength) {
        super(1006, "space not enough: available " + availableLength + ", required " + requiredLength);
        this.availableLength = availableLength;
        this.requiredLength = requiredLength;
    }

    public long getAvailableBytes() {
        return availableLength;
    }

    public long getRequiredBytes() {
        return requiredLength;
    }
}
