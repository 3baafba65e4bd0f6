package com.welsavel.ignite.authenticator.listeners.internal;

/** Handles the broadcasts that the DtBroadcastReceiver accepts. */
public interface BroadcastListener {
}
