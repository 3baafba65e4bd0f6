package com.bytedance.sdk.component.eventlog.api;

/**
 * Handed to the host's own sender with each batch that it sends itself.
 */
public interface UploadCallback {
}
