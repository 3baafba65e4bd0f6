package com.qq.e.comm.plugin.apkmanager;

import android.content.Context;

import com.qq.e.comm.plugin.runtime.PluginManager;

/** The app's downloader: one per task, or the shared one for callers that pass the task in. */
public class ApkDownloader extends ApkDownloadBase {
    /** Holder of the shared downloader, made on first use. */
    public static final class instance {
        public static final ApkDownloadBase base = new ApkDownloader(PluginManager.getInstance().getAppContext(), null);

        private instance() {
        }
    }

    public ApkDownloader(Context context, ApkDownloadTask task) {
        super(context, task);
    }
}
