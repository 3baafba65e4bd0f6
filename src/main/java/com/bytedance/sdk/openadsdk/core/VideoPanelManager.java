package com.bytedance.sdk.openadsdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bykv.vk.openvk.component.video.api.feed.VideoAd;
import com.bytedance.sdk.openadsdk.core.action.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.action.listener.FallbackListener;
import com.bytedance.sdk.openadsdk.core.bridge.BaseBridgeController;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.DisplayConfig;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.nativeview.PlayableTracker;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.feed.nativead.creative.AdCreativeInfo;
import com.bytedance.sdk.openadsdk.interaction.api.feed.listener.AdInteractionListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a native feed ad to the app's views: clicks on the click views and the creative views
 * report the ad's click, run its action (the download or landing controller that AdActionFactory
 * builds) and tell the app's listeners; the ad's show is reported once, when its container is
 * first on screen. A video ad adds its controller and its video panel, whose clicks count as the
 * ad's clicks too.
 */
public class VideoPanelManager implements com.bytedance.sdk.openadsdk.core.dynamic.listener.FallbackListener {
    private final Context context;
    private final AdCreativeInfo creativeInfo;
    private final AdModel adModel;
    private final String tag;
    private final BaseBridgeController actionController;
    private int templateType;
    private Double price;
    private VideoAd controller;
    private UGenVideoPanelView videoPanel;
    private AdInteractionListener listener;
    private AdInteractionListener videoListener;
    private boolean shown;
    private PlayableTracker eventSender;
    private List<View> titleViews;
    private List<View> clickViews;
    private List<View> creativeViews;
    private List<View> otherViews;

    public VideoPanelManager(Context context, AdCreativeInfo creativeInfo, AdModel adModel, String tag) {
        this.context = context;
        this.creativeInfo = creativeInfo;
        this.adModel = adModel;
        this.tag = tag;
        FallbackListener action = adModel == null ? null : AdActionFactory.create(context, adModel, tag);
        this.actionController = action instanceof BaseBridgeController ? (BaseBridgeController) action : null;
    }

    /** The template the ad is shown with (1 banner, 5 feed, 9 draw, ...), sent with its events. */
    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    /** The price the ad was shown at, sent with its show event. */
    public void setPrice(Double price) {
        this.price = price;
    }

    /** The tracker of the ad's playable part, told when the ad comes into view. */
    public void setEventSender(PlayableTracker eventSender) {
        this.eventSender = eventSender;
    }

    /** The video side of the ad, whose length goes with the ad's clicks. */
    public void setController(VideoAd controller) {
        this.controller = controller;
    }

    @Override
    public void onBind(VideoAd ad) {
        setController(ad);
    }

    /** This manager follows the video that the ad binds to its view. */
    public com.bytedance.sdk.openadsdk.core.dynamic.listener.FallbackListener getFallbackListener() {
        return this;
    }

    /** The controller that runs the ad's click action (its download or landing page); null without an ad. */
    public BaseBridgeController getActionController() {
        return actionController;
    }

    /** The panel over the ad's video: a click on it is the ad's click. */
    public void setVideoPanel(UGenVideoPanelView panel) {
        this.videoPanel = panel;
        if (panel != null) {
            panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAdClick(view, null);
                }
            });
        }
    }

    /** The activity that the ad's action opens its dialogs from. */
    public void setActivity(Activity activity) {
        if (actionController != null) {
            actionController.attachActivity(activity);
        }
    }

    /** Told how the ad's app download goes. */
    public void setDownloadListener(DownloadStatusListener downloadListener) {
        if (actionController != null && downloadListener != null) {
            actionController.addHandler(downloadListener);
        }
    }

    /**
     * Makes the views take the ad's clicks: title and click views as plain clicks, creative and
     * other views as creative clicks (the ad's action button); the close view hides the container.
     */
    public void registerViews(final ViewGroup container, List<View> titleViews, List<View> clickViews,
                              List<View> creativeViews, List<View> otherViews, View closeView,
                              AdInteractionListener listener, AdInteractionListener videoListener) {
        this.listener = listener;
        this.videoListener = videoListener;
        this.titleViews = titleViews;
        this.clickViews = clickViews;
        this.creativeViews = creativeViews;
        this.otherViews = otherViews;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick(view, null);
            }
        };
        View.OnClickListener creativeClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCreativeClick(view, 2);
            }
        };
        bind(titleViews, click);
        bind(clickViews, click);
        bind(creativeViews, creativeClick);
        bind(otherViews, creativeClick);
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (container != null) {
                        container.setVisibility(View.GONE);
                    }
                }
            });
        }
        if (container != null) {
            container.post(new Runnable() {
                @Override
                public void run() {
                    if (container.isShown()) {
                        onShow();
                    } else {
                        container.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                if (container.isShown()) {
                                    container.getViewTreeObserver().removeOnPreDrawListener(this);
                                    onShow();
                                }
                                return true;
                            }
                        });
                    }
                }
            });
        }
    }

    private static void bind(List<View> views, View.OnClickListener listener) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** A click on the ad's action (its button, or the video's creative area). */
    public void onCreativeClick(View view, int clickType) {
        report("creative_click", clickType);
        runAction();
        if (listener != null) {
            listener.onAdCreativeClick(view, creativeInfo);
        }
        if (videoListener != null) {
            videoListener.onAdCreativeClick(view, creativeInfo);
        }
    }

    /** A click that the ad's template reports with the touch's details. */
    public void onCreativeClick(View view, DisplayConfig clickInfo) {
        onAdClick(view, clickInfo);
    }

    private void onAdClick(View view, DisplayConfig clickInfo) {
        if (clickInfo != null) {
            AdEventReporter.reportClickEvent("click", adModel, clickInfo, tag, true, null, templateType, false);
        } else {
            report("click", 1);
        }
        runAction();
        if (listener != null) {
            listener.onAdClicked(view, creativeInfo);
        }
        if (videoListener != null) {
            videoListener.onAdClicked(view, creativeInfo);
        }
    }

    private void runAction() {
        if (actionController != null) {
            Map<String, Object> extras = AdModel.getExtras(adModel);
            actionController.handle(adModel, extras);
        }
    }

    /** Reported once, the first time the ad's container is on screen. */
    private void onShow() {
        if (shown) {
            return;
        }
        shown = true;
        report("show", 0);
        if (eventSender != null) {
            eventSender.reportVisibility(true, null);
        }
        if (listener != null) {
            listener.onAdShow(creativeInfo);
        }
        if (videoListener != null) {
            videoListener.onAdShow(creativeInfo);
        }
    }

    private void report(String label, int clickType) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("template_type", templateType);
            if (clickType > 0) {
                extra.put("click_type", clickType);
            }
            if (price != null) {
                extra.put("price", price);
            }
            if (controller != null) {
                extra.put("video_duration", controller.getVideoDuration());
            }
        } catch (JSONException ignored) {
        }
        AdEventReporter.reportEvent(adModel, tag, label, extra);
    }

    /** Lets go of the views, the listeners and the ad's action. */
    public void destroy() {
        if (actionController != null) {
            actionController.release();
        }
        if (videoPanel != null) {
            videoPanel.setOnClickListener(null);
        }
        bind(titleViews, null);
        bind(clickViews, null);
        bind(creativeViews, null);
        bind(otherViews, null);
        listener = null;
        videoListener = null;
        controller = null;
        eventSender = null;
    }
}
