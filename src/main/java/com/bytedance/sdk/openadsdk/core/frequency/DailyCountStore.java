package com.bytedance.sdk.openadsdk.core.frequency;

import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's count of shows per ad sub type, kept in the SDK's stats preferences, against the daily
 * show limit of the settings. A new day starts from zero.
 */
public class DailyCountStore {

    static String key(String subType) {
        return "daily_count_" + subType + "_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static int getCount(String subType) {
        return AdTimeStats.getInstance().getInt(key(subType), 0);
    }

    /** The count has reached the limit: no more shows today. */
    public static boolean isLimitReached(String subType) {
        return getCount(subType) >= AppContext.getSettings().getDailyShowLimit();
    }

    /** Same limit as isLimitReached, read where a show is about to be refused. */
    public static boolean isOverLimit(String subType) {
        return isLimitReached(subType);
    }
}
