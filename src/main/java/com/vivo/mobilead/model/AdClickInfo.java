package com.vivo.mobilead.model;

import android.view.View;

import com.vivo.ad.model.BaseAdInfo;

import com.vivo.mobilead.model.info.AdModelInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * One click on an ad as the SDK reports it: where the finger went down and up, which area of the
 * ad it hit, whether the SDK handles the jump, and the report values the views add.
 */
public class AdClickInfo {

    public int downX;
    public int downY;
    public int upX;
    public int upY;
    /** The click relative to the card, and the clicked view's JSON, for reports. */
    public int clickX;
    public int clickY;
    public String clickParams;
    public int clickArea;
    public int areaId;
    public String jumpUrl;
    public AdModelInfo clickExtra = AdModelInfo.DEFAULT;
    public int markWidth;
    public int markHeight;
    public String markWidthText;
    public int markHeightValue;

    private boolean slide;
    private String clickAreaText;
    private BaseAdInfo adInfo;
    private boolean flag;
    private Object sourceInfo;
    private boolean jump = true;
    private View view;
    private int clickType;
    private int clickResult;
    private String sourceAppend;
    private String adType;
    private Object backUrlInfo;
    private int eventSource;
    private int renderType;
    private int direction;
    private double distance;
    private double offsetX;
    private double offsetY;

    /** A click from its raw touch points; slide tells a swipe from a tap. */
    public static AdClickInfo create(float downX, float downY, float upX, float upY, boolean slide, AdModelInfo source) {
        AdClickInfo info = new AdClickInfo();
        info.downX = (int) downX;
        info.downY = (int) downY;
        info.upX = (int) upX;
        info.upY = (int) upY;
        info.slide = slide;
        info.clickExtra = source == null ? AdModelInfo.DEFAULT : source;
        return info;
    }

    public AdClickInfo setArea(int area) {
        this.clickArea = area;
        return this;
    }

    /** Other callers' names for setArea, setJump and setView. */
    public AdClickInfo setClickArea(int area) {
        return setArea(area);
    }

    /** The area as the view names it, which may carry a prefix; reported as given. */
    public AdClickInfo setClickArea(String areaText) {
        this.clickAreaText = areaText;
        return this;
    }

    public AdClickInfo withArea(int area) {
        return setArea(area);
    }

    public AdClickInfo setHandlerJump(boolean jump) {
        return setJump(jump);
    }

    public AdClickInfo withJump(boolean jump) {
        return setJump(jump);
    }

    public AdClickInfo applyView(View view) {
        return setView(view);
    }

    public AdClickInfo setWebView(View view) {
        return setView(view);
    }

    /** Marks a click that the view reports as special (a click on its mark area). */
    public AdClickInfo setFlag(boolean flag) {
        this.flag = flag;
        return this;
    }

    /** What the click's source view adds about itself; may be null. */
    public AdClickInfo setSourceInfo(Object sourceInfo) {
        this.sourceInfo = sourceInfo;
        return this;
    }

    public AdClickInfo setAdParams(AdModelInfo source) {
        this.clickExtra = source == null ? AdModelInfo.DEFAULT : source;
        return this;
    }

    public AdClickInfo setJump(boolean jump) {
        this.jump = jump;
        return this;
    }

    public boolean isJump() {
        return jump;
    }

    public boolean isSlide() {
        return slide;
    }

    public AdClickInfo setView(View view) {
        this.view = view;
        return this;
    }

    public View getView() {
        return view;
    }

    /** A slide's end: on screen (raw) and within the view. */
    public AdClickInfo setRawX(int x) {
        return setUpX(x);
    }

    public AdClickInfo setRawY(int y) {
        return setUpY(y);
    }

    public AdClickInfo setX(int x) {
        this.clickX = x;
        return this;
    }

    public AdClickInfo setY(int y) {
        this.clickY = y;
        return this;
    }

    /** The ad material the click was on. */
    public AdClickInfo setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        return this;
    }

    public AdClickInfo setDownX(int x) {
        this.downX = x;
        return this;
    }

    public AdClickInfo setDownY(int y) {
        this.downY = y;
        return this;
    }

    public AdClickInfo setUpX(int x) {
        this.upX = x;
        return this;
    }

    public AdClickInfo setUpY(int y) {
        this.upY = y;
        return this;
    }

    public AdClickInfo setClickType(int clickType) {
        this.clickType = clickType;
        return this;
    }

    public AdClickInfo setClickResult(int clickResult) {
        this.clickResult = clickResult;
        return this;
    }

    public AdClickInfo setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdClickInfo setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public AdClickInfo setBackUrlInfo(Object backUrlInfo) {
        this.backUrlInfo = backUrlInfo;
        return this;
    }

    public AdClickInfo setEventSource(int eventSource) {
        this.eventSource = eventSource;
        return this;
    }

    public AdClickInfo setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public AdClickInfo setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public AdClickInfo setDistance(double distance) {
        this.distance = distance;
        return this;
    }

    public AdClickInfo setOffsetX(double offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public AdClickInfo setOffsetY(double offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    public int getClickResult() {
        return clickResult;
    }

    public String getSourceAppend() {
        return sourceAppend;
    }

    /** The values a click report carries besides the ad's own. */
    public Map<String, String> getReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("clickArea", String.valueOf(clickArea));
        params.put("clickType", String.valueOf(clickType));
        params.put("clickResult", String.valueOf(clickResult));
        params.put("slide", slide ? "1" : "0");
        params.put("source", clickExtra.name());
        params.put("adType", String.valueOf(adType));
        params.put("eventSource", String.valueOf(eventSource));
        params.put("renderType", String.valueOf(renderType));
        if (slide) {
            params.put("direction", String.valueOf(direction));
            params.put("distance", String.valueOf(distance));
        }
        if (offsetX >= 0 && offsetY >= 0) {
            params.put("offset", offsetX + "," + offsetY);
        }
        if (flag) params.put("flag", "1");
        if (clickAreaText != null) params.put("clickAreaText", clickAreaText);
        if (adInfo != null) params.put("materialType", String.valueOf(adInfo.getType()));
        if (sourceInfo != null) params.put("sourceInfo", String.valueOf(sourceInfo));
        if (sourceAppend != null) params.put("sourceAppend", sourceAppend);
        if (backUrlInfo != null) params.put("backUrl", String.valueOf(backUrlInfo));
        return params;
    }
}
