package com.qq.e.comm.plugin.rewardvideo;

import android.content.Context;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.RewardVideoInfo;
import com.qq.e.comm.plugin.fs.cache.FileDownloadManager;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalc;
import com.qq.e.comm.plugin.intersitial2.util.InterstitialUtil;

import org.json.JSONException;
import org.json.JSONObject;

/** The times of a reward video ad, in seconds. */
public final class RewardVideoUtil2 {
    private RewardVideoUtil2() {
    }

    /** How long the video must play before the reward is earned, as the play-time rules set it. */
    public static int getRewardDuration(AdInfo ad) {
        return PlayTimeCalc.getDurationLimit(ad, false);
    }

    /** The length of the ad's video. */
    public static int getVideoDuration(AdInfo ad) {
        return ad.getSize();
    }

    /** Starts bringing the ad's video into the cache, so that its page can play it at once. */
    public static void load(Context context, RewardVideoInfo ad) {
        FileDownloadManager.getInstance().load(ad.getVideoUrl(), null, null, ad, false);
    }

    /** The reward page opens in the same activity as the full-screen interstitial. */
    public static boolean isEnabled() {
        return InterstitialUtil.isEnabled();
    }

    /** The ad's data that its page reads: a copy of the ad's own JSON, empty without one. */
    public static JSONObject buildParams(Context context, AdInfo ad) throws JSONException {
        JSONObject raw = ad == null ? null : ad.getRawJson();
        return raw == null ? new JSONObject() : new JSONObject(raw.toString());
    }
}
