package com.bytedance.sdk.openadsdk.core;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote listener that CallbackRouter reaches by uuid, one method per command.
 */
public interface ListenerCallback extends IInterface {
    void onStart() throws RemoteException;

    void onAction() throws RemoteException;

    void onStop() throws RemoteException;

    void onComplete() throws RemoteException;

    void onCancel() throws RemoteException;

    void onRelease() throws RemoteException;
}
