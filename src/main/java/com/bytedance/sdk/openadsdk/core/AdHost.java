package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.JsDialogHelper;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad behind a page that the network's web views and JS bridge serve.
 */
public class AdHost {
    private final AdModel adModel;

    public AdHost(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    /** What the view that shows the ad does when its page asks; set by that view. */
    public interface ViewActions {
        void refresh();

        void dismiss();

        void play();

        /** The page's touch area, as fractions of the view, and the time it was taken. */
        void onTouchPosition(float left, float top, float right, float bottom, int timestamp);

        void close();

        boolean isMuted();

        void setMute(boolean mute);

        /** Sets the player's volume, a value in (0, 3]. */
        void setVolume(float volume);

        void showPlayerControl();

        void hidePlayerControl();

        void pauseVideo();

        void resumeVideo();

        /** Starts the video at the given position. */
        void startVideo(int position);
    }

    private volatile ViewActions viewActions;

    public void setViewActions(ViewActions actions) {
        this.viewActions = actions;
    }

    public void refresh() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.refresh();
        }
    }

    public void dismiss() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.dismiss();
        }
    }

    public void play() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.play();
        }
    }

    public void onTouchPosition(float left, float top, float right, float bottom, int timestamp) {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.onTouchPosition(left, top, right, bottom, timestamp);
        }
    }

    public void close() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.close();
        }
    }

    /** Whether the view's player is muted; false while no view is set. */
    public boolean isMuted() {
        ViewActions actions = viewActions;
        return actions != null && actions.isMuted();
    }

    public void setMute(boolean mute) {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.setMute(mute);
        }
    }

    public void setVolume(float volume) {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.setVolume(volume);
        }
    }

    public void showPlayerControl() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.showPlayerControl();
        }
    }

    public void hidePlayerControl() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.hidePlayerControl();
        }
    }

    public void pauseVideo() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.pauseVideo();
        }
    }

    public void resumeVideo() {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.resumeVideo();
        }
    }

    public void startVideo(int position) {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.startVideo(position);
        }
    }

    /**
     * How the page's links are intercepted (JsDialogHelper.checkMode): the ad's own flag, for
     * interstitial and other pages alike.
     */
    public int getInterceptMode(boolean interstitial) {
        return JsDialogHelper.getFlag(adModel);
    }

    /**
     * What a template page is told of the app and device for this ad, with the extra keys (if
     * any) added over it.
     */
    public static JSONObject buildJson(AdModel ad, JSONObject extra) {
        JSONObject json = DeviceInfo.getDeviceInfoJson(AdModel.getAdType(ad));
        if (extra != null) {
            Iterator<String> keys = extra.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    json.put(key, extra.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        return json;
    }

    /**
     * The system fields every page gets (the ROM's name and versions, the brand).
     */
    public static void appendCommonParams(JSONObject json) throws JSONException {
        DeviceInfo.putSystemInfo(json);
    }
}
