/*
 * Decides ad display strategies from plugin settings: rate caps, per-style eligibility and report
 * URL suffixes. Style eligibility combines a configured style code, a per-slot size threshold and
 * time-of-day frequency windows. Several values are cached in static fields on first use and never
 * refreshed here: the rate cap, the parsed time windows, the range lists per key and the code
 * labels. A random bucket from 0 to 99, chosen at class load, decides whether a time window's
 * level admits this process.
 */
package com.qq.e.comm.plugin.util.strategy;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.settings.SettingsCache;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.Range;
import com.qq.ads.comm.plugin.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class StrategyUtil {
    /**
     * Null until the first limitRate call with a nonzero assertPerson. Once set, later changes to
     * the setting aren't seen.
     */
    public static Double rateCache = null;
    /**
     * Fixed for each class load, in the range 0 to 99. isInTimeWindow admits only when a level
     * exceeds it, so a level of 30 admits buckets 0 to 29, about 30 percent of processes.
     */
    private static int randomBucket = (new Random(System.currentTimeMillis())).nextInt(100);
    private static final Map<String, List<Range>> listCache = new ConcurrentHashMap();
    private static volatile String[] timeRanges = null;
    private static Integer cachedCode;
    private static Map<Integer, String> codeLabels;

    public StrategyUtil() {
    }

    /**
     * With assertPerson 0 the rate passes through unchanged. Otherwise the cap is the setting
     * (default 20) divided by assertPerson: rate 10 with assertPerson 4 gives min(10, 20/4) = 5.
     */
    public static double limitRate(double rate, int assertPerson) {
        if (assertPerson == 0) {
            return rate;
        } else {
            if (rateCache == null) {
                double c = (double) PluginManager.getInstance().getPluginSettings().getInt(decrypt_string.decrypt(new int[]{3022, 189, 186, 170, 170}), 20);
                rateCache = c * 1.0D;
            }

            return Math.min(rate, rateCache / (double) assertPerson);
        }
    }

    /**
     * Per-slot size threshold read from request settings, 0 when unset, so by default every size
     * passes the style checks below.
     */
    private static int getSlotLimit(AdInfo adInfo) {
        String slotId = adInfo.getAdSlot();
        JsonWrapper config = adInfo.getConfig();
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{29224, 91, 68, 76, 76}), slotId, 0, config);
    }

    /**
     * A stored value below 10000 is the code itself. A larger value is used as a key into
     * ConfigSwitch, whose int (default 0) is returned instead. The result is also left in
     * cachedCode, which each call overwrites.
     */
    public static int getConfigInt(String key) {
        cachedCode = PluginManager.getInstance().getPluginSettings().getInt(key, 0);
        if (cachedCode < 10000) {
            return cachedCode;
        }
        cachedCode = ConfigSwitch.getInstance().getInt(String.valueOf(cachedCode),0);
        return cachedCode;
    }

    public static String buildKey(AdInfo adInfo, String base) {
        return base + decrypt_string.decrypt(new int[]{27762, 45}) + adInfo.getLoader().keySuffix;
    }

    /**
     * The key with the loader's suffix is tried first. Only when that yields an empty value does
     * it fall back to the base key with def.
     */
    public static String getConfigString(AdInfo adInfo, String base, String def) {
        String key = buildKey(adInfo, base);
        String value = PluginManager.getInstance().getPluginSettings().getStringWithKey(key, adInfo.getAdSlot(), decrypt_string.decrypt(new int[]{28351}));
        return !TextUtils.isEmpty(value) ? value : PluginManager.getInstance().getPluginSettings().getStringWithKey(base, adInfo.getAdSlot(), def);
    }

    /**
     * The result starts with a separator and the ad type value. It then adds the mid when
     * non-empty, and a labelled suffix when the configured code maps to a label.
     */
    public static String buildReportUrl(String mid, AdType adType) {
        String delimiter = decrypt_string.decrypt(new int[]{15845, 186});
        StringBuilder sb = (new StringBuilder(delimiter)).append(adType.getValue());
        if (!TextUtils.isEmpty(mid)) {
            sb.append(delimiter).append(mid);
        }

        String label = getCodeLabel(decrypt_string.decrypt(new int[]{19376, 198, 211, 194, 222}));
        if (!TextUtils.isEmpty(label)) {
            sb.append(decrypt_string.decrypt(new int[]{62222, 81, 75, 86, 94, 81})).append(label);
        }

        return sb.toString();
    }

    /**
     * Synchronized and rechecked so concurrent first callers parse only once. An empty setting
     * stores an empty array so later calls don't reload, while a split failure leaves the field
     * null and the next call tries again.
     */
    private static void loadTimeRanges() {
        synchronized (StrategyUtil.class) {
            if (timeRanges == null) {
                ConfigStore store = PluginManager.getInstance().getPluginSettings();
                String value = store.getOptionalString(decrypt_string.decrypt(new int[]{25070, 143, 138, 138, 156, 155, 158, 138}));
                if (TextUtils.isEmpty(value)) {
                    timeRanges = new String[0];
                } else {
                    try {
                        timeRanges = value.split(decrypt_string.decrypt(new int[]{11213, 225}));
                    } catch (Exception ignored) {
                    }
                }
            }

        }
    }

    public static boolean isZero(double a) {
        return a == 0.0D;
    }

    public static String getErrorMessage(String configKey) {
        return getCodeLabel(configKey);
    }

    /**
     * The label table is filled on the first call. The lookup returns null for any code without an
     * entry, including the default 0.
     */
    public static String getCodeLabel(String configKey) {
        if (codeLabels == null) {
            codeLabels = new HashMap();
            codeLabels.put(1, decrypt_string.decrypt(new int[]{3684, 38, 37, 55, 33}));
            codeLabels.put(2, decrypt_string.decrypt(new int[]{38266, 59, 59}));
            codeLabels.put(3, decrypt_string.decrypt(new int[]{44277, 180, 183}));
            codeLabels.put(4, decrypt_string.decrypt(new int[]{23200, 225, 227}));
            codeLabels.put(5, decrypt_string.decrypt(new int[]{1688, 217, 220}));
            codeLabels.put(6, decrypt_string.decrypt(new int[]{11873, 32, 36}));
            codeLabels.put(100, decrypt_string.decrypt(new int[]{8840, 201, 208}));
            codeLabels.put(101, decrypt_string.decrypt(new int[]{18956, 77, 85}));
            codeLabels.put(102, decrypt_string.decrypt(new int[]{30462, 191, 164}));
        }

        int code = getConfigInt(configKey);
        return codeLabels.get(code);
    }

    /**
     * Each entry holds an hour range, a marker, and either one level or start and end levels. The
     * first entry whose hour range contains the current hour decides the result. A parse failure
     * ends the whole scan through the catch, which returns false.
     */
    public static boolean isInTimeWindow() {
        String separator = decrypt_string.decrypt(new int[]{5402, 55});
        if (timeRanges == null) {
            loadTimeRanges();
        }

        if (timeRanges != null && timeRanges.length > 0) {
            try {
                String[] ranges = timeRanges;
                Date d = new Date();
                int currentHour = d.getHours();
                int currentMinute = d.getMinutes();
                int length = ranges.length;

                for (int i = 0; i < length; ++i) {
                    String timeRange = ranges[i];
                    int set = timeRange.indexOf(separator);
                    int p2 = timeRange.indexOf(decrypt_string.decrypt(new int[]{45605, 31}));
                    if (set > 0 && p2 > 0) {
                        int rangeFrom = Integer.parseInt(timeRange.substring(0, set));
                        int rangeTo = Integer.parseInt(timeRange.substring(set + 1, p2));
                        if (currentHour >= rangeFrom && currentHour <= rangeTo) {
                            String ratio = timeRange.substring(p2 + 1);
                            int rs = ratio.indexOf(separator);
                            int level;
                            // Example with hours 8 to 9 and levels 10 to 70, at 9:30:
                            // 60*((9-8)*60+30)/((9-8+1)*60)+10 = 60*90/120+10 = 55. The division
                            // is integer division.
                            if (rs > 0) {
                                int start = Integer.parseInt(ratio.substring(0, rs));
                                int end = Integer.parseInt(ratio.substring(rs + 1));
                                // linear interpolation from start to end across the hour range
                                level = (end - start) * ((currentHour - rangeFrom) * 60 + currentMinute) / ((rangeTo - rangeFrom + 1) * 60) + start;
                            } else {
                                level = Integer.parseInt(ratio);
                            }

                            // Hours outside every range fall through to false.
                            return level > randomBucket;
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.log(e.getMessage());
            }
        }

        return false;
    }

    public static boolean isFraction(double a) {
        return a > 0.0D && a < 1.0D;
    }

    /**
     * Ranges are parsed once per key and cached for the process. An empty list means no
     * restriction, so the result is true.
     */
    public static boolean checkFrequency(AdInfo adInfo) {
        String base = decrypt_string.decrypt(new int[]{64408, 238, 249, 236, 241, 245, 253});
        String key = buildKey(adInfo, base);
        List ranges = (List) listCache.get(key);
        if (ranges == null) {
            String defaultValue = decrypt_string.decrypt(new int[]{4829, 237, 231, 237, 237, 240, 239, 238, 231, 232, 228});
            String value = getConfigString(adInfo, base, defaultValue);
            ranges = TimeUtil.parseTimeRanges(value);
            listCache.put(key, ranges);
        }

        return ranges.size() <= 0 || TimeUtil.isNowInRanges((List) ranges);
    }

    /**
     * Requires style code 4 or 5 and an ad size at least the slot limit before the frequency
     * window is checked.
     */
    public static boolean isStyleAEligible(AdInfo adInfo) {
        int style = getConfigInt(decrypt_string.decrypt(new int[]{43202, 180, 161, 176, 178}));
        if (style != 4 && style != 5 || adInfo.getSize() < getSlotLimit(adInfo)) {
            return false;
        } else {
            return checkFrequency(adInfo);
        }
    }

    /**
     * Requires style code 3, 5 or 6 and a size at or above the slot limit. Only then does the
     * frequency window decide.
     */
    public static boolean isStyleBEligible(AdInfo adInfo) {
        int style = getConfigInt(decrypt_string.decrypt(new int[]{19818, 28, 9, 24, 26}));
        if ((style == 3 || style == 5 || style == 6) && adInfo.getSize() >= getSlotLimit(adInfo)) {
            return checkFrequency(adInfo);
        } else {
            return false;
        }
    }

    /**
     * Only style code 6 with a size at or above the slot limit reaches the frequency check.
     */
    public static boolean isStyleCEligible(AdInfo adInfo) {
        int style = getConfigInt(decrypt_string.decrypt(new int[]{44701, 235, 254, 239, 237}));
        if (style == 6 && adInfo.getSize() >= getSlotLimit(adInfo)) {
            return checkFrequency(adInfo);
        } else {
            return false;
        }
    }
}
