package com.qq.e.comm.plugin.apkmanager.status;

import com.qq.e.comm.plugin.apkmanager.callback.ProgressCallback;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners of app download status: some hear every app, others one key (package name or click
 * URL). dispatch hands a change to both kinds; so do the download service's broadcasts.
 */
public class ApkStatusDispatcher implements ProgressCallback {
    private final Set<ApkStatusListener> globalListeners = new CopyOnWriteArraySet<ApkStatusListener>();
    private final Map<String, Set<ApkStatusListener>> keyListeners = new ConcurrentHashMap<String, Set<ApkStatusListener>>();

    public void addListener(ApkStatusListener listener) {
        if (listener != null) {
            globalListeners.add(listener);
        }
    }

    public synchronized void addListener(String key, ApkStatusListener listener) {
        if (key == null || listener == null) {
            return;
        }
        Set<ApkStatusListener> set = keyListeners.get(key);
        if (set == null) {
            set = new CopyOnWriteArraySet<ApkStatusListener>();
            keyListeners.put(key, set);
        }
        set.add(listener);
    }

    public void removeListener(ApkStatusListener listener) {
        globalListeners.remove(listener);
    }

    public void removeListener(String key, ApkStatusListener listener) {
        Set<ApkStatusListener> set = key == null ? null : keyListeners.get(key);
        if (set != null) {
            set.remove(listener);
        }
    }

    @Override
    public void onProgress(String key, int status, int progress, long length) {
        dispatch(key, status, progress, length);
    }

    public void dispatch(String key, int status, int progress, long length) {
        for (ApkStatusListener listener : globalListeners) {
            listener.onStatusChanged(key, status, progress, length);
        }
        Set<ApkStatusListener> set = key == null ? null : keyListeners.get(key);
        if (set != null) {
            for (ApkStatusListener listener : set) {
                listener.onStatusChanged(key, status, progress, length);
            }
        }
    }
}
