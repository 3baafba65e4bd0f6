/*
 * Drives an extra rotation on an AnimationTarget about one of three axes, using key frames that
 * pair an Expression with a time. parseXml reads parser events up to its own closing tag. It sets
 * rotationAxis from the name of any start tag that matches one of three names, and it passes every
 * start tag to parseStartTag, which appends a frame and raises duration. applyTime walks the
 * frames in list order and interpolates linearly. It calls the setter chosen by rotationAxis only
 * when the value differs from lastRotation.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;

public class RotationAnimation extends Animation2 {
    // 0: plain rotation, 1: rotation around X, 2: rotation around Y
    private int rotationAxis;
    private AnimationTarget target;
    private ArrayList<RotationKeyFrame> keyFrames;
    private long duration;

    public RotationAnimation(AnimationTarget target) {
        this.target = target;
        this.keyFrames = new ArrayList<RotationKeyFrame>();
        // The sentinel here is 0, not -1, so a first value of exactly 0 is never sent to the
        // target.
        lastRotation = 0;
    }

    private void addKeyFrame(Expression value, long time) {
        RotationKeyFrame frame = new RotationKeyFrame(value, time);
        keyFrames.add(frame);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    private float lastRotation;

    @Override
    public void applyTime(long time) {
        // rotationAxis is a single field read on every call, so all frames use the axis set by the
        // last matching start tag that was parsed.
        int n = keyFrames.size();
        // Before the first frame, rotation is interpolated from 0 at time 0.
        float curVal = 0;
        long curTime = 0;
        for (int i = 0; i < n; i++) {
            RotationKeyFrame frame = keyFrames.get(i);
            // Earlier frames only move the start of the segment. If time is past the last frame,
            // nothing is sent.
            if (time > frame.time) {
                curVal = frame.value.evaluate();
                curTime = frame.time;
            } else if (time == frame.time) {
                // Float.equals compares bit patterns, so 0.0 and -0.0 count as different values,
                // and NaN counts as equal to NaN.
                if (!Float.valueOf(frame.value.evaluate()).equals(lastRotation)) {
                    if (rotationAxis == 0) {
                        target.setExtraRotation(frame.value.evaluate());
                    } else if (rotationAxis == 1) {
                        target.setExtraRotationX(frame.value.evaluate());
                    } else if (rotationAxis == 2) {
                        target.setExtraRotationY(frame.value.evaluate());
                    }
                    // lastRotation is shared by all three axes, because only one axis is ever
                    // active.
                    lastRotation = frame.value.evaluate();
                }
                return;
            } else {
                // Float division: with frames (0, 0) and (1000, 360), time 250 gives 0 + 360 * 250
                // / 1000 = 90.
                float rotation = curVal + (frame.value.evaluate() - curVal) * ((float) (time - curTime) / (frame.time - curTime));
                if (!Float.valueOf(rotation).equals(lastRotation)) {
                    if (rotationAxis == 0) {
                        target.setExtraRotation(rotation);
                    } else if (rotationAxis == 1) {
                        target.setExtraRotationX(rotation);
                    } else if (rotationAxis == 2) {
                        target.setExtraRotationY(rotation);
                    }
                    lastRotation = rotation;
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
                        // Each branch only picks the axis; the same tag is still read as a key
                        // frame below.
                        if (tag.equals(decrypt_string.decrypt(new int[]{49684,70,123,96,117,96,125,123,122}))) {
                            rotationAxis = 0;
                        } else if (tag.equals(decrypt_string.decrypt(new int[]{51731,65,124,103,114,103,122,124,125,75}))) {
                            rotationAxis = 1;
                        } else if (tag.equals(decrypt_string.decrypt(new int[]{1603, 17, 44, 55, 34, 55, 42, 44, 45, 26}))) {
                            rotationAxis = 2;
                        }
                        // every start tag is read as a key frame
                        parseStartTag(parser);
                        break;
                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // Only this closing tag ends parsing; all other end tags are ignored.
                        if (tag.equals(decrypt_string.decrypt(new int[]{23746, 144, 173, 182, 163, 182, 171, 173, 172, 131, 172, 171, 175, 163, 182, 171, 173, 172}))) {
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
        // Reached after any caught exception. Frames parsed before the failure are kept.
        return false;
    }

    /**
     * Reads one key frame from the current start tag. A missing or non-numeric time makes
     * Long.parseLong throw NumberFormatException, and parseXml then returns false.
     */
    private void parseStartTag(XmlPullParser parser) {
        // Reads attributes of the current tag, so this must run while the parser is still
        // positioned on that START_TAG.
        Expression value = new Expression(target.getEngineUtil(),null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{31299,34,45,36,47,38})), 0.0f, null, false);
        long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{60748,56,37,33,41})));
        // duration starts at 0 and only grows, so it holds the largest non-negative frame time.
        if (time > duration) {
            duration = time;
        }
        addKeyFrame(value, time);
    }

    private static class RotationKeyFrame {
        Expression value;
        long time;

        public RotationKeyFrame(Expression value, long time) {
            this.value = value;
            this.time = time;
        }
    }
}
