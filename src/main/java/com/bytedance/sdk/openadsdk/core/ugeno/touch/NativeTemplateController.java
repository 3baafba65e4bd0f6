/*
 * Drives a templated native landing page: it gathers page data, merges the app's download details
 * into it, fetches a layout template and renders it into the given container, then maps clicks in
 * the rendered tree to dialogs, downloads, video play and mute. load() is the entry point and must
 * run first, because it creates the renderer. Data flows from the ad's inline template data, an
 * empty object for two page types, or a network fetch, then through handleData,
 * prepareDownloadInfo (which may do its lookup on an IO thread), loadTemplate and renderTemplate.
 * Each failing stage reports a distinct negative code to the load listener, the optional render
 * listener, or both. One lazily built download handler is shared by every download path and by
 * onResume, onPause and onDestroy, and subclasses can hook in through onTemplateDataReady and
 * onComponentRendered.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.touch;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.adsdk.ugeno.animation.TreeNode;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.widget.image.BaseImageWidget;
import com.bytedance.adsdk.ugeno.widget.image.RoundImageView;
import com.bytedance.sdk.component.thread.pool.NamedRunnable;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.DownloadInfoManager;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.click.handler.listener.DownloadClickListener;
import com.bytedance.sdk.openadsdk.core.action.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.ad.AdContainerView;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.event.PlayTimer;
import com.bytedance.sdk.openadsdk.core.model.DownloadInfo;
import com.bytedance.sdk.openadsdk.core.net.NetRequest;
import com.bytedance.sdk.openadsdk.core.multipro.f.ProcessState;
import com.bytedance.sdk.openadsdk.core.ugeno.component.video.VideoComponent;
import com.bytedance.sdk.openadsdk.core.ugeno.listener.RenderListener;
import com.bytedance.sdk.openadsdk.core.ugeno.template.RenderCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateLoader;
import com.bytedance.sdk.openadsdk.core.utils.DialogUtils;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the renderer's event listener so that clicks inside the rendered template come back
 * through onEvent; renderTemplate registers this instance just before it starts rendering.
 */
public class NativeTemplateController implements UgenTemplateRenderer.EventListener {
    /**
     * Page data as last passed to handleData. resolveDownloadUrl reads its download list, and it
     * is the same object that later gets the download details and extra info put into it before
     * rendering.
     */
    private JSONObject pageData;
    /**
     * Root of the rendered tree, set only when rendering succeeds; initVideoViews looks up child
     * components by id from it.
     */
    private BaseView rootComponent;
    /**
     * Created in load(), so it is null until load runs.
     */
    protected UgenTemplateRenderer renderer;
    /**
     * Image widget for the mute toggle; its view is cast to RoundImageView wherever it is used, so
     * the template must supply that view type for this id.
     */
    private BaseImageWidget muteButton;
    /**
     * Url chosen in prepareDownloadInfo; ensureDownloadHandler writes it onto the ad model when it
     * first builds the handler.
     */
    private String downloadUrl;
    /**
     * Built once by ensureDownloadHandler and then reused by every later download, dialog
     * confirmation and lifecycle call.
     */
    private ITTDownloadAdapter downloadHandler;
    /**
     * Set only for landing style 200 when the template holds a VideoComponent under the expected
     * id; every use checks it for null.
     */
    private VideoComponent videoComponent;
    /**
     * Filled on the IO thread by prepareDownloadInfo; while it is null the dialogs fall back to
     * the ad's app-info JSON.
     */
    private DownloadInfo downloadInfo;
    /**
     * Optional; each place that calls it checks for null first.
     */
    protected RenderListener renderListener;
    // Download progress is not shown on this page, so every callback is ignored
    private DownloadStatusListener downloadListener = new DownloadStatusListener() {
        @Override
        public void onDownloadPaused(long totalBytes, long currentBytes, String fileName, String appName) {}

        @Override
        public void onIdle() {}

        @Override
        public void onDownloadActive(long totalBytes, long currentBytes, String fileName, String appName) {}

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {}

        @Override
        public void onInstalled(String fileName, String appName) {}

        @Override
        public void onDownloadFailed(long totalBytes, long currentBytes, String fileName, String appName) {}
    };
    /**
     * The ad model; read throughout, and changed by ensureDownloadHandler, which sets its download
     * url.
     */
    protected AdModel meta;
    private Activity activity;
    /**
     * Receives render start and load errors. Unlike renderListener it is never checked for null,
     * so a non-null value must be passed in.
     */
    private PlayTimer loadListener;
    private ViewGroup container;
    protected String tag;
    protected int adType;
    /**
     * Shared playback state that may be null; it supplies the starting mute flag and is bound to
     * the video component.
     */
    private ProcessState videoState;

    /**
     * Only stores its arguments; nothing is fetched or rendered until load() is called.
     */
    public NativeTemplateController(Activity activity, ViewGroup container, PlayTimer loadListener,
            AdModel meta, String tag, int adType, ProcessState videoState) {
        this.meta = meta;
        this.activity = activity;
        this.loadListener = loadListener;
        this.container = container;
        this.tag = tag;
        this.adType = adType;
        this.videoState = videoState;
    }

    /**
     * Set this before load() so that early failures, such as a failed data fetch, reach the
     * listener.
     */
    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    /**
     * Picks the page data source in this order: inline template data on the ad, then an empty
     * object for page types 4 and 5, otherwise a JSON fetch from the ad's data url. Every path
     * that succeeds continues in handleData.
     */
    public void load() {
        renderer = new UgenTemplateRenderer(activity, loadListener, tag, adType);
        if (meta.getTemplateData() != null) {
            try {
                // Re-parses the template data from its string form, so later puts go into a new
                // object and leave the ad's own data alone. A parse error only prints the stack
                // trace and ends loading with no listener called.
                handleData(new JSONObject(meta.getTemplateData().toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            int pageType = meta.getPageType();
            // These page types render without remote data
            if (pageType == 5 || pageType == 4) {
                handleData(new JSONObject());
                return;
            }
            // The result arrives in a callback; on error both listeners get code -3 and nothing is
            // rendered.
            NetRequest.fetchJson(meta.getDataUrl(), new NetRequest.ResponseCallback() {
                @Override
                public void onSuccess(JSONObject data) {
                    handleData(data);
                }

                @Override
                public void onError(int code, String message) {
                    loadListener.onError(-3,
                            decrypt_string.decrypt(new int[]{41137, 208, 213, 145, 220, 212, 197, 208, 145, 216, 223,
                            215, 222, 145, 221, 222, 208, 213, 145, 215, 208, 216, 221}));
                    if (renderListener != null) {
                        renderListener.onRenderFail(-3);
                    }
                }
            });
        }
    }

    /**
     * The data must be stored before prepareDownloadInfo runs, because it can call
     * resolveDownloadUrl, which reads pageData.
     */
    private void handleData(JSONObject data) {
        pageData = data;
        prepareDownloadInfo(data);
    }

    /**
     * The template cache key joins a fixed prefix with the page type, so each page type keeps a
     * separate template; the template url and version come from the ad.
     */
    private void loadTemplate(JSONObject data) {
        String templateKey = decrypt_string.decrypt(new int[]{43083, 39, 59, 20}) + meta.getPageType();
        TemplateLoader.loadTemplate(meta.getTemplateUrl(), templateKey, meta.getTemplateVersion(),
                new TemplateLoader.LoadCallback() {
            @Override
            public void onLoaded(JSONObject template) {
                // A null template is reported with code -1 to both listeners and stops the flow
                // here.
                if (template == null) {
                    loadListener.onError(-1,
                            decrypt_string.decrypt(new int[]{34315, 127, 110, 102, 123, 103, 106, 127, 110, 43, 98, 101,
                            109, 100, 43, 103, 100, 106, 111, 43, 109, 106, 98, 103}));
                    if (renderListener != null) {
                        renderListener.onRenderFail(-1);
                    }
                } else {
                    try {
                        // Adds the ad's extra info to the page data and lets a subclass adjust it
                        // before rendering; the same object is then handed to the renderer.
                        data.put(decrypt_string.decrypt(new int[]{44413, 30, 15, 24, 28, 9, 20, 11, 24}),
                                meta.getExtInfo());
                        onTemplateDataReady(data);
                        renderTemplate(template, data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Signals render start, registers this instance for click events, and renders the template
     * with the data. On failure the renderer's own code goes to the render listener only.
     */
    private void renderTemplate(JSONObject template, JSONObject data) {
        loadListener.onRenderStart();
        renderer.setEventListener(this);
        renderer.render(template, data, new RenderCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (renderListener != null) {
                    renderListener.onRenderFail(code);
                }
            }

            @Override
            public void onSuccess(BaseView<View> component) {
                // Stored before initVideoViews runs, because that method searches this tree.
                rootComponent = component;
                // The root view is sized by the width and height values the component itself
                // reports.
                container.addView(component.getView(),
                        new FrameLayout.LayoutParams(component.getWidthValue(), component.getHeightValue()));
                if (renderListener != null) {
                    renderListener.onRenderSuccess(component.getView());
                }
                // Runs after the view is added and the render listener is told, so video setup and
                // the subclass hook work on an attached view.
                initVideoViews();
                onComponentRendered(component);
            }
        });
    }

    /**
     * Does anything only for landing style 200: it finds the video and the mute button by id,
     * gives the button a round background, and then applies the starting mute state.
     */
    private void initVideoViews() {
        AdModel meta = this.meta;
        if (meta != null && AdInfoUtils.getLandingStyle(meta) == 200) {
            BaseView video = rootComponent.findById(
                    decrypt_string.decrypt(new int[]{30491, 109, 114, 127, 126, 116}));
            if (video instanceof VideoComponent) {
                videoComponent = (VideoComponent) video;
                // Auto-play is turned on and the shared state bound before the mute flag is
                // applied further down.
                videoComponent.setAutoPlay(true);
                bindVideoState();
            }
            BaseView button = rootComponent.findById(decrypt_string.decrypt(new int[]{33585, 92, 68, 69, 84}));
            if (button instanceof BaseImageWidget) {
                muteButton = (BaseImageWidget) button;
                // Builds an oval fill sized 28 by 28 dp, converted to pixels for this display, as
                // the button's round background.
                ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
                drawable.getPaint()
                        .setColor(Color.parseColor(decrypt_string.decrypt(new int[]{52931, 224, 250, 250, 240, 240, 240,
                        240, 240, 240})));
                drawable.setIntrinsicWidth(DisplayUtils.dpToPx(activity, 28.0F));
                drawable.setIntrinsicHeight(DisplayUtils.dpToPx(activity, 28.0F));
                ((RoundImageView) muteButton.getView()).setBackground(drawable);
            }
            // Runs even if neither component was found, since updateMuteState guards each one;
            // with no shared state the page starts muted.
            ProcessState videoState = this.videoState;
            if (videoState != null) {
                updateMuteState(videoState.muted);
            } else {
                updateMuteState(true);
            }
        }
    }

    /**
     * Keeps video and icon in step: it sets the video's mute flag and shows one drawable when
     * muted and another when sound is on. Either part is skipped if its component is missing.
     */
    private void updateMuteState(boolean muted) {
        VideoComponent videoComponent = this.videoComponent;
        if (videoComponent != null) {
            videoComponent.setMuted(muted);
        }
        BaseImageWidget muteButton = this.muteButton;
        if (muteButton != null && muteButton.getView() != null) {
            ((RoundImageView) this.muteButton.getView())
                    .setImageDrawable(ResourceStringUtils.getDrawable(activity,
                    muted ? decrypt_string.decrypt(new int[]{33847, 67, 67, 104, 90, 66, 67, 82})
                    : decrypt_string.decrypt(new int[]{37870, 154, 154, 177, 155, 128, 131, 155, 154, 139})));
        }
    }

    /**
     * Puts the app's download details into the page data and then calls loadTemplate. If
     * downloadInfo is already set this all happens on the calling thread; otherwise the url is
     * resolved first, an empty url fails with -4, and the lookup and loadTemplate run on an IO
     * thread.
     */
    private void prepareDownloadInfo(JSONObject data) {
        if (downloadInfo != null) {
            try {
                // Copies the info through its JSON string, so the flag added next does not change
                // downloadInfo itself.
                JSONObject info = new JSONObject(downloadInfo.toJson());
                info.put(decrypt_string.decrypt(new int[]{16900, 109, 119, 91, 119, 113, 116, 116, 107, 118, 112, 91, 98,
                        113, 106, 103, 91, 96, 97, 119, 103}),
                        decrypt_string.decrypt(new int[]{5823, 203, 205, 202, 218}));
                data.put(decrypt_string.decrypt(new int[]{57366, 119, 102, 102}), info);
                loadTemplate(data);
            } catch (Throwable e) {
                // Failures here are ignored and nothing is rendered
            }
            return;
        }
        // Assigns the field while checking it, so ensureDownloadHandler later uses this same url.
        if (TextUtils.isEmpty(downloadUrl = resolveDownloadUrl())) {
            RenderListener renderListener = this.renderListener;
            if (renderListener != null) {
                renderListener.onRenderFail(-4);
            }
            return;
        }
        TaskExecutor.executeIo(new NamedRunnable(decrypt_string.decrypt(new int[]{55286, 130, 130, 169, 134, 154, 169,
                146, 153, 129, 152, 154, 153, 151, 146, 169, 149, 158, 147, 149, 157})) {
            @Override
            public void run() {
                // The lookup result is kept in the field, where the dialogs and later calls read
                // it.
                downloadInfo = DownloadInfoManager.getInstance().getDownloadInfo(meta, downloadUrl);
                try {
                    JSONObject info;
                    // Chooses the JSON source in this order: the looked-up download info, then the
                    // ad's app-info JSON, then an empty object.
                    if (downloadInfo != null) {
                        info = new JSONObject(downloadInfo.toJson());
                    } else if (meta.getAppInfoJson() != null) {
                        info = new JSONObject(meta.getAppInfoJson());
                    } else {
                        info = new JSONObject();
                    }
                    info.put(decrypt_string.decrypt(new int[]{7596, 197, 223, 243, 223, 217, 220, 220, 195, 222, 216,
                            243, 202, 217, 194, 207, 243, 200, 201, 223, 207}),
                            decrypt_string.decrypt(new int[]{17140, 128, 134, 129, 145}));
                    // The url is put after the object is stored in the data; it still reaches the
                    // renderer because the data holds a reference to the same object.
                    data.put(decrypt_string.decrypt(new int[]{45697, 224, 241, 241}), info);
                    info.put(decrypt_string.decrypt(new int[]{35051, 143, 132, 156, 133, 135, 132, 138, 143, 180, 158,
                            153, 135}), downloadUrl);
                    loadTemplate(data);
                } catch (Throwable e) {
                    // Failures here are ignored and nothing is rendered
                }
            }
        });
    }

    /**
     * Handles only events at depth 1 that carry attributes. It reads an action name from them and
     * dispatches to a dialog, the play toggle, one of two download modes, the mute toggle or the
     * compliance dialog; an unknown action does nothing.
     */
    @Override
    public void onEvent(TreeNode event) {
        if (event == null) {
            return;
        }
        if (event.getDepth() == 1) {
            JSONObject params = event.getAttributes();
            if (params == null) {
                return;
            }
            String action = params.optString(decrypt_string.decrypt(new int[]{64954, 206, 195, 202, 223}));
            if (action.equals(decrypt_string.decrypt(new int[]{63246, 97, 126, 107, 96, 79, 126, 126, 94, 107, 124,
                    99, 103, 125, 125, 103, 97, 96}))) {
                showPermissionDialog(meta);
            } else if (action.equals(decrypt_string.decrypt(new int[]{8031, 60, 51, 54, 60, 52, 9, 54, 59, 58, 48}))) {
                VideoComponent videoComponent = this.videoComponent;
                if (videoComponent != null) {
                    videoComponent.togglePlay();
                }
            } else if (action.equals(decrypt_string.decrypt(new int[]{23408, 31, 0, 21, 30, 49, 0, 0, 54, 5, 30, 19, 4,
                    25, 31, 30, 52, 21, 3, 19}))) {
                showDescriptionDialog(meta);
            } else if (action.equals(decrypt_string.decrypt(new int[]{25759, 251, 240, 232, 241, 243, 240, 254, 251,
                    218, 233, 250, 241, 235}))) {
                // Direct mode: a bridge handler is told to skip its confirmation, and marker text
                // on the clicked view decides whether the download is also forced.
                configureDownloadHandler(true);
                startDownload(containsMarkerText(event));
            } else if (action.equals(decrypt_string.decrypt(new int[]{41936, 180, 191, 167, 190, 188, 191, 177, 180,
                    148, 185, 162, 181, 179, 164}))) {
                // Normal mode sets a bridge handler back to asking for confirmation; this matters
                // because the handler and its settings are shared with earlier clicks.
                startNormalDownload(containsMarkerText(event));
            } else if (action.equals(decrypt_string.decrypt(new int[]{16839, 170, 178, 179, 162, 145, 174, 163, 162,
                    168}))) {
                // Acts only when both the button and the video exist; the new state is the inverse
                // of the video's current one, so each click flips it.
                if (this.muteButton != null) {
                    VideoComponent videoComponent = this.videoComponent;
                    if (videoComponent != null) {
                        updateMuteState(!videoComponent.isMuted());
                    }
                }
            } else if (action.equals(decrypt_string.decrypt(new int[]{17182, 113, 110, 123, 112, 95, 110, 110, 78, 113,
                    114, 119, 125, 103}))) {
                showPrivacyDialog(meta);
            } else if (action.equals(decrypt_string.decrypt(new int[]{51631, 192, 223, 202, 193, 230, 193, 201, 221,
                    198, 193, 200, 202, 194, 202, 193, 219}))) {
                DialogUtils.showComplianceDialog(activity, tag, meta);
            }
        }
    }

    /**
     * Only AdBridgeController supports the direct flag (a direct download asks for no
     * confirmation). Other handlers are used unchanged.
     */
    private void configureDownloadHandler(boolean direct) {
        ensureDownloadHandler();
        ITTDownloadAdapter handler = downloadHandler;
        if (handler instanceof AdBridgeController) {
            ((AdBridgeController) handler).getHelper().setSkipConfirm(direct);
        }
    }

    /**
     * Same as the direct path except that a bridge handler is set to ask for confirmation first.
     */
    private void startNormalDownload(boolean forced) {
        configureDownloadHandler(false);
        startDownload(forced);
    }

    // Whether the clicked view is a text view whose text holds the marker characters
    private boolean containsMarkerText(TreeNode event) {
        if (event == null) {
            return false;
        }
        // Only a TextView with non-empty text can match; any other view gives false.
        View view = event.getView().getView();
        if (!(view instanceof TextView)) {
            return false;
        }
        CharSequence text = ((TextView) view).getText();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        return text.toString().contains(decrypt_string.decrypt(new int[]{46345, 129794, 80500}));
    }

    /**
     * Uses downloadInfo, refreshed with the ad meta's permissions and privacy url when that meta
     * exists, or else the ad's app-info JSON. It tells a TTNativePageActivity that a dialog is
     * showing, registers a callback under the ad id and then opens the permission popup.
     */
    private void showPermissionDialog(AdModel material) {
        if (material == null) {
            return;
        }
        String info;
        if (downloadInfo != null) {
            AdMeta appInfo = material.getAdMeta();
            if (appInfo != null) {
                downloadInfo.update(appInfo.getPermissions());
                downloadInfo.update(appInfo.getPrivacyUrl());
            }
            info = downloadInfo.toJson();
        } else {
            info = material.getAppInfoJson();
        }
        Activity activity = this.activity;
        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) activity).onDialogShow();
        }
        // Registered under the ad id before the popup opens. Success starts a forced download;
        // success, failure and dismiss all tell a TTNativePageActivity the dialog is gone.
        DelegateLauncher.registerCallback(material.getAdId(), new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                startDownload(true);
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }

            @Override
            public void onFailure() {
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }

            @Override
            public void onDismiss() {
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }
        });
        TTDelegateActivity.showPermissionPopup(this.activity, material.getAdId(), info);
    }

    /**
     * Same flow as showPermissionDialog, ending in the privacy popup instead.
     */
    private void showPrivacyDialog(AdModel material) {
        if (material == null) {
            return;
        }
        String info;
        if (downloadInfo != null) {
            AdMeta appInfo = material.getAdMeta();
            if (appInfo != null) {
                downloadInfo.update(appInfo.getPermissions());
                downloadInfo.update(appInfo.getPrivacyUrl());
            }
            info = downloadInfo.toJson();
        } else {
            info = material.getAppInfoJson();
        }
        Activity activity = this.activity;
        if (activity instanceof TTNativePageActivity) {
            ((TTNativePageActivity) activity).onDialogShow();
        }
        DelegateLauncher.registerCallback(material.getAdId(), new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                startDownload(true);
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }

            @Override
            public void onFailure() {
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }

            @Override
            public void onDismiss() {
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }
        });
        TTDelegateActivity.showPrivacyPopup(this.activity, material.getAdId(), info);
    }

    /**
     * The text comes from downloadInfo, else the ad meta's description url, else a fixed fallback
     * string. Unlike the other two dialogs it does not call onDialogShow first, though its
     * callbacks still call onDialogDismiss.
     */
    private void showDescriptionDialog(AdModel material) {
        if (material == null) {
            return;
        }
        AdMeta appInfo = material.getAdMeta();
        DownloadInfo downloadInfo = this.downloadInfo;
        String description = downloadInfo != null ? downloadInfo.getDescription()
                : appInfo == null ? decrypt_string.decrypt(new int[]{12972}) : appInfo.getDescriptionUrl();
        DelegateLauncher.registerCallback(material.getAdId(), new DelegateLauncher.LaunchCallback() {
            @Override
            public void onSuccess() {
                startDownload(true);
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }

            @Override
            public void onFailure() {
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }

            @Override
            public void onDismiss() {
                if (NativeTemplateController.this.activity instanceof TTNativePageActivity) {
                    ((TTNativePageActivity) NativeTemplateController.this.activity).onDialogDismiss();
                }
            }
        });
        TTDelegateActivity.showFunctionDescPopup(activity, material.getAdId(), description);
    }

    // Takes the url from the first entry of the page data, falling back to the ad's own url
    private String resolveDownloadUrl() {
        JSONObject data = pageData;
        if (data == null) {
            return getDefaultDownloadUrl();
        }
        JSONArray array = data.optJSONArray(decrypt_string.decrypt(new int[]{61415, 131, 136, 144, 137, 139, 136, 134,
                131, 184, 133, 146, 147, 147, 136, 137, 148}));
        if (array == null) {
            return getDefaultDownloadUrl();
        }
        // Only index 0 is read; a missing or non-object entry falls back to the ad's url. For
        // example, a first entry whose url is empty also returns the ad's download url.
        JSONObject first = array.optJSONObject(0);
        if (first == null) {
            return getDefaultDownloadUrl();
        }
        String url = first.optString(decrypt_string.decrypt(new int[]{10743, 130, 133, 155}));
        return TextUtils.isEmpty(url) ? getDefaultDownloadUrl() : url;
    }

    private String getDefaultDownloadUrl() {
        return meta.getDownloadUrl();
    }

    /**
     * Builds the handler once and registers downloadListener on it, passing false as the second
     * argument; the current activity is attached on every call, not only the first.
     */
    private void ensureDownloadHandler() {
        if (downloadHandler == null) {
            // The handler downloads the ad's url, so the resolved url is set on the ad first; the
            // handler builds its download controller from the ad.
            meta.setDownloadUrl(downloadUrl);
            // The factory result is cast, so for this ad it must produce an ITTDownloadAdapter.
            downloadHandler = (ITTDownloadAdapter) AdActionFactory.create(activity, meta, tag);
            downloadHandler.addHandlerWithPersist(downloadListener, false);
        }
        downloadHandler.attachActivity(activity);
    }

    /**
     * Each call makes a new AdContainerView, marks its download click listener as native-page and
     * reporting, binds the shared handler and the ad's JSON, and then starts the download.
     */
    private void startDownload(boolean forced) {
        ensureDownloadHandler();
        AdContainerView helper = new AdContainerView(activity, meta,
                decrypt_string.decrypt(new int[]{18095, 202, 194, 205, 202, 203, 202, 203, 240, 206, 203, 240, 195,
                206, 193, 203, 198, 193, 200, 223, 206, 200, 202}), adType);
        helper.getComponent(DownloadClickListener.class).setNativePage(true);
        helper.getComponent(DownloadClickListener.class).setShouldReport(true);
        JSONObject eventExtra = meta.toJson();
        // The force flag and meta must be set before onDownloadStart, which starts the download.
        // A forced download asks for no confirmation.
        if (forced) {
            downloadHandler.setSkipConfirm(true);
        }
        downloadHandler.bindAdInfo(meta, eventExtra);
        helper.getComponent(DownloadClickListener.class).setDownloadHandler(downloadHandler);
        downloadHandler.onDownloadStart();
    }

    /**
     * Resumes the download handler and the video when they exist; either may still be null before
     * rendering or before the first download.
     */
    public void onResume() {
        ITTDownloadAdapter handler = downloadHandler;
        if (handler != null) {
            handler.resume();
        }
        VideoComponent videoComponent = this.videoComponent;
        if (videoComponent != null) {
            videoComponent.resume();
        }
    }

    /**
     * Hands the shared state, which may be null, to the video component.
     */
    private void bindVideoState() {
        VideoComponent videoComponent = this.videoComponent;
        if (videoComponent != null) {
            videoComponent.setVideoState(videoState);
        }
    }

    /**
     * Pauses the download handler and the video, skipping whichever does not exist yet.
     */
    public void onPause() {
        ITTDownloadAdapter handler = downloadHandler;
        if (handler != null) {
            handler.onPause();
        }
        VideoComponent videoComponent = this.videoComponent;
        if (videoComponent != null) {
            videoComponent.pause();
        }
    }

    /**
     * Releases the download handler if one was ever built.
     */
    public void onDestroy() {
        ITTDownloadAdapter handler = downloadHandler;
        if (handler != null) {
            handler.release();
        }
    }

    /**
     * Hook called after the root view is added and video setup is done; empty here.
     */
    protected void onComponentRendered(BaseView<View> component) {}

    /**
     * Hook called after the extra info is added and before rendering; changes made to data reach
     * the renderer.
     */
    protected void onTemplateDataReady(JSONObject data) {}
}
