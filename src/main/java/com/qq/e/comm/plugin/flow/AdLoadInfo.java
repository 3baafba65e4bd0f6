package com.qq.e.comm.plugin.flow;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.touch.ReportSource;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What one user action on an ad carries to the click flow and its reports: the ad, the kind of
 * action, where and how it was made, and the values the page or template added. Fields left unset
 * keep Java's defaults.
 */
public class AdLoadInfo {
    private final AdInfo adInfo;

    /** The kind of action, such as a click or a load. */
    public int type;
    public int actionType;
    public int loadType;
    public int backupType;
    public int code;
    public int resultCode;
    public int paramCode;
    public int option;
    public int mode;
    public int loadFlag;
    public int level;
    public int scene;
    public int source;
    public int sourceIndex;
    public int subIndex;
    public int index;
    public int count;
    public int position;
    public int adPosition;
    public int area;
    public int clickArea;
    public int clickSource;
    public int deviceType;
    public ReportSource reportSource;
    public int actionId;
    public int interactType;
    public int interactResult;
    public int startValue;
    public int endValue;
    public long touchTime;
    public long longParam;
    public long extraLong;
    public boolean reportable;
    public boolean forceShow;
    public boolean isAuto;
    public boolean active;
    public boolean covered;
    public boolean clickFlag;
    public boolean autoClickFlag;
    public String url;
    public String traceId;
    public String clickInfo;
    public String extra;
    public String backupExtra;
    public String actionExtra;
    public String interactData;
    public String touchData;
    public int[] touchPoints;
    public int[] intParams;
    public float[] floatParams;
    public float[] acceleration;
    public JSONObject params;
    public JSONArray viewInfos;

    public AdLoadInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    /** How long the swipe or shake gesture took, in milliseconds; -999 when the action gave none. */
    public long getDuration() {
        return extraLong;
    }
}
