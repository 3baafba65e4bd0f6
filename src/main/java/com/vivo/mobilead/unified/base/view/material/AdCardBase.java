package com.vivo.mobilead.unified.base.view.material;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.ContentInfo;
import com.vivo.ad.privacy.AdBottomBar;
import com.vivo.ad.privacy.AppInfoView;
import com.vivo.ad.view.ProgressView;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.player.VideoPlayerView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.adview.CheckedClickView;
import com.vivo.mobilead.unified.base.adview.TouchPositionClickView;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.util.DensityUtils;

import java.util.List;

/**
 * The frame of an ad card: a rounded card whose column (the ticker) a subclass fills in bindAd
 * with the ad's material, title and button. render binds the ad, then loads its cover image; the
 * subclass shows the cover and reports through onMaterialLoaded. The card counts down its
 * display seconds once it is ready.
 */
public abstract class AdCardBase extends FrameLayout {
    /**
     * What the host hears from a card: its material is loaded, then it is ready to be seen.
     */
    public interface CardListener {
        void onMaterialLoaded(boolean video);

        void onReady();
    }

    protected float density = 1f;
    protected Activity activity;
    protected AdData adData;
    protected AdParams adParams;
    protected final LinearLayout ticker;
    protected int viewType;
    protected TouchPositionClickView containerView;
    protected MaterialController materialController;
    protected CheckedClickView actionButton;
    protected RelativeLayout closeButton;
    protected ImageView blurImage;
    protected AWClickListener clickListener;
    protected View.OnClickListener closeListener;
    protected List<View> tagHandlers;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ProgressView countdownView;
    private TextView bottomText;
    private CardListener cardListener;
    private int countdownSeconds;

    public AdCardBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ticker = new LinearLayout(context);
        ticker.setOrientation(LinearLayout.VERTICAL);
        ticker.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(ticker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The scale of every size on the card; 1 draws it at its design size.
     */
    public void setDensity(float density) {
        this.density = density;
    }

    public void setClickListener(AWClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setCardListener(CardListener cardListener) {
        this.cardListener = cardListener;
    }

    /**
     * Builds the card for the ad and starts loading its cover image.
     */
    public void render(AdData data, AdParams params) {
        bindAd(data, params);
        final String coverUrl = getCoverUrl();
        DiskCacheManager.getInstance().fetchBitmap(coverUrl, 0, new com.vivo.mobilead.unified.base.bridge.LoadCallback() {
            @Override
            public void onResult(final String url, final Bitmap bitmap) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyCoverBitmap(coverUrl, bitmap);
                    }
                });
            }
        });
    }

    protected void bindAd(AdData data, AdParams params) {
        this.adData = data;
        this.adParams = params;
        float radius = DensityUtils.dip2px(getContext(), 16 * density);
        ticker.setBackground(createBackground(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}));
    }

    /**
     * The card's background, rounded by the eight corner radii.
     */
    protected GradientDrawable createBackground(float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(Color.WHITE);
        return drawable;
    }

    protected ProgressView createProgressBar(Context context) {
        return new ProgressView(context);
    }

    protected String getCoverUrl() {
        ContentInfo info = adData == null ? null : adData.getInteractInfo();
        List<String> urls = info == null ? null : info.getImageUrls();
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    protected void addAppInfo(ViewGroup parent, AdData data, String sourceAppend) {
        AppInfoView appInfoView = new AppInfoView(getContext());
        appInfoView.bindData(data, sourceAppend);
        parent.addView(appInfoView);
    }

    /**
     * A line of small print under the card; empty text hides it.
     */
    protected void setBottomText(String text) {
        if (bottomText == null) {
            bottomText = new TextView(getContext());
            bottomText.setTextColor(Color.parseColor("#99FFFFFF"));
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * density);
            bottomText.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            addView(bottomText, params);
        }
        bottomText.setText(text);
        bottomText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    protected TouchPositionClickView createVideoContainer() {
        return new TouchPositionClickView(getContext());
    }

    protected TouchPositionClickView createImageContainer() {
        return new TouchPositionClickView(getContext());
    }

    protected MaterialController createMaterialController() {
        MaterialController controller = new MaterialController(getContext());
        controller.setLayoutParams(new LinearLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));
        return controller;
    }

    protected ImageView createCoverImage() {
        ImageView cover = new ImageView(getContext());
        cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return cover;
    }

    /**
     * Clicks on the view count as clicks on the ad's material.
     */
    protected void bindClickArea(View view, AdData data) {
        view.setTag(Integer.valueOf(1));
    }

    /**
     * A countdown of the slot's display seconds, at the top right of the material.
     */
    protected void bindCountdown(AdData data) {
        countdownSeconds = data == null || data.getAdParams() == null ? 0 : data.getAdParams().getCountdownSeconds();
        if (countdownSeconds <= 0 || containerView == null) {
            return;
        }
        countdownView = createProgressBar(getContext());
        countdownView.setText(String.valueOf(countdownSeconds));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerView.addView(countdownView, params);
    }

    /**
     * The mark that labels the card as an ad.
     */
    protected View createAdMark(AdData data, AdParams params) {
        return new AdBottomBar(getContext());
    }

    protected TextView createTitleView(int maxLines, AdData data) {
        TextView title = new TextView(getContext());
        title.setMaxLines(maxLines);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * density);
        title.setText(data == null ? null : data.getTitle());
        return title;
    }

    protected void loadImage(final ImageView imageView, String url) {
        DiskCacheManager.getInstance().fetchBitmap(url, 0, new com.vivo.mobilead.unified.base.bridge.LoadCallback() {
            @Override
            public void onResult(String loaded, final Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    /**
     * The material is in place: the host hears it, and the card is ready unless an animation
     * still holds it back.
     */
    protected void onMaterialLoaded(boolean video) {
        if (cardListener != null) {
            cardListener.onMaterialLoaded(video);
        }
        onAnimationReady();
    }

    /**
     * The card can be seen: playback and the countdown start.
     */
    protected void onAnimationReady() {
        if (materialController != null) {
            materialController.start();
        }
        if (countdownView != null) {
            handler.postDelayed(countdownTick, 1000L);
        }
        if (cardListener != null) {
            cardListener.onReady();
        }
    }

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0) {
                countdownView.setText(String.valueOf(countdownSeconds));
                handler.postDelayed(this, 1000L);
            } else {
                countdownView.setVisibility(GONE);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(countdownTick);
        if (materialController != null) {
            materialController.stop();
        }
    }

    protected abstract int getMaterialContainerWidth();

    protected abstract int getMaterialContainerHeight();

    /**
     * The smallest width and height, in dp, the card can be drawn at.
     */
    protected abstract int[] getMinSize();

    public abstract void applyCoverBitmap(String filePath, Bitmap bitmap);

    /**
     * Plays a video material.
     */
    public static class MaterialController extends FrameLayout {
        private final VideoPlayerView player;

        public MaterialController(Context context) {
            super(context);
            player = new VideoPlayerView(context);
            addView(player, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        /**
         * Binds the video. The player reports and takes audio focus by itself, so the source,
         * report type and focus wish are not passed on.
         */
        public void bindData(AdData data, String sourceAppend, String reportType, Boolean audioFocus) {
            player.bindAd(data);
        }

        public void start() {
            player.start();
        }

        public void stop() {
            player.stop();
        }
    }
}
