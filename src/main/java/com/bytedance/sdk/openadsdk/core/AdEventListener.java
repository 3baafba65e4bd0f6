package com.bytedance.sdk.openadsdk.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote listener kept per key by AdCallbackRegistry; it fires once, with or without a tag.
 */
public interface AdEventListener extends IInterface {
    void onEvent() throws RemoteException;

    void onEvent(String tag) throws RemoteException;

    /** The binder that a process hands to the multi-process registries; found locally under its descriptor. */
    abstract class Stub extends Binder implements AdEventListener {
        public Stub() {
            attachInterface(this, AdEventListener.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
