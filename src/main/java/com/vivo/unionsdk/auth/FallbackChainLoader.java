package com.vivo.unionsdk.auth;

import android.content.Context;

import com.vivo.unionsdk.utils.LOG;

/**
 * The session used when the client app is missing or too old to bind: it reports at once that
 * no client service is available, so the SDK goes on without it.
 */
public class FallbackChainLoader extends Session {

    /** Result code: no usable client app. */
    static final int NO_CLIENT = 4;

    public FallbackChainLoader(Context context, String appId, int clientType, ErrorCallback callback) {
        super(context, appId, clientType, callback);
    }

    @Override
    public void startConnection() {
        LOG.i("FallbackChainLoader", "no usable client for " + appId + ", type " + clientType);
        errorCallback.onError(NO_CLIENT);
    }
}
