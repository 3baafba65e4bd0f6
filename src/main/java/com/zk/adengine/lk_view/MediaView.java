package com.zk.adengine.lk_view;

import android.widget.FrameLayout;

import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.ActionTarget;

import org.xmlpull.v1.XmlPullParser;

/**
 * A video element: the frame that holds one VideoTextureView, placed and sized by the video's own
 * attributes, through which the engine sets its source, playback, sound and lifecycle.
 */
public class MediaView extends FrameLayout implements ActionTarget {

    private final VideoTextureView video;
    private String groupName;

    public MediaView(LockScreenController engine) {
        super(engine.context);
        video = new VideoTextureView(engine, null);
        addView(video);
    }

    /** Reads the video's attributes, then the element up to its end tag. */
    public boolean parse(XmlPullParser parser, String endTag) {
        try {
            video.parseAttributes(parser);
            while (true) {
                int event = parser.next();
                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }
                if (event == XmlPullParser.END_TAG && parser.getName().equals(endTag)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String getName() {
        return video.getName();
    }

    public void setSound(float volume) {
        video.setSound(volume);
    }

    public void setSource(String url, int index, String mediaId, String extras, String trackingKey) {
        video.configure(url, index, mediaId, extras, trackingKey);
    }

    public void setPlayback(boolean autoPlay, boolean reset) {
        video.setAutoPlay(autoPlay, reset);
    }

    public void pause() {
        video.detach();
    }

    public void resume() {
        video.attach();
    }

    public void release() {
        video.release();
    }

    public void setVideoMute(boolean mute) {
        video.setVideoMute(mute);
    }

    public float getXValue() {
        return video.getXValue();
    }

    public float getYValue() {
        return video.getYValue();
    }

    public float getWidthValue() {
        return video.getWidthValue();
    }

    public float getHeightValue() {
        return video.getHeightValue();
    }

    /** Shows, hides or toggles the video. */
    @Override
    public void handleEvent(String visibility) {
        video.handleAction(visibility);
    }

    /** A video has no key-framed animations: its playback goes through setPlayback. */
    @Override
    public void onStart(String animation) {
    }

    /** A video has no children to pass an event on to. */
    @Override
    public void forwardEvent(String event) {
    }
}
