package com.qq.e.comm.plugin.cache3;

/** An event report: an event id with its stage, ad context, code and extra parameters. */
public class ReportEvent extends BaseParams {
    public ReportEvent(int eventId) {
        super(eventId);
    }

    public ReportEvent(String json) {
        super(json);
    }

    public void setStage(int stage) {
        put("stage", stage);
    }

    public void setStage(String stage) {
        put("stage", stage);
    }

    /** The stage set for the event; 0 when none is set. */
    public int getEventType() {
        return data.optInt("stage");
    }

    /** When the ad was shown, in ms. */
    public void setShowTime(long showTime) {
        put("showTime", showTime);
    }

    /** When the ad's show ended, in ms. */
    public void setEndTime(long endTime) {
        put("endTime", endTime);
    }

    public void setValue(long value) {
        put("value", value);
    }

    public void setExtra(ReportParams2 extras) {
        setExtraParams(extras);
    }

    @Override
    protected String getTypeName() {
        return "event";
    }
}
