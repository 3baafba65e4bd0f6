/*
 * Drives an extra alpha on an AnimationTarget from key frames that each pair an Expression with a
 * time. parseXml reads parser events up to its own closing tag. For each matching start tag it
 * appends a frame to keyFrames and raises duration to the largest time seen. applyTime then walks
 * keyFrames in list order, so frames must arrive in ascending time. It sends an exact or linearly
 * interpolated value to setExtraAlpha only when that value differs from the last one sent, which
 * lastAlpha records.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;

public class AlphaAnimation2 extends Animation2 {
    private AnimationTarget target;
    private ArrayList<AlphaKeyFrame> keyFrames;
    private long duration;

    public AlphaAnimation2(AnimationTarget target) {
        this.target = target;
        this.keyFrames = new ArrayList<AlphaKeyFrame>();
        // -1 stands for "nothing sent yet", so the first applyTime call sends its value unless
        // that value is exactly -1.
        lastAlpha = -1;
    }

    private void addKeyFrame(Expression value, long time) {
        AlphaKeyFrame frame = new AlphaKeyFrame(value, time);
        keyFrames.add(frame);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    private float lastAlpha;

    @Override
    public void applyTime(long time) {
        int n = keyFrames.size();
        // Before the first frame, the value is interpolated from 0 at time 0. With a single frame
        // at time 200 and value 1, time 100 gives 0 + 1 * (100 / 200) = 0.5.
        float curVal = 0;
        long curTime = 0;
        for (int i = 0; i < n; i++) {
            AlphaKeyFrame frame = keyFrames.get(i);
            // Frames earlier than time only move the start of the current segment. If time is past
            // every frame, the loop ends without sending anything, and the target keeps its last
            // value.
            if (time > frame.time) {
                curVal = frame.value.evaluate();
                curTime = frame.time;
            } else if (time == frame.time) {
                // Float.equals compares bit patterns, so NaN matches NaN and 0.0 differs from
                // -0.0.
                if (!Float.valueOf(frame.value.evaluate()).equals(lastAlpha)) {
                    target.setExtraAlpha(frame.value.evaluate());
                    lastAlpha = frame.value.evaluate();
                }
                return;
            } else {
                // The float cast makes this a float division rather than a long division. With
                // frames (0, 0) and (500, 1), time 250 gives 0 + 1 * 250 / 500 = 0.5 instead of 0.
                float alpha = curVal + (frame.value.evaluate() - curVal) * ((float) (time - curTime) / (frame.time - curTime));
                if (!Float.valueOf(alpha).equals(lastAlpha)) {
                    target.setExtraAlpha(alpha);
                    lastAlpha = alpha;
                }
                return;
            }
        }
    }

    @Override
    public boolean parseXml(XmlPullParser parser) {
        try {
            String tag;
            while (true) {
                int type = parser.next();
                // Running out of input before the closing tag counts as failure.
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                switch (type) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if (tag.equals(decrypt_string.decrypt(new int[]{59214,15,34,62,38,47}))) {
                            Expression value = new Expression(target.getEngineUtil(),null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{19908,165})), 0.0f, null, false);
                            // A missing or non-numeric time makes parseXml return false.
                            long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{33642,30,3,7,15})));
                            // duration starts at 0, so it ends as the largest non-negative
                            // key-frame time.
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyFrame(value, time);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // Only this closing tag ends parsing; every other end tag is skipped.
                        if (tag.equals(decrypt_string.decrypt(new int[]{44506,155,182,170,178,187,155,180,179,183,187,174,179,181,180}))) {
                            return true;
                        }
                        break;

                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Reached after any caught exception. Frames added before the failure stay in keyFrames.
        return false;
    }

    private static class AlphaKeyFrame {
        Expression value;
        long time;

        public AlphaKeyFrame(Expression value, long time) {
            this.value = value;
            this.time = time;
        }
    }
}
