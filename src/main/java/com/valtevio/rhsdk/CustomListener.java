package com.valtevio.rhsdk;

/**
 * The game's listener for a custom interface call, handed on to the user plugin.
 */
public interface CustomListener {
}
