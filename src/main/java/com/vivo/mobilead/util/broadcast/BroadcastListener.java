package com.vivo.mobilead.util.broadcast;

/** Hears the broadcast events a BroadcastManager listens for. */
public interface BroadcastListener {
    void onEvent(BroadcastEvent event);
}
