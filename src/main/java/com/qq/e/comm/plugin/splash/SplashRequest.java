package com.qq.e.comm.plugin.splash;

import android.content.Context;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.CountDownHelper;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.plugin.ad.model.AdItem;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.reporting.AdListener;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;

/**
 * One splash ad request and the splash it shows: where the ad goes, how it is loaded, and the
 * logo and countdown shown with it. The fields take the types that the loader hands them on with.
 */
public class SplashRequest {
    public Context context;
    public String appId;
    public String posId;
    public String adSlot;
    public String extra;
    /** The ad kind as the request sends it. */
    public String adType;
    /** The ad kind that picks the cache, the preload and the templates of the request. */
    public AdType requestId;
    public LoadPolicy traceId;
    public AdListener adFilter;
    public LoadAdParams loadParams;
    public boolean requestFlag;
    /** How long after scheduling the fetch starts. */
    public long delayMillis;
    public boolean showLogo;
    public int logoRes;
    public byte[] logoData;
    public CountDownHelper countDownHelper;
    public AdItem ad;
    /** How long the splash shows, in milliseconds. */
    public long duration;
    private final ReportParams reportParams = new ReportParams();

    /** A request can be sent only with the app and the position it is for. */
    public boolean isValid() {
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(posId);
    }

    /** The context of this request's reports: its position and ad kind. */
    public ReportParams getContext() {
        return reportParams.setPosId(posId).setAdType(requestId);
    }

    public AdItem getAd() {
        return ad;
    }

    public long getDuration() {
        return duration;
    }
}
