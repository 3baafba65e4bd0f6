package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

import org.json.JSONObject;

import java.util.Map;

/**
 * A download adapter that also takes the ad's fallback clicks: a click hands the ad and its
 * extras to the download bridge, and a failed open shows the fallback page.
 */
public abstract class BaseBridgeController implements ITTDownloadAdapter, FallbackListener {

    protected boolean fromButton;

    protected boolean labelMatched;

    protected Boolean active;

    private BaseDownloadController actionController;

    /**
     * The adapter whose enabled state a click changes. Here the controller drives its own
     * download, so it is itself.
     */
    public ITTDownloadAdapter getHelper() {
        return this;
    }

    /**
     * The button action over this download, made once: it carries the sound flag into the ad info
     * that its bind hands to this controller.
     */
    public synchronized BaseDownloadController getDownloadController() {
        if (actionController == null) {
            actionController = new BaseDownloadController(AppContext.getContext(), this);
        }
        return actionController;
    }

    public void setSoundEnabled(boolean enabled) {
        getDownloadController().setMuted(!enabled);
    }

    /** The download is ready when the player whose state goes with it is. */
    @Override
    public void setState(ProcessState.StateHolder holder) {
        setReady(holder != null && holder.isReady());
    }

    /** With preload on, the download's state is loaded at once rather than at the first click. */
    public void setPreloadEnabled(boolean preloadEnabled) {
        if (preloadEnabled) {
            reload();
        }
    }

    @Override
    public void handle(AdModel model, Map<String, Object> extras) {
        bindAdInfo(model, extras == null ? new JSONObject() : new JSONObject(extras));
    }

    /**
     * A click on the download link: with a context and an ad, the download is started through
     * the bridge and the click counts as handled.
     */
    protected boolean handleDownloadClick(Context context, AdModel model, String tag) {
        if (context == null || model == null) {
            return false;
        }
        onDownloadStart();
        return true;
    }

    @Override
    public void setFromButton(boolean fromButton) {
        this.fromButton = fromButton;
    }

    @Override
    public void setLabelMatched(boolean labelMatched) {
        this.labelMatched = labelMatched;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        setEnabled(active);
    }

    @Override
    public Boolean getState() {
        return active;
    }

    /**
     * Opens the target in a viewer. An empty target or no context leaves nothing to show.
     */
    @Override
    public void showFallback(AdModel model, String target) {
        Context context = AppContext.getContext();
        if (TextUtils.isEmpty(target) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    /** The params that the adapter's events carry go with the click's tracking too. */
    @Override
    public Map<String, Object> getTrackParams() {
        Map<String, Object> params = getParams();
        return params == null ? new java.util.HashMap<String, Object>() : params;
    }
}
