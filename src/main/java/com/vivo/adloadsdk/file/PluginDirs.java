package com.vivo.adloadsdk.file;

import android.content.Context;

import com.vivo.adloadsdk.manager.entity.DownloadInfo2;

import java.io.File;

/**
 * Where plugin files live: one folder per plugin version under the app's private files.
 */
public class PluginDirs {

    public static String getPluginDir(Context context, DownloadInfo2 info) {
        File dir = new File(new File(context.getFilesDir(), "light_app"), String.valueOf(info.versionCode));
        return dir.getAbsolutePath();
    }
}
