/*
 * Manages BaseDownloadTask objects keyed by download URL, or by a key from DownloadKeyStore, and
 * reuses idle tasks before creating new DownloadActionHandler instances. download binds a context,
 * a status listener and a model to a task and starts it. recycleTask moves a task to the idle list
 * when unregisterListener reports it is done, and cleanups limited to once every five minutes drop
 * idle tasks that have sat for over five minutes. When an extra-settings flag equals 1 and a key
 * resolves, every lookup uses that key instead of the raw string. Event listeners, held directly
 * or through SoftReference, are notified on the main thread.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.IDownloadButtonClickListener;
import com.ss.android.download.api.config.OnItemClickListener;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.download.api.download.listener.DownloadEventListener;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.BaseDownloadTask;
import com.ss.android.downloadlib.addownload.DownloadActionHandler;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.DownloadKeyStore;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class DownloadTaskManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DownloadTaskManager sInstance;

    /**
     * Tasks waiting for reuse; new entries are appended at the end and reuse takes from index 0,
     * so the oldest idle task is reused first.
     */
    private final List<BaseDownloadTask> mIdleCache = new CopyOnWriteArrayList<>();
    /**
     * Active tasks keyed by download URL, or by the resolved or generated key when the flag is on.
     */
    private final Map<String, BaseDownloadTask> mTaskCache = new ConcurrentHashMap<>();
    /**
     * Holds either DownloadEventListener objects or SoftReferences to them, which is why the
     * element type is Object and each notify method checks both forms.
     */
    private final CopyOnWriteArrayList<Object> mListeners = new CopyOnWriteArrayList<>();

    private final Handler mUIHandler = new Handler(Looper.getMainLooper());
    /**
     * Time of the last cleanup pass in milliseconds; it starts at 0, so the first tryCleanUp call
     * runs a pass.
     */
    private long mLastCheckTime;

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (DownloadTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadTaskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Models with no URL are ignored. A cached task for the URL or key is rebound and restarted.
     * Otherwise an idle task is reused, or a new one is created, under the key or the URL.
     */
    public void download(Context context, int id, DownloadStatusChangeListener listener, DownloadModel model) {
        if (model == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return;
        }

        JSONObject extraSettings = DownloadConfig2.getExtraSettings();
        // The flag is read on each call, so changing the setting changes how later calls key their
        // tasks.
        boolean needRepeat = extraSettings.optInt(decrypt_string.decrypt(new int[]{49144, 158, 145, 148, 140, 157, 138, 167, 156, 151, 143, 150, 148, 151, 153, 156, 167, 141, 138, 148, 167, 147, 157, 129}), 0) == 1;
        String apkKeys = DownloadKeyStore.getInstance().resolveKey(model.getDownloadUrl());
        BaseDownloadTask task;
        // With the flag on and a resolved key, the cache is searched by that key, and an ad model
        // without a task key receives it.
        if (needRepeat && !TextUtils.isEmpty(apkKeys)) {
            task = mTaskCache.get(apkKeys);
            if (model instanceof AdDownloadModel && TextUtils.isEmpty(((AdDownloadModel) model).getTaskKey())) {
                ((AdDownloadModel) model).setTaskKey(apkKeys);
            }
        } else {
            task = mTaskCache.get(model.getDownloadUrl());
        }
        // An existing task is rebound with the new arguments and restarted; the cache is not
        // changed.
        if (task != null) {
            task.bindContext(context).bindStatusListener(id, listener).bindModel(model).start();
            return;
        }
        // This emptiness check runs outside the lock, so the obtain methods check again and fall
        // back to creating a task.
        if (!mIdleCache.isEmpty()) {
            if (needRepeat) {
                if (!TextUtils.isEmpty(apkKeys)) {
                    obtainTaskWithKey(context, id, listener, model, apkKeys);
                } else {
                    // When the URL resolves to no key, a new key is generated from the model; an
                    // empty result falls back to a task keyed by URL.
                    String keys = DownloadKeyStore.getInstance().generateKey(model);
                    if (TextUtils.isEmpty(keys)) {
                        obtainTask(context, id, listener, model);
                    } else {
                        obtainTaskWithKey(context, id, listener, model, keys);
                        if (model instanceof AdDownloadModel && TextUtils.isEmpty(((AdDownloadModel) model).getTaskKey())) {
                            ((AdDownloadModel) model).setTaskKey(keys);
                        }
                    }
                }
            } else {
                obtainTask(context, id, listener, model);
            }
        } else {
            if (needRepeat) {
                if (!TextUtils.isEmpty(apkKeys)) {
                    createTaskWithKey(context, id, listener, model, apkKeys);
                } else {
                    String keys = DownloadKeyStore.getInstance().generateKey(model);
                    if (TextUtils.isEmpty(keys)) {
                        createTask(context, id, listener, model);
                    } else {
                        createTaskWithKey(context, id, listener, model, keys);
                        if (model instanceof AdDownloadModel && TextUtils.isEmpty(((AdDownloadModel) model).getTaskKey())) {
                            ((AdDownloadModel) model).setTaskKey(keys);
                        }
                    }
                }
            } else {
                createTask(context, id, listener, model);
            }
        }
    }

    /**
     * Returns null for an empty cache, an empty key, or a cached task that is not a
     * DownloadActionHandler, and uses the same key resolution as download.
     */
    public DownloadActionHandler findAdTask(String keys) {
        if (mTaskCache == null || mTaskCache.size() == 0 || TextUtils.isEmpty(keys)) {
            return null;
        }
        boolean needRepeat = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{56779, 173, 162, 167, 191, 174, 185, 148, 175, 164, 188, 165, 167, 164, 170, 175, 148, 190, 185, 167, 148, 160, 174, 178}), 0) == 1;
        String apkKeys = DownloadKeyStore.getInstance().resolveKey(keys);
        BaseDownloadTask task;
        if (needRepeat && !TextUtils.isEmpty(apkKeys)) {
            task = mTaskCache.get(apkKeys);
        } else {
            task = mTaskCache.get(keys);
        }
        if (task instanceof DownloadActionHandler) {
            return (DownloadActionHandler) task;
        }
        return null;
    }

    /**
     * Synchronized so two callers cannot both take the same head of the idle list.
     */
    private synchronized void obtainTask(Context context, int id, DownloadStatusChangeListener listener, DownloadModel model) {
        if (mIdleCache.size() <= 0) {
            createTask(context, id, listener, model);
            return;
        }
        BaseDownloadTask task = mIdleCache.remove(0);
        task.bindContext(context).bindStatusListener(id, listener).bindModel(model).start();
        mTaskCache.put(model.getDownloadUrl(), task);
    }

    private synchronized void obtainTaskWithKey(Context context, int id, DownloadStatusChangeListener listener, DownloadModel model, String keys) {
        if (mIdleCache.size() <= 0) {
            createTaskWithKey(context, id, listener, model, keys);
            return;
        }
        BaseDownloadTask task = mIdleCache.remove(0);
        task.bindContext(context).bindStatusListener(id, listener).bindModel(model).setSourceTag(keys).start();
        mTaskCache.put(keys, task);
        // Records the key and URL pair in DownloadKeyStore; recycleTask removes it through
        // removeKey when the task goes idle.
        DownloadKeyStore.getInstance().putKey(keys, model.getDownloadUrl());
    }

    /**
     * Not synchronized. It always builds a fresh DownloadActionHandler and replaces any cache
     * entry for the same URL.
     */
    private void createTask(Context context, int id, DownloadStatusChangeListener listener, DownloadModel model) {
        if (model == null) {
            return;
        }
        BaseDownloadTask task = new DownloadActionHandler();
        task.bindContext(context).bindStatusListener(id, listener).bindModel(model).start();
        mTaskCache.put(model.getDownloadUrl(), task);
    }

    private void createTaskWithKey(Context context, int id, DownloadStatusChangeListener listener, DownloadModel model, String keys) {
        if (model == null) {
            return;
        }
        BaseDownloadTask task = new DownloadActionHandler();
        task.bindContext(context).bindStatusListener(id, listener).bindModel(model).setSourceTag(keys).start();
        mTaskCache.put(keys, task);
        DownloadKeyStore.getInstance().putKey(keys, model.getDownloadUrl());
    }

    /**
     * Looks the task up the same way download stored it. Only when unregisterListener returns true
     * for the status does the task move to idle and leave the cache. In key mode its key is also
     * removed from DownloadKeyStore.
     */
    public void recycleTask(String key, int status) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        boolean needRepeat = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{28288, 230, 233, 236, 244, 229, 242, 223, 228, 239, 247, 238, 236, 239, 225, 228, 223, 245, 242, 236, 223, 235, 229, 249}), 0) == 1;
        String keys = DownloadKeyStore.getInstance().resolveKey(key);
        BaseDownloadTask task;
        if (needRepeat && !TextUtils.isEmpty(keys)) {
            task = mTaskCache.get(keys);
        } else {
            task = mTaskCache.get(key);
        }
        if (task != null) {
            if (task.unregisterListener(status)) {
                // The task is added to the idle list before it is removed from the cache, so for a
                // moment it is in both.
                mIdleCache.add(task);
                if (needRepeat && !TextUtils.isEmpty(keys)) {
                    mTaskCache.remove(keys);
                    DownloadKeyStore.getInstance().removeKey(keys);
                } else {
                    mTaskCache.remove(key);
                }
            }
            // A cleanup is attempted whenever a task was found, even if it stayed active.
            tryCleanUp();
        }
    }

    /**
     * Forwards the flag to cancelDownload on the task found for the key; unknown keys are ignored.
     */
    public void setTaskFlag(String key, boolean yes) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        boolean needRepeat = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{14204, 26, 21, 16, 8, 25, 14, 35, 24, 19, 11, 18, 16, 19, 29, 24, 35, 9, 14, 16, 35, 23, 25, 5}), 0) == 1;
        String keys = DownloadKeyStore.getInstance().resolveKey(key);
        BaseDownloadTask task;
        if (needRepeat && !TextUtils.isEmpty(keys)) {
            task = mTaskCache.get(keys);
        } else {
            task = mTaskCache.get(key);
        }
        if (task != null) {
            task.cancelDownload(yes);
        }
    }

    public void updateTaskConfig(String key, long modelId, int id,
                                 DownloadEventConfig config, DownloadController controller) {
        // Delegates with both click listeners null.
        updateTaskConfigWithListeners(key, modelId, id, config, controller, null, null);
    }

    public void updateTaskConfigWithButton(String key, long modelId, int id,
                                           DownloadEventConfig config,
                                           DownloadController controller,
                                           IDownloadButtonClickListener listener) {
        updateTaskConfigWithListeners(key, modelId, id, config, controller, null, listener);
    }

    public void updateTaskConfigWithListeners(String key, long modelId, int id,
                                              DownloadEventConfig config,
                                              DownloadController controller,
                                              OnItemClickListener listener,
                                              IDownloadButtonClickListener buttonListener) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        boolean needRepeat = DownloadConfig2.getExtraSettings().optInt(decrypt_string.decrypt(new int[]{54793, 111, 96, 101, 125, 108, 123, 86, 109, 102, 126, 103, 101, 102, 104, 109, 86, 124, 123, 101, 86, 98, 108, 112}), 0) == 1;
        String keys = DownloadKeyStore.getInstance().resolveKey(key);
        BaseDownloadTask task;
        if (needRepeat && !TextUtils.isEmpty(keys)) {
            task = mTaskCache.get(keys);
        } else {
            task = mTaskCache.get(key);
        }
        if (task != null) {
            // Binds all configuration first, then runs the action for id against that
            // configuration.
            task.setModelId(modelId)
                    .bindEventConfig(config)
                    .bindController(controller)
                    .setItemClickListener(listener)
                    .setButtonClickListener(buttonListener)
                    .handleDownloadAction(id);
        }
    }

    public void addListener(DownloadEventListener listener) {
        if (listener != null) {
            // When a default setting is true, listeners are held softly, so the garbage collector
            // can clear them; otherwise the singleton holds a strong reference.
            if (DownloadSettings.getDefault().getBoolean(decrypt_string.decrypt(new int[]{25494, 240, 255, 238, 201, 250, 255, 229, 226, 243, 248, 243, 228, 201, 249, 249, 251}), false)) {
                mListeners.add(new SoftReference<>(listener));
            } else {
                mListeners.add(listener);
            }
        }
    }

    private void tryCleanUp() {
        long currentTime = System.currentTimeMillis();
        // The window is 5 * 60 * 1000 = 300000 ms; calls made within it return at once.
        if (currentTime - mLastCheckTime < 5 * 60 * 1000) {
            return;
        }
        // The timestamp is updated before the idle check, so even a pass with an empty idle list
        // resets the window.
        mLastCheckTime = currentTime;
        if (!mIdleCache.isEmpty()) {
            recycleExpiredTasks();
        }
    }

    private void recycleExpiredTasks() {
        long currentTime = System.currentTimeMillis();
        List<BaseDownloadTask> cleanUp = new ArrayList<>();
        for (BaseDownloadTask task : mIdleCache) {
            // A task expires when it is inactive and has been idle for over 300000 ms; it is told
            // it is paused before being dropped.
            if (!task.isActive() && currentTime - task.getIdleSince() > 5 * 60 * 1000) {
                task.notifyPaused();
                cleanUp.add(task);
            }
        }
        if (!cleanUp.isEmpty()) {
            // Expired tasks are collected first and removed in one batch after the loop.
            mIdleCache.removeAll(cleanUp);
        }
    }

    public void notifyDownloadEvent(final DownloadModel model, final DownloadController controller, final DownloadEventConfig eventConfig) {
        // Posting to the main thread makes listeners run there in posting order. Soft references
        // that have been cleared are skipped.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object value : mListeners) {
                    if (value instanceof DownloadEventListener) {
                        ((DownloadEventListener) value).onDownloadEvent(model, controller, eventConfig);
                    } else if (value instanceof SoftReference) {
                        if (((SoftReference<?>) value).get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ((SoftReference<?>) value).get()).onDownloadEvent(model, controller, eventConfig);
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadFailed(final DownloadInfo info, final BaseException e, final String url) {
        // Same delivery rules as notifyDownloadEvent, passing the info, exception and string to
        // onDownloadFailed.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object value : mListeners) {
                    if (value instanceof DownloadEventListener) {
                        ((DownloadEventListener) value).onDownloadFailed(info, e, url);
                    } else if (value instanceof SoftReference) {
                        if (((SoftReference<?>) value).get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ((SoftReference<?>) value).get()).onDownloadFailed(info, e, url);
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadSuccess(final DownloadInfo info, final String string) {
        // Same delivery rules, calling onDownloadSuccess.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object value : mListeners) {
                    if (value instanceof DownloadEventListener) {
                        ((DownloadEventListener) value).onDownloadSuccess(info, string);
                    } else if (value instanceof SoftReference) {
                        if (((SoftReference<?>) value).get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ((SoftReference<?>) value).get()).onDownloadSuccess(info, string);
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadCompleted(final DownloadInfo info, final String string) {
        // Same delivery rules, calling onDownloadCompleted.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object value : mListeners) {
                    if (value instanceof DownloadEventListener) {
                        ((DownloadEventListener) value).onDownloadCompleted(info, string);
                    } else if (value instanceof SoftReference) {
                        if (((SoftReference<?>) value).get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ((SoftReference<?>) value).get()).onDownloadCompleted(info, string);
                        }
                    }
                }
            }
        });
    }

    public void notifyDownloadChanged(final DownloadInfo info) {
        // Same delivery rules, calling onDownloadChanged with only the info.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object value : mListeners) {
                    if (value instanceof DownloadEventListener) {
                        ((DownloadEventListener) value).onDownloadChanged(info);
                    } else if (value instanceof SoftReference) {
                        if (((SoftReference<?>) value).get() instanceof DownloadEventListener) {
                            ((DownloadEventListener) ((SoftReference<?>) value).get()).onDownloadChanged(info);
                        }
                    }
                }
            }
        });
    }

    public Handler getMainHandler() {
        // Returns the same main-thread handler that the notify methods use, so work callers post
        // through it is queued in order with those notifications.
        return mUIHandler;
    }
}
