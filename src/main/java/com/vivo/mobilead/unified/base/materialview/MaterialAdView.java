/*
 * Builds a card ad on top of AdCardBase. bindAd assembles a vertical body: video or image material
 * with an ad mark and close button overlaid, then a title, an optional icon/name row, an action
 * button and optional tags. It wraps that body in one of two animated frames chosen by adStyle and
 * adds the frame to ticker. The frame's animation-end callback sets animationDone and calls
 * onAnimationReady again, which passes on to the base class only once animationDone is true.
 * applyCoverBitmap fills the cover, then blurs a third-size copy in the background and inserts it
 * behind the container contents before reporting onMaterialLoaded.
 */
package com.vivo.mobilead.unified.base.materialview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.view.ProgressView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.material.AdCardBase;
import com.vivo.mobilead.unified.base.adview.CheckedClickView;
import com.vivo.mobilead.unified.base.adview.NativeJumpClickFrameView;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.AdInfoUtils;
import com.vivo.mobilead.util.AdActionUtil;
import com.vivo.mobilead.util.AdValidUtils;
import com.vivo.mobilead.util.AdCopyHelper;
import com.vivo.mobilead.util.BlurUtils;

public class MaterialAdView extends AdCardBase {

    /**
     * Animated wrapper around the body. It stays null until bindAd runs, which is why
     * setAnimationEnable checks it first.
     */
    private AnimatedFrame contentContainer;
    /**
     * Read in bindAd to choose the wrapper: 52 selects ScrollRevealView and any other value
     * selects ShakeImageLayout.
     */
    private int adStyle;
    /**
     * Only created for non-video material; applyCoverBitmap sets no cover or blur bitmap while it
     * is null.
     */
    private ImageView coverImage;

    /**
     * Gate for onAnimationReady. The wrapper's animation-end listener sets it, and
     * setAnimationEnable(false) sets it directly.
     */
    private boolean animationDone;

    /**
     * Remembered so that a disable requested before bindAd still reaches the wrapper that bindAd
     * creates later.
     */
    private boolean animationEnable = true;

    /**
     * adStyle is assigned only after the chained constructors return; bindAd reads it later to
     * pick the wrapper.
     */
    public MaterialAdView(Context context, int adStyle) {
        this(context, null);
        this.adStyle = adStyle;
    }

    public MaterialAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected GradientDrawable createBackground(float[] radii) {
        // Keeps the base shape and its corner radii and replaces only the fill colour.
        GradientDrawable drawable = super.createBackground(radii);
        drawable.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{60567,180,163,212,167,167,167,167,167,167})));
        return drawable;
    }

    @Override
    protected ProgressView createProgressBar(Context context) {
        ProgressView progressBar = new ProgressView(context);
        // Gives 4 of horizontal and 2 of vertical padding around the white progress text, which
        // has text size 10.
        int padding = DensityUtils.dip2px(getContext(), 4);
        int paddingv = DensityUtils.dip2px(getContext(), 2);
        progressBar.setPadding(padding, paddingv, padding, paddingv);
        progressBar.setTextStyle(10, Color.WHITE);
        return progressBar;
    }

    @Override
    protected void bindAd(AdData data, AdParams params) {
        super.bindAd(data, params);
        // Uses a fixed fallback source string when params is null; createContentLayout uses the
        // same kind of fallback.
        String sourceAppend = params != null ? params.getSourceAppend() : decrypt_string.decrypt(new int[]{14943});
        setBackgroundColor(AdTextUtils.getBackgroundColor(data));

        // App info is attached only when AdValidUtils.isValid passes; the same check decides
        // whether createContentLayout adds the icon/name row.
        if (AdValidUtils.isValid(data)) {
            addAppInfo(ticker, data, sourceAppend);
        }
        // The body has to exist first because each wrapper takes it as its child.
        LinearLayout bodyView = createContentLayout();
        if (adStyle == 52) {
            // 小说阅读样式
            bodyView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{48577,226,245,133,135,135,135,135,135,135})));
            contentContainer = new ScrollRevealView(getContext());
            // Density is multiplied in before dip2px. At density 2, for example, the horizontal
            // padding becomes dip2px(65.34) and the vertical padding dip2px(96).
            int paddingH = DensityUtils.dip2px(getContext(), 32.67f * density);
            int paddingV = DensityUtils.dip2px(getContext(), 48 * density);
            contentContainer.setPadding(paddingH, paddingV, paddingH, paddingV);
            contentContainer.addView(bodyView);
        } else {
            // 图片抖动样式
            contentContainer = new ShakeImageLayout(getContext(), density);
            bodyView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{46870,53,47,47,80,80,80,36,83,38})));
            // addItemView puts the body in a padded frame on the upper layer. It silently ignores
            // the view if that layer was never created.
            contentContainer.addItemView(bodyView);
        }
        // Zeroes this view's own padding before the wrapper is added to ticker.
        setPadding(0, 0, 0, 0);
        // Both wrappers attach the stored listener when they build their animators, so it is set
        // here before any disable below could start an animation.
        contentContainer.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationDone = true;
                onAnimationReady();
            }
        });
        // Passes a disable that was requested before binding on to the new wrapper; without this
        // step the stored flag would have no effect.
        if (!animationEnable) {
            contentContainer.setAnimationEnable(false);
        }
        ticker.addView(contentContainer);
        setBottomText(AdInfoUtils.getBottomText(data));
    }

    /**
     * 动画播放结束后才交给父类处理
     */
    @Override
    protected void onAnimationReady() {
        // Holds back the base handling until animationDone is true. The animation-end listener
        // sets the flag and then calls this method again.
        if (!animationDone) {
            return;
        }
        super.onAnimationReady();
    }

    /**
     * Stores the flag for a later bindAd and forwards it to an existing wrapper. Disabling also
     * marks the animation as done so onAnimationReady is not held back, while enabling clears the
     * flag again.
     */
    public void setAnimationEnable(boolean enable) {
        animationEnable = enable;
        if (contentContainer != null) {
            contentContainer.setAnimationEnable(enable);
        }
        animationDone = !enable;
    }

    /**
     * Builds a row with a rounded, 24-square icon that reports clicks to clickListener, followed
     * by a single-line display name that is ellipsized and sits 8 to the right of the icon.
     */
    private LinearLayout createTitleRow() {
        int iconSize = DensityUtils.dip2px(getContext(), 24 * density);
        LinearLayout rowLayout = new LinearLayout(getContext());
        NativeJumpClickFrameView iconView = new NativeJumpClickFrameView(getContext(),
                DensityUtils.dip2px(getContext(), 4 * density));
        iconView.setOnADWidgetClickListener(clickListener);
        rowLayout.addView(iconView, iconSize, iconSize);
        loadImage(iconView, AdInfoUtils.getIconUrl(adData));
        TextView nameView = new TextView(getContext());
        nameView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{65455,140,238,154,159,159,159,159,159,159})));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * density);
        nameView.setMaxLines(1);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setIncludeFontPadding(false);
        nameView.setText(adData.getAppInfo().getAppName());
        nameView.setText(AdInfoUtils.getDisplayName(adData));
        LinearLayout.LayoutParams nameViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameViewLP.leftMargin = DensityUtils.dip2px(getContext(), 8 * density);
        nameViewLP.gravity = Gravity.CENTER_VERTICAL;
        rowLayout.addView(nameView, nameViewLP);
        return rowLayout;
    }

    /**
     * Builds the body and, as it goes, assigns the base fields viewType, containerView,
     * materialController (video only), coverImage, actionButton and tagHandlers. It reads adData
     * and adParams, and bindAd calls it only after super.bindAd.
     */
    private LinearLayout createContentLayout() {
        int margin = DensityUtils.dip2px(getContext(), 12 * density);
        LinearLayout bodyLayout = new LinearLayout(getContext());
        bodyLayout.setLayoutParams(
                new FrameLayout.LayoutParams(getMaterialContainerWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        // Material type 4 gets a video container holding a material controller; every other type
        // gets an image container holding coverImage.
        if (AdInfoUtils.getMaterialType(adData) == 4) {
            viewType = 0;
            containerView = createVideoContainer();
            materialController = createMaterialController();
            Boolean audioFocus = adParams != null ? adParams.getAudioFocus() : null;
            materialController.bindData(adData,
                    adParams != null ? adParams.getSourceAppend() : decrypt_string.decrypt(new int[]{28611}),
                    decrypt_string.decrypt(new int[]{10121,189}),
                    audioFocus);

            containerView.addView(materialController,
                    new LinearLayout.LayoutParams(materialController.getLayoutParams()));

            containerView.setOnADWidgetClickListener(clickListener);
            // For video, clicks are bound to the controller itself; the image branch binds them to
            // the container.
            bindClickArea(materialController, adData);
        } else {
            viewType = 0;
            containerView = createImageContainer();

            coverImage = createCoverImage();

            containerView.addView(coverImage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            containerView.setOnADWidgetClickListener(clickListener);
            bindClickArea(containerView, adData);
        }
        // The container is fixed at 268 by 214.33, each multiplied by density before conversion.
        bodyLayout.addView(containerView, new LinearLayout.LayoutParams(getMaterialContainerWidth(),
                getMaterialContainerHeight()));

        bindCountdown(adData);
        // The ad mark and the close button are added to the container with RelativeLayout params,
        // each inset by the scaled 12 margin from the top-left and top-right corners.
        RelativeLayout.LayoutParams adTagLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adTagLP.topMargin = margin;
        adTagLP.leftMargin = margin;
        containerView.addView(createAdMark(adData, adParams), adTagLP);

        int closeSize = DensityUtils.dp2px(getContext(), 24 * density);
        RelativeLayout.LayoutParams closeLP = new RelativeLayout.LayoutParams(closeSize, closeSize);
        closeLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLP.setMargins(0, margin, margin, 0);
        RelativeLayout closeLayout = createCloseButton();
        containerView.addView(closeLayout, closeLP);

        TextView titleView = createTitleView(2, adData);
        LinearLayout.LayoutParams titleViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleViewLP.setMargins(margin, margin, margin, 0);
        bodyLayout.addView(titleView, titleViewLP);

        // The icon/name row is added only for data that passes AdValidUtils.isValid, which matches
        // the check in bindAd.
        if (AdValidUtils.isValid(adData)) {
            LinearLayout titleRow = createTitleRow();
            LinearLayout.LayoutParams titlerowLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dip2px(getContext(), 24 * density));
            titlerowLP.topMargin = margin;
            titlerowLP.leftMargin = margin;
            titlerowLP.rightMargin = margin;
            bodyLayout.addView(titleRow, titlerowLP);
        }

        // actionButton
        actionButton = new CheckedClickView(getContext());
        actionButton.initStyle();
        actionButton.setText(adData);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * density);
        actionButton.setOnAWClickListener(clickListener);
        // The button is 244 by 48, scaled by density. The size is set on the view and repeated in
        // its layout params.
        int btnWidth = DensityUtils.dip2px(getContext(), 244 * density);
        int btnHeight = DensityUtils.dip2px(getContext(), 48 * density);
        actionButton.setWidth(btnWidth);
        actionButton.setHeight(btnHeight);
        LinearLayout.LayoutParams actionBtnLP = new LinearLayout.LayoutParams(btnWidth, btnHeight);
        actionBtnLP.topMargin = DensityUtils.dip2px(getContext(), 28.67f * density);
        actionBtnLP.gravity = Gravity.CENTER_HORIZONTAL;
        bodyLayout.addView(actionButton, actionBtnLP);

        // When tags are shown they sit 8 below the button and close off the body. Otherwise the
        // button gets a 28 bottom margin on the params it already holds.
        if (AdActionUtil.shouldShowTags(activity, bodyLayout, adData)) {
            LinearLayout.LayoutParams gifLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.dip2px(getContext(), 20.67f * density));
            gifLP.topMargin = DensityUtils.dip2px(getContext(), 8 * density);
            gifLP.gravity = Gravity.CENTER_HORIZONTAL;
            // addTags receives the current tagHandlers, and its return value replaces them.
            tagHandlers = AdActionUtil.addTags(activity, bodyLayout, gifLP, adData, (int) (12 * density),
                    tagHandlers, clickListener);
        } else {
            actionBtnLP.bottomMargin = DensityUtils.dip2px(getContext(), 28 * density);
        }
        AdCopyHelper.attach(activity, 5, adData, actionButton);

        return bodyLayout;
    }

    /**
     * An 8 dp icon centred on a rounded background. Clicks are passed to closeListener.onClick.
     */
    private RelativeLayout createCloseButton() {
        // An 8-square icon inside the 24-square tappable area that the caller's params define.
        int closeHeight = DensityUtils.dip2px(getContext(), 8 * density);
        // Also stored in the base closeButton field, not only returned.
        closeButton = new RelativeLayout(getContext());
        closeButton.setContentDescription(decrypt_string.decrypt(new int[]{8041,10,5,6,26,12,42,6,7,29,8,0,7,12,27}));
        ImageView closeImage = new ImageView(getContext());

        Drawable drawable = BitmapUtils.loadDrawable(getContext(),
                decrypt_string.decrypt(new int[]{57384,94,65,94,71,119,69,71,76,93,68,77,119,77,80,88,90,77,91,91,119,75,68,71,91,77,6,88,70,79}));
        closeImage.setImageDrawable(drawable);
        RelativeLayout.LayoutParams closeImageLP = new RelativeLayout.LayoutParams(closeHeight,
                closeHeight);
        closeImageLP.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeButton.addView(closeImage, closeImageLP);
        // closeListener is read when the button is clicked, not when it is built.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClick(v);
            }
        });
        float radius = DensityUtils.dip2px(getContext(), 12 * density);
        // GradientDrawable takes eight values, one x/y pair per corner; here every corner uses the
        // same radius.
        float[] radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        GradientDrawable closeTagBackground = new GradientDrawable();
        closeTagBackground.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{53208,251,236,155,232,232,232,232,232,232})));
        closeTagBackground.setCornerRadii(radii);
        closeButton.setBackground(closeTagBackground);
        return closeButton;
    }

    @Override
    protected int getMaterialContainerHeight() {
        // This height and the width below fix the material size; applyCoverBitmap blurs at a third
        // of each.
        return DensityUtils.dip2px(getContext(), 214.33f * density);
    }

    @Override
    protected int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), 268 * density);
    }

    @Override
    protected int[] getMinSize() {
        // Plain values, without the density scaling that the container size getters apply.
        return new int[] { 240, 377 };
    }

    @Override
    public void applyCoverBitmap(String filePath, Bitmap bitmap) {
        // A missing or recycled bitmap still reports that loading finished, passing whether the
        // material is video (type 4).
        if (bitmap == null || bitmap.isRecycled()) {
            onMaterialLoaded(AdInfoUtils.getMaterialType(adData) == 4);
            return;
        }
        // blurImage is updated only alongside coverImage, so for video material neither one is set
        // here.
        if (coverImage != null) {
            coverImage.setImageBitmap(bitmap);
            if (blurImage != null) {
                blurImage.setImageBitmap(bitmap);
            }
        }
        int coverWidth = getMaterialContainerWidth();
        int coverHeight = getMaterialContainerHeight();
        // Shrinks the bitmap to a third in each dimension before blurring. For example, an 804 by
        // 643 container gives 268 by 214, since integer division drops the remainder.
        Bitmap temp = BlurUtils.scale(bitmap, coverWidth / 3, coverHeight / 3);
        // Both callbacks end in onMaterialLoaded(true), so loading is reported as finished whether
        // or not the blur succeeds.
        BlurUtils.blur(temp, 3.0F, 50,
                new BlurUtils.BlurCallback() {
                    @Override
                    public void onSuccess(Bitmap rgba) {
                        if (containerView != null) {
                            // 模糊背景
                            ImageView blurView = new ImageView(getContext());
                            blurView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            blurView.setImageBitmap(rgba);
                            // Inserted at index 0 so it draws beneath the cover, ad mark and close
                            // button already in the container.
                            containerView.addView(blurView, 0,
                                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                        }
                        onMaterialLoaded(true);
                    }

                    @Override
                    public void onFailed() {
                        onMaterialLoaded(true);
                    }
                });
    }
}
