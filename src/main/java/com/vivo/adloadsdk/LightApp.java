package com.vivo.adloadsdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.adloadsdk.activity.PluginApplication;
import com.vivo.adloadsdk.datareporter.b;
import com.vivo.adloadsdk.manager.base.a;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.db.DbManager;
import com.vivo.adloadsdk.manager.entity.DownloadInfo2;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dalvik.system.DexClassLoader;

/**
 * The ad plugin loader. The plugin builds on this device are recorded in DbManager; at init the
 * newest finished and enabled one whose file is on disk is loaded through a DexClassLoader, and
 * its classes are then served by loadPluginClass. An update found by checkRemoteUpdate is
 * downloaded and recorded, and is loaded at the next start.
 */
public class LightApp {
    private static final String TAG = "LightApp";
    private static final String EVENT_LOAD = "load";
    private static final String EVENT_DOWNLOAD = "download";

    private static volatile LightApp instance;

    private Context context;
    private b reporter;
    private DbManager dbManager;
    private volatile boolean openSafetyCheck;
    /** The plugin in use; version 0 while only the built-in code runs. */
    private volatile f readyPlugin = new f();
    private volatile ClassLoader pluginClassLoader;
    private final Map<Integer, PluginApplication> applications = new ConcurrentHashMap<>();

    public static LightApp getInstance() {
        if (instance == null) {
            synchronized (LightApp.class) {
                if (instance == null) {
                    instance = new LightApp();
                }
            }
        }
        return instance;
    }

    /**
     * When on, a plugin file is loaded only if its MD5 matches its record.
     */
    public void setOpenSafetyCheck(boolean open) {
        openSafetyCheck = open;
    }

    /**
     * Opens the records and loads the newest usable plugin. The records are read once; a later
     * call only replaces the event receiver.
     */
    public synchronized void init(Application application, b reporter) {
        this.reporter = reporter;
        if (context != null) {
            return;
        }
        context = application;
        try {
            dbManager = new DbManager(application);
            DownloadInfo2 newest = null;
            for (DownloadInfo2 info : dbManager.queryAllAdInfos().values()) {
                if (info.isFinished() && info.isEnabled() && !TextUtils.isEmpty(info.getFilePath())
                        && new File(info.getFilePath()).exists()
                        && (newest == null || info.getVersionCode() > newest.getVersionCode())) {
                    newest = info;
                }
            }
            if (newest != null) {
                load(newest);
            }
        } catch (Exception e) {
            Logger2.error(TAG, "plugin records unreadable", e);
        }
    }

    private void load(DownloadInfo2 info) {
        HashMap<String, String> data = new HashMap<>();
        data.put("version", String.valueOf(info.getVersionCode()));
        File file = new File(info.getFilePath());
        if (openSafetyCheck && !TextUtils.equals(md5(file), info.getMd5())) {
            data.put("result", "md5 mismatch");
            report(EVENT_LOAD, data);
            return;
        }
        try {
            File optimizedDir = context.getDir("light_app_dex", Context.MODE_PRIVATE);
            ClassLoader loader = new DexClassLoader(file.getAbsolutePath(), optimizedDir.getAbsolutePath(), null, context.getClassLoader());
            applications.put(info.getVersionCode(), new PluginApplication(context, loader));
            readyPlugin = toPlugin(info);
            pluginClassLoader = loader;
            data.put("result", "ok");
        } catch (Throwable t) {
            Logger2.error(TAG, "plugin not loaded", t);
            data.put("result", String.valueOf(t));
        }
        report(EVENT_LOAD, data);
    }

    /**
     * Never null: a record of version 0 while no plugin is loaded.
     */
    public f getReadyPlugin() {
        return readyPlugin;
    }

    public boolean isPluginMode() {
        return pluginClassLoader != null;
    }

    /**
     * The class from the loaded plugin, or null when no plugin is loaded or it lacks the class.
     */
    public Class<?> loadPluginClass(Context context, String className) {
        ClassLoader loader = pluginClassLoader;
        if (loader == null || TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return loader.loadClass(className);
        } catch (Throwable t) {
            Logger2.warn(TAG, "no plugin class " + className, t);
            return null;
        }
    }

    /**
     * The context of the loaded plugin of that version, or null.
     */
    public PluginApplication getApplication(int version) {
        return applications.get(version);
    }

    /**
     * Asks the updater for a newer plugin than the one in use and has it downloaded into its
     * folder; a finished download is recorded for the next start.
     */
    public void checkRemoteUpdate(final a updater) {
        final Context appContext = context;
        if (updater == null || appContext == null) {
            return;
        }
        final int current = readyPlugin.a_5;
        updater.a(current, new c() {
            @Override
            public void a(f info) {
                if (info == null || info.a_5 <= current || TextUtils.isEmpty(info.l)) {
                    return;
                }
                DownloadInfo2 record = toRecord(info);
                info.g = record.getResourcePath(appContext);
                info.j = new File(info.g, info.a_5 + ".apk").getAbsolutePath();
                new File(info.g).mkdirs();
                updater.a(appContext, info, new com.vivo.adloadsdk.manager.check.b() {
                    @Override
                    public void a(f done) {
                        if (save(done)) {
                            updater.a(done);
                        }
                    }

                    @Override
                    public void onDownloadStart(long downloadSize, long totalSize) {
                        Logger2.info(TAG, "download " + downloadSize + "/" + totalSize);
                    }

                    @Override
                    public void onError(int errorType, String errorMsg) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("version", String.valueOf(info.a_5));
                        data.put("result", errorType + " " + errorMsg);
                        report(EVENT_DOWNLOAD, data);
                    }

                    @Override
                    public void onPaused() {
                        Logger2.info(TAG, "download paused");
                    }

                    @Override
                    public void onProgressUpdate(int percent) {
                        Logger2.info(TAG, "download " + percent + "%");
                    }
                });
            }

            @Override
            public void onFailure(String message, int code) {
                Logger2.info(TAG, "no update: " + code + " " + message);
            }
        });
    }

    /**
     * Records a downloaded plugin as finished. With the safety check on, a file whose MD5 differs
     * from the server's is not recorded.
     */
    private boolean save(f done) {
        HashMap<String, String> data = new HashMap<>();
        data.put("version", String.valueOf(done.a_5));
        File file = new File(done.j);
        boolean ok = file.exists() && (!openSafetyCheck || TextUtils.equals(md5(file), done.d));
        if (ok) {
            DownloadInfo2 record = toRecord(done);
            record.size = file.length();
            record.setCompleted(true);
            try {
                ok = dbManager != null && dbManager.insertAdInfo(record) != -1;
            } catch (Exception e) {
                Logger2.error(TAG, "plugin not recorded", e);
                ok = false;
            }
        }
        data.put("result", ok ? "ok" : "not recorded");
        report(EVENT_DOWNLOAD, data);
        return ok;
    }

    private void report(String event, HashMap<String, String> data) {
        b receiver = reporter;
        if (receiver != null) {
            receiver.a(event, data);
        }
    }

    private static DownloadInfo2 toRecord(f info) {
        DownloadInfo2 record = new DownloadInfo2();
        record.versionCode = info.a_5;
        record.packageName = info.b_3;
        record.status = info.c;
        record.md5 = info.d;
        record.savePath = info.g;
        record.filePath = info.j;
        record.url = info.l;
        return record;
    }

    private static f toPlugin(DownloadInfo2 record) {
        f plugin = new f();
        plugin.a_5 = record.versionCode;
        plugin.b_3 = record.packageName;
        plugin.c = record.status;
        plugin.d = record.md5;
        plugin.g = record.savePath;
        plugin.j = record.filePath;
        plugin.l = record.url;
        return plugin;
    }

    /**
     * Lower-case hex MD5 of the file, or null when it cannot be read.
     */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte x : digest.digest()) {
                hex.append(String.format("%02x", x & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
