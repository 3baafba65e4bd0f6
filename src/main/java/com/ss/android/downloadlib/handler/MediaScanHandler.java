/*
 * For downloads whose settings flag is on, renames the downloaded package file to its app label
 * plus a fixed suffix and records the file's media store URI in the DownloadInfo's JSON data. The
 * rename comes first because the media lookup builds its path from the save path and the possibly
 * updated name. If the label cannot be read or the rename fails, the media step is skipped. The
 * lookup queries MediaStore Files for an existing row; if none is found, it asks
 * MediaScannerConnection to scan the file and stores the URI from the callback.
 */
package com.ss.android.downloadlib.handler;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.socialbase.appdownloader.DownloadInstallUtils;
import com.ss.android.socialbase.appdownloader.rules.manifest.ApkInfoParser;
import com.ss.android.socialbase.downloader.depend.DownloadInfoHandler;
import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.io.File;

public class MediaScanHandler implements DownloadInfoHandler {

    @Override
    public void handle(DownloadInfo downloadInfo) throws BaseException {
        if (downloadInfo != null) {
            // The media step runs only when the file now carries the label-based name.
            if (renameApkFile(downloadInfo)) {
                Context appContext = DownloadConfig2.getContext();
                addToMediaStore(appContext, downloadInfo);
            }
        }
    }

    @Override
    public boolean needHandle(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadSettings settings = DownloadSettings.getSettings(downloadInfo.getId());
            return com.ss.android.downloadlib.util.DownloadSettings.isSettingFlagOn(settings);
        }
        return false;
    }

    private boolean renameApkFile(DownloadInfo downloadInfo) {
        String absolutePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
        File currentFile = new File(absolutePath);
        PackageInfo packageInfo = DownloadInstallUtils.getPackageInfoForFile(downloadInfo, currentFile);
        String apkLabel = ApkInfoParser.getApkLabel(DownloadConfig2.getContext(), packageInfo, absolutePath);
        // Without a label the file is left as is and false is returned.
        if (TextUtils.isEmpty(apkLabel)) {
            return false;
        }
        String afterName = apkLabel + decrypt_string.decrypt(new int[]{15911, 9, 70, 87, 76});
        // A file that already has the target name counts as success, so the media step still runs.
        if (afterName.equals(downloadInfo.getName())) {
            return true;
        }
        boolean result = false;
        try {
            String afterPath = downloadInfo.getSavePath() + File.separator + afterName;
            File afterFile = new File(afterPath);
            // File.renameTo reports failure by returning false. The name is updated only on
            // success, so the info keeps matching the file on disk.
            result = currentFile.renameTo(afterFile);
            if (result) {
                downloadInfo.setName(afterName);
            }
        } catch (Exception e) {
            // Exceptions such as a SecurityException are printed, and result stays false.
            e.printStackTrace();
        }
        return result;
    }

    private void addToMediaStore(final Context context, final DownloadInfo downloadInfo) {
        Cursor c = null;
        try {
            String absolutePath = downloadInfo.getSavePath() + File.separator + downloadInfo.getName();
            ContentResolver contentResolver = context.getContentResolver();
            String external = decrypt_string.decrypt(new int[]{24537, 188, 161, 173, 188, 171, 183, 184, 181});
            // Looks up the files collection for a row whose path matches, asking only for the id
            // column.
            Uri contentUri = MediaStore.Files.getContentUri(external);
            String idColName = decrypt_string.decrypt(new int[]{20367, 208, 230, 235});
            String[] columns = {idColName};
            String[] selectionArgs = {absolutePath};
            String selection = decrypt_string.decrypt(new int[]{60311, 200, 243, 246, 227, 246, 170, 168, 183});
            c = contentResolver.query(contentUri, columns, selection, selectionArgs, null);

            // The first matching row's id is appended to the collection URI and stored. Unlike the
            // scan callback, this branch does not call saveInfo.
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndex(idColName));
                Uri uri = ContentUris.withAppendedId(MediaStore.Files.getContentUri(external), id);
                downloadInfo.safePutToDBJsonData(
                        decrypt_string.decrypt(new int[]{54299, 125, 114, 119, 126, 68, 120, 116, 117, 111, 126, 117, 111, 68, 110, 105, 114}),
                        uri.toString());
            } else {
                // The scan is asynchronous, so the callback may run after handle() has returned. A
                // null URI from a failed scan stores nothing.
                MediaScannerConnection.scanFile(context,
                        new String[]{absolutePath},
                        new String[]{decrypt_string.decrypt(new int[]{43144, 233, 248, 248, 228, 225, 235, 233, 252, 225, 231, 230, 167, 254, 230, 236, 166, 233, 230, 236, 250, 231, 225, 236, 166, 248, 233, 235, 227, 233, 239, 237, 165, 233, 250, 235, 224, 225, 254, 237})},
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                if (uri != null) {
                                    downloadInfo.safePutToDBJsonData(
                                            decrypt_string.decrypt(new int[]{61766, 32, 47, 42, 35, 25, 37, 41, 40, 50, 35, 40, 50, 25, 51, 52, 47}),
                                            uri.toString());
                                    // Persists the info here because the callback runs outside
                                    // handle().
                                    DownloaderManager.getDownloadManager().saveInfo(downloadInfo);
                                }
                            }
                        });
            }
        } finally {
            // Runs even after an exception; the cursor may be null if the query failed or returned
            // nothing.
            com.ss.android.socialbase.downloader.query.DownloadUtils.closeQuietly(c);
        }
    }
}
