/*
 * Combines a per-instance level, read in the constructor and written back by writeTo, with
 * class-wide settings that load fills from a nested JSON object: a switch state, a frequency, a
 * maximum count and two lists of inclusive integer ranges. isInRange tests a value against one of
 * the two lists, and getLevel fetches the level for an AdModel through getConfig. Until load has
 * found the nested object, the static state is zero with empty range lists, so isSwitchOn is false
 * and isInRange returns false for every value.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only level belongs to an instance. The switch, frequency, limit and both range lists are static,
 * and each load call overwrites them for every caller.
 */
public class IntervalConfig {
    /**
     * level is 0 when the key is missing or not numeric.
     */
    private int level;
    private static int switchState;
    /**
     * Before load runs, frequency and maxShows are 0, not the defaults 2 and 5 that load applies
     * only when their keys are missing.
     */
    private static int frequency;
    private static int maxShows;

    /**
     * json must not be null, because optJSONObject is called on it directly; if the nested object
     * is absent, nothing is changed and values from an earlier load remain.
     */
    public static void load(JSONObject json) {
        JSONObject intervalConfigJson = json.optJSONObject(decrypt_string.decrypt(new int[]{
                33798,
                103,
                118,
                118,
                89,
                101,
                105,
                107,
                107,
                105,
                104,
                89,
                101,
                105,
                104,
                96,
                111,
                97
        }));
        if (intervalConfigJson != null) {
            // srt holds the switch-state key; a missing value gives 0, so isSwitchOn returns
            // false.
            String srt = decrypt_string.decrypt(new int[]{
                    2908,
                    53,
                    50,
                    47,
                    57,
                    46,
                    40,
                    3,
                    61,
                    56,
                    3,
                    63,
                    51,
                    50,
                    40,
                    46,
                    51,
                    48
            });
            // The empty catch swallows any failure, so fields assigned before the failure keep
            // their new values and later ones keep their old ones.
            try {
                switchState = intervalConfigJson.optInt(srt);
                frequency = intervalConfigJson.optInt(decrypt_string.decrypt(new int[]{
                        15109,
                        108,
                        107,
                        118,
                        96,
                        119,
                        113,
                        90,
                        100,
                        97,
                        90,
                        119,
                        96,
                        116,
                        90,
                        107,
                        112,
                        104
                }), 2);
                maxShows = intervalConfigJson.optInt(decrypt_string.decrypt(new int[]{
                        46053,
                        140,
                        139,
                        150,
                        128,
                        151,
                        145,
                        186,
                        132,
                        129,
                        186,
                        145,
                        138,
                        132,
                        150,
                        145,
                        186,
                        136,
                        132,
                        157,
                        186,
                        145,
                        140,
                        136,
                        128
                }), 5);

                JSONArray allowedRangeArray = intervalConfigJson.optJSONArray(decrypt_string.decrypt(new int[]{
                        1756,
                        181,
                        178,
                        175,
                        185,
                        174,
                        168,
                        131,
                        189,
                        184,
                        131,
                        172,
                        168,
                        131,
                        175,
                        180,
                        179,
                        171,
                        131,
                        168,
                        181,
                        177,
                        185
                }));
                // A present, non-empty array replaces the list, and entries that are not
                // two-element arrays are skipped. Example: [[5,10],[3],[20,25]] yields ranges 5-10
                // and 20-25. An array whose entries are all malformed leaves the list empty
                // instead of restoring the default.
                if (allowedRangeArray != null && allowedRangeArray.length() > 0) {
                    allowedRanges.clear();
                    for (int i = 0; i < allowedRangeArray.length(); i++) {
                        JSONArray rangeItem = allowedRangeArray.optJSONArray(i);
                        if (rangeItem != null && rangeItem.length() == 2) {
                            // Non-numeric bounds become 0 through optInt, and the two bounds are
                            // stored in the order given.
                            int[] range = new int[]{
                                    rangeItem.optInt(0),
                                    rangeItem.optInt(1)
                            };
                            allowedRanges.add(range);
                        }
                    }
                } else {
                    // The list is cleared first, so only the default range remains.
                    allowedRanges.clear();
                    allowedRanges.add(new int[]{0, 15});
                }

                JSONArray blockedRangeArray = intervalConfigJson.optJSONArray(decrypt_string.decrypt(new int[]{
                        47070,
                        183,
                        176,
                        173,
                        187,
                        172,
                        170,
                        129,
                        191,
                        186,
                        129,
                        168,
                        186,
                        129,
                        173,
                        182,
                        177,
                        169,
                        129,
                        170,
                        183,
                        179,
                        187
                }));
                // Same replacement rule as the allowed list: each valid pair is added, malformed
                // entries are skipped, and the list is cleared first.
                if (blockedRangeArray != null && blockedRangeArray.length() > 0) {
                    blockedRanges.clear();
                    for (int i = 0; i < blockedRangeArray.length(); i++) {
                        JSONArray rangeItem = blockedRangeArray.optJSONArray(i);
                        if (rangeItem != null && rangeItem.length() == 2) {
                            int[] range = new int[]{
                                    rangeItem.optInt(0),
                                    rangeItem.optInt(1)
                            };
                            blockedRanges.add(range);
                        }
                    }
                } else {
                    // Likewise, only the default ranges remain.
                    blockedRanges.clear();
                    // The defaults are two inclusive ranges, 0-3 and 30-40.
                    blockedRanges.add(new int[]{0, 3});
                    blockedRanges.add(new int[]{30, 40});
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only exactly 1 counts as on; 0, 2 or -1 all read as off.
     */
    public static boolean isSwitchOn() {
        return switchState == 1;
    }

    public static int getFrequency() {
        return frequency;
    }

    public static int getMaxShows() {
        return maxShows;
    }

    /**
     * These final lists are shared by all callers and never replaced; load clears and refills them
     * in place.
     */
    private final static ArrayList<int[]> allowedRanges = new ArrayList<>();
    private final static ArrayList<int[]> blockedRanges = new ArrayList<>();

    /**
     * Both bounds are inclusive. A true flag scans blockedRanges and a false flag scans
     * allowedRanges. With the defaults, isInRange(true, 35) finds 30-40 and returns true, and
     * isInRange(false, 16) misses 0-15 and returns false.
     */
    public static boolean isInRange(boolean isAllowedRange, int value) {
        if (isAllowedRange) {
            for (int[] a : blockedRanges) {
                if (value >= a[0] && value <= a[1]) {
                    return true;
                }
            }
        } else {
            for (int[] a : allowedRanges) {
                if (value >= a[0] && value <= a[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * json must not be null; only level is read here, and the static settings are left to load.
     */
    public IntervalConfig(JSONObject json) {
        this.level = json.optInt(decrypt_string.decrypt(new int[]{
                32164,
                205,
                215,
                251,
                205,
                202,
                215,
                193,
                214,
                208,
                251,
                197,
                192
        }), 0);
    }

    /**
     * A JSONException from put is swallowed without logging, leaving json without the level.
     */
    public void writeTo(JSONObject json) {
        try {
            json.put(decrypt_string.decrypt(new int[]{
                    47245,
                    228,
                    254,
                    210,
                    228,
                    227,
                    254,
                    232,
                    255,
                    249,
                    210,
                    236,
                    233
            }), this.level);
        } catch (JSONException e) {
        }
    }

    private static IntervalConfig getConfig(AdModel adModel) {
        if (adModel == null) return null;
        return adModel.getIntervalConfig();
    }

    /**
     * Returns 0 both when the model or its config is missing and when level was absent, so callers
     * cannot tell these cases apart.
     */
    public static int getLevel(AdModel adModel) {
        IntervalConfig config = getConfig(adModel);

        if (config == null) return 0;
        return config.level;
    }

}
