package com.bytedance.sdk.openadsdk.core.f.loader;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;
import com.bytedance.sdk.openadsdk.interaction.click.event.callback.ClickCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * What one ad view's click flow shares between its handler (BaseAdHandler) and its load controller
 * (AdLoadController): the ad and its context, the click's type (the track id as text, or its code
 * when the ad has no valid type), the load state, the params that the click's reports carry, and
 * the listeners that hear of the click.
 */
public class AdSession {
    private AdModel model;
    private Context context;
    private FallbackListener fallbackListener;
    /** The click's type as text: its track id, or the category name of loadType. */
    private String url;
    private int loadType;
    private Map<String, Object> params = new HashMap<>();
    private boolean flag;
    private boolean sessionFlag;
    /** 0 idle, -1 only the fallback listener may take the click; any other value is ready. */
    private int status;
    private int clickState;
    private Object sessionData;
    private boolean pending;
    private ClickCallback callback;
    /** Whether the ad has a valid type, so url is the click's own type. */
    private boolean playable;
    private BaseAdHandler.ViewClickListener clickListener;
    private long timestamp;
    private PlaybackSnapshot playbackSnapshot;

    public AdModel getModel() {
        return model;
    }

    public void setModel(AdModel model) {
        this.model = model;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public FallbackListener getFallbackListener() {
        return fallbackListener;
    }

    public void setFallbackListener(FallbackListener fallbackListener) {
        this.fallbackListener = fallbackListener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    /** The params that the click's reports and loads carry; a null map is kept as an empty one. */
    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params == null ? new HashMap<String, Object>() : params;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClickState() {
        return clickState;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }

    public Object getSessionData() {
        return sessionData;
    }

    public void setSessionData(Object sessionData) {
        this.sessionData = sessionData;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public ClickCallback getCallback() {
        return callback;
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public BaseAdHandler.ViewClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(BaseAdHandler.ViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public PlaybackSnapshot getPlaybackSnapshot() {
        return playbackSnapshot;
    }

    public void setPlaybackSnapshot(PlaybackSnapshot playbackSnapshot) {
        this.playbackSnapshot = playbackSnapshot;
    }

    public Context getContext() {
        return context;
    }

    /** The click's tag: its type as text (url). */
    public String getTag() {
        return url;
    }

    /** The source type of the click: its load type, whose category name is the untyped tag. */
    public Integer getSourceType() {
        return loadType;
    }

    /** Set through setFlag: the live check of a playable session's bridge is on. */
    public boolean isCheckEnabled() {
        return flag;
    }

    /** Set through setSessionFlag: the session's video is not shown. */
    public boolean isVideoHidden() {
        return sessionFlag;
    }

    /** The video widget's saved playback, present once the session's video has played. */
    public Object getVideoWidget() {
        return playbackSnapshot;
    }

    /** The params that the landing page gets with the jump. */
    public Map<String, Object> getJumpParams() {
        return params;
    }

    /** What the landing page is opened for: the session's data (a player's state or a creative). */
    public Object getJumpOptions() {
        return sessionData;
    }

    /**
     * The session was skipped before its load (BaseAdHandler): a pending click is dropped and the
     * playable click's callback hears that it is over.
     */
    public void onSkipped() {
        pending = false;
        if (playable && callback != null) {
            callback.onFinish();
        }
    }
}
