package com.qq.e.comm.plugin.flow;

import android.text.TextUtils;

import com.qq.e.comm.plugin.ad.model.ActionInfo;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.reporting.AdType;

/**
 * One request through the click flow: the ad, how the page asked for it, and the state that the
 * chain and its steps share. Built by RequestBuilder and handed to AdRequestDispatcher.
 */
public class AdRequestContext {
    /** Seconds that a step waits for the click response unless it sets its own. */
    static final int DEFAULT_TIMEOUT = 5;

    /** Null once the request is released. */
    public AdInfo adInfo;
    /** The ad's report parameters, carried by every report of this request. */
    public final ReportParams autoStart;
    /** When the request was built, in ms. */
    public final long startTime;
    public final long showTime;
    public final long endTime;
    public final int type;
    public final int position;
    public final int index;
    public final int count;
    public final int mode;
    public final int loadFlag;
    public final int sourceIndex;
    public final int source;
    public final String url;
    public final String clickInfo;
    public final boolean videoEnabled;
    /** A silent request tells the page nothing when no step handles it. */
    public final boolean notifyOnFail;
    /** Reward videos and fullscreen interstitials take the fullscreen chains. */
    public final boolean fullscreen;
    /** The page allows the module chain: the builder's flag. */
    public final boolean preferModule;
    /** The request's extra config, or null; a request with one takes the extended chain. */
    public final String extendedConfig;
    public int timeout = DEFAULT_TIMEOUT;
    /** Set by the chain before each step: no skippable step has asked to go on yet. */
    public boolean isFirstStep = true;
    /** Set by the chain before each step: the step may report. */
    public boolean reportEnabled = true;

    private AdRequestContext(RequestBuilder builder) {
        this.adInfo = builder.adInfo;
        this.autoStart = ReportParams.fromAdInfo(builder.adInfo);
        this.startTime = System.currentTimeMillis();
        this.showTime = builder.adInfo.getShowTime();
        this.endTime = builder.adInfo.getEndTime();
        this.type = builder.type;
        this.position = builder.position;
        this.index = builder.index;
        this.count = builder.count;
        this.mode = builder.mode;
        this.loadFlag = builder.loadFlag;
        this.sourceIndex = builder.sourceIndex;
        this.source = builder.source;
        this.url = builder.url;
        this.clickInfo = builder.clickInfo;
        this.videoEnabled = builder.videoEnabled;
        this.notifyOnFail = !builder.silent;
        AdType loader = builder.adInfo.getLoader();
        this.fullscreen = loader == AdType.REWARD_FULLSCREEN || loader == AdType.FULLSCREEN_VIDEO;
        this.preferModule = builder.flag;
        this.extendedConfig = builder.extra;
    }

    /** The server's answer to the click request, once PrimaryAdStep has it; else null. */
    public ActionInfo actionInfo;

    /** The URL the click leads to: the request's URL, else the ad's landing page. */
    String targetUrl() {
        if (!TextUtils.isEmpty(url) || adInfo == null) {
            return url;
        }
        return adInfo.getLandingUrl();
    }

    /** The package of the ad's app: the click answer's, else the ad's own. */
    String packageName() {
        if (actionInfo != null && !TextUtils.isEmpty(actionInfo.packageName)) {
            return actionInfo.packageName;
        }
        return adInfo == null ? null : adInfo.getPackageName();
    }

    /** The deep link into the ad's app: the click answer's, else the ad's own. */
    String deepLink() {
        if (actionInfo != null && !TextUtils.isEmpty(actionInfo.deepLink)) {
            return actionInfo.deepLink;
        }
        return adInfo == null ? null : adInfo.getDeepLink();
    }

    /** Called when no step handled the request: the ad is let go. */
    public void release() {
        this.adInfo = null;
    }

    public static class RequestBuilder {
        private final AdInfo adInfo;
        private int type;
        private int position;
        private int index;
        private int count;
        private int mode;
        private int loadFlag;
        private int sourceIndex;
        private int source;
        private String url;
        private String clickInfo;
        private String extra;
        private boolean silent;
        private boolean flag;
        private boolean videoEnabled;

        public RequestBuilder(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        public RequestBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public RequestBuilder setPosition(int position) {
            this.position = position;
            return this;
        }

        public RequestBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public RequestBuilder setCount(int count) {
            this.count = count;
            return this;
        }

        public RequestBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public RequestBuilder setLoadFlag(int loadFlag) {
            this.loadFlag = loadFlag;
            return this;
        }

        public RequestBuilder setSourceIndex(int sourceIndex) {
            this.sourceIndex = sourceIndex;
            return this;
        }

        public RequestBuilder setSource(int source) {
            this.source = source;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setClickInfo(String clickInfo) {
            this.clickInfo = clickInfo;
            return this;
        }

        public RequestBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public RequestBuilder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public RequestBuilder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public RequestBuilder setVideoEnabled(boolean videoEnabled) {
            this.videoEnabled = videoEnabled;
            return this;
        }

        public AdRequestContext build() {
            return new AdRequestContext(this);
        }
    }
}
