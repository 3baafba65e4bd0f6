package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.bridge.api.AdAction;
import com.bytedance.sdk.openadsdk.core.bridge.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad button's action that drives the ad's download through a download adapter: binding hands
 * the ad to the adapter, a click starts the download, and the adapter's states reach the action's
 * listener.
 */
public class BaseDownloadController implements AdAction {
    protected final Context context;
    protected final ITTDownloadAdapter download;
    protected AdModel adModel;
    protected int adType;
    protected int renderType;
    protected boolean muted;
    protected ActionCallback callback;

    public BaseDownloadController(Context context, ITTDownloadAdapter download) {
        this.context = context;
        this.download = download;
    }

    /** The adapter whose download this action drives. */
    public ITTDownloadAdapter getDownload() {
        return download;
    }

    /** The bridge controller that this action drives, or null when its download is another kind. */
    public BaseBridgeController getBridgeController() {
        return download instanceof BaseBridgeController ? (BaseBridgeController) download : null;
    }

    public void setSoundEnabled(boolean enabled) {
        setMuted(!enabled);
    }

    @Override
    public void bind(AdModel model, int adType) {
        this.adModel = model;
        this.adType = adType;
        if (download != null && model != null) {
            JSONObject info = new JSONObject();
            try {
                info.put("ad_type", adType);
                info.put("render_type", renderType);
                info.put("muted", muted);
            } catch (JSONException ignored) {
            }
            download.bindAdInfo(model, info);
        }
    }

    @Override
    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    @Override
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    @Override
    public void setActive(boolean active) {
        if (download != null) {
            download.setEnabled(active);
        }
    }

    /** A click on the button starts the ad's download. */
    @Override
    public void performClick() {
        if (download != null) {
            download.onDownloadStart();
        }
    }

    @Override
    public void setEventListener(final DownloadStatusListener listener) {
        if (download == null || listener == null) {
            return;
        }
        download.addHandler(new com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener() {
            private boolean started;
            private boolean paused;

            @Override
            public void onIdle() {
                started = false;
                paused = false;
            }

            @Override
            public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {
                if (!started) {
                    started = true;
                    listener.onStart();
                } else if (paused) {
                    listener.onResume(totalBytes, currentBytes, fileName, appName);
                }
                paused = false;
                listener.onProgress(totalBytes, currentBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {
                paused = true;
                listener.onPause(totalBytes, currentBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {
                started = false;
                listener.onError(appName, fileName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                started = false;
                listener.onFinish(totalBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                started = false;
            }
        });
    }

    @Override
    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void pause() {
        if (download != null) {
            download.onPause();
        }
    }

    @Override
    public void resume() {
        if (download != null) {
            download.resume();
        }
    }

    @Override
    public void destroy() {
        if (download != null) {
            download.release();
        }
    }
}
