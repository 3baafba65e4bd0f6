package com.welsavel.ignite.authenticator;

import com.welsavel.ignite.authenticator.callbacks.ManagerCallback;

/** Holds the latest token that the decorator loaded from storage or received from the service. */
public class IgniteManager implements ManagerCallback {

    public ParsedToken parsedToken;
}
