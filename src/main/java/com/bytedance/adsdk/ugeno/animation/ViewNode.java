/*
 * Parses an animation description from JSON into a ViewNode that holds node-level timing plus a
 * list of NodeChild tracks. fromJsonString parses the text and fromJson passes the object on to
 * fromJsonWithParent with no parent. fromJsonWithParent reads the node fields and builds one
 * NodeChild per element of the child array, merging the optional parent object into each element
 * first. String values under several keys are evaluated against the BaseView's data with
 * ExpressionEvaluator before they are parsed. For two child types, lengths are converted from dp
 * to px using the Context of the BaseView's view.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.util.AttributeParser;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.bytedance.adsdk.ugeno.util.JsonMerger;
import com.bytedance.adsdk.ugeno.util.StyleParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One parsed animation node: a scale factor, delay, timeout and tag, plus the NodeChild entries in
 * JSON array order; children stays null when the JSON has no child array.
 */
public class ViewNode {
    private List<NodeChild> children;
    /**
     * -1 when the JSON string equals the sentinel compared below, otherwise the parsed float, and
     * 0 when parsing fails. A missing key gives 0, because optString returns "" and
     * Float.parseFloat("") throws NumberFormatException.
     */
    private float scale;

    private String nodeName;
    private long delay;
    private long timeout;
    private String tag;

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setScale(float scaleValue) {
        this.scale = scaleValue;
    }

    public float getScale() {
        return scale;
    }

    public List<NodeChild> getChildren() {
        return children;
    }

    public void setChildren(List<NodeChild> children) {
        this.children = children;
    }

    public long getDelay() {
        return delay;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns null for null or empty text, and also for text that is not a valid JSON object,
     * after printing the stack trace.
     */
    public static ViewNode fromJsonString(String json, BaseView context) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return fromJson(jsonObject, context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ViewNode fromJson(JSONObject json, BaseView context) {
        return fromJsonWithParent(json, null, context);
    }

    /**
     * context must be non-null, because context.getData() is called for every node and for every
     * child. A null json returns null rather than an empty node.
     */
    public static ViewNode fromJsonWithParent(JSONObject json, JSONObject parentJson, BaseView context) {
        if (json == null) {
            return null;
        }

        ViewNode node = new ViewNode();
        node.setNodeName(json.optString(decrypt_string.decrypt(new int[]{6589, 210, 207, 217, 216, 207, 212, 211, 218})));
        String scaleValueString = json.optString(decrypt_string.decrypt(new int[]{49911, 155, 152, 152, 135}));
        // The sentinel string maps to -1 so that callers can tell it apart from a real number or
        // from the failed-parse value 0.
        if(TextUtils.equals(decrypt_string.decrypt(new int[]{55163, 18, 21, 29, 18, 21, 18, 15, 30}), scaleValueString)) {
            node.setScale(-1);
        } else {
            try {
                float scale = Float.parseFloat(scaleValueString);
                node.setScale(scale);
            } catch (NumberFormatException e) {
                node.setScale(0);
            }
        }
        // The delay is read as a plain long (0 when absent) and is not run through the expression
        // evaluator, unlike the timeout on the next line.
        node.setDelay(json.optLong(decrypt_string.decrypt(new int[]{6879, 187, 170, 173, 190, 171, 182, 176, 177}), 0));
        // The timeout string may be an expression: it is evaluated against context.getData()
        // first, and AttributeParser.parseLong falls back to 0 on failure.
        node.setTimeout(AttributeParser.parseLong(ExpressionEvaluator.evaluate(json.optString(decrypt_string.decrypt(new int[]{22145, 242, 245, 224, 243, 245, 197, 228, 237, 224, 248})), context.getData()), 0));
        node.setTag(json.optString(decrypt_string.decrypt(new int[]{11238, 138, 137, 137, 150, 171, 137, 130, 131})));
        JSONArray jsonArray = json.optJSONArray(decrypt_string.decrypt(new int[]{52882, 243, 252, 251, 255, 243, 230, 253, 224, 225}));
        if (jsonArray != null) {
            List<NodeChild> children = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                // The merge runs before the child is parsed, so the fields contributed by the
                // parent are already present when NodeChild.fromJson reads the object.
                if (parentJson != null) {
                    JsonMerger.merge(parentJson,object);
                }

                // When there is no parent, an element that is not an object makes optJSONObject
                // return null, and NodeChild.fromJson then adds a null entry to the list.
                children.add(NodeChild.fromJson(object, context));
            }
            node.setChildren(children);
        }
        return node;
    }

    /**
     * One animation track of a node. offset and top hold a pair of start/end values whose meaning
     * depends on type: colour ints for one type, px lengths for two types and raw numbers
     * otherwise. values holds an optional list of keyframe-style numbers in the same units.
     */
    public static class NodeChild {
        private long duration;

        private float left;

        private float top;

        private String name;
        private long startTime;
        private String type;
        private float offset;
        private float[] values;
        private String label;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Only filled when type matches the one type checked in fromJson; it stays null for every
         * other type.
         */
        private String value;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
        public float getLeft() {
            return left;
        }

        public void setLeft(float left) {
            this.left = left;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public float getOffset() {
            return offset;
        }

        public void setOffset(float offset) {
            this.offset = offset;
        }

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float[] getValues() {
            return values;
        }

        public void setValues(float[] values) {
            this.values = values;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        /**
         * Reads the scalar fields, then chooses how to interpret the offset/top pair and the
         * values array from type. A Context is taken from the BaseView's view for the dp-to-px
         * conversions.
         */
        public static NodeChild fromJson(JSONObject json, BaseView context) {
            if (json == null) {
                return null;
            }

            NodeChild child = new NodeChild();
            // optLong gives 0 when the key is missing or not numeric.
            child.setDuration(json.optLong(decrypt_string.decrypt(new int[]{30409, 173, 188, 187, 168, 189, 160, 166, 167})));
            String leftValueString = json.optString(decrypt_string.decrypt(new int[]{13331, 127, 124, 124, 99}));
            // Uses the same sentinel/-1, parse and fallback-0 scheme as the node's scale.
            if(TextUtils.equals(decrypt_string.decrypt(new int[]{51229, 116, 115, 123, 116, 115, 116, 105, 120}), leftValueString)) {
                child.setLeft(-1);
            } else {
                try {
                    float left = Float.parseFloat(leftValueString);
                    child.setLeft(left);
                } catch (NumberFormatException e) {
                    child.setLeft(0);
                }
            }
            child.setName(json.optString(decrypt_string.decrypt(new int[]{15224, 20, 23, 23, 8, 53, 23, 28, 29})));
            child.setType(json.optString(decrypt_string.decrypt(new int[]{56251, 207, 194, 203, 222})));
            if(TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{54885, 23, 12, 21, 21, 9, 0}))) {
                child.setValue(json.optString(decrypt_string.decrypt(new int[]{47307, 185, 162, 187, 187, 167, 174, 136, 164, 167, 164, 185})));
            }
            // c stays null when the BaseView has no view. In that case the dp branches below are
            // skipped and the raw JSON numbers are stored instead.
            Context c = null;
            View view = context.getView();
            if (view != null) {
                c = view.getContext();
            }

            // For this type the first value is parsed as a colour directly, while the second is
            // evaluated as an expression first. Both colour ints are stored as floats in offset
            // and top.
            if (TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{8104, 202, 201, 203, 195, 207, 218, 199, 221, 198, 204, 235, 199, 196, 199, 218}))) {
                String value2String = ExpressionEvaluator.evaluate(json.optString(decrypt_string.decrypt(new int[]{25826, 148, 131, 142, 151, 135, 182, 141})), context.getData());
                int value1Color = StyleParser.parseColor(json.optString(decrypt_string.decrypt(new int[]{5052, 202, 221, 208, 201, 217, 250, 206, 211, 209})));
                int value2Color = StyleParser.parseColor(value2String);
                child.setOffset(value1Color);
                child.setTop(value2Color);
            } else if ((TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{48444, 72, 78, 93, 82, 79, 80, 93, 72, 89, 100})) || TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{4098, 118, 112, 99, 108, 113, 110, 99, 118, 103, 91}))) && c != null) {
                try {
                    float value1 = BitmapUtil.dpToPx(c, (float) json.optDouble(decrypt_string.decrypt(new int[]{5052, 202, 221, 208, 201, 217, 250, 206, 211, 209})));
                    float value2 = BitmapUtil.dpToPx(c, (float) json.optDouble(decrypt_string.decrypt(new int[]{25826, 148, 131, 142, 151, 135, 182, 141})));
                    child.setOffset(value1);
                    child.setTop(value2);
                } catch (Exception e) {
                    // On any exception, offset and top keep their default 0 and parsing continues
                    // with the label and the remaining fields.
                    Log.e(decrypt_string.decrypt(new int[]{45966, 239, 224, 231, 227, 239, 250, 231, 225, 224}), decrypt_string.decrypt(new int[]{15987, 18, 29, 26, 30, 18, 7, 26, 28, 29, 83}));
                }
            } else {
                // All other types store the numbers unchanged. org.json's optDouble returns NaN
                // for a missing or non-numeric key, so an absent value becomes NaN here, not 0.
                child.setOffset((float) json.optDouble(decrypt_string.decrypt(new int[]{5052, 202, 221, 208, 201, 217, 250, 206, 211, 209})));
                child.setTop((float) json.optDouble(decrypt_string.decrypt(new int[]{25826, 148, 131, 142, 151, 135, 182, 141})));
            }
            child.setLabel(json.optString(decrypt_string.decrypt(new int[]{21697, 168, 175, 181, 164, 179, 177, 174, 173, 160, 181, 174, 179})));
            // The start time may be an expression evaluated against the BaseView data.
            // AttributeParser.parseLong falls back to 0 on failure.
            String startTimeValueString = ExpressionEvaluator.evaluate(json.optString(decrypt_string.decrypt(new int[]{1642, 25, 30, 11, 24, 30, 46, 15, 6, 11, 19})),context.getData());
            Log.d(decrypt_string.decrypt(new int[]{16243, 39, 50, 52}), decrypt_string.decrypt(new int[]{38582, 213, 196, 211, 215, 194, 211, 247, 216, 223, 219, 215, 194, 223, 217, 216, 251, 217, 210, 211, 218, 140, 150}));
            child.setStartTime(AttributeParser.parseLong(startTimeValueString, 0));
            JSONArray jsonArray = json.optJSONArray(decrypt_string.decrypt(new int[]{33183, 233, 254, 243, 234, 250, 236}));
            // values stays null when the array is missing or empty. Non-numeric elements become
            // NaN through optDouble(i).
            if (jsonArray != null && jsonArray.length() > 0) {
                float[] values = new float[jsonArray.length()];
                // This repeats the type-and-Context test used for offset/top, so values is
                // converted to px exactly when offset and top are.
                if ((TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{48444, 72, 78, 93, 82, 79, 80, 93, 72, 89, 100})) || TextUtils.equals(child.getType(), decrypt_string.decrypt(new int[]{4098, 118, 112, 99, 108, 113, 110, 99, 118, 103, 91}))) && c != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        float value = (float) jsonArray.optDouble(i);
                        float newValue = BitmapUtil.dpToPx(c, value);
                        values[i] = newValue;
                    }
                } else {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        values[i] = (float) jsonArray.optDouble(i);
                    }
                }

                child.setValues(values);

            }
            return child;
        }
    }
}
