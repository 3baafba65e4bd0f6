/*
 * Click action for end-card elements. On a click, reportEvent packs the click info into an
 * AdLoadInfo for the listener, then sends a stat with the click value from PaddingResolver. The
 * view parameters for the click come from RewardVideoUtil2.
 */
package com.qq.e.comm.plugin.fs.endcard;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.PaddingResolver;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.jsbridge.apk.ViewAction;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil2;
import com.qq.e.comm.plugin.router.session.RouteResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportingClickHandler extends ViewAction {

    private final EndCardListener listener;

    public ReportingClickHandler(AdInfo adInfo, EndCardListener listener) {
        super(adInfo);
        this.listener = listener;
    }

    @Override
    public RouteResult<String> collectData() {
        return new RouteResult<String>(1000, decrypt_string.decrypt(new int[]{41277,104,83,78,72,77,77,82,79,73,88,89,29,92,94,73,84,82,83}));
    }

    @Override
    protected void reportEvent(View view, String clickInfo, long startToClickDuration) {
        AdLoadInfo adLoadInfo = new AdLoadInfo(adInfo);
        adLoadInfo.clickInfo = clickInfo;
        // Reportable only when the time from start to click is positive. A zero or negative
        // duration still reaches the listener, but marked non-reportable.
        adLoadInfo.reportable = startToClickDuration > 0;
        listener.onAction(adLoadInfo, false);
        final PaddingResolver.Padding result = PaddingResolver.resolve(PaddingResolver.Kind.CLICK, adInfo);
        // The stat is sent after the listener call, so it goes out only if onAction returns
        // normally.
        StatReporter.report(9120027, ReportParams.fromAd(adInfo), result.value);

    }

    @Override
    public JSONObject buildViewJson(View view) throws JSONException {
        return RewardVideoUtil2.buildParams(view.getContext(), adInfo);
    }
}
