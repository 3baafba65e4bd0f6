package com.vivo.adloadsdk.manager.base;

import android.content.Context;

import com.vivo.adloadsdk.manager.check.b;
import com.vivo.adloadsdk.manager.check.c;
import com.vivo.adloadsdk.manager.entity.f;

import java.io.File;

/**
 * What the plugin loader needs from its host to update a plugin: ask for the newest plugin,
 * download one, and hear of one that is installed.
 */
public interface a {
    /**
     * Asks for the newest plugin, passing the version now in use.
     */
    void a(int version, c callback);

    /**
     * Downloads the plugin to info.j; returns the file, or null when no download can start.
     */
    File a(Context context, f info, b callback);

    /**
     * Called once a downloaded plugin has been recorded for the next start.
     */
    void a(f info);
}
