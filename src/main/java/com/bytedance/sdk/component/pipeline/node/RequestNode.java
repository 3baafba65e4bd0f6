package com.bytedance.sdk.component.pipeline.node;

/**
 * A stage attached to a NetworkRequest: its parser sees the URL and data as they are read, its
 * handler the request's headers and outcome. Either may be null.
 */
public interface RequestNode {
    RequestHandler getHandler();

    RequestParser getParser();
}
