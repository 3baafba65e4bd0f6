package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.ProcessCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the launch callbacks of other processes by key (DelegateLauncher in multi-process mode).
 * As in the local path, a key fires once: 1 success, 2 failure, any other code a dismiss.
 */
public class LaunchCallbackRegistry extends BaseAidlStub {
    private static final Map<String, RemoteCallbackList<ProcessCallback>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<ProcessCallback>>());
    private static volatile LaunchCallbackRegistry instance = null;

    public static LaunchCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (LaunchCallbackRegistry.class) {
                if (instance == null) {
                    instance = new LaunchCallbackRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(String key, ProcessCallback callback) throws RemoteException {
        // A second registration under the same key replaces the earlier callback.
        RemoteCallbackList<ProcessCallback> list = new RemoteCallbackList<>();
        list.register(callback);
        callbacks.put(key, list);
    }

    @Override
    public synchronized void dispatch(String key, int type) throws RemoteException {
        RemoteCallbackList<ProcessCallback> list = callbacks.remove(key);
        if (list == null) {
            return;
        }
        int n = list.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                ProcessCallback callback = list.getBroadcastItem(i);
                if (callback == null) {
                    continue;
                }
                if (type == 1) {
                    callback.onSuccess();
                } else if (type == 2) {
                    callback.onFailure();
                } else {
                    callback.onDismiss();
                }
            } catch (Throwable ignored) {
                // a dead or failing callback does not stop the others
            }
        }
        list.finishBroadcast();
        list.kill();
    }
}
