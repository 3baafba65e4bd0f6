package com.bytedance.sdk.openadsdk.mk.u.f.u;

import android.os.Bundle;

/**
 * The host's listener for one ad, reached through the ResultListener binder
 * (core.multipro.aidl.f.ci) on the main thread: shown, clicked, closed, completed, error,
 * skipped, and the two result calls. The host that loads the ad network implements it.
 */
public interface u {
    void u();

    void f();

    void z();

    void it();

    void ci();

    void ln();

    void u(boolean flag, int value, String name, int code, String message);

    /** Only hosts on SDK version 4400 or later implement this one. */
    void u(boolean flag, int type, Bundle extras);
}
