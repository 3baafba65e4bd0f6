/*
 * Wraps an HttpRequestTask for the concurrent result machinery; execute overwrites the request's
 * method with a fixed decoded value before returning getResult, so any method set earlier is
 * replaced.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.concurrent.ConcurrentResultTask;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpCallTask extends ConcurrentResultTask<HttpResponse> {
    public HttpRequestTask request;

    HttpCallTask(HttpRequestTask httpRequestTask) {
        super(httpRequestTask);
        this.request = httpRequestTask;
    }

    public final HttpResponse execute() {
        this.request.method = decrypt_string.decrypt(new int[]{39407, 159, 128, 156, 155});
        return getResult();
    }
}
