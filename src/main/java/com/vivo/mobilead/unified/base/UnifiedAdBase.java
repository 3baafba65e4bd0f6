package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.ContentInfo;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.style.BaseStyleAd;
import com.vivo.mobilead.unified.base.bridge.LoadCallback;

import java.util.List;

/**
 * The load path that every unified ad shares: a request through BaseStyleAd, then the material
 * load. A loaded ad goes to onAdLoaded, any failure to deliverError as the host's VivoAdError.
 * The ad's views are built here from plain parts: its image, a close mark and a countdown.
 */
public abstract class UnifiedAdBase extends BaseStyleAd {
    private boolean shown;

    protected UnifiedAdBase(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    protected String getReportAdType() {
        return String.valueOf(getAdType());
    }

    @Override
    protected void callbackBidPriceError() {
        deliverError(new VivoAdError("bid price is below the floor", 402130));
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);
        notifyAdFailed(error);
        deliverError(new VivoAdError(error.getErrorMsg(), error.getErrorCode()));
    }

    @Override
    public void onMaterialSuccess(AdData item) {
        super.onMaterialSuccess(item);
        notifyAdSuccess();
        onAdLoaded(item);
    }

    /**
     * The loaded ad, or null before a load has succeeded.
     */
    public AdData getAdData() {
        return adItemData;
    }

    protected abstract void onAdLoaded(AdData adData);

    protected abstract void deliverError(VivoAdError error);

    /**
     * True once, for the first show of the loaded ad; a second show of the same ad is refused.
     */
    protected boolean markShown() {
        if (adItemData == null || shown) {
            return false;
        }
        shown = true;
        return true;
    }

    /**
     * The first image of the ad's material, or null.
     */
    protected String getImageUrl() {
        ContentInfo info = adItemData == null ? null : adItemData.getInteractInfo();
        List<String> urls = info == null ? null : info.getImageUrls();
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    /**
     * A frame that shows the ad's image. Its first attach to a window counts as the show, a tap
     * on the image as the click.
     */
    protected FrameLayout createAdFrame(Context viewContext, final Runnable onShow, View.OnClickListener onClick) {
        FrameLayout frame = new FrameLayout(viewContext);
        final ImageView imageView = new ImageView(viewContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(onClick);
        frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        DiskCacheManager.getInstance().fetchBitmap(getImageUrl(), 0, new LoadCallback() {
            @Override
            public void onResult(String url, final Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
        return frame;
    }

    /**
     * A close mark for the top right corner of an ad frame.
     */
    protected static TextView createCloseMark(Context viewContext, View.OnClickListener onClose) {
        TextView close = new TextView(viewContext);
        close.setText("\u00d7");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x80000000);
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(onClose);
        int size = (int) (24 * viewContext.getResources().getDisplayMetrics().density);
        close.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
        return close;
    }

    /**
     * A label in the top right corner that counts whole seconds down to 0 once started.
     */
    public static class Countdown {
        public final TextView label;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int remaining;
        private Runnable onFinish;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                remaining--;
                label.setText(String.valueOf(remaining));
                if (remaining > 0) {
                    handler.postDelayed(this, 1000L);
                } else if (onFinish != null) {
                    onFinish.run();
                }
            }
        };

        public Countdown(Context viewContext, int seconds) {
            remaining = seconds;
            label = createCloseMark(viewContext, null);
            label.setText(String.valueOf(seconds));
        }

        public void start(Runnable onFinish) {
            this.onFinish = onFinish;
            handler.postDelayed(tick, 1000L);
        }

        public void cancel() {
            handler.removeCallbacks(tick);
        }

        public int getRemaining() {
            return remaining;
        }
    }
}
