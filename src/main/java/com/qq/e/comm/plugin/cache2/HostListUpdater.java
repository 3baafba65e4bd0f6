package com.qq.e.comm.plugin.cache2;

import com.qq.ads.comm.plugin.util.Logger2;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Host refresh by the system's DNS (the probe's mode 3): each host's addresses are resolved here
 * and stored in the prefetch cache as second-rank entries, which never replace the HTTP DNS's.
 * A refresh runs at most once per interval unless it is forced.
 */
public class HostListUpdater {
    private static final String TAG = HostListUpdater.class.getSimpleName();
    static final long TTL_SECONDS = 600;
    private static final HostListUpdater INSTANCE = new HostListUpdater();
    private volatile long lastUpdate;

    HostListUpdater() {
    }

    public static HostListUpdater getInstance() {
        return INSTANCE;
    }

    public void update(List<String> hosts, boolean force) {
        long now = System.currentTimeMillis();
        if (hosts == null || !force && now - lastUpdate < TTL_SECONDS * 1000) {
            return;
        }
        lastUpdate = now;
        for (String host : hosts) {
            long start = System.currentTimeMillis();
            List<String> addresses = resolve(host);
            onResolved(host, !addresses.isEmpty(), System.currentTimeMillis() - start);
            PrefetchCache.getInstance().storePages(host, addresses, TTL_SECONDS, 2);
        }
    }

    /** Each resolved host, whether it gave addresses and how long that took; mode 3 keeps no more than the addresses. */
    void onResolved(String host, boolean resolved, long millis) {
        Logger2.log(TAG, host + (resolved ? " resolved in " : " unresolved after ") + millis);
    }

    static List<String> resolve(String host) {
        List<String> addresses = new ArrayList<String>();
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                addresses.add(address.getHostAddress());
            }
        } catch (Exception ignored) {
            // an unresolvable host gives no addresses
        }
        return addresses;
    }
}
