/*
 * Keeps in-memory tallies of ad events grouped by ad format and ad slot, and turns them into
 * nested JSON. recordEvent matches an event name against a fixed list and maps each match to one
 * short counter key. It then bumps that counter through increment, which creates the inner maps on
 * first use. toJson walks the same static map and copies every count into a JSON object, leaving
 * the tallies in place. Counting is skipped when an ad switch config is found and reports itself
 * disabled.
 */
package com.bytedance.sdk.openadsdk.ln.report;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.plugin.AdSwitchConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventCounter {

    // format -> slot id -> event key -> count
    private static Map<String, Map<String, Map<String, Integer>>> counts = new HashMap<>();

    /**
     * Empty or null event names return at once; names that match none of the listed events fall
     * through the chain and count nothing.
     */
    public static void recordEvent(String event, AdModel ad) {
        if (TextUtils.isEmpty(event)) {
            return;
        }

        // A missing config does not block counting; only a config that exists and is disabled
        // stops it.
        AdSwitchConfig adSwitchConfig = AutoService.get(AdSwitchConfig.class);
        if (adSwitchConfig != null && !adSwitchConfig.isEnabled()) {
            return;
        }
        try {
            // The ad type is turned into a string so it can key the outer map of counts.
            String formart = String.valueOf(AdModel.getAdType(ad));
            // The slot id is read from the ad's extras under a fixed key and used as the
            // middle-level map key.
            String slotId = AdUtils2.getExtra(ad,
                    decrypt_string.decrypt(new int[]{13920, 77, 81}));
            // Each branch compares the event with one fixed name and calls the matching countKey
            // method; the first match wins, so at most one counter is bumped per call.
            if (event.equals(decrypt_string.decrypt(new int[]{610, 14, 13, 3, 6, 61, 20, 11, 6, 7, 13, 61, 17, 22, 3,
                    16, 22}))) {
                countKey0(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{49296, 252, 255, 241, 244, 207, 230, 249, 244,
                    245, 255, 207, 243, 241, 254, 243, 245, 252}))) {
                countKey1(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{43970, 174, 173, 163, 166, 157, 180, 171, 166,
                    167, 173, 157, 177, 183, 161, 161, 167, 177, 177}))) {
                countKey2(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{13487, 195, 192, 206, 203, 240, 217, 198, 203,
                    202, 192, 240, 202, 221, 221, 192, 221}))) {
                countKey3(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{6792, 248, 228, 233, 241, 215, 251, 252, 233,
                    250, 252}))) {
                countKey4(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{29850, 252, 255, 255, 254, 197, 234, 246, 251,
                    227}))) {
                countKey5(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{3576, 158, 157, 157, 156, 167, 154, 138, 157,
                    153, 147}))) {
                countKey6(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{12171, 237, 238, 238, 239, 212, 251, 234, 254,
                    248, 238}))) {
                countKey7(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{20570, 60, 63, 63, 62, 5, 53, 44, 63, 40}))) {
                countKey8(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{43433, 217, 197, 200, 208, 246, 204, 219, 219,
                    198, 219}))) {
                countKey9(formart, slotId);
            } else if (event.equals(decrypt_string.decrypt(new int[]{15929, 74, 81, 86, 78}))) {
                countKey10(formart, slotId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * The countKey methods differ only in the counter key they pass to increment for the same
     * format and slot.
     */
    private static void countKey10(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{50802, 1, 26, 29, 5, 45, 17}));
    }

    private static void countKey4(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{39094, 198, 197, 233, 213}));
    }

    private static void countKey5(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{2143, 57, 47, 51, 0, 60}));
    }

    private static void countKey8(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{45042, 148, 157, 173, 145}));
    }

    private static void countKey7(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{46193, 23, 1, 4, 46, 18}));
    }

    private static void countKey6(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{61947, 157, 153, 164, 152}));
    }

    private static void countKey9(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{1612, 60, 41, 19, 47}));
    }

    private static void countKey0(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{44809, 101, 127, 122, 86, 106}));
    }

    private static void countKey2(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{55929, 21, 15, 10, 12, 38, 26}));
    }

    private static void countKey3(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{39646, 178, 168, 187, 129, 189}));
    }

    private static void countKey1(String format, String adslotId) {
        increment(format, adslotId, decrypt_string.decrypt(new int[]{54061, 65, 91, 78, 114, 78}));
    }

    /**
     * Adds one to the counter for a format, slot and key, creating any missing levels first. For
     * example, on an empty table, increment(F, S, K) leaves {F: {S: {K: 1}}}. A second identical
     * call makes K equal 2. increment(F, S2, K) then adds S2 beside S with its own K of 1.
     */
    private static void increment(String format, String adslotId, String event) {
        Map<String, Map<String, Integer>> map = counts.get(format);
        if (map == null) {
            map = new HashMap<>();
            counts.put(format, map);
        }

        Map<String, Integer> adslotEvents = map.get(adslotId);
        if (adslotEvents == null) {
            adslotEvents = new HashMap<>();
            map.put(adslotId, adslotEvents);
        }
        // A missing counter starts at 1; an existing one is replaced by its value plus one,
        // because the boxed Integer must be put back.
        Integer count = adslotEvents.get(event);
        if (count == null) {
            adslotEvents.put(event, 1);
        } else {
            adslotEvents.put(event, ++count);
        }
    }


    /**
     * Builds {format: {slot: {key: count}}} from the current tallies; with nothing recorded, it
     * returns an empty object.
     */
    public static JSONObject toJson() {
        JSONObject result = new JSONObject();
        if (counts.isEmpty()) {
            return result;
        }
        try {
            for (Map.Entry<String, Map<String, Map<String, Integer>>> entrySet1 : counts.entrySet()) {
                String format = entrySet1.getKey();
                Map<String, Map<String, Integer>> map = entrySet1.getValue();
                JSONObject countFormat = new JSONObject();

                // Null inner maps are tolerated and yield an empty JSON object for that format or
                // slot.
                if (map != null) {
                    for (Map.Entry<String, Map<String, Integer>> entrySet2 : map.entrySet()) {
                        String adslotId = entrySet2.getKey();
                        Map<String, Integer> adslotEvent = entrySet2.getValue();
                        JSONObject countAdslotId = new JSONObject();
                        if (adslotEvent != null) {
                            for (Map.Entry<String, Integer> entrySet3 : adslotEvent.entrySet()) {
                                countAdslotId.put(entrySet3.getKey(), entrySet3.getValue());
                            }
                        }
                        countFormat.put(adslotId, countAdslotId);
                    }
                }
                // A format is added only after all its slots are copied, so a failure midway drops
                // that format while formats finished earlier stay in the result.
                result.put(format, countFormat);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
