package com.bytedance.sdk.openadsdk.core.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.f.loader.AdSession;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.live.action.LiveAdController;
import com.bytedance.sdk.openadsdk.core.live.callback.LiveCallback;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Whether this device can take the network's live-room ads: live ads must be allowed by the host's
 * config, and the ad must name a live room. The live room itself is run by the LiveAdController
 * held here: the calls below pass on to it.
 */
public class DeviceStatus {
    private static final DeviceStatus INSTANCE = new DeviceStatus();

    /** Made on first use: making it registers the live plugin with the host. */
    private LiveAdController controller;

    public static DeviceStatus getInstance() {
        return INSTANCE;
    }

    public boolean isSupported(AdModel model) {
        return model != null && SdkConfig.isLiveEnabled() && !TextUtils.isEmpty(model.getLiveId());
    }

    /** The live state that reports carry: 1 while the host's config allows live ads, else 0. */
    public int getStatus() {
        return SdkConfig.isLiveEnabled() ? 1 : 0;
    }

    private synchronized LiveAdController getController() {
        if (controller == null) {
            controller = new LiveAdController();
        }
        return controller;
    }

    /** The live plugin's state as the controller holds it: 2 once its bridge is active. */
    public int getState() {
        return getController().getStatus();
    }

    public int getSdkState() {
        return getController().getStatus();
    }

    /** Reports a live ad's event with the time it took, through the live controller. */
    public void report(String event, AdModel model, long duration) {
        getController().onStatusChanged(event, model, duration);
    }

    public boolean isSupported(String liveId, int liveType) {
        return getController().isSupportedType(liveId, liveType);
    }

    /** Whether the ad names a live room of a supported type. */
    public boolean isLive(AdModel model) {
        return getController().isReady(model);
    }

    public int getStatus(AdModel model) {
        return getController().getStatusCode(model);
    }

    /** Opens the ad's live room; 0 when it went ahead, another code when it did not. */
    public int openLive(Context context, AdModel model, Map<String, Object> extras) {
        return getController().sendLiveAd(context, model, extras);
    }

    /** Starts the live room at the end of a reward video, with its time limit in the extras. */
    public int start(Context context, AdModel model, Map<String, Object> extras) {
        return getController().checkAndRun(context, model, extras);
    }

    /** Opens a live-room url through the plugin; 1 when it opened. */
    public int open(String url) {
        return getController().openLive(url);
    }

    /**
     * Gets the live plugin ready for a page's live room. 1: the plugin is being readied (again,
     * with refresh) and the callback hears its answer; 2: the host's config allows no live ads.
     */
    public int prepare(LiveCallback callback, boolean refresh) {
        if (getStatus() != 1) {
            return 2;
        }
        LiveAdController controller = getController();
        controller.addReadyCallback(callback);
        if (refresh || !controller.isActive()) {
            controller.initialize();
        }
        return 1;
    }

    /**
     * What opening the ad's live room carries: the entries of the ad's live info in the extras,
     * and where the clicked view is on screen and how big, in the extras and the stats alike.
     */
    public void collectParams(View view, JSONObject liveInfo, Map<String, Object> extras, Map<String, Object> stats) {
        if (extras != null && liveInfo != null) {
            Iterator<String> keys = liveInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                extras.put(key, liveInfo.opt(key));
            }
        }
        if (view == null) {
            return;
        }
        int[] location = DisplayUtils.getLocationOnScreen(view);
        int[] size = DisplayUtils.getViewSize(view);
        if (extras != null) {
            extras.put("view_location", location);
            extras.put("view_size", size);
        }
        if (stats != null) {
            stats.put("view_location", location);
            stats.put("view_size", size);
        }
    }

    /**
     * The live check before a click loads its ad: a live ad's room is opened through the plugin
     * first. The low byte is 0 when the room opened, so the click needs no load, and 1 otherwise;
     * the next byte is the count that the plugin's answer carried (openLive's high byte).
     */
    public int check(Context context, AdModel model, Map<String, Object> params) {
        if (!isSupported(model)) {
            return 1;
        }
        int code = openLive(context, model, params);
        int extra = code & 0xff00;
        return (code & 0xff) == 0 ? extra : (extra | 1);
    }

    /**
     * What a click's session may do here (BaseAdHandler): the low byte is 0 when its ad is a live
     * ad that this device takes none of, so the session is skipped, and 1 otherwise.
     */
    public int getSessionMask(AdSession session) {
        AdModel model = session == null ? null : session.getModel();
        if (model == null) {
            return 0;
        }
        boolean liveAd = !TextUtils.isEmpty(model.getLiveId());
        return liveAd && !SdkConfig.isLiveEnabled() ? 0 : 1;
    }
}
