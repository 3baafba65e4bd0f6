/*
 * Interstitial strategy whose answers mostly read integer settings for the item's slot and config
 * through SettingsCache, with 1 meaning enabled. A padding value is resolved once at construction
 * and attached to the exposure and click reports. Those reports are sent only for the full-screen
 * interstitial loader. Priority is fixed at 4, and expiry comes from plugin settings instead.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.JsonWrapper;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.ad.model.InterstitialAd;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.PaddingResolver;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.settings.SettingsCache;

class InterstitialStrategy extends AdStrategy {

    /**
     * Resolved once in the constructor and reused by both report methods.
     */
    private final PaddingResolver.Padding config;
    
    public InterstitialStrategy(AdInfo item) {
        super(item);
        config = PaddingResolver.resolve(PaddingResolver.Kind.INTERSTITIAL, item);
    }

    @Override
    public void prepare(Context context) {
        // do nothing
    }

    @Override
    public boolean isValid() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        int intValue = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{14869, 97, 112, 74, 124, 115, 102, 103, 123, 102, 112, 118, 98, 99, 115}), adslot, 0, config);
        return intValue == 1;
    }

    @Override
    public int getPosition() {
        return item instanceof InterstitialAd ? ((InterstitialAd) item).getStyleId() : 0;
    }

    @Override
    public int getClickStatus() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{31916, 197, 194, 223, 216, 220, 192}), adslot, 0, config);
    }

    @Override
    public String getTypeName() {
        return decrypt_string.decrypt(new int[]{13597, 84, 115, 105, 120, 111, 110, 105, 116, 105, 116, 124, 113});
    }

    /**
     * Precedence is the slot setting unless it is -1, then a non-negative close delay from the ad
     * data, then 5. For example, a missing setting with close delay 3 gives 3, and with close
     * delay -1 gives 5. A stored -1 looks the same as no setting.
     */
    @Override
    public int getCountdown() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        int intValue = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{64277, 115, 102, 124, 120, 124, 113, 97}), adslot, -1, config);
        if (intValue != -1) {
            return intValue;
        }
        if (null != item.getAdData()) {
            int closeDelay = item.getAdData().getCloseDelay();
            if (closeDelay >= 0) {
                return closeDelay;
            }
        }
        return 5;
    }

    /**
     * Read from plugin settings by slot alone, without the item config, with default 5000.
     */
    @Override
    public long getExpireTime() {
        ConfigStore ps = PluginManager.getInstance().getPluginSettings();
        String adslot = item.getAdSlot();
        return ps.getIntWithKey(decrypt_string.decrypt(new int[]{41444, 141, 130, 151, 146, 137, 148, 144}), adslot, 5000);
    }

    @Override
    public int getPriority() {
        return 4;
    }

    /**
     * Direct caching is allowed only in test mode.
     */
    @Override
    public boolean isDirectCacheable() {
        return item.isTestMode();
    }

    @Override
    public boolean isPreloadable() {
        // Preloading is considered only when the buffered duration is exactly zero; then any
        // non-zero setting, not just 1, allows it.
        if (PlayTimeCalc.getBufferedDuration() == 0) {
            String adslot = item.getAdSlot();
            JsonWrapper config = item.getConfig();
            return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{27368, 142, 155, 129, 139, 129, 140, 155}), adslot, 0, config) != 0;
        }
        return false;
    }

    @Override
    public boolean isPreloaded() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        int intValue = SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{38160, 100, 117, 79, 121, 118, 99, 98, 126, 99, 116, 114, 98}), adslot, 0, config);
        return intValue == 1;
    }

    @Override
    public boolean isSkippable() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{46635, 95, 78, 116, 66, 77, 88, 69, 89, 69, 88, 78, 72}), adslot, 0, config) == 1;
    }

    @Override
    public boolean isReportable() {
        String adslot = item.getAdSlot();
        JsonWrapper config = item.getConfig();
        return SettingsCache.readIntForRequest(decrypt_string.decrypt(new int[]{3657, 61, 44, 22, 32, 47, 58, 59, 39, 58, 45, 40, 44, 42, 40, 59}), adslot, 0, config) == 1;
    }

    /**
     * Always renderable, unlike the reward-video strategy.
     */
    @Override
    public boolean isRenderable() {
        return true;
    }

    @Override
    public boolean isVideoAd() {
        // Whether this counts as a video ad follows only from the item's own video-ad flag.
        return item.isVideoAd();
    }
    
    @Override
    public void reportExposure() {
        // Other interstitial loaders send no exposure report.
        if (AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.equals(item.getLoader())) {
            StatReporter.report(9120025,
                    ReportParams.fromAdInfo(item),
                    Integer.valueOf(config.value));
        }
    }
    
    @Override
    public void reportClick() {
        // Same loader check as reportExposure, with a different event id.
        if (AdType.UNIFIED_INTERSTITIAL_FULLSCREEN.equals(item.getLoader())) {
            StatReporter.report(9120024, 
                    ReportParams.fromAdInfo(item),
                    Integer.valueOf(config.value));
        }
    }
}
