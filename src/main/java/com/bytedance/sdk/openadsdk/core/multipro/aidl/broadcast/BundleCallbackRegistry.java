/*
 * Lets another process query a listener registered under a string key and get a Bundle back.
 * register stores the listener alone in a new RemoteCallbackList in a synchronized static map,
 * overwriting any earlier entry for the key. invoke hands off to dispatch, which runs under the
 * instance lock, looks up or removes the entry depending on the tag, and returns whatever the
 * listener's query produced.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.BundleListener;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BundleCallbackRegistry extends BaseAidlStub {
    /**
     * A synchronized map keeps single put, get and remove calls from binder threads from
     * corrupting it; dispatch adds the instance lock around the whole lookup-and-broadcast
     * sequence.
     */
    private static final Map<String, RemoteCallbackList<BundleListener>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<BundleListener>>());
    private static volatile BundleCallbackRegistry instance = null;

    public static BundleCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (BundleCallbackRegistry.class) {
                if (instance == null) {
                    instance = new BundleCallbackRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(String key, BundleListener listener) throws RemoteException {
        RemoteCallbackList<BundleListener> listeners = new RemoteCallbackList<>();
        listeners.register(listener);
        callbacks.put(key, listeners);
    }

    @Override
    public Bundle invoke(String key, String tag, Bundle bundle) throws RemoteException {
        return dispatch(key, tag, bundle);
    }

    private Bundle dispatch(String key, String tag, Bundle bundle) {
        synchronized (this) {
            // Starts empty and is returned as is when the key has no entry, the tag asks for no
            // query, or the listener fails.
            Bundle result = new Bundle();

            try {
                if (callbacks == null) {
                    return result;
                }

                RemoteCallbackList<BundleListener> delayedlisteners;
                // When the tag equals this fixed string the entry is taken out of the map, making
                // this the last dispatch for the key; any other tag leaves it registered for later
                // calls.
                if (decrypt_string.decrypt(new int[]{22483, 161, 182, 176, 170, 176, 191, 182, 129, 182, 160}).equals(tag)) {
                    delayedlisteners = callbacks.remove(key);
                } else {
                    delayedlisteners = callbacks.get(key);
                }

                if (delayedlisteners == null) {
                    return result;
                }

                int n1 = delayedlisteners.beginBroadcast();
                for (int i = 0; i < n1; i++) {
                    try {
                        BundleListener item = delayedlisteners.getBroadcastItem(i);
                        if (item == null) {
                            continue;
                        }

                        // Only this tag makes a query: an int read from the request bundle is
                        // passed to the listener and its Bundle replaces result; a null request
                        // bundle or a RemoteException lands in the catch below and keeps the
                        // previous result.
                        if (decrypt_string.decrypt(new int[]{17224, 47, 45, 60, 24, 36, 41, 49, 9, 47, 41, 33, 38, 11, 39, 38, 44, 33, 60, 33, 39, 38}).equals(tag)) {
                            result = item.query(bundle.getInt(decrypt_string.decrypt(new int[]{52117, 246, 244, 249, 249, 247, 244, 246, 254, 202, 240, 237, 225, 231, 244, 202, 254, 240, 236, 202, 251, 240, 237, 225, 202, 229, 249, 244, 236, 202, 244, 242, 244, 252, 251, 202, 246, 250, 224, 251, 225})));
                        }
                    } catch (Throwable throwable) {
                        // a failing listener is skipped
                    }
                }

                // Reached even when a listener throws, because each failure is caught inside the
                // loop, so every beginBroadcast here is paired with this call.
                delayedlisteners.finishBroadcast();

                if (decrypt_string.decrypt(new int[]{14132, 70, 81, 87, 77, 87, 88, 81, 102, 81, 71}).equals(tag)) {
                    // The list is killed only on the removal tag, matching the remove above, since
                    // only then is it no longer reachable through the map.
                    delayedlisteners.kill();
                }

            } catch (Throwable throwable) {
                // errors are ignored; the result collected so far is returned
            }

            return result;
        }
    }
}
