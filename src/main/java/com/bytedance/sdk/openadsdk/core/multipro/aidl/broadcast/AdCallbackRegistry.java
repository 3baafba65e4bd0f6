/*
 * Keeps one cross-process event listener per string key and fires it at most once per
 * registration. register wraps the listener in its own RemoteCallbackList and swaps it into a
 * static map, killing any list it replaces. broadcastAndRemove takes the list out of the map,
 * calls each live listener with onEvent or onEvent(tag), then kills the list. Map access is
 * guarded by the class lock, and the instance is a lazily created singleton.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdEventListener;
import com.common.decrypt_string;

import java.util.HashMap;

public class AdCallbackRegistry extends BaseAidlStub {
    // key -> listener of ad
    private static HashMap<String, RemoteCallbackList<AdEventListener>> callbacks = new HashMap<>();
    private static volatile AdCallbackRegistry instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from each creating one.
     */
    public static AdCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (AdCallbackRegistry.class) {
                if (instance == null) {
                    instance = new AdCallbackRegistry();
                }
            }
        }
        return instance;
    }

    @Override
    public void register(String key, AdEventListener listener) throws RemoteException {
        if (listener == null)
            return;

        Logger2.debug(decrypt_string.decrypt(new int[]{44178, 223, 231, 254, 230, 251, 194, 224, 253, 241, 247, 225, 225}), decrypt_string.decrypt(new int[]{51228, 95, 115, 113, 113, 115, 114, 76, 121, 110, 113, 117, 111, 111, 117, 115, 114, 80, 117, 111, 104, 121, 114, 121, 110, 81, 125, 114, 125, 123, 121, 110, 85, 113, 108, 112, 60, 110, 121, 123, 117, 111, 104, 121, 110, 76, 121, 110, 113, 117, 111, 111, 117, 115, 114, 80, 117, 111, 104, 121, 114, 121, 110}));
        RemoteCallbackList<AdEventListener> listeners = new RemoteCallbackList<>();
        listeners.register(listener);
        RemoteCallbackList<AdEventListener> previous;
        synchronized (AdCallbackRegistry.class) {
            // A repeated key replaces the old registration, and put hands back the list it
            // displaced.
            previous = callbacks.put(key, listeners);
        }
        // The displaced list is killed outside the lock so its listener is unregistered and can no
        // longer be notified.
        if (previous != null)
            previous.kill();
    }

    @Override
    public void broadcastAndRemove(String key, String tag) throws RemoteException {
        Logger2.debug(decrypt_string.decrypt(new int[]{57416, 5, 61, 36, 60, 33, 24, 58, 39, 43, 45, 59, 59}), decrypt_string.decrypt(new int[]{6554, 170, 170, 170, 170, 170, 186, 217, 245, 247, 247, 245, 244, 202, 255, 232, 247, 243, 233, 233, 243, 245, 244, 214, 243, 233, 238, 255, 244, 255, 232, 215, 251, 244, 251, 253, 255, 232, 211, 247, 234, 246, 186, 248, 232, 245, 251, 254, 249, 251, 233, 238, 222, 243, 251, 246, 245, 253, 214, 243, 233, 238, 255, 244, 255, 232, 160, 186, 170, 170, 170, 170, 170}) + String.valueOf(key) + decrypt_string.decrypt(new int[]{42642, 190, 178}) + tag);

        RemoteCallbackList<AdEventListener> listeners;
        synchronized (AdCallbackRegistry.class) {
            // Removing rather than reading inside the lock means that when two calls race on the
            // same key only one gets the list, so the listener fires once; later calls with that
            // key return without effect until it is registered again.
            listeners = callbacks.remove(key);
        }
        if (listeners == null)
            return;

        // beginBroadcast counts only callbacks whose process is still alive, so n is 0 or 1 here.
        int n = listeners.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                AdEventListener item = listeners.getBroadcastItem(i);
                if (item != null) {
                    Logger2.debug(decrypt_string.decrypt(new int[]{57416, 5, 61, 36, 60, 33, 24, 58, 39, 43, 45, 59, 59}), decrypt_string.decrypt(new int[]{31662, 237, 193, 195, 195, 193, 192, 254, 203, 220, 195, 199, 221, 221, 199, 193, 192, 226, 199, 221, 218, 203, 192, 203, 220, 227, 207, 192, 207, 201, 203, 220, 231, 195, 222, 194, 142, 204, 220, 193, 207, 202, 205, 207, 221, 218, 234, 199, 207, 194, 193, 201, 226, 199, 221, 218, 203, 192, 203, 220, 148, 142}) + key + decrypt_string.decrypt(new int[]{42642, 190, 178}) + tag);
                    // A null tag selects the no-argument overload; any other tag is passed through
                    // unchanged.
                    if (tag == null) {
                        item.onEvent();
                    } else {
                        item.onEvent(tag);
                    }
                }
            }
        } finally {
            // In finally so that a RemoteException thrown by onEvent still ends the broadcast,
            // which must be paired with beginBroadcast, and the list is killed now that it is out
            // of the map; the exception then propagates to the caller.
            listeners.finishBroadcast();
            listeners.kill();
        }
    }
}
