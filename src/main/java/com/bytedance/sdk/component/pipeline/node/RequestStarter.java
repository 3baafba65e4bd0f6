package com.bytedance.sdk.component.pipeline.node;

/**
 * Sends a request in place of the pipeline's own dispatch (see NetworkRequest.setStarter).
 */
public interface RequestStarter {
    void execute();
}
