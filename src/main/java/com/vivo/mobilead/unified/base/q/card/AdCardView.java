/*
 * Builds and renders a single ad card view, choosing one of four layouts from the ad data it is
 * given. Each render call re-creates the child views, builds the chosen layout, then adds the
 * close button, binds the optional extra and close widgets, and registers the card. The layout
 * choice depends on the ad type and on whether download details or interaction tags are present.
 * Clicks on the card body, the icon, the action button and the close button are routed to the
 * inherited click callback. The callback is skipped when none is set.
 */
package com.vivo.mobilead.unified.base.q.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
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
import com.vivo.ad.appinfo.DrawableFactory;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdViewLayout;
import com.vivo.ad.model.ContentInfo;
import com.vivo.ad.privacy.AdIconView;
import com.vivo.ad.privacy.AppInfoView;
import com.vivo.ad.privacy.CloseClickView;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.component.ComponentInfoProvider;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.adview.AttributeNativeClickView;
import com.vivo.mobilead.unified.base.adview.CheckedClickView;
import com.vivo.mobilead.unified.base.adview.NativeJumpClickFrameView;
import com.vivo.mobilead.util.AdActionUtil;
import com.vivo.mobilead.util.AdDataUtils;
import com.vivo.mobilead.util.AdValidUtils;
import com.vivo.mobilead.util.BitmapEffects;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DialogBackgrounds;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.TitleUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdCardView extends BaseCardView implements S8View, ComponentInfoProvider {
    /**
     * Set at the start of each render and read later by the click listeners, so clicks report the
     * ad most recently rendered.
     */
    private AdData adData;
    private NativeJumpClickFrameView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView closeButton;
    private RelativeLayout closeContainer;
    private RelativeLayout contentLayout;
    private AttributeNativeClickView extraWidget;
    private CloseClickView closeWidget;
    private ImageView logoView;
    private TextView countView;
    private TextView tagView;
    private ImageView arrowView;
    private TextView infoView;
    private TextView sizeView;
    private TextView publisherView;
    private RelativeLayout buttonContainer;
    private CheckedClickView actionButton;
    private AppInfoView downloadBar;

    private String reservedText = decrypt_string.decrypt(new int[]{15562 , 251});
    private String spareText = decrypt_string.decrypt(new int[]{54484 , 231});
    private String extraText = decrypt_string.decrypt(new int[]{3005 , 136});

    /**
     * Shared by the action button and the ad-action widgets, so a click on any of them is reported
     * as a widget click for the current ad, with the click info the widget supplies.
     */
    private final AWClickListener widgetClickListener = new AWClickListener() {
        @Override
        public void onClick(View view, AdClickInfo clickInfo) {
            if (clickCallback != null) {
                clickCallback.onWidgetClick(view, adData, clickInfo);
            }
        }
    };

    /**
     * Used by the close image and by the close widget when one is bound, so both report the same
     * close event.
     */
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (clickCallback != null) {
                clickCallback.onCloseClick();
            }
        }
    };

    /**
     * Describes the whole card as a component, using the card view itself as the source.
     */
    @Override
    public JSONObject getAdCompntInfo() {
        return ComponentJsonUtils.getComponentInfo(this);
    }

    /**
     * Returns an array with exactly one entry, built from the action button. A click routed
     * through an extra widget is not reflected here.
     */
    @Override
    public JSONArray getBtnCompntInfos() {
        return new JSONArray().put(ComponentJsonUtils.getComponentInfo(actionButton));
    }

    /**
     * Reads from the close image created in addCloseButton, so it assumes render has already run
     * at least once.
     */
    @Override
    public JSONObject getCloseCompntInfo() {
        return ComponentJsonUtils.getComponentInfo(closeButton);
    }

    /**
     * Every layout sizes its content to this height together with getDefaultWidth.
     */
    @Override
    public int getDefaultHeight() {
        return DensityUtils.dip2px(getContext(), 90);
    }

    /**
     * Takes the smaller of the 360 dp cap and the shorter screen side, then subtracts a 15 dp
     * margin on each side. For example, if 360 dp converts to 1080 px, 15 dp to 45 px, and the
     * shorter screen side is 1000 px, the width is 1000 - 90 = 910 px.
     */
    @Override
    public int getDefaultWidth() {
        return Math.min(
                DensityUtils.dip2px(getContext(), 360),
                Math.min(TimeUtils.getScreenWidth(), TimeUtils.getScreenHeight())
        ) - DensityUtils.dip2px(getContext(), 15) * 2;
    }

    public AdCardView(Context context) {
        this(context, null);
    }

    public AdCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AdCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Re-creates every reusable child view and clears the card. Each render therefore starts from
     * fresh views, and the layout builders only attach and fill them. The generated ids of the
     * icon and the button container are assigned here, and the builders' RIGHT_OF and LEFT_OF
     * rules depend on them.
     */
    private void initViews(Context context) {
        // Removes the views from any earlier render, so the card never holds two layouts at once.
        removeAllViews();
        // A click on the card body reports an ad click that carries the touch-down and touch-up
        // coordinates held by the base class.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    AdClickInfo clickInfo = new AdClickInfo();
                    // If building the click info or adding the jump or area details throws, the
                    // plain AdClickInfo created above is kept, so the callback still fires. A
                    // failure partway through drops all the details, because the assignment only
                    // happens once the whole chain succeeds.
                    try {
                        clickInfo = AdClickInfo.create(downX, downY, upX, upY, false, AdModelInfo.DEFAULT)
                                .withJump(NativeManager.getInstance().handlerJump(v))
                                .withArea(NativeManager.getInstance().getArea(v));
                    } catch (Throwable ignored) {}
                    clickCallback.onAdClick(v, adData, clickInfo);
                }
            }
        });
        this.setBackground(DrawableFactory.createRoundedBackground(this.getContext(), 16.0F, decrypt_string.decrypt(new int[]{55894 , 117 , 16 , 16 , 16 , 16 , 16 , 16})));
        this.iconView = new NativeJumpClickFrameView(context, DensityUtils.dip2px(context, 15.0F));
        int iconSize = DensityUtils.dip2px(context, 60.0F);
        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        int verticalPadding = DensityUtils.dip2px(context, 14.0F);
        iconLayoutParams.leftMargin = DensityUtils.dip2px(context, 15.0F);
        iconLayoutParams.topMargin = verticalPadding;
        iconLayoutParams.bottomMargin = verticalPadding;
        this.iconView.setLayoutParams(iconLayoutParams);
        this.iconView.setId(DialogBackgrounds.generateViewId());
        this.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Unlike the action button, a click on the icon is reported as an ad click rather than a
        // widget click.
        this.iconView.setOnADWidgetClickListener(new AWClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (clickCallback != null) {
                    clickCallback.onAdClick(view, adData, clickInfo);
                }
            }
        });
        this.titleView = new TextView(context);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setTypeface(Typeface.DEFAULT_BOLD);
        this.titleView.setSingleLine();
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.logoView = new ImageView(context);
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 8.0F),
                DensityUtils.dip2px(context, 9.0F));
        logoLayoutParams.rightMargin = DensityUtils.dip2px(context, 3.0F);
        this.logoView.setImageDrawable(BitmapUtils.getAssetDrawable(
                context,
                decrypt_string.decrypt(new int[]{31229 , 139 , 148 , 139 , 146 , 162 , 144 , 146 , 153 , 136 , 145 , 152 , 162 , 142 , 137 , 156 , 143 , 211 , 141 , 147 , 154})
        ));
        this.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.logoView.setLayoutParams(logoLayoutParams);
        this.countView = new TextView(context);
        this.countView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        this.countView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{42115 , 160 , 182 , 192 , 187 , 178 , 197 , 197})));
        this.countView.setSingleLine();
        this.countView.setIncludeFontPadding(false);
        this.tagView = new TextView(context);
        this.tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
        this.tagView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{64042, 9, 19, 19, 19, 19, 19, 19})));
        this.tagView.setSingleLine();
        this.tagView.setAlpha(0.7F);
        this.tagView.setIncludeFontPadding(false);
        this.arrowView = new ImageView(context);
        this.arrowView.setImageDrawable(BitmapUtils.getAssetDrawable(
                context,
                decrypt_string.decrypt(new int[]{31970, 148, 139, 148, 141, 189, 143, 141, 134, 151, 142, 135, 189, 128, 139, 152, 189, 151, 139, 189, 134, 141, 149, 140, 142, 141, 131, 134, 189, 133, 144, 131, 155, 204, 146, 140, 133})));
        LinearLayout.LayoutParams arrowLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dip2px(context, 7.42F),
                DensityUtils.dip2px(context, 7.4F));
        arrowLayoutParams.leftMargin = DensityUtils.dip2px(context, 4.3F);
        this.arrowView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.arrowView.setLayoutParams(arrowLayoutParams);
        this.subtitleView = new TextView(context);
        this.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.subtitleView.setTextColor(Color.BLACK);
        this.subtitleView.setAlpha(0.5F);
        this.subtitleView.setSingleLine();
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        this.infoView = new TextView(context);
        this.infoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.infoView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25165 , 110 , 125 , 125 , 125 , 125 , 125 , 125})));
        this.infoView.setSingleLine();
        this.infoView.setAlpha(0.5F);
        this.sizeView = new TextView(context);
        this.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
        this.sizeView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25165, 110, 125, 125, 125, 125, 125, 125})));
        this.sizeView.setSingleLine();
        this.sizeView.setAlpha(0.5F);
        this.publisherView = new TextView(context);
        this.publisherView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
        this.publisherView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{64042 , 9 , 19 , 19 , 19 , 19 , 19 , 19})));
        this.publisherView.setSingleLine();
        this.publisherView.setEllipsize(TextUtils.TruncateAt.END);
        // Wraps the action button so that an extra widget can later be stacked in the same
        // container. Its default params pin it to the right edge, 15 dp in, and vertically
        // centred.
        this.buttonContainer = new RelativeLayout(this.getContext());
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.actionButton = new CheckedClickView(context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        this.actionButton.setLayoutParams(buttonLayoutParams);
        this.buttonContainer.setId(DialogBackgrounds.generateViewId());
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        containerLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        containerLayoutParams.rightMargin = DensityUtils.dip2px(context, 15.0F);
        this.buttonContainer.setLayoutParams(containerLayoutParams);
        this.buttonContainer.addView(this.actionButton);
        // bindExtraWidget may clear this listener later, when an extra widget takes over the
        // clicks.
        this.actionButton.setOnAWClickListener(this.widgetClickListener);
    }

    /**
     * Must run after the layout has been built, so the close container is added last and draws
     * above the content. It must also run before bindCloseWidget, which reads and resizes
     * closeButton.
     */
    private void addCloseButton() {
        closeContainer = new RelativeLayout(this.getContext());
        this.closeButton = new ImageView(this.getContext());
        // The close image gets FrameLayout params even though it is added to a RelativeLayout.
        // bindCloseWidget only adjusts the params when they turn out to be RelativeLayout params.
        this.closeButton.setLayoutParams(new FrameLayout.LayoutParams(DensityUtils.dip2px(this.getContext(), 16.0F), DensityUtils.dip2px(this.getContext(), 16.0F)));
        this.closeButton.setImageDrawable(BitmapUtils.getAssetDrawable(this.getContext(), decrypt_string.decrypt(new int[]{641 , 247 , 232 , 247 , 238 , 222 , 236 , 238 , 229 , 244 , 237 , 228 , 222 , 227 , 224 , 239 , 239 , 228 , 243 , 222 , 226 , 237 , 238 , 242 , 228 , 175 , 241 , 239 , 230})));
        this.closeButton.setOnClickListener(closeClickListener);
        FrameLayout.LayoutParams closeContainerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        closeContainerParams.leftMargin = DensityUtils.dip2px(this.getContext(), 8.0F);
        closeContainerParams.topMargin = DensityUtils.dip2px(this.getContext(), 2.33F);
        closeContainer.addView(this.closeButton);
        this.addView(closeContainer, closeContainerParams);
    }

    /**
     * Calls must stay in this order. initViews creates the views the builders attach,
     * addCloseButton creates the close image that bindCloseWidget resizes, and registration comes
     * last, once the full view tree exists.
     */
    @Override
    public void render(AdData adData, int scene) {
        this.adData = adData;
        initViews(getContext());
        // 根据广告类型及素材选择卡片布局
        if (adData.isNativeType() || adData.isFeedType() || adData.isSpecialType()) {
            // Among native, feed and special ads, those that need download details get the layout
            // with version, size, publisher and the app-info bar. All the others get the icon
            // layout.
            if (AdValidUtils.needsDownloadInfo(adData)) {
                this.buildDownloadLayout(adData);
            } else {
                this.buildIconLayout(adData);
            }
        } else {
            // Any other ad type falls back to the tag check. With no interaction info, or an empty
            // tag list, it gets the plain title-and-button layout. Otherwise it gets the
            // image-backed layout, which uses the first tag as its image key.
            ContentInfo interactInfo = adData.getInteractInfo();
            boolean noTags = true;
            if (interactInfo != null) {
                List<String> tags = interactInfo.getTags();
                if (tags != null && tags.size() > 0) {
                    noTags = false;
                }
            }
            if (noTags) {
                this.buildSimpleLayout(adData);
            } else {
                this.buildBackgroundImageLayout(adData);
            }
        }
        addCloseButton();
        bindExtraWidget(adData);
        bindCloseWidget(adData);
        visible = null;
        registerView(this, adData);
    }

    /**
     * Lays out the icon on the left, a text column in the middle and the button container on the
     * right. The text column holds the title, a stats row and the description.
     */
    private void buildIconLayout(AdData adData) {
        Context context = this.getContext();
        addView(contentLayout = new RelativeLayout(context), getDefaultWidth(), getDefaultHeight());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 10);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 11);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The text column sits between the icon and the button, using the ids generated in
        // initViews. Without those ids the column would overlap both.
        layoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());

        // 添加 logo + count + 分隔线 + tag + arrow
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(logoView);
        container.addView(countView);
        {
            View divider = new View(context);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 1),
                    DensityUtils.dip2px(context, 8));
            p.leftMargin = DensityUtils.dip2px(context, 7);
            p.rightMargin = DensityUtils.dip2px(context, 7);
            p.topMargin = DensityUtils.dip2px(context, 0.33f);
            divider.setLayoutParams(p);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{43272 , 43 , 49 , 49 , 49 , 49 , 49 , 49})));
            divider.setAlpha(0.7f);

            container.addView(divider);
        }
        container.addView(tagView);
        container.addView(arrowView);
        layout.addView(titleView);

        int verticalSplit = DensityUtils.dip2px(context, 4);
        // The same 4 dp gap separates the title, the stats row and the subtitle.
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = verticalSplit;
        }});
        layout.addView(subtitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = verticalSplit;
        }});

        // The returned ticker is stored back in the inherited field, so the next attach receives
        // the previous one.
        ticker = AdActionUtil.attach(getContext(), layout, adData, ticker, widgetClickListener);

        contentLayout.addView(iconView);
        contentLayout.addView(layout, layoutParams);
        contentLayout.addView(buttonContainer);

        // The icon loads asynchronously, so the icon view may appear empty until loadIconInto
        // posts the result.
        loadIconInto(iconView, AdDataUtils.getIconUrl(adData));

        ContentInfo contentInfo = adData.getInteractInfo();
        if (contentInfo != null) {
            TitleUtils.setTitle(getContext(), adData, titleView, contentInfo.getUrl());
        }

        AdItem adItem = adData.getAdItem();
        if (adItem != null) {
            // The stats row shows a count and a tag text only for non-special ads that have an ad
            // item. In every other case the whole row, logo and arrow included, is hidden.
            if (!adData.isSpecialType()) {
                countView.setText(String.valueOf(adItem.getScale()));
                tagView.setText(buildTagText(adItem));
            } else {
                container.setVisibility(View.GONE);
            }

        } else {
            container.setVisibility(View.GONE);
        }

        subtitleView.setText(getDescription(adData));

        // Each layout resets and restyles the button before setting its text, so no state from an
        // earlier render carries over.
        actionButton.resetState();
        actionButton.applyStyle();
        actionButton.setText(adData);
    }


    /**
     * Keeps the same icon, column and button arrangement as buildIconLayout. Here the column holds
     * an info/size row and a row combining the publisher with the app-info bar.
     */
    private void buildDownloadLayout(AdData adData) {
        Context context = this.getContext();
        addView(contentLayout = new RelativeLayout(context), getDefaultWidth(), getDefaultHeight());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 10);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 11);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());

        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(infoView);
        {
            View divider = new View(context);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 1),
                    DensityUtils.dip2px(context, 10));
            p.leftMargin = DensityUtils.dip2px(context, 7);
            p.rightMargin = DensityUtils.dip2px(context, 7);
            divider.setLayoutParams(p);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7836 , 191 , 223 , 223 , 223 , 223 , 223 , 223})));

            container.addView(divider);
        }
        container.addView(sizeView);

        LinearLayout downloadContainer = new LinearLayout(context);
        downloadContainer.setOrientation(LinearLayout.HORIZONTAL);
        downloadContainer.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The publisher text takes the leftover width, with weight 1, while the divider and the
        // app-info bar have weight 0. A long publisher name is therefore ellipsized rather than
        // pushing the bar out.
        downloadParams.weight = 1;
        downloadContainer.addView(publisherView, downloadParams);

        {
            View v = new View(context);
            int horizontalSplit = DensityUtils.dip2px(context, 4);
            LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(
                    DensityUtils.dip2px(context, 1),
                    DensityUtils.dip2px(context, 8)
            );
            divider.leftMargin = horizontalSplit;
            divider.rightMargin = horizontalSplit;
            divider.weight = 0;
            v.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7836 , 191 , 223 , 223 , 223 , 223 , 223 , 223})));
            downloadContainer.addView(v, divider);
        }

        LinearLayout.LayoutParams downloadBarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        downloadBarParams.weight = 0;
        this.downloadBar = new AppInfoView(this.getContext());
        this.downloadBar.setTextStyle(Color.parseColor(decrypt_string.decrypt(new int[]{55144 , 75 , 81 , 81 , 81 , 81 , 81 , 81})), 9);
        this.downloadBar.setId(DialogBackgrounds.generateViewId());
        downloadContainer.addView(downloadBar, downloadBarParams);

        layout.addView(titleView);

        int verticalSplit = DensityUtils.dip2px(context, 4);
        layout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = verticalSplit;
        }});

        layout.addView(downloadContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) {{
            topMargin = verticalSplit;
        }});

        ticker = AdActionUtil.attach(getContext(), layout, adData, ticker, widgetClickListener);

        contentLayout.addView(iconView);
        contentLayout.addView(layout, layoutParams);
        contentLayout.addView(buttonContainer);

        loadIconInto(iconView, AdDataUtils.getIconUrl(adData));

        AdItem adItem = adData.getAdItem();
        if (adItem != null) {
            if (!adData.isSpecialType()) {
                if (!TextUtils.isEmpty(adItem.getExtra())) {
                    // The info text is a fixed prefix followed by the ad item's extra value, cut
                    // to at most 8 characters. A 12-character result keeps only its first 8.
                    String versionName = decrypt_string.decrypt(new int[]{59438, 120}) + adItem.getExtra();
                    // 最多显示 8 个字符
                    if (versionName.length() > 8) {
                        versionName = versionName.substring(0, 8);
                    }
                    infoView.setText(versionName);
                }
                // The value is divided by 1024 with integer truncation and raised to at least 1.
                // For example, 3000 gives 2 and 500 gives 0, which becomes 1. The unit suffix is
                // then appended.
                int sizeValue = (int) (adItem.getExpireTime() / 1024);
                if (sizeValue <= 0) {
                    sizeValue = 1;
                }
                sizeView.setText(sizeValue + decrypt_string.decrypt(new int[]{13143, 26}));
                publisherView.setText(adItem.getModel());

                // In this layout the title comes from the ad item's title, whereas the other
                // layouts use the interaction info's URL field.
                TitleUtils.setTitle(getContext(), adData, titleView, adItem.getTitle());
            } else {
                container.setVisibility(View.GONE);
            }
        } else {
            container.setVisibility(View.GONE);
        }

        // Binds even when the ad item is missing or the ad is a special type. In those cases only
        // the info/size row is hidden.
        downloadBar.bindData(adData, commandRunner);

        actionButton.resetState();
        actionButton.applyStyle();
        actionButton.setText(adData);
    }

    /**
     * Puts the text and button inside a 52 dp band, vertically centred in a rounded frame of the
     * default size. When the first tag's image is already in the disk cache, it is used as the
     * band's background, and a blurred copy is produced.
     */
    private void buildBackgroundImageLayout(AdData adData) {
        Context context = this.getContext();
        FrameLayout layout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());
        layout.setBackground(DrawableFactory.createRoundedBackground(
                context,
                16.0F,
                decrypt_string.decrypt(new int[]{60822, 181, 164, 166, 166, 166, 166, 166, 166, 166}))
        );
        addView(layout, layoutParams);


        contentLayout = new RelativeLayout(context);
        LinearLayout labelLayout = new LinearLayout(context);
        labelLayout.setOrientation(LinearLayout.VERTICAL);

        // White text with a drop shadow replaces the black style set in initViews, so the text
        // stays legible over an image.
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setShadowLayer(4.0F, 0.0F, 4.0F, Color.parseColor(decrypt_string.decrypt(new int[]{25879, 52, 33, 33, 39, 39, 39, 39, 39, 39})));

        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTypeface(Typeface.DEFAULT_BOLD);
        subtitleView.setShadowLayer(4.0F, 0.0F, 4.0F, Color.parseColor(decrypt_string.decrypt(new int[]{25879, 52, 33, 33, 39, 39, 39, 39, 39, 39})));
        // Overrides the 0.5 alpha set in initViews, making the subtitle fully opaque on this
        // layout.
        subtitleView.setAlpha(1.0F);

        labelLayout.addView(titleView);
        labelLayout.addView(subtitleView);


        RelativeLayout.LayoutParams labelLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        labelLayoutParams.leftMargin = DensityUtils.dip2px(context, 24.0F);
        int paddingTop = DensityUtils.dip2px(context, 27.0F);
        labelLayoutParams.topMargin = paddingTop;
        labelLayoutParams.bottomMargin = paddingTop;
        labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        labelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        labelLayoutParams.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());
        contentLayout.addView(labelLayout, labelLayoutParams);

        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonContainerParams.rightMargin = DensityUtils.dip2px(context, 15.0F);
        contentLayout.addView(buttonContainer, buttonContainerParams);

        actionButton.resetState();
        actionButton.applyStyle();
        actionButton.setText(adData);

        ContentInfo contentInfo = adData.getInteractInfo();
        if (contentInfo != null) {
            TitleUtils.setTitle(getContext(), adData, titleView, contentInfo.getUrl());

            List<String> tags = contentInfo.getTags();
            if (tags != null && !tags.isEmpty()) {
                String iconUrl = tags.get(0);
                // Only the disk cache is checked, and nothing is downloaded here. On a cache miss
                // the band has no image, and only the frame's rounded background shows.
                final Bitmap cache = DiskCacheManager.getInstance().getBitmap(iconUrl);
                if (cache != null) {
                    this.contentLayout.setBackground(new BitmapDrawable(cache));
                    // The cached bitmap first becomes the band background directly. A copy scaled
                    // to the card's default size is then blurred, and the result is handed to
                    // CardBlurCallback together with that scaled bitmap.
                    Bitmap scaled = BitmapEffects.scale(cache, getDefaultWidth(), getDefaultHeight());
                    BitmapEffects.blur(scaled,
                            1.0F,
                            50,
                            new CardBlurCallback(this, context, scaled));
                }
            }

        }

        subtitleView.setText(getDescription(adData));

        // The band is as wide as the card but only 52 dp tall, centred in the frame. The text's 27
        // dp top and bottom margins therefore exceed the band height.
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context, 52));
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        layout.addView(contentLayout, contentLayoutParams);

        // Unlike the other layouts, the ad actions attach to the outer frame rather than to the
        // text column.
        ticker = AdActionUtil.attach(getContext(), layout, adData, ticker, widgetClickListener);
    }

    /**
     * The plainest layout: a title and subtitle on the left and the button container on the right,
     * with no icon or stats row.
     */
    private void buildSimpleLayout(AdData adData) {
        Context context = this.getContext();
        addView(contentLayout = new RelativeLayout(context), getDefaultWidth(), getDefaultHeight());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleView);
        layout.addView(subtitleView);

        ticker = AdActionUtil.attach(getContext(), layout, adData, ticker, widgetClickListener);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(context, 24.0F);
        int verticalPadding = DensityUtils.dip2px(context, 27.0F);
        layoutParams.topMargin = verticalPadding;
        layoutParams.bottomMargin = verticalPadding;
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Keeps the text column from running under the button, which is pinned to the right edge
        // below.
        layoutParams.addRule(RelativeLayout.LEFT_OF, buttonContainer.getId());
        contentLayout.addView(layout, layoutParams);

        RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonContainerParams.rightMargin = DensityUtils.dip2px(context, 15.0F);
        contentLayout.addView(buttonContainer, buttonContainerParams);

        ContentInfo contentInfo = adData.getInteractInfo();
        if (contentInfo != null) {
            TitleUtils.setTitle(getContext(), adData, titleView, contentInfo.getUrl());
        }

        subtitleView.setText(getDescription(adData));

        actionButton.resetState();
        actionButton.applyStyle();
        actionButton.setText(adData);
    }

    /**
     * Returns a fixed decoded text when there is no ad item or its deep-link value is empty.
     * Otherwise it returns that value followed by a fixed decoded suffix.
     */
    private String buildTagText(AdItem adItem) {
        if (adItem == null || TextUtils.isEmpty(adItem.getDeepLink())) {
            return decrypt_string.decrypt(new int[]{3886, 31, 89, 82324});
        }
        return adItem.getDeepLink() + decrypt_string.decrypt(new int[]{39977, 119443});
    }

    /**
     * Runs only when the ad supplies this layout info. Without it the action button keeps its
     * default listener and is never given the ad data through bindAdData.
     */
    private void bindExtraWidget(AdData adData) {
        AdViewLayout adViewLayout = adData.loadAdInfo();
        if (adViewLayout == null) {
            return;
        }
        if (extraWidget != null) {
            // Removes any earlier extra widget from the container before a new one may be added,
            // so at most one is attached.
            buttonContainer.removeView(extraWidget);
        }

        actionButton.bindAdData(adData, 1);

        if (adViewLayout.hasPadding()) {
            extraWidget = new AttributeNativeClickView(this.getContext());
            // When the extra widget is present, the action button stops reporting clicks itself.
            // Clicks arrive through the extra widget instead, using the same widget listener.
            actionButton.setOnAWClickListener(null);
            extraWidget.setOnADWidgetClickListener(widgetClickListener);
            extraWidget.setDataToView(adViewLayout);
            buttonContainer.addView(extraWidget);
        }
    }

    /**
     * Requires addCloseButton to have run, since it reads closeButton and closeContainer. It
     * returns without changes when the ad provides no display layout.
     */
    private void bindCloseWidget(AdData adData) {
        AdViewLayout adViewLayout = adData.getAdDisplay();
        if (adViewLayout == null) {
            return;
        }

        closeWidget = new CloseClickView(this.getContext());
        ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        // The size and centring are applied only when the close image ended up with RelativeLayout
        // params. Width and height fall back to 16 dp when the layout gives no value.
        if (closeParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) closeParams;
            closeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            closeLayoutParams.width = adViewLayout.getWidthPxOrDefault(this.getContext(), 16.0F);
            closeLayoutParams.height = adViewLayout.getHeightPxOrDefault(this.getContext(), 16.0F);
            closeButton.setLayoutParams(closeLayoutParams);
        }

        // As with the extra widget, the close image stops handling clicks, and the close widget
        // added over it reports the close event instead.
        if (adViewLayout.hasPadding()) {
            closeButton.setOnClickListener(null);
            closeWidget.setDataToView(adViewLayout);
            closeWidget.setOnClickListener(closeClickListener);
            closeContainer.addView(closeWidget);
        }
    }

    /**
     * Copies the source into a same-sized ARGB_4444 bitmap with rounded corners of the given
     * radius. The caller's bitmap is left unchanged.
     */
    Bitmap roundCorners(Bitmap source, float radius) {
        Bitmap target = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        RectF rectF = new RectF(rect);
        // First clears the target to fully transparent, then draws the rounded rectangle that
        // serves as the mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the mask is opaque, so everything outside the
        // rounded shape stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rectF, paint);
        return target;
    }

    /**
     * Both result paths post their work to the view's message queue, so the image is applied on
     * the UI thread whichever thread the loader calls back on.
     */
    private void loadIconInto(final AdIconView icon, String iconUrl) {
        ImageLoader2.getInstance().load(iconUrl, new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                // Static images are set directly as a bitmap.
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (icon != null) {
                            icon.setImageBitmap(bitmap);
                        }
                    }
                });
            }

            @Override
            public void onBytesLoaded(String url, final byte[] bytes, final File file) {
                // Byte results are treated as GIF data. The round overlay colour is set before the
                // data so that it applies when the GIF is shown.
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (icon != null) {
                            icon.setGifRoundWithOverlayColor(Color.parseColor(decrypt_string.decrypt(new int[]{29026 , 65 , 36 , 36 , 36 , 36 , 36 , 36})));
                            icon.setGifData(bytes, file);
                        }
                    }
                });
            }
        });
    }
}
