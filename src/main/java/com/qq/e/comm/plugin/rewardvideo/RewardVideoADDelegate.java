package com.qq.e.comm.plugin.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.ads.comm.plugin.util.AdDataUtil;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.ad.model.RewardVideoInfo;
import com.qq.e.comm.plugin.adload2.AdLoader;
import com.qq.e.comm.plugin.adload2.AdResponse;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalyticsConfig2;
import com.qq.e.comm.plugin.error.AdError2;
import com.qq.e.comm.plugin.fs.cache.AdLauncher;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The plugin's reward video ad for one placement: loads an ad from the ad server and opens its
 * full-screen page. The app hears of it through its listener: 102 loaded, then 100 once the
 * expiry is known, 105 shown, 107 an error with its code.
 */
public class RewardVideoADDelegate {
    public static final int EVENT_EXPIRE = 100;
    public static final int EVENT_LOADED = 102;
    public static final int EVENT_SHOWN = 105;
    public static final int EVENT_ERROR = 107;
    /** No ad has been loaded to show. */
    public static final int ERROR_NO_AD = 4017;

    protected final Context context;
    protected final String appId;
    protected final String posId;
    private final String source;
    private final ADListener listener;
    private volatile RewardVideoInfo ad;
    /** On the elapsedRealtime base, in milliseconds; 0 until an ad is loaded. */
    private volatile long expireTimestamp;

    public RewardVideoADDelegate(Context context, String appId, String posId, String source, ADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.source = source;
        this.listener = listener;
    }

    protected AdRequestParams buildAdParams() {
        AdRequestParams params = new AdRequestParams();
        params.setPosId(posId);
        params.setPlacementId(posId);
        params.setAdCount(1);
        params.setConfig(AdType.REWARDVIDEOAD);
        if (!TextUtils.isEmpty(source)) {
            params.setAdType(source);
        }
        return params;
    }

    /** Whether a load that failed with the status is sent again: only server errors are. */
    protected boolean shouldRetry(int httpStatus) {
        return httpStatus >= 500;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public RewardVideoInfo getAd() {
        return ad;
    }

    public void loadAD() {
        load(true);
    }

    private void load(final boolean mayRetry) {
        AdLoader.loadAd(buildAdParams(), new AdResponse(AdType.REWARDVIDEOAD, posId), new AdLoader.LoadCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                Pair<JSONArray, Pair<Integer, String>> parsed = AdDataUtil.parseAdArray(result, posId, null, false);
                JSONObject json = parsed.first == null ? null : parsed.first.optJSONObject(0);
                if (json == null) {
                    fire(EVENT_ERROR, parsed.second.first);
                    return;
                }
                ad = new RewardVideoInfo(posId, posId, posId, null, json, LoadPolicy.DEFAULT);
                expireTimestamp = SystemClock.elapsedRealtime()
                        + EdgeAnalyticsConfig2.getExpireMinutes(AdType.REWARDVIDEOAD) * 60000L;
                fire(EVENT_LOADED);
                fire(EVENT_EXPIRE);
            }

            @Override
            public void onError(AdError2 error) {
                if (mayRetry && shouldRetry(error.getErrorCode())) {
                    load(false);
                } else {
                    fire(EVENT_ERROR, error.getErrorCode());
                }
            }
        });
    }

    public void showAD() {
        RewardVideoInfo current = ad;
        if (current == null) {
            fire(EVENT_ERROR, ERROR_NO_AD);
            return;
        }
        AdLauncher.startAdActivity(context, current, !(context instanceof Activity));
        fire(EVENT_SHOWN);
    }

    private void fire(int type, Object... params) {
        if (listener != null) {
            listener.onADEvent(new ADEvent(type, params));
        }
    }
}
