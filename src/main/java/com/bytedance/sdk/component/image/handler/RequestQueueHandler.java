package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.core.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Merges requests that share a request key, so one load serves all of them.
 */
public class RequestQueueHandler extends RequestHandler {

    @Override
    public void handle(ImageRequest request) {
        String key = request.getRequestKey();
        ImageEngine manager = request.getEngine();
        Map<String, List<ImageRequest>> requestMap = manager.getPendingRequests();
        List<ImageRequest> requestList = null;
        // The map lock covers the lookup and the putting of a new list, so requests for one key
        // queued at once share one list.
        synchronized (requestMap) {
            requestList = requestMap.get(key);
            if (requestList == null) {
                requestList = new LinkedList<ImageRequest>();
                requestMap.put(key, requestList);
            }
        }
        synchronized (requestList) {
            requestList.add(request);
            // only the first request for a key starts loading, the others wait for its result
            if (requestList.size() <= 1) {
                // Later requests rely on ResultHandler or ErrorHandler walking this list.
                request.proceed(new CacheDispatchHandler());
            }
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{39168, 99, 104, 101, 99, 107, 95, 100, 117, 112, 108, 105, 99, 97, 116, 101});
    }
}
