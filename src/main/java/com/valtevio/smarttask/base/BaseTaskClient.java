/*
 * Builds Retrofit service proxies for subclasses. A subclass supplies the base URL through
 * fillBaseUrl and can turn on full logging through isDebug. getService combines these with the
 * shared OkHttpService client and a Gson converter. toRequestBody places a JSON string as the
 * single value of a map entry and hands that map to the shared JSON request body builder.
 */
package com.valtevio.smarttask.base;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseTaskClient {
    /**
     * 消息上报的请求url
     */
    protected abstract String fillBaseUrl();

    protected boolean isDebug() {
        return false;
    }

    /**
     * 获取OkHttp请求的客户端
     */
    protected OkHttpClient getOkHttpClient() {
        // The shared OkHttpService is reconfigured on every call, so its log level follows
        // whatever isDebug returns at the time a service is created.
        OkHttpService.service().init(true, true);
        OkHttpService.service().setLogLevel(isDebug() ? OkHttpService.LogLevel.all : OkHttpService.LogLevel.base_url);
        return OkHttpService.service().singleClient();
    }

    protected RequestBody toRequestBody(String json) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put(decrypt_string.decrypt(new int[]{59069, 223, 210, 217, 196}), json);
        return OkHttpService.service().newJsonRequestBody().setMap(paramsMap);
    }

    protected <Service> Service getService(Class<Service> service) {
        String url = fillBaseUrl();
        // A null or empty URL fails here, before Retrofit's own base URL checks run.
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{18772, 39, 49, 38, 34, 49, 38, 116, 54, 53, 39,
                    49, 116, 33, 38, 56, 116, 55, 53, 58, 58, 59, 32, 116, 54, 49,
                    116, 58, 33, 56, 56, 117}));
        }
        // Lenient parsing accepts loosely formed JSON, and underscore naming maps a Java field
        // such as errorCode to the JSON key error_code.
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setLenient().create();
        return new Retrofit.Builder()
                .client(getOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(url).build()
                .create(service);
    }

}
