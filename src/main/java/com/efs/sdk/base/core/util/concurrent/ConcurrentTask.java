package com.efs.sdk.base.core.util.concurrent;

/**
 * A unit of work whose result is handed to listeners.
 */
public interface ConcurrentTask {
    Object call();
}
