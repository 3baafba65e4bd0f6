package com.qq.e.comm.plugin.pagecache;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.AdDataUtil;
import com.qq.e.comm.plugin.adload2.AdResponse;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.reporting.AdRequestParams;
import com.qq.e.comm.plugin.reporting.AdListener;
import com.qq.e.comm.plugin.error.AdError2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class AdLoader {

    static {
        final String TAG = PageCache.TAG;
    }

    private final String slotId;

    interface LoadListener {

        void onSuccess(CacheSnapshot snapshot);

        void onError(AdError2 error);

    }

    public AdLoader(String slotId) {
        this.slotId = slotId;
    }

    public void load(final AdRequestParams params,
                     final AdResponse adResponse,
                     final AdListener listener,
                     final LoadListener callback,
                     final ReportParams reportParams) {
        // Captured before the asynchronous call, because the callbacks run later.
        final boolean isLoadMore = params.isLoadMore();
        final long startTime = System.currentTimeMillis();
        // Cause codes used by this load: 1 for start, 2 for success, 3 for no parsed ads, 4 for
        // all ads filtered out, 5 for an error passed on, and 6 for an error with no callback.
        ReportHelper.reportStartError(params, adResponse.getAdType(), 1);
        com.qq.e.comm.plugin.adload2.AdLoader.loadAd(
            params, adResponse, new com.qq.e.comm.plugin.adload2.AdLoader.LoadCallback() {

                @Override
                public void onSuccess(JSONObject data) {
                    Pair<JSONArray, Pair<Integer, String>> parsed =
                        AdDataUtil.parseAdArray(data, slotId, reportParams, isLoadMore);
                    JSONArray ads = parsed.first;
                    Pair<Integer, String> err = parsed.second;
                    if (ads == null || ads.length() <= 0) {
                        callback.onError(
                            new AdError2(decrypt_string.decrypt(new int[]{39424,112,97,114,115,101,32,101,114,114,111,114}),
                                err.first)
                        );
                        ReportHelper.reportStartError(params, adResponse.getAdType(), 3);
                        return;
                    }
                    com.qq.e.comm.plugin.adload2.ReportHelper.reportStage(reportParams, ads.length());
                    // Filtering can drop every ad. That case is reported with code 5014 and the
                    // count from before filtering.
                    List adList = AdDataUtil.filterAds(ads, listener, null, params);
                    if (adList.isEmpty()) {
                        com.qq.e.comm.plugin.adload2.ReportHelper
                            .reportEvent(5014, reportParams, ads.length());
                        callback.onError(
                            new AdError2(decrypt_string.decrypt(new int[]{49061,196,193,133,195,204,201,209,192,215,192,193}),
                                5014)
                        );
                        ReportHelper.reportStartError(params, adResponse.getAdType(), 4);
                        return;
                    }
                    // The new list copies adList, so the snapshot does not see later changes to
                    // it.
                    CacheSnapshot snapshot =
                        new CacheSnapshot(new CopyOnWriteArrayList<>(adList));
                    callback.onSuccess(snapshot);
                    // Elapsed load time, e.g. a start at 1000 and success at 1800 gives 800.
                    StatParams sp = new StatParams(2301003)
                        .setLongParam(System.currentTimeMillis() - startTime)
                        .setIntParam(params.getWidth());
                    sp.setAdInfo(reportParams);
                    StatReporter.reportStat(sp);
                    // The success report is sent only after the callback has received the
                    // snapshot.
                    ReportHelper.reportStartError(params, adResponse.getAdType(), 2);
                }

                @Override
                public void onError(AdError2 error) {
                    // Without a callback the error is only reported, as cause 6 instead of 5.
                    if (callback != null) {
                        callback.onError(error);
                        ReportHelper.reportStartError(params, adResponse.getAdType(), 5);
                    } else {
                        ReportHelper.reportStartError(params, adResponse.getAdType(), 6);
                    }
                }
            });
    }

}
