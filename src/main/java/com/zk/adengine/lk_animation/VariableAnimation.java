/*
 * Drives a variable from keyframes read from XML and interpolates linearly between them. parseXml
 * builds keyframes, each an expression and a time, in document order and keeps the largest time as
 * the duration. applyTime walks the keyframes to find the pair around the timestamp and writes the
 * result into the variable as text. lastValue caches the last written number so that the variable
 * is set only when the number changes. Keyframes need ascending times, since applyTime stops at
 * the first keyframe whose time is not before the timestamp.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_variable.Variable;

public class VariableAnimation extends Animation2 {

    private Variable variable;
    private ArrayList<Keyframe2> keyframes;
    private long maxTime;
    private LockScreenController sdk;

    private float lastValue;

    public VariableAnimation(LockScreenController sdk, Variable var) {
        this.sdk = sdk;
        this.variable = var;
        this.keyframes = new ArrayList<Keyframe2>();

        // Float.MAX_VALUE serves as a sentinel so that the first computed value normally differs
        // from it and gets written.
        this.lastValue = Float.MAX_VALUE;

        init();
    }

    private void addKeyframe(Expression value, long time) {
        Keyframe2 k = new Keyframe2(value, time);
        this.keyframes.add(k);
    }

    @Override
    public long getDuration() {
        return this.maxTime;
    }

    @Override
    public void applyTime(long timestamp) {
        int count = this.keyframes.size();
        // Both start at zero, so a timestamp before the first keyframe interpolates from value 0
        // at time 0. Example: with a first keyframe of value 10 at time 200, timestamp 50 gives
        // 50/200 × 10 = 2.5.
        long prevTime = 0;
        float prevValue = 0.0f;
        for (int i = 0; i < count; i++) {
            Keyframe2 k = this.keyframes.get(i);
            // Each keyframe already passed becomes the start of interpolation. If the timestamp is
            // past every keyframe, the loop ends without writing, and the variable keeps its last
            // value.
            if (timestamp > k.time) {
                prevValue = k.expression.getValue();
                prevTime = k.time;
                continue;
            }
            if (timestamp == k.time) {
                // Float.equals compares bit patterns, so NaN matches NaN and 0.0 differs from
                // -0.0, unlike ==.
                if (!Float.valueOf(k.expression.getValue()).equals(this.lastValue)) {
                    this.variable.setValue(decrypt_string.decrypt(new int[] { 9851 }) + k.expression.getValue());
                    this.lastValue = k.expression.getValue();
                }
                return;
            }

            // linear interpolation between the previous and this keyframe
            float newValue = prevValue + (((float)(timestamp - prevTime)) / (k.time - prevTime)) * (k.expression.getValue() - prevValue);
            // Example: keyframes of value 0 at time 0 and value 50 at time 100, with timestamp 40,
            // give 0 + 40/100 × 50 = 20. That result is written only if it differs from lastValue.
            if (!Float.valueOf(newValue).equals(this.lastValue)) {
                this.variable.setValue(decrypt_string.decrypt(new int[] { 9851 }) + newValue);
                this.lastValue = newValue;
            }
            return;

        }
    }


    @Override
    public boolean parseXml(XmlPullParser parser) {
        try {
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                } else if (event == XmlPullParser.START_TAG) {
                    if (parser.getName().equals(decrypt_string.decrypt(new int[] { 61979, 90, 117, 114, 93, 105, 122, 118, 126 }))) {
                        // The expression is kept, and its getValue is called on every applyTime
                        // rather than cached here.
                        Expression expr = new Expression(this.sdk, null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 27208, 62, 41, 36, 61, 45 })), 0, null, false);
                        // A missing or non-numeric time throws NumberFormatException, which is
                        // caught below so the method returns false; keyframes parsed earlier
                        // remain.
                        long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[] { 42291, 71, 90, 94, 86 })));
                        if (time > this.maxTime) {
                            this.maxTime = time;
                        }

                        this.addKeyframe(expr, time);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    // Only the matching end tag stops the loop; other start and end tags are
                    // skipped.
                    if (parser.getName().equals(decrypt_string.decrypt(new int[] { 29112, 238, 217, 202, 209, 217, 218, 212, 221, 249, 214, 209, 213, 217, 204, 209, 215, 214 }))) {
                        break;
                    }
                }
            }
            return true;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static class Keyframe2 {
        public Keyframe2(Expression value, long time) {
            this.expression = value;
            this.time = time;
        }

        Expression expression;
        long time;
    }

}
