package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.FollowUpConfig;
import com.bytedance.sdk.openadsdk.core.download.api.DownloadStatusListener;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.uy.image.AdResult;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The small view that follows a splash ad once it closes (SplashAdView): an image follow-up
 * (mode 1) shows the ad's follow-up image, a video follow-up (mode 2) keeps the splash's player
 * going. Its show is reported with the slot and the splash type. A click on it goes to its
 * listener; it stays for the countdown that SplashAdView runs for it and closes when that ends
 * or when the ad's click took over (close()).
 */
public class SplashFollowUpView {
    /** Whether a follow-up shows now, for a process that keeps this in memory. */
    public static final AtomicBoolean SHOWING = new AtomicBoolean(false);

    /** What the follow-up asks of its splash: its countdown, and the end. */
    public interface Callback {
        /** Starts the countdown: a negative time goes on with the current one, 0 ends at once. */
        void u(long countDownTime);

        /** Stops the countdown. */
        void u();

        /** The follow-up has ended. */
        void f();

        Context getActivity();
    }

    /** Told what happens to the follow-up view. */
    public interface Listener {
        void onShow(View view);

        void onClick(View view);

        void onClose();
    }

    private Context context;
    private AdModel adModel;
    private String slotId;
    private int splashType;
    private Listener listener;
    private DownloadStatusListener downloadListener;
    private int mode;
    private FrameLayout container;
    private VideoController videoController;
    private Callback callback;
    private boolean closed;

    public void init(Context context, AdModel adModel) {
        this.context = context;
        this.adModel = adModel;
    }

    public void bind(String slotId, int splashType, Listener listener, DownloadStatusListener downloadListener) {
        this.slotId = slotId;
        this.splashType = splashType;
        this.listener = listener;
        this.downloadListener = downloadListener;
    }

    /** 1 for an image follow-up, 2 for a video follow-up. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The follow-up's view, sized as the ad's config says; null before init. */
    public ViewGroup getView() {
        if (container == null && context != null) {
            container = new FrameLayout(context);
            int[] size = FollowUpConfig.getSize(adModel);
            if (size != null && size[0] > 0 && size[1] > 0) {
                container.setLayoutParams(new FrameLayout.LayoutParams(
                        DisplayUtils.dpToPx(context, size[0]), DisplayUtils.dpToPx(context, size[1])));
            }
        }
        return container;
    }

    /**
     * Fills the view (the image, when there is one) and starts its countdown: the ad's splash
     * countdown, or the splash's own when the ad gives none.
     */
    public void show(AdResult image, VideoController videoController, Callback callback) {
        this.videoController = videoController;
        this.callback = callback;
        ViewGroup view = getView();
        if (view == null) {
            return;
        }
        if (image != null && image.bitmap != null) {
            ImageView imageView = new ImageView(view.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(image.bitmap);
            view.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        SHOWING.set(true);
        if (listener != null) {
            listener.onShow(view);
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("slot_id", slotId);
        extra.put("splash_type", splashType);
        extra.put("mode", mode);
        AdEventReporter.reportEventWithExtra(adModel, "splash_ad", "follow_up_show", extra);
        if (downloadListener != null && adModel != null && adModel.getInteractionType() == 4) {
            downloadListener.onIdle();
        }
        if (callback != null) {
            int countdown = adModel == null ? 0 : adModel.getSplashCountdown();
            callback.u(countdown > 0 ? countdown : -1);
        }
    }

    /** Closes the follow-up once: its countdown stops, its view goes and its player is released. */
    public void close() {
        if (closed) {
            return;
        }
        closed = true;
        SHOWING.set(false);
        if (callback != null) {
            callback.u();
        }
        if (container != null && container.getParent() instanceof ViewGroup) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        if (videoController != null) {
            videoController.release();
            videoController = null;
        }
        if (listener != null) {
            listener.onClose();
        }
        if (callback != null) {
            callback.f();
        }
    }
}
