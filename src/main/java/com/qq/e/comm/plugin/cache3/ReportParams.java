package com.qq.e.comm.plugin.cache3;

import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The ad context of a report: placement, ad kind, source and the like, as a JSON object. Setters
 * return this for chaining; the names were changed file by file, so one field may have several
 * setters.
 */
public class ReportParams {
    private final JSONObject json = new JSONObject();
    private AdInfo adInfo;

    public ReportParams() {
    }

    /** A copy of the parent's fields; a null parent gives empty params. */
    public ReportParams(ReportParams parent) {
        if (parent != null) {
            adInfo = parent.adInfo;
            Iterator<String> keys = parent.json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, parent.json.opt(key));
            }
        }
    }

    /** The context of a loaded ad: its session id; a null ad gives empty params. */
    public static ReportParams from(AdInfo adInfo) {
        ReportParams params = new ReportParams();
        if (adInfo != null) {
            params.adInfo = adInfo;
            params.put("sid", adInfo.getSessionId());
            params.put("tid", adInfo.getTraceId());
        }
        return params;
    }

    /** The context of an ad shown through a template: the ad's context and the template's source id. */
    public static ReportParams from(AdInfo adInfo, AdData template) {
        ReportParams params = from(adInfo);
        if (template != null) {
            params.setSourceId(template.getSourceId());
        }
        return params;
    }

    public static ReportParams of(AdInfo adInfo) {
        return from(adInfo);
    }

    public static ReportParams create(AdInfo adInfo) {
        return from(adInfo);
    }

    public static ReportParams fromAd(AdInfo adInfo) {
        return from(adInfo);
    }

    public static ReportParams fromAdInfo(AdInfo adInfo) {
        return from(adInfo);
    }

    protected void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public ReportParams setPosId(String posId) {
        put("pid", posId);
        return this;
    }

    public ReportParams setPlacementId(String placementId) {
        return setPosId(placementId);
    }

    public ReportParams withPlacementId(String placementId) {
        return setPosId(placementId);
    }

    public ReportParams setAdSlot(String adSlot) {
        return setPosId(adSlot);
    }

    public ReportParams setAdType(AdType adType) {
        if (adType != null) {
            put("adt", adType.getCode());
        }
        return this;
    }

    /** The ad kind's code, the group that sampling filters test; null when no kind is set. */
    public Integer getGroupId() {
        return json.has("adt") ? json.optInt("adt") : null;
    }

    public ReportParams setSource(String source) {
        put("src", source);
        return this;
    }

    public ReportParams setSourceId(String sourceId) {
        return setSource(sourceId);
    }

    public ReportParams setPackageName(String packageName) {
        put("pkg", packageName);
        return this;
    }

    public ReportParams setSlot(String slot) {
        put("slot", slot);
        return this;
    }

    public ReportParams setKey(String key) {
        put("key", key);
        return this;
    }

    public ReportParams setIntValue(int value) {
        put("iv", value);
        return this;
    }

    public ReportParams setStringValue(String value) {
        put("sv", value);
        return this;
    }

    public ReportParams setJson(JSONObject value) {
        put("js", value);
        return this;
    }

    public ReportParams setMethodName(String methodName) {
        put("mn", methodName);
        return this;
    }

    /** The loaded ad these params were made from, or null. */
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public Integer getAdType() {
        return getGroupId();
    }

    public String getPosId() {
        return getString("pid");
    }

    public String getTraceId() {
        return getString("tid");
    }

    public Integer getSubType() {
        return json.has("subt") ? json.optInt("subt") : null;
    }

    public Integer getPosType() {
        return json.has("post") ? json.optInt("post") : null;
    }

    public String getChannel() {
        return getString("src");
    }

    public String getRequestId() {
        return getString("rid");
    }

    public String getTemplateId() {
        return getString("tpl");
    }

    private String getString(String key) {
        return json.has(key) ? json.optString(key) : null;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
