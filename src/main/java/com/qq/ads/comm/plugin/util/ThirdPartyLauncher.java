/*
 * Builds an Intent that opens an ad id in a third-party app, using a per-manufacturer
 * LauncherConfig. loadConfig parses a JSON array from plugin settings, or a Base64 built-in list
 * when that setting is empty, and keeps the first entry whose manufacturer list contains
 * Build.MANUFACTURER. That entry supplies package names, a String.format URL template and a flags
 * bitmask. The public getters load the config lazily and answer null, 0 or false when no entry
 * matches. createLaunchIntent formats the URL, targets each package in turn and returns the first
 * Intent that resolves to an activity.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLauncher {
    /**
     * Tag used only when logging a JSON parse failure in loadConfig.
     */
    private static final String logTag = "p0";
    /**
     * Assigned only inside loadConfig under the class lock, to the matching entry. It stays null
     * when no entry matches, so every later getter call re-runs the whole load.
     */
    private static volatile LauncherConfig config;

    /**
     * A fixed value of 15 that does not come from the config.
     */
    public static long getDelay() {
        return 15L;
    }

    /**
     * isFlagSet runs first and loads the config, and it returns true only when the config is
     * non-null, which the field reads below rely on. condStrategy must share at least one bit with
     * config.flags. Returns null for an empty adId, no bit overlap, or no package whose Intent
     * resolves.
     */
    public static Intent createLaunchIntent(Context context, String adId, long condStrategy) {
        if (!TextUtils.isEmpty(adId) && isFlagSet(condStrategy)) {
            String[] packages = config.packages;
            String urlTemplate = config.urlTemplate;
            if (packages != null) {
                for (String pkg : packages) {
                    // Empty package names are skipped. An empty template skips every package, so
                    // the method returns null.
                    if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(urlTemplate)) continue;
                    // The template's format specifier is filled with adId; for example, template
                    // "x?id=%s" with adId "42" gives "x?id=42".
                    String url = String.format(urlTemplate, adId);
                    Uri data = Uri.parse(url);
                    Intent intent = new Intent(decrypt_string.decrypt(new int[]{49129, 136, 135, 141, 155, 134, 128, 141, 199, 128, 135, 157, 140, 135, 157, 199, 136, 138, 157, 128, 134, 135, 199, 191, 160, 172, 190}), data);
                    intent.setPackage(pkg);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000), required when
                    // starting an activity from a non-activity Context.
                    intent.addFlags(268435456);
                    intent = resolveIntent(context, intent);
                    // A package with no matching activity is passed over, and the next one is
                    // tried; the first that resolves is returned.
                    if (intent == null) continue;
                    Logger2.log(decrypt_string.decrypt(new int[]{57841, 150, 149, 133, 174, 133, 144, 150, 174, 144, 129, 129, 130, 133, 158, 131, 148}), 
                        decrypt_string.decrypt(new int[]{12001, 145, 138, 134, 175, 128, 140, 132, 220, 196, 146, 205, 193, 148, 147, 136, 220, 196, 146}), new Object[]{pkg, url});
                    return intent;
                }
            }
        }
        return null;
    }

    /**
     * Only formats the template; it checks neither flags nor installed packages. Returns null for
     * an empty adId, no matching config, or an empty template.
     */
    public static String buildUrl(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return null;
        }
        if (config == null) {
            loadConfig();
        }
        if (config == null || TextUtils.isEmpty(config.urlTemplate)) {
            return null;
        }
        return String.format(config.urlTemplate, adId);
    }

    /**
     * Non-positive strategies are rejected before any config load. Example: with flags 8,
     * condStrategy 12 (binary 1100) shares bit 8 and gives true, while condStrategy 4 gives false.
     */
    public static boolean isFlagSet(long condStrategy) {
        if (condStrategy <= 0L) {
            return false;
        }
        if (config == null) {
            loadConfig();
        }
        return config != null && (condStrategy & config.flags) > 0L;
    }

    public static long getFlags() {
        if (config == null) {
            loadConfig();
        }
        return config == null ? 0L : config.flags;
    }

    /**
     * Unlike isFlagSet, this needs exact equality: flags 12 with condStrategy 8 gives false.
     */
    private static boolean isFlagExact(long condStrategy) {
        if (condStrategy <= 0L) {
            return false;
        }
        if (config == null) {
            loadConfig();
        }
        return config != null && config.flags == condStrategy;
    }

    public static String[] getPackageNames() {
        if (config == null) {
            loadConfig();
        }
        return config == null ? null : config.packages;
    }

    private static Intent resolveIntent(Context context, Intent intent) {
        // 65536 is PackageManager.MATCH_DEFAULT_ONLY, which limits matches to activities in the
        // DEFAULT category. The same Intent is returned when one matches.
        return context.getPackageManager().resolveActivity(intent, 65536) != null ? intent : null;
    }

    private static void loadConfig() {
        // The null check inside the lock stops a second waiting thread from parsing again after
        // the first has set config.
        synchronized (ThirdPartyLauncher.class) {
            if (config != null) {
                return;
            }
            ConfigStore settings = PluginManager.getInstance().getPluginSettings();
            String items = settings.getOptionalString(decrypt_string.decrypt(new int[]{15691, 56, 38, 45, 56}));
            if (TextUtils.isEmpty(items)) {
                // Fall back to the built-in default list
                byte[] decoded = Base64.decode(decrypt_string.decrypt(new int[]{18257, 6, 98, 34, 56, 51, 2, 24, 103, 28, 2, 38, 56,
                        51, 56, 24, 103, 24, 58, 57, 7, 0, 7, 53, 23, 2, 2, 24, 34, 24, 63, 16, 56, 30, 56,
                        27, 59, 51, 99, 97, 36, 48, 25, 7, 57, 53, 99, 7, 33, 29, 60, 23, 38, 50, 22, 96,
                        57, 50, 60, 37, 61, 53, 18, 27, 104, 29, 25, 34, 56, 51, 2, 24, 103, 28, 56, 38, 56,
                        51, 56, 24, 103, 24, 61, 57, 27, 0, 4, 104, 31, 2, 2, 24, 34, 24, 63, 16, 56, 30,
                        56, 27, 59, 51, 99, 97, 36, 52, 22, 61, 57, 51, 99, 96, 33, 29, 60, 96, 57, 50, 60,
                        37, 61, 53, 18, 27, 104, 29, 25, 34, 56, 51, 2, 24, 103, 31, 18, 38, 56, 51, 56, 24,
                        103, 24, 58, 104, 0, 4, 20, 105, 56, 29, 18, 27, 38, 24, 59, 62, 56, 8, 99, 104, 37,
                        29, 60, 104, 38, 50, 22, 105, 36, 51, 6, 23, 40, 48, 99, 7, 97, 29, 22, 31, 39, 51,
                        2, 100, 62, 11, 9, 61, 97, 8, 9, 16, 36, 51, 6, 23, 40, 48, 99, 7, 97, 24, 63, 97,
                        34, 52, 40, 27, 37, 24, 59, 62, 101, 29, 18, 27, 36, 24, 59, 62, 56, 7, 58, 61, 6,
                        5, 40, 24, 34, 24, 63, 16, 56, 30, 56, 27, 59, 51, 99, 97, 36, 8, 60, 27, 35, 29,
                        60, 23, 38, 50, 25, 31, 97, 51, 98, 27, 61, 24, 63, 97, 34, 52, 40, 27, 37, 24, 59,
                        62, 41, 31, 56, 38, 56, 51, 56, 24, 103, 24, 58, 57, 1, 5, 58, 104, 2, 24, 56, 38,
                        56, 50, 18, 24, 103, 24, 60, 31, 39, 51, 2, 100, 62, 53, 6, 23, 98, 11, 6, 58, 36,
                        8, 9, 19, 38, 51, 6, 23, 40, 48, 99, 7, 97, 24, 63, 97, 34, 52, 40, 27, 37, 24, 59,
                        62, 43, 28, 56, 38, 56, 51, 56, 24, 103, 24, 61, 31, 19, 5, 7, 31, 7, 5, 58, 50, 56,
                        29, 18, 27, 38, 24, 59, 62, 56, 8, 99, 104, 37, 29, 63, 31, 61, 8, 40, 100, 57, 51,
                        60, 3, 40, 51, 99, 61, 58, 29, 60, 23, 38, 50, 18, 100, 43, 8, 6, 96, 43, 53, 6,
                        100, 63, 8, 9, 19, 38, 50, 40, 24, 34, 24, 63, 4, 56, 30, 56, 27, 43, 8, 6, 96, 43,
                        53, 6, 100, 63, 8, 9, 19, 38, 50, 43, 62, 39, 29, 96, 19, 40, 51, 99, 3, 96, 8, 98,
                        3, 20, 11, 9, 3, 57, 48, 6, 38, 39, 27, 9, 28, 56, 55, 2, 41, 102, 24, 60, 97, 56,
                        30, 59, 8, 97, 29, 18, 27, 36, 24, 59, 62, 56, 5, 4, 7, 27, 6, 61, 4, 56, 29, 18,
                        27, 38, 24, 59, 62, 56, 8, 99, 104, 37, 29, 60, 96, 61, 48, 9, 33, 96, 29, 60, 96,
                        43, 53, 22, 104, 40, 11, 2, 27, 104, 29, 25, 34, 56, 51, 2, 24, 103, 28, 5, 24, 101,
                        29, 18, 27, 36, 24, 59, 62, 56, 6, 61, 3, 23, 24, 56, 38, 56, 50, 18, 24, 103, 24,
                        63, 33, 97, 11, 2, 100, 59, 51, 99, 97, 36, 51, 6, 23, 40, 48, 99, 7, 97, 24, 63,
                        97, 34, 52, 40, 27, 37, 24, 59, 62, 40, 31, 5, 8, 34, 24, 60, 101, 56, 30, 56, 27,
                        2, 3, 4, 3, 31, 2, 2, 24, 34, 24, 63, 16, 56, 30, 56, 27, 59, 51, 99, 97, 36, 52,
                        22, 61, 57, 51, 99, 96, 33, 29, 60, 96, 57, 50, 60, 37, 61, 53, 18, 27, 104, 29, 25,
                        34, 56, 51, 2, 24, 103, 31, 5, 20, 40, 29, 18, 27, 36, 24, 59, 62, 56, 5, 61, 7, 18,
                        2, 4, 20, 56, 29, 18, 27, 38, 24, 59, 62, 56, 8, 99, 104, 37, 29, 60, 100, 96, 8,
                        60, 61, 57, 29, 60, 100, 61, 51, 98, 31, 97, 51, 98, 27, 61, 24, 63, 97, 34, 52, 40,
                        27, 37, 24, 59, 62, 41, 28, 21, 24, 97, 29, 18, 27, 36, 24, 59, 62, 56, 4, 58, 7,
                        19, 5, 20, 96, 23, 24, 56, 38, 56, 50, 18, 24, 103, 24, 60, 31, 39, 51, 2, 100, 39,
                        50, 25, 19, 39, 29, 60, 96, 57, 50, 60, 37, 61, 53, 18, 41, 59, 51, 99, 97, 36, 48,
                        22, 7, 100, 53, 22, 23, 38, 29, 60, 96, 57, 50, 60, 37, 61, 53, 18, 27, 104, 29, 25,
                        34, 56, 51, 2, 24, 103, 28, 59, 16, 97, 30, 18, 38, 56, 51, 56, 24, 103, 24, 58,
                        104, 30, 3, 7, 19, 28, 7, 7, 28, 56, 29, 18, 27, 38, 24, 59, 62, 56, 8, 99, 104, 37,
                        29, 60, 104, 38, 50, 22, 105, 36, 51, 6, 23, 40, 48, 99, 7, 97, 29, 22, 31, 39, 51,
                        2, 100, 62, 11, 9, 61, 97, 8, 9, 16, 36, 51, 6, 23, 40, 48, 99, 7, 97, 24, 63, 97,
                        34, 52, 40, 27, 37, 24, 59, 62, 97, 28, 21, 58, 99, 29, 18, 27, 36, 24, 59, 62, 56,
                        28, 43, 8, 38, 24, 56, 38, 56, 50, 18, 24, 103, 24, 60, 31, 39, 51, 2, 100, 41, 48,
                        6, 57, 39, 51, 40, 100, 57, 50, 25, 19, 43, 53, 22, 104, 40, 11, 2, 41, 59, 51, 99,
                        97, 36, 51, 6, 23, 40, 48, 99, 7, 97, 29, 60, 31, 62, 11, 6, 100, 101, 48, 6, 23,
                        36, 11, 40, 27, 104, 9, 0, 108, 108}), 0);
                if (decoded != null) {
                    items = new String(decoded, Charsets.charset);
                }
            }
            try {
                // Each element should be an object with short keys for manufacturers, packages,
                // URL template and flags. Elements that are not objects are skipped.
                JSONArray array = new JSONArray(items);
                int appSize = array.length();
                for (int i = 0; i < appSize; i++) {
                    JSONObject app = array.optJSONObject(i);
                    if (app == null) continue;
                    LauncherConfig candidate = new LauncherConfig();
                    candidate.manufacturers = app.optString(decrypt_string.decrypt(new int[]{41913, 215} ));
                    String packages = app.optString(decrypt_string.decrypt(new int[]{8641, 177} ));
                    // optString gives an empty string for a missing key, so packages is always
                    // split. An empty value yields a one-element array holding an empty string,
                    // which createLaunchIntent skips.
                    if (packages != null) {
                        candidate.packages = packages.split(decrypt_string.decrypt(new int[]{62098, 190} ));
                    }
                    // The second argument is the default template, used when the entry has none.
                    candidate.urlTemplate = app.optString(decrypt_string.decrypt(new int[]{25098, 127} ), decrypt_string.decrypt(new int[]{20249, 116, 120, 107, 114, 124, 109, 35, 54, 54, 125, 124, 109, 120, 112, 117, 106, 38, 112, 125, 36, 60, 106 } ));
                    // A missing flags value becomes 0, so that entry can never satisfy isFlagSet
                    // or isFlagExact.
                    candidate.flags = app.optLong(decrypt_string.decrypt(new int[]{39004, 49} ));
                    // Entries without a manufacturers value are ignored.
                    if (TextUtils.isEmpty(candidate.manufacturers)) continue;
                    String[] manufacturers = candidate.manufacturers.split(decrypt_string.decrypt(new int[]{25270, 154} ));
                    // A value made only of separators splits into an empty array and is skipped.
                    if (manufacturers.length <= 0) continue;
                    // Use the first entry that lists this device's manufacturer
                    for (String manufacturer : manufacturers) {
                        // Matching ignores case; for example, "acme" in the list matches a
                        // manufacturer of "ACME".
                        if (TextUtils.isEmpty(manufacturer) || !manufacturer.equalsIgnoreCase(Build.MANUFACTURER)) continue;
                        // Returning here leaves later entries unparsed. If no entry matches,
                        // config stays null and the parse runs again on the next call.
                        config = candidate;
                        return;
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged. Because config is set just before returning, it
                // stays null after any error.
                Logger2.log(logTag, e.getMessage());
            }
        }
    }

    /**
     * Shorthand for isFlagExact with 8: true only when config.flags is exactly 8.
     */
    public static boolean isFlagExactlyEight() {
        return isFlagExact(8L);
    }
    
    /**
     * One parsed entry of the JSON list; manufacturers keeps the raw, unsplit string.
     */
    private static class LauncherConfig {
        public String manufacturers;
        public String[] packages;
        public String urlTemplate;
        public long flags;
    }
}
