package com.bykv.vk.openvk.component.video.cache.proxy.network;

import com.bykv.vk.openvk.component.video.request.network.HttpRequestExecutor;
import com.bykv.vk.openvk.component.video.request.network.RequestExecutor;

/**
 * Makes the executors that send the video cache's HTTP requests.
 */
public class RequestExecutorFactory {
    private static final RequestExecutorFactory INSTANCE = new RequestExecutorFactory();

    public static RequestExecutorFactory getInstance() {
        return INSTANCE;
    }

    public RequestExecutor createExecutor() {
        return new HttpRequestExecutor();
    }
}
