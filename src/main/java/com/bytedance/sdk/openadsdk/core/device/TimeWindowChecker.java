/*
 * Decides from the app config whether the current wall-clock time falls inside a configured
 * window, and whether a config flag turns the feature on; a missing config makes both methods
 * return false.
 */
package com.bytedance.sdk.openadsdk.core.device;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class TimeWindowChecker {

    public static boolean isInWindow() {
        long currentTimeMillis = System.currentTimeMillis();
        JSONObject impAppConfig = AppContext.getInstance().getAppConfig();
        String tag = decrypt_string.decrypt(new int[]{62872, 236, 232, 199, 252, 234});

        if (impAppConfig == null) {
            Logger2.log(tag, decrypt_string.decrypt(new int[]{48757, 27, 26, 1, 85, 17, 12, 25, 28, 1, 16, 85, 19, 20, 25, 6, 16}));
            return false;
        }

        // Defaults apply when the config lacks a key; both bounds are epoch milliseconds.
        long startTime = impAppConfig.optLong(decrypt_string.decrypt(new int[]{28684, 127, 120, 109, 126, 120}), 1707480000000L);
        long endTime = impAppConfig.optLong(decrypt_string.decrypt(new int[]{44315, 126, 117, 127}), 1707498000000L);

        Logger2.log(tag, decrypt_string.decrypt(new int[]{38205, 94, 72, 79, 7}) + currentTimeMillis
                + decrypt_string.decrypt(new int[]{15823, 239, 188, 245}) + startTime
                + decrypt_string.decrypt(new int[]{13423, 79, 10, 85}) + endTime);

        // Inclusive at both ends, so a time equal to startTime or endTime counts as inside.
        return currentTimeMillis >= startTime && currentTimeMillis <= endTime;
    }

    public static boolean isFeatureEnabled() {
        JSONObject impAppConfig = AppContext.getInstance().getAppConfig();
        if (impAppConfig == null) {
            return false;
        }

        // Needs both the window and a flag equal to exactly 1; a missing flag defaults to 0 and so
        // disables.
        return isInWindow() &&
                impAppConfig.optInt(decrypt_string.decrypt(new int[]{37551, 201, 192, 221, 204, 202, 240, 203, 221, 192, 223}), 0) == 1;
    }

}
