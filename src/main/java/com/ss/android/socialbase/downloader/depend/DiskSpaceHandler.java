package com.ss.android.socialbase.downloader.depend;

/**
 * Asked when a download lacks disk space: given the free and the needed bytes, it returns true
 * when it will make room, and then calls the callback once there is.
 */
public interface DiskSpaceHandler {

    boolean onDownloadCheck(long availableBytes, long requiredBytes, DiskSpaceCallback callback);
}
