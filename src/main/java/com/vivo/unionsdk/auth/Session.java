package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;

/**
 * A connection attempt to the client service for one app. The result goes to the ErrorCallback
 * once: 0 when the service can be used, any other code when it cannot. After cancel, results are
 * dropped.
 */
public abstract class Session {

    public interface ErrorCallback {
        void onError(int code);
    }

    protected final Context context;
    protected final String appId;
    protected int clientType;
    protected final ErrorCallback errorCallback;
    private volatile boolean cancelled = false;

    protected Session(Context context, String appId, int clientType, final ErrorCallback callback) {
        this.context = context;
        this.appId = appId;
        this.clientType = clientType;
        this.errorCallback = new ErrorCallback() {
            @Override
            public void onError(int code) {
                if (!cancelled && callback != null) {
                    callback.onError(code);
                }
            }
        };
    }

    public void start() {
        startConnection();
    }

    public abstract void startConnection();

    public void cancel() {
        cancelled = true;
    }

    /**
     * The bound client service, null while there is none.
     */
    public ExecuteServiceAIDL getService() {
        return null;
    }

    public boolean isReady() {
        return getService() != null;
    }
}
