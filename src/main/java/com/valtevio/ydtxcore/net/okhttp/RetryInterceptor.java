/*
 * Re-sends a request through the rest of the OkHttp chain while the response is unsuccessful, up
 * to maxRetry extra attempts, and returns the last response. For example, with maxRetry 2 and
 * three 500 replies, the chain runs three times and the third 500 is returned. An IOException from
 * proceed is not caught, so it ends the loop and propagates to the caller.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <p>OkHttp 请求失败重试拦截器</p>
 */
public class RetryInterceptor implements Interceptor {

    /**
     * @param maxRetry retry times
     */
    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * maximum number of retries
     */
    public int maxRetry;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Counted per call, so each request starts with the full retry budget.
        int retryNum = 0;
        LogUtil.info(decrypt_string.decrypt(new int[]{8121, 235, 220, 205, 203, 192, 240, 215, 205, 220, 203, 218, 220, 201, 205, 214, 203, 131, 212, 216, 193, 235, 220, 205, 203, 192, 132}) + maxRetry);
        Response response = chain.proceed(request);
        // isSuccessful covers only 2xx codes, so redirects and client errors are retried as well.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            if (response.body() != null) {
                // The earlier response is closed so its connection is freed before the chain is
                // called again.
                response.close();
            }
            retryNum++;
            LogUtil.info(decrypt_string.decrypt(new int[]{17461, 71, 80, 65, 71, 76, 123, 64, 88, 8}) + retryNum);
            response = chain.proceed(request);
        }
        return response;
    }
}
