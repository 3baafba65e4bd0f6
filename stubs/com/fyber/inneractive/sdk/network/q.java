/*
 * Stand-in for the host ad SDK's event kinds (outside code, not served by a registry): one kind
 * per event type that a plug-in reports, named after it.
 */
package com.fyber.inneractive.sdk.network;

public final class q {
    public final String name;

    private q(String name) {
        this.name = name;
    }

    /** The SDK's event kind for a plug-in's event type, or null for none. */
    public static q a(Object eventType) {
        return eventType == null ? null : new q(eventType.toString());
    }
}
