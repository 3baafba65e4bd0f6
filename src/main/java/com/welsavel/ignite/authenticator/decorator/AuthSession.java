package com.welsavel.ignite.authenticator.decorator;

import android.content.Context;
import android.content.ServiceConnection;

import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * A session with the device's authentication service: it is bound as a service connection, and
 * decorators wrap one session in another.
 */
public interface AuthSession extends ServiceConnection {
    Context getContext();

    boolean isConnected();

    /** The session has been set up and can serve requests. */
    boolean isReady();

    void checkSession();

    void onRetry();

    void onSessionUpdate(String sessionId);

    void destroy();

    void reportError(String message);

    String getSessionToken();

    String getSessionId();

    String getToken();

    /** The bound service, or null while it is not bound. */
    IIgniteServiceAPI getServiceApi();
}
