package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * A remote listener that BundleCallbackRegistry queries synchronously; it answers with a Bundle.
 */
public interface BundleListener extends IInterface {
    Bundle query(int code) throws RemoteException;
}
