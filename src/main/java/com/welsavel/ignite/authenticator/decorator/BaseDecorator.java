package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/** A session that hands every call on to the session it wraps; subclasses add to some of them. */
public abstract class BaseDecorator implements AuthSession {

    public final AuthSession authSession;

    public AuthenticationServiceListener authenticationServiceListener;

    public BaseDecorator(AuthSession authSession, AuthenticationServiceListener authenticationServiceListener) {
        this.authSession = authSession;
        this.authenticationServiceListener = authenticationServiceListener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        authSession.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        authSession.onServiceDisconnected(name);
    }

    @Override
    public Context getContext() {
        return authSession.getContext();
    }

    @Override
    public boolean isConnected() {
        return authSession.isConnected();
    }

    @Override
    public boolean isReady() {
        return authSession.isReady();
    }

    @Override
    public void checkSession() {
        authSession.checkSession();
    }

    @Override
    public void onRetry() {
        authSession.onRetry();
    }

    @Override
    public void onSessionUpdate(String sessionId) {
        authSession.onSessionUpdate(sessionId);
    }

    /** Drops the listener, then destroys the wrapped session. */
    @Override
    public void destroy() {
        authenticationServiceListener = null;
        authSession.destroy();
    }

    @Override
    public void reportError(String message) {
        authSession.reportError(message);
    }

    @Override
    public String getSessionToken() {
        return authSession.getSessionToken();
    }

    @Override
    public String getSessionId() {
        return authSession.getSessionId();
    }

    @Override
    public String getToken() {
        return authSession.getToken();
    }

    @Override
    public IIgniteServiceAPI getServiceApi() {
        return authSession.getServiceApi();
    }
}
