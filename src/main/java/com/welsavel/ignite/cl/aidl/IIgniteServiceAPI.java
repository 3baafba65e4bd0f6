package com.welsavel.ignite.cl.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The device's authentication service, as bound by the session. */
public interface IIgniteServiceAPI extends IInterface {
    /** Asks for a property; the answer comes back through the callback. */
    void getProperty(String name, Bundle request, Bundle response, IIgniteServiceCallback callback)
            throws RemoteException;
}
