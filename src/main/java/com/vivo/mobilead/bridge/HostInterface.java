package com.vivo.mobilead.bridge;

/**
 * What the program that loads the ad plugin offers it: a nudge to check for a plugin update.
 */
public interface HostInterface {
    void touchUpdatePlugin();
}
