package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device identifier SDK's listener (outside code): hears the phone's
 * identifier service answer.
 */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier supplier);
}
