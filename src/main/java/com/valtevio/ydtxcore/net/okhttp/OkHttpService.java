package com.valtevio.ydtxcore.net.okhttp;

import com.valtevio.ydtxcore.net.okhttp.impl.LogUtils;
import com.valtevio.ydtxcore.net.okhttp.impl.OKHttpRequestBodyFactory;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpCommonInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpExceptionInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpHook;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpRequestRetryInterceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one OkHttp client. Every call passes the log, common and exception interceptors, and
 * the retry interceptor once init turns retries on.
 */
public class OkHttpService {
    public enum LogLevel {
        none, base_url, all
    }

    private static final OkHttpService service = new OkHttpService();

    private final OkHttpCommonInterceptor commonInterceptor = new OkHttpCommonInterceptor();
    private final OkHttpCommonInterceptor.ResponseInterceptor lengthCheck = OkHttpCommonInterceptor.createDefaultResponseInterceptor();
    private final OkHttpExceptionInterceptor exceptionInterceptor = new OkHttpExceptionInterceptor();
    private volatile LogLevel logLevel = LogLevel.none;
    private boolean retry;
    private OkHttpClient client;

    public static OkHttpService service() {
        return service;
    }

    /**
     * retry repeats unsuccessful responses; checkLength fails an empty body once as a network
     * error. A change of retry builds a new client on the next singleClient call.
     */
    public synchronized void init(boolean retry, boolean checkLength) {
        OkHttpHook.hook();
        commonInterceptor.register(lengthCheck, checkLength);
        if (this.retry != retry) {
            this.retry = retry;
            client = null;
        }
    }

    public void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    /**
     * An IOException of exactly this class is retried once by the exception interceptor.
     */
    public void addWhiteException(Class<? extends IOException> ioException) {
        exceptionInterceptor.addWhiteException(ioException);
    }

    public synchronized OkHttpClient singleClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            if (logLevel != LogLevel.none) {
                                LogUtils.i(request.method(), request.url());
                            }
                            Response response = chain.proceed(request);
                            if (logLevel == LogLevel.all) {
                                LogUtils.i(request.url(), response.code(), response.headers());
                            }
                            return response;
                        }
                    })
                    .addInterceptor(commonInterceptor)
                    .addInterceptor(exceptionInterceptor);
            if (retry) {
                builder.addInterceptor(new OkHttpRequestRetryInterceptor());
            }
            client = builder.build();
        }
        return client;
    }

    public OkHttpJsonRequestBody newJsonRequestBody() {
        return OKHttpRequestBodyFactory.createJsonBody();
    }
}
