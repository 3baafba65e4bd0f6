package com.valtevio.rhsdk;

/**
 * The channel's download plugin, plugin type 6.
 */
public interface IDownload extends IPlugin {
    int PLUGIN_TYPE = 6;

    void download(String url, boolean isBackGround, boolean resume);
}
