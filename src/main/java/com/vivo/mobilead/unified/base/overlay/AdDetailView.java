/*
 * Builds an ad detail overlay as a vertical stack: a label line on top, then a rounded card. The
 * card holds a close image, app icon, title, an app-info row with privacy links, a gradient action
 * button with two looping hint images, a tip line and a close text. The constructor builds the
 * whole tree once, in a fixed order, because later RelativeLayout rules anchor to the ids of views
 * made earlier. bind fills the views from an AdData, picks what is visible and installs click
 * wrappers that stamp a click type before forwarding to the listener from
 * setOnAdWidgetClickListener. The two animators run while the window has focus and are cancelled
 * when it loses focus.
 */
package com.vivo.mobilead.unified.base.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdConfigBase;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdVideoConfig;
import com.vivo.ad.privacy.AdIconView;
import com.vivo.ad.privacy.PrivacyDialog;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.adview.CheckedClickView;
import com.vivo.mobilead.unified.base.adview.TouchPositionClickView;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.error.AdContextUtils;
import com.vivo.mobilead.unified.interstitial.widget.AdContainerLayout;
import com.vivo.mobilead.util.AdCheckUtils;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.AdValidUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ColorUtils2;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DialogBackgrounds;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.span.SpanBuilder;

import java.io.File;

import org.json.JSONObject;

public class AdDetailView extends LinearLayout {

    private AdIconView iconView;

    /**
     * The card that receives almost every child. initButtonGroup takes it as a RelativeLayout and
     * initTipText as an AdContainerLayout, so the one object serves as both.
     */
    private TouchPositionClickView cardLayout;

    private TextView titleText;

    private TextView nameText;

    private TextView sizeText;

    private TextView versionText;

    private TextView policyText;

    private TextView permissionText;

    private TextView introText;

    private TextView closeText;

    private ImageView closeImage;

    /**
     * Created lazily by startAnimators and set back to null by releaseAnimators, so any later
     * startAnimators call builds a fresh one.
     */
    private ValueAnimator rippleAnimator;

    private ValueAnimator pulseAnimator;

    private ImageView pulseImage;

    private ImageView rippleImage;

    private TextView labelText;

    private TextView actionText;

    private CheckedClickView actionButton;

    private TextView tipText;

    /**
     * Fixed at construction. It picks between the two card heights, margins, button widths and
     * info-row arrangements; nothing rebuilds the tree if orientation changes later.
     */
    private final boolean landscape;

    /**
     * May stay null; both click wrappers installed in bind check it before forwarding.
     */
    private AWClickListener widgetClickListener;

    /**
     * Null until bind passes its guards, so policy-link clicks before a successful bind do nothing
     * in onPolicyClick.
     */
    private AdData adItem;

    private String reportSource;

    /**
     * Kept so that a second tap on a policy link does not stack a new dialog over one that is
     * still showing.
     */
    private PrivacyDialog privacyDialog;

    /**
     * initLabel runs before initLayout so the label becomes the first child and sits above the
     * card in this vertical layout.
     */
    public AdDetailView(Context context, boolean landscape) {
        super(context);
        this.landscape = landscape;

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        initLabel();
        initLayout();
    }

    /**
     * Requires titleText and cardLayout to exist already, because both layout branches anchor to
     * titleText's id. Each of the six texts is 11dp at the same translucent black. Most of them
     * carry a thin separator drawable on their right, which acts as a divider between neighbours.
     */
    private void initInfoTexts() {
        nameText = new TextView(getContext());
        nameText.setId(DialogBackgrounds.generateViewId());
        nameText.setIncludeFontPadding(false);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        nameText.setTextColor(0x59000000);
        nameText.setSingleLine(true);
        nameText.setMaxEms(5);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        // setCompoundDrawables draws using the drawable's own bounds; createSeparator sets those
        // bounds, otherwise the divider would have zero size.
        nameText.setCompoundDrawables(null, null, createSeparator(), null);
        nameText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        sizeText = new TextView(getContext());
        sizeText.setId(DialogBackgrounds.generateViewId());
        sizeText.setIncludeFontPadding(false);
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        sizeText.setTextColor(0x59000000);
        sizeText.setMaxLines(1);
        sizeText.setGravity(Gravity.CENTER);
        sizeText.setMaxEms(4);
        sizeText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        sizeText.setCompoundDrawables(null, null, createSeparator(), null);
        sizeText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        versionText = new TextView(getContext());
        versionText.setId(DialogBackgrounds.generateViewId());
        versionText.setIncludeFontPadding(false);
        versionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        versionText.setTextColor(0x59000000);
        versionText.setSingleLine(true);
        versionText.setMaxEms(4);
        versionText.setEllipsize(TextUtils.TruncateAt.END);
        // In landscape, version ends the first of two rows, so it gets no trailing divider. In
        // portrait all six texts share one row and version needs one before the policy link.
        if (!landscape) {
            versionText.setCompoundDrawables(null, null, createSeparator(), null);
            versionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        }

        policyText = new TextView(getContext());
        policyText.setId(DialogBackgrounds.generateViewId());
        policyText.setIncludeFontPadding(false);
        policyText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        policyText.setTextColor(0x59000000);
        policyText.setText(decrypt_string.decrypt(new int[]{13376, 107216, 85377}));
        policyText.setCompoundDrawables(null, null, createSeparator(), null);
        policyText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));

        // Each of the three links reports the click, then asks onPolicyClick for a different
        // dialog tab: 0 here, 1 for permissions, 2 for the intro text.
        policyText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtil.reportPrivacyPolicyDialogClick(adItem, reportSource);
                onPolicyClick(0);
            }
        });

        permissionText = new TextView(getContext());
        permissionText.setId(DialogBackgrounds.generateViewId());
        permissionText.setIncludeFontPadding(false);
        permissionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        permissionText.setTextColor(0x59000000);
        permissionText.setText(decrypt_string.decrypt(new int[]{12085, 84086, 112997}));
        permissionText.setCompoundDrawables(null, null, createSeparator(), null);
        permissionText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 4));
        permissionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtil.reportPrivacyPolicyDialogClick(adItem, reportSource);
                onPolicyClick(1);
            }
        });

        // Gets no id because no layout rule anchors to it; it is always the last item in its row.
        introText = new TextView(getContext());
        introText.setIncludeFontPadding(false);
        introText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        introText.setTextColor(0x59000000);
        introText.setText(decrypt_string.decrypt(new int[]{14542, 95749, 83459}));
        introText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportUtil.reportPrivacyPolicyDialogClick(adItem, reportSource);
                onPolicyClick(2);
            }
        });

        // Landscape places two rows to the right of the icon. The name, size and version texts go
        // under the title, left-aligned with it. The three links go under the name, each one
        // RIGHT_OF the previous with a 4dp gap.
        if (landscape) {
            RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            nameLp.addRule(RelativeLayout.ALIGN_LEFT, titleText.getId());
            nameLp.addRule(RelativeLayout.BELOW, titleText.getId());
            nameLp.topMargin = DensityUtils.dip2px(getContext(), 4);
            cardLayout.addView(nameText, nameLp);

            RelativeLayout.LayoutParams sizeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            sizeLp.addRule(RelativeLayout.ALIGN_TOP, nameText.getId());
            sizeLp.addRule(RelativeLayout.RIGHT_OF, nameText.getId());
            sizeLp.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardLayout.addView(sizeText, sizeLp);

            RelativeLayout.LayoutParams versionLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            versionLp.addRule(RelativeLayout.ALIGN_TOP, nameText.getId());
            versionLp.addRule(RelativeLayout.RIGHT_OF, sizeText.getId());
            versionLp.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardLayout.addView(versionText, versionLp);

            RelativeLayout.LayoutParams policyLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            policyLp.addRule(RelativeLayout.ALIGN_LEFT, nameText.getId());
            policyLp.addRule(RelativeLayout.BELOW, nameText.getId());
            policyLp.topMargin = DensityUtils.dip2px(getContext(), 4);
            cardLayout.addView(policyText, policyLp);

            RelativeLayout.LayoutParams permissionLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            permissionLp.addRule(RelativeLayout.RIGHT_OF, policyText.getId());
            permissionLp.addRule(RelativeLayout.ALIGN_TOP, policyText.getId());
            permissionLp.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardLayout.addView(permissionText, permissionLp);

            RelativeLayout.LayoutParams introLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            introLp.addRule(RelativeLayout.RIGHT_OF, permissionText.getId());
            introLp.addRule(RelativeLayout.ALIGN_TOP, permissionText.getId());
            introLp.leftMargin = DensityUtils.dip2px(getContext(), 4);
            cardLayout.addView(introText, introLp);
        } else {
            // Portrait uses one horizontal LinearLayout centred 8dp under the title. Every item
            // after the name gets a 4dp left margin so the separators have space on both sides.
            LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLp.leftMargin = DensityUtils.dip2px(getContext(), 4);

            LinearLayout textGroup = new LinearLayout(getContext());
            textGroup.setOrientation(HORIZONTAL);
            textGroup.addView(nameText);
            textGroup.addView(sizeText, itemLp);
            textGroup.addView(versionText, itemLp);
            textGroup.addView(policyText, itemLp);
            textGroup.addView(permissionText, itemLp);
            textGroup.addView(introText, itemLp);

            RelativeLayout.LayoutParams groupLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            groupLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            groupLp.addRule(RelativeLayout.BELOW, titleText.getId());
            groupLp.topMargin = DensityUtils.dip2px(getContext(), 8);
            cardLayout.addView(textGroup, groupLp);
        }
    }

    /**
     * The same bitmap drawable is placed on both the left and right of the text, framing the
     * label. It is bottom-aligned and horizontally centred in its own wrap-content box.
     */
    private void initLabel() {
        labelText = new TextView(getContext());
        labelText.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        labelText.setIncludeFontPadding(false);

        Drawable labelIcon = new BitmapDrawable(getResources(), BitmapUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{31779, 85, 74, 85, 76, 124, 78, 76, 71, 86, 79, 70, 124, 81, 70, 84, 66, 81, 71, 124, 71, 70, 70, 83, 124, 64, 76, 77, 85, 124, 80, 87, 66, 81, 13, 83, 77, 68})));
        // 13.33dp square bounds are needed because setCompoundDrawables uses bounds rather than
        // intrinsic size.
        final int iconSize = DensityUtils.dip2px(getContext(), 13.33f);
        labelIcon.setBounds(0, 0, iconSize, iconSize);
        labelText.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        labelText.setCompoundDrawablePadding(DensityUtils.dip2px(getContext(), 3));
        labelText.setCompoundDrawables(labelIcon, null, labelIcon, null);

        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        labelLp.gravity = Gravity.CENTER_HORIZONTAL;
        labelText.setLayoutParams(labelLp);
        addView(labelText);
    }

    /**
     * The card is 330dp wide and either 276.33dp (landscape) or 340dp (portrait) tall. Its corner
     * radius of 15dp is passed to the card itself, and the layered background comes from
     * createBackground.
     */
    private void initLayout() {
        LayerDrawable background = createBackground();
        cardLayout = new TouchPositionClickView(getContext());
        cardLayout.setRadius(DensityUtils.dip2px(getContext(), 15));

        cardLayout.setBackground(background);

        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 330), DensityUtils.dip2px(getContext(), landscape ? 276.33f : 340));
        cardLp.topMargin = DensityUtils.dip2px(getContext(), landscape ? 7 : 11);
        addView(cardLayout, cardLp);

        // The action text sits at the top of the card, 24dp down and 21dp tall. Its content is set
        // later by setCountText or setCommonActionText, depending on the config type.
        actionText = new TextView(getContext());
        actionText.setId(DialogBackgrounds.generateViewId());
        actionText.setIncludeFontPadding(false);
        actionText.setTypeface(null, Typeface.BOLD);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionText.setTextColor(ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{50232, 27, 11, 11, 11, 11, 11, 11})));
        actionText.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 21));
        textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textLp.topMargin = DensityUtils.dip2px(getContext(), 24);
        cardLayout.addView(actionText, textLp);

        // This order is required. The title anchors to the icon, the info row to the title and the
        // button to the icon. The tip and close texts anchor to the button, and the animators
        // touch the pulse and ripple images created in initButtonGroup. Reordering these calls
        // would pass a missing id, or hit a null view in the update listeners.
        initCloseImage();

        initIconView();

        initTitleView();

        initInfoTexts();

        initButtonGroup(cardLayout);

        initTipText(cardLayout);

        initCloseText();

        startAnimators();
    }

    /**
     * Builds each animator only once, then starts both. The ripple runs 500ms per leg with
     * REVERSE, so it swings 0→1→0 every second. At value 0.5 the image is scaled 1.05 from its
     * top-left corner and shifted 5px right and down; the shift is in raw pixels, not dp.
     */
    private void startAnimators() {
        if (rippleAnimator == null) {
            rippleAnimator = ValueAnimator.ofFloat(0, 1f);
            rippleAnimator.setDuration(500);
            rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    rippleImage.setPivotX(0);
                    rippleImage.setPivotY(0);
                    rippleImage.setScaleX(1 + value * 0.1f);
                    rippleImage.setScaleY(1 + value * 0.1f);
                    rippleImage.setTranslationX(value * 10);
                    rippleImage.setTranslationY(value * 10);
                }
            });
            rippleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rippleAnimator.setInterpolator(new LinearInterpolator());
        }

        // The pulse restarts from zero every 1000ms. It scales about its centre while fading: at
        // 0.5 it is 1.5× size at half alpha, and it reaches 2× and fully transparent just before
        // restarting. The pivot is read on every frame, so a size change after layout is picked
        // up.
        if (pulseAnimator == null) {
            pulseAnimator = ValueAnimator.ofFloat(0, 1f);
            pulseAnimator.setDuration(1000);
            pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    pulseImage.setAlpha(1 - value);
                    pulseImage.setPivotX(pulseImage.getWidth() / 2.0f);
                    pulseImage.setPivotY(pulseImage.getHeight() / 2.0f);
                    pulseImage.setScaleX(1 + value);
                    pulseImage.setScaleY(1 + value);
                }
            });
            pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setInterpolator(new LinearInterpolator());
        }

        rippleAnimator.start();
        pulseAnimator.start();
    }

    /**
     * Only cancels; the animators and their listeners are kept so that regaining focus restarts
     * the same objects.
     */
    private void stopAnimators() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }

        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    /**
     * Describes actionButton as JSON through ComponentJsonUtils, for callers that report on the
     * button.
     */
    public JSONObject getBtnCompntInfo() {
        return ComponentJsonUtils.toJson(actionButton);
    }

    /**
     * Cancels, detaches update listeners and drops both animators so they no longer hold
     * references to the image views. A later focus gain would still rebuild them through
     * startAnimators.
     */
    public void releaseAnimators() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator.removeAllUpdateListeners();
            rippleAnimator = null;
        }

        if (pulseAnimator != null) {
            pulseAnimator.cancel();
            pulseAnimator.removeAllUpdateListeners();
            pulseAnimator = null;
        }
    }

    /**
     * Ties the looping animations to window focus, so they stop while a dialog or another window
     * covers this one.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            startAnimators();
        } else {
            stopAnimators();
        }
    }

    /**
     * Used when the material config is not an AdVideoConfig. It resets the colour, then chooses
     * the text from materialCount through getActionText.
     */
    public void setCommonActionText(int materialCount) {
        if (null != actionText) {
            actionText.setTextColor(ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{29955, 32, 48, 48, 48, 48, 48, 48})));
            actionText.setText(getActionText(materialCount));
        }
    }

    public void setOnAdWidgetClickListener(AWClickListener listener) {
        this.widgetClickListener = listener;
    }

    /**
     * The same listener goes on both close controls; bind later shows the image only for configs
     * where isStyleOne is true.
     */
    public void setOnCloseClick(OnClickListener listener) {
        if (closeText != null) {
            closeText.setOnClickListener(listener);
        }

        if (closeImage != null) {
            closeImage.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing until bind has stored a valid item. A new dialog is created and opened on
     * tabIndex only when there is none or the previous one is no longer showing. The dialog gets
     * the Activity resolved from this view's context.
     */
    private void onPolicyClick(int tabIndex) {
        if (adItem == null || !AdValidUtils.isValid(adItem)) {
            return;
        }

        if (privacyDialog == null || !privacyDialog.isShowing()) {
            privacyDialog = new PrivacyDialog(AdContextUtils.getActivity(getContext()), adItem, reportSource);
            privacyDialog.showTab(tabIndex);
        }
    }

    /**
     * The icon is 60dp square with a 12dp value passed to AdIconView. It is 68.67dp from the card
     * top, left-inset 46.67dp in landscape and centred in portrait.
     */
    private void initIconView() {
        final int iconSize = DensityUtils.dip2px(getContext(), 60);
        iconView = new AdIconView(getContext(), DensityUtils.dip2px(getContext(), 12));
        iconView.setId(DialogBackgrounds.generateViewId());
        // setOnClickListener marks a view clickable even when given null, so setClickable(false)
        // must come after it. That lets taps on the icon fall through to the card.
        iconView.setOnClickListener(null);
        iconView.setClickable(false);

        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconLp.topMargin = DensityUtils.dip2px(getContext(), 68.67f);
        if (landscape) {
            iconLp.leftMargin = DensityUtils.dip2px(getContext(), 46.67f);
        } else {
            iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        cardLayout.addView(iconView, iconLp);
    }

    /**
     * Requires iconView for its id. In landscape the title sits right of the icon, top-aligned,
     * and is capped at 8 ems. In portrait it is centred 16dp below the icon and capped at 11 ems,
     * then ellipsized at the end.
     */
    private void initTitleView() {
        titleText = new TextView(getContext());
        titleText.setId(DialogBackgrounds.generateViewId());
        titleText.setIncludeFontPadding(false);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        titleText.setTextColor(0xFF333333);
        titleText.setSingleLine(true);
        titleText.setMaxEms(landscape ? 8 : 11);
        titleText.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if (landscape) {
            textLp.addRule(RelativeLayout.ALIGN_TOP, iconView.getId());
            textLp.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
            textLp.leftMargin = DensityUtils.dip2px(getContext(), 8);
        } else {
            textLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            textLp.addRule(RelativeLayout.BELOW, iconView.getId());
            textLp.topMargin = DensityUtils.dip2px(getContext(), 16);
        }

        cardLayout.addView(titleText, textLp);
    }

    /**
     * Placed 42dp below the button, leaving space for the tip text, which sits only 8dp below the
     * same button. Both are centred, so they stack rather than overlap.
     */
    private void initCloseText() {
        closeText = new TextView(getContext());
        closeText.setIncludeFontPadding(false);
        closeText.setText(decrypt_string.decrypt(new int[]{22804, 75763, 75769, 81337, 80938, 118994, 115077}));
        closeText.setTextColor(0xFF666666);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);

        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        closeLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeLp.addRule(RelativeLayout.BELOW, actionButton.getId());
        closeLp.topMargin = DensityUtils.dip2px(getContext(), 42);
        cardLayout.addView(closeText, closeLp);
    }

    /**
     * An 18dp image pinned to the card's top-right corner with 16.33dp margins. bind hides it
     * unless the config is style one.
     */
    private void initCloseImage() {
        closeImage = new ImageView(getContext());
        closeImage.setImageBitmap(BitmapUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{49165, 123, 100, 123, 98, 82, 96, 98, 105, 120, 97, 104, 82, 127, 104, 122, 108, 127, 105, 82, 105, 104, 104, 125, 82, 110, 98, 99, 123, 82, 110, 97, 98, 126, 104, 35, 125, 99, 106})));
        final int iconSize = DensityUtils.dip2px(getContext(), 18);
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(iconSize, iconSize);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeLp.topMargin = DensityUtils.dip2px(getContext(), 16.33f);
        closeLp.rightMargin = DensityUtils.dip2px(getContext(), 16.33f);
        cardLayout.addView(closeImage, closeLp);
    }

    /**
     * Requires actionButton to exist, since it anchors below the button's id. Its visibility is
     * decided in bind.
     */
    private void initTipText(AdContainerLayout layout) {
        tipText = new TextView(getContext());
        tipText.setIncludeFontPadding(false);
        tipText.setText(decrypt_string.decrypt(new int[]{60420, 70412, 93921, 101166, 112525, 91329, 111248, 104748, 114205, 90615, 90984, 93678, 114348, 107023, 91001, 70413}));
        tipText.setTextColor(0x59000000);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

        RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tipLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tipLp.addRule(RelativeLayout.BELOW, actionButton.getId());
        tipLp.topMargin = DensityUtils.dip2px(getContext(), 8);
        layout.addView(tipText, tipLp);
    }

    /**
     * Two layers. The first is a top-to-bottom gradient over four stops, at 0, 1/3, 2/3 and 1 of
     * the height, so it fades from a warm tone to the off-white over the top third and stays
     * off-white after that. The second is a bitmap drawn at alpha 178 of 255, about 70%.
     */
    private LayerDrawable createBackground() {
        final int whiteColor = 0xFFFFFBF6;

        final GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFFD2AD, whiteColor, whiteColor, whiteColor}
        );

        BitmapDrawable radialBg = new BitmapDrawable(getResources(), BitmapUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{61912, 174, 177, 174, 183, 135, 181, 183, 188, 173, 180, 189, 135, 188, 189, 189, 168, 135, 187, 183, 182, 174, 135, 170, 189, 175, 185, 170, 188, 135, 186, 191, 246, 168, 182, 191})));
        radialBg.setAlpha(178);
        radialBg.setBounds(0, 0, radialBg.getIntrinsicWidth(), radialBg.getIntrinsicHeight());

        final LayerDrawable background = new LayerDrawable(new Drawable[]{gradient, radialBg});
        // Used as the bottom inset of the bitmap layer, which keeps the bitmap to a band at the
        // top of the card. In portrait that band is 340 − 188 = 152dp tall; in landscape it is
        // 276.33 − 124.33 = 152dp as well.
        int topInset = DensityUtils.dip2px(getContext(), landscape ? 124.33f : 188f);
        background.setLayerInset(1, 0, 0, 0, topInset);

        return background;
    }

    /**
     * Returns a new 0.67dp × 10dp rectangle on every call, so each TextView owns its divider. The
     * colour is black at alpha 0x15, about 8%. Bounds are copied from the intrinsic size because
     * compound drawables are drawn at their bounds.
     */
    private Drawable createSeparator() {
        GradientDrawable separator = new GradientDrawable();
        separator.setShape(GradientDrawable.RECTANGLE);

        int width = DensityUtils.dip2px(getContext(), 0.67f);
        int height = DensityUtils.dip2px(getContext(), 10);
        separator.setSize(width, height);

        separator.setColor(0x15000000);
        separator.setBounds(0, 0, separator.getIntrinsicWidth(), separator.getIntrinsicHeight());
        return separator;
    }

    /**
     * The button is 240dp wide in landscape or 206.67dp in portrait, and 46dp tall. Its corner
     * radius is half the height, 23dp, which makes a pill shape.
     */
    private void initButtonGroup(RelativeLayout layout) {
        final int buttonWidth = DensityUtils.dip2px(getContext(), landscape ? 240 : 206.67f);
        final int buttonHeight = DensityUtils.dip2px(getContext(), 46);

        GradientDrawable buttonBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0xFFFF9950, 0xFFFF644D});
        buttonBg.setCornerRadius(buttonHeight / 2.0f);

        actionButton = new CheckedClickView(getContext());
        actionButton.setId(DialogBackgrounds.generateViewId());
        actionButton.setIncludeFontPadding(false);
        actionButton.setBackground(buttonBg);
        actionButton.setTypeface(Typeface.MONOSPACE);
        actionButton.setTextColor(Color.WHITE);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setText(decrypt_string.decrypt(new int[]{39185, 129792, 69776, 129729, 117596, 130030, 114759, 117664}));

        actionButton.setTag(Integer.valueOf(2));

        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        buttonLp.addRule(RelativeLayout.BELOW, iconView.getId());
        // Portrait uses an 80dp gap below the icon because the title and the centred info row sit
        // in between. In landscape those sit beside the icon, so 21.33dp is enough.
        buttonLp.topMargin = DensityUtils.dip2px(getContext(), landscape ? 21.33f : 80);
        layout.addView(actionButton, buttonLp);

        // The 22dp pulse image is aligned to the button's right and top edges, then pulled inward
        // by 18dp and 12dp, so it sits inside the button near its right end.
        pulseImage = new ImageView(getContext());
        pulseImage.setId(DialogBackgrounds.generateViewId());
        pulseImage.setImageBitmap(BitmapUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{46046, 168, 183, 168, 177, 129, 179, 177, 186, 171, 178, 187, 129, 191, 176, 183, 179, 129, 186, 187, 187, 174, 129, 189, 177, 176, 168, 129, 172, 183, 174, 174, 178, 187, 240, 174, 176, 185})));

        final int pulseSize = DensityUtils.dip2px(getContext(), 22);
        RelativeLayout.LayoutParams pulseLp = new RelativeLayout.LayoutParams(pulseSize, pulseSize);
        pulseLp.addRule(RelativeLayout.ALIGN_RIGHT, actionButton.getId());
        pulseLp.rightMargin = DensityUtils.dip2px(getContext(), 18);
        pulseLp.addRule(RelativeLayout.ALIGN_TOP, actionButton.getId());
        pulseLp.topMargin = DensityUtils.dip2px(getContext(), 12);
        layout.addView(pulseImage, pulseLp);

        // The 56×48dp ripple image is offset 4dp right and down from the pulse image. It is added
        // last, so it draws above both the pulse and the button.
        rippleImage = new ImageView(getContext());
        rippleImage.setImageBitmap(BitmapUtils.getBitmap(getContext(), decrypt_string.decrypt(new int[]{38597, 179, 172, 179, 170, 154, 168, 170, 161, 176, 169, 160, 154, 164, 171, 172, 168, 154, 161, 160, 160, 181, 154, 166, 170, 171, 179, 154, 173, 164, 171, 161, 235, 181, 171, 162})));
        RelativeLayout.LayoutParams rippleLp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 56), DensityUtils.dip2px(getContext(), 48));
        rippleLp.addRule(RelativeLayout.ALIGN_LEFT, pulseImage.getId());
        rippleLp.leftMargin = DensityUtils.dip2px(getContext(), 4);
        rippleLp.addRule(RelativeLayout.ALIGN_TOP, pulseImage.getId());
        rippleLp.topMargin = DensityUtils.dip2px(getContext(), 4);
        rippleImage.setLayoutParams(rippleLp);
        layout.addView(rippleImage, rippleLp);
    }

    /**
     * Returns before changing anything if the item, its ad params or its material config is
     * missing, or if the config is disabled. In that case the view keeps its built defaults and
     * has no click wrappers. The label variant is chosen by whether the material count is exactly
     * 6.
     */
    public void bind(AdData item, String reportSource) {
        if (item == null || item.getAdParams() == null) {
            return;
        }

        AdConfigBase config = item.getMaterialConfig();
        if (config == null || !config.isEnabled()) {
            return;
        }

        this.reportSource = reportSource;
        this.adItem = item;

        setLabelText(item.getMaterialCount() == 6, false);

        // The icon loads asynchronously only when a URL exists. The callback either sets a decoded
        // bitmap or hands raw bytes and a file to the icon view; with an empty URL the icon stays
        // blank.
        String url = AdTextUtils.getIconUrl(item);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    iconView.setImageBitmap(bitmap);
                }

                @Override
                public void onBytesLoaded(String url, byte[] data, File file) {
                    iconView.setImageData(data, file);
                }
            });
        }

        if (item.getMaterialCount() == 1) {
            actionButton.setText(decrypt_string.decrypt(new int[]{18528, 76401, 115169, 76447, 69942, 72401}));
        }

        titleText.setText(AdTextUtils.getTitle(item));

        AdItem adInfo = item.getFirstAdItem();
        // The info row is shown only for native-type items that have a first ad item and pass
        // AdValidUtils. Otherwise all six texts are hidden together, so the links never appear
        // without their data.
        if (item.isNativeType() && adInfo != null && AdValidUtils.isValid(item)) {
            nameText.setText(adInfo.getModel());
            // Integer division by 1024 drops any remainder: a value of 5000 gives 4 before the
            // suffix is appended.
            sizeText.setText(adInfo.getExpireTime() / 1024L + decrypt_string.decrypt(new int[]{26303, 242, 253}));
            versionText.setText(decrypt_string.decrypt(new int[]{16480, 54}) + adInfo.getExtra());

            policyText.setVisibility(VISIBLE);
            permissionText.setVisibility(VISIBLE);
            introText.setVisibility(VISIBLE);
        } else {
            nameText.setVisibility(GONE);
            sizeText.setVisibility(GONE);
            versionText.setVisibility(GONE);

            policyText.setVisibility(GONE);
            permissionText.setVisibility(GONE);
            introText.setVisibility(GONE);
        }

        boolean isTipVisible = item.isNativeType() && AdCheckUtils.shouldShowTip(item);
        tipText.setVisibility(isTipVisible ? VISIBLE : GONE);

        // Video configs show a countdown built from their display limit. Every other config gets
        // the fixed text chosen by material count.
        if (config instanceof AdVideoConfig) {
            AdVideoConfig videoConfig = (AdVideoConfig) config;
            setCountText(videoConfig.getDisplayLimit(), false);
        } else {
            setCommonActionText(item.getMaterialCount());
        }

        closeImage.setVisibility(config.isStyleOne() ? VISIBLE : GONE);

        // Clicks on the button are stamped with type 1002 and card clicks with 1001 before
        // forwarding. The card wrapper is installed only for configs in mode two. Each bind
        // replaces the button wrapper.
        actionButton.setOnAWClickListener(new AWClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                if (clickInfo != null) {
                    clickInfo.setClickType(1002);
                }

                if (widgetClickListener != null) {
                    widgetClickListener.onClick(view, clickInfo);
                }
            }
        });

        if (config.isModeTwo()) {
            cardLayout.setOnADWidgetClickListener(new AWClickListener() {
                @Override
                public void onClick(View view, AdClickInfo clickInfo) {
                    if (clickInfo != null) {
                        clickInfo.setClickType(1001);
                    }

                    if (widgetClickListener != null) {
                        widgetClickListener.onClick(view, clickInfo);
                    }
                }
            });
        }
    }

    /**
     * giftCard is checked first, so it wins when both flags are true. One SpanBuilder span
     * covering the whole string sets bold, the text colour and the shadow. The 1.33dp value is
     * converted to pixels before it is passed.
     */
    public void setLabelText(boolean giftCard, boolean includeRemoveWatermark) {
        if (labelText == null) {
            return;
        }

        final int textColor = ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{51453, 222, 187, 187, 187, 185, 184, 191}));
        final int shadowColor = ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{61039, 76, 87, 95, 95, 95, 95, 95, 95, 95}));
        final int radius = DensityUtils.dip2px(getContext(), 1.33f);

        SpannableString text;
        if (giftCard) {
            text = new SpannableString(decrypt_string.decrypt(new int[]{64760, 105621, 108900, 98127, 107375, 110168, 93415, 105410, 111586}));
        } else if (includeRemoveWatermark) {
            text = new SpannableString(decrypt_string.decrypt(new int[]{14795, 83756, 83750, 90695, 89051, 96048, 93034, 92708, 92294, 85696, 92084, 93569}));
        } else {
            text = new SpannableString(decrypt_string.decrypt(new int[]{5061, 95144, 83545, 102514, 85074, 82568, 91342, 85434, 83855, 95487, 89311}));
        }

        final SpanBuilder builder = new SpanBuilder()
                .setBold(true)
                .setColor(textColor)
                .setShadow(5, 0, radius, shadowColor);

        text.setSpan(builder, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelText.setText(text);
    }

    /**
     * Concatenates hint, count and suffix. The colour and bold spans start at the hint's length
     * and run for the count's length plus one. With countDown 15 the span covers "15" and the
     * first character of the suffix; with −3 it covers "-3" and that same character. Does nothing
     * if actionText is null.
     */
    public void setCountText(int countDown, boolean includeRemoveWatermark) {
        if (actionText != null) {
            String countText = String.valueOf(countDown);

            String hintText;
            if (includeRemoveWatermark) {
                hintText = decrypt_string.decrypt(new int[]{29375, 68696, 68690, 66996});
            } else {
                hintText = decrypt_string.decrypt(new int[]{61799, 99948});
            }

            String actionLabelText = hintText + countText + decrypt_string.decrypt(new int[]{62356, 100934, 99680, 102449, 92946, 109250});
            int countStartIndex = hintText.length();
            int countEndIndex = countStartIndex + countText.length() + 1;

            final SpannableString spannable = new SpannableString(actionLabelText);
            spannable.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{64346, 121, 28, 28, 108, 98, 110, 30}))), countStartIndex, countEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), countStartIndex, countEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            actionText.setText(spannable);
        }
    }

    /**
     * Counts 1–2, 3–4 and 5 each map to their own label. Every other value, including 0, 6 and
     * negatives, falls to the default.
     */
    private String getActionText(int materialCount) {
        String actionLabelText;
        switch (materialCount) {
            case 1:
            case 2: {
                actionLabelText = decrypt_string.decrypt(new int[]{4504, 90401, 82019, 94865, 99638, 126612, 92012, 94781, 100638, 84174});
                break;
            }

            case 3:
            case 4: {
                actionLabelText = decrypt_string.decrypt(new int[]{13243, 82690, 90688, 93645, 97712, 113862, 117943, 83279, 86046, 109373, 92909});
                break;
            }

            case 5: {
                actionLabelText = decrypt_string.decrypt(new int[]{365, 94676, 86166, 89883, 88804, 100776, 130657, 96153, 90824, 104939, 88123});
                break;
            }

            default: {
                actionLabelText = decrypt_string.decrypt(new int[]{16694});
            }
        }

        return actionLabelText;
    }
}
