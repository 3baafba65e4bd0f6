/*
 * A DownloadInfoHandler that needHandle admits only when per-download settings support the
 * download's mime type. handle() builds a renamed target file beside the original and passes the
 * old path, the new file and the ad extra JSON to the configured EventConfig.handleFile. It then
 * rewrites the DownloadInfo's mime type, name and MD5 to describe the new file.
 */
package com.ss.android.downloadlib.handler;

import com.common.decrypt_string;
import com.ss.android.download.api.config.EventConfig;
import com.ss.android.download.api.util.MimeTypeChecker;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.model.DownloadModelCache;
import com.ss.android.downloadlib.util.DownloadUtils;
import com.ss.android.socialbase.downloader.depend.DownloadInfoHandler;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

public class DownloadFileRenamer implements DownloadInfoHandler {

    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        EventConfig downloadEventConfig = DownloadConfig2.getEventConfig();
        // With no event config the info is left entirely as it is.
        if (downloadInfo == null || downloadEventConfig == null) {
            return;
        }

        String packageName = downloadInfo.getPackageName();
        String targetFilePath = downloadInfo.getTargetFilePath();
        File targetFile = buildTargetFile(packageName, targetFilePath);

        AdDownloadInfo mExtendedInfo = DownloadModelCache.getInstance().findAdInfo(downloadInfo);
        downloadEventConfig.handleFile(packageName, targetFilePath, targetFile,
                mExtendedInfo != null ? DownloadUtils.cloneJson(mExtendedInfo.getExtra()) : null);
        downloadInfo.setMimeType(decrypt_string.decrypt(new int[]{59911, 102, 119, 119, 107, 110, 100, 102, 115, 110, 104, 105, 40, 113, 105, 99, 41, 102, 105, 99, 117, 104, 110, 99, 41, 119, 102, 100, 108, 102, 96, 98, 42, 102, 117, 100, 111, 110, 113, 98}));

        // Only the name changes; the save directory stays the same. Clearing the MD5 leaves no
        // stored hash for the renamed file.
        downloadInfo.setName(targetFile.getName());
        downloadInfo.setMd5(null);
    }

    @Override
    public boolean needHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            return MimeTypeChecker.isSupported(
                    DownloadSettings.getSettings(downloadInfo.getId()), downloadInfo.getMimeType());
        }
        return false;
    }

    /**
     * Example: "/dl/game.apk" gives base "game", while "/dl/readme" or "/dl/.cfg" fall back to the
     * package name. The fixed suffix is then appended and the file placed in the same parent
     * directory.
     */
    private File buildTargetFile(String pkgName, String fileName) {
        File source = new File(fileName);
        String displayName = source.getName();
        String ambName;

        final int ext = displayName.lastIndexOf('.');
        // ext > 0 excludes names that only begin with a dot, so those use the package name too. A
        // null package name would concatenate as "null".
        if (ext > 0) {
            ambName = displayName.substring(0, ext);
        } else {
            ambName = pkgName;
        }
        String targetFileName = ambName + decrypt_string.decrypt(new int[]{15984, 94, 17, 0, 27});
        File target = new File(source.getParent(), targetFileName);
        return target;
    }
}
