/*
 * Opens pages in one of two ways. The first is the SDK's own ad activity, through an explicit
 * intent carrying the URL, the plugin version, an open mode and, when an ad is given, its session
 * and request details. The second is any app that can view a URI. Each opener returns false for an
 * empty URL or a failed start. openFromAd passes mode 1, openAndReport passes mode 2, and
 * openInternal and openWithMode pass mode 0.
 */
package com.qq.e.comm.plugin.flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.diagnostics.LaunchTracker;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.runtime.registry.AdService;
import com.qq.e.comm.plugin.runtime.registry.PluginRegistry;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.Logger2;

public class ActivityLauncher {
    public static boolean openFromAd(AdInfo model, String url) {
        return launchActivity(url, model, 1);
    }

    public static boolean openInternal(String url) {
        return launchActivity(url, null, 0);
    }

    /**
     * ad must be non-null, since it is read before the try block.
     */
    public static boolean openAndReport(String url, AdInfo ad) {
        ReportParams adInfo = ReportParams.fromAd(ad);
        long dur_time = ad.getRequestTime();
        boolean isLegalUrl = Ads.isSameUrl(url, ad.getExposureUrl());
        try {
            // Event 4003033 is reported before every launch attempt. 4003035 is reported only when
            // something other than startActivity throws, because launchActivity catches
            // startActivity failures itself and returns false.
            ReportHelper.reportDuration(4003033, isLegalUrl, 1, adInfo, dur_time);
            boolean status = launchActivity(url, ad, 2);
            return status;
        }catch (Exception e){
            ReportHelper.reportDuration(4003035, isLegalUrl, 1, adInfo, dur_time);
        }
        return false;
    }

    private static boolean launchActivity(String url, AdInfo ad, int mode) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Context appContext = PluginManager.getInstance().getAppContext();
        Intent intent = new Intent();
        intent.setClassName(appContext, ActivityNameProvider.getAdActivityName());
        intent.putExtra(decrypt_string.decrypt(new int[]{55196, 251, 248, 232, 195, 253, 255, 232, 245, 234, 245, 232,
                        229, 195, 248, 249, 240, 249, 251, 253, 232, 249, 195, 242, 253, 241, 249}),
                decrypt_string.decrypt(new int[]{59123, 154, 157, 157, 150, 129, 177, 129, 156, 132, 128, 150, 129}));
        intent.putExtra(
            decrypt_string.decrypt(new int[]{49417, 124, 123, 101}),
            url);
        String pluginVersion = PluginManager.getInstance().getPluginInfo().getVersion();
        intent.putExtra(decrypt_string.decrypt(new int[]{13398, 55, 38, 38, 63, 50}), pluginVersion);
        intent.putExtra(decrypt_string.decrypt(new int[]{25610, 125, 111, 104, 85, 122, 107, 109, 111, 85, 126, 115,
                122, 111}), mode);
        if (ad != null) {
            String sessionId = ad.getSessionId();
            intent.putExtra(decrypt_string.decrypt(new int[]{14513, 222, 211, 219, 212, 210, 197, 248, 213}),
                    sessionId);
            // Binds the ad to the AdService registered under the same session id that is put into
            // the intent.
            PluginRegistry.get(ad.getSessionId(), AdService.class).bind(ad);
            long reqTime = ad.getRequestTime();
            intent.putExtra(decrypt_string.decrypt(new int[]{40673, 141, 128, 143, 133, 136, 143, 134, 177, 128, 134,
                    132, 178, 149, 128, 147, 149, 181, 136, 140, 132}), reqTime);
            intent.putExtra(
                decrypt_string.decrypt(new int[]{63587, 19, 12, 16, 42, 7}),
                ad.getAdSlot());
            intent.putExtra(decrypt_string.decrypt(new int[]{62551, 54, 51, 3, 46, 39, 50}),
                    ad.getLoader().getCode());
        }
        // Required by Android when starting an activity from a non-Activity context such as the
        // application context used here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Stage 3 is reported before the start attempt, so it is sent even when startActivity then
        // fails.
        LaunchTracker.getInstance().setStage(3)
                .report();
        try {
            // A failed start returns false without logging; success falls through to the log and
            // true.
            appContext.startActivity(intent);
        } catch (Exception e) {
            return false;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{44933, 199, 247, 234, 242, 246, 224, 165, 242, 236, 241, 237,
                165, 246, 225, 238, 165, 231, 247, 234, 242, 246, 224, 247}), new Object[0]);
        return true;
    }

    public static boolean openUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(decrypt_string.decrypt(new int[]{41667, 162, 173, 167, 177, 172, 170, 167, 237, 170, 173,
                183, 166, 173, 183, 237, 162, 160, 183, 170, 172, 173, 237, 149, 138, 134, 148}));
        // The action and URI leave the choice of handling app to the system.
        intent.setData(Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Context appContext = PluginManager.getInstance().getAppContext();
        // Checks that some activity can take the intent before starting it; with none, the intent
        // is logged and false is returned.
        if (intent.resolveActivity(appContext.getPackageManager()) == null) {
            Logger2.log(decrypt_string.decrypt(new int[]{64118, 25, 6, 19, 24, 33, 31, 2, 30, 37, 15, 5, 2, 19, 27,
                    52, 4, 25, 1, 5, 19, 4, 86, 16, 23, 31, 26, 90, 86, 21, 23, 24, 81, 2, 86, 4, 19, 5, 25, 26, 0,
                    19, 86, 31, 24, 2, 19, 24, 2, 76, 86}) + intent);
            return false;
        }
        // Unlike launchActivity, this start is not wrapped, so an exception here reaches the
        // caller.
        appContext.startActivity(intent);
        Logger2.log(decrypt_string.decrypt(new int[]{7915, 169, 153, 132, 156, 152, 142, 203, 156, 130, 159, 131, 203,
                152, 146, 152, 159, 142, 134, 203, 137, 153, 132, 156, 152, 142, 153}), new Object[0]);
        return true;
    }

    public static boolean openWithMode(String url, AdInfo ad) {
        return launchActivity(url, ad, 0);
    }
}
