/*
 * Implements the update hooks of the plugin manager by delegating to a PluginInterface created
 * through PluginLoader. The query method asks the network for an update and uses the updating flag
 * to allow one query at a time. It parses a non-empty JSON reply into an f record, stores that
 * record's time and passes the record to the callback. The download method fetches the plugin
 * described by such a record, forwards progress to its callback, and reports success or failure
 * through PluginReporter. Downloading depends on a query having created pluginInterface first.
 */
package com.galbetec;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.adloadsdk.manager.base.a;
import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.util.VADLog;

import java.io.File;

/**
 * 插件更新
 */
public class PluginUpdater implements a {

    private Application application;
    /**
     * Created on the first query and then reused; it stays null until creation succeeds.
     */
    private PluginInterface pluginInterface;
    /**
     * Set while a query is outstanding and cleared on every outcome, so a later call can start
     * again.
     */
    private volatile boolean updating;
    /**
     * Time taken from the last parsed update reply, read through getUpdateTime.
     */
    private volatile long updateTime;

    public PluginUpdater(Application application) {
        this.application = application;
    }

    @Override
    public void a(final int interval, final c callback) {
        // The lock makes the check and set of updating atomic. If the listener runs after the lock
        // is released, it is the flag, not the lock, that keeps a second query out until a reply
        // clears it.
        synchronized (this) {
            try {
                if (updating) {
                    // A call made while a query is outstanding returns without invoking the
                    // callback at all.
                    return;
                }
                updating = true;

                Object pluginInstance;

                // 确保实例只初始化一次
                if (pluginInterface == null) {
                    pluginInstance = PluginLoader.createPluginInstance(application);
                    // A null or non-PluginInterface result fails the callback with code -1 and
                    // clears updating, so the next call tries creation again.
                    if (pluginInstance instanceof PluginInterface) {
                        pluginInterface = (PluginInterface) pluginInstance;
                    } else {
                        VADLog.e(decrypt_string.decrypt(new int[]{56741, 243, 204, 211, 202, 250, 245, 201, 208, 194, 204, 203, 225, 202, 210, 203, 201, 202, 196, 193}), decrypt_string.decrypt(new int[]{56187, 43, 23, 14, 28, 18, 21, 50, 21, 15, 30, 9, 29, 26, 24, 30, 91, 18, 22, 11, 23, 30, 22, 30, 21, 15, 26, 15, 18, 20, 21, 91, 18, 8, 91, 21, 20, 15, 91, 26, 21, 91, 18, 21, 8, 15, 26, 21, 24, 30, 91, 20, 29, 91, 43, 23, 14, 28, 18, 21, 50, 21, 15, 30, 9, 29, 26, 24, 30}));
                        updating = false;
                        if (callback != null) {
                            callback.onFailure(decrypt_string.decrypt(new int[]{13608, 120, 68, 93, 79, 65, 70, 97, 70, 92, 77, 90, 78, 73, 75, 77, 8, 70, 71, 92, 8, 78, 71, 93, 70, 76}), -1);
                        }
                        return;
                    }
                }
                pluginInterface.queryNetWorkUpdate(interval, 1, new PluginInterface.OnPluginUpdateListener() {
                    @Override
                    public void onFailure(String message, int code) {
                        updating = false;
                        String error = decrypt_string.decrypt(new int[]{29987, 76, 77, 101, 66, 74, 79, 86, 81, 70, 3, 78, 80, 68, 3, 30, 3}) + message + decrypt_string.decrypt(new int[]{42351, 79, 12, 0, 11, 10, 79, 82, 79}) + code;
                        VADLog.e(decrypt_string.decrypt(new int[]{63560, 30, 33, 62, 39, 9, 44, 5, 41, 38, 41, 47, 45, 58}), error);
                        if (callback != null) {
                            callback.onFailure(message, code);
                        }
                    }

                    @Override
                    public void onSuccess(String json) {
                        updating = false;
                        VADLog.d(decrypt_string.decrypt(new int[]{12696, 206, 241, 238, 247, 199, 200, 244, 237, 255, 241, 246, 220, 247, 239, 246, 244, 247, 249, 252}), json);
                        // A null or empty reply clears updating but never calls the callback, so
                        // the caller hears neither success nor failure.
                        if (!TextUtils.isEmpty(json)) {
                            f pluginDownloadInfo = new f();
                            // The record parses the JSON itself; its g value becomes updateTime
                            // before the callback sees the record.
                            pluginDownloadInfo.f(json);
                            updateTime = pluginDownloadInfo.g();
                            if (callback != null) {
                                callback.a(pluginDownloadInfo);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // Clears updating on any exception, so a failed setup cannot leave later queries
                // blocked.
                updating = false;
                VADLog.print(decrypt_string.decrypt(new int[]{44251, 141, 178, 173, 180, 154, 191, 150, 186, 181, 186, 188, 190, 169}), e);
            }
        }
    }

    @Override
    public File a(Context context, final f info, final b callback) {
        // Without a prior successful query pluginInterface is null, and the method returns null
        // without touching the callback.
        if (pluginInterface != null) {
            // Checked before the download starts, so the report records whether the file at info.j
            // already existed.
            final boolean fileExisted = new File(info.j).exists();
            // Returns whatever downloadPlugin returns; each listener event is forwarded to the
            // callback, and completion and error are also reported.
            return pluginInterface.downloadPlugin(context, info.l, info.j, info.d, new PluginDownloadListener() {
                @Override
                public void onDownloadComplete(File file) {
                    String prefix = decrypt_string.decrypt(new int[]{1438});
                    // Reported with result 1, so no error message is attached to a successful
                    // download.
                    PluginReporter.getInstance().reportDownloadEvent(prefix + info.a_5,
                            info.b_3, prefix + info.c, 1, decrypt_string.decrypt(new int[]{17550}),
                            info.g, fileExisted);

                    if (callback != null) {
                        callback.a(info);
                    }
                }

                @Override
                public void onDownloadStart(long downloadSize, long totalSize) {
                    if (callback != null) {
                        callback.onDownloadStart(downloadSize, totalSize);
                    }
                }

                @Override
                public void onError(int errorType, String errorMsg) {
                    // On this path the callback hears about the error before the report is sent,
                    // the reverse of the completion path.
                    if (callback != null) {
                        callback.onError(errorType, errorMsg);
                    }

                    String prefix = decrypt_string.decrypt(new int[]{65498});
                    // Result 0 marks failure, so errorMsg is included in the report.
                    PluginReporter.getInstance().reportDownloadEvent(prefix + info.a_5,
                            info.b_3, prefix + info.c, 0, errorMsg, info.g, fileExisted);
                }

                @Override
                public void onPaused() {
                    if (callback != null) {
                        callback.onPaused();
                    }
                }

                @Override
                public void onProgressUpdate(int percent) {
                    if (callback != null) {
                        callback.onProgressUpdate(percent);
                    }
                }
            });
        }
        return null;
    }

    @Override
    public void a(f downloadInfo) {

    }

    public long getUpdateTime() {
        return updateTime;
    }
}
