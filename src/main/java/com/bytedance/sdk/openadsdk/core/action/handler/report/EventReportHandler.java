/*
 * Sends one to three event reports for an ad, driven by flags that the caller puts in localInfo.
 * loadWithCallback reads those flags and, when no DisplayConfig was set, builds one from the click
 * info's touch data, the view locations and the screen density. It adds entries to the shared
 * extraInfo map before each report. markPlayed and markReady must run before that DisplayConfig is
 * built for their values to appear in it. The request type decides both the play count and whether
 * a mapped second report is sent.
 */
package com.bytedance.sdk.openadsdk.core.action.handler.report;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ClickInfo;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoPlayStat;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.frequency.DailyCountStore;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class EventReportHandler extends BaseEventHandler{
    /**
     * -1 means unset and markPlayed sets it to 1. loadWithCallback turns it into 0 or 1 for
     * certain request types, and buildRenderInfo reads it once and sets it back to -1.
     */
    private int playCount = -1;
    /**
     * Stays -1 until markReady sets it to 1, and unlike playCount it is never reset after being
     * read.
     */
    private int readyCount = -1;
    protected String requestType ;
    protected Map<String,Object> extraInfo ;
    protected boolean muted;
    protected DisplayConfig renderInfo;
    private String sourceTag;
    private PlaybackSnapshot videoListener;

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void markPlayed(){
        playCount = 1;
    }

    public void markReady() {
        readyCount = 1;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public String getSourceTag(){
        return sourceTag;
    }

    public void setRenderInfo(DisplayConfig renderInfo) {
        this.renderInfo = renderInfo;
    }

    public EventReportHandler(){}

    public EventReportHandler(AdModel adModel,Context c){
        this.adModel = adModel;
        context = c;
        extraInfo = new HashMap<>();
    }

    @Override
    public boolean loadWithCallback(Map<String, Object> localInfo) {
        // Creates an empty ClickInfo when none was attached, so the touch-data and view reads
        // below and in buildRenderInfo have an object to call.
        if(handler==null){
            handler = new ClickInfo();
        }
        // For these request types an unset count becomes 0 and a marked one stays 1 (-1 gives 0, 1
        // gives 1). Any other type leaves -1, so the built DisplayConfig gets -1.
        if(decrypt_string.decrypt(new int[]{52735,140,143,147,158,140,151,160,158,155}).equals(requestType)||decrypt_string.decrypt(new int[]{57861,102,100,102,109,96,90,118,117,105,100,118,109,90,100,97}).equals(requestType)){
            playCount = (playCount==1?1:0);
        }else if(decrypt_string.decrypt(new int[]{61895,180,183,171,166,180,175,152,166,163,152,171,166,169,163,174,169,160,183,166,160,162}).equals(requestType)){
            playCount = (playCount==1?1:0);
        }
        // Each flag read from localInfo counts as true only when the value is a Boolean true; an
        // absent key or any other type gives false.
        Object rawFlag = localInfo.get(decrypt_string.decrypt(new int[]{52643,192,204,205,213,198,209,215,252,209,198,208}));
        boolean reportFlag = false;
        if (rawFlag instanceof Boolean) {
            reportFlag = (Boolean) rawFlag;
        }
        // Built only once and reused on later calls, so playCount changes made after the first
        // build no longer reach the reports.
        if (this.renderInfo == null) {
            this.renderInfo = buildRenderInfo();
        }
        Object rawReset = localInfo.get(decrypt_string.decrypt(new int[]{36404,93,71,107,70,81,67,85,70,80,107,88,93,66,81}));
        boolean shouldResetDuration = false;
        if (rawReset instanceof Boolean) {
            shouldResetDuration = (Boolean) rawReset;
        }

        // Runs before any report, so the elapsed-time entry it adds or removes is already in
        // extraInfo for all of them.
        if (shouldResetDuration) {
            resetDuration();
        }
        Object rawExtraReport = localInfo.get(decrypt_string.decrypt(new int[]{8603,242,232,196,245,254,254,255,196,233,254,235,244,233,239,196,248,247,242,248,240,196,249,238,239,239,244,245}));
        boolean extraReport = false;
        if (rawExtraReport instanceof Boolean) {
            extraReport = (Boolean) rawExtraReport;
        }

        // 1 for a user-triggered click and 2 otherwise; every report below receives this same
        // value.
        int ab = handler.isUserTriggered()?1:2;

       // The extra report goes first and always passes true as its flag, unlike the main report.
       if(extraReport){
           AdEventReporter.report(decrypt_string.decrypt(new int[]{20009,74,69,64,74,66,118,75,92,93,93,70,71}),adModel,renderInfo,
                   requestType,true,extraInfo,ab,muted);
       }

        Object rawMappedReport = localInfo.get(decrypt_string.decrypt(new int[]{18357,220,198,234,219,208,208,209,234,199,208,197,218,199,193,234,214,217,220,214,222,234,214,212,217,217}));
        boolean mappedReport = false;
        if (rawMappedReport instanceof Boolean) {
            mappedReport = (Boolean) rawMappedReport;
        }

        // requestType must be non-null here because mapRequestType calls equals on it. The second
        // report is sent only when the mapped type is non-empty.
        if (mappedReport) {
            String type = mapRequestType(requestType);
            if(!TextUtils.isEmpty(type)){
                AdEventReporter.report(decrypt_string.decrypt(new int[]{24593,114,125,120,114,122,78,114,112,125,125}),adModel,renderInfo,
                        type,true,extraInfo,ab,muted);
            }
        }
        // Only the presence of the key matters here, not its value.
        if(localInfo.containsKey(decrypt_string.decrypt(new int[]{49769,27,12,30,8,27,13,54,11,27,6,30,26,12,54,11,8,7,7,12,27,54,15,27,6,4}))){
            extraInfo.put(decrypt_string.decrypt(new int[]{43783,117,98,97,98,117}),decrypt_string.decrypt(new int[]{10983,133,134,137,137,130,149}));
        }

        // The model's play status is added only when its play stat is active and the daily limit
        // for the ad's sub type has not been reached.
        if(VideoPlayStat.isActive(adModel) && !DailyCountStore.isLimitReached(String.valueOf(AdUtils2.getAdSubType(adModel)))){
            if(adModel.getVideoPlayStat()!=null){
                extraInfo.put(decrypt_string.decrypt(new int[]{63504,98,117,118,98,117,99,120,79,126,101,125}),adModel.getVideoPlayStat().getStatus());
            }
        }

        // Copied under the same key only when the value is an Integer; the same rule applies to
        // the paired key below.
        String intKey = decrypt_string.decrypt(new int[]{32739,128,143,138,128,136,188,144,130,130,144,188,130,128,151,138,140,141});
        Object intValue = localInfo.get(intKey);
        if (intValue != null && intValue instanceof Integer) {
            extraInfo.put(intKey, intValue);
        }

        String pairedKey = decrypt_string.decrypt(new int[]{58769,242,253,248,242,250,206,226,240,240,226,206,240,227,244,240});
        Object pairedValue = localInfo.get(pairedKey);
        if (pairedValue != null && pairedValue instanceof Integer) {
            extraInfo.put(pairedKey, pairedValue);
        }


        // The main report is sent last, so it carries every extraInfo entry added above, and its
        // flag comes from localInfo.
        AdEventReporter.report(decrypt_string.decrypt(new int[]{5848,187,180,177,187,179}),adModel,renderInfo,
                requestType,reportFlag,extraInfo,ab,muted);
        return false;
    }

    /**
     * Reads playCount once and resets it to -1, so a later build without a new markPlayed reports
     * -1. initState is 1 when AdSdkManager reports it is initialized and 2 otherwise.
     */
    protected DisplayConfig buildRenderInfo(){
        int ab = -1;
        if(playCount!=-1){
            ab = playCount;
            playCount = -1;
        }
        float density = DisplayUtils.getDensity(context);
        int densityDpi = DisplayUtils.getDensityDpi(context);
        float scaledDensity = DisplayUtils.getScaledDensity(context);
        View action = handler.getActionView();
        View notify = handler.getNotifyView();
        return new DisplayConfig.Builder().downX(handler.getDownX()).downY(handler.getDownY()).upX(handler.getUpX()).upY(handler.getUpY()).downTime(handler.getDownTime()).upTime(handler.getUpTime())
                .actionLocation(DisplayUtils.getLocationOnScreen(action)).notifyLocation(DisplayUtils.getLocationOnScreen(notify))
                .actionSize(DisplayUtils.getViewSize(action)).notifySize(DisplayUtils.getViewSize(notify)).toolType(handler.getToolType()).deviceId(handler.getDeviceId())
                .source(handler.getSource()).touchData(handler.getTouchPoints())
                .initState(AdSdkManager.getInstance().isInitialized()?1:2)
                .sourceTag(sourceTag).density(density).densityDpi(densityDpi).scaledDensity(scaledDensity).playCount(ab).readyCount(readyCount).pressure(handler.getPressure()).touchSize(handler.getTouchSize())
                .build();
    }

    /**
     * Same merge rule as in the eCPM handler: a null map is replaced by the given map itself,
     * otherwise entries are merged and new values win.
     */
    public void addExtraInfo(Map<String,Object> rpt){
        if(extraInfo == null){
            extraInfo = rpt;
        }else{
            extraInfo.putAll(rpt);
        }
    }

    public Map<String,Object> getExtraInfo(){
        return extraInfo;
    }

    // adds the time elapsed since the stored timestamp, or drops the entry when none is stored
    private void resetDuration(){
        SharedPrefs sp = AdTimeStats.getPrefs();
        String timerKey = decrypt_string.decrypt(new int[]{43226,185,182,179,185,177,133,174,181,133,182,179,172,191,133,190,175,168,187,174,179,181,180});
        // A stored 0, which is also the default for an absent key, means no start time was
        // recorded, and the stale elapsed entry is dropped.
        long timer = sp.getLong(timerKey,0L);
        String key = decrypt_string.decrypt(new int[]{40994,65,78,75,65,73,125,78,75,84,71,67,70,125,70,87,80,67,86,75,77,76});
        if(timer == 0L){
            if(extraInfo!=null){
                extraInfo.remove(key);
            }
            return;
        }
        // For example, a stored 1000 and a current time of 4000 give an elapsed value of 3000 ms.
        long t = System.currentTimeMillis() - timer;
        Map<String,Object> elapsed = new HashMap<>();
        elapsed.put(key,t);
        // Goes through addExtraInfo, so a null extraInfo is replaced by this new map instead of
        // failing.
        addExtraInfo(elapsed);
        sp.getLong(timerKey,0L);
    }

    // maps a request type to the type used for the second report
    private String mapRequestType(String type){
        String kept = decrypt_string.decrypt(new int[]{59425,82,81,77,64,82,73,126,64,69});
        // The kept type maps to itself, each pair of types below shares one result, and every
        // other type gets a fixed fallback value.
        if (type.equals(kept)) {
            return kept;
        }
        if (type.equals(decrypt_string.decrypt(new int[]{27713,37,51,32,54,30,32,37}))
                || type.equals(decrypt_string.decrypt(new int[]{34537,140,132,139,140,141,140,141,182,136,141}))) {
            return decrypt_string.decrypt(new int[]{41320,14,13,13,12,55,11,9,4,4});
        }
        if (type.equals(decrypt_string.decrypt(new int[]{38867,186,189,167,182,161,178,176,167,186,188,189}))) {
            return decrypt_string.decrypt(new int[]{42509,100,99,121,104,127,108,110,121,100,98,99,82,110,108,97,97});
        }
        if (type.equals(decrypt_string.decrypt(new int[]{49163,120,103,98,111,110,84,105,106,101,101,110,121,84,106,111}))
                || type.equals(decrypt_string.decrypt(new int[]{64936,202,201,198,198,205,218,247,201,204}))) {
            return decrypt_string.decrypt(new int[]{32904,234,233,230,230,237,250,215,235,233,228,228});
        }
        return decrypt_string.decrypt(new int[]{47548});
    }

    public void setVideoListener(PlaybackSnapshot listener){
        this.videoListener = listener;
    }
}
