/*
 * Chooses which landing-page activity to open for an ad and starts it, with the ad's data passed
 * as extras. handle returns false for a null ad and otherwise resolves the activity, then launches
 * it. resolveActivity tests playable, template, target type, video ad, click flag, preload state
 * and download setting in that order, with the first match choosing the plain web page. The
 * fallback is the video page, which adjustScrollActivity may swap for the scrolling video page
 * based on playback progress and the ad's scroll threshold. launchActivity skips all of this when
 * the open mode is 2 and opens the target URL through an external intent. All setters must be
 * called before handle, and fromClick is consumed by each resolve.
 */
package com.bytedance.sdk.openadsdk.core.link.handler.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.PlaybackConfig;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.LinkHandler;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState.StateHolder;
import com.bytedance.sdk.openadsdk.core.nativeexpress.StateProvider;
import com.bytedance.sdk.openadsdk.core.ugeno.DynamicTemplateHelper;
import com.bytedance.sdk.openadsdk.module.web.content.WebContent;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 跳转到网页
 *
 */
public class WebJumpHandler implements LinkHandler {

    private Context context;

    private AdModel adModel;

    private String slotId;

    /**
     * Used only as a common parameter when needsParams is set.
     */
    private int sceneType;

    /**
     * May be the caller's map through setExtras; putCommonParams, getVideoInfo and
     * adjustScrollActivity write into it unless addTrackParams has replaced it with a copy.
     */
    private Map<String, Object> extras;

    /**
     * When empty at launch, this is filled from the ad's target URL and keeps that value
     * afterwards.
     */
    private String url;

    // 标识是不是一次点击行为，取用后重置
    private boolean fromClick = false;

    // 是否使用试玩落地页
    private boolean playable = false;

    // 是否支持视频
    private boolean videoAvailable;

    // 是否需要附加通用参数
    private boolean needsParams = false;

    /**
     * Its type decides the page: a WebContent always gets the plain web page, and a StateHolder or
     * StateProvider supplies video state and preload status.
     */
    private Object target;

    // 视频播放进度百分比
    private int videoPercent = Integer.MIN_VALUE;

    public WebJumpHandler(AdModel adModel, Context context, String slotId, int sceneType) {
        this.adModel = adModel;
        this.context = context;
        this.slotId = slotId;
        this.sceneType = sceneType;
    }

    public void setFromClick(boolean fromClick) {
        this.fromClick = fromClick;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public void setVideoAvailable(boolean availableVideo) {
        this.videoAvailable = availableVideo;
    }

    public void setNeedsParams(boolean needsParams) {
        this.needsParams = needsParams;
    }

    public int getVideoPercent() {
        return videoPercent;
    }

    public Class<?> resolveActivity() {
        // Cleared before any branch returns, so the next resolve counts as a click only if
        // setFromClick(true) is called again.
        boolean fromClickTag = fromClick;
        fromClick = false;

        // Playable takes priority over every other rule.
        if (playable) return TTPlayableWebPageActivity.class;

        if (DynamicTemplateHelper.hasTemplate(adModel)) {
            return TTNativePageActivity.class;
        } else if (target instanceof WebContent) {
            return TTWebPageActivity.class;
        } else if (!AdModel.isVideoAd(adModel)) { // 只有非视频广告使用通用落地页
            return TTWebPageActivity.class;
        } else if (!fromClickTag) {
            return TTWebPageActivity.class;
        } else if (isPreloaded(target)) { // 缓存中有数据时使用webview的落地页
            return TTWebPageActivity.class;
        } else if (!PlaybackConfig.isDownloadAllowed(adModel)) { // 如果不是可以使用通用落地页的视频广告，也使用webview落地页
            return TTWebPageActivity.class;
        }

        // Reached only for a clicked video ad without a template or WebContent, not preloaded, and
        // with downloads allowed.
        return adjustScrollActivity(TTVideoWebPageActivity.class);
    }

    /**
     * Null targets, targets of other types and any exception from isReady all count as not ready.
     */
    private static boolean isPreloaded(Object target) {
        if (target == null) return false;
        if (!(target instanceof StateHolder)) return false;

        try {
            return ((StateHolder) target).isReady();
        } catch (Throwable e) {
            //ignore
        }
        return false;
    }

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    /** What the page is opened for: a player's state, a preloaded page or web content. */
    public void setJumpOptions(Object target) {
        this.target = target;
    }

    /** The click's tracking values go to the page with the extras, over them. */
    public void addTrackParams(Map<String, Object> params) {
        // Copies rather than mutating the caller's maps, with params winning on shared keys; e.g.
        // extras {a=1} and params {a=2,b=3} give {a=2,b=3}.
        Map<String, Object> merged = extras == null ? new HashMap<String, Object>() : new HashMap<>(extras);
        if (params != null) {
            merged.putAll(params);
        }
        extras = merged;
    }

    public boolean launchActivity(Class activity) {
        // Open mode 2 ignores the resolved activity and all extras, and returns openUrl's result.
        if (adModel.getOpenMode() == 2) {  //直接跳转
            return openUrl(adModel.getTargetUrl());
        }

        Intent intent = new Intent(context, activity);

        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Set directly as a boolean, unlike the extras below, which are converted to strings.
        intent.putExtra(decrypt_string.decrypt(new int[]{36376, 113, 107, 71, 119, 109, 108, 125, 106, 71, 123, 116, 113, 123, 115}), true);

        // Runs before the copy loop so the common parameters are included.
        putCommonParams();

        if (extras == null) {
            extras = new HashMap<>();
        }

        // Each non-null value is passed as its toString form, so ints and booleans arrive as
        // strings, and nulls such as a missing icon URL are dropped.
        for (Map.Entry<String,Object> entry : extras.entrySet()) {
            Object value = entry.getValue();
            if (value == null) continue;
            intent.putExtra(entry.getKey(), value.toString());
        }

        // Both callbacks are empty, so launchActivity returns true whether or not the start
        // succeeds.
        ActivityStarter.start(context, intent, new ActivityStarter.Callback() {
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onSuccess() {

            }
        });

        return true;
    }

    /**
     * Returns false for an invalid URL or a parse failure, and true once the start has been
     * requested.
     */
    private boolean openUrl(String url) {
        if (!DeviceUtils2.isValidUrl(url)) {
            return false;
        }
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{50134, 183, 184, 178, 164, 185, 191, 178, 248, 191, 184, 162, 179, 184, 162, 248, 183, 181, 162, 191, 185, 184, 248, 128, 159, 147, 129}));
        try {
            intent.setData(Uri.parse(url));
        } catch (Exception ignored) {
            return false;
        }

        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ActivityStarter.start(context, intent, null);

        return true;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private void putCommonParams() {
        // Adds nothing unless needsParams is set and an ad is present.
        if (!needsParams) return;
        if (adModel == null) return;

        if (extras == null) {
            extras = new HashMap<>();
        }

        if (TextUtils.isEmpty(url)) {
            url = adModel.getTargetUrl();
        }

        extras.put(decrypt_string.decrypt(new int[]{14320, 133, 130, 156}), url);
        extras.put(decrypt_string.decrypt(new int[]{17474, 37, 39, 33, 41, 45, 29, 43, 38}), adModel.getName());
        extras.put(decrypt_string.decrypt(new int[]{65054, 105, 123, 124, 65, 106, 119, 106, 114, 123}), adModel.getAdId());
        extras.put(decrypt_string.decrypt(new int[]{37366, 133, 146, 157, 169, 128, 147, 132, 133, 159, 153, 152}), SdkConfig.VERSION_CODE);
        extras.put(decrypt_string.decrypt(new int[]{46023, 166, 163, 174, 163}), adModel.getSource());
        extras.put(decrypt_string.decrypt(new int[]{23305, 101, 102, 110, 86, 108, 113, 125, 123, 104}), adModel.getExtraInfo());
        extras.put(decrypt_string.decrypt(new int[]{23312, 121, 115, 127, 126, 79, 101, 98, 124}), adModel.getIcon() == null ? null : adModel.getIcon().getUrl());
        extras.put(decrypt_string.decrypt(new int[]{62465, 100, 119, 100, 111, 117, 94, 117, 96, 102}), slotId);
        extras.put(decrypt_string.decrypt(new int[]{38345, 186, 166, 188, 187, 170, 172}), sceneType);
        extras.put(decrypt_string.decrypt(new int[]{58766, 231, 253, 209, 225, 251, 250, 235, 252, 209, 237, 226, 231, 237, 229}), true);

        // Further ad-specific extras are added to the same map after the fixed keys.
        AdUtils2.putAdExtras(extras, adModel);
    }

    /**
     * Returns null for a non-video ad or a null target. A StateHolder's state is written into
     * extras as JSON, and a StateProvider's state overwrites it. extras must be non-null here,
     * which the caller guarantees.
     */
    private ProcessState getVideoInfo() {
        if (!AdModel.isVideoAd(adModel)) {
            return null;
        } else {
            if (target == null) return null;
        }

        ProcessState state = null;
        if (target instanceof StateHolder) {
            state = ((StateHolder) target).getState();
        }

        String tag = decrypt_string.decrypt(new int[]{4392, 69, 93, 68, 92, 65, 119, 88, 90, 71, 75, 77, 91, 91, 119, 76, 73, 92, 73});
        if (state != null) {
            extras.put(tag, state.toJson().toString());
        }

        // For a StateProvider, its state is returned even when null; a holder's JSON already
        // written to extras stays in that case.
        if (target instanceof StateProvider) {
            ProcessState providerState = ((StateProvider) target).getProcessState();
            if (providerState != null) {
                extras.put(tag, providerState.toJson().toString());
            }
            return providerState;
        }

        return state;
    }

    private Class adjustScrollActivity(Class defaultActivity) {
        // 视频播放进度达到配置阈值时切换为可滑动的视频落地页
        if (extras == null) {
            extras = new HashMap<>();
        }
        // Also called when the default is not the video page, so the state JSON and the autoplay
        // flag reach the extras either way.
        ProcessState state = getVideoInfo();
        if (state != null) {
            Boolean autoPlay  = state.autoPlay;
            extras.put(decrypt_string.decrypt(new int[]{47031, 193, 222, 211, 210, 216, 232, 222, 196, 232, 214, 194, 195, 216, 232, 199, 219, 214, 206}), autoPlay);
        }

        if (!TTVideoWebPageActivity.class.equals(defaultActivity))
            return defaultActivity;

        // Without state and without video support, the video page is kept unchanged.
        if (state == null && !videoAvailable)
            return defaultActivity;

        try {
            int percent = 100;

            // 没有播放状态时按100%处理
            if (state != null) {
                // Progress is lastPosition over position as a percent, e.g. 30 over 60 gives 50;
                // because the division is in float, a zero position does not throw.
                percent = (int) ((float) state.lastPosition / state.position * 100.0F);
            } else {
                // With no playback state, progress counts as 100 and a built state is written into
                // extras in its place.
                state = new ProcessState();
                state.lastPosition = 100;
                state.enabled = true;
                state.autoPlay = PlaybackConfig.isAutoPlayEnabled(adModel);
                extras.put(decrypt_string.decrypt(new int[]{49533, 16, 8, 17, 9, 20, 34, 13, 15, 18, 30, 24, 14, 14, 34, 25, 28, 9, 28}), state.toJson().toString());
            }

            // Kept for getVideoPercent; until this line runs it stays Integer.MIN_VALUE, or keeps
            // the value from an earlier call.
            videoPercent = percent;

            // A threshold of 0 always picks the scrolling page; a positive one needs the percent
            // above it and autoplay on, e.g. threshold 80 with 100 percent switches; a negative
            // one keeps the video page.
            if (adModel.getScrollThreshold()== 0) { // 全开
                defaultActivity = TTVideoScrollWebPageActivity.class;
            } else if (adModel.getScrollThreshold() > 0) { // 播放进度超过配置的百分比时切换
                if (percent > adModel.getScrollThreshold()) {
                    if (PlaybackConfig.isAutoPlayEnabled(adModel)) {defaultActivity = TTVideoScrollWebPageActivity.class;}
                }
            }
        } catch (Throwable ignored) {
        }

        return defaultActivity;
    }

    @Override
    public boolean handle(Map<String, Object> parameters) {
        // Without an ad nothing is resolved or launched.
        if (adModel == null) {return false;}

        Class activity = resolveActivity();

        return launchActivity(activity);
    }
}
