/*
 * Maps cache keys straight to files in one directory, with no index, size limit or eviction, and
 * can wipe that directory together with the matching VideoCache records. Both lookup methods build
 * the same File, so a returned file need not exist, and dir must be set before any call.
 */
package com.bykv.vk.openvk.component.video.cache.disk;

import android.content.Context;

import com.bykv.vk.openvk.component.video.proxy.PreloadManager;
import com.bykv.vk.openvk.component.video.proxy.ProxyManager;
import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bykv.vk.openvk.component.video.cache2.CacheUtils;
import com.bytedance.sdk.component.thread.AsyncTask2;
import com.common.decrypt_string;

import java.io.File;

public class DirectoryCache extends ConnectionConfig {

    /** 设定的cache目录 */
    public File dir;




    /** 异步清掉所有的cache */
    public void clearAsync() {
        CacheUtils.runTaskSafely(new AsyncTask2(decrypt_string.decrypt(new int[]{17538, 225, 238, 231, 227, 240})) {
            @Override
            public void run() {
                clearAll();
            }
        });
    }

    /** 清掉所有的cache */
    public void clearAll() {
        PreloadManager.getInstance().cancelAll();
        Context context = ProxyManager.getContext();
        if (context != null) {
            VideoCache.getInstance(context).deleteByType(1);
        }
        // listFiles returns null when dir is missing or unreadable, leaving nothing to delete.
        // Only top-level entries go; a non-empty subdirectory stays because File.delete does not
        // remove it.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            try {
                f.delete();
            } catch (Throwable ignore) {
            }
        }
    }

    @Override
    public File getFile(String key) {
        return fileOf(key);
    }

    @Override
    public File peekFile(String key) {
        return fileOf(key);
    }

    File fileOf(String key) {
        return new File(dir, key);
    }

}
