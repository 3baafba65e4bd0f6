package com.ss.android.socialbase.downloader.constants;

/**
 * Whether a new task runs at once (ENQUEUE_NONE) or waits in the queue, at its head or its tail.
 */
public enum EnqueueType {
    ENQUEUE_NONE,
    ENQUEUE_HEAD,
    ENQUEUE_TAIL
}
