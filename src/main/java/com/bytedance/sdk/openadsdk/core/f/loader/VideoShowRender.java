/*
 * Runs a video ad's load step. It fires the session's click listener on the main thread, then
 * gathers a tracking map from the model, the session, the fallback listener and cached parameters,
 * and passes it with the session's report params to ConfigCache.sendRequestWithParams. The play
 * state and play-blocked flag are taken from ParamStore for this model before isVideoVisible runs,
 * because checkVideoState reads them. A WebJumpHandler built from the same session receives the
 * tracking map, and its resolved activity type and video percent are added afterwards. finishLoad
 * ends the step, and the method returns false on every path.
 */
package com.bytedance.sdk.openadsdk.core.f.loader;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.store.memory.ParamStore;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.click.handler.NativeClickHandler.PlayStateProvider;
import com.bytedance.sdk.openadsdk.core.config.AdDisplayChecker;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.WebJumpHandler;
import com.bytedance.sdk.openadsdk.core.settings.cache.ConfigCache;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class VideoShowRender extends BaseAdHandler {
    @Override
    public boolean loadWithCallback(Map<String, Object> localInfo) {
        // Runs this handler's own intercept check on the model's render params first; its return
        // value is ignored.
        shouldIntercept(model.getRenderParams());
        enableLiveCheck();
        final BaseAdHandler.ViewClickListener callback = adSession.getClickListener();
        // The click callback is posted to the main thread, so it may run after the rest of this
        // method; a null listener is skipped.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (null != callback) {
                    callback.onClick(view, adSession.getClickState());
                }
            }
        });

        Map<String, Object> reportInfo = adSession.getParams();
        String logType = handler.getLogType();
        // Falls back to a fixed log type. If there is still no log type, nothing is sent and
        // finishLoad is not called.
        if (TextUtils.isEmpty(logType)) {
            logType = decrypt_string.decrypt(new int[]{41684,183,184,189,183,191,145,162,177,186,160});
        }
        if (TextUtils.isEmpty(logType)) {
            return false;
        }
        reportInfo.put(decrypt_string.decrypt(new int[]{63398,197,202,207,197,205,249,192,212,201,203,249,211,197,206,199,207,200}), 1);
        reportInfo.put(decrypt_string.decrypt(new int[]{29136,181,166,181,190,164,143,164,169,160,181}), logType);
        AdUtils2.registerEventHandlers();
        HashMap<String, Object> tracking = new HashMap<>();
        tracking.put(decrypt_string.decrypt(new int[]{54996,185,181,160,177,166,189,181,184,139,185,177,160,181}), model);
        String s = handler.getLabel();
        tracking.put(decrypt_string.decrypt(new int[]{28732,88,76,93,99,72,93,91}), s);
        tracking.put(decrypt_string.decrypt(new int[]{39777,2,14,15,21,4,25,21}), context);
        tracking.put(decrypt_string.decrypt(new int[]{44069,64,83,64,75,81,122,81,68,66}), adSession.getTag());
        Integer integer = adSession.getSourceType();
        tracking.put(decrypt_string.decrypt(new int[]{58546,193,221,199,192,209,215}), integer);
        View v = view;
        tracking.put(decrypt_string.decrypt(new int[]{33930,252,227,239,253}), v);
        tracking.put(decrypt_string.decrypt(new int[]{44521,129,136,135,141,133,140,182,138,129,136,128,135,182,141,136,157,136}), localInfo);
        FallbackListener fl = adSession.getFallbackListener();
        // Fallback entries are added only when the session has a fallback listener. Its track
        // params are merged last in this block and can overwrite keys set earlier.
        if (fl != null) {
            tracking.put(decrypt_string.decrypt(new int[]{25977,29,22,14,23,21,22,24,29,38,24,29,24,9,13,28,11}), fl);
            Boolean fallbackState = fl.getState();
            tracking.put(decrypt_string.decrypt(new int[]{59745,8,18,62,12,0,19,10,4,21,62,2,14,23,4,19,21}), fallbackState);
            tracking.putAll(fl.getTrackParams());
        }
        Map<String, Object> cacheInfo = ParamStore.getInstance().getParams(model.hashCode() + model.getCacheKey());
        // The play state and blocked flag are taken out before the remaining cached entries are
        // merged into tracking, and before isVideoVisible reads them.
        Object playState = cacheInfo.remove(decrypt_string.decrypt(new int[]{46611,101,122,96,122,113,122,127,122,103,106,76,127,122,96,103,118,125,118,97}));
        if (playState instanceof PlayStateProvider) {
            this.playState = (PlayStateProvider) playState;
        }

        Object blockedValue = cacheInfo.remove(decrypt_string.decrypt(new int[]{7353,208,202,230,220,193,201,203,220,202,202,230,216,221}));
        if (blockedValue instanceof Boolean) {
            // playBlocked changes only for a Boolean value; otherwise the value from an earlier
            // load is kept.
            playBlocked = (boolean) blockedValue;
        }
        boolean videoVisible = isVideoVisible();
        tracking.put(decrypt_string.decrypt(new int[]{33867,34,56,20,61,34,47,46,36,20,39,59}), videoVisible);
        // Merged after the visibility entry, so a cached entry under the same key replaces it.
        tracking.putAll(cacheInfo);
        Boolean valueOf = false;
        tracking.put(decrypt_string.decrypt(new int[]{5427,80,92,93,69,86,65,71,108,85,65,92,94,108,87,92,68,93,95,92,82,87,86,65}), valueOf);
        tracking.put(decrypt_string.decrypt(new int[]{23936,227,239,238,246,229,242,244,223,230,242,239,237,223,236,225,238,228,233,238,231,223,240,225,231,229}), adSession.isVideoHidden());
        WebJumpHandler jumpHandler = new WebJumpHandler(model, context, adSession.getTag(), adSession.getSourceType());
        jumpHandler.setVideoAvailable(isVideoAdValid(model, adSession.getVideoWidget()));
        jumpHandler.setExtras(adSession.getJumpParams());
        jumpHandler.setJumpOptions(adSession.getJumpOptions());
        Boolean false1 = false;
        tracking.put(decrypt_string.decrypt(new int[]{35039,182,172,128,176,175,186,177,128,168,186,189,128,175,190,184,186}), false1);
        jumpHandler.addTrackParams(tracking);
        // The resolved activity type is added after the map was given to the jump handler.
        Integer jumpType = AdUtils2.getActivityType(jumpHandler.resolveActivity());
        tracking.put(decrypt_string.decrypt(new int[]{6926,111,109,122,103,120,103,122,119,81,122,119,126,107}), jumpType);
        int jumpResult = jumpHandler.getVideoPercent();
        // Integer.MIN_VALUE marks that no percent is available, and then nothing is stored in the
        // session params.
        if (jumpResult != Integer.MIN_VALUE) {
            adSession.getParams().put(decrypt_string.decrypt(new int[]{8256,48,44,33,57,31,48,37,50,35,37,46,52}), jumpResult);
        }
        // Only this path reaches finishLoad; the early return on a missing log type skips it.
        ConfigCache.sendRequestWithParams(model,reportInfo,logType,tracking,adSession.getTag());
        finishLoad();
        return false;
    }

    /**
     * True for a video ad that can be shown and either has a widget or has a video ratio other
     * than 100. For example, no widget with a ratio of 100 gives false.
     */
    private boolean isVideoAdValid(AdModel ad, Object widget) {
        return AdModel.isVideoAd(ad) && (widget != null || ad.getVideoRatio() != 100F) && AdDisplayChecker.canShow(ad);
    }

    /**
     * Filled from the cached params during loadWithCallback; while it is null, isPlayable and
     * isCompleted both return false.
     */
    private PlayStateProvider playState;
    private boolean playBlocked;
    /**
     * 0 means not yet resolved. checkVideoState fills it once from the model's interaction type
     * and reuses that value afterwards.
     */
    private int videoState;

    /**
     * Visible only if the state check passes, the view tree holds a video view and the session
     * does not mark the video hidden, checked in that order.
     */
    private boolean isVideoVisible() {
        if (!checkVideoState()) {
            return false;
        }
        if (!hasVideoView(view)) {
            return false;
        }
        if (adSession.isVideoHidden()) {
            return false;
        }
        return true;
    }

    /**
     * Depth-first search that matches a NativeVideoTsView or one of the listed ids at any level. A
     * ViewGroup is searched through each child in turn, and a null view or an unmatched leaf gives
     * false.
     */
    private boolean hasVideoView(View view) {
        boolean has = false;
        if (view == null) {
            return false;
        }
        if (view instanceof NativeVideoTsView) {
            return true;
        }

        // ids of the layouts that hold a video
        if (view.getId() == 2114387961 || view.getId() == 2114387667 || view.getId() == 2114387957 || view
                .getId() == 2114387769 || view.getId() == 2114387689) {
            return true;
        }
        if (view.getId() == 2114387629) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasVideoView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return has;

    }

    /**
     * A missing model, a blocked play or a non-video ad fails before the interaction type is
     * looked at.
     */
    private boolean checkVideoState() {
        if (model == null) {
            return false;
        }
        if (isPlayBlocked()) {
            return false;
        }
        if (!AdModel.isVideoAd(model)) {
            return false;
        }

        if (videoState == 0) {
            videoState = AdUtils2.getInteractionType(model);
        }

        // The message reports the playing, loadable and completed states and is only written to
        // the debug log.
        String message = decrypt_string.decrypt(new int[]{45524,245,189,167,130,189,177,163,130,189,167,189,182,189,184,189,160,173,252,253,233}) + !isPlayable() + decrypt_string.decrypt(new int[]{57890,14,75,81,99,87,86,77,114,78,67,91,10,11,31}) + isVideoLoadable() + decrypt_string.decrypt(new int[]{27354,246,251,179,169,153,181,172,191,168,138,187,189,191,140,179,169,179,184,179,182,179,174,163,242,243,231}) + !isCompleted();
        Logger2.debug(decrypt_string.decrypt(new int[]{26479,44,3,6,12,4,44,29,10,14,27,6,25,10,35,6,28,27,10,1,10,29}), message);

        // Type 5 is rejected for an ad of type 1 that may load on the current network but is
        // neither playing nor completed. A type-1 video that can load but has not started fails
        // here, for example.
        if (videoState == 5 && isVideoType()
                && isVideoLoadable()
                && (!isPlayable() && !isCompleted())) {
            return false;
        }

        // only these interaction types pass
        if (videoState == 1
                || videoState == 2
                || videoState == 5) {
            return true;
        }

        return false;
    }

    private boolean isPlayBlocked() {
        return playBlocked;
    }

    public boolean isPlayable() {
        if (playState == null) {
            return false;
        }
        return playState.isPlaying();
    }

    public boolean isCompleted() {
        if (playState == null) {
            return false;
        }
        return playState.isCompleted();
    }

    /**
     * A null model allows loading. Otherwise the auto-play setting for the ad's sub type decides:
     * 3 never allows it, 1 only on Wi-Fi, 2 on cellular, Wi-Fi or a high-speed connection, 5 on
     * Wi-Fi or high speed, and any other value always.
     */
    protected boolean isVideoLoadable() {
        if (model == null) {
            return true;
        }
        int subType = AdUtils2.getAdSubType(model);
        // the configured network type decides which connections allow loading
        return switch (AppContext.getInstance().getAutoPlayNetType(subType)) {
            case 3 -> false;
            case 1 -> DeviceUtils2.isWifi(context);
            case 2 -> DeviceUtils2.isCellular(context)
                    || DeviceUtils2.isWifi(context)
                    || DeviceUtils2.isHighSpeed(context);
            case 5 -> DeviceUtils2.isWifi(context) || DeviceUtils2.isHighSpeed(context);
            default -> true;
        };
    }

    /**
     * True only for a non-null model whose ad type is 1 and which is a video ad.
     */
    private boolean isVideoType() {
        return model != null && model.getAdType() == 1 && AdModel.isVideoAd(model);
    }
}
