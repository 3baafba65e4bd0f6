/*
 * Decides whether a click on a native ad view is handled here, and if so runs the click flow.
 * shouldIntercept first checks isClickable: the model is ready and not disabled, the interaction
 * type is allowed, the view tree holds a video view and the click is not suppressed. It then takes
 * the session and load controller from the BaseAdHandler in componentRegistry and sets the
 * session's URL to the track id. After that it runs proceedClick directly, or once
 * ClickActionHandler completes. proceedClick notifies the session's click listener on the main
 * thread, runs checkLiveStatus and possibly loadAd, then applies AdRequestParams and
 * AdExtraInfoHandler to the click data. view, model, context and sourceHolder are inherited
 * fields.
 */
package com.bytedance.sdk.openadsdk.core.click.handler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.f.loader.AdLoadController;
import com.bytedance.sdk.openadsdk.core.f.loader.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.f.loader.AdSession;
import com.bytedance.sdk.openadsdk.core.render.request.AdExtraInfoHandler;
import com.bytedance.sdk.openadsdk.core.render.request.AdRequestParams;
import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdTypeHelper;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.live.DeviceStatus;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告点击处理实现
 */
public class NativeClickHandler extends BaseAdFlow {

    /**
     * Source of BaseAdHandler, AdRequestParams and AdExtraInfoHandler; while null, shouldIntercept
     * returns false.
     */
    private AdContainerView componentRegistry;
    private PlayStateProvider stateProvider;
    private boolean clickDisabled;
    private boolean adSuppressed;
    /**
     * 0 means not computed yet. isClickAllowed fills it once, but computes it again on each call
     * while the result stays 0.
     */
    private int cachedType;

    /**
     * Without a provider, isPlaying and isCompleted both return false.
     */
    public interface PlayStateProvider {
        boolean isPlaying();
        boolean isCompleted();
    }

    public NativeClickHandler(AdModel adModel, Context context) {
        this.model = adModel;
        this.context = context;
    }

    /**
     * 设置是否禁用点击
     */
    public void setClickDisabled(boolean disabled) {
        this.clickDisabled = disabled;
    }

    /**
     * 设置组件注册表
     */
    public void setComponentRegistry(AdContainerView registry) {
        this.componentRegistry = registry;
    }

    /**
     * 设置播放状态提供者
     */
    public void setStateProvider(PlayStateProvider provider) {
        this.stateProvider = provider;
    }

    /**
     * 设置是否抑制点击处理
     */
    public void setAdSuppressed(boolean suppressed) {
        this.adSuppressed = suppressed;
    }

    /**
     * Returns true when this handler takes the click. Expects the registry to hold an
     * BaseAdHandler with a session and a load controller.
     */
    @Override
    public boolean shouldIntercept(final Map<String, Object> customClickData) {
        if (!isClickable()) {
            return false;
        }

        if (componentRegistry == null) {
            return false;
        }

        BaseAdHandler adHandler = componentRegistry.getComponent(BaseAdHandler.class);
        final AdSession session = adHandler.getAdSession();
        final AdLoadController clickProcessor = adHandler.getAdLoader();

        final boolean hasType = AdTypeHelper.hasValidType(model);
        // With a valid type the session URL is kept as the track id. Otherwise it becomes the
        // category name of the session's load type, and setUrl writes that back.
        final String customTrackId = hasType
                                       ? session.getUrl()
                                       : AdUtils2.getCategoryName(session.getLoadType());
        session.setUrl(customTrackId);
        session.setPlayable(hasType);

        // Cache info is updated before any wait, so a deferred loadAd sees the current click data.
        clickProcessor.updateCacheInfo(model, customClickData);

        // When the toast is enabled, proceedClick waits for ClickActionHandler to complete. This
        // method still returns true at once, so the caller treats the click as handled before
        // loading starts.
        if (ClickActionHandler.isToastEnabled(model, context)) {
            new ClickActionHandler(model, context)
                    .setTrackId(customTrackId)
                    .handleClick(new ClickActionHandler.CompleteCallback() {
                        @Override
                        public void onComplete() {
                            proceedClick(session, customClickData, hasType, clickProcessor, customTrackId);
                        }
                    });
        } else {
            proceedClick(session, customClickData, hasType, clickProcessor, customTrackId);
        }

        return true;
    }
    
    private void proceedClick(final AdSession session, 
                              final Map<String, Object> customClickData,
                              boolean hasType,
                              AdLoadController clickProcessor,
                              String trackId) {
        // The listener is read now. onClick gets the inherited view and the session's click state
        // as it is when the runnable runs.
        final BaseAdHandler.ViewClickListener adViewClickListener = session.getClickListener();
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (adViewClickListener != null) {
                    adViewClickListener.onClick(view, session.getClickState());
                }
            }
        });

        // checkLiveStatus 返回 true 时跳过 loadAd
        if (!checkLiveStatus(session, customClickData)) {
            boolean loadSuccess = clickProcessor.loadAd(customClickData, hasType, trackId, true, true, false);
            // A failed load returns early, so request params and extra info are applied only after
            // the live check or a successful load.
            if (!loadSuccess) {
                return;
            }
        }

        componentRegistry.getComponent(AdRequestParams.class).apply(customClickData);
        componentRegistry.getComponent(AdExtraInfoHandler.class).apply(customClickData);
    }

    /**
     * isClickAllowed runs first and logs its inputs; then the view tree is searched and the
     * suppression flag is checked.
     */
    private boolean isClickable() {
        if (!isClickAllowed()) {
            return false;
        }

        if (!containsVideoView(view)) {
            return false;
        }

        if (adSuppressed) {
            return false;
        }

        return true;
    }

    /**
     * Depth-first search: true for a NativeVideoTsView or a view with one of the listed ids, at
     * any depth; null gives false.
     */
    private boolean containsVideoView(View view) {
        if (view == null) {
            return false;
        }

        if (view instanceof NativeVideoTsView) {
            return true;
        }

        if (view.getId() == 2114387961
                    || view.getId() == 2114387667
                    || view.getId() == 2114387957
                    || view.getId() == 2114387769
                    || view.getId() == 2114387689) {
            return true;
        }

        if (view.getId() == 2114387629) {
            return true;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (containsVideoView(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }

        return false;
    }


    private boolean isClickAllowed() {
        if (model == null) {
            return false;
        }

        if (getClickDisabled()) {
            return false;
        }

        if (!model.isReady()) {
            return false;
        }

        if (cachedType == 0) {
            cachedType = AdUtils2.getInteractionType(model);
        }

        String logMessage = decrypt_string.decrypt(new int[]{ 21796, 5, 77, 87, 114, 77, 65, 83, 114, 77, 87, 77, 70, 77, 72, 77, 80, 93, 12, 13, 25 }) + !isPlaying() + decrypt_string.decrypt(new int[]{ 3818, 198, 131, 153, 171, 159, 158, 133, 186, 134, 139, 147, 194, 195, 215 }) + isDownloadAllowed() + decrypt_string.decrypt(new int[]{ 61616, 156, 145, 217, 195, 243, 223, 198, 213, 194, 224, 209, 215, 213, 230, 217, 195, 217, 210, 217, 220, 217, 196, 201, 152, 153, 141 }) + !isCompleted();
        Logger2.debug(decrypt_string.decrypt(new int[]{ 52360, 203, 228, 225, 235, 227, 203, 250, 237, 233, 252, 225, 254, 237, 196, 225, 251, 252, 237, 230, 237, 250 }), logMessage);

        // Type 5 with video landing is blocked while the network allows download and the video is
        // neither playing nor completed. Example: delivery mode 1 on Wi-Fi, not playing, not
        // completed gives false.
        if (cachedType == 5
                    && isVideoLanding()
                    && isDownloadAllowed()
                    && !isPlaying()
                    && !isCompleted()) {
            return false;
        }

        // Only interaction types 1, 2 and 5 are clickable; any other type, including 0, gives
        // false.
        if (cachedType == 1 || cachedType == 2 || cachedType == 5) {
            return true;
        }

        return false;
    }

    private boolean getClickDisabled() {
        return clickDisabled;
    }

    public boolean isPlaying() {
        if (stateProvider == null) {
            return false;
        }
        return stateProvider.isPlaying();
    }

    public boolean isCompleted() {
        if (stateProvider == null) {
            return false;
        }
        return stateProvider.isCompleted();
    }

    /**
     * Chooses by delivery mode for the ad's sub type. Mode 1 needs Wi-Fi; mode 2 accepts 4G, Wi-Fi
     * or 5G; mode 3 never allows; mode 5 accepts Wi-Fi or 5G; any other mode, or a null model,
     * allows.
     */
    protected boolean isDownloadAllowed() {
        if (model == null) {
            return true;
        }

        int adType = AdUtils2.getAdSubType(model);
        int deliveryMode = AppContext.getSettings().getDeliveryMode(adType);

        switch (deliveryMode) {
            case 1:
                return DeviceUtils2.isWifi(context);
            case 2:
                return DeviceUtils2.is4G(context)
                               || DeviceUtils2.isWifi(context)
                               || DeviceUtils2.is5G(context);
            case 3:
                return false;
            case 5:
                return DeviceUtils2.isWifi(context) || DeviceUtils2.is5G(context);
            default:
                return true;
        }
    }

    private boolean isVideoLanding() {
        return model != null && model.getLandingType() == 1
                       && model.isReady();
    }

    /**
     * Returns true to skip loadAd. Status 1 returns true at once without building params or
     * running the check.
     */
    private boolean checkLiveStatus(AdSession session, Map<String, Object> customClickData) {
        DeviceStatus deviceStatus = DeviceStatus.getInstance();
        if (deviceStatus.getStatus(model) == 1) {
            return true;
        }

        // Holds at most two entries: the track id, and the tag when sourceHolder has one.
        Map<String, Object> externalParams = new HashMap<String, Object>(2);
        String trackId = session != null ? session.getUrl()
                                         : decrypt_string.decrypt(new int[]{ 59128 });
        externalParams.put(decrypt_string.decrypt(new int[]{ 2719, 250, 233, 250, 241, 235, 192, 235, 254, 248 }), trackId);

        if (sourceHolder != null) {
            String tag = sourceHolder.getTag();
            if (tag != null) {
                externalParams.put(decrypt_string.decrypt(new int[]{ 13933, 9, 29, 12, 50, 25, 12, 10 }), tag);
            }
        }

        DeviceStatus.getInstance().collectParams(view, model.getLiveInfo(), externalParams, customClickData);

        int checkResult = deviceStatus.check(context, model, externalParams);
        // The low byte is the verdict, where 0 means skip loading. Bits 8 to 15 hold a value
        // copied into the click data when positive, and higher bits are ignored. Example: 0x0300
        // gives verdict 0, so true, and stores 3; 0x0001 gives false and stores nothing.
        int result = checkResult & 0xff;

        if (customClickData != null) {
            int ticketFrom = (checkResult & 0xff00) >> 8;
            if (ticketFrom > 0) {
                customClickData.put(decrypt_string.decrypt(new int[]{ 18006, 53, 58, 63, 53, 61, 9, 37, 55, 55, 37, 9, 55, 53, 34, 63, 57, 56 }), ticketFrom);
            }
        }

        return result == 0;
    }

}
