/*
 * Stand-in for the OAID reader library that the app carries under this package (the device's
 * vendor identifier services; no registry serves it): the members the app calls.
 */
package com.valtevio.cnoaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception error);
}
