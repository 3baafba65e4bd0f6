package com.ss.android.socialbase.downloader.network;

/**
 * A connection made by the engine's own http service, which also knows the address it reached.
 */
public abstract class ConnectionResponse implements DownloadConnection {

    public abstract String getHostIp();
}
