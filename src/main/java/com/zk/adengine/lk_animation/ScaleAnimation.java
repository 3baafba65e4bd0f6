/*
 * Drives an extra x/y scale on an AnimationTarget from key frames that each hold one Expression
 * per axis and a time. parseXml reads parser events up to its own closing tag. It appends a frame
 * for each matching start tag and raises duration to the largest time. applyTime walks the frames
 * in list order, which must be ascending in time. It sends an exact or linearly interpolated pair
 * through setExtraScale only when either axis differs from the pair sent last.
 */
package com.zk.adengine.lk_animation;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_sdk.interfaces.AnimationTarget;

public class ScaleAnimation extends Animation2 {
    private AnimationTarget target;
    private ArrayList<ScaleKeyFrame> keyFrames;
    private long duration;

    public ScaleAnimation(AnimationTarget target) {
        this.target = target;
        this.keyFrames = new ArrayList<ScaleKeyFrame>();
        // -1 on both axes means nothing has been sent yet, so the first call sends its pair unless
        // both values are exactly -1.
        lastX = -1;
        lastY = -1;
    }

    private void addKeyFrame(Expression scaleX, Expression scaleY, long time) {
        ScaleKeyFrame frame = new ScaleKeyFrame(scaleX, scaleY, time);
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
        // Before the first frame, both axes are interpolated from 0 at time 0.
        float curScX = 0, curScY = 0;
        long curTime = 0;
        for (int i = 0; i < n; i++) {
            ScaleKeyFrame frame = keyFrames.get(i);
            // Earlier frames only move the segment start. If time is past every frame, the loop
            // finishes without calling setExtraScale.
            if (time > frame.time) {
                curScX = frame.x.evaluate();
                curScY = frame.y.evaluate();
                curTime = frame.time;
            } else if (time == frame.time) {
                // A change on either axis resends both, because setExtraScale takes the pair.
                if (!Float.valueOf(frame.x.evaluate()).equals(lastX) || !Float.valueOf(frame.y.evaluate()).equals(lastY)) {
                    target.setExtraScale(frame.x.evaluate(), frame.y.evaluate());
                    lastX = frame.x.evaluate();
                    lastY = frame.y.evaluate();
                }
                return;
            } else {
                // One float fraction serves both axes. With frames (0, x 1, y 1) and (400, x 2, y
                // 3), time 100 gives 0.25, so x = 1 + 1 * 0.25 = 1.25 and y = 1 + 2 * 0.25 = 1.5.
                float interpolation = (float) (time - curTime) / (frame.time - curTime);
                float scX = curScX + (frame.x.evaluate() - curScX) * interpolation;
                float scY = curScY + (frame.y.evaluate() - curScY) * interpolation;
                if (!Float.valueOf(scX).equals(lastX) || !Float.valueOf(scY).equals(lastY)) {
                    target.setExtraScale(scX, scY);
                    lastX = scX;
                    lastY = scY;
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
                        if (tag.equals(decrypt_string.decrypt(new int[]{62723,80,106,121,102}))) {
                            Expression x = new Expression(target.getEngineUtil(),null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{2859,92})), 0.0f, null, true);
                            Expression y = new Expression(target.getEngineUtil(),null, parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16079,167})), 0.0f, null, true);
                            // A missing or non-numeric time makes parseXml return false.
                            long time = Long.parseLong(parser.getAttributeValue(null, decrypt_string.decrypt(new int[]{61603,215,202,206,198})));
                            // duration starts at 0, so it ends as the largest non-negative frame
                            // time.
                            if (time > duration) {
                                duration = time;
                            }
                            addKeyFrame(x, y, time);
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tag = parser.getName();
                        // Only this closing tag ends parsing; the key frames' own end tags are
                        // skipped.
                        if (tag.equals(decrypt_string.decrypt(new int[]{3217,194,248,235,244,208,255,248,252,240,229,248,254,255}))) {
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
        // Reached after any caught exception, with any frames parsed so far left in keyFrames.
        return false;
    }

    private static class ScaleKeyFrame {
        Expression x, y;
        long time;

        public ScaleKeyFrame(Expression x, Expression y, long time) {
            this.x = x;
            this.y = y;
            this.time = time;
        }
    }
}
