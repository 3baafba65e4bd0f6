package com.ss.android.download.api.model;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The few values of a download that its status listeners are shown.
 */
public class DownloadShortInfo {
    public long id;
    public int status;
    public long totalBytes;
    public long currentBytes;
    public String fileName;
    public int failStatus;
    public boolean onlyWifi;

    public void updateFromNewDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return;
        }
        id = info.getId();
        status = info.getStatus();
        totalBytes = info.getTotalBytes();
        currentBytes = info.getCurBytes();
        fileName = info.getTargetFilePath();
        failStatus = info.getFailedException() != null ? info.getFailedException().getErrorCode() : 0;
        onlyWifi = info.isOnlyWifi();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadShortInfo)) {
            return false;
        }
        DownloadShortInfo other = (DownloadShortInfo) o;
        return id == other.id && status == other.status && totalBytes == other.totalBytes
                && currentBytes == other.currentBytes && failStatus == other.failStatus
                && onlyWifi == other.onlyWifi
                && (fileName == null ? other.fileName == null : fileName.equals(other.fileName));
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + status;
        result = 31 * result + (int) (totalBytes ^ (totalBytes >>> 32));
        result = 31 * result + (int) (currentBytes ^ (currentBytes >>> 32));
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        result = 31 * result + failStatus;
        result = 31 * result + (onlyWifi ? 1 : 0);
        return result;
    }
}
