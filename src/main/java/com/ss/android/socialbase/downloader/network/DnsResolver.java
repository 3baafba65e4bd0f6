package com.ss.android.socialbase.downloader.network;

import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloaderManager;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Looks up the addresses of a url's host off the calling thread, through the app's resolver when
 * it set one. The callback hears the addresses, or null when the lookup failed or took longer
 * than the time allowed.
 */
public class DnsResolver {
    private static final DnsResolver INSTANCE = new DnsResolver();

    public static DnsResolver getInstance() {
        return INSTANCE;
    }

    public void resolve(final String url, final Callback callback, final long timeoutMs) {
        final Future<List<InetAddress>> lookup = DownloaderManager.getIoThreadExecutor().submit(() -> {
            String host = Uri.parse(url).getHost();
            if (TextUtils.isEmpty(host)) {
                return null;
            }
            DownloadDns dns = DownloaderManager.getDownloadDns();
            return dns != null ? dns.lookup(host) : Arrays.asList(InetAddress.getAllByName(host));
        });
        DownloaderManager.getIoThreadExecutor().execute(() -> {
            List<InetAddress> addresses = null;
            try {
                addresses = lookup.get(timeoutMs, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                lookup.cancel(true);
            }
            callback.onResolved(url, addresses);
        });
    }

    public interface Callback {
        void onResolved(String url, List<InetAddress> addresses);
    }
}
