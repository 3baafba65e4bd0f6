package com.vivo.unionsdk.plugin.config.sync.model;

import com.vivo.unionsdk.media.ParsedData;

/**
 * The server's answer about the client plugin: whether to update, and where to get which
 * version.
 */
public class PluginInfo extends ParsedData {
    public boolean needUpdate;
    public String name;
    public int version;
    public String url;
    /** SHA-256 of the plugin file, in hex. */
    public String checksum;
}
