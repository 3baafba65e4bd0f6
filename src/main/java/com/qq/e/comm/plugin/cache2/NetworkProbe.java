/*
 * A lazily created singleton that, once started, keeps resolving a host list through DNS and logs
 * how long each lookup takes. The loop alternates threads: probeRunnable runs on a main-looper
 * Handler, hands the lookups to a serial executor, and the executor posts the runnable back after
 * a configured interval. Connectivity broadcasts cancel pending posts and restart the loop when
 * the network is validated. Config values are read once and cached in volatile fields, with -1
 * meaning unread, so later setting changes are not seen in the same process. The mode value picks
 * where hosts come from and which updater refreshHosts calls; start must run first because it
 * creates the handler, loads hosts and sets ready.
 */
package com.qq.e.comm.plugin.cache2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import yaq.gdtadv;

public class NetworkProbe {
    private static final String TAG = "f";
    private static volatile NetworkProbe instance;
    /**
     * compareAndSet on this flag lets start's setup body run at most once, even under concurrent
     * calls.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Set as start's last step, so shouldUseHost returns false until setup is done.
     */
    private volatile boolean ready = false;
    /**
     * A plain ArrayList that loadHosts and addDefaultHosts change and probeHosts reads, with no
     * locking. getHostList hands out this same instance.
     */
    private final List<String> hosts = new ArrayList<String>();
    private volatile long lastProbeTime;
    /**
     * Stays null until start. Every post and removal goes through it, and it is the marker start
     * uses to detect a previous run.
     */
    private Handler handler;
    /**
     * Each run starts one probe round. scheduleProbe posts the runnable again, which keeps the
     * loop going.
     */
    private final Runnable probeRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleProbe();
        }
    };
    Random random;
    private volatile String hostConfig;
    /**
     * The -1 value in these four caches means not yet read from settings.
     */
    private volatile int sampleResult = -1;
    private volatile int probeLevel = -1;
    private volatile int mode = -1;
    private volatile int enabledFlag = -1;

    private NetworkProbe() {
    }

    /**
     * Double-checked locking, which relies on instance being volatile so other threads see a fully
     * built object.
     */
    public static NetworkProbe getInstance() {
        if (instance == null) {
            synchronized (NetworkProbe.class) {
                if (instance == null) {
                    instance = new NetworkProbe();
                }
            }
        }
        return instance;
    }

    /**
     * start calls this only in mode 4, after loadHosts, so these entries come after the configured
     * ones and are not deduplicated against them.
     */
    private void addDefaultHosts() {
		hosts.add(decrypt_string.decrypt(new int[]{24901,33,42,45,107,53,48,39}));
        hosts.add(decrypt_string.decrypt(new int[]{50156,136,130,159,194,141,128,133,136,130,159,194,143,131,129}));
    }

    /**
     * Uses the application context so the receiver does not hold an activity. Any Throwable is
     * swallowed, and a failure only means network changes no longer reschedule probes.
     */
    private void registerNetworkReceiver(final Context ctx) {
        try {
            Context context = ctx.getApplicationContext();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onNetworkChange();

                }
            };
            context.registerReceiver(receiver, new IntentFilter(decrypt_string.decrypt(new int[]{56844,109,98,104,126,99,101,104,34,98,105,120,34,111,99,98,98,34,79,67,66,66,73,79,88,69,90,69,88,85,83,79,68,77,66,75,73})));

        } catch (Throwable ingore) {
        }
    }

    /**
     * Sends the stack trace under a single key. It uses the same event id as reportMessage but
     * passes 2 instead of 1 as the fourth argument.
     */
    private void reportError(Exception e) {
        Logger2.log(TAG, e.toString());
        ReportParams2 rp = new ReportParams2();
        String v = Log.getStackTraceString(e);
		String key = decrypt_string.decrypt(new int[]{50124,168,173,184,173});
        rp.put(key, v);
        StatReporter.report(9130075, null, 2, 2, rp);
    }

    private void reportMessage(String msg) {
        ReportParams2 rp = new ReportParams2();
        String key = decrypt_string.decrypt(new int[]{31465,141,136,157,136});
        rp.put(key, msg);
        StatReporter.report(9130075, null, 2, 1, rp);
    }

    private String getHostConfig() {
        return hostConfig;
    }

    private boolean isNetworkOnlineBelowN() {
        return gdtadv.getZresult(282, 0, this);
    }

    private boolean isNetworkOnlineApi24() {
        return gdtadv.getZresult(283, 0, this);
    }

    /**
     * Chooses the online check by SDK level (N = API 24). When online, a config int above 0,
     * default 1, enables PrefetchCache on this thread. Otherwise PrefetchCache is disabled on
     * commonPool. reportInit runs in both online cases; when offline, nothing happens.
     */
    private void reportNetworkState() {
        boolean isOnline = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isOnline = isNetworkOnlineApi24();
        } else {
            isOnline = isNetworkOnlineBelowN();
        }
        if (isOnline) {
            ConfigStore cs = PluginManager.getInstance().getPluginSettings();
			String key = decrypt_string.decrypt(new int[]{7736,75,81,75,92,91});
            boolean currentOpen = cs.getInt(key, 1) > 0;
            if (currentOpen) {
                PrefetchCache.getInstance().setEnabled(true);
            } else {
                ThreadPools.commonPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        PrefetchCache.getInstance().setEnabled(false);
                    }
                });

            }
            reportInit();
        }
    }

    private void loadHosts() {
        // Clears first so repeated calls replace the list instead of adding to it.
        hosts.clear();
        if (getMode() == 5) {
            List<String> local = HostManager.getInstance().getHostList();
            if (local != null && !local.isEmpty()) {
                // LinkedHashSet drops duplicates but keeps first-seen order, so x, y, x becomes x,
                // y.
                hosts.addAll(new LinkedHashSet<String>(local));
            }
        } else {

			// A configured string, with a built-in default, is split on a separator. hostConfig is
			// updated only when the string is non-empty and otherwise keeps its earlier value.
			String hs = PluginManager.getInstance().getPluginSettings()
			.getString(decrypt_string.decrypt(new int[]{56799,175,173,183}),
			decrypt_string.decrypt(new int[]{41351,234,238,169,224,227,243,169,246,246,169,228,232,234,171,241,181,169,224,227,243,169,246,246,169,228,232,234,171,228,181,169,224,227,243,169,246,246,169,228,232,234,171,247,224,227,243,169,242,224,227,243,238,234,224,169,228,232,234,171,230,227,244,234,238,233,227,169,242,224,227,243,238,234,224,169,228,232,234,171,246,253,244,169,224,227,243,238,234,224,169,228,232,234}));
            if (!TextUtils.isEmpty(hs)) {
				String reex = decrypt_string.decrypt(new int[]{27176,4});
                String[] ps = hs.split(reex);
                hosts.addAll(new LinkedHashSet<String>(Arrays.asList(ps)));
                hostConfig = hs;
            }
        }
    }

    private void onNetworkChange() {
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{14598,104,99,114,113,105,116,109,38,101,110,103,104,97,99,98}));
        try {
            // Drops every pending post, the periodic probe included, so a burst of broadcasts
            // never stacks parallel loops. If the network is not connected, the loop stays stopped
            // until a later broadcast.
            handler.removeCallbacksAndMessages(null);
            if (!isNetworkConnected()) {
                return;
            }
            ConfigStore cs = PluginManager.getInstance().getPluginSettings();
            String key = decrypt_string.decrypt(new int[]{33103,39,43,61,33,38,59});
            // The delay is in milliseconds for postDelayed. A value of 0 or below posts at once.
            int delay = cs.getInt(key, 0);
            if (delay > 0) {
                handler.postDelayed(probeRunnable, delay);
            } else {
                handler.post(probeRunnable);
            }
        } catch (Exception e) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{49549,234,232,249,173,227,232,249,250,226,255,230,173,254,249,236,249,232,173,232,245,238,232,253,249,228,226,227,173}) + e);
        }
    }

    private void scheduleProbe() {
        // The serial executor keeps DNS lookups off the main thread and stops two rounds from
        // overlapping.
        ThreadPools.serialExecutor.submit(new Runnable() {
            @Override
            public void run() {
                probeHosts();
                String key = decrypt_string.decrypt(new int[]{27289,233,235,241,240});
                // Defaults to 2000 ms. A value of 0 or below skips the repost, which ends the loop
                // after this round.
                int interval = PluginManager.getInstance().getPluginSettings().getInt(key, 2 * 1000);
                if (interval > 0) {
                    int probeLevel = getProbeLevel();
                    // A probe level above 2 replaces the interval with that many seconds, so level
                    // 5 gives 5000 ms.
                    if (probeLevel > 2) {
                        interval = probeLevel * 1000;
                    }
                    if (handler != null) {
                        handler.postDelayed(probeRunnable, interval);
                    }
                }
            }
        });
    }

    private void reportInit() {
        StatReporter.report(9130075, null, 1, null, null);
    }

    private void probeHosts() {
        // Hosts are resolved one at a time. An exception on one host is logged and the loop moves
        // to the next.
        for (int i = 0; i < hosts.size(); i++) {
            try {
                String host = hosts.get(i);
				String key = decrypt_string.decrypt(new int[]{53642,249,254,235,248,254,170,250,235,248,249,239,170});
                Logger2.log(TAG, key + host);
                long begin = SystemClock.elapsedRealtime();
                InetAddress[] inetAddresses = InetAddress.getAllByName(host);

                // Elapsed time is logged only when at least one address came back.
                if (inetAddresses != null && inetAddresses.length > 0) {
					String finalMessage = decrypt_string.decrypt(new int[]{39434,122,107,120,121,111,42}) + host +
					decrypt_string.decrypt(new int[]{42605,77,14,2,30,25,77}) +
					(SystemClock.elapsedRealtime() - begin);
                    Logger2.log(TAG, finalMessage);
                }
            } catch (Exception e) {
                Logger2.log(TAG, e.toString());
            }
        }
    }

    /**
     * Modes 2–5 each go to a different updater, and mode 2 gets the raw config string instead of
     * the list. Any other mode does nothing.
     */
    public void refreshHosts(boolean force) {
        int mode = getMode();
        if (mode == 2) {
            HostFetcher.getInstance().updateHost(getHostConfig(), force);
        } else if (mode == 3) {
            HostListUpdater.getInstance().update(getHostList(), force);
        } else if (mode == 4) {
            HostStatusUpdater.getInstance().update(getHostList(), force);
        } else if (mode == 5) {
            HostManager.getInstance().updateHosts(getHostList(), force);
        }
    }

    public boolean shouldUseHost(String host, int count) {
        // Short-circuit order means HostManager is asked only when ready is set, the probe level
        // is above 1 and the mode is 5.
        return ready && getProbeLevel() > 1 && getMode() == 5 && HostManager.getInstance().isAvailable(host, count);
    }

    public int getMode() {
        if (mode < 0) {
        	String key = decrypt_string.decrypt(new int[]{23544,144,140,136,144});
            // Read once through SettingsCache with default 0, then cached in mode.
            mode = SettingsCache.readIntForKey(key, decrypt_string.decrypt(new int[]{14522,251,234,234}), decrypt_string.decrypt(new int[]{37192}), 0);
        }
        return mode;
    }

    public int getCacheSeconds() {
		String key = decrypt_string.decrypt(new int[]{56368,84,64,88,92});
        // The setting is multiplied by 60, so the default of 10 gives 600.
        return PluginManager.getInstance().getPluginSettings().getInt(key, 10) * 60;
    }

    public int getProbeLevel() {
        if (probeLevel < 0) {
			String key = decrypt_string.decrypt(new int[]{27231,47,45,55,44});
            probeLevel = SettingsCache.readIntForKey(key, decrypt_string.decrypt(new int[]{59592,137,152,152}), decrypt_string.decrypt(new int[]{42727}), 0);
        }
        return probeLevel;
    }

    /**
     * Probe level 1 with mode 1 gives 1. A probe level above 1 maps modes 1–5 to 2–6. Every other
     * pair gives 0, for example level 1 with mode 2, or level 3 with mode 0.
     */
    public int getLevel() {
        int level = 0;
        if (getProbeLevel() == 1 && getMode() == 1) {
            level = 1;
        } else if (getProbeLevel() > 1) {
            if (getMode() == 1) {
                level = 2;
            } else if (getMode() == 2) {
                level = 3;
            } else if (getMode() == 3) {
                level = 4;
            } else if (getMode() == 4) {
                level = 5;
            } else if (getMode() == 5) {
                level = 6;
            }
        }
        return level;
    }

    public List<String> getHostList() {
        return hosts;
    }

    public boolean isNetworkConnected() {
        try {
            Context context = PluginManager.getInstance().getAppContext();
            String key = decrypt_string.decrypt(new int[]{48816,211,223,222,222,213,211,196,217,198,217,196,201});
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(key);
            if (connectivityManager != null) {
                // On API 23 and above, only an active network with the VALIDATED capability
                // counts. Older versions fall back to NetworkInfo.isConnected. A missing manager
                // or any exception gives false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Network nt = connectivityManager.getActiveNetwork();
                    if (nt != null) {
                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(nt);
                        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                            return true;
                        }
                    }
                } else {
                    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                    if (info != null) {
                        return info.isConnected();
                    }
                }

            }
            return false;
        } catch (Exception ignoreOrReport) {
            return false;
        }
    }

    public boolean shouldSample() {
        // The choice is made once per instance and then kept. A setting of 0 or below always
        // samples. Otherwise the chance is sample × 0.001: the default 10 gives 1%, so a draw of
        // 0.005 is sampled and 0.02 is not.
        if (sampleResult < 0) {
			String key = decrypt_string.decrypt(new int[]{27738,50,62,54,47,40});
            int sample = PluginManager.getInstance().getPluginSettings().getInt(key, 10);
            if (sample <= 0) {
                sampleResult = 1;
            } else {
                if (random == null) {
                    random = new Random();
                }
                double p = random.nextDouble();
                sampleResult = p < sample * 0.001 ? 1 : 0;
            }
        }
        return sampleResult > 0;
    }

    public void start() {
        // Returns early if NetworkSelector's switch is on, start already ran (handler set), or the
        // probe level is 1 or below. Only the last case clears PrefetchCache.
        if (NetworkSelector.getInstance().isSwitchOn() || handler != null || getProbeLevel() <= 1) {
            if (getProbeLevel() <= 1) {
                PrefetchCache.getInstance().clearAll();
            }
            return;
        }
        if (started.compareAndSet(false, true)) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{9069,4,3,4,25,77,29,31,8,11,8,25,14,5,77,41,35,62,77}) + getProbeLevel());
            // Hosts are loaded before any setup that uses them. Host refresh and network reporting
            // run only for modes above 1, or when isConfigEnabled is true.
            loadHosts();
            if (getMode() > 1 || isConfigEnabled()) {
                if (getMode() == 4) {
                    addDefaultHosts();
                }
                reportNetworkState();
                if (getMode() > 1) {
                    refreshHosts(false);
                }
            }
            // The handler exists before scheduleProbe, whose async task reposts through it, and
            // before the receiver, whose callback uses it. ready is set last.
            handler = new Handler(Looper.getMainLooper());
            scheduleProbe();
            registerNetworkReceiver(PluginManager.getInstance().getAppContext());
            ready = true;
        }
    }

    public void triggerProbe() {
        // Throttles triggers to at most one post per 1000 ms of elapsed realtime. Before start,
        // the null handler makes this a no-op.
        if (handler != null && (SystemClock.elapsedRealtime() - lastProbeTime) > 1000) {
            handler.post(probeRunnable);
            lastProbeTime = SystemClock.elapsedRealtime();
        }
    }


    public boolean isConfigEnabled() {
        if (enabledFlag < 0) {
			String key = decrypt_string.decrypt(new int[]{43774,142,154,150,146,157});
            // Defaults to 1, so it counts as enabled unless settings hold 0 or less. Cached after
            // the first read.
            enabledFlag = PluginManager.getInstance().getPluginSettings().getInt(key, 1);

        }
        return enabledFlag > 0;
    }

}
