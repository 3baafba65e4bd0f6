package com.welsavel.ignite.authenticator.callbacks;

/** The manager that creates a decorator and receives the tokens it obtains. */
public interface ManagerCallback {
}
