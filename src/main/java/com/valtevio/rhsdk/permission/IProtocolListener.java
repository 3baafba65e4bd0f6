package com.valtevio.rhsdk.permission;

/**
 * Told when the user has agreed to the privacy policy and the permissions.
 */
public interface IProtocolListener {
    void onAgreed();
}
