package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote download-status listener that EventRouter reaches by msgId; sizes are in bytes.
 */
public interface AdEventData extends IInterface {
    void onReset() throws RemoteException;

    void onProgress(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    void onPause(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    void onFailure(long totalBytes, long currentBytes, String fileName, String appName) throws RemoteException;

    void onFinish(long totalBytes, String fileName, String appName) throws RemoteException;

    void onResult(String fileName, String appName) throws RemoteException;

    /** The binder that a process hands to the multi-process registries; found locally under its descriptor. */
    abstract class Stub extends Binder implements AdEventData {
        public Stub() {
            attachInterface(this, AdEventData.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
