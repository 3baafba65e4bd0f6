/*
 * Prepares the per-ad settings for one AdInfo. It applies the policies first, then builds one
 * SettingsCache.CacheEditor and queues a chain of int entries on it. Some entries are grouped by
 * the loader's name and others under fixed groups, with one extra entry only for the four
 * full-screen and reward ad types, and the string entries come from addCommonEntries. All queued
 * changes are committed together, and only then is the ad reported, a config refresh requested and
 * PluginConfig.enabled set from a request-scoped read whose callback may also update
 * PluginConfig.counter.
 */
package com.qq.e.comm.plugin.settings;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Constants;
import com.qq.e.comm.plugin.runtime.state.ConfigRefresher;
import com.qq.e.comm.plugin.dynamic.PluginConfig;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.ads.comm.plugin.util.Policies;

import java.util.Map;

public class CacheInitializer {
    /**
     * Queues four string entries with their defaults; the first two are also queued under their
     * suffixed names. Then it queues one entry for each TTL map entry whose value is 1 or 2. Every
     * entry goes through CacheEditor.addString, so it only becomes a prefs put or remove when its
     * setting reaches the override threshold. The same editor is returned so the caller can chain
     * into commit.
     */
    private static SettingsCache.CacheEditor addCommonEntries(SettingsCache.CacheEditor cacheEditor, AdInfo adInfo, String group) {
        addEntry(cacheEditor, adInfo, group, decrypt_string.decrypt(new int[]{25534, 219, 223, 206, 223, 205, 221}), decrypt_string.decrypt(new int[]{31474}), true);
        addEntry(cacheEditor, adInfo, group, decrypt_string.decrypt(new int[]{17209, 92, 88, 73, 88, 77, 90}), decrypt_string.decrypt(new int[]{14919}), true);
        addEntry(cacheEditor, adInfo, group, decrypt_string.decrypt(new int[]{19539, 54, 50, 35, 48, 53, 52}), decrypt_string.decrypt(new int[]{10448}), false);
        String decrypt = decrypt_string.decrypt(new int[]{14421, 48, 52, 37, 54, 51, 50, 103});
        addEntry(cacheEditor, adInfo, group, decrypt, decrypt_string.decrypt(new int[]{13795}), false);
        for (Map.Entry<String, Integer> next : EdgeAnalyticsConfig2.getTtls().entrySet()) {
            int intValue = next.getValue().intValue();
            // A TTL value of 2 uses the caller's group, a value of 1 uses a fixed group instead,
            // and any other value (say 0 or 3) queues nothing.
            if (intValue != 1) {
                if (intValue == 2) {
                    cacheEditor.addString(adInfo, group, EdgeAnalyticsConfig2.withSuffix(next.getKey()), decrypt_string.decrypt(new int[]{40752}));
                }
            } else {
                cacheEditor.addString(adInfo, decrypt_string.decrypt(new int[]{21297, 112, 97, 97}), EdgeAnalyticsConfig2.withSuffix(next.getKey()), decrypt_string.decrypt(new int[]{40752}));
            }
        }
        return cacheEditor;
    }

    /**
     * When withSuffix is true, the suffixed name is queued with the same default as the plain
     * name, so both keys follow the same override.
     */
    private static SettingsCache.CacheEditor addEntry(SettingsCache.CacheEditor cacheEditor, AdInfo adInfo, String group, String name, String defaultValue, boolean withSuffix) {
        cacheEditor.addString(adInfo, group, name, defaultValue);
        if (withSuffix) {
            cacheEditor.addString(adInfo, group, EdgeAnalyticsConfig2.withSuffix(name), defaultValue);
        }
        return cacheEditor;
    }

    public static void initCacheSettings(AdInfo adInfo) {
        // The policies are applied to adInfo before any setting is read through it.
        Policies.getInstance().apply(adInfo);
        // The loader's name serves as the prefs group for two of the int entries and for all the
        // string entries from addCommonEntries.
        String typeName = adInfo.getLoader().getName();
        // Each call resolves the named setting for the ad's posId and queues a put when the ad's
        // config JSON holds an override, or a remove when the prefs hold a stale one. The
        // callbacks are null, so the results are not observed here.
        SettingsCache.CacheEditor editor = SettingsCache.newEditor().addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{28566, 215, 198, 198}), decrypt_string.decrypt(new int[]{57601, 109, 96, 115, 102, 100, 100}), 0, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{46989, 204, 221, 221}), decrypt_string.decrypt(new int[]{16466, 34, 39, 59, 38}), 1, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{34365, 124, 109, 109}), decrypt_string.decrypt(new int[]{59307, 202, 199, 202, 202, 194}), 1, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{56870, 103, 118, 118}), decrypt_string.decrypt(new int[]{22555, 116, 122, 125, 127}), 0, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{51868, 221, 204, 204}), decrypt_string.decrypt(new int[]{63841, 14, 0, 3, 5}), 0, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{9683, 146, 131, 131}), decrypt_string.decrypt(new int[]{31810, 45, 35, 32, 36, 38}), 0, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{28677, 68, 85, 85}), decrypt_string.decrypt(new int[]{5400, 104, 106, 112, 107}), 0, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{47183, 14, 31, 31}), decrypt_string.decrypt(new int[]{46171, 46, 47, 47, 56}), 0, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{33403, 58, 43, 43}), decrypt_string.decrypt(new int[]{34233, 209, 205, 201, 209}), 0, null).addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{58424, 121, 104, 104}), decrypt_string.decrypt(new int[]{19662, 175, 188, 175, 162, 173, 171, 160}), Constants.DEFAULT_LIMIT, null).addIntForKeyListened(adInfo, typeName, decrypt_string.decrypt(new int[]{17344, 169, 180, 178, 161, 180, 163, 172}), 0, null).addIntForKeyListened(adInfo, typeName, decrypt_string.decrypt(new int[]{14032, 160, 184, 179, 185, 162, 177, 181}), 0, null).addIntForKey(adInfo, decrypt_string.decrypt(new int[]{11994, 155, 138, 138}), decrypt_string.decrypt(new int[]{3419, 40, 53, 40, 43, 56, 56}), Constants.DEFAULT_THRESHOLD).addIntForKey(adInfo, decrypt_string.decrypt(new int[]{11994, 155, 138, 138}), decrypt_string.decrypt(new int[]{24404, 39, 58, 39, 32, 39}), Constants.DEFAULT_INTERVAL);
        AdType adType = adInfo.getLoader();
        // Only these four loader types get the extra int entry; other types leave it untouched in
        // the prefs.
        if (adType == AdType.FULLSCREEN_VIDEO || adType == AdType.REWARDVIDEOAD || adType == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN || adType == AdType.REWARD_FULLSCREEN) {
            editor.addIntForKeyListened(adInfo, decrypt_string.decrypt(new int[]{39584, 225, 240, 240}), decrypt_string.decrypt(new int[]{62693, 131, 145, 149}), 0, null);
        }
        // The commit must come after every add, since it applies only what the shared editor has
        // queued; when nothing needed changing, no editor exists and the commit does nothing.
        addCommonEntries(editor, adInfo, typeName).commit();
        NetworkSelector.getInstance().reportAd(adInfo);
        ConfigRefresher.getInstance().refreshIfDue();
        String posId = adInfo.getPosId();
        // The callback runs inside the read, before it returns, so counter is updated before
        // enabled is assigned. With default 0, enabled is true when there is no override or the
        // resolved value is 0.
        PluginConfig.enabled = SettingsCache.readIntForRequestListened(decrypt_string.decrypt(new int[]{54812, 120, 112, 112, 113}), posId, 0, adInfo.getConfigJson(), new SettingsCache.Callback2<Integer>() {
            @Override
            public void onResult(boolean isOverridable, Integer settingValue, boolean hasOverride, Integer overrideValue) {
                if (hasOverride && overrideValue != null) {
                    // For example, a setting value of 10003 with an override of 5 gives counter
                    // 100035; the read then returns 5, so enabled becomes false.
                    PluginConfig.counter = (settingValue.intValue() * 10) + overrideValue.intValue();
                }
            }
        }) == 0;
    }
}
