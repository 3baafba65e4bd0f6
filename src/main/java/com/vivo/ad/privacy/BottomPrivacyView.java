/*
 * Lays out one line of small app details: a title, a developer text and a size text, separated by
 * short vertical lines and followed by an AppInfoView. The constructor builds all the children
 * once. bindAd fills in the texts from the ad's AdItem and hides the whole row if AdValidUtils
 * rejects the ad. setTextColor, setTextSize and applyTextShadow restyle the three texts and the
 * AppInfoView together.
 */
package com.vivo.ad.privacy;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.mobilead.util.AdValidUtils;
import com.vivo.mobilead.util.ColorUtils2;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DialogBackgrounds;

public class BottomPrivacyView extends LinearLayout {

    private TextView titleView;
    private TextView developerView;
    private TextView sizeView;
    protected AppInfoView adIconView;

    public BottomPrivacyView(Context context) {
        this(context, null);
    }

    public BottomPrivacyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These params can be replaced by whatever params a parent passes when it adds this view.
        this.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    private void initViews() {
        this.setOrientation(HORIZONTAL);
        adIconView = new AppInfoView(getContext());
        setBottomPrivacy(getContext());
    }

    /**
     * Builds the row of app info texts separated by divider lines, followed by the ad icon.
     */
    private void setBottomPrivacy(Context context) {
        LayoutParams textparams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        titleView = new TextView(getContext());
        String textColor = decrypt_string.decrypt(new int[]{13971,176,170,170,170,170,170,170});
        titleView.setTextColor(ColorUtils2.parseColor(textColor));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title is cut at 6 ems with an ellipsis at the end. The developer and size texts are
        // capped at 7 and 5 ems on one line, with no ellipsis set.
        titleView.setMaxEms(6);
        titleView.setSingleLine();
        titleView.setLayoutParams(textparams);
        addView(titleView);

        View userlineview = new View(context);
        // Each divider is 1 by 8 dp, centred vertically, with a 4 dp gap on each side.
        LayoutParams lineViewLayoutParams = new LayoutParams(
                DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f));
        lineViewLayoutParams.leftMargin = DensityUtils.dip2px(context, 4f);
        lineViewLayoutParams.rightMargin = DensityUtils.dip2px(context, 4f);
        lineViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        userlineview.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{2965,182,214,214,214,214,214,214})));
        addView(userlineview, lineViewLayoutParams);

        developerView = new TextView(context);
        developerView.setTextColor(ColorUtils2.parseColor(textColor));
        developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        developerView.setMaxEms(7);
        developerView.setSingleLine();
        addView(developerView);


        View developerLineView = new View(context);
        LayoutParams lineViewLayoutParams2 = new LayoutParams(
                DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f));
        lineViewLayoutParams2.leftMargin = DensityUtils.dip2px(context, 4f);
        lineViewLayoutParams2.rightMargin = DensityUtils.dip2px(context, 4f);
        lineViewLayoutParams2.gravity = Gravity.CENTER_VERTICAL;
        developerLineView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{2965,182,214,214,214,214,214,214})));
        addView(developerLineView, lineViewLayoutParams2);

        sizeView = new TextView(context);
        sizeView.setTextColor(ColorUtils2.parseColor(textColor));
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        sizeView.setMaxEms(5);
        sizeView.setSingleLine();
        addView(sizeView);


        View sizeLineView = new View(context);
        LayoutParams lineViewLayoutParams3 = new LayoutParams(
                DensityUtils.dip2px(context, 1f), DensityUtils.dip2px(context, 8f));
        lineViewLayoutParams3.leftMargin = DensityUtils.dip2px(context, 4f);
        // Only a left margin is set, so this last divider sits right against the AppInfoView.
        lineViewLayoutParams3.gravity = Gravity.CENTER_VERTICAL;
        sizeLineView.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{2965,182,214,214,214,214,214,214})));
        addView(sizeLineView, lineViewLayoutParams3);

        adIconView = new AppInfoView(this.getContext());
        adIconView.setTextStyle(Color.parseColor(textColor), 9);
        adIconView.setId(DialogBackgrounds.generateViewId());
        addView(adIconView);
    }

    /**
     * All four views get the same shadow: a 1 dp radius, no sideways offset, 1 dp downward, in one
     * decrypt_string colour.
     */
    public void applyTextShadow() {
        adIconView.setShadow(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(decrypt_string.decrypt(new int[]{60445,62,95,46,41,89,41,89,41,89})));
        titleView.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(decrypt_string.decrypt(new int[]{60445,62,95,46,41,89,41,89,41,89})));
        developerView.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(decrypt_string.decrypt(new int[]{60445,62,95,46,41,89,41,89,41,89})));
        sizeView.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(decrypt_string.decrypt(new int[]{60445,62,95,46,41,89,41,89,41,89})));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
        developerView.setTextColor(color);
        sizeView.setTextColor(color);
        adIconView.setTextColor(color);
    }

    /**
     * textSize is in dp for the three TextViews, and the AppInfoView gets the raw value through
     * its own setTextSize.
     */
    public void setTextSize(float textSize) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        sizeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        adIconView.setTextSize(textSize);
    }

    public void bindAd(AdData adData, String source) {
        // The icon view is bound before the validity check, so it gets the data even when the row
        // ends up hidden.
        adIconView.bindData(adData, source);

        if (AdValidUtils.isValid(adData)) {
            AdItem adItem = adData.getAdItem();
            setVisibility(VISIBLE);
            // shown in units of 1024, at least 1
            int fileSize = (int) (adItem.getExpireTime() / 1024);
            if (fileSize <= 0) {
                fileSize = 1;
            }
            sizeView.setText(fileSize + decrypt_string.decrypt(new int[]{33066,103}));
            titleView.setText(adItem.getModel());
            // The developer text is a decrypt_string prefix followed by adItem.getExtra().
            developerView.setText(decrypt_string.decrypt(new int[]{36668,28,106}) + adItem.getExtra());
        } else {
            // Invalid data hides the row but leaves the texts from any earlier bind in place.
            setVisibility(GONE);
        }
    }
}
