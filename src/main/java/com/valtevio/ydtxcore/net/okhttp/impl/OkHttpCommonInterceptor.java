/*
 * Runs registered hooks around each OkHttp call. The request is passed through every
 * RequestInterceptor in registration order, then sent down the chain, and the response is passed
 * through every ResponseInterceptor the same way. The lists are changed only under the object's
 * lock, and each pass works on an array copy. createDefaultResponseInterceptor supplies a hook
 * that turns an empty successful body into an OkHttpAppException, which fails the call.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 通用配置拦截器
 */
public class OkHttpCommonInterceptor implements Interceptor {
    /**
     * The initial capacity of 10 is only a sizing hint, not a limit on how many hooks can be
     * registered.
     */
    protected List<RequestInterceptor> requestInterceptors = new ArrayList<>(10);
    protected List<ResponseInterceptor> responseInterceptors = new ArrayList<>(10);
    public static final String key_error_length = "checkLengthError";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // 请求
        Request request = chain.request();
        request = interceptRequest(request, chain);

        //获取结果
        Response response = chain.proceed(request);
        response = interceptResponse(response, chain);
        return response;
    }

    private Request interceptRequest(Request request, Chain chain) {
        Request ret = request;
        try {
            RequestInterceptor[] interceptors;
            synchronized (this) {
                // Copying under the lock lets other threads register or unregister hooks while
                // this pass runs without disturbing it.
                interceptors = requestInterceptors.toArray(new RequestInterceptor[0]);
            }
            if (null != interceptors && interceptors.length > 0) {
                for (RequestInterceptor inter : interceptors) {
                    // Each hook receives the previous hook's output. An exception stops the pass
                    // and keeps the result produced so far.
                    ret = inter.newRequest(ret, chain);

                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // If the final result is null, the original request is sent instead.
        return ret != null ? ret : request;
    }

    private Response interceptResponse(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
        Response ret = response;
        try {
            ResponseInterceptor[] interceptors;
            synchronized (this) {
                interceptors = responseInterceptors.toArray(new ResponseInterceptor[0]);
            }
            if (null != interceptors && interceptors.length > 0) {
                for (ResponseInterceptor inter : interceptors) {
                    // If a hook returns null, the next hook receives null. The final null check
                    // below falls back to the original response.
                    ret = inter.newResponse(ret, chain);

                }
            }

        } catch (Exception e) { // 拦截器可以直接抛出异常
            // Only OkHttpAppException is rethrown, so hooks can fail the call on purpose. Any
            // other exception is printed and ignored.
            if (e instanceof OkHttpExceptionInterceptor.OkHttpAppException) {
                throw ((OkHttpExceptionInterceptor.OkHttpAppException) e);

            } else {
                e.printStackTrace(); // 其他的不做处理

            }
        }
        return ret != null ? ret : response;
    }

    public synchronized OkHttpCommonInterceptor register(RequestInterceptor inter, boolean register) {
        if (register) {
            // Duplicates are detected with equals, so registering the same hook twice keeps a
            // single entry. Unregistering removes one matching entry.
            if (!requestInterceptors.contains(inter)) {
                requestInterceptors.add(inter);

            }

        } else {
            requestInterceptors.remove(inter);
        }
        return this;

    }

    public synchronized OkHttpCommonInterceptor register(ResponseInterceptor inter, boolean register) {
        if (register) {
            if (!responseInterceptors.contains(inter)) {
                responseInterceptors.add(inter);

            }

        } else {
            responseInterceptors.remove(inter);
        }
        return this;

    }

    /**
     * @return 默认实现的 Response拦截器
     */
    public static ResponseInterceptor createDefaultResponseInterceptor() {
        return new ResponseInterceptor() {
            @Override
            public Response newResponse(Response current, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
                Request request = chain.request();
                // The check fires only when the request carries a specific header and the reply is
                // 2xx with contentLength exactly 0. An unknown length of -1 does not trigger it.
                if (null != request.header(decrypt_string.decrypt(new int[]{47902, 125, 118, 123, 125, 117, 82, 123, 112, 121, 106, 118, 91, 108, 108, 113, 108})) && current.isSuccessful() && null != current.body() && current.body().contentLength() == 0) {
                    LogUtils.i(decrypt_string.decrypt(new int[]{29414, 142, 135, 149, 198, 138, 131, 136, 129, 146, 142, 198, 128, 143, 158, 198, 142, 131, 135, 130, 131, 148, 198}));

                    // 判断文件长度错误 ，按一次网络错误处理
                    if (OkHttpExceptionInterceptor.canErrorAttempt(request)) {
                        try {
                            // The response is closed before throwing because it will never be
                            // returned to the caller. A failure while closing is only printed.
                            current.close();

                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                        throw new OkHttpExceptionInterceptor.OkHttpAppException(decrypt_string.decrypt(new int[]{60554, 232, 229, 238, 243, 170, 230, 239, 228, 237, 254, 226, 170, 227, 249, 170, 186}));

                    }
                    return current;
                }

                return current;
            }
        };

    }

    public interface RequestInterceptor {
        Request newRequest(Request current, Chain chain);

    }

    public interface ResponseInterceptor {
        Response newResponse(Response current, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException;

    }
}
