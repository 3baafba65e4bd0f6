/*
 * Holds the active RequestConfig for one configId and fills it from three sources: a server JSON
 * response in updateConfig, a string stored in SharedPreferences in loadConfig, and a value
 * fetched through EventReporter in refreshConfig. All three pass a JSONObject to parseConfig,
 * which builds a fresh RequestConfig from the keys it finds, and they replace the held config only
 * when that returns non-null. updateConfig also writes the chosen JSON string to preferences and
 * hands it to EventReporter. The preferences file name comes from the client that ClientRegistry
 * returns for configId, and the static lock serializes those writes.
 */
package com.bytedance.sdk.component.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.util.EventReporter;
import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigStore {
    private Context context;
    /**
     * Set to a default RequestConfig in the constructor and only ever replaced by a non-null parse
     * result or a new default, so getConfig never returns null.
     */
    private RequestConfig config;
    private int configId;
    /**
     * When false, updateConfig and loadConfig return at once; refreshConfig does not check it.
     */
    private boolean enabled = true;
    /**
     * Static, so it serializes the preference writes of every ConfigStore instance, not just those
     * sharing a configId.
     */
    private static final Object lock = new Object();

    public ConfigStore(Context context, boolean enabled, int configId) {
        this.context = context;
        this.enabled = enabled;
        this.configId = configId;
        config = new RequestConfig();
    }

    /**
     * Reads a success flag and an array of host entries from the response, merges the matching
     * entries into one host map, attaches that map to the core config object, then parses and
     * applies the result. The finally block persists and reports savedValue on both the success
     * and the exception paths, but not after the disabled early return.
     */
    public void updateConfig(JSONObject jsonObject) {
        if(!enabled) {
            Logger2.debug(decrypt_string.decrypt(new int[]{9479,83,73,68,68,104,105,97,110,96,79,102,105,99,107,98,117}), decrypt_string.decrypt(new int[]{37175,95,86,89,83,91,82,116,88,89,81,94,80,116,95,86,89,80,82,83,13,23,89,88,23,90,86,94,89,103,69,88,84}));
            return;
        }

        // Runs before any parsing, so the hit counts are cleared even when the response later
        // fails.
        ClientRegistry.getInstance().getClient(configId).clearHostHitCounts();

        // Persisted once in the finally block: the applied config, or this default when nothing was applied
        String savedValue = decrypt_string.decrypt(new int[]{27277});
        try {
            // optInt yields 0 for a missing key, so only a positive value counts as success;
            // otherwise the host entries are skipped.
            boolean isSuccess = jsonObject.optInt(decrypt_string.decrypt(new int[]{41742,122,122,96,107,122,81,123,124,98,81,106,103,125,126,111,122,109,102,107,124,81,107,96,111,108,98,107,106})) > 0;
            JSONArray hostsArray = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{39919,155,155,129,138,155,176,139,134,156,159,142,155,140,135,176,142,140,155,134,128,129,156}));
            JSONObject hostsConfig = null;

            if (ClientRegistry.getInstance().getClient(configId).isHostConfigEnabled() && isSuccess && hostsArray != null) {
                List<JSONObject> matchedHosts = new ArrayList<>();
                for (int i = 0; i < hostsArray.length(); i++) {
                    // The cast and getJSONObject throw on a non-object item or a missing nested
                    // object, which sends control to the catch and resets config to defaults.
                    JSONObject hostItem = (JSONObject) hostsArray.get(i);
                    JSONObject conditions = hostItem.getJSONObject(decrypt_string.decrypt(new int[]{11978,186,171,184,171,167}));
                    // A missing type falls back to the given default instead of throwing; only
                    // entries whose type equals the compared value add their nested object.
                    String conditionType = conditions.optString(decrypt_string.decrypt(new int[]{941,222,200,223,219,196,206,200,242,195,204,192,200}), decrypt_string.decrypt(new int[]{2176}));

                    if (conditionType.equals(decrypt_string.decrypt(new int[]{22584,81,92,91,103,75,93,84,93,91,76,81,87,86}))) {
                        matchedHosts.add(conditions.getJSONObject(decrypt_string.decrypt(new int[]{3010,177,182,176,163,182,167,165,187,157,171,172,164,173})));
                    }
                }

                // Merge all matched entries into one object
                if (!matchedHosts.isEmpty()) {
                    // Keys are copied in list order, so on a duplicate key the entry that matched
                    // later overwrites the earlier value.
                    hostsConfig = new JSONObject();
                    for (JSONObject host : matchedHosts) {
                        Iterator<String> keys = host.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            hostsConfig.put(key, host.getString(key));
                        }
                    }
                }
            }

            JSONObject coreConfig = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{64809,93,71,74,118,74,70,71,79,64,78}));
            // If only the host map exists, an empty core object is created to carry it; if neither
            // exists, coreConfig stays null and is still passed to parseConfig.
            if (coreConfig != null || hostsConfig != null) {
                if (coreConfig == null) {
                    coreConfig = new JSONObject();
                }
                if (hostsConfig != null) {
                    coreConfig.put(decrypt_string.decrypt(new int[]{65245,181,178,174,169,130,175,184,173,177,188,190,184,130,176,188,173}), hostsConfig);
                }
            } else {
                Logger2.warn(decrypt_string.decrypt(new int[]{21353,61,39,42,42,6,7,15,0,14,33,8,7,13,5,12,27}), decrypt_string.decrypt(new int[]{14845,221,137,147,158,221,149,146,142,137,162,143,152,141,145,156,158,152,162,144,156,141,221,158,146,147,155,148,154,221,148,142,221,147,136,145,145}));
            }

            // With a null coreConfig, parseConfig throws inside its own try on the first json.has
            // call and returns null, so the held config is kept and savedValue keeps its default.
            RequestConfig requestConfig = parseConfig(coreConfig);
            Logger2.debug(decrypt_string.decrypt(new int[]{55347,103,125,112,112,92,93,85,90,84,123,82,93,87,95,86,65}), decrypt_string.decrypt(new int[]{28221,85,92,83,89,81,88,126,82,83,91,84,90,126,85,92,83,90,88,89,17,29,83,88,74,126,82,83,91,84,90,7,29}) + (requestConfig != null ? requestConfig.toString() : decrypt_string.decrypt(new int[]{38898,156,135,158,158})));
            if (requestConfig != null) {
                config = requestConfig;
                // savedValue changes only here, so the stored string is the exact JSON, merged
                // host map included, that produced the applied config.
                savedValue = coreConfig.toString();
            }
        } catch (Throwable throwable) {
            // Any failure replaces the previous config with defaults instead of keeping it;
            // savedValue is not touched here.
            throwable.printStackTrace();
            config = new RequestConfig();
        } finally {
            // apply writes asynchronously; the same string is then passed to EventReporter
            // together with configId.
            synchronized (lock) {
                SharedPreferences sp = context.getSharedPreferences(ClientRegistry.getInstance().getClient(configId).getPrefsName(), Context.MODE_PRIVATE);
                sp.edit().putString(decrypt_string.decrypt(new int[]{18665,157,135,138,182,138,134,135,143,128,142,182,154,157,155}), savedValue).apply();
                EventReporter.report(context, 1, savedValue, configId);
            }
        }
    }

    /**
     * Restores a stored config string. A missing or empty value returns early, and a parse failure
     * is caught and logged; in both cases the current config stays as it is.
     */
    public void loadConfig() {
        if(!enabled) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(ClientRegistry.getInstance().getClient(configId).getPrefsName(), Context.MODE_PRIVATE);
        // The null default makes an absent entry take the TextUtils.isEmpty early return below.
        String savedConfig = sp.getString(decrypt_string.decrypt(new int[]{27941,81,75,70,122,70,74,75,67,76,66,122,86,81,87}), null);

        if (TextUtils.isEmpty(savedConfig)) {
            Logger2.debug(decrypt_string.decrypt(new int[]{2358,98,120,117,117,89,88,80,95,81,126,87,88,82,90,83,68}), decrypt_string.decrypt(new int[]{13653,57,58,52,49,25,58,54,52,57,22,58,59,51,60,50,111,117,59,58,117,48,45,60,38,33,48,49}));
            return;
        }

        try {
            JSONObject json = new JSONObject(savedConfig);
            RequestConfig requestConfig = parseConfig(json);
            if (requestConfig != null) {
                config = requestConfig;
            }
            Logger2.debug(decrypt_string.decrypt(new int[]{2358,98,120,117,117,89,88,80,95,81,126,87,88,82,90,83,68}), decrypt_string.decrypt(new int[]{13035,135,132,138,143,167,132,136,138,135,168,132,133,141,130,140,209,203}) + (requestConfig != null ? requestConfig.toString() : decrypt_string.decrypt(new int[]{5395,125,102,127,127})));
        } catch (Throwable error) {
            error.printStackTrace();
            Logger2.debug(decrypt_string.decrypt(new int[]{2358,98,120,117,117,89,88,80,95,81,126,87,88,82,90,83,68}), decrypt_string.decrypt(new int[]{25968,28,31,17,20,60,31,19,17,28,51,31,30,22,25,23,74,80,21,8,19,21,0,4,74,80}) + error.getMessage());
        }
    }

    /**
     * Fetches a config string from EventReporter for this configId and applies it when it parses.
     * Unlike loadConfig it ignores enabled and does not persist anything, and any exception,
     * including invalid JSON, is logged while the current config is kept.
     */
    public void refreshConfig() {
        try {
            String configValue = EventReporter.getValue(context, 1, configId);
            if (TextUtils.isEmpty(configValue)) {
                Logger2.debug(decrypt_string.decrypt(new int[]{56392,28,6,11,11,39,38,46,33,47,0,41,38,44,36,45,58}), decrypt_string.decrypt(new int[]{54537,101,102,104,109,69,102,106,104,101,74,102,103,111,96,110,79,102,123,70,125,97,108,123,89,123,102,106,108,122,122,37,41,109,104,125,104,41,108,100,121,125,112}));
                return;
            }

            JSONObject json = new JSONObject(configValue);
            RequestConfig requestConfig = parseConfig(json);
            Logger2.debug(decrypt_string.decrypt(new int[]{56392,28,6,11,11,39,38,46,33,47,0,41,38,44,36,45,58}), decrypt_string.decrypt(new int[]{18092,192,195,205,200,224,195,207,205,192,239,195,194,202,197,203,234,195,222,227,216,196,201,222,252,222,195,207,201,223,223,128,140,207,195,194,202,197,203,150,140}) + (requestConfig != null ? requestConfig.toString() : decrypt_string.decrypt(new int[]{58866,156,135,158,158})));
            if (requestConfig != null) {
                config = requestConfig;
            }
        } catch (Throwable error) {
            Logger2.debug(decrypt_string.decrypt(new int[]{56392,28,6,11,11,39,38,46,33,47,0,41,38,44,36,45,58}), decrypt_string.decrypt(new int[]{49604,168,171,165,160,136,171,167,165,168,135,171,170,162,173,163,130,171,182,139,176,172,161,182,148,182,171,167,161,183,183,232,228,161,188,167,161,180,176,254,228}) + error.getMessage());
        }
    }

    /**
     * Returns the held reference; updates assign a new object to the field rather than changing
     * the old one, so a reference taken earlier keeps its old values.
     */
    public RequestConfig getConfig() {
        return config;
    }

    /**
     * Starts from a new RequestConfig's defaults and overrides only the keys present in json.
     * Returns null when any read throws, including when json itself is null; every caller treats
     * null as keep the current config.
     */
    private RequestConfig parseConfig(JSONObject json) {
        String hostsKey = decrypt_string.decrypt(new int[]{38638,134,129,157,154,177,156,139,158,130,143,141,139,177,131,143,158});
        String urlsKey = decrypt_string.decrypt(new int[]{45197,225,226,238,236,225,210,229,226,254,249,210,235,228,225,249,232,255});
        String secureKey = decrypt_string.decrypt(new int[]{29535,47,45,48,61,58,0,58,49,62,61,51,58});
        String enabledKey = decrypt_string.decrypt(new int[]{31860,24,27,23,21,24,43,17,26,21,22,24,17});

        try {
            RequestConfig requestConfig = new RequestConfig();

            if (json.has(enabledKey)) {
                // Any nonzero integer means true; getInt throws on a non-numeric value, which
                // makes the whole parse return null.
                requestConfig.enabled = json.getInt(enabledKey) != 0;
            }

            if (json.has(secureKey)) {
                requestConfig.secure = json.getInt(secureKey) != 0;
            }

            // Each non-empty URL becomes a map key with value 0, so duplicates collapse: the array
            // a, empty, a gives the map a=0. A present but empty array yields an empty map, while
            // an absent key yields null.
            if (json.has(urlsKey)) {
                JSONArray urlsArray = json.getJSONArray(urlsKey);
                HashMap<String, Integer> intParams = new HashMap<>();
                if (urlsArray.length() > 0) {
                    for (int i = 0; i < urlsArray.length(); i++) {
                        String url = urlsArray.getString(i);
                        if (!TextUtils.isEmpty(url)) {
                            intParams.put(url, 0);
                        }
                    }
                }
                requestConfig.intParams = intParams;
            } else {
                requestConfig.intParams = null;
            }

            // Entries with an empty key or empty value are dropped. As with the URLs, an absent
            // key gives null and a present empty object gives an empty map.
            if (json.has(hostsKey)) {
                JSONObject hostsObject = json.getJSONObject(hostsKey);
                Map<String, String> stringParams = new HashMap<>();
                if (hostsObject.length() > 0) {
                    Iterator<String> keys = hostsObject.keys();
                    while (keys.hasNext()) {
                        String keyHost = keys.next();
                        String host = hostsObject.getString(keyHost);
                        if (!TextUtils.isEmpty(keyHost) && !TextUtils.isEmpty(host)) {
                            stringParams.put(keyHost, host);
                        }
                    }
                }
                requestConfig.stringParams = stringParams;
            } else {
                requestConfig.stringParams = null;
            }

            // These opt reads fall back to the field's current value, so a missing or non-numeric
            // entry keeps the RequestConfig default instead of failing the parse.
            requestConfig.maxConnections = json.optInt(decrypt_string.decrypt(new int[]{2959,253,234,254,208,251,224,208,236,225,251}), requestConfig.maxConnections);
            requestConfig.minInterval = json.optInt(decrypt_string.decrypt(new int[]{53325,63,40,60,18,57,34,18,44,61,36,18,46,35,57}), requestConfig.minInterval);
            requestConfig.maxRetries = json.optInt(decrypt_string.decrypt(new int[]{63887,253,234,254,208,251,224,208,230,255,208,236,225,251}), requestConfig.maxRetries);
            requestConfig.retryDelay = json.optInt(decrypt_string.decrypt(new int[]{21628,14,25,13,35,25,14,14,35,31,18,8}), requestConfig.retryDelay);
            requestConfig.threadCount = json.optInt(decrypt_string.decrypt(new int[]{1277,143,152,140,162,152,143,143,162,156,141,148,162,158,147,137}), requestConfig.threadCount);
            requestConfig.batchSize = json.optInt(decrypt_string.decrypt(new int[]{38928,98,117,97,79,117,98,98,79,121,96,79,115,126,100}), requestConfig.batchSize);
            requestConfig.cacheTimeout = json.optInt(decrypt_string.decrypt(new int[]{42148,209,212,192,197,208,193,251,205,202,208,193,214,210,197,200}), requestConfig.cacheTimeout);
            requestConfig.timeoutSeconds = json.optInt(decrypt_string.decrypt(new int[]{36926,75,78,90,95,74,91,97,76,95,80,90,81,83,97,76,95,80,89,91}), requestConfig.timeoutSeconds);
            requestConfig.userAgent = json.optString(decrypt_string.decrypt(new int[]{9113,241,237,237,233,198,250,246,253,252,198,251,245,248,250,242}), requestConfig.userAgent);

            return requestConfig;
        } catch (Throwable error) {
            error.printStackTrace();
        }
        return null;
    }
}
