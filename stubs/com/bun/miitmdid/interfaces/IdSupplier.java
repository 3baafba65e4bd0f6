package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device identifier SDK's id supplier (outside code): the ids the phone's
 * identifier service gives.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
