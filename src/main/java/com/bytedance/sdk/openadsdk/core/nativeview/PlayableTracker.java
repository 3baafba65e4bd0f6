/*
 * Tracks a playable ad's visibility and state and forwards them to an AdTouchListener and to
 * AdEventReporter. Callers are expected to set the listener and the PlayableFeedWebView first.
 * fetchPlayableInfo caches what the listener returns, and reportVisibility later attaches that
 * cached value to its event. fetchPlayableInfo, reportVisibility and onPlayableStop return early
 * when AdConfig2.isSupportedVersion() is false. Every listener call is skipped while no listener
 * is set.
 */
package com.bytedance.sdk.openadsdk.core.nativeview;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.bridge.playable.feed.listener.AdTouchListener;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdConfig2;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.PlayableFeedWebView;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlayableTracker：Playable 可见性追踪器。
 * <p>
 * 负责管理 Playable 模板的可见性报告、状态上报和交互监听。
 * </p>
 */
public class PlayableTracker {
    /**
     * Taken from AppContext when the tracker is constructed, not from the caller.
     */
    private final Context appContext;
    private AdModel material;
    /**
     * Holds the last result of listener.getPlayableInfo(). It stays null until fetchPlayableInfo
     * succeeds with a listener present, and reportVisibility sends whatever it holds at that
     * moment.
     */
    private JSONObject cachedInfo;
    /**
     * reportVisibility reads this without a null check. If it is null, the exception is caught,
     * the event is skipped and only a debug line is logged, but the listener is still notified.
     */
    private PlayableFeedWebView webView;
    private AdTouchListener listener;
    
    public PlayableTracker(AdModel material) {
        this.appContext = AppContext.getContext();
        this.material = material;
    }
    
    public void setListener(AdTouchListener listener) {
        this.listener = listener;
    }
    
    public void setWebView(PlayableFeedWebView webView) {
        this.webView = webView;
    }
    
    public AdModel getMaterial() {
        return material;
    }
    
    public Context getContext() {
        return this.appContext;
    }
    
    /**
     * 上报 Playable 状态。
     */
    public void reportPlayableStatus(AdModel material) {
        // Uses the material argument rather than the stored field. The mode from AdConfig2.getMode
        // is sent as text, so mode 3 becomes "3".
        if (listener != null) {
            JSONObject extra = new JSONObject();
            String key = decrypt_string.decrypt(new int[]{23934, 13, 10, 7, 18, 27, 33, 29, 31, 10, 27, 25, 17, 12, 7});
            try {
                extra.put(key, String.valueOf(AdConfig2.getMode(material)));
            } catch (JSONException e) {
                // If put fails, the listener still receives the object, which is then empty.
                e.printStackTrace();
            }
            listener.reportStatus(extra);
        }
    }
    
    /**
     * 获取 Playable 信息。
     */
    public JSONObject fetchPlayableInfo() {
        // Returned when the version is unsupported, when no listener is set, or when the listener
        // throws. Only a successful listener call changes cachedInfo.
        JSONObject defaultInfo = new JSONObject();
        if (!AdConfig2.isSupportedVersion()) {
            return defaultInfo;
        }
        try {
            if (listener != null) {
                // A null result from the listener is cached and returned as null, not replaced by
                // the empty default.
                cachedInfo = listener.getPlayableInfo();
                return cachedInfo;
            }
        } catch (Exception e) {
            String errMsg = e.getMessage();
            Logger2.warn(decrypt_string.decrypt(new int[]{36300, 180, 169, 173, 191, 181}), errMsg);
        }
        return defaultInfo;
    }
    
    /**
     * 通知 Playable 可见性变化。
     */
    public void reportVisibility(boolean visible, JSONObject interactionInfo) {
        if (!AdConfig2.isSupportedVersion()) {
            return;
        }
        String logMsg = decrypt_string.decrypt(new int[]{19036, 57, 46, 102}) + visible;
        String logTag = decrypt_string.decrypt(new int[]{45296, 136, 149, 145, 131, 137});
        Logger2.debug(logTag, logMsg);
        if (listener == null) {
            return;
        }
        try {
            JSONObject reportData = new JSONObject();
            String visKey = decrypt_string.decrypt(new int[]{46568, 155, 157, 139, 139, 141, 155, 155});
            // The visibility flag is encoded as 1 or 0 rather than as a boolean.
            reportData.put(visKey, visible ? 1 : 0);
            
            // 附加 cachedInfo、maxRect、exceedRate、actualRect
            String infoKey = decrypt_string.decrypt(new int[]{18226, 87, 65, 70, 91, 95, 83, 70, 87, 86, 115, 64, 87,
                    83});
            // org.json's put with a null value removes the key. So before any successful
            // fetchPlayableInfo, the event simply lacks this field.
            reportData.put(infoKey, cachedInfo);
            
            String rectKey = decrypt_string.decrypt(new int[]{13130, 56, 47, 43, 38, 11, 56, 47, 43});
            // Throws NullPointerException when no web view has been set. The catch below then
            // skips the whole event.
            reportData.put(rectKey, webView.getMaxRectJson());
            
            String exceedKey = decrypt_string.decrypt(new int[]{7037, 24, 5, 30, 24, 24, 25, 60, 15, 24, 28, 47, 28, 9,
                    24});
            reportData.put(exceedKey, webView.getExceedAreaRate());
            
            String actualRectKey = decrypt_string.decrypt(new int[]{26957, 58, 36, 41, 42, 40, 57, 12, 63, 40, 44});
            reportData.put(actualRectKey, webView.getActualRectJson());
            
            // 上报事件
            String tag = decrypt_string.decrypt(new int[]{48389, 96, 100, 118, 124, 90, 117, 105, 100, 124, 90,
                    118, 109, 106, 114});
            AdEventReporter.onEvent(this.material, tag, reportData);
        } catch (Exception e) {
            String errMsg = e.getMessage();
            Logger2.debug(logTag, decrypt_string.decrypt(new int[]{49172, 114, 117, 125, 120, 46}) + errMsg);
        }
        // Outside the try, so onVisible or onInvisible runs even when building or sending the
        // event failed.
        if (visible) {
            listener.onVisible(interactionInfo);
        } else {
            listener.onInvisible(interactionInfo);
        }
    }
    
    /**
     * Playable 停止时调用，通知监听器。
     */
    public void onPlayableStop() {
        if (!AdConfig2.isSupportedVersion()) {
            return;
        }
        String tag = decrypt_string.decrypt(new int[]{50298, 2, 31, 27, 9, 3});
        String msg = decrypt_string.decrypt(new int[]{7404, 131, 143});
        Logger2.debug(tag, msg);
        // Read once into a local, so the null check and the onStop call use the same reference
        // even if setListener replaces the field in between.
        AdTouchListener lis = this.listener;
        if (lis != null) {
            lis.onStop();
        }
    }
}
