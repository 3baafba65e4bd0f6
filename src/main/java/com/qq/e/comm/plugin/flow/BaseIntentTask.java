package com.qq.e.comm.plugin.flow;

/**
 * A check of whether an intent can be opened: the platform supports it, some activity resolves
 * it, and it may be opened now.
 */
public abstract class BaseIntentTask {
    protected abstract boolean hasResolver();

    protected abstract boolean isSupported();

    protected abstract boolean canOpen();
}
