package com.bytedance.sdk.component.adexpress.listener;

import android.view.ViewGroup;

/**
 * Told when an express ad cannot be rendered from its template, so that its view can be built
 * another way: onBackup gets the express view and the render's failure code, and returns whether
 * a backup view took its place.
 */
public interface BackupListener {
    boolean onBackup(ViewGroup view, int code);
}
