/*
 * Keeps two process-wide frequency settings, a primary and a secondary, in static fields.
 * parseConfigs fills them from a server JSON root, loadConfigs restores them from SharedPrefs, and
 * saveConfigs writes them back. The getters never return null: an unset slot yields a fresh
 * settings object built from an empty JSONObject. Each slot is handled on its own, so a missing or
 * bad entry for one never stops the other from loading. No synchronization is used, so concurrent
 * parse and read calls can observe either the old or the new object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSettingsStore {

    /**
     * Null until one of loadConfigs or parseConfigs assigns it; getSecondaryConfig substitutes
     * defaults while null.
     */
    private static FrequencyConfig secondaryConfig;
    private static FrequencyConfig primaryConfig;

    public static void loadConfigs(SharedPrefs prefs) {
        String fileName;

        fileName = decrypt_string.decrypt(new int[]{49647});
        String primaryKey;

        // The pref key used to store the primary slot's JSON text.
        primaryKey = decrypt_string.decrypt(new int[]{44955, 248, 250, 248, 243, 254, 196, 232, 239, 233, 250, 239, 254, 252, 226, 196, 233, 254, 236, 250, 233, 255});
        // A JSONException leaves primaryConfig at its previous value, and the secondary slot is
        // still attempted below.
        try {
            String primaryJsonString = prefs.getString(primaryKey, fileName);
            JSONObject primaryJson = new JSONObject(primaryJsonString);
            primaryConfig = new FrequencyConfig(primaryJson);
        } catch (JSONException e) {
        }
        String secondaryKey;

        secondaryKey = decrypt_string.decrypt(new int[]{12144, 19, 17, 19, 24, 21, 47, 3, 4, 2, 17, 4, 21, 23, 9, 47, 22, 5, 28, 28});
        try {
            String secondaryJsonString = prefs.getString(secondaryKey, fileName);
            JSONObject secondaryJson = new JSONObject(secondaryJsonString);
            secondaryConfig = new FrequencyConfig(secondaryJson);
        } catch (JSONException e) {
        }
    }

    /**
     * Slots that were never set are skipped rather than stored, so earlier stored values for them
     * stay in place.
     */
    public static void saveConfigs(SharedPrefs prefs) {
        String key;

        if (primaryConfig != null) {
            String val = primaryConfig.toJsonString();
            key = decrypt_string.decrypt(new int[]{58838, 181, 183, 181, 190, 179, 137, 165, 162, 164, 183, 162, 179, 177, 175, 137, 164, 179, 161, 183, 164, 178});
            prefs.putString(key, val);
        }
        if (secondaryConfig != null) {
            String val = secondaryConfig.toJsonString();
            key = decrypt_string.decrypt(new int[]{52395, 200, 202, 200, 195, 206, 244, 216, 223, 217, 202, 223, 206, 204, 210, 244, 205, 222, 199, 199});
            prefs.putString(key, val);
        }
    }

    /**
     * A null slot is not cached: each call builds a new object whose fields hold the optInt
     * defaults (caps 1, cooldown -1, min count 1, current count 0, disabled).
     */
    public static FrequencyConfig getPrimaryConfig() {
        FrequencyConfig config;

        if (primaryConfig == null) config = new FrequencyConfig(new JSONObject());
        else config = primaryConfig;
        return config;
    }

    public static FrequencyConfig getSecondaryConfig() {
        FrequencyConfig config;

        if (secondaryConfig == null) config = new FrequencyConfig(new JSONObject());
        else config = secondaryConfig;
        return config;
    }

    /**
     * Expects a nested object under a fixed key in root, with one sub-object per slot. A slot
     * whose sub-object is absent keeps its current value, so partial updates are possible.
     */
    public static void parseConfigs(JSONObject root) {
        String key;

        key = decrypt_string.decrypt(new int[]{57320, 137, 152, 152, 183, 139, 135, 133, 133, 135, 134, 183, 139, 135, 134, 142, 129, 143});
        JSONObject adTrafficConfig = root.optJSONObject(key);
        if (adTrafficConfig != null) {
            String rulesKey;

            rulesKey = decrypt_string.decrypt(new int[]{27010, 225, 227, 225, 234, 231, 221, 241, 246, 240, 227, 246, 231, 229, 251, 221, 240, 231, 245, 227, 240, 230});
            JSONObject rules = adTrafficConfig.optJSONObject(rulesKey);
            // optJSONObject returns null for a missing or non-object value, so a wrong type is
            // ignored instead of clearing the slot.
            if (rules != null) {
                primaryConfig = new FrequencyConfig(rules);
            }
            rulesKey = decrypt_string.decrypt(new int[]{53104, 19, 17, 19, 24, 21, 47, 3, 4, 2, 17, 4, 21, 23, 9, 47, 22, 5, 28, 28});
            rules = adTrafficConfig.optJSONObject(rulesKey);
            if (rules != null) {
                secondaryConfig = new FrequencyConfig(rules);
            }
        }
    }

    /**
     * Immutable after construction: every field is set only in the constructor and read through
     * getters or toJsonString.
     */
    public static class FrequencyConfig {
        private int dailyCap;
        private int sessionCap;
        private int cooldownMinutes;
        private boolean enabled;
        private int minCount;
        private int currentCount;


        /**
         * A null config leaves every field at Java's zero defaults (0 and false), unlike an empty
         * JSONObject, which yields the per-key defaults below, for example dailyCap 1 versus 0.
         */
        public FrequencyConfig(JSONObject config) {
            if (config != null) {
                String key;

                key = decrypt_string.decrypt(new int[]{8614, 193, 195, 210, 249, 210, 223, 214, 195});
                dailyCap = config.optInt(key, 1);
                key = decrypt_string.decrypt(new int[]{27624, 133, 137, 144, 183, 139, 135, 157, 134, 156});
                sessionCap = config.optInt(key, 1);
                key = decrypt_string.decrypt(new int[]{6556, 239, 232, 238, 253, 232, 249, 251, 229, 195, 232, 229, 236, 249});
                // The default of -1 differs from the other counters and marks the value as absent.
                cooldownMinutes = config.optInt(key, -1);
                key = decrypt_string.decrypt(new int[]{63571, 32, 39, 60, 33, 54, 12, 39, 42, 35, 54});
                minCount = config.optInt(key, 1);
                key = decrypt_string.decrypt(new int[]{21317, 42, 43, 41, 44, 43, 32, 26, 49, 44, 40, 32, 42, 48, 49});
                currentCount = config.optInt(key, 0);
                key = decrypt_string.decrypt(new int[]{7083, 206, 197, 202, 201, 199, 206});
                enabled = config.optBoolean(key, false);
            }
        }

        /**
         * Serializes the six fields under the same kinds of keys the constructor reads. If a put
         * fails, the exception is swallowed and the JSON holding only the fields written so far is
         * returned.
         */
        public String toJsonString() {
            JSONObject config;

            config = new JSONObject();
            String key;

            key = decrypt_string.decrypt(new int[]{57442, 5, 7, 22, 61, 22, 27, 18, 7});
            try {
                config.put(key, dailyCap);
                key = decrypt_string.decrypt(new int[]{34683, 22, 26, 3, 36, 24, 20, 14, 21, 15});
                config.put(key, sessionCap);
                key = decrypt_string.decrypt(new int[]{58145, 82, 85, 83, 64, 85, 68, 70, 88, 126, 85, 88, 81, 68});
                config.put(key, cooldownMinutes);
                key = decrypt_string.decrypt(new int[]{32099, 16, 23, 12, 17, 6, 60, 23, 26, 19, 6});
                config.put(key, minCount);
                key = decrypt_string.decrypt(new int[]{21721, 182, 183, 181, 176, 183, 188, 134, 173, 176, 180, 188, 182, 172, 173});
                config.put(key, currentCount);
                key = decrypt_string.decrypt(new int[]{57112, 125, 118, 121, 122, 116, 125});
                config.put(key, enabled);
            } catch (Exception e) {
            }
            return config.toString();
        }

        public int getDailyCap() {
            return dailyCap;
        }

        public int getSessionCap() {
            return sessionCap;
        }

        public int getCooldownMinutes() {
            return cooldownMinutes;
        }

        public int getMinCount() {
            return minCount;
        }

        public int getCurrentCount() {
            return currentCount;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** The reward cache reads its first two settings as its pick strategy and read order. */
        public int getStrategy() {
            return dailyCap;
        }

        /**
         * The same value as getSessionCap, exposed under a second name for the reward cache.
         */
        public int getPolicy() {
            return sessionCap;
        }

        /** How many ads the reward cache keeps for a slot. */
        public int getCapacity() {
            return minCount;
        }
    }
}
