/*
 * Routes commands from other processes to listener callbacks stored under a string key. register
 * stores a RemoteCallbackList for each key in a static map. dispatch hands a key and a command
 * string to handleCommand, which looks up that list, broadcasts to each live callback and calls
 * the one ListenerCallback method matching the command. register and handleCommand lock the same
 * instance, so registrations and broadcasts never interleave. Certain commands also take the list
 * out of the map, or kill it after the broadcast.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.ListenerCallback;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallbackRouter extends BaseAidlStub {

    /**
     * Created lazily by getInstance. It is volatile so a thread that skips the lock still sees a
     * fully built instance.
     */
    private static volatile CallbackRouter instance = null;

    /**
     * Static, and wrapped in a synchronized map so each single get, put and remove is atomic. Each
     * key maps to its own RemoteCallbackList, which drops a callback once that callback's process
     * dies.
     */
    private static Map<String, RemoteCallbackList<ListenerCallback>> callbacks = Collections.synchronizedMap(
            new HashMap<String, RemoteCallbackList<ListenerCallback>>());

    /**
     * Double-checked locking: the outer test avoids the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static CallbackRouter getInstance() {
        if (instance == null) {
            synchronized (CallbackRouter.class) {
                if (instance == null) {
                    instance = new CallbackRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Builds a new list holding only this callback and puts it under the key, replacing any list
     * already stored there. After two registrations with the same uuid, only the second callback
     * is reached by dispatch.
     */
    @Override
    public synchronized void register(String uuid, ListenerCallback callback) throws RemoteException {
        RemoteCallbackList<ListenerCallback> callbackList = new RemoteCallbackList<>();
        callbackList.register(callback);
        callbacks.put(uuid, callbackList);
    }

    @Override
    public void dispatch(String uuid, String command) throws RemoteException {
        handleCommand(uuid, command);
    }

    /**
     * Synchronized so that two dispatches never broadcast at once; RemoteCallbackList allows only
     * one beginBroadcast until finishBroadcast runs. Unknown keys and unmatched commands notify
     * nobody, and every failure is logged instead of being thrown back to the caller.
     */
    private synchronized void handleCommand(String uuid, String command) {
        try {
            if (callbacks != null) {
                // One command takes the list out of the map before its callbacks are notified
                RemoteCallbackList<ListenerCallback> remoteCallbackList;
                if (decrypt_string.decrypt(new int[]{54112, 18, 5, 3, 25, 3, 12, 5, 50, 5, 19}).equals(command)) {
                    remoteCallbackList = callbacks.remove(uuid);
                } else {
                    remoteCallbackList = callbacks.get(uuid);
                }
                if (remoteCallbackList != null) {
                    // beginBroadcast returns how many callbacks were captured for this pass; items
                    // are read by index from 0 to n - 1 until finishBroadcast.
                    final int n = remoteCallbackList.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        // Each callback has its own guard, so one failing listener is logged and
                        // the remaining ones are still notified.
                        try {
                            ListenerCallback listenerCallback = remoteCallbackList.getBroadcastItem(i);
                            if (listenerCallback != null) {
                                if (decrypt_string.decrypt(new int[]{23255, 184, 185, 150, 179, 132, 191, 184, 160}).equals(command)) {
                                    listenerCallback.onStart();
                                } else if (decrypt_string.decrypt(new int[]{55441, 254, 255, 208, 245, 210, 253, 254, 226, 244}).equals(command)) {
                                    listenerCallback.onAction();
                                } else if (decrypt_string.decrypt(new int[]{13859, 76, 77, 117, 74, 71, 70, 76, 96, 76, 78, 83, 79, 70, 87, 70}).equals(command)) {
                                    listenerCallback.onStop();
                                } else if (decrypt_string.decrypt(new int[]{27977, 38, 39, 26, 34, 32, 57, 57, 44, 45, 31, 32, 45, 44, 38}).equals(command)) {
                                    listenerCallback.onComplete();
                                } else if (decrypt_string.decrypt(new int[]{48839, 168, 169, 134, 163, 145, 174, 163, 162, 168, 133, 166, 181, 132, 171, 174, 164, 172}).equals(command)) {
                                    listenerCallback.onCancel();
                                } else if (decrypt_string.decrypt(new int[]{17697, 83, 68, 66, 88, 66, 77, 68, 115, 68, 82}).equals(command)) {
                                    listenerCallback.onRelease();
                                }
                            }
                        } catch (Throwable e) {
                            Logger2.error(decrypt_string.decrypt(new int[]{14924, 1, 57, 32, 56, 37, 28, 62, 35, 47, 41, 63, 63}), decrypt_string.decrypt(new int[]{42908, 250, 233, 240, 240, 207, 255, 238, 249, 249, 242, 174, 188, 241, 249, 232, 244, 243, 248, 188}) + command +

                                    decrypt_string.decrypt(new int[]{64480, 192, 148, 136, 146, 143, 151, 147, 192, 165, 152, 131, 133, 144, 148, 137, 143, 142, 192, 218}), e);
                        }
                    }
                    // Must follow every beginBroadcast, otherwise later broadcasts on this list
                    // fail.
                    remoteCallbackList.finishBroadcast();
                    if (decrypt_string.decrypt(new int[]{38067, 193, 214, 208, 202, 208, 223, 214, 225, 214, 192}).equals(command)) {
                        // kill unregisters every callback and makes the list reject new
                        // registrations. It runs only after finishBroadcast, so the loop above has
                        // already completed.
                        remoteCallbackList.kill();
                    }
                }
            }
        } catch (Throwable ex) {
            Logger2.error(decrypt_string.decrypt(new int[]{42223, 162, 154, 131, 155, 134, 191, 157, 128, 140, 138, 156, 156}), decrypt_string.decrypt(new int[]{33463, 209, 194, 219, 219, 228, 212, 197, 210, 210, 217, 134, 151, 218, 210, 195, 223, 216, 211, 151}) + command + decrypt_string.decrypt(new int[]{27897, 217, 141, 145, 139, 150, 142, 138, 217, 188, 129, 154, 156, 137, 141, 144, 150, 151, 217, 195}), ex);
        }

    }

}
