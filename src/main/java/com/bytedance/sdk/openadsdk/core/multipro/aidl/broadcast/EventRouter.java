/*
 * Routes event messages from other processes to AdEventData callbacks grouped by a message id.
 * register adds callbacks to a per-id RemoteCallbackList held in a static map. dispatch passes an
 * event name with its reward and error values to handleEvent, which broadcasts to every callback
 * in the id's list and calls the method matching the name. unregister, and one event name, instead
 * take the id's list out of the map and pass it to killCallbacks, which releases each callback and
 * then kills the list. Registering appends rather than replaces, so one id can reach several
 * callbacks.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdEventData;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.callback.EventCallbackStub;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EventRouter extends BaseAidlStub {

    /**
     * Created lazily by getInstance. It is volatile so threads that skip the lock see a fully
     * constructed router.
     */
    private static volatile EventRouter instance = null;

    /**
     * Static map from message id to that id's callbacks. The synchronized wrapper makes single
     * calls atomic, and register also uses the wrapper as its lock.
     */
    private static Map<String, RemoteCallbackList<AdEventData>> callbacks = Collections.synchronizedMap(
            new HashMap<String, RemoteCallbackList<AdEventData>>());

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * inner test keeps a second thread from building another one.
     */
    public static EventRouter getInstance() {
        if (instance == null) {
            synchronized (EventRouter.class) {
                if (instance == null) {
                    instance = new EventRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the map's own lock across the get, create and put, so two registrations for a new id
     * cannot each create a list and lose one callback. Collections.synchronizedMap locks on
     * itself, so other map calls wait meanwhile. Example: registering A and then B under id "x"
     * leaves one list holding both, and the logged map size stays 1.
     */
    @Override
    public void register(String msgId, AdEventData callback) throws RemoteException {
        synchronized (callbacks) {
            RemoteCallbackList<AdEventData> adEventDataRemoteCallbackList = callbacks.get(msgId);
            if (adEventDataRemoteCallbackList == null) {
                adEventDataRemoteCallbackList = new RemoteCallbackList<>();
            }
            adEventDataRemoteCallbackList.register(callback);
            callbacks.put(msgId, adEventDataRemoteCallbackList);
        }
        // Logs the id, then the current number of ids in the map, to trace registrations.
        String ss = decrypt_string.decrypt(new int[]{29592, 249, 241, 252, 244, 184, 234, 253, 255, 241, 235, 236, 253, 234, 204, 204, 217, 232, 232, 220, 247, 239, 246, 244, 247, 249, 252, 212, 241, 235, 236, 253, 246, 253, 234, 180, 184, 245, 249, 236, 253, 234, 241, 249, 244, 213, 252, 173, 162});
        String cc = decrypt_string.decrypt(new int[]{35634, 118, 127, 126, 91, 80, 127, 83, 92, 83, 85, 87, 64});
        Logger2.debug(cc, ss + msgId);
        Logger2.debug(cc, decrypt_string.decrypt(new int[]{29622, 215, 223, 210, 218, 150, 196, 211, 209, 223, 197, 194, 211, 196, 226, 226, 247, 198, 198, 242, 217, 193, 216, 218, 217, 215, 210, 250, 223, 197, 194, 211, 216, 211, 196, 154, 150, 219, 250, 223, 197, 194, 211, 216, 211, 196, 251, 215, 198, 150, 197, 223, 204, 211, 140}) + callbacks.size());
    }

    /**
     * Removes the whole list for the id, whatever callback is passed in. The removed list is
     * released and killed; an id with no list only produces a log line.
     */
    @Override
    public void unregister(String msgId, AdEventData callback) throws RemoteException {
        if (callbacks == null) {
            Logger2.debug(decrypt_string.decrypt(new int[]{36283, 255, 246, 247, 210, 217, 246, 218, 213, 218, 220, 222, 201}), decrypt_string.decrypt(new int[]{41296, 49, 57, 52, 60, 112, 37, 62, 34, 53, 55, 57, 35, 36, 53, 34, 4, 4, 17, 32, 32, 20, 63, 39, 62, 60, 63, 49, 52, 28, 57, 35, 36, 53, 62, 53, 34, 112, 61, 28, 57, 35, 36, 53, 62, 53, 34, 29, 49, 32, 112, 109, 112, 62, 37, 60, 60, 124, 112, 61, 49, 36, 53, 34, 57, 49, 60, 29, 52, 101, 106}) + msgId);
            return;
        }
        // The list leaves the map before it is killed, so a dispatch that follows finds nothing
        // for this id and returns quietly.
        RemoteCallbackList<AdEventData> remove = callbacks.remove(msgId);
        if (remove != null) {
            killCallbacks(remove);
            Logger2.debug(decrypt_string.decrypt(new int[]{36283, 255, 246, 247, 210, 217, 246, 218, 213, 218, 220, 222, 201}), decrypt_string.decrypt(new int[]{63288, 89, 81, 92, 84, 24, 77, 86, 74, 93, 95, 81, 75, 76, 93, 74, 108, 108, 121, 72, 72, 124, 87, 79, 86, 84, 87, 89, 92, 116, 81, 75, 76, 93, 86, 93, 74, 20, 24, 85, 89, 76, 93, 74, 81, 89, 84, 117, 92, 13, 2}) + msgId);
            Logger2.debug(decrypt_string.decrypt(new int[]{36283, 255, 246, 247, 210, 217, 246, 218, 213, 218, 220, 222, 201}), decrypt_string.decrypt(new int[]{24294, 135, 143, 130, 138, 198, 147, 136, 148, 131, 129, 143, 149, 146, 131, 148, 178, 178, 167, 150, 150, 162, 137, 145, 136, 138, 137, 135, 130, 170, 143, 149, 146, 131, 136, 131, 148, 202, 198, 139, 170, 143, 149, 146, 131, 136, 131, 148, 171, 135, 150, 198, 149, 143, 156, 131, 220}) + callbacks.size());
            return;
        }
        Logger2.debug(decrypt_string.decrypt(new int[]{36283, 255, 246, 247, 210, 217, 246, 218, 213, 218, 220, 222, 201}), decrypt_string.decrypt(new int[]{674, 195, 203, 198, 206, 130, 215, 204, 208, 199, 197, 203, 209, 214, 199, 208, 246, 246, 227, 210, 210, 230, 205, 213, 204, 206, 205, 195, 198, 238, 203, 209, 214, 199, 204, 199, 208, 130, 193, 192, 209, 130, 159, 130, 204, 215, 206, 206, 142, 130, 207, 195, 214, 199, 208, 203, 195, 206, 239, 198, 151, 152}) + msgId);
    }

    @Override
    public void dispatch(String msgId, String msgName, long rewardType, long rewardResult, String errorCode, String errorMsg) throws RemoteException {
        handleEvent(msgId, msgName, rewardType, rewardResult, errorCode, errorMsg);
    }

    /**
     * Synchronized on the instance so broadcasts never overlap, which RemoteCallbackList requires
     * between beginBroadcast and finishBroadcast. The event name picks both the callback method
     * and which values it receives. A name matching none of them notifies nobody, and every
     * failure is logged, never thrown to the caller.
     */
    private synchronized void handleEvent(String msgId, String msgName, long rewardType, long rewardResult, String errorCode, String errorMsg) {
        try {
            if (callbacks == null) {
                return;
            }
            // This one event name is a teardown. The id's list is removed and killed without any
            // callback being told of the event, and the method returns before the broadcast below.
            if (decrypt_string.decrypt(new int[]{49005, 31, 8, 14, 20, 14, 1, 8, 63, 8, 30}).equals(msgName)) {
                RemoteCallbackList<AdEventData> remove = callbacks.remove(msgId);
                // killCallbacks ignores null, so an id that was never registered or was already
                // removed is harmless here.
                killCallbacks(remove);
                Logger2.debug(decrypt_string.decrypt(new int[]{5990, 34, 43, 42, 15, 4, 43, 7, 8, 7, 1, 3, 20}), decrypt_string.decrypt(new int[]{14226, 243, 251, 246, 254, 178, 247, 234, 247, 241, 231, 230, 247, 223, 231, 254, 230, 251, 194, 224, 253, 241, 247, 225, 225, 211, 226, 226, 214, 253, 229, 252, 254, 253, 243, 246, 209, 243, 254, 254, 208, 243, 241, 249, 178, 224, 247, 241, 235, 241, 254, 247, 178, 224, 247, 225, 190, 178, 255, 243, 230, 247, 224, 251, 243, 254, 223, 246, 167, 168}) + msgId);
                Logger2.debug(decrypt_string.decrypt(new int[]{33320, 108, 101, 100, 65, 74, 101, 73, 70, 73, 79, 77, 90}), decrypt_string.decrypt(new int[]{13564, 157, 149, 152, 144, 220, 153, 132, 153, 159, 137, 136, 153, 177, 137, 144, 136, 149, 172, 142, 147, 159, 153, 143, 143, 189, 140, 140, 184, 147, 139, 146, 144, 147, 157, 152, 191, 157, 144, 144, 190, 157, 159, 151, 220, 142, 153, 159, 133, 159, 144, 153, 220, 142, 153, 143, 208, 220, 145, 176, 149, 143, 136, 153, 146, 153, 142, 177, 157, 140, 220, 143, 149, 134, 153, 153, 198}) + callbacks.size());
                return;
            }
            // Every other event leaves the list in the map, so later events for the same id still
            // reach it.
            RemoteCallbackList<AdEventData> remoteCallbackList = callbacks.get(msgId);
            if (remoteCallbackList != null) {
                // n is the number of callbacks live at this moment; each is read by index until
                // finishBroadcast.
                final int n = remoteCallbackList.beginBroadcast();
                for (int i = 0; i < n; ++i) {
                    // Each callback has its own guard, so one that throws is logged with the event
                    // name and the rest still run.
                    try {
                        final AdEventData adEventData = remoteCallbackList.getBroadcastItem(i);
                        if (adEventData != null) {
                            if (decrypt_string.decrypt(new int[]{17484, 35, 34, 5, 40, 32, 41}).equals(msgName)) {
                                adEventData.onReset();
                            } else if (decrypt_string.decrypt(new int[]{26386, 125, 124, 86, 125, 101, 124, 126, 125, 115, 118, 83, 113, 102, 123, 100, 119}).equals(msgName)) {
                                // This call and the next two pass all four values. The finish call
                                // leaves out rewardResult, the result call passes only the error
                                // code and message, and onReset receives nothing.
                                adEventData.onProgress(rewardType, rewardResult, errorCode, errorMsg);
                            } else if (decrypt_string.decrypt(new int[]{47542, 217, 216, 242, 217, 193, 216, 218, 217, 215, 210, 230, 215, 195, 197, 211, 210}).equals(msgName)) {
                                adEventData.onPause(rewardType, rewardResult, errorCode, errorMsg);
                            } else if (decrypt_string.decrypt(new int[]{50782, 49, 48, 26, 49, 41, 48, 50, 49, 63, 58, 24, 63, 55, 50, 59, 58}).equals(msgName)) {
                                adEventData.onFailure(rewardType, rewardResult, errorCode, errorMsg);
                            } else if (decrypt_string.decrypt(new int[]{25331, 156, 157, 183, 156, 132, 157, 159, 156, 146, 151, 181, 154, 157, 154, 128, 155, 150, 151}).equals(msgName)) {
                                adEventData.onFinish(rewardType, errorCode, errorMsg);
                            } else if (decrypt_string.decrypt(new int[]{4102, 105, 104, 79, 104, 117, 114, 103, 106, 106, 99, 98}).equals(msgName)) {
                                adEventData.onResult(errorCode, errorMsg);
                            }
                        }
                    } catch (Throwable e) {
                        Logger2.error(decrypt_string.decrypt(new int[]{44847, 98, 90, 67, 91, 70, 127, 93, 64, 76, 74, 92, 92}), decrypt_string.decrypt(new int[]{50975, 94, 111, 111, 91, 112, 104, 113, 115, 112, 126, 123, 83, 118, 108, 107, 122, 113, 122, 109, 82, 126, 113, 126, 120, 122, 109, 86, 114, 111, 115, 63, 82, 106, 115, 107, 118, 79, 109, 112, 124, 122, 108, 108, 46, 37, 63}) + msgName + decrypt_string.decrypt(new int[]{19657, 233, 189, 161, 187, 166, 190, 186, 233, 140, 177, 170, 172, 185, 189, 160, 166, 167, 233, 243}), e);
                    }
                }
                // Paired with beginBroadcast; without it, every later broadcast on this list would
                // fail.
                remoteCallbackList.finishBroadcast();
            }
        } catch (Throwable ex) {
            Logger2.error(decrypt_string.decrypt(new int[]{28161, 76, 116, 109, 117, 104, 81, 115, 110, 98, 100, 114, 114}), decrypt_string.decrypt(new int[]{21949, 252, 205, 205, 249, 210, 202, 211, 209, 210, 220, 217, 241, 212, 206, 201, 216, 211, 216, 207, 240, 220, 211, 220, 218, 216, 207, 244, 208, 205, 209, 157, 240, 200, 209, 201, 212, 237, 207, 210, 222, 216, 206, 206, 143, 135, 157}) + msgName + decrypt_string.decrypt(new int[]{41289, 105, 61, 33, 59, 38, 62, 58, 105, 12, 49, 42, 44, 57, 61, 32, 38, 39, 105, 115}), ex);
        }

    }

    /**
     * Broadcasts once over the list to call release on every callback, then kills the list so it
     * holds no callbacks and refuses new ones. Each item is cast to EventCallbackStub; an item of
     * any other type throws ClassCastException, which the inner catch logs before moving to the
     * next item. A null list is ignored.
     */
    private void killCallbacks(RemoteCallbackList<AdEventData> remoteCallbackList) {
        String ee = decrypt_string.decrypt(new int[]{24664, 21, 45, 52, 44, 49, 8, 42, 55, 59, 61, 43, 43});
        if (remoteCallbackList != null) {
            try {
                int n = remoteCallbackList.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        AdEventData adEventData = remoteCallbackList.getBroadcastItem(i);
                        if (adEventData != null) {
                            ((EventCallbackStub) adEventData).release();
                        }
                    } catch (Throwable e) {
                        String eg = decrypt_string.decrypt(new int[]{19848, 250, 237, 235, 241, 235, 228, 237, 218, 237, 251, 185, 168, 252, 224, 250, 231, 255, 168, 205, 240, 235, 237, 248, 252, 225, 231, 230, 168, 178, 168});
                        Logger2.error(ee, eg, e);
                    }
                }
                // Closes the pass before kill runs, so no broadcast is left open on a dead list.
                remoteCallbackList.finishBroadcast();
                remoteCallbackList.kill();
            } catch (Throwable t) {
                Logger2.error(ee, decrypt_string.decrypt(new int[]{958, 204, 219, 221, 199, 221, 210, 219, 236, 219, 205, 140, 158, 202, 214, 204, 209, 201, 158, 251, 198, 221, 219, 206, 202, 215, 209, 208, 158, 132, 158}), t);
            }
        }
    }

}
