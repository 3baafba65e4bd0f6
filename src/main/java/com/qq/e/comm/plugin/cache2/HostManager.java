/*
 * Holds one shared HostManager that turns a JSON host configuration into replacement url prefixes
 * and tracks how many failures have been recorded. getHostList parses the configuration from
 * plugin settings into config; getConfigValue, getUrl, isValidDomain and rewriteUrl read that
 * cached object, so before the first getHostList they see only fallback values. isAvailable
 * combines the failure limit with the domain check, and recordFailure and resetFailCount move the
 * shared counter. loadHosts pulls IP lists out of a response object into PrefetchCache. Refresh
 * and host updates go through gdtadv.getVresult.
 */
package com.qq.e.comm.plugin.cache2;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import yaq.gdtadv;

public class HostManager {
    private static final String TAG = NetworkProbe.class.getSimpleName();
    private static volatile HostManager instance;

    private final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Read once at construction with a default of 2; later settings changes do not apply to this
     * instance.
     */
    private final int maxFailCount = PluginManager.getInstance()
            .getPluginSettings()
            .getInt(decrypt_string.decrypt(new int[]{21800, 65, 77, 64, 76, 75}), 2);
    private final AtomicInteger failCount = new AtomicInteger(0);
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestRefresh();
        }
    };

    private volatile List<String> urlList;

    /**
     * Set by getHostList and read from other threads, which is why it is volatile.
     */
    private volatile JSONObject config;
    private volatile List<String> splitUrls;
    private volatile long lastFetchTime;

    private HostManager() {

    }

    private String getConfigValue(final String key) {
        // A blank key and a missing config both give the same fallback that optString returns for
        // an absent key.
        if (TextUtils.isEmpty(key) || config == null) {
            return decrypt_string.decrypt(new int[]{45543});
        }
        return config.optString(key, decrypt_string.decrypt(new int[]{45543}));
    }

    private boolean checkFailLimit(final int code) {
        // The comparison is strictly greater, so with the default of 2 the limit trips at the
        // third recorded failure, and every check over the limit reports again.
        final boolean failLimit = failCount.get() > maxFailCount;
        if (failLimit) {
            StatReporter.report(code, 0, null);
        }
        return failLimit;
    }

    private boolean loadHosts(final JSONObject jsonObject, final String key, final long lastFetchTime,
                              final int code) {
        // Needs an object under the key that holds a non-empty array; entries that are not objects
        // are skipped without logging.
        final JSONObject optJSONObject = jsonObject.optJSONObject(key);
        if (optJSONObject != null) {
            final JSONArray optJSONArray = optJSONObject.optJSONArray(
                    decrypt_string.decrypt(new int[]{23934, 27, 16, 26, 14, 17, 23, 16, 10, 13}));
            if (optJSONArray != null && optJSONArray.length() > 0) {
                final List<String> list = new ArrayList<String>();
                for (int index = 0; index < optJSONArray.length(); ++index) {
                    final JSONObject optJSONObject2 = optJSONArray.optJSONObject(index);
                    if (optJSONObject2 != null) {
                        final String optString = optJSONObject2.optString(
                                decrypt_string.decrypt(new int[]{28165, 108, 117}));
                        // Only values that pass HttpDnsCacheMap.isIpAddress are kept, so an array
                        // of three entries with one hostname stores two addresses.
                        if (!TextUtils.isEmpty(optString)
                                && HttpDnsCacheMap.isIpAddress(optString)) {
                            list.add(optString);
                        } else {
                            Logger2.log(HostManager.TAG,
                                    key + decrypt_string.decrypt(new int[]{58173, 29, 79, 88, 78, 72, 81, 73, 29, 84, 78,
                                            29, 83, 82, 73, 29, 116, 109}));
                        }
                    }
                }
                if (!list.isEmpty()) {
                    Logger2.log(HostManager.TAG,
                            key + decrypt_string.decrypt(new int[]{61858, 130, 210, 195, 208, 209, 199, 130, 209, 215,
                                    193, 193, 199, 209, 209}));
                    // Stored with the caller's fetch time and type 1; returns true as soon as at
                    // least one address survives.
                    PrefetchCache.getInstance().storePages(key, list, lastFetchTime, 1);
                    return true;
                }
            }
        }
        // Reached for a missing object, a missing or empty array, or no valid address; each case
        // reports reason 4 and returns false.
        Logger2.log(HostManager.TAG,
                key + decrypt_string.decrypt(new int[]{57889, 1, 81, 64, 83, 82, 68, 1, 68, 83, 83, 78, 83}));
        StatReporter.report(code, 4, null);
        return false;
    }

    private String getUrl(final String key) {
        final String configValue = getConfigValue(key);
        // An empty config value is returned unwrapped, so the isEmpty checks in callers still
        // work.
        return !TextUtils.isEmpty(configValue)
                ? decrypt_string.decrypt(new int[]{19242, 66, 94, 94, 90, 89, 16, 5, 5}) + configValue
                + decrypt_string.decrypt(new int[]{63750, 41}) : configValue;
    }

    // True only for a known key whose configured url differs from that key's default prefix.
    private boolean isValidDomain(final String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        final String url = this.getUrl(key);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        final String defaultPrefix;
        // Each of the three known keys has its own default prefix; a configured url counts as
        // valid only when it does not start with that default.
        if (key.equals(decrypt_string.decrypt(new int[]{63280, 83}))) {
            defaultPrefix = decrypt_string.decrypt(new int[]{57338, 146, 142, 142, 138, 137, 192, 213, 213, 153, 200,
                    212, 157, 158, 142, 212, 139, 139, 212, 153, 149, 151, 213});
        } else if (key.equals(decrypt_string.decrypt(new int[]{59199, 73}))) {
            defaultPrefix = decrypt_string.decrypt(new int[]{36052, 188, 160, 160, 164, 167, 238, 251, 251, 162, 230,
                    250, 179, 176, 160, 250, 165, 165, 250, 183, 187, 185, 251});
        } else if (key.equals(decrypt_string.decrypt(new int[]{33341, 80, 84}))) {
            defaultPrefix = decrypt_string.decrypt(new int[]{29435, 147, 143, 143, 139, 136, 193, 212, 212, 150, 146,
                    213, 156, 159, 143, 213, 138, 138, 213, 152, 148, 150, 212});
        } else {
            return false;
        }
        return !url.startsWith(defaultPrefix);
    }

    public static HostManager getInstance() {
        // Same double-checked locking as HostFetcher, relying on the volatile instance field.
        if (HostManager.instance == null) {
            synchronized (HostManager.class) {
                if (HostManager.instance == null) {
                    HostManager.instance = new HostManager();
                }
            }
        }
        return HostManager.instance;
    }

    // True while the last fetch is still within the configured interval.
    private boolean isExpired() {
        // Read on every call, in seconds with a default of 60; 1000L keeps the multiplication in
        // long arithmetic, so a fetch 30 s ago with the default gives 30000 < 60000 and returns
        // true.
        final int intervalSeconds = PluginManager.getInstance()
                .getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{43548, 117, 121, 116, 127, 120, 104}), 60);
        return System.currentTimeMillis() - lastFetchTime < intervalSeconds * 1000L;
    }

    private void requestRefresh() {
        gdtadv.getVresult(295, 0, this);
    }

    // Replaces the default prefix of the url with the configured one for the given type.
    public Pair<Boolean, String> rewriteUrl(final String url, final String type) {
        final String firstKey = decrypt_string.decrypt(new int[]{46607, 98, 102});
        final String secondKey = decrypt_string.decrypt(new int[]{402, 228});
        final String thirdKey = decrypt_string.decrypt(new int[]{46390, 85});
        final String configuredPrefix;
        final String defaultPrefix;
        // An unrecognised type returns FALSE with the url unchanged.
        if (type.equals(thirdKey)) {
            configuredPrefix = this.getUrl(thirdKey);
            defaultPrefix = decrypt_string.decrypt(new int[]{25255, 207, 211, 211, 215, 212, 157, 136, 136, 196, 149,
                    137, 192, 195, 211, 137, 214, 214, 137, 196, 200, 202, 136});
        } else if (type.equals(secondKey)) {
            configuredPrefix = this.getUrl(secondKey);
            defaultPrefix = decrypt_string.decrypt(new int[]{44243, 187, 167, 167, 163, 160, 233, 252, 252, 165, 225,
                    253, 180, 183, 167, 253, 162, 162, 253, 176, 188, 190, 252});
        } else if (type.equals(firstKey)) {
            configuredPrefix = this.getUrl(firstKey);
            defaultPrefix = decrypt_string.decrypt(new int[]{19754, 66, 94, 94, 90, 89, 16, 5, 5, 71, 67, 4, 77, 78,
                    94, 4, 91, 91, 4, 73, 69, 71, 5});
        } else {
            return new Pair<Boolean, String>(Boolean.FALSE, url);
        }
        // The rewrite needs the default prefix, a non-empty configured prefix and a url not
        // already using it; the last condition keeps a rewritten url from being rewritten again.
        if (url.startsWith(defaultPrefix) && !TextUtils.isEmpty(configuredPrefix)
                && !url.startsWith(configuredPrefix)) {
            // String.replace swaps every occurrence of the default prefix in the url, not only the
            // leading one.
            return new Pair<Boolean, String>(Boolean.TRUE, url.replace(defaultPrefix, configuredPrefix));
        }
        return new Pair<Boolean, String>(Boolean.FALSE, url);
    }

    public void resetFailCount() {
        Logger2.log(HostManager.TAG,
                decrypt_string.decrypt(new int[]{46969, 26, 21, 28, 24, 11, 89, 48, 56, 42, 89, 28, 1, 9, 89, 17, 22,
                        10, 13, 89, 29, 22, 14, 23, 30, 11, 24, 29, 28}));
        // Only a reset lowers the counter; recordFailure increments it without bound.
        this.failCount.set(0);
    }

    public void updateHosts(final List<String> hosts, final boolean force) {
        gdtadv.getVresult(296, 0, this, hosts, force);
    }

    public boolean isAvailable(final String key, final int code) {
        // The fail limit is checked first, so going over it is reported even for an invalid key,
        // and the domain check is skipped.
        return !this.checkFailLimit(code) && this.isValidDomain(key);
    }

    public void recordFailure() {
        Logger2.log(HostManager.TAG,
                decrypt_string.decrypt(new int[]{38551, 222, 214, 196, 183, 242, 239, 231, 183, 255, 248, 228, 227, 183,
                        243, 248, 224, 249, 240, 229, 246, 243, 242}));
        this.failCount.incrementAndGet();
    }

    /**
     * Builds a new list on each call, and as a side effect replaces the cached config that the
     * lookup methods use.
     */
    public List<String> getHostList() {
        final String defaultValue = decrypt_string.decrypt(new int[]{13910});
        final List<String> list = new ArrayList<String>();
        final String configJson = PluginManager.getInstance().getPluginSettings().getString(
                decrypt_string.decrypt(new int[]{47402, 67, 90, 88, 66}), decrypt_string.decrypt(new int[]{63926, 205,
                        148, 219, 223, 148, 140, 148, 148, 154, 148, 213, 148, 140, 148, 213, 133, 152, 209, 210, 194,
                        152, 199, 199, 152, 213, 217, 219, 148, 154, 148, 192, 148, 140, 148, 192, 133, 152, 209, 210,
                        194, 152, 199, 199, 152, 213, 217, 219, 148, 203}));
        try {
            // If parsing throws, the assignment does not happen, so config keeps its previous
            // value and the list stays empty from this part.
            config = new JSONObject(configJson);
            final String string = config.optString(decrypt_string.decrypt(new int[]{11883, 6, 2}), defaultValue);
            // Only non-empty values from the three keys are added, in a fixed order, before the
            // backup entries.
            if (!TextUtils.isEmpty(string)) {
                list.add(string);
            }
            final String string2 = config.optString(decrypt_string.decrypt(new int[]{29607, 196}), defaultValue);
            if (!TextUtils.isEmpty(string2)) {
                list.add(string2);
            }
            final String string3 = config.optString(decrypt_string.decrypt(new int[]{63170, 180}), defaultValue);
            if (!TextUtils.isEmpty(string3)) {
                list.add(string3);
            }
        } catch (Exception ex) {
            // Malformed config: keep whatever was collected so far.
        }
        final String backupList = PluginManager.getInstance().getPluginSettings().getString(
                decrypt_string.decrypt(new int[]{28004, 13, 1, 20, 22, 12}), decrypt_string.decrypt(new int[]{19061, 5,
                        18, 17, 1, 91, 0, 18, 17, 1, 28, 24, 18, 91, 22, 26, 24, 89, 20, 17, 6, 24, 28, 27, 17, 91, 0,
                        18, 17, 1, 28, 24, 18, 91, 22, 26, 24, 89, 4, 15, 6, 91, 18, 17, 1, 28, 24, 18, 91, 22, 26, 24}));
        // splitUrls is replaced only when the backup setting is non-empty; Arrays.asList gives a
        // fixed-size list backed by the split array.
        if (!TextUtils.isEmpty(backupList)) {
            splitUrls = Arrays.asList(backupList.split(decrypt_string.decrypt(new int[]{13003, 231})));
            list.addAll(splitUrls);
        }
        return list;
    }
}
