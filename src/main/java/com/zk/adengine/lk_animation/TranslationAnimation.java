/*
 * Drives an extra x/y translation on an AnimationTarget from key frames that each hold an x
 * Expression, a y Expression and a time. parseXml reads parser events up to its own closing tag.
 * It appends a frame for each matching start tag and raises duration to the largest time.
 * applyTime walks the frames in list order, so they must be in ascending time. It sends an exact
 * or linearly interpolated offset pair through setExtraTranslation only when either axis differs
 * from lastX or lastY.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;

public class TranslationAnimation extends Animation2 {
    private AnimationTarget target;
    private ArrayList<TranslationKeyFrame> keyFrames;
    private long duration;

    public TranslationAnimation(AnimationTarget target) {
        this.target = target;
        this.keyFrames = new ArrayList<TranslationKeyFrame>();
        // -1 on both axes marks "nothing sent yet", so the first call sends its pair unless both
        // values are exactly -1.
        lastX = -1;
        lastY = -1;
    }

    private void addKeyFrame(Expression translationX, Expression translationY, long time) {
        TranslationKeyFrame frame = new TranslationKeyFrame(translationX, translationY, time);
        keyFrames.add(frame);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    private float lastX, lastY;

    @Override
    public void applyTime(long time) {
        int n = keyFrames.size();
        // Before the first frame, both offsets are interpolated from 0 at time 0.
        float curTrX = 0, curTrY = 0;
        long curTime = 0;
        for (int i = 0; i < n; i++) {
            TranslationKeyFrame frame = keyFrames.get(i);
            // Frames earlier than time only move the segment start. If time is past every frame,
            // nothing is sent and the target keeps its last offsets.
            if (time > frame.time) {
                curTrX = frame.x.evaluate();
                curTrY = frame.y.evaluate();
                curTime = frame.time;
            } else if (time == frame.time) {
                // If either axis differs, both are resent, since setExtraTranslation takes x and y
                // together.
                if (!Float.valueOf(frame.x.evaluate()).equals(lastX) || !Float.valueOf(frame.y.evaluate()).equals(lastY)) {
                    target.setExtraTranslation(frame.x.evaluate(), frame.y.evaluate());
                    lastX = frame.x.evaluate();
                    lastY = frame.y.evaluate();
                }
                return;
            } else {
                // One float fraction is shared by both axes. With frames (0, 0, 0) and (200, 100,
                // -50), time 50 gives 0.25, so x = 25 and y = -12.5.
                float interpolation = (float) (time - curTime) / (frame.time - curTime);
                float trX = curTrX + (frame.x.evaluate() - curTrX) * interpolation;
                float trY = curTrY + (frame.y.evaluate() - curTrY) * interpolation;
                if (!Float.valueOf(trX).equals(lastX) || !Float.valueOf(trY).equals(lastY)) {
                    target.setExtraTranslation(trX, trY);
                    lastX = trX;
                    lastY = trY;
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
                // End of input before the closing tag counts as failure.
                if (type == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                switch (type) {
                    case XmlPullParser.START_TAG:
                        tag = parser.getName();
                        if (tag.equals(decrypt_string.decrypt(new int[]{27106,178,141,145,139,150,139,141,140}))) {
                            Expression x = new Expression(target.getEngineUtil(),null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{29288,16})), 0.0f, null, true);
                            Expression y = new Expression(target.getEngineUtil(),null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{49421,116})), 0.0f, null, true);
                            // A missing or non-numeric time makes parseXml return false.
                            long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{259,119,106,110,102})));
                            // duration starts at 0 and only grows, so it equals the largest
                            // non-negative frame time.
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyFrame(x, y, time);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // Only this closing tag ends parsing; all other end tags are ignored.
                        if (tag.equals(decrypt_string.decrypt(new int[]{3939,51,12,16,10,23,10,12,13,34,13,10,14,2,23,10,12,13}))) {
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
        // Reached after any caught exception. Frames added before the failure remain in keyFrames.
        return false;
    }

    private static class TranslationKeyFrame {
        Expression x, y;
        long time;

        public TranslationKeyFrame(Expression x, Expression y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }
}
