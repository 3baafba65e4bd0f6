package com.welsavel.ignite.authenticator.events;

/** Set on the {@link EventDispatcher} by the host SDK; while one is set, events are sent to the SDK. */
public interface EventListener2 {
}
