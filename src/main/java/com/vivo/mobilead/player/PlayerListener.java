package com.vivo.mobilead.player;

/** The name the dynamic image views use for a media view's playback listener. */
public interface PlayerListener extends MediaCallback {
}
