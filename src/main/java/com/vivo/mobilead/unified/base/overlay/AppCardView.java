/*
 * Builds and binds a centered vertical ad card: an icon, a one-line title, a two-line description,
 * a label that starts hidden, a row with rating, score, info text and size, an action button and
 * an info bar. The constructor chain ends in initViews, which creates every child once. bindAd
 * then fills the children from an AdData, and it must follow setScene because the button style it
 * applies reads the scene. Card and icon taps go to the setBgClick listener when AdUtils2 allows
 * it, and button taps go to the setBtnClick listener. A slide that SlideUpDetector intercepts is
 * consumed before any click. applyHighlight and showTagText swap the description for a colored
 * label, showDescription swaps it back, and each attach runs one pre-draw element check on the
 * bound title and button.
 */
package com.vivo.mobilead.unified.base.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfigBase;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdTypeConfig;
import com.vivo.ad.privacy.dialog.PrivacyDialogListener;
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.ad.appinfo.StarRatingView;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.countdown.AdInfoBar;
import com.vivo.mobilead.unified.base.adview.CheckedClickView;
import com.vivo.mobilead.unified.base.adview.NativeJumpClickFrameView;
import com.vivo.mobilead.util.AdCopyHelper;
import com.vivo.mobilead.util.AdElementChecker;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.AdUtils2;
import com.vivo.mobilead.util.AdValidUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageUtils;
import com.vivo.mobilead.util.TextHelper;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.view.TouchRelativeLayout;

import java.io.File;

import org.json.JSONObject;

/**
 * 应用推荐卡片控件
 * 
 * 用于展示广告应用的推荐信息卡片，包括应用图标、标题、描述、评分和下载按钮等。
 * 卡片提供应用基本信息的展示和用户交互功能。
 */
public class AppCardView extends TouchRelativeLayout implements View.OnClickListener, S1View {
    
    /**
     * 应用图标显示控件
     */
    private NativeJumpClickFrameView iconView;
    
    /**
     * 应用标题文本控件
     */
    private TextView titleView;
    
    /**
     * 应用描述文本控件
     */
    private TextView descView;
    
    /**
     * 操作按钮控件
     */
    private CheckedClickView actionButton;
    
    /**
     * 点击事件监听器
     */
    private AWClickListener bgClickListener;
    
    /**
     * 应用评分显示控件
     */
    private StarRatingView ratingBar;
    
    /**
     * 应用评分文本控件
     */
    private TextView scoreText;
    
    /**
     * 评分栏中的信息文本控件
     */
    private TextView downloadText;
    
    /**
     * 应用大小文本控件
     */
    private TextView sizeText;
    
    /**
     * 根布局
     */
    private LinearLayout rootLayout;
    
    /**
     * 评分布局容器
     */
    private LinearLayout scoreLayout;
    
    /**
     * 标签文本控件
     */
    private TextView tagView;
    
    /**
     * 底部信息栏
     */
    private AdInfoBar bottomBar;
    
    /**
     * 场景标识
     */
    private int scene;
    
    /**
     * 广告位ID
     */
    private String positionId;
    
    /**
     * 触摸Y坐标（用于滑动判断）
     */
    private float touchDownY;
    
    /**
     * 上下文
     */
    private Context context;
    
    /**
     * 预置文本
     */
    private String presetText = decrypt_string.decrypt(new int[]{60928, 49});
    
    /**
     * 预置文本
     */
    private String backupText = decrypt_string.decrypt(new int[]{30931, 225});
    
    /**
     * 预置文本
     */
    private String reserveText = decrypt_string.decrypt(new int[]{29400, 236});
    
    /**
     * 高亮标记文本
     */
    private String highlightMarker = decrypt_string.decrypt(new int[]{55988, 99298, 100357});
    
    /**
     * 应用标题文本
     */
    private String titleText = decrypt_string.decrypt(new int[]{25990});
    
    /**
     * LayoutParams实例（分数布局）
     */
    private LinearLayout.LayoutParams scoreParams;
    
    /**
     * LayoutParams实例（标题）
     */
    private LinearLayout.LayoutParams titleParams;
    
    /**
     * LayoutParams实例（描述）
     */
    private LinearLayout.LayoutParams descParams;
    
    /**
     * 广告数据
     */
    private AdData adItem;
    
    /**
     * 预绘制监听器
     * 首次预绘制时移除自身并执行一次元素检查
     */
    private ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing the listener before the check makes it run once per attach.
            // onAttachedToWindow adds it again, so every reattach triggers one more check.
            getViewTreeObserver().removeOnPreDrawListener(this);
            // This runs after layout and before the first frame. It passes the current titleText
            // and button, so it sees bound values only if bindAd ran before the first draw.
            AdElementChecker.check(getContext(), adItem, titleView, titleText, actionButton,
                AppCardView.this, DrawableFactory.Style.APP_CARD, 2);
            // Returning true lets the pending frame draw; returning false would cancel that frame.
            return true;
        }
    };
    
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public AppCardView(Context context) {
        // The one- and two-argument constructors both end in the three-argument one, which builds
        // the children.
        this(context, null);
    }
    
    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性集合
     */
    public AppCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs 属性集合
     * @param defStyleAttr 默认样式属性
     */
    public AppCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All child views exist once construction ends, and bindAd uses them without null checks.
        initViews(context);
    }
    
    /**
     * 设置关闭对话框监听器
     *
     * @param listener 对话框监听器
     */
    public void setDialogListener(PrivacyDialogListener listener) {
        // 未实现
    }
    
    
    /**
     * Children are added in display order. rootLayout is vertical and centered, so the order of
     * addView calls is the top-to-bottom order on screen.
     */
    private void initViews(Context context) {
        // Kept so bindAd can check orientation later.
        this.context = context;
        rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER);
        iconView = new NativeJumpClickFrameView(context, DensityUtils.dip2px(context, 16.0f));
        // The icon is a fixed 65.33dp square, whatever the size of the image.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 65.33f), DensityUtils.dip2px(context, 65.33f));
        iconView.setLayoutParams(iconParams);
        rootLayout.addView(iconView);
        titleView = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 12.0f);
        titleView.setLayoutParams(titleParams);
        // A 181dp width cap, a single line and end ellipsis keep long titles to one truncated
        // line.
        titleView.setMaxWidth(DensityUtils.dip2px(context, 181.0f));
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine();
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(Typeface.create(decrypt_string.decrypt(new int[]{55876, 55, 37, 42, 55, 105, 55, 33, 54, 45, 34, 105, 41, 33, 32, 45, 49, 41}), Typeface.NORMAL));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f);
        titleView.setTextColor(Color.BLACK);
        rootLayout.addView(titleView);
        descView = new TextView(context);
        descParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 4.0f);
        descParams.bottomMargin = DensityUtils.dip2px(context, 4.0f);
        descView.setLayoutParams(descParams);
        // The size is given in pixels already converted from 12dp, so it matches a 12dp text size.
        descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 12.0f));
        descView.setMaxLines(2);
        // The width cap is 480dp in landscape and 300dp in portrait. It is read only here, so it
        // is fixed at construction.
        descView.setMaxWidth(DensityUtils.dip2px(context, TimeUtils.isLandscape(getContext()) ? 480.0f : 300.0f));
        descView.setGravity(Gravity.CENTER);
        descView.setIncludeFontPadding(false);
        descView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{19604, 183, 173, 173, 173, 173, 173, 173})));
        rootLayout.addView(descView);
        tagView = new TextView(getContext());
        LinearLayout.LayoutParams tagViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tagViewParams.gravity = Gravity.CENTER;
        tagViewParams.topMargin = DensityUtils.dip2px(getContext(), 8);
        tagViewParams.bottomMargin = DensityUtils.dip2px(getContext(), 8);
        tagView.setLayoutParams(tagViewParams);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tagView.setLines(1);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setTypeface(Typeface.DEFAULT_BOLD);
        tagView.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        // Starts GONE so the description shows by default. applyHighlight and showTagText make it
        // visible and hide the description.
        tagView.setVisibility(View.GONE);
        rootLayout.addView(tagView, tagViewParams);
        scoreLayout = new LinearLayout(context);
        scoreLayout.setOrientation(LinearLayout.HORIZONTAL);
        scoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        scoreLayout.setLayoutParams(scoreParams);
        rootLayout.addView(scoreLayout, scoreParams);
        ratingBar = new StarRatingView(context);
        LinearLayout.LayoutParams ratingBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These params go to scoreText, not ratingBar, which puts a 3dp gap between the stars and
        // the score number.
        ratingBarParams.setMargins(DensityUtils.dip2px(getContext(), 3.0f), 0, 0, 0);
        scoreText = new TextView(getContext());
        scoreText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2876, 31, 122, 120, 125, 126, 13, 5})));
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        scoreLayout.addView(ratingBar);
        scoreLayout.addView(scoreText, ratingBarParams);
        View view1 = new View(context);
        View view2 = new View(context);
        // One params object is shared by both 1x8dp dividers, so editing it changes both.
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1.0f), DensityUtils.dip2px(context, 8.0f));
        viewParams.leftMargin = DensityUtils.dip2px(context, 5.0f);
        viewParams.rightMargin = DensityUtils.dip2px(context, 5.0f);
        view1.setLayoutParams(viewParams);
        view1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{28236, 111, 127, 127, 117, 117, 117, 117, 117, 117})));
        view2.setLayoutParams(viewParams);
        view2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{28236, 111, 127, 127, 117, 117, 117, 117, 117, 117})));
        downloadText = new TextView(context);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        downloadText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{19604, 183, 173, 173, 173, 173, 173, 173})));
        Drawable db = BitmapUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{25773, 219, 196, 219, 194, 242, 192, 194, 201, 216, 193, 200, 242, 207, 196, 215, 242, 216, 196, 242, 201, 194, 218, 195, 193, 194, 204, 201, 242, 202, 223, 204, 212, 131, 221, 195, 202}));
        // The icon is attached to the info text only when loading succeeds; otherwise the text
        // shows without one.
        if (db != null) {
            db.setBounds(0, 0, DensityUtils.dip2px(context, db.getMinimumWidth()), DensityUtils.dip2px(context, db.getIntrinsicHeight()));
            downloadText.setCompoundDrawables(db, null, null, null);
            downloadText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 5));
        }
        scoreLayout.addView(view1);
        scoreLayout.addView(downloadText);
        sizeText = new TextView(context);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        sizeText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{19604, 183, 173, 173, 173, 173, 173, 173})));
        scoreLayout.addView(view2);
        scoreLayout.addView(sizeText);
        actionButton = new CheckedClickView(context);
        // The button style is chosen by orientation once, at construction.
        if (TimeUtils.isLandscape(context)) {
            actionButton.applyLandscapeStyle();
        } else {
            actionButton.applyPortraitStyle();
        }
        actionButton.setScrollClcikEnable(false);
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = DensityUtils.dip2px(getContext(), 27.67f);
        btnParams.bottomMargin = DensityUtils.dip2px(getContext(), 12.0f);
        rootLayout.addView(actionButton, btnParams);
        bottomBar = new AdInfoBar(context);
        rootLayout.addView(bottomBar);
        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The column fills the width, wraps its height and is centered inside this layout.
        cardParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootLayout, cardParams);
        // Taps that no child consumes reach onClick on this view.
        setOnClickListener(this);
    }
    
    /**
     * 设置场景标识
     *
     * @param scene 场景ID
     */
    public void setScene(int scene) {
        // Read by bindAd when it styles the button, so call this before binding.
        this.scene = scene;
    }
    
    /**
     * 设置评分文本
     *
     * @param score 评分值
     */
    private void setAppTextScore(float score) {
        // Rounds to one decimal, then raises anything below 4.0 to 4.0. For example, 4.26 becomes
        // round(42.6)=43, which gives 4.3. A score of 3.46 becomes 3.5 and is shown as 4.0.
        float formattedScore = Math.round(score * 10) / 10f;
        if (formattedScore < 4.0f) {
            formattedScore = 4.0f;
        }
        if (scoreText != null) {
            scoreText.setText(String.valueOf(formattedScore));
        }
    }
    
    /**
     * 设置评分布局显示状态
     *
     * @param visible 是否显示
     */
    private void setLlScoreState(boolean visible) {
        // INVISIBLE rather than GONE keeps the row's space, so the button below does not shift
        // when there is no score.
        if (visible) {
            scoreLayout.setVisibility(View.VISIBLE);
        } else {
            scoreLayout.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 显示描述文本并隐藏标签
     */
    public void showDescription() {
        // Reverses applyHighlight and showTagText: the label is hidden and the description is
        // shown again.
        if (tagView != null) {
            tagView.setVisibility(View.GONE);
        }
        if (descView != null) {
            descView.setVisibility(View.VISIBLE);
        }
    }
    
    public JSONObject getBtnCompntInfo() {
        return ComponentJsonUtils.getComponentInfo(actionButton);
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the listener is taken off the
        // observer on detach even if no frame was drawn.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }
    
    @Override
    public void onClick(View v) {
        // Forwards only when a listener is set and AdUtils2 allows background clicks for the bound
        // ad.
        if (bgClickListener != null && AdUtils2.isBgClickable(adItem)) {
            // Builds a background click from the recorded coordinates; touchDownY comes from
            // onTouchEvent.
            AdClickInfo clickInfo = AdClickInfo.create(touch.downX, touchDownY, touch.upX, touch.upY, false,
                    AdModelInfo.BACKGROUND).setView(v);
            bgClickListener.onClick(v, clickInfo);
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Saved so ACTION_UP can compare where the finger started and ended vertically.
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float currentY = event.getY();
                // When SlideUpDetector intercepts, the event is consumed and super.onTouchEvent is
                // skipped. The click handling that would run for this up event is therefore not
                // reached.
                if (SlideUpDetector.interceptSlideUp(getContext(), adItem, currentY, touchDownY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * 设置背景点击监听器
     *
     * @param listener 点击监听器
     */
    public void setBgClick(AWClickListener listener) {
        this.bgClickListener = listener;
        // The icon shares the background listener, so an icon tap is reported like a background
        // tap through the icon's own widget path.
        iconView.setOnADWidgetClickListener(listener);
    }
    
    /**
     * 设置按钮点击监听器
     *
     * @param listener 点击监听器
     */
    public void setBtnClick(AWClickListener listener) {
        if (actionButton != null) {
            actionButton.setOnAWClickListener(listener);
        }
    }
    
    /**
     * 应用广告数据到视图控件
     *
     * 将广告数据绑定到应用卡片的各个视图元素上，包括图标、标题、描述、评分等
     *
     * @param adItem 广告数据
     * @param positionId 广告位ID
     */
    public void bindAd(AdData adItem, String positionId) {
        // The stored ad is later read by onClick, onTouchEvent and the pre-draw check.
        this.adItem = adItem;
        this.positionId = positionId;
        
        String iconUrl = AdTextUtils.getIconUrl(adItem);
        Bitmap bitmap;
        // URLs with this one suffix are loaded asynchronously as raw bytes. Any other URL,
        // including an empty one, is looked up in the disk cache.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(decrypt_string.decrypt(new int[]{43105, 79, 6, 8, 7}))) {
            ImageLoader2.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onBytesLoaded(String url, byte[] data, File handle) {
                    super.onBytesLoaded(url, data, handle);
                    // The image update is posted to this view's queue so it runs on the UI thread.
                    post(new com.vivo.mobilead.util.thread.SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            iconView.setImageData(data, handle);
                        }
                    });
                }
            });
            bitmap = null;
        } else {
            bitmap = DiskCacheManager.getInstance().getBitmap(iconUrl);
        }
        // A null here clears any earlier icon. On the async path, the loaded data replaces it
        // later.
        iconView.setImageBitmap(bitmap);
        
        titleText = AdTextUtils.getTitle(adItem);
        // For app ads, the AdItem title replaces the generic title when an AdItem exists. The
        // final value is also what the pre-draw check receives.
        if (AdValidUtils.isAppAd(adItem)) {
            AdItem adItemModel = adItem.getAdItem();
            if (adItemModel != null) {
                titleText = adItemModel.getTitle();
            }
        }
        titleView.setText(titleText);
        descView.setText(AdTextUtils.getDescription(adItem));
        
        // -1 means no score. It stays -1 when AdItem is null, and that hides the score row below.
        float appScore = -1f;
        long packageSize = 0;
        String download = decrypt_string.decrypt(new int[]{23343});
        
        AdItem adItemModel = adItem.getAdItem();
        if (adItemModel != null) {
            appScore = adItemModel.getScale();
            download = adItemModel.getDeepLink();
            // packageSize comes from getExpireTime and is shown after integer division by 1024.
            // For example, 5,242,880 is shown as 5120 followed by the suffix.
            packageSize = adItemModel.getExpireTime();
        }
        
        if (AdValidUtils.isAppAd(adItem)) {
            // Only app ads with a score show the row; a non-app ad hides it whatever its score.
            if (appScore == -1) {
                setLlScoreState(false);
            } else {
                setLlScoreState(true);
                ratingBar.setRating(appScore);
                setAppTextScore(appScore);
                downloadText.setText(download);
                try {
                    sizeText.setText(packageSize / 1024 + decrypt_string.decrypt(new int[]{23536, 189, 178}));
                } catch (Exception ignored) {
                }
            }
        } else {
            setLlScoreState(false);
        }
        
        // The button is filled from the ad first. applyButtonStyle then styles it using the scene
        // set earlier.
        actionButton.setText(adItem);
        
        AdCopyHelper.applyButtonStyle(getContext(), scene, adItem, actionButton);
        // The info bar is bound, narrowed, then given long limits in landscape or short limits in
        // portrait.
        bottomBar.bind(adItem, true, positionId);
        bottomBar.applyNarrowStyle(adItem, positionId);
        if (TimeUtils.isLandscape(context)) {
            bottomBar.applyLongLimits();
        } else {
            bottomBar.applyShortLimits();
        }
    }
    
    /**
     * 应用高亮样式到标签视图
     *
     * 根据广告类型配置和应用安装状态，设置标签文本的分段文本颜色
     *
     * @param adItem 广告数据，用于获取高亮配置信息
     */
    protected void applyHighlight(AdData adItem) {
        // Returns without change when the ad is null, its config is not an AdTypeConfig, or the
        // label is null or empty.
        if (adItem != null) {
            AdConfigBase configBase = adItem.getTypeConfig();
            if (configBase instanceof AdTypeConfig) {
                AdTypeConfig adTypeConfig = (AdTypeConfig) configBase;
                String content = adTypeConfig.getLabel();
                if (content == null || content.isEmpty()) {
                    return;
                }
                
                AdItem adItemInfo = adItem.getAdItem();
                // When the ad's app is installed, the label is replaced and written back into the
                // config, and the ad gets highlight type 2. Later reads of that config see the
                // replaced text.
                if (adItemInfo != null && adItem.getAppInfo() != null && PackageUtils.isAppInstalled(getContext(), adItem.getAdItem().getAppPackage())) {
                    adItem.setHighlightType(2);
                    content = decrypt_string.decrypt(new int[]{11256, 88897, 96771, 84209, 114518, 120052, 86323, 96707, 108623, 95343, 94894, 96585});
                    adTypeConfig.setLabel(content);
                }
                
                // Appending the marker when it is absent guarantees indexOf finds it, so the spans
                // below are always applied.
                if (!content.contains(highlightMarker)) {
                    content += highlightMarker;
                }
                
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                int idx = content.indexOf(highlightMarker);
                if (idx != -1) {
                    // Three spans are set. The text before the marker, and the text from two
                    // characters past its start to the end, get the first color. The two
                    // characters starting at the marker get the second color.
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{9168, 243, 225, 231, 225, 230, 225, 230}))), 0, idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{6974, 29, 120, 13, 13, 7, 15, 125}))), idx, idx + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{9168, 243, 225, 231, 225, 230, 225, 230}))), idx + 2, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Showing the label hides the description; showDescription reverses this.
                    tagView.setText(builder);
                    tagView.setVisibility(View.VISIBLE);
                    descView.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * 显示标签文本
     */
    public void showTagText() {
        // Builds a fixed two-part colored label through TextHelper without reading the bound ad,
        // then swaps it in for the description.
        tagView.setText(TextHelper.buildColoredText(
                decrypt_string.decrypt(new int[]{29023, 66022, 73892, 77600, 75029, 127720, 77512, 75785, 74734}),
                decrypt_string.decrypt(new int[]{12283, 95917, 97610}),
                decrypt_string.decrypt(new int[]{31781, 6, 21, 21, 21, 21, 21, 21}),
                decrypt_string.decrypt(new int[]{28072, 139, 238, 238, 152, 152, 152, 152})
        ));
        tagView.setVisibility(View.VISIBLE);
        descView.setVisibility(View.GONE);
    }
}
