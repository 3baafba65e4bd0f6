package com.valtevio.rhsdk;

/**
 * The channel's share plugin, plugin type 4.
 */
public interface IShare extends IPlugin {
    int PLUGIN_TYPE = 4;

    void share(YDShareParams params);
}
