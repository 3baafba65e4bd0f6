package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.component.adexpress.ClickInfo;

import org.json.JSONObject;

/**
 * A click on a template view, as reported to the interaction listener: the touch points and times,
 * the clicked view's name, the event name, its mapping index and extra values.
 */
public class AdEventReport extends ClickInfo {
    public String viewName;
    public String name;
    public int index;
    public JSONObject extra;

    public static class Builder {
        private final AdEventReport report = new AdEventReport();

        public Builder downX(float downX) {
            report.downX = downX;
            return this;
        }

        public Builder downY(float downY) {
            report.downY = downY;
            return this;
        }

        public Builder upX(float upX) {
            report.upX = upX;
            return this;
        }

        public Builder upY(float upY) {
            report.upY = upY;
            return this;
        }

        public Builder downTime(long downTime) {
            report.downTime = downTime;
            return this;
        }

        public Builder upTime(long upTime) {
            report.upTime = upTime;
            return this;
        }

        public Builder viewName(String viewName) {
            report.viewName = viewName;
            return this;
        }

        public Builder name(String name) {
            report.name = name;
            return this;
        }

        public Builder index(int index) {
            report.index = index;
            return this;
        }

        public Builder extra(JSONObject extra) {
            report.extra = extra;
            return this;
        }

        public AdEventReport build() {
            return report;
        }
    }
}
