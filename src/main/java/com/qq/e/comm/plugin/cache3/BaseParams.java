package com.qq.e.comm.plugin.cache3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields of one stat report: its event id, the ad context, the values and the extra
 * parameters, kept as a JSON object. Subclasses name the kind of report.
 */
public abstract class BaseParams {
    protected final JSONObject data;
    private ReportParams reportParams;
    private ReportParams2 extraParams;

    protected BaseParams(int eventId) {
        this.data = new JSONObject();
        put("id", eventId);
    }

    /** A report given as JSON text; text that does not parse gives an empty report. */
    protected BaseParams(String json) {
        JSONObject parsed;
        try {
            parsed = new JSONObject(json);
        } catch (Exception e) {
            parsed = new JSONObject();
        }
        this.data = parsed;
    }

    /** A null value removes the key. */
    protected void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    public int getId() {
        return data.optInt("id", -1);
    }

    public void setAdInfo(ReportParams reportParams) {
        this.reportParams = reportParams;
        if (reportParams != null) {
            put("biz", reportParams.getJson());
        }
    }

    public ReportParams getReportParams() {
        return reportParams;
    }

    /** The sampling hashes this report matched, joined. */
    public void setIds(String ids) {
        put("ids", ids);
    }

    public void setReportParams(ReportParams reportParams) {
        setAdInfo(reportParams);
    }

    public void setParams(ReportParams reportParams) {
        setAdInfo(reportParams);
    }

    public void setExtraParams(ReportParams2 extras) {
        this.extraParams = extras;
        if (extras != null) {
            put("ext", extras.getJson());
        }
    }

    public ReportParams2 getExtra() {
        return extraParams;
    }

    public int getEventCode() {
        return data.optInt("code");
    }

    public void setCode(int code) {
        put("code", code);
    }

    public void setTime(long time) {
        put("time", time);
    }

    public JSONObject toJson() {
        put("type", getTypeName());
        return data;
    }

    protected abstract String getTypeName();

    @Override
    public String toString() {
        return toJson().toString();
    }
}
