/*
 * Collects a fixed set of click and layout measurements through a fluent Builder and turns them
 * into a flat JSONObject. Callers set values on Builder, either with the short overloaded setters
 * or with the named wrappers that forward to them, then call build or u to copy every builder
 * field into a DisplayConfig. toJson writes the values under keys decoded at run time by
 * decrypt_string, and nests the segment map as an array inside a sub-object. Floats, longs and the
 * three limits are written even while they still hold their defaults, but the three optional codes
 * are left out while they are -1.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.core.ad.AdViewBase;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

public class DisplayConfig {
    private final long durationMin;
    private final long durationMax;
    private final int[] sizeRange;
    private final int[] marginRange;
    private final int[] offsetRange;
    private final float alphaMin;
    private final float alphaMax;
    private final float scaleMin;
    private final float scaleMax;
    private final float minValue;
    private final int widthLimit;
    private final int heightLimit;
    private final int countLimit;
    /**
     * Unlike most fields it is not final, but it is assigned only in the constructor, where it
     * takes the builder's map by reference.
     */
    private SparseArray<AdViewBase.Segment> viewSegmentMap;
    private final float ratioLimit;
    private final String sessionType;
    private final String sessionId;
    private final String sessionTag;
    private final String sessionLabel;
    private final int[] paddingRange;
    private final int viewSegments;
    private final int modeFlag;
    private String extraInfo;
    private int stateCode;
    /**
     * stateCode, retryCount and maxRetry use -1 to mean "not set", and toJson omits each of them
     * while it holds -1. The constructor overwrites these initializers in every case.
     */
    private int retryCount = -1;
    private int maxRetry = -1;

    /**
     * Copies each builder field by reference. The int arrays and the SparseArray remain the
     * caller's own objects, so changing their contents after build changes what a later toJson
     * writes.
     */
    private DisplayConfig(Builder builder) {
        this.sizeRange = builder.sizeRange;
        this.marginRange = builder.marginRange;
        this.paddingRange = builder.paddingRange;
        this.offsetRange = builder.offsetRange;
        this.alphaMin = builder.alphaMin;
        this.alphaMax = builder.alphaMax;
        this.scaleMin = builder.scaleMin;
        this.scaleMax = builder.scaleMax;
        this.durationMin = builder.durationMin;
        this.durationMax = builder.durationMax;
        this.widthLimit = builder.widthLimit;
        this.heightLimit = builder.heightLimit;
        this.countLimit = builder.countLimit;
        this.ratioLimit = builder.ratioLimit;
        this.sessionType = builder.sessionType;
        this.sessionId = builder.sessionId;
        this.sessionTag = builder.sessionTag;
        this.sessionLabel = builder.sessionLabel;
        this.modeFlag = builder.modeFlag;
        this.minValue = builder.minValue;
        this.viewSegments = builder.viewSegments;
        this.viewSegmentMap = builder.viewSegmentMap;
        this.stateCode = builder.stateCode;
        this.retryCount = builder.retryCount;
        this.extraInfo = builder.extraInfo;
        this.maxRetry = builder.maxRetry;
    }

    // Stops at the first JSON error and returns what was written so far.
    public JSONObject toJson() {
        // A new object is built on each call, so repeated calls reflect the current contents of
        // the shared arrays and map.
        JSONObject jsonObject = new JSONObject();
        try {
            // Each range pair is written only when its array holds exactly two values. A null
            // array, or one of length 1 or 3, leaves out both of its keys. For example, sizeRange
            // {10, 20} writes 10 and 20 under two keys.
            if (sizeRange != null && sizeRange.length == 2) {
                jsonObject.putOpt(
                        decrypt_string.decrypt(new int[]{10387, 242, 247, 204, 235}),
                        sizeRange[0]
                ).putOpt(
                        decrypt_string.decrypt(new int[]{51393, 160, 165, 158, 184}),
                        sizeRange[1]
                );
            }

            if (marginRange != null && marginRange.length == 2) {
                jsonObject.putOpt(
                        decrypt_string.decrypt(new int[]{26666, 93, 67, 78, 94, 66}),
                        marginRange[0]
                ).putOpt(
                        decrypt_string.decrypt(new int[]{37553, 217, 212, 216, 214, 217, 197}),
                        marginRange[1]
                );
            }

            if (offsetRange != null && offsetRange.length == 2) {
                jsonObject.putOpt(
                        decrypt_string.decrypt(new int[]{
                                38603, 169, 190, 191, 191, 164, 165, 148, 179
                        }),
                        offsetRange[0]
                ).putOpt(
                        decrypt_string.decrypt(new int[]{
                                41577, 11, 28, 29, 29, 6, 7, 54, 16
                        }),
                        offsetRange[1]
                );
            }

            if (paddingRange != null && paddingRange.length == 2) {
                jsonObject.putOpt(
                        decrypt_string.decrypt(new int[]{
                                57389, 79, 88, 89, 89, 66, 67, 114, 90, 68, 73, 89, 69
                        }),
                        paddingRange[0]
                ).putOpt(
                        decrypt_string.decrypt(new int[]{
                                57378, 64, 87, 86, 86, 77, 76, 125, 74, 71, 75, 69, 74, 86
                        }),
                        paddingRange[1]
                );
            }

            // The segment sub-object is always written, even when the map is null. In that case
            // its array is empty and only the viewSegments count carries data.
            JSONObject viewInfo = new JSONObject();
            JSONArray viewArray = new JSONArray();

            if (viewSegmentMap != null) {
                // SparseArray index order is ascending key order, so segments come out sorted by
                // key. Null values are skipped without leaving a gap: keys 3→A, 7→null, 9→B give
                // the two-element array [A, B].
                for (int i = 0; i < viewSegmentMap.size(); i++) {
                    AdViewBase.Segment segment = viewSegmentMap.valueAt(i);

                    if (segment != null) {
                        JSONObject segJson = new JSONObject();
                        segJson.putOpt(
                                decrypt_string.decrypt(new int[]{53522, 116, 125, 96, 113, 119}),
                                segment.level
                        ).putOpt(
                                decrypt_string.decrypt(new int[]{37753, 20, 11}),
                                segment.offset
                        ).putOpt(
                                decrypt_string.decrypt(new int[]{23710, 238, 246, 255, 237, 251}),
                                segment.size
                        ).putOpt(
                                decrypt_string.decrypt(new int[]{5862, 146, 149}),
                                segment.time
                        );
                        viewArray.put(segJson);
                    }
                }
            }

            viewInfo.putOpt(
                    decrypt_string.decrypt(new int[]{24185, 31, 13, 26}),
                    viewSegments
            ).putOpt(
                    decrypt_string.decrypt(new int[]{39759, 38, 33, 41, 32}),
                    viewArray
            );

            // The four alpha and scale floats go in as strings via Float.toString, so an unset -1
            // becomes "-1.0". ratioLimit and minValue go in as Float numbers, which org.json
            // rejects when they are NaN or infinite; that throws and ends the method at that key.
            // putOpt skips any null value, so unset session strings drop out.
            jsonObject.putOpt(
                    decrypt_string.decrypt(new int[]{47564, 168, 163, 187, 162, 147, 180}),
                    Float.toString(alphaMin)
            ).putOpt(
                    decrypt_string.decrypt(new int[]{26554, 222, 213, 205, 212, 229, 195}),
                    Float.toString(alphaMax)
            ).putOpt(
                    decrypt_string.decrypt(new int[]{18183, 114, 119, 88, 127}),
                    Float.toString(scaleMin)
            ).putOpt(
                    decrypt_string.decrypt(new int[]{24502, 195, 198, 233, 207}),
                    Float.toString(scaleMax)
            ).putOpt(
                    decrypt_string.decrypt(new int[]{41911, 211, 216, 192, 217, 232, 195, 222, 218, 210}),
                    durationMin
            ).putOpt(
                    decrypt_string.decrypt(new int[]{36304, 165, 160, 143, 164, 185, 189, 181}),
                    durationMax
            ).putOpt(
                    decrypt_string.decrypt(new int[]{45914, 46, 53, 53, 54, 14, 35, 42, 63}),
                    widthLimit
            ).putOpt(
                    decrypt_string.decrypt(new int[]{24980, 240, 241, 226, 253, 247, 241, 221, 240}),
                    heightLimit
            ).putOpt(
                    decrypt_string.decrypt(new int[]{141, 254, 226, 248, 255, 238, 232}),
                    countLimit
            ).putOpt(
                    decrypt_string.decrypt(new int[]{57249, 197, 196, 207, 210, 200, 213, 216}),
                    ratioLimit
            ).putOpt(
                    decrypt_string.decrypt(new int[]{18908, 184, 185, 178, 175, 181, 168, 165, 152, 172, 181}),
                    modeFlag
            ).putOpt(
                    decrypt_string.decrypt(new int[]{56223, 236, 252, 254, 243, 250, 219, 250, 241, 236, 246, 235, 230}),
                    minValue
            ).putOpt(
                    decrypt_string.decrypt(new int[]{4461, 11, 25}),
                    viewInfo
            ).putOpt(
                    decrypt_string.decrypt(new int[]{57001, 202, 197, 192, 202, 194, 246, 200, 219, 204, 200, 246, 221, 208, 217, 204}),
                    sessionType
            ).putOpt(
                    decrypt_string.decrypt(new int[]{2982, 199, 212, 195, 199, 242, 223, 214, 195}),
                    sessionId
            ).putOpt(
                    decrypt_string.decrypt(new int[]{22876, 46, 57, 63, 40, 21, 50, 58, 51}),
                    sessionLabel
            ).putOpt(
                    decrypt_string.decrypt(new int[]{32959, 220, 211, 214, 220, 212, 224, 222, 205, 218, 222, 224, 214, 219}),
                    sessionTag
            );

            // 0 and every other value except -1 are reported. -1 means absent.
            if (stateCode != -1) {
                jsonObject.putOpt(
                        decrypt_string.decrypt(new int[]{36859, 146, 157, 164, 136, 147, 154, 144, 158}),
                        stateCode
                );
            }

            if (retryCount != -1) {
                jsonObject.putOpt(
                        decrypt_string.decrypt(new int[]{33125, 12, 3, 58, 17, 18, 12, 22, 17}),
                        retryCount
                );
            }

            // extraInfo depends on maxRetry: it is written only when maxRetry is set, and even
            // then putOpt drops it if it is null. An extraInfo set without maxRetry never appears.
            if (maxRetry != -1) {
                jsonObject.putOpt(
                        decrypt_string.decrypt(new int[]{49236, 48, 36, 53, 11, 36, 59, 39, 61, 32, 61, 59, 58}),
                        maxRetry
                ).putOpt(
                        decrypt_string.decrypt(new int[]{34872, 92, 72, 89, 103, 72, 81, 92}),
                        extraInfo
                );
            }

        } catch (Exception ignored) {
        }
        return jsonObject;
    }

    /**
     * Holds values until build. toJson writes the -1 defaults, and the -1024 default of
     * countLimit, whenever the matching setter is never called. ratioLimit, modeFlag and minValue
     * are package-private and default to 0.
     */
    public static class Builder {
        private int[] sizeRange, marginRange, paddingRange, offsetRange;
        private long durationMax = -1, durationMin = -1;
        private float scaleMax = -1, scaleMin = -1, alphaMax = -1, alphaMin = -1;
        private int widthLimit = -1, heightLimit = -1, countLimit = -1024;
        float ratioLimit;
        private String sessionType;
        private String sessionId;
        private String sessionTag;
        private String sessionLabel;
        int modeFlag;
        float minValue;
        private int viewSegments;
        private SparseArray<AdViewBase.Segment> viewSegmentMap;
        private int stateCode = -1;
        private int retryCount = -1;
        private String extraInfo;
        private int maxRetry = -1;

        /**
         * The one-letter setters are overloaded by parameter type, so the argument's static type
         * picks the field. u(5) sets modeFlag, u(5L) sets durationMax and u(5f) sets ratioLimit. A
         * literal of the wrong type writes a different field without any error.
         */
        public Builder u(float ratio) {
            ratioLimit = ratio;
            return this;
        }

        public Builder u(int flag) {
            modeFlag = flag;
            return this;
        }

        public Builder f(float value) {
            minValue = value;
            return this;
        }

        public Builder f(int type) {
            viewSegments = type;
            return this;
        }

        public Builder u(SparseArray<AdViewBase.Segment> segmentMap) {
            viewSegmentMap = segmentMap;
            return this;
        }

        public Builder u(long value) {
            durationMax = value;
            return this;
        }

        public Builder f(long value) {
            durationMin = value;
            return this;
        }

        public Builder z(float value) {
            scaleMax = value;
            return this;
        }

        public Builder it(float value) {
            scaleMin = value;
            return this;
        }

        public Builder ci(float value) {
            alphaMax = value;
            return this;
        }

        public Builder ln(float value) {
            alphaMin = value;
            return this;
        }

        /**
         * Stores the array itself, not a copy. toJson writes it only if it has length 2 at that
         * time.
         */
        public Builder u(int[] range) {
            offsetRange = range;
            return this;
        }

        public Builder f(int[] range) {
            sizeRange = range;
            return this;
        }

        public Builder z(int[] range) {
            marginRange = range;
            return this;
        }

        public Builder it(int[] range) {
            paddingRange = range;
            return this;
        }

        public Builder z(int value) {
            widthLimit = value;
            return this;
        }

        public Builder it(int value) {
            heightLimit = value;
            return this;
        }

        /**
         * countLimit has no -1 check in toJson, so whatever it holds is written, including its
         * -1024 default.
         */
        public Builder ci(int value) {
            countLimit = value;
            return this;
        }

        public Builder u(String type) {
            sessionType = type;
            return this;
        }

        public Builder f(String id) {
            sessionId = id;
            return this;
        }

        public Builder z(String tag) {
            sessionTag = tag;
            return this;
        }

        public Builder it(String label) {
            sessionLabel = label;
            return this;
        }

        /**
         * ln(int), x(int) and lb(int) fill the three optional codes. Passing -1 has the same
         * effect as never calling them.
         */
        public Builder ln(int code) {
            stateCode = code;
            return this;
        }

        public Builder x(int count) {
            retryCount = count;
            return this;
        }

        public Builder ci(String info) {
            extraInfo = info;
            return this;
        }

        public Builder lb(int retry) {
            maxRetry = retry;
            return this;
        }

        /*
         * The setters of a click report by name. Each stands for the setter of the value that
         * toJson writes at the same place: the pointer's down and up position (the first four
         * floats), its down and up time (the longs), the ad's and the click's location and size
         * (the ranges, in toJson's order), tool type, device id and source (the three limits),
         * screen density, the feature flag and scaled density (ratio, mode, min value), and the
         * touch points (the segment map).
         */
        public Builder setDownX(float value) {
            return ln(value);
        }

        public Builder setDownY(float value) {
            return ci(value);
        }

        public Builder setUpX(float value) {
            return it(value);
        }

        public Builder setUpY(float value) {
            return z(value);
        }

        public Builder setDownTime(long time) {
            return f(time);
        }

        public Builder setUpTime(long time) {
            return u(time);
        }

        /** The time of the click is its up time. */
        public Builder setClickTime(long time) {
            // setClickTime and setUpTime write the same field, so whichever is called last wins.
            return setUpTime(time);
        }

        public Builder setAdLocation(int[] location) {
            return f(location);
        }

        public Builder setClickLocation(int[] location) {
            return z(location);
        }

        public Builder setAdSize(int[] size) {
            return u(size);
        }

        public Builder setClickSize(int[] size) {
            return it(size);
        }

        public Builder setToolType(int toolType) {
            // Forwards to the int overload z(int), so the value lands in widthLimit and not in
            // scaleMax.
            return z(toolType);
        }

        public Builder setDeviceId(int deviceId) {
            return it(deviceId);
        }

        public Builder setSource(int source) {
            return ci(source);
        }

        public Builder setTouchPoints(SparseArray<AdViewBase.Segment> touchPoints) {
            return u(touchPoints);
        }

        public Builder setDensity(float density) {
            return u(density);
        }

        public Builder setScaledDensity(float scaledDensity) {
            return f(scaledDensity);
        }

        /** 1 when the SDK's feature is on, 2 when it is off. */
        public Builder setFeatureFlag(int flag) {
            return u(flag);
        }

        public Builder setClickMode(int mode) {
            // setClickMode, setFeatureFlag and initState all end in modeFlag, so the last of them
            // called decides the value.
            return setFeatureFlag(mode);
        }

        /** Written only when set, like the other optional codes. */
        public Builder setScreenWidth(int width) {
            // setScreenWidth and densityDpi both end in ln(int), which is stateCode, so only the
            // later of the two calls survives.
            return ln(width);
        }

        /*
         * The names that the click report's builder (EventReportHandler) uses, each for the
         * setter above of the value at the same place; the touch's pressure and size have no place
         * in the report and stay on the builder.
         */
        private float pressure;
        private float touchSize;

        public Builder downX(float value) {
            return setDownX(value);
        }

        public Builder downY(float value) {
            return setDownY(value);
        }

        public Builder upX(float value) {
            return setUpX(value);
        }

        public Builder upY(float value) {
            return setUpY(value);
        }

        public Builder downTime(long time) {
            return setDownTime(time);
        }

        public Builder upTime(long time) {
            return setUpTime(time);
        }

        public Builder actionLocation(int[] location) {
            return setAdLocation(location);
        }

        public Builder notifyLocation(int[] location) {
            return setClickLocation(location);
        }

        public Builder actionSize(int[] size) {
            return setAdSize(size);
        }

        public Builder notifySize(int[] size) {
            return setClickSize(size);
        }

        public Builder toolType(int toolType) {
            return setToolType(toolType);
        }

        public Builder deviceId(int deviceId) {
            return setDeviceId(deviceId);
        }

        public Builder source(int source) {
            return setSource(source);
        }

        public Builder touchData(SparseArray<AdViewBase.Segment> touchPoints) {
            return setTouchPoints(touchPoints);
        }

        /** 1 when the SDK is initialised, 2 when not. */
        public Builder initState(int state) {
            return setFeatureFlag(state);
        }

        public Builder sourceTag(String tag) {
            // Stores into sessionTag through the String overload z(String). A null tag makes
            // toJson leave that key out.
            return z(tag);
        }

        public Builder density(float density) {
            return setDensity(density);
        }

        public Builder densityDpi(int densityDpi) {
            return ln(densityDpi);
        }

        public Builder scaledDensity(float scaledDensity) {
            return setScaledDensity(scaledDensity);
        }

        /** -1 when no play was marked since the last report. */
        public Builder playCount(int count) {
            // Forwards to x(int), which sets retryCount, so the -1 case keeps that key out of
            // toJson.
            return x(count);
        }

        public Builder readyCount(int count) {
            // Sets maxRetry through lb(int). Any value other than -1 also lets toJson write
            // extraInfo.
            return lb(count);
        }

        public Builder pressure(float pressure) {
            this.pressure = pressure;
            return this;
        }

        public Builder touchSize(float touchSize) {
            this.touchSize = touchSize;
            return this;
        }

        public DisplayConfig build() {
            // build and u do the same thing. Each call makes a new DisplayConfig, so later setter
            // calls on this builder do not change a config already built. Edits to the shared
            // arrays or map do change it.
            return u();
        }

        public DisplayConfig u() {
            return new DisplayConfig(this);
        }
    }
}
