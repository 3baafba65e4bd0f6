package com.welsavel.ignite.authenticator.listeners.api;

/** The host's listener on the authentication service. */
public interface AuthenticationServiceListener {
    /** The service could not be connected on this device. */
    void onOdtUnsupported();
}
