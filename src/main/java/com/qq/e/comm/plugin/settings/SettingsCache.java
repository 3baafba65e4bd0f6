/*
 * Resolves int and string settings in two stages. First the base setting for a name and posId
 * comes from the plugin settings. Values below 10000, and strings that are not numbers, are
 * returned as they are. Values from 10000 up serve as the key of an override, looked up either in
 * a private SharedPreferences file or in a given config JSON through ConfigSwitch. CacheEditor is
 * the write side that keeps those prefs entries in step with an ad's config JSON.
 * Integer.MIN_VALUE and its text form mark "not found", so an override equal to it counts as
 * absent.
 */
package com.qq.e.comm.plugin.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ConfigManager;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class SettingsCache {
    /**
     * This is the text "-2147483648", used as the string default; a stored string equal to it is
     * treated as missing.
     */
    private static final String NOT_FOUND = String.valueOf(Integer.MIN_VALUE);

    public static int readInt(String name, String posId, int defaultValue) {
        // Reads the override from the prefs, keyed by name and posId, with no callback.
        return resolveInt(name, null, posId, defaultValue, true, (JsonWrapper) null, (Callback2<Integer>) null);
    }

    /**
     * The request variants take the override from the given JSON instead of the prefs.
     */
    public static int readIntForRequest(String name, String posId, int defaultValue, JsonWrapper json) {
        return resolveInt(name, (String) null, posId, defaultValue, false, json, (Callback2<Integer>) null);
    }

    public static int readIntForRequestListened(String name, String posId, int defaultValue, JsonWrapper json, Callback2<Integer> callback) {
        return resolveInt(name, (String) null, posId, defaultValue, false, json, callback);
    }

    public static int readIntListened(String name, String posId, int defaultValue, Callback2<Integer> callback) {
        return resolveInt(name, (String) null, posId, defaultValue, true, (JsonWrapper) null, callback);
    }

    public static int readIntForKey(String name, String group, String posId, int defaultValue) {
        return resolveInt(name, group, posId, defaultValue, true, (JsonWrapper) null, (Callback2<Integer>) null);
    }

    public static int readIntForKeyListened(String name, String group, String posId, int defaultValue, Callback2<Integer> callback) {
        return resolveInt(name, group, posId, defaultValue, true, (JsonWrapper) null, callback);
    }

    /**
     * The callback, when given, is always called once, before the method returns. That lets a
     * caller see whether the value was overridable and what override was found, even when the
     * default is returned.
     */
    private static int resolveInt(String name, String group, String posId, int defaultValue, boolean fromPrefs, JsonWrapper json, Callback2<Integer> callback) {
        int value;
        // Setting values from 10000 up are keys of an override, read from the prefs or the given config
        int settingValue = PluginManager.getInstance().getPluginSettings().getInt(name, posId, defaultValue);
        // For example, a setting of 3 is returned unchanged and reported as not overridable, with
        // a null override.
        if (settingValue < 10000) {
            if (callback != null) {
                callback.onResult(false, settingValue, false, null);
            }
            return settingValue;
        }
        if (fromPrefs) {
            // The key uses the group when one is given, otherwise the posId.
            value = prefs().getInt(buildPrefKey(name, posId, group), Integer.MIN_VALUE);
        } else {
            // The config key is the decimal text of the setting value; for example, 10042 looks up
            // "10042".
            value = ConfigSwitch.getInstance().getInt(json, String.valueOf(settingValue), Integer.MIN_VALUE);
        }
        boolean found = value != Integer.MIN_VALUE;
        if (callback != null) {
            // When no override is found, the override passed on is Integer.MIN_VALUE rather than
            // null, so listeners must check hasOverride.
            callback.onResult(true, settingValue, found, Integer.valueOf(value));
        }
        if (!found) {
            // A missing override falls back to the caller's default, not to the setting value.
            return defaultValue;
        }
        // The hash is recorded only for overrides that were actually found, pairing the setting
        // key with the resolved value.
        ConfigManager.recordHash(String.valueOf(settingValue), String.valueOf(value));
        return value;
    }

    public static String readStringForRequest(String name, String posId, String defaultValue, JsonWrapper json) {
        return resolveString(name, (String) null, posId, defaultValue, false, json, (Callback2<String>) null);
    }

    public static String readString(String name, String group, String posId, String defaultValue) {
        return resolveString(name, group, posId, defaultValue, true, (JsonWrapper) null, (Callback2<String>) null);
    }

    public static String readStringListened(String name, String group, String posId, String defaultValue, Callback2<String> callback) {
        return resolveString(name, group, posId, defaultValue, true, (JsonWrapper) null, callback);
    }

    /**
     * This mirrors resolveInt, but the threshold test is done by isBelowThreshold and NOT_FOUND is
     * the missing marker.
     */
    private static String resolveString(String name, String group, String posId, String defaultValue, boolean fromPrefs, JsonWrapper json, Callback2<String> callback) {
        String settingValue = PluginManager.getInstance().getPluginSettings().getString(name, posId, defaultValue);
        if (isBelowThreshold(settingValue)) {
            if (callback != null) {
                callback.onResult(false, settingValue, false, null);
            }
            return settingValue;
        }
        // In the JSON branch, the setting's own text is the config key.
        String string = fromPrefs ? prefs().getString(buildPrefKey(name, posId, group), NOT_FOUND) : ConfigSwitch.getInstance().getString(json, settingValue, NOT_FOUND);
        boolean found = !NOT_FOUND.equals(string);
        if (callback != null) {
            callback.onResult(true, settingValue, found, string);
        }
        if (!found) {
            return defaultValue;
        }
        ConfigManager.recordHash(settingValue, string);
        return string;
    }

    // The group, if given, takes the place of the posId in the key
    private static String buildPrefKey(String name, String posId, String group) {
        String decrypt = decrypt_string.decrypt(new int[]{37723, 126, 40, 4, 126, 40});
        // The format receives the name first and then either the group or the posId.
        return group != null ? String.format(decrypt, new Object[]{name, group}) : String.format(decrypt, new Object[]{name, posId});
    }

    /**
     * A null or non-numeric string, or one outside the int range, throws NumberFormatException and
     * counts as below the threshold. For example, "abc" and "9999" give true, while "10000" gives
     * false.
     */
    private static boolean isBelowThreshold(String value) {
        try {
            return Integer.parseInt(value) < 10000;
        } catch (NumberFormatException ignored) {
            return true;
        }
    }

    private static SharedPreferences prefs() {
        // The prefs are fetched from the plugin's app context on every call, in private mode.
        return PluginManager.getInstance().getAppContext().getSharedPreferences(decrypt_string.decrypt(new int[]{43332, 39, 43, 41, 27, 53, 53, 27, 33, 27, 55, 52, 27, 33, 60, 52, 27, 39, 37, 39, 44, 33}), Context.MODE_PRIVATE);
    }

    public static CacheEditor newEditor() {
        return new CacheEditor();
    }

    /**
     * isOverridable tells whether the setting was at or above 10000, settingValue is the base
     * value, and the last two give whether an override was found and what it was.
     */
    public interface Callback2<T> {
        void onResult(boolean isOverridable, T settingValue, boolean hasOverride, T overrideValue);
    }

    /**
     * Holds at most one SharedPreferences.Editor, shared by every add call. Each add returns this
     * for chaining, and one commit at the end applies all queued changes.
     */
    public static class CacheEditor {
        private SharedPreferences.Editor editor;

        private CacheEditor() {
        }

        /**
         * The editor is created only when a put or remove is actually needed.
         */
        private void ensureEditor() {
            if (this.editor == null) {
                this.editor = SettingsCache.prefs().edit();
            }
        }

        public CacheEditor addInt(AdInfo adInfo, String name, int defaultValue) {
            return addInt(adInfo, name, defaultValue, null);
        }

        public CacheEditor addInt(AdInfo adInfo, String name, int defaultValue, Callback2<Integer> callback) {
            return addIntForKeyListened(adInfo, (String) null, name, defaultValue, callback);
        }

        public CacheEditor addIntForKey(AdInfo adInfo, String group, String name, int defaultValue) {
            return addIntForKeyListened(adInfo, group, name, defaultValue, (Callback2<Integer>) null);
        }

        /**
         * Resolves like resolveInt, but takes the override from the ad's config JSON. When one is
         * found it is queued as a put under the prefs key; otherwise any value still stored in the
         * prefs is queued for removal.
         */
        public CacheEditor addIntForKeyListened(AdInfo adInfo, String group, String name, int defaultValue, Callback2<Integer> callback) {
            String posId = adInfo.getPosId();
            int settingValue = PluginManager.getInstance().getPluginSettings().getInt(name, posId, defaultValue);
            if (settingValue < 10000) {
                if (callback != null) {
                    callback.onResult(false, settingValue, false, null);
                }
                return this;
            }
            int overrideValue = ConfigSwitch.getInstance().getInt(adInfo.getConfigJson(), String.valueOf(settingValue), Integer.MIN_VALUE);
            boolean found = overrideValue != Integer.MIN_VALUE;
            if (found) {
                ensureEditor();
                this.editor.putInt(SettingsCache.buildPrefKey(name, posId, group), overrideValue);
            } else if (Integer.MIN_VALUE != SettingsCache.readIntForKeyListened(name, group, posId, Integer.MIN_VALUE, (Callback2<Integer>) null)) {
                ensureEditor();
                this.editor.remove(SettingsCache.buildPrefKey(name, posId, group));
            }
            if (callback != null) {
                // overrideValue is Integer.MIN_VALUE here when nothing was found.
                callback.onResult(true, settingValue, found, Integer.valueOf(overrideValue));
            }
            return this;
        }

        public CacheEditor addString(AdInfo adInfo, String group, String name, String defaultValue) {
            return addStringListened(adInfo, group, name, defaultValue, (Callback2<String>) null);
        }

        /**
         * This is the string counterpart of addIntForKeyListened, using NOT_FOUND in place of
         * Integer.MIN_VALUE.
         */
        public CacheEditor addStringListened(AdInfo adInfo, String group, String name, String defaultValue, Callback2<String> callback) {
            String posId = adInfo.getPosId();
            String settingValue = PluginManager.getInstance().getPluginSettings().getString(name, posId, defaultValue);
            if (SettingsCache.isBelowThreshold(settingValue)) {
                if (callback != null) {
                    callback.onResult(false, settingValue, false, null);
                }
                return this;
            }
            String overrideValue = ConfigSwitch.getInstance().getString(adInfo.getConfigJson(), String.valueOf(settingValue), SettingsCache.NOT_FOUND);
            boolean found = !SettingsCache.NOT_FOUND.equals(overrideValue);
            if (found) {
                ensureEditor();
                this.editor.putString(SettingsCache.buildPrefKey(name, posId, group), overrideValue);
            } else if (!SettingsCache.NOT_FOUND.equals(SettingsCache.readStringListened(name, group, posId, SettingsCache.NOT_FOUND, (Callback2<String>) null))) {
                ensureEditor();
                this.editor.remove(SettingsCache.buildPrefKey(name, posId, group));
            }
            if (callback != null) {
                callback.onResult(true, settingValue, found, overrideValue);
            }
            return this;
        }

        /**
         * apply writes asynchronously; adds made after a commit go into the same editor and need
         * another commit.
         */
        public void commit() {
            SharedPreferences.Editor editor2 = this.editor;
            if (editor2 != null) {
                editor2.apply();
            }
        }
    }
}
