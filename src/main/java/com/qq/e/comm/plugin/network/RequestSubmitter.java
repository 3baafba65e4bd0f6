package com.qq.e.comm.plugin.network;

import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;

import java.util.concurrent.Future;

/** Runs requests on the network layer's pool, the more urgent kinds first. */
public interface RequestSubmitter {
    /** A request's urgency: the smaller the priority, the sooner it runs. */
    enum RequestType {
        HIGH_PRIORITY(0), DEFAULT(1), LOW_PRIORITY(2);

        /** Bids are answered while the ad waits. */
        public static final RequestType BIDDING = HIGH_PRIORITY;
        public static final RequestType NORMAL = DEFAULT;
        public static final RequestType POST = DEFAULT;

        private final int priority;

        RequestType(int priority) {
            this.priority = priority;
        }

        public int getPriority() {
            return priority;
        }
    }

    Future<HttpResponse2> submit(HttpRequest request);

    Future<HttpResponse2> submit(HttpRequest request, RequestType requestType);

    void submit(HttpRequest request, RequestType requestType, HttpListener listener);
}
