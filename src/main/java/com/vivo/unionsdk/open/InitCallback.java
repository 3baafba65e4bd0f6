package com.vivo.unionsdk.open;

/**
 * Marker for the game's init notice, handed along with the SDK config.
 */
public interface InitCallback {
}
