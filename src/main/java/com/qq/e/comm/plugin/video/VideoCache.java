package com.qq.e.comm.plugin.video;

import com.qq.ads.comm.plugin.util.FileUtils2;

import java.io.File;

/**
 * The videos that are partly downloaded: a download writes a video under its url's md5 name in
 * the inner temp folder, and marks it whole with a companion flag file once it is done.
 */
public class VideoCache {
    private static final VideoCache INSTANCE = new VideoCache();

    private VideoCache() {
    }

    public static VideoCache getInstance() {
        return INSTANCE;
    }

    /** The path of the url's downloaded bytes so far, or null when none are on disk. */
    public String getCachedPath(String url) {
        String name = FileUtils2.md5Name(url);
        if (name == null || name.length() == 0) {
            return null;
        }
        File file = new File(FileUtils2.getInnerTempDir(), name);
        return file.isFile() && file.length() > 0 ? file.getAbsolutePath() : null;
    }
}
