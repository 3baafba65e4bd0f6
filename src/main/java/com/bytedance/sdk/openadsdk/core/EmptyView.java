package com.bytedance.sdk.openadsdk.core;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * An invisible view put into an ad's view to watch it: it tells its callback when it enters and
 * leaves the window and when the window's focus changes, and, while it is asked to check, tells
 * once that the watched view shows on screen.
 */
public class EmptyView extends View {

    /** How often the watched view is checked until it shows. */
    private static final long CHECK_INTERVAL = 100L;

    public interface Callback {
        void onWindowFocusChanged(boolean hasFocus);

        void onAttachedToWindow();

        void onShow(View view);

        void onDetachedFromWindow();
    }

    private final View watchedView;
    private final int interactionType;
    private AdModel materialMeta;
    private int adType;
    private Callback callback;
    private boolean needCheckingShow;
    private boolean shown;

    private final Runnable checkShow = new Runnable() {
        @Override
        public void run() {
            if (!needCheckingShow || shown) {
                return;
            }
            if (isViewShowing()) {
                shown = true;
                if (callback != null) {
                    callback.onShow(watchedView);
                }
                return;
            }
            postDelayed(this, CHECK_INTERVAL);
        }
    };

    public EmptyView(Context context, View watchedView, int interactionType) {
        super(context);
        this.watchedView = watchedView;
        this.interactionType = interactionType;
        setLayoutParams(new android.view.ViewGroup.LayoutParams(0, 0));
    }

    public void setMaterialMeta(AdModel materialMeta) {
        this.materialMeta = materialMeta;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Starts (or stops) checking whether the watched view shows; the show is told only once. */
    public void setNeedCheckingShow(boolean needCheckingShow) {
        this.needCheckingShow = needCheckingShow;
        removeCallbacks(checkShow);
        if (needCheckingShow && isAttachedToWindow()) {
            post(checkShow);
        }
    }

    private boolean isViewShowing() {
        if (watchedView == null || !watchedView.isShown() || !hasWindowFocus()) {
            return false;
        }
        Rect rect = new Rect();
        return watchedView.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAttachedToWindow();
        }
        if (needCheckingShow) {
            post(checkShow);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(checkShow);
        if (callback != null) {
            callback.onDetachedFromWindow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
