/*
 * Stand-in for the host ad SDK's event sender (outside code, not served by a registry): a
 * builder that collects an event's parameters and, on sending, writes the event to the log.
 */
package com.fyber.inneractive.sdk.network;

import com.fyber.inneractive.sdk.util.IAlog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class s {
    private s() {
    }

    public static final class a {
        private final q event;
        private final List<Object> params = new ArrayList<>();

        public a(q event) {
            this.event = event;
        }

        /** Adds parameters, in order. */
        public a a(Object... params) {
            if (params != null) {
                this.params.addAll(Arrays.asList(params));
            }
            return this;
        }

        /** Sends the event, with the request id when there is one. */
        public void a(String requestId) {
            IAlog.f("event %s %s request %s", event.name, params, requestId);
        }
    }
}
