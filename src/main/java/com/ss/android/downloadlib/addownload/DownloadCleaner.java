/*
 * Deletes a finished download's file and clears its record, but only when an extra setting enables
 * it. The work is done through a lazily created singleton. clearDownload removes the file on disk
 * and the downloader's data for the id. It then posts a toast and an idle notice for the matching
 * ad task to the main thread.
 */
package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.decrypt_string;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

public class DownloadCleaner {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile DownloadCleaner instance;
    /**
     * Created on the first clearDownload call and bound to the main looper, so posted work runs on
     * the UI thread.
     */
    private Handler handler = null;

    public static DownloadCleaner getInstance() {
        if (instance == null) {
            synchronized (DownloadCleaner.class) {
                if (instance == null) {
                    instance = new DownloadCleaner();
                }
            }
        }

        return instance;
    }

    public void clearDownload(Context context, DownloadInfo downloadInfo) {
        // When the setting is off the call is a no-op, and the file and download data stay in
        // place.
        if (!isDownloadEnabled()) {
            return;
        }

        if (downloadInfo == null) {
            return;
        }


        try {
            // The file is addressed as save path plus name, and it is deleted only when that path
            // is an existing regular file.
            File file = new File(downloadInfo.getSavePath(), downloadInfo.getName());
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // The URL is read before the download data is cleared, so the posted task can still find
        // the ad task by it.
        final String url = downloadInfo.getUrl();
        Downloader.getInstance(context).clearDownloadData(downloadInfo.getId());
        // The toast and the notifyIdle call run on the main thread after the current call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                DownloadConfig2.getDownloadSettings().showToast(3, DownloadConfig2.getContext(), null, decrypt_string.decrypt(new int[]{14434, 95849, 112415, 90451, 111943, 116590, 111509, 108975, 111543, 116579}), null, 0);
                DownloadActionHandler actionHandler = DownloadTaskManager.getInstance().findAdTask(url);
                if (actionHandler != null) {
                    actionHandler.notifyIdle();
                }
            }
        });
    }

    /**
     * Only an explicit value of 1 enables cleaning; a missing setting or a missing provider gives
     * 0.
     */
    public boolean isDownloadEnabled() {
        return DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{23523, 133, 140, 145, 129, 138, 135, 188, 138, 141, 149, 130, 143, 138, 135, 151, 134, 188, 135, 140, 148, 141, 143, 140, 130, 135, 188, 133, 138, 143, 134, 188, 138, 141, 144, 151, 130, 143, 143}), 0) == 1;
    }
}
