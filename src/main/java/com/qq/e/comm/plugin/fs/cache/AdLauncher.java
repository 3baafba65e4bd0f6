/*
 * Static helpers that open the full-screen ad activity, hand show requests to the request
 * dispatcher, and send stat reports for cached ads. startAdActivity chooses the landscape or
 * portrait activity from the plugin's primary orientation and the ad data. It binds the AdInfo to
 * the session's AdService and then starts the activity with placement and session extras. showAd
 * turns an AdLoadInfo into an AdRequestContext, using isSpecialType and isForceShow to set the
 * silent and flag options. The other methods compute a priority code, check whether a type is
 * supported or cached for a slot, and report events.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AdItems;
import com.qq.e.comm.plugin.ad.model.AdSource;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.diagnostics.LaunchTracker;
import com.qq.e.comm.plugin.diagnostics.PerfMonitor;
import com.qq.e.comm.plugin.download.confirm.DownloadConfirmImpl;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.flow.AdRequestContext;
import com.qq.e.comm.plugin.flow.AdRequestDispatcher;
import com.qq.e.comm.plugin.fs.ui.listener.VideoRewardListener;
import com.qq.e.comm.plugin.intersitial2.util.InterstitialUtil;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.runtime.registry.PluginRegistry;
import com.qq.e.comm.plugin.runtime.registry.AdService;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.ads.comm.plugin.util.AdInfoParser;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewReporter;

import yaq.gdtadv;

public class AdLauncher {

    /**
     * When mipt is true the result is always 8. Otherwise the first check that passes wins: a
     * supported loader gives 147, else valid resources give 120, else present ad items give 105,
     * else 96. For example, a reward-video info with RewardVideoUtil2 disabled but valid resources
     * yields 120. minfo must be non-null whenever mipt is false.
     */
    public static int getPriorityCode(final AdInfo minfo, boolean mipt) {
        int priority = 8;
        if (!mipt) {
            if (isTypeSupported(minfo.getLoader())) {
                priority = 147;
            } else if (AdInfoParser.isResourceValid(minfo)) {
                priority = 120;
            } else if (AdItems.hasItems(minfo)) {
                priority = 105;
            } else {
                priority = 96;
            }
        }
        return priority;

    }

    /**
     * True picks the landscape activity name and false the portrait one. setClassName replaces any
     * component set before, so calling this twice leaves only the last choice.
     */
    private static void setTargetActivity(Context mcontext, Intent intent, boolean plugin) {
        String targetAdActivityClassName;
        if (plugin) {
            targetAdActivityClassName = ActivityNameProvider.getLandscapeAdActivityName();
        } else {
            targetAdActivityClassName = ActivityNameProvider.getPortraitAdActivityName();
        }
        intent.setClassName(mcontext, targetAdActivityClassName);
    }


    public static void startAdActivity(Context context, AdInfo info, boolean background) {
        PerfMonitor.start();
        Context mcontext = context;
        // A null context falls back to the application context and forces background mode, because
        // starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (mcontext == null) {
            mcontext = PluginManager.getInstance().getAppContext();
            background = true;
        }
        Intent intent = new Intent();
        if (background) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        boolean plugin = PluginManager.getInstance().getPluginDirectory().hasPrimaryOrientation();
        AdData data = info.getAdData();
        boolean landscape = false;
        // The plugin orientation is the default, and the ad data's isTypeTwo overrides it when
        // data exists. For example, with plugin true and isTypeTwo false the portrait activity is
        // used; with no data the plugin orientation stands.
        setTargetActivity(mcontext, intent, plugin);
        if (data != null) {
            landscape = data.isTypeTwo();
            if (landscape && !plugin) {
                setTargetActivity(mcontext, intent, true);
            } else if (!landscape && plugin) {
                setTargetActivity(mcontext, intent, false);
            }
        }
        // The info is bound to the session's AdService before launch, and the intent carries the
        // same session id.
        PluginRegistry.get(info.getSessionId(), AdService.class)
                .bind(info);
        intent.putExtra(decrypt_string.decrypt(new int[]{27759, 8, 11, 27, 48, 14, 12, 27, 6, 25, 6, 27, 22, 48, 11, 10, 3, 10, 8, 14, 27, 10, 48, 1, 14, 2, 10}),
                decrypt_string.decrypt(new int[]{1502, 184, 171, 178, 178, 173, 189, 172, 187, 187, 176, 159, 189, 170, 183, 168, 183, 170, 167}));
        String posId = info.getPlacementId();
        intent.putExtra(decrypt_string.decrypt(new int[]{19556, 5, 20, 20, 13, 0}), posId);
        String sessionId = info.getSessionId();
        intent.putExtra(decrypt_string.decrypt(new int[]{39424, 111, 98, 106, 101, 99, 116, 73, 100}), sessionId);
        // Stage 1 is reported before the launch attempt, so it is recorded even when startActivity
        // throws.
        LaunchTracker.getInstance().setStage(1).report();
        // A failed launch is swallowed, and the method returns normally either way.
        try {
            mcontext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Forwards to gdtadv.getVresult under a selector distinct from the one sendDisplayResult uses.
     */
    public static void sendViewResult(AdInfo info, View v, int n) {
        gdtadv.getVresult(0x1b9, 1, info, v, n);
    }

    public static void sendDisplayResult(AdInfo info, VideoRewardListener dp, boolean client, int n) {
        gdtadv.getVresult(0x1ba, 1, info, dp, client, n);
    }

    /**
     * Does nothing when the load info has no AdInfo.
     */
    public static void showAd(DownloadConfirmImpl impl, AdLoadInfo axinfo, boolean atransparent, View view) {
        AdInfo info = axinfo.getAdInfo();
        if (info == null) {
            return;
        }
        boolean special = isSpecialType(info, axinfo.type);
        boolean forceShow = isForceShow(axinfo);
        // Silent only when showing is forced and the ad is not clickable. For example, type 10
        // with a non-clickable ad is silent; the same ad with forceShow false and type 4 is not.
        boolean silent = forceShow && !info.isClickable();
        AdRequestDispatcher.dispatch(new AdRequestContext.RequestBuilder(info).
                setType(axinfo.type).
                setPosition(axinfo.position).
                setIndex(axinfo.index).
                setCount(axinfo.count).
                setSilent(silent).
                setExtra(axinfo.extra).
                setFlag(((!special) && (!atransparent)) ? true : false).
                setVideoEnabled(info.isVideoEnabled()).
                setMode(axinfo.mode).setLoadFlag(axinfo.loadFlag).setSourceIndex(axinfo.sourceIndex).build(),
                impl);
        // The view size report is scheduled after dispatch whatever the silent state.
        ViewReporter.scheduleViewSizeReport(view, info, axinfo.position);
        if (silent) { // 如果强制进行静默加载，则会进行上报
            ReportHelper.reportDownloadState(info.getLoader(), ReportParams.fromAdInfo(info));
        }
    }

    public static void reportEvent(String url, String extra, int online, long delta, String encrypt, String auid, ReportParams info) {
        Logger2.log(decrypt_string.decrypt(new int[]{19153, 165, 163, 176, 178, 186, 134, 180, 179, 135, 184, 180, 166, 148, 167, 180, 191, 165, 253, 241, 176, 181, 133, 168, 161, 180, 241, 235, 241}) + url
                + decrypt_string.decrypt(new int[]{6750, 126, 63, 44, 59, 63, 126, 100, 126}) + extra
                + decrypt_string.decrypt(new int[]{34095, 15, 74, 65, 75, 108, 78, 93, 75, 123, 86, 95, 74, 15, 21, 15})
                + online
                + decrypt_string.decrypt(new int[]{13237, 149, 214, 218, 198, 193, 225, 220, 216, 208, 149, 143, 149})
                + delta + decrypt_string.decrypt(new int[]{7568, 176, 229, 226, 252, 176, 170, 176}) + encrypt, new Object[0]);
        // online selects the event id: 1 gives 2020031, 2 gives 2020034, and any other value gives
        // 2020030.
        int eventId = 2020030;
        if (online == 1) {
            eventId = 2020031;
        } else if (online == 2) {
            eventId = 2020034;
        }
        StatParams params = new StatParams(eventId).
                setLongParam(delta);
        params.setAdInfo(info);
        // Increments the shared plugin-directory counter, so each report carries the next sequence
        // number.
        int seq = PluginManager.getInstance().getPluginDirectory().getSequence().incrementAndGet();
        ReportParams2 mode = new ReportParams2();
        mode.put(decrypt_string.decrypt(new int[]{10969, 184, 189, 141, 160, 169, 188}), url);
        mode.put(decrypt_string.decrypt(new int[]{26836, 181, 166, 177, 181}), extra);
        mode.put(decrypt_string.decrypt(new int[]{38969, 87, 77}), Integer.valueOf(seq));
        mode.put(decrypt_string.decrypt(new int[]{17023, 8, 10}), encrypt);
        // The auid entry is added only when the string is non-empty.
        if (!TextUtils.isEmpty(auid)) {
            mode.put(decrypt_string.decrypt(new int[]{30707, 150, 129, 129, 156, 129, 190, 128, 148}), auid);
        }
        params.setExtraParams(mode);
        StatReporter.report(params);
    }

    /**
     * Non-AdSource infos are never special, even for type 10. For an AdSource, type 10 is always
     * special, and type 4 is special only for a special source.
     */
    public static boolean isSpecialType(AdInfo info, int adType) {
        if (!(info instanceof AdSource)) {
            return false;
        } else {
            return (((AdSource) info).isSpecialSource() && adType == 4) || adType == 10;
        }
    }

    /**
     * Only the full-screen interstitial and reward-video types can be supported, each gated by its
     * utility's enabled state; null and every other type give false.
     */
    public static boolean isTypeSupported(AdType type) {
        if (type == null) {
            return false;
        } else {
            boolean ret;
            switch (type) {
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                    ret = InterstitialUtil.isEnabled();
                    break;
                case REWARDVIDEOAD:
                    ret = RewardVideoUtil2.isEnabled();
                    break;
                default:
                    ret = false;
                    break;
            }
            return ret;
        }
    }

    /**
     * The settings key depends on whether the loader is interstitial, and the value is read for
     * the ad slot with default 0. Only a stored 1 counts as cached. getLoader must be non-null.
     */
    public static boolean isCached(AdInfo info) {
        if (info == null) {
            return false;
        }
        String key;
        if (info.getLoader().isInterstitial()) {
            key = decrypt_string.decrypt(new int[]{13645, 36, 47, 46, 38, 40});
        } else {
            key = decrypt_string.decrypt(new int[]{13336, 106, 122, 123, 115, 125});
        }
        return PluginManager.getInstance().getPluginSettings().getIntWithKey(key, info.getAdSlot(), 0) == 1;
    }

    /**
     * Showing is forced for type 10 or when the load info's own flag is set.
     */
    public static boolean isForceShow (AdLoadInfo adLoadInfo) {
        return adLoadInfo.type == 10 || adLoadInfo.forceShow;
    }
}
