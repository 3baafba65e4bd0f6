package com.ss.android.socialbase.downloader.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * Resolves the host of a download's url.
 */
public interface DownloadDns {

    List<InetAddress> lookup(String host) throws UnknownHostException;
}
