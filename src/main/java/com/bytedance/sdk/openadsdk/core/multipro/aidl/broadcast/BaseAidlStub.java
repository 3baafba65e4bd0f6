package com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bytedance.sdk.openadsdk.core.AdEventData;
import com.bytedance.sdk.openadsdk.core.AdEventListener;
import com.bytedance.sdk.openadsdk.core.BundleListener;
import com.bytedance.sdk.openadsdk.core.IAdService;
import com.bytedance.sdk.openadsdk.core.ListenerCallback;
import com.bytedance.sdk.openadsdk.core.ProcessCallback;
import com.bytedance.sdk.openadsdk.core.ResultListener;

/**
 * The binder of one registry. A registry overrides the calls of its listener type; any other call
 * reaching it is refused with a RemoteException.
 */
public abstract class BaseAidlStub extends Binder implements IAdService {
    private static final String DESCRIPTOR = IAdService.class.getName();

    public BaseAidlStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The service behind a registry binder, or null when there is none.
     */
    public static IAdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof IAdService ? (IAdService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    private RemoteException refused() {
        return new RemoteException(getClass().getName());
    }

    @Override
    public void register(String key, AdEventListener listener) throws RemoteException {
        throw refused();
    }

    @Override
    public void broadcastAndRemove(String key, String tag) throws RemoteException {
        throw refused();
    }

    @Override
    public void register(String key, BundleListener listener) throws RemoteException {
        throw refused();
    }

    @Override
    public Bundle invoke(String key, String tag, Bundle bundle) throws RemoteException {
        throw refused();
    }

    @Override
    public void register(String uuid, ListenerCallback callback) throws RemoteException {
        throw refused();
    }

    @Override
    public void dispatch(String uuid, String command) throws RemoteException {
        throw refused();
    }

    @Override
    public void register(String key, ResultListener listener) throws RemoteException {
        throw refused();
    }

    @Override
    public void broadcastEvent(String key, String tag, Bundle bundle) throws RemoteException {
        throw refused();
    }

    @Override
    public void register(String msgId, AdEventData callback) throws RemoteException {
        throw refused();
    }

    @Override
    public void unregister(String msgId, AdEventData callback) throws RemoteException {
        throw refused();
    }

    @Override
    public void dispatch(String msgId, String msgName, long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException {
        throw refused();
    }

    @Override
    public void register(String key, ProcessCallback callback) throws RemoteException {
        throw refused();
    }

    @Override
    public void dispatch(String key, int type) throws RemoteException {
        throw refused();
    }
}
