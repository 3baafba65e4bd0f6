package com.bykv.vk.openvk.component.video.api;

import android.content.Context;

import com.bytedance.sdk.component.f.http.HttpClient;

/**
 * What the video component takes from its host: the application context, the player mode (2 is
 * the local-file mode) and the HTTP client, or a factory for clients, to fetch video data with.
 */
public class AppContext {

    /** Makes the builders of the clients that download video files. */
    public interface HttpClientFactory {
        HttpClient.Builder newBuilder();
    }

    private static volatile Context context;
    private static volatile int mode;
    private static volatile HttpClient httpClient;
    private static volatile HttpClientFactory httpClientFactory;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int mode) {
        AppContext.mode = mode;
    }

    /** The host's client, else one with the default settings, made once. */
    public static HttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (AppContext.class) {
                if (httpClient == null) {
                    httpClient = new HttpClient.Builder().build();
                }
            }
        }
        return httpClient;
    }

    public static void setHttpClient(HttpClient client) {
        httpClient = client;
    }

    public static HttpClientFactory getHttpClientFactory() {
        return httpClientFactory;
    }

    public static void setHttpClientFactory(HttpClientFactory factory) {
        httpClientFactory = factory;
    }
}
