package com.bykv.vk.component.ttvideo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the video engine (outside code, not part of this project), reduced to the preload
 * calls: a task downloads the start of its URL into the cache file on a background thread and
 * reports 2 (done) or 3 (failed); the cache info is the length of that file.
 */
public class TTVideoEngine {
    private static final ExecutorService PRELOADS = Executors.newSingleThreadExecutor();

    public static DataLoaderHelper.DataLoaderCacheInfo getCacheInfoByFilePath(String filePath, String key) {
        if (filePath == null || key == null) {
            return null;
        }
        File file = new File(filePath, key);
        if (!file.exists()) {
            return null;
        }
        DataLoaderHelper.DataLoaderCacheInfo info = new DataLoaderHelper.DataLoaderCacheInfo();
        info.mCacheSizeFromZero = file.length();
        return info;
    }

    public static void addTask(final PreloaderURLItem item) {
        PRELOADS.execute(new Runnable() {
            @Override
            public void run() {
                int key = download(item) ? 2 : 3;
                if (item.listener != null) {
                    item.listener.preloadItemInfo(new PreLoaderItemCallBackInfo(key));
                }
            }
        });
    }

    private static boolean download(PreloaderURLItem item) {
        if (item.filePath == null || item.key == null || item.urls == null || item.urls.length == 0) {
            return false;
        }
        File file = new File(item.filePath, item.key);
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(item.urls[0]).openConnection();
            long have = file.length();
            if (have >= item.preloadSize) {
                return true;
            }
            connection.setRequestProperty("Range", "bytes=" + have + "-");
            int code = connection.getResponseCode();
            if (code != 200 && code != 206) {
                return false;
            }
            boolean append = code == 206;
            long written = append ? have : 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while (written < item.preloadSize && (n = in.read(buffer)) != -1) {
                    int take = (int) Math.min(n, item.preloadSize - written);
                    out.write(buffer, 0, take);
                    written += take;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
