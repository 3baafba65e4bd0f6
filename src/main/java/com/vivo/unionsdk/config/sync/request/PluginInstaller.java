package com.vivo.unionsdk.config.sync.request;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.config2.ConfigItem;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.module.client.plugin.PluginLoader;
import com.vivo.unionsdk.plugin.config.sync.model.PluginInfo;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new client plugin on a worker thread and installs it through PluginLoader, which
 * checks the file against the checksum.
 */
public class PluginInstaller {

    private static final String TAG = "PluginInstaller";
    /** Plugins are loaded from the first slot. */
    private static final int PLUGIN_INDEX = 1;

    public static void downloadAndInstall(final Context context, final PluginInfo info) {
        if (info == null || TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.name)) {
            return;
        }
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                File dir = new File(context.getFilesDir(), "unionsdk_plugins");
                File file = new File(dir, info.name.hashCode() + "_" + info.version + ".apk");
                if (!download(info.url, file)) {
                    LOG.e(TAG, "download failed " + info.url);
                    return;
                }
                ConfigItem item = new ConfigItem();
                item.name = info.name;
                item.version = info.version;
                item.index = PLUGIN_INDEX;
                item.path = file.getAbsolutePath();
                item.label = info.checksum;
                item.active = false;
                if (!PluginLoader.install(context, item)) {
                    FileUtils.delete(file);
                }
            }
        });
    }

    private static boolean download(String url, File dst) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            return FileUtils.copyToFile(in, dst, true);
        } catch (Exception e) {
            StabilityMonitor.getInstance().reportException(e, false);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
