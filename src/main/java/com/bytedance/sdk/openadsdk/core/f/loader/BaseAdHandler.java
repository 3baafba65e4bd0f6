/*
 * Base click handler for an ad view. shouldIntercept posts the click to the session's click
 * listener on the main thread, adds the video position, runs device checks in fillAndLoad and, if
 * they pass, calls performLoad, which returns false here and is meant to be overridden. The
 * setters forward configuration to one AdSession, which the AdLoadController built alongside it
 * shares, so both see the same state. The model and context are kept both in inherited fields and
 * in the session. The outcome is kept in LoadState, and finishLoad may notify the session
 * callback.
 */
package com.bytedance.sdk.openadsdk.core.f.loader;

import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.click.handler.AdRequestHandler;
import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdUtils;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.video.controller.PlaybackSnapshot;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;
import com.bytedance.sdk.openadsdk.interaction.click.event.callback.ClickCallback;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BaseAdHandler extends BaseAdFlow {

    /**
     * Replacing adSession without also replacing adLoader leaves the loader working on the old
     * session.
     */
    AdSession adSession = new AdSession();
    AdLoadController adLoader = new AdLoadController(adSession);

    /** The request that the click sends, as the ad view's parts hold it. */
    AdRequestHandler handler = new AdRequestHandler();

    /**
     * A null argument is ignored, so the current handler stays.
     */
    public void setRequestHandler(AdRequestHandler requestHandler) {
        if (requestHandler != null) {
            this.handler = requestHandler;
        }
    }

    /** The click with the ad's render params as its extras. */
    public boolean shouldIntercept(JSONObject renderParams) {
        // Copies every top-level key into a new map; a null object gives an empty map, which the
        // map overload then adds to.
        Map<String, Object> extras = new HashMap<>();
        if (renderParams != null) {
            for (Iterator<String> keys = renderParams.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extras.put(key, renderParams.opt(key));
            }
        }
        return shouldIntercept(extras);
    }

    /** The ad's download controller, which a click on a download ad drives. */
    protected ITTDownloadAdapter mediaController;

    public void setMediaController(ITTDownloadAdapter mediaController) {
        this.mediaController = mediaController;
    }

    public ITTDownloadAdapter getMediaController() {
        return mediaController;
    }

    public void setAdType(int loadType) {
        adSession.setLoadType(loadType);
    }

    public void setParams(Map<String, Object> params) {
        adSession.setParams(params);
    }

    public void setUrl(String url) {
        adSession.setUrl(url);
    }

    public void setFlag(boolean flag) {
        adSession.setFlag(flag);
    }

    /**
     * Sets both the inherited model and the session model, so intercept checks and the loader see
     * the same one.
     */
    public void setModel(AdModel model) {
        this.model = model;
        adSession.setModel(model);
    }

    public void setContext(Context paramContext) {
        this.context = paramContext;
        adSession.setContext(paramContext);
    }

    public void setFallbackListener(FallbackListener fallbackListener) {
        adSession.setFallbackListener(fallbackListener);
    }

    public FallbackListener getFallbackListener() {
        return adSession.getFallbackListener();
    }

    public void setStatus(int status) {
        adSession.setStatus(status);
    }

    public void setSessionFlag(boolean flag) {
        adSession.setSessionFlag(flag);
    }

    public void setSessionData(Object data) {
        adSession.setSessionData(data);
        // creativeInfo is cleared whenever the data is not an AdCreativeInfo.
        creativeInfo = data instanceof AdCreativeInfo ? (AdCreativeInfo) data : null;
    }

    public void setPending(boolean pending) {
        adSession.setPending(pending);
    }

    public void setHandler(ClickCallback callback) {
        adSession.setCallback(callback);
    }

    public void setLoadFlag(boolean fromPlayable) {
        adSession.setPlayable(fromPlayable);
    }

    public void setClickListener(ViewClickListener clickListener) {
        adSession.setClickListener(clickListener);
    }

    /**
     * Click state is recorded only for playable sessions; otherwise the listener gets whatever
     * state was stored before.
     */
    protected void applyStatus(int status) {
        if (!adSession.isPlayable()) {
            return;
        }
        adSession.setClickState(status);
    }

    public interface ViewClickListener {
        void onClick(View v, int clickArea);
    }

    public void setTimestamp(long interval) {
        adSession.setTimestamp(interval);
    }

    public void setPlaybackSnapshot(PlaybackSnapshot playbackSnapshot) {
        adSession.setPlaybackSnapshot(playbackSnapshot);
    }

    /** Whether the handler's last load went through. */
    public static class LoadState {
        /**
         * volatile, so a thread calling isLoaded sees the latest value written by shouldIntercept.
         */
        private volatile boolean loaded;

        public boolean isLoaded() {
            return loaded;
        }
    }

    private final LoadState loadState = new LoadState();
    /** The seconds that the page's video has played, as the page last told it. */
    private volatile long elapsed;

    public LoadState getState() {
        return loadState;
    }

    /** The page's video position in seconds; the next load sends it with its params. */
    public void updateElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public AdSession getAdSession() {
        return adSession;
    }

    public AdLoadController getAdLoader() {
        return adLoader;
    }

    /**
     * The base version always returns false, so shouldIntercept's result depends on the subclass
     * override.
     */
    boolean performLoad(Map<String, Object> localExtra) {
        return false;
    }

    @Override
    public boolean shouldIntercept(final Map<String, Object> localExtra) {
        if (context == null) {
            context = AppContext.getContext();
        }

        if (context == null || model == null) {
            return true;
        }

        applyStatus(model.getClickState());
        enableLiveCheck();
        final ViewClickListener clickListener = adSession.getClickListener();
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (clickListener != null) {
                    clickListener.onClick(view, adSession.getClickState());
                }
            }
        });
        Map<String, Object> extra = localExtra == null ? new HashMap<String, Object>(1) : localExtra;
        extra.put("elapsed", elapsed);
        boolean result = fillAndLoad(extra);
        loadState.loaded = result;
        finishLoad();
        return result;
    }

    /**
     * Returns false at three gates: device status 1 for the model, a session mask whose low byte
     * is zero (the session is told it was skipped), and a check result whose low byte is zero.
     * Example: checkResult 0x0301 gives code 1 and extraCode 3, so the code is added and
     * performLoad runs. 0x0300 also adds 3 but returns false.
     */
    private boolean fillAndLoad(Map<String, Object> params) {
        DeviceStatus status = DeviceStatus.getInstance();
        if (status.getStatus(model) == 1) {
            return false;
        }
        // A null map is replaced so the later puts cannot fail.
        if (params == null) {
            params = new HashMap<>(1);
        }
        final int mask = status.getSessionMask(adSession);
        if ((mask & 0xff) == 0) {
            adSession.onSkipped();
            return false;
        }
        Map<String, Object> checkParams = new HashMap<>(3);
        String url = adSession == null ? decrypt_string.decrypt(new int[]{63036}) : adSession.getUrl();
        checkParams.put(decrypt_string.decrypt(new int[]{21416, 205, 222, 205, 198, 220, 247, 220, 201, 207}), url);
        if (creativeInfo != null) {
            String title = creativeInfo.getTitle();
            if (title != null) {
                checkParams.put(decrypt_string.decrypt(new int[]{2658, 6, 18, 3, 61, 22, 3, 5}), title);
            }
        }
        // checkParams holds the url and any title before collectParams and check read it.
        DeviceStatus.getInstance().collectParams(view, model.getLiveInfo(), checkParams, params);
        // low byte decides whether to continue, second byte is an extra code reported when positive
        final int checkResult = status.check(context, model, checkParams);
        final int code = checkResult & 0xff;
        final int extraCode = (checkResult & 0xff00) >> 8;
        if (extraCode > 0) {
            params.put(decrypt_string.decrypt(new int[]{10510, 109, 98, 103, 109, 101, 81, 125, 111, 111, 125, 81, 111, 109, 122, 103, 97, 96}), extraCode);
        }
        if (code == 0) {
            return false;
        }
        return performLoad(params);
    }

    /**
     * Activates the bridge only when checking is enabled, the session is playable and the fallback
     * listener is a BaseBridgeController; any other listener is left alone.
     */
    protected void enableLiveCheck() {
        if (!adSession.isCheckEnabled()) {
            return;
        }

        if (!adSession.isPlayable()) {
            return;
        }

        FallbackListener listener = adSession.getFallbackListener();
        if (!(listener instanceof BaseBridgeController)) {
            return;
        }

        BaseBridgeController bridge = (BaseBridgeController) listener;
        bridge.setActive(true);
    }

    /**
     * The callback is notified only for playable sessions and only when the model enables it.
     */
    protected void finishLoad() {
        if (!adSession.isPlayable()) {
            return;
        }

        ClickCallback callback = adSession.getCallback();
        if (AdUtils.isFinishCallbackEnabled(model) && callback != null) {
            callback.onFinish();
        }
    }

    /**
     * Reads a view tag under a fixed resource id. Only a Boolean true adds the entry; a missing
     * tag or another type leaves eM unchanged.
     */
    protected void markTagged(Map<String, Object> eM) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag(2114387597);
        if (tag instanceof Boolean && (Boolean) tag) {
            eM.put(decrypt_string.decrypt(new int[]{63231, 141, 154, 136, 158, 141, 155, 160, 157, 141, 144, 136, 140, 154, 160, 157, 158, 145, 145, 154, 141, 160, 153, 141, 144, 146}), true);
        }
    }
}
