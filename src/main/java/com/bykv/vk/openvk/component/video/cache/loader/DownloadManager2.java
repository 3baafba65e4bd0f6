/*
 * Keeps one download task per video file path in a shared static map and routes start and stop
 * calls to it. start reuses the task already registered for the config's path, or creates and
 * registers a new one, then hands it the listener; stop only flags the registered task as paused.
 * Both run under the class lock, and each task removes its own entry when it ends, so the next
 * start for that path builds a fresh task.
 */
package com.bykv.vk.openvk.component.video.cache.loader;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.cache.Downloader.DownloadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager2 {

    /**
     * Keyed by VideoConfig.getFilePath(). Tasks remove themselves with the two-argument remove,
     * which drops an entry only while it still maps to that same task.
     */
    public static final ConcurrentHashMap<String, DownloadTask2> tasks = new ConcurrentHashMap<>();

    public static void start(Context context, VideoConfig config, DownloadListener listener) {
        synchronized (DownloadManager2.class) {
            // A null config is only logged; no listener is called.
            if (config == null) {
                VideoLog.info(decrypt_string.decrypt(new int[]{ 9453, 205, 152, 159, 129, 70892, 137, 132, 159, 205, 140, 131, 137, 205, 133, 140, 158, 133, 205, 132, 158, 205, 128, 152, 158, 153, 205, 157, 159, 130, 157, 136, 159, 153, 148, 205, 205, 205, 132, 131, 205, 187, 132, 137, 136, 130, 164, 131, 139, 130, 160, 130, 137, 136, 129 }));
                return;
            }
            DownloadTask2 downloadTask;
            // Below API level 23 (M) no task is created or started, so the listener receives no
            // callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                downloadTask = tasks.get(config.getFilePath());
                if (downloadTask == null) {
                    downloadTask = new DownloadTask2(context, config);
                    // Registered before start is called, so a later start or stop that takes the
                    // lock finds this task.
                    tasks.put(config.getFilePath(), downloadTask);
                    VideoLog.info(decrypt_string.decrypt(new int[]{ 10647, 193, 254, 243, 242, 248, 209, 254, 251, 242, 218, 246, 249, 246, 240, 242, 229 }), decrypt_string.decrypt(new int[]{ 18833, 225, 227, 244, 253, 254, 240, 245, 199, 248, 245, 244, 254, 171, 177, 177, 242, 240, 242, 249, 244, 177, 226, 248, 235, 244, 177, 172, 177 }), config.getVideoWidth(), config.getFilePath());
                }
                downloadTask.start(listener);
            }
            VideoLog.info(decrypt_string.decrypt(new int[]{ 42517, 67, 124, 113, 112, 122, 83, 124, 121, 112, 88, 116, 123, 116, 114, 112, 103 }), decrypt_string.decrypt(new int[]{ 6203, 75, 73, 94, 87, 84, 90, 95, 109, 82, 95, 94, 84, 1, 27, 27, 88, 90, 88, 83, 94, 27, 72, 82, 65, 94, 27, 6, 27 }), config.getVideoWidth(), config.getFilePath());
        }

    }

    /**
     * Expects a non-null config, since its file path is read without a check. With no registered
     * task, only the log line runs.
     */
    public static void stop(VideoConfig config) {
        synchronized (DownloadManager2.class) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Pausing the task ends its read loop after the current read. The task stays in the
                // map until that loop has returned, so a start before then joins it and no second
                // task writes the same temp file; a later start builds a fresh task that resumes
                // from the temp file length.
                DownloadTask2 downloadTask = tasks.get(config.getFilePath());
                if (downloadTask != null) {
                    downloadTask.setPaused(true);
                }
                VideoLog.info(decrypt_string.decrypt(new int[]{ 19156, 130, 189, 176, 177, 187, 146, 189, 184, 177, 153, 181, 186, 181, 179, 177, 166 }), decrypt_string.decrypt(new int[]{ 24084, 102, 113, 121, 123, 98, 113, 68, 102, 113, 120, 123, 117, 112, 46, 52, 52, 119, 117, 119, 124, 113, 52, 103, 125, 110, 113, 52, 41, 52 }), config.getVideoWidth(), config.getFilePath());
            }

        }
    }
}
