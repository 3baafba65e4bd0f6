package com.bykv.vk.openvk.component.video.request.network;

import java.io.IOException;

/**
 * Sends a request for video data; null when it could not be sent.
 */
public interface RequestExecutor {
    AbstractResponse execute(RequestData requestData) throws IOException;
}
