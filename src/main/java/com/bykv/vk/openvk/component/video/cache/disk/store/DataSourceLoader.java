package com.bykv.vk.openvk.component.video.cache.disk.store;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.cache.loader.DownloadManager2;
import com.bykv.vk.openvk.component.video.media.VideoFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Serves the player from the video's cache file: the complete file once it is there, else the
 * temp file that the download fills, waiting for bytes not written yet until the download ends or
 * the read timeout passes.
 */
public class DataSourceLoader implements CacheLoader, Downloader.DownloadListener {
    private static final long WAIT_STEP_MS = 20;

    private final VideoConfig source;
    private final Object lock = new Object();
    private volatile boolean downloadEnded;
    private RandomAccessFile file;
    private File openFile;

    public DataSourceLoader(Context context, VideoConfig source) {
        this.source = source;
        DownloadManager2.start(context, source, this);
    }

    private File completeFile() {
        return VideoFileUtils.ensureFile(source.getKey(), source.getFilePath());
    }

    private File tempFile() {
        return VideoFileUtils.getTempFile(source.getKey(), source.getFilePath());
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        long deadline = System.currentTimeMillis() + Math.max(1, source.getReadTimeout());
        while (true) {
            File current = completeFile().exists() ? completeFile() : tempFile();
            if (current.exists() && current.length() > position) {
                synchronized (lock) {
                    if (file == null || !current.equals(openFile)) {
                        closeFile();
                        file = new RandomAccessFile(current, "r");
                        openFile = current;
                    }
                    file.seek(position);
                    return file.read(buffer, offset, size);
                }
            }
            long length = getLength();
            if (completeFile().exists() || (length > 0 && position >= length)
                    || downloadEnded || System.currentTimeMillis() > deadline) {
                return -1;
            }
            try {
                Thread.sleep(WAIT_STEP_MS);
            } catch (InterruptedException e) {
                return -1;
            }
        }
    }

    @Override
    public long getLength() {
        File complete = completeFile();
        if (complete.exists()) {
            return complete.length();
        }
        long length = source.getVideoLength();
        return length > 0 ? length : -1;
    }

    @Override
    public void close() {
        synchronized (lock) {
            closeFile();
        }
    }

    private void closeFile() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
            openFile = null;
        }
    }

    @Override
    public void onStatus(VideoConfig config, int status) {
        downloadEnded = true;
    }

    @Override
    public void onError(VideoConfig config, int code, String message) {
        downloadEnded = true;
    }

    /** The download reports progress only when it was paused, so no more bytes come. */
    @Override
    public void onProgress(VideoConfig config, int status) {
        downloadEnded = true;
    }
}
