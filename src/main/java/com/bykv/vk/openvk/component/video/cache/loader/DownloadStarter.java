/*
 * Implements Downloader by handing each start to DownloadManager2, then logging and calling the
 * static invokeListener of the VideoConfig class in the config package, which is a different class
 * from the model VideoConfig passed in.
 */
package com.bykv.vk.openvk.component.video.cache.loader;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.cache.Downloader;
import com.bykv.vk.openvk.component.video.api.cache.Downloader.DownloadListener;
import com.bykv.vk.openvk.component.video.api.model.VideoConfig;
import com.bykv.vk.openvk.component.video.api.util.VideoLog;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.common.decrypt_string;

public class DownloadStarter implements Downloader {

    @Override
    public void start(Context context, VideoConfig config, DownloadListener downloadListener) {
        DownloadManager2.start(context, config, downloadListener);
        VideoLog.info(decrypt_string.decrypt(new int[]{ 23917, 40, 21, 8, 14, 77, 14, 1, 8, 12, 31, 77, 27, 4, 9, 8, 2, 77, 14, 12, 14, 5, 8, 64, 64, 77, 61, 31, 8 }));
        com.bykv.vk.openvk.component.video.config.VideoConfig.invokeListener();
    }
}
