package com.qq.e.comm.plugin.touch.info;

import org.json.JSONException;
import org.json.JSONObject;

/** What a click on an ad's page was: where it landed, what it did and how the user got there. */
public class TouchInfo {
    private int clickArea;
    private int clickSource;
    private int actionType;
    private String actionExtra;
    private int rangeStart;
    private int rangeEnd;
    private JSONObject clickExtras;
    private int interactType;
    private String interactData;
    private int interactResult;
    private int adPosition;

    public void setClickArea(int clickArea) {
        this.clickArea = clickArea;
    }

    public void setClickSource(int clickSource) {
        this.clickSource = clickSource;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setActionExtra(String actionExtra) {
        this.actionExtra = actionExtra;
    }

    public void setActionRange(int start, int end) {
        this.rangeStart = start;
        this.rangeEnd = end;
    }

    public void setClickExtras(JSONObject clickExtras) {
        this.clickExtras = clickExtras;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public void setInteractData(String interactData) {
        this.interactData = interactData;
    }

    public void setInteractResult(int interactResult) {
        this.interactResult = interactResult;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    /** The click as one JSON object; unset texts are left out. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("clickArea", clickArea);
            json.put("clickSource", clickSource);
            json.put("actionType", actionType);
            json.putOpt("actionExtra", actionExtra);
            json.put("rangeStart", rangeStart);
            json.put("rangeEnd", rangeEnd);
            json.putOpt("clickExtras", clickExtras);
            json.put("interactType", interactType);
            json.putOpt("interactData", interactData);
            json.put("interactResult", interactResult);
            json.put("adPosition", adPosition);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
