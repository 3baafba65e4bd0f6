/*
 * Records a failure on the request and reports it, with the code, message and cause given at
 * construction, to the callback of every request waiting on the same request key. The waiting list
 * comes from the engine's pending-request map that RequestQueueHandler fills. When no list exists,
 * only the handled request is told.
 */
package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.core.ImageEngine;
import com.bytedance.sdk.component.image.core.ImageFailure;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class ErrorHandler extends RequestHandler {

    private int code;
    private String message;
    private Throwable cause;

    public ErrorHandler(int code, String message, Throwable e) {
        this.code = code;
        this.message = message;
        this.cause = e;
    }

    @Override
    public void handle(ImageRequest request) {
        request.setFailure(new ImageFailure(code, message, cause));
        String key = request.getRequestKey();
        ImageEngine manager = request.getEngine();
        Map<String, List<ImageRequest>> requestMap = manager.getPendingRequests();
        List<ImageRequest> list = requestMap.get(key);
        if (list == null) {
            notify(request);
        } else {
            // The list's lock is the same one RequestQueueHandler takes when adding. While holding
            // it, each waiter is notified before the list is cleared and its key removed, so the
            // next request for the key starts a fresh load.
            synchronized (list) {
                for (ImageRequest r : list) {
                    notify(r);
                }
                list.clear();
                requestMap.remove(key);
            }
        }
    }

    /**
     * Only the callback is called here; setFailure was applied to the handled request alone, not
     * to the other waiters.
     */
    private void notify(ImageRequest request) {
        ImageCallback callback = request.getCallback();
        if (callback != null) {
            callback.onFailed(code, message, cause);
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{3892, 82, 85, 93, 88, 81, 80});
    }
}
