/*
 * Abstract per-ad-type strategy around one AdInfo, asked for validity, countdown, expiry,
 * priority, preload and reporting answers that subclasses mostly read from per-slot settings.
 * getAdId returns the session id. isCacheEnabled reads the plugin's primary-orientation flag,
 * which is the same for every item.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;

import org.json.JSONObject;

public abstract class AdStrategy {

    protected AdInfo item;
    
    public AdStrategy(AdInfo item) {
        this.item = item;
    }

    public abstract void prepare(Context context);

    public abstract boolean isValid();

    public abstract int getPosition();

    public abstract int getClickStatus();

    public abstract String getTypeName();

    public abstract int getCountdown();

    public abstract long getExpireTime();

    public String getAdId() {
        return item.getSessionId();
    }

    public abstract int getPriority();

    public boolean isCacheEnabled() {
        return PluginManager.getInstance().getPluginDirectory().hasPrimaryOrientation();
    }

    public abstract boolean isDirectCacheable();

    public abstract boolean isPreloadable();

    /**
     * Parses the ad slot as JSON, and the flag defaults to true, so a missing key yields false. An
     * unparsable slot is logged and yields true.
     */
    public boolean isNotBlacklisted() {
        boolean ret = true;
        try {
            JSONObject json = new JSONObject(item.getAdSlot());
            return !json.optBoolean(decrypt_string.decrypt(new int[]
                    {43813, 68, 80, 81, 74, 117, 73, 68, 92, 104, 80, 81, 64, 65}), true);
        } catch (Exception e) {
            Logger2.log(decrypt_string.decrypt(new int[]{46589, 186, 152, 137, 221, 139, 148, 153, 152, 146, 221, 146,
                    141, 137, 148, 146, 147, 142, 221, 152, 143, 143, 146, 143, 199, 221}) + e.getMessage());
        }
        return ret;
    }

    public abstract boolean isPreloaded();

    public abstract boolean isSkippable();

    public abstract boolean isReportable();

    public abstract boolean isRenderable();

    public abstract void reportExposure();

    public abstract void reportClick();

    public abstract boolean isVideoAd();
}
