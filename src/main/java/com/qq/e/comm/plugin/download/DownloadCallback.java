package com.qq.e.comm.plugin.download;

import java.io.File;

/** Hears the events of a download; a listener overrides those it needs. */
public interface DownloadCallback {
    default void onStart() {
    }

    default void onProgress(long done, long total, int percent) {
    }

    /** The connection is made: the total length and whether the server sends ranges. */
    default void onStopped(long total, boolean supportsRange) {
    }

    default void onFailed(DownloadError error) {
    }

    default void onCompleted(File file, long elapsedMillis) {
    }

    /** auto is true when the download stopped at its requested fraction. */
    default void onPaused(boolean auto) {
    }

    default void onCanceled() {
    }
}
