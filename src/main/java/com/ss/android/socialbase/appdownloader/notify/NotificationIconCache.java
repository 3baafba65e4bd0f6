package com.ss.android.socialbase.appdownloader.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloaderManager;
import com.ss.android.socialbase.downloader.network.DownloadConnection;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The icons shown in download notifications, fetched once per download in the background.
 */
public class NotificationIconCache {
    private static final NotificationIconCache INSTANCE = new NotificationIconCache();
    private final Map<Integer, Bitmap> icons = new ConcurrentHashMap<>();

    public static NotificationIconCache getInstance() {
        return INSTANCE;
    }

    public Bitmap getIcon(int downloadId) {
        return icons.get(downloadId);
    }

    /**
     * Fetches and decodes the icon at url off the calling thread, unless the download has one.
     */
    public void loadIcon(final int downloadId, final String url) {
        if (TextUtils.isEmpty(url) || icons.containsKey(downloadId)) {
            return;
        }
        DownloaderManager.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                DownloadConnection connection = null;
                try {
                    connection = DownloaderManager.downloadWithConnection(true, 0, url, null);
                    if (connection == null) {
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    if (bitmap != null) {
                        icons.put(downloadId, bitmap);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.end();
                    }
                }
            }
        });
    }
}
