package com.bytedance.sdk.component.image.handler;

import com.bytedance.sdk.component.image.core.ImageRequest;

/**
 * One step of an image load; it does its part and hands the request to the next step through
 * ImageRequest.proceed.
 */
public abstract class RequestHandler {

    public abstract void handle(ImageRequest request);

    /**
     * The step's name, for the load's timing log.
     */
    public abstract String getName();
}
