package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The multi-process ad service. Each registry binder (see AidlManager) serves the calls for its
 * own listener type; the others are refused.
 */
public interface IAdService extends IInterface {
    void register(String key, AdEventListener listener) throws RemoteException;

    void broadcastAndRemove(String key, String tag) throws RemoteException;

    void register(String key, BundleListener listener) throws RemoteException;

    Bundle invoke(String key, String tag, Bundle bundle) throws RemoteException;

    void register(String uuid, ListenerCallback callback) throws RemoteException;

    void dispatch(String uuid, String command) throws RemoteException;

    void register(String key, ResultListener listener) throws RemoteException;

    void broadcastEvent(String key, String tag, Bundle bundle) throws RemoteException;

    void register(String msgId, AdEventData callback) throws RemoteException;

    void unregister(String msgId, AdEventData callback) throws RemoteException;

    void dispatch(String msgId, String msgName, long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    void register(String key, ProcessCallback callback) throws RemoteException;

    void dispatch(String key, int type) throws RemoteException;
}
