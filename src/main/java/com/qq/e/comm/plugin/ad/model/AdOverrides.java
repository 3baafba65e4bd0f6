/*
 * Applies an icon URL and a page index from a params object onto an AdInfo, creating a default
 * AdInfo when none is given.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;

import org.json.JSONObject;

public class AdOverrides {

    /** Returns base, or a new default AdInfo when base is null, with non-empty values from params applied. Never null. */
    public static AdInfo applyOverrides(AdInfo base, JSONObject params) {
        // A new AdInfo takes the plugin app id, AdType.DEFAULT and LoadPolicy.DEFAULT, with every
        // other argument null.
        AdInfo ad = base != null ? base : new AdInfo(
                PluginManager.getInstance().getPluginInfo().getAppId(),
                null, null, null, AdType.DEFAULT, null, LoadPolicy.DEFAULT);
        // Without params the base comes back untouched. Otherwise it is changed in place rather
        // than copied.
        if (params == null) {
            return ad;
        }

        // Unlike AdFactory.createAd, an absent or empty key leaves the current value alone, so
        // params may override only some fields.
        String icon = params.optString(decrypt_string.decrypt(new int[]{60587, 202, 207, 226, 207}));
        if (!TextUtils.isEmpty(icon)) {
            ad.iconUrl = icon;
        }

        String slot = params.optString(decrypt_string.decrypt(new int[]{23963, 235, 233, 244, 255, 238, 248, 239, 210, 255}));
        if (!TextUtils.isEmpty(slot)) {
            ad.pageIndex = slot;
        }

        return ad;
    }
}
