/*
 * Routes ad lifecycle events from one process to a ResultListener registered in another under a
 * string key. register stores each listener alone in a new RemoteCallbackList in a static
 * synchronized map, replacing any earlier entry. broadcastEvent passes to dispatch, which holds
 * the instance lock for the whole call, picks the callback method by comparing the tag with a set
 * of fixed strings, and unpacks result data from the Bundle. One tag also removes and kills the
 * key's list together with a companion list stored under the key with a default suffix appended,
 * so later events for that key reach no one.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.ResultListener;
import com.bytedance.sdk.openadsdk.core.config.CreativeConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventDispatcher extends BaseAidlStub {
    /**
     * Static, so it is shared by every caller; each value holds the single listener last
     * registered for its key.
     */
    private static Map<String, RemoteCallbackList<ResultListener>> callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<ResultListener>>());

    private static volatile EventDispatcher instance = null;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized void register(String key, ResultListener listener) throws RemoteException {
        RemoteCallbackList<ResultListener> listeners = new RemoteCallbackList<>();
        listeners.register(listener);
        callbacks.put(key, listeners);
    }

    @Override
    public void broadcastEvent(String key, String tag, Bundle bundle) throws RemoteException {
        dispatch(key, tag, bundle);
    }

    private void dispatch(String key, String tag, Bundle bundle) {
        // The whole dispatch runs under the instance lock, so events are delivered one at a time,
        // in the order binder threads acquire the lock.
        synchronized (this) {
            try {
                RemoteCallbackList<ResultListener> listeners;

                if (callbacks == null) {
                    return;
                }

                RemoteCallbackList<ResultListener> delayedlisteners = null;

                // Only on this tag are entries removed: the key's own list and the companion entry
                // under CreativeConfig.appendDefaultSuffix(key). For any other tag the list stays
                // mapped and delayedlisteners stays null, so the second broadcast below is
                // skipped.
                if (decrypt_string.decrypt(new int[]{25054, 172, 187, 189, 167, 189, 178, 187, 140, 187, 173}).equals(tag)) {
                    listeners = callbacks.remove(key);
                    delayedlisteners = callbacks.remove(CreativeConfig.appendDefaultSuffix(key));
                } else {
                    listeners = callbacks.get(key);
                }

                if (listeners != null) {
                    // n1 counts only listeners whose process is still alive; a dead one is simply
                    // not called.
                    int n1 = listeners.beginBroadcast();
                    for (int i = 0; i < n1; ++i) {
                        try {
                            ResultListener item = listeners.getBroadcastItem(i);
                            if (item == null)
                                continue;

                            // The tag chooses at most one callback, the first fixed string it
                            // equals; a tag matching none calls nothing on that listener.
                            if (decrypt_string.decrypt(new int[]{13676, 3, 2, 45, 8, 63, 4, 3, 27}).equals(tag)) {
                                item.onShow();
                            } else if (decrypt_string.decrypt(new int[]{9620, 251, 250, 213, 240, 215, 248, 251, 231, 241}).equals(tag)) {
                                item.onClick();
                            } else if (decrypt_string.decrypt(new int[]{54156, 227, 226, 218, 229, 232, 233, 227, 207, 227, 225, 252, 224, 233, 248, 233}).equals(tag)) {
                                item.onClose();
                            } else if (decrypt_string.decrypt(new int[]{16876, 131, 130, 186, 133, 136, 137, 131, 169, 158, 158, 131, 158}).equals(tag)) {
                                item.onComplete();
                            } else if (decrypt_string.decrypt(new int[]{6345, 166, 167, 136, 173, 159, 160, 173, 172, 166, 139, 168, 187, 138, 165, 160, 170, 162}).equals(tag)) {
                                item.onError();
                            } else if (decrypt_string.decrypt(new int[]{24403, 60, 61, 1, 54, 36, 50, 33, 55, 5, 54, 33, 58, 53, 42}).equals(tag)) {
                                // These two tags carry result data in the bundle and are unpacked
                                // by the helpers below; a null bundle throws and is caught and
                                // logged per listener.
                                invokeWithStrings(item, bundle);
                            } else if (decrypt_string.decrypt(new int[]{51071, 16, 17, 45, 26, 8, 30, 13, 27, 62, 13, 13, 22, 9, 26, 27}).equals(tag)) {
                                invokeWithResult(item, bundle);
                            } else if (decrypt_string.decrypt(new int[]{52563, 60, 61, 0, 56, 58, 35, 35, 54, 55, 5, 58, 55, 54, 60}).equals(tag)) {
                                item.onSkip();
                            } else if (decrypt_string.decrypt(new int[]{23028, 134, 145, 151, 141, 151, 152, 145, 166, 145, 135}).equals(tag)) {
                                item.onDestroy();
                            }
                        } catch (Throwable throwable2) {
                            // A failure in one listener is logged with the tag and the loop moves
                            // on, so the remaining listeners are still called and finishBroadcast
                            // below is still reached.
                            Logger2.error(decrypt_string.decrypt(new int[]{30786, 15, 55, 46, 54, 43, 18, 48, 45, 33, 39, 49, 49}), decrypt_string.decrypt(new int[]{50683, 137, 158, 140, 154, 137, 159, 202, 219, 220}) + tag + decrypt_string.decrypt(new int[]{25275, 156, 155, 155, 207, 211, 201, 212, 204, 200, 155, 254, 195, 216, 222, 203, 207, 210, 212, 213, 155, 129}), throwable2);
                        }
                    }
                    listeners.finishBroadcast();

                    if (decrypt_string.decrypt(new int[]{47198, 44, 59, 61, 39, 61, 50, 59, 12, 59, 45}).equals(tag)) {
                        // Killed only on the removal tag, because only then has the list been
                        // taken out of the map; other tags leave it live for later events.
                        listeners.kill();
                    }
                }

                // Non-null only when the removal branch above found a companion entry; its
                // listeners are given onDestroy only, and only when the tag matches the string
                // checked inside the loop.
                if (delayedlisteners != null) {
                    int n2 = delayedlisteners.beginBroadcast();
                    for (int i = 0; i < n2; ++i) {
                        try {
                            ResultListener item = delayedlisteners.getBroadcastItem(i);
                            if (item == null)
                                continue;

                            if (decrypt_string.decrypt(new int[]{4065, 147, 132, 130, 152, 130, 141, 132, 179, 132, 146}).equals(tag)) {
                                item.onDestroy();
                            }
                        } catch (Throwable throwable) {
                            //do nothing
                        }
                    }
                    // Always reached after beginBroadcast, since failures inside the loop are
                    // caught there.
                    delayedlisteners.finishBroadcast();

                    if (decrypt_string.decrypt(new int[]{33341, 79, 88, 94, 68, 94, 81, 88, 111, 88, 78}).equals(tag)) {
                        delayedlisteners.kill();
                    }
                }

            } catch (Throwable ex) {
                // Catches anything thrown by the lookup or broadcast, so the error is logged with
                // its tag and dispatch itself never throws back to broadcastEvent.
                Logger2.error(decrypt_string.decrypt(new int[]{2755, 142, 182, 175, 183, 170, 147, 177, 172, 160, 166, 176, 176}), decrypt_string.decrypt(new int[]{48982, 36, 51, 33, 55, 36, 50, 100, 118, 113}) + tag + decrypt_string.decrypt(new int[]{64989, 250, 253, 253, 169, 181, 175, 178, 170, 174, 253, 152, 165, 190, 184, 173, 169, 180, 178, 179, 253, 231}), ex);
            }
        }
    }

    private void invokeWithStrings(ResultListener listener, Bundle bundle) throws RemoteException {
        // Bundle getters fall back to false and 0 for missing keys; the two strings fall back to a
        // fixed default instead of null before being passed to the five-argument onResult.
        boolean status = bundle.getBoolean(decrypt_string.decrypt(new int[]{42690, 161, 163, 174, 174, 160, 163, 161, 169, 157, 167, 186, 182, 176, 163, 157, 169, 167, 187, 157, 176, 167, 181, 163, 176, 166, 157, 180, 163, 174, 171, 166}));
        int code = bundle.getInt(decrypt_string.decrypt(new int[]{28238, 45, 47, 34, 34, 44, 47, 45, 37, 17, 43, 54, 58, 60, 47, 17, 37, 43, 55, 17, 60, 43, 57, 47, 60, 42, 17, 47, 35, 33, 59, 32, 58}));
        String message = bundle.getString(decrypt_string.decrypt(new int[]{17109, 182, 180, 185, 185, 183, 180, 182, 190, 138, 176, 173, 161, 167, 180, 138, 190, 176, 172, 138, 167, 176, 162, 180, 167, 177, 138, 187, 180, 184, 176}));
        int slotOrAdId = bundle.getInt(decrypt_string.decrypt(new int[]{45601, 66, 64, 77, 77, 67, 64, 66, 74, 126, 68, 89, 85, 83, 64, 126, 74, 68, 88, 126, 68, 83, 83, 78, 83, 126, 66, 78, 69, 68}));
        String extra = bundle.getString(decrypt_string.decrypt(new int[]{32859, 56, 58, 55, 55, 57, 58, 56, 48, 4, 62, 35, 47, 41, 58, 4, 48, 62, 34, 4, 62, 41, 41, 52, 41, 4, 54, 40, 60}));
        String defaultValue = decrypt_string.decrypt(new int[]{40169});
        listener.onResult(status, code, message != null ? message : defaultValue, slotOrAdId, extra != null ? extra : defaultValue);
    }

    private void invokeWithResult(ResultListener listener, Bundle bundle) throws RemoteException {
        // Reads the status and code, then lets AdUtils2.buildBundleFromExtras turn the code and
        // the whole request bundle into the Bundle handed to the three-argument onResult.
        boolean status = bundle.getBoolean(decrypt_string.decrypt(new int[]{6446, 77, 79, 66, 66, 76, 79, 77, 69, 113, 75, 86, 90, 92, 79, 113, 69, 75, 87, 113, 92, 75, 89, 79, 92, 74, 113, 88, 79, 66, 71, 74}));
        int code = bundle.getInt(decrypt_string.decrypt(new int[]{63360, 227, 225, 236, 236, 226, 225, 227, 235, 223, 229, 248, 244, 242, 225, 223, 235, 229, 249, 223, 242, 229, 247, 225, 242, 228, 223, 244, 249, 240, 229}));
        listener.onResult(status, code, AdUtils2.buildBundleFromExtras(code, bundle));
    }

}
