/*
 * Keeps one shared HostFetcher that counts request failures against two host lists and decides
 * when a request has timed out. handleError counts failures only while NetworkProbe reports a
 * connection, and it reports to StatReporter once a list's failure count reaches its size minus
 * one. isTimeout compares elapsedRealtime against lastRequestTime using a timeout read once from
 * plugin settings. refresh and updateHost hand their work to gdtadv.getVresult with this instance.
 * trustedHosts is package-visible, and HostnameMatcher reads it during TLS hostname checks.
 */
package com.qq.e.comm.plugin.cache2;

import android.os.SystemClock;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import yaq.gdtadv;

public class HostFetcher {
    private static final String TAG = NetworkProbe.class.getSimpleName();

    private static volatile HostFetcher instance;

    private final AtomicBoolean running = new AtomicBoolean(false);
    private final List<String> hostList = new ArrayList<String>();
    final List<String> trustedHosts = new ArrayList<String>();
    private final AtomicInteger primaryFailCount = new AtomicInteger(0);
    private final AtomicInteger secondaryFailCount = new AtomicInteger(0);
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };
    private int primaryRetries = 0;
    private int secondaryRetries = 0;

    private String host;

    private volatile long lastRequestTime;

    /**
     * -1 means the timeout has not been loaded yet, and isTimeout fills it in on its first call.
     */
    private int timeoutMs = -1;

    private int failIndex;

    private HostFetcher() {

    }

    /**
     * Double-checked locking; instance is volatile, so other threads see the object only after it
     * is fully constructed.
     */
    public static HostFetcher getInstance() {
        if (HostFetcher.instance == null) {
            synchronized (HostFetcher.class) {
                if (HostFetcher.instance == null) {
                    HostFetcher.instance = new HostFetcher();
                }
            }
        }
        return HostFetcher.instance;
    }

    /**
     * Type 0 counts against hostList and type 1 against trustedHosts; any other type is only
     * logged.
     */
    private void handleError(final int type, final int code, final Exception ex) {
        Logger2.log(HostFetcher.TAG,
                decrypt_string.decrypt(new int[]{53935, 221, 202, 222, 218, 202, 220, 219, 143, 202, 221, 221, 192,
                        221, 143}) + ((ex == null) ? decrypt_string.decrypt(new int[]{13830}) : ex));
        if (NetworkProbe.getInstance().isNetworkConnected()) {
            final int reason;
            if (type == 0) {
                // With 3 hosts, the first failure counts 1 (< 2) and returns, and the second
                // counts 2, so the counter resets and reason 5 is reported; with 0 or 1 hosts the
                // limit is -1 or 0, so every failure reports.
                if (this.primaryFailCount.incrementAndGet() < this.hostList.size() - 1) {
                    return;
                }
                this.primaryFailCount.set(0);
                reason = 5;
            }
            else {
                if (type != 1) {
                    return;
                }
                if (this.secondaryFailCount.incrementAndGet() < this.trustedHosts.size() - 1) {
                    return;
                }
                this.secondaryFailCount.set(0);
                reason = 6;
            }
            StatReporter.reportError(code, reason, null);
        }
    }

    private boolean isTimeout() {
        // The setting is in seconds with a default of 10 and is cached in milliseconds, so later
        // settings changes are not picked up.
        if (this.timeoutMs < 0) {
            this.timeoutMs = PluginManager.getInstance()
                    .getPluginSettings()
                    .getInt(decrypt_string.decrypt(new int[]{65220, 172, 160, 182, 167, 160, 176}), 10) * 1000;
        }
        // lastRequestTime must come from the same elapsedRealtime clock, or the difference is
        // meaningless.
        return SystemClock.elapsedRealtime() - this.lastRequestTime > this.timeoutMs;
    }

    private void refresh() {
        gdtadv.getVresult(280, 0, this);
    }

    public void updateHost(final String host, final boolean force) {
        gdtadv.getVresult(281, 0, this, host, force);
    }
}
