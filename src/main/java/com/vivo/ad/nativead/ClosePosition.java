package com.vivo.ad.nativead;

/**
 * Corner of a native ad container where its close button sits.
 */
public enum ClosePosition {
    LEFT_TOP,
    RIGHT_TOP,
    LEFT_BOTTOM,
    RIGHT_BOTTOM
}
