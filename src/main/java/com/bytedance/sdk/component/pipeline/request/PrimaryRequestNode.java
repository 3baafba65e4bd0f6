package com.bytedance.sdk.component.pipeline.request;

import com.bytedance.sdk.component.pipeline.node.RequestHandler;
import com.bytedance.sdk.component.pipeline.node.RequestNode;
import com.bytedance.sdk.component.pipeline.node.RequestParser;

/**
 * The node a request tells first; a request holds one primary node and one other.
 */
public class PrimaryRequestNode implements RequestNode {
    private final RequestHandler handler;
    private final RequestParser parser;

    public PrimaryRequestNode(RequestHandler handler, RequestParser parser) {
        this.handler = handler;
        this.parser = parser;
    }

    @Override
    public RequestHandler getHandler() {
        return handler;
    }

    @Override
    public RequestParser getParser() {
        return parser;
    }
}
