package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.bytedance.sdk.component.bridge.RequestController;
import com.bytedance.sdk.component.bridge.Source2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.ad.AdVideoController;
import com.bytedance.sdk.openadsdk.core.bridge.handler.*;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.JsDialogHelper;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.events.ShowCallback;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressListener;
import com.bytedance.sdk.openadsdk.core.track.EndCardTracker;
import com.bytedance.sdk.openadsdk.core.ugeno.feed.AdapterListener;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractionAreaComponent;
import com.bytedance.sdk.openadsdk.dr.jsbridge.*;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad behind a page that the network's web views and JS bridge serve.
 */
public class AdHost {
    private AdModel adModel;
    private Context context;
    /** How many ads the page may ask for at once, as the page gave it with the ad; -1 when unset. */
    private int maxCount = -1;
    private String templateId;
    private int position;
    private NativeExpressListener adListener;
    private AdapterListener adapterListener;
    private String tag;
    private boolean interceptUrl;
    private RequestController requestController;
    private JSONObject dynamicData;
    private JSONObject inheritedData;
    private int viewCount;
    private final ShowState showState = new ShowState();
    private final List<ShowCallback> showCallbacks = new CopyOnWriteArrayList<>();

    public AdHost(AdModel adModel) {
        this.adModel = adModel;
    }

    /** A host for a list template: its ad comes later from the page (setAdModel). */
    public AdHost(Context context) {
        this.context = context;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The ad that the page handed back, and how many ads it may ask for. With a bridge attached,
     * the handlers that hold an ad are registered again with this one.
     */
    public void setAdModel(AdModel adModel, int maxCount) {
        this.adModel = adModel;
        this.maxCount = maxCount;
        RequestController rc = requestController;
        if (rc != null) {
            AdEventHandler.register(rc, this, adModel);
            AdStatusHandler2.register(rc, adModel);
            BlurImageHandler.register(rc, adModel);
            InteractionAreaHandler.register(rc, adModel, this);
            OpenDelegateActivityHandler.register(rc, webView.getContext(), adModel);
            PageInfoHandler.register(rc, adModel, this);
            PlayableInfoHandler.register(rc, this, adModel);
            TimerHandler.register(rc, this, adModel);
        }
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** The listener for the ads that a template list shows; kept for the list's bridge calls. */
    public void setAdListener(NativeExpressListener adListener) {
        this.adListener = adListener;
    }

    /** Told when the list's timed play starts and stops. */
    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /** The ad's tag (its kind of slot) that the page's reports carry. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Whether the web client keeps a link for itself when handling it failed. */
    public boolean isInterceptUrl() {
        return interceptUrl;
    }

    public void setInterceptUrl(boolean interceptUrl) {
        this.interceptUrl = interceptUrl;
    }

    /** The bridge that the page's calls and this host's events go through. */
    public void setRequestController(RequestController requestController) {
        this.requestController = requestController;
    }

    /**
     * Builds the bridge over the page's web view, with the handlers of this host's ad, and
     * attaches it: the page's calls reach them and their answers go back to the page.
     */
    public void attachBridge(SSWebView page) {
        final Gson gson = new Gson();
        RequestController rc = RequestController.newBuilder(page).setSerializer(new Source2() {
            @Override
            public <T> T fromJson(String json, Type type) {
                return gson.fromJson(json, type);
            }

            @Override
            public <T> String toJson(T value) {
                return gson.toJson(value);
            }
        }).setForce().build();
        setWebView(page);
        ApiRequestHandler.registerAll(rc, this);
        AdDataHandler.register(rc, this);
        AdEventHandler.register(rc, this, adModel);
        AdInfoHandler.register(rc, this);
        AdInfoHandler2.register(rc, this);
        AdInfoHandler3.register(rc, this);
        AdJsonHandler.register(rc);
        AdStatusHandler.register(rc, this);
        AdStatusHandler2.register(rc, adModel);
        BlurImageHandler.register(rc, adModel);
        InteractionAreaHandler.register(rc, adModel, this);
        LiveFetchHandler.register(rc, this);
        MaterialInfoHandler.register(rc, this);
        MuteToggleHandler.register(rc, this);
        OpenDelegateActivityHandler.register(rc, page.getContext(), adModel);
        PageInfoHandler.register(rc, adModel, this);
        PlayableInfoHandler.register(rc, this, adModel);
        PlayableRefreshHandler.register(rc, this);
        PlayerControlHandler.register(rc, this);
        SceneCloseHandler.register(rc, this);
        SetVolumeHandler.register(rc, this);
        TimerHandler.register(rc, this, adModel);
        TouchPreventHandler.register(rc, page);
        VideoProgressHandler.register(rc, this);
        ViewCountHandler.register(rc, this);
        WebViewActionHandler.register(rc, page, this);
        AdOpenHandler.register(rc, this);
        ClickHandler.register(rc, this);
        DismissHandler.register(rc, this);
        PlayHandler.register(rc, this);
        RefreshHandler.register(rc, this);
        ResultCallbackHandler.register(rc, this);
        TouchPosHandler.register(rc, this);
        setRequestController(rc);
    }

    /** A page with its bridge is attached, so events sent now reach it. */
    public boolean isReady() {
        return requestController != null;
    }

    /** A page with its bridge plays on its own, so the native page does not pause it. */
    public boolean isSuspended() {
        return isReady();
    }

    /** Tells the page the state of the native page it shows in. */
    public void sendState(JSONObject state) {
        sendEvent("state", state);
    }

    /** Sends an event to the page; dropped while no bridge is attached. */
    public void sendEvent(String name, JSONObject data) {
        RequestController controller = requestController;
        if (controller != null) {
            controller.put(name, data);
        }
    }

    /** The data that the page keeps in step with (syncData); null until it sends some. */
    public JSONObject getDynamicData() {
        return dynamicData;
    }

    /** The page's data is merged over what it sent before. */
    public void syncData(JSONObject data) {
        if (data == null) {
            return;
        }
        if (dynamicData == null) {
            dynamicData = new JSONObject();
        }
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                dynamicData.put(key, data.opt(key));
            } catch (JSONException ignored) {
            }
        }
    }

    /** The data handed on from the page that opened this one. */
    public JSONObject getInheritedData() {
        return inheritedData;
    }

    public void setInheritedData(JSONObject inheritedData) {
        this.inheritedData = inheritedData;
    }

    /** The ad as the page reads it. */
    public JSONObject getAdInfo() {
        return adModel == null ? new JSONObject() : adModel.toJson();
    }

    /** Copies the ad's fields into the reply. */
    public void fillAdInfo(JSONObject result) throws JSONException {
        JSONObject info = getAdInfo();
        Iterator<String> keys = info.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, info.opt(key));
        }
    }

    /** The ad's raw material, as the server sent it. */
    public JSONObject getMaterialInfo() {
        return adModel == null ? null : adModel.getRawData();
    }

    public int getViewCount() {
        return viewCount;
    }

    public ShowState getShowState() {
        return showState;
    }

    /** A callback that waits for the ad to be shown; it runs once, at the next show. */
    public void addShowCallback(ShowCallback callback) {
        if (callback != null) {
            showCallbacks.add(callback);
        }
    }

    /** Called by the view when the ad comes on screen. */
    public void onShow() {
        viewCount++;
        showState.shown = true;
        for (ShowCallback callback : showCallbacks) {
            showCallbacks.remove(callback);
            callback.onShow();
        }
    }

    /** Loads more ads for the page, with the page's params added to the ad's request. */
    public void loadPlayableAds(JSONObject params, com.bytedance.sdk.openadsdk.core.events.AdLoadCallback callback) {
        com.bytedance.sdk.openadsdk.core.net.NetRequest.loadAd(adModel, params, callback, null);
    }

    public static JSONArray toJsonArray(List<AdModel> ads) {
        JSONArray array = new JSONArray();
        if (ads != null) {
            for (AdModel ad : ads) {
                if (ad != null) {
                    array.put(ad.toJson());
                }
            }
        }
        return array;
    }

    /** Whether the ad has been shown yet. */
    public static class ShowState {
        private volatile boolean shown;

        public boolean isShown() {
            return shown;
        }
    }

    /** A call that the page makes to the network's server API. */
    public static class Request2 {
        public String type;
        public String method;
        public JSONObject params;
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

        /** The web view's margins and corner radii; Integer.MAX_VALUE leaves a value as it is. */
        void updateMarginAndRadius(int marginX, int marginY, int radiusX, int radiusY);

        void updateGap(int horizontal, int vertical);
    }

    /** What the page's owner does with the calls that reach it outside the bridge's handlers. */
    public interface PageCalls {
        /** Whether a link in the bridge's scheme is a call for this page. */
        boolean canHandle(Uri uri);

        void handle(Uri uri);

        /** A call to the network's server API; its reply goes back to the page. */
        JSONObject handleRequest(Request2 request, int version) throws Exception;
    }

    private volatile PageCalls pageCalls;
    private InteractComponent interactComponent;
    private InteractionAreaComponent interactionAreaComponent;
    private AdVideoController videoController;

    public void setPageCalls(PageCalls calls) {
        this.pageCalls = calls;
    }

    public boolean canHandle(Uri uri) {
        PageCalls calls = pageCalls;
        return calls != null && uri != null && calls.canHandle(uri);
    }

    public void handle(Uri uri) {
        PageCalls calls = pageCalls;
        if (calls != null) {
            calls.handle(uri);
        }
    }

    /** Null while the page has no owner to take the call. */
    public JSONObject handleRequest(Request2 request, int version) throws Exception {
        PageCalls calls = pageCalls;
        return calls == null ? null : calls.handleRequest(request, version);
    }

    public InteractComponent getInteractComponent() {
        return interactComponent;
    }

    public void setInteractComponent(InteractComponent component) {
        this.interactComponent = component;
    }

    public InteractionAreaComponent getInteractionAreaComponent() {
        return interactionAreaComponent;
    }

    public void setInteractionAreaComponent(InteractionAreaComponent component) {
        this.interactionAreaComponent = component;
    }

    public AdVideoController getVideoController() {
        return videoController;
    }

    public void setVideoController(AdVideoController controller) {
        this.videoController = controller;
    }

    public void updateMarginAndRadius(int marginX, int marginY, int radiusX, int radiusY) {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.updateMarginAndRadius(marginX, marginY, radiusX, radiusY);
        }
    }

    public void updateGap(int horizontal, int vertical) {
        ViewActions actions = viewActions;
        if (actions != null) {
            actions.updateGap(horizontal, vertical);
        }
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

    /** The size of the view that shows the page, as its owner measures it. */
    public interface SizeProvider {
        int getHeight();

        int getWidth();
    }

    /** Pauses and resumes the page's web view when the page asks. */
    public interface WebViewLifecycle {
        void pause();

        void resume();
    }

    /** Told whether the page loaded: false with the error's code and description when it did not. */
    public interface LoadListener {
        void onLoadResult(boolean success, int errorCode, String description);
    }

    private View rootView;
    private SSWebView webView;
    private String adTag;
    private String logExtra;
    private int sourceType;
    private String adId;
    private boolean marketDownload;
    private SizeProvider sizeProvider;
    private EndCardTracker endCardTracker;
    private Map<String, Object> extraMap;
    private WebViewLifecycle webViewLifecycle;
    private View closeButton;
    private Runnable statusListener;
    private LoadListener loadListener;
    private boolean viewVisible;
    private boolean paused;

    /** The view that the page shows in. */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public void setWebView(SSWebView webView) {
        this.webView = webView;
    }

    public SSWebView getWebView() {
        return webView;
    }

    /** The tag that the ad's own material carries, beside the tag of this page's reports. */
    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }

    public void setLogExtra(String logExtra) {
        this.logExtra = logExtra;
    }

    public String getLogExtra() {
        return logExtra;
    }

    /** Which kind of page this is (a reward ad's end card, another ad's page). */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    /** Whether the ad's download goes through an app market. */
    public void setMarketDownload(boolean marketDownload) {
        this.marketDownload = marketDownload;
    }

    public boolean isMarketDownload() {
        return marketDownload;
    }

    public void setSizeProvider(SizeProvider sizeProvider) {
        this.sizeProvider = sizeProvider;
    }

    /** The page view's height; 0 while no owner measures it. */
    public int getViewHeight() {
        SizeProvider provider = sizeProvider;
        return provider == null ? 0 : provider.getHeight();
    }

    public int getViewWidth() {
        SizeProvider provider = sizeProvider;
        return provider == null ? 0 : provider.getWidth();
    }

    public void setEndCardTracker(EndCardTracker endCardTracker) {
        this.endCardTracker = endCardTracker;
    }

    public EndCardTracker getEndCardTracker() {
        return endCardTracker;
    }

    /** The owner's extra data, sent along with the page's reports. */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public void setWebViewLifecycle(WebViewLifecycle lifecycle) {
        this.webViewLifecycle = lifecycle;
    }

    public void pauseWebView() {
        WebViewLifecycle lifecycle = webViewLifecycle;
        if (lifecycle != null) {
            lifecycle.pause();
        }
    }

    public void resumeWebView() {
        WebViewLifecycle lifecycle = webViewLifecycle;
        if (lifecycle != null) {
            lifecycle.resume();
        }
    }

    public void setCloseButton(View closeButton) {
        this.closeButton = closeButton;
    }

    public View getCloseButton() {
        return closeButton;
    }

    /** Run when the page reports a change of its status to its owner. */
    public void setStatusListener(Runnable statusListener) {
        this.statusListener = statusListener;
    }

    public void onPageStatus() {
        Runnable listener = statusListener;
        if (listener != null) {
            listener.run();
        }
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /** The page reports how its load went. */
    public void onLoadResult(boolean success, int errorCode, String description) {
        LoadListener listener = loadListener;
        if (listener != null) {
            listener.onLoadResult(success, errorCode, description);
        }
    }

    /** The ad came into view: counted as a show, and the page is told which ad and whether again. */
    public void notifyShow(String adId, boolean replay) {
        onShow();
        JSONObject data = new JSONObject();
        try {
            data.put("ad_id", adId);
            data.put("replay", replay);
        } catch (JSONException ignored) {
        }
        sendEvent("show", data);
    }

    public void setViewVisible(boolean visible) {
        this.viewVisible = visible;
    }

    public boolean isViewVisible() {
        return viewVisible;
    }

    public boolean isPaused() {
        return paused;
    }

    /** The page's owner is in front again; the page is told so. */
    public void onResume() {
        paused = false;
        sendState(lifecycleState("resume"));
    }

    public void onPause() {
        paused = true;
        sendState(lifecycleState("pause"));
    }

    private static JSONObject lifecycleState(String state) {
        JSONObject json = new JSONObject();
        try {
            json.put("lifecycle", state);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /** Sets the listener of the page's load progress on its web view. */
    public void setProgressListener(SSWebView.ProgressListener listener) {
        SSWebView view = webView;
        if (view != null) {
            view.setProgressListener(listener);
        }
    }

    /** Tells the page how far it has loaded, in percent. */
    public void sendProgress(int progress) {
        JSONObject data = new JSONObject();
        try {
            data.put("progress", progress);
        } catch (JSONException ignored) {
        }
        sendEvent("progress", data);
    }

    /** The page is gone: its bridge and the owner's listeners are let go. */
    public void destroy() {
        SSWebView view = webView;
        if (view != null) {
            view.setProgressListener(null);
        }
        if (requestController != null) {
            requestController.close();
        }
        requestController = null;
        loadListener = null;
        statusListener = null;
        webViewLifecycle = null;
        sizeProvider = null;
        webView = null;
        rootView = null;
        closeButton = null;
    }
}
