/*
 * Retries a request whose response is not successful (outside 2xx). It makes up to max_retry_size
 * extra attempts, unless the request carries a non-empty header whose name comes from
 * decrypt_string. An IOException from proceed is not retried; it propagates to the caller.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequestRetryInterceptor implements Interceptor {
    private int max_retry_size = 3;
    public static final String key_retry_close = "retry_close";

    public OkHttpRequestRetryInterceptor() {}

    public OkHttpRequestRetryInterceptor(int max_size) {
        this.max_retry_size = max_size;
    }

    public OkHttpRequestRetryInterceptor setMaxRetrySize(int max) {
        this.max_retry_size = max;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        //根据请求头决定是否重试
        if (TextUtils.isEmpty(original.header(decrypt_string.decrypt(new int[]{46366,108,123,106,108,103,65,125,114,113,109,123})))) {
            return recursiveCall(original, chain, 0);
        } else {
            Request mainRequest;
            mainRequest = chain.request();
            return chain.proceed(mainRequest);
        }
    }

    /**
     * 递归调用
     */
    protected Response recursiveCall(Request original, Chain chain, int currentExecuteCount) throws IOException {
        // Worked example with the default of 3: counts 0, 1 and 2 each retry after a failure. At
        // count 3, hasAttempt is false, so at most 4 attempts are made and the last response is
        // returned even if unsuccessful.
        Response response = chain.proceed(original);
        if (!response.isSuccessful() && hasAttempt(currentExecuteCount)) {
            if (response.body()!=null) {//关闭response。
                // Closes the failed response before the next proceed, so its body and connection
                // are released rather than held across attempts.
                response.close();
            }
            response = recursiveCall(original, chain, currentExecuteCount + 1);
        }
        return response;
    }

    protected boolean hasAttempt(int currentExecuteCount) {
        // A max of zero or less never retries.
        return max_retry_size > currentExecuteCount;
    }

}
