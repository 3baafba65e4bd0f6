package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.openadsdk.core.config.AdFetchResult;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo2;
import com.bytedance.sdk.openadsdk.core.config.ReportState;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONObject;

/**
 * The network's requests to its ad server (AppContext.getAdManager): an ad request for a slot,
 * answered on the callback with the ads read into the ad model, or with an error code.
 */
public interface AdRequestCallbacks {

    /**
     * Asks the ad server for the slot's ads. scene is the kind of ad asked for (AdSlot's ad type
     * when the slot names none); state is the request's report state.
     */
    void fetchAd(AdSlot slot, ReportState state, int scene, FetchCallback callback);

    /** Asks the server for an ad's download config; the answer comes as the server sent it. */
    void requestConfig(JSONObject config, Callback<DownloadResponse> callback);

    /**
     * Asks the server for the deep link of an ad (its report info, tag and extra) of the given
     * type; an answer later than timeoutMs counts as an error.
     */
    void requestDeepLink(ReportInfo2 info, String tag, JSONObject extra, Callback<JSONObject> callback, int type, int timeoutMs);

    /**
     * Tells whether an ad's video (its video info and material key) lies wholly in the video
     * cache, with the times at which the check began and ended.
     */
    void checkVideoCache(JSONObject videoInfo, String materialKey, VideoCacheListener listener);

    /** The answer to checkVideoCache. */
    interface VideoCacheListener {
        void onResult(boolean success, long start, long end);
    }

    /** The answer to a request of the server: its result, or an error code and message. */
    interface Callback<T> {
        void onSuccess(T result);

        void onError(int code, String message);
    }

    /** The answer to a reward check (AppContext.loadAd). */
    interface AdRequestCallback {
        void onSuccess(AdResponse.AdResponseData data);

        void onError(int code, String message);
    }

    /** The answer to fetchAd, with the record of the request for its report. */
    interface FetchCallback {
        void onError(int errorCode, String errorMsg, EventRecord eventRecord);

        void onSuccess(AdFetchResult result, EventRecord eventRecord);
    }
}
