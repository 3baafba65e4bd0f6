package com.qq.e.comm.plugin.dynamic2;

import com.common.decrypt_string;

/**
 * Which plugin a loader loads: the tag that its load reports carry.
 */
public class PluginInfo {
    /** The plugin that v.a loads for listed devices; tagged with the directory it loads into. */
    public static final PluginInfo MATCHED_DEVICE = new PluginInfo(decrypt_string.decrypt(new int[]{50936, 139}));

    public final String tag;

    public PluginInfo(String tag) {
        this.tag = tag;
    }
}
