package com.efs.sdk.base.http;

import com.efs.sdk.base.core.util.concurrent.ConcurrentTask;

/**
 * Told about a finished request: first onResult with the raw result, then onSuccess or onError
 * depending on the response as onResult left it.
 */
public abstract class AbsHttpListener {
    public abstract void onResult(ConcurrentTask task, Object result);

    public abstract void onSuccess(HttpResponse response);

    /**
     * response is null when the request produced none.
     */
    public abstract void onError(HttpResponse response);
}
