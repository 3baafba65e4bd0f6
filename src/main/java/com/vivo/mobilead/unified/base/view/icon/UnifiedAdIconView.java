/*
 * Builds a horizontal strip with an icon image on the left and a framed two-line title label on
 * its right, both 60 dp tall and each drawn over an asset bitmap. The two-argument constructor
 * adds the children after chaining to the three-argument one, which installs the click handler.
 * bindAd then decides for each ad whether the label keeps a title or is hidden. Taps anywhere on
 * the strip are forwarded, with their touch coordinates, to the listener given to
 * setDownloadListener; with no listener a tap does nothing.
 */
package com.vivo.mobilead.unified.base.view.icon;

import android.content.Context;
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
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdBase;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ColorUtils2;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageUtil2;
import com.vivo.mobilead.view.TouchLinearLayout;

public class UnifiedAdIconView extends TouchLinearLayout implements S4View {
    private ImageView iconView;
    private ViewGroup textContainer;
    private TextView titleView;
    private AWClickListener downloadListener;
    private String encodedValueA = decrypt_string.decrypt(new int[]{51071, 78});
    private String encodedValueB = decrypt_string.decrypt(new int[]{28461, 31});
    private String encodedValueC = decrypt_string.decrypt(new int[]{29475, 16});

    public UnifiedAdIconView(Context context) {
        this(context, null);
    }

    /**
     * The listener is read only when a click happens, so it may be set or replaced after
     * construction; null turns clicks into no-ops.
     */
    public void setDownloadListener(AWClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * This acts on the icon child, which only the two-argument constructor creates; the
     * one-argument constructor reaches it too.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        iconView.setScaleType(scaleType);
    }

    public UnifiedAdIconView(Context context, AttributeSet attributeSet) {
        // Chaining first lets the three-argument constructor register the click handler before any
        // child exists. The children are then added icon first, so the icon sits leftmost in the
        // horizontal row.
        this(context, attributeSet, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        iconView = new ImageView(context);
        iconView.setBackground(new BitmapDrawable(context.getResources(), BitmapUtils.getAssetBitmap(context, decrypt_string.decrypt(new int[]{25244, 234, 245, 234, 243, 195, 241, 243, 248, 233, 240, 249, 195, 235, 249, 254, 195, 248, 243, 235, 242, 240, 243, 253, 248, 178, 236, 242, 251}))));
        LayoutParams lp = new LayoutParams(DensityUtils.dp2px(context, 52f), DensityUtils.dp2px(context, 60f));
        addView(iconView, lp);
        textContainer = new FrameLayout(context);
                // The 6 dp right padding keeps the title away from the right edge of the label
                // background.
                textContainer.setPadding(0, 0, DensityUtils.dip2px(context, 6f), 0);
        textContainer.setBackground(new BitmapDrawable(context.getResources(), BitmapUtils.getAssetBitmap(context, decrypt_string.decrypt(new int[]{14173, 43, 52, 43, 50, 2, 48, 50, 57, 40, 49, 56, 2, 42, 56, 63, 2, 57, 50, 42, 51, 49, 50, 60, 57, 2, 47, 52, 58, 53, 41, 2, 63, 58, 115, 45, 51, 58}))));
        // The width wraps its content; the height matches the icon's 60 dp so the label background lines up
        // with it.
        LayoutParams textContainerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 60f));

        addView(textContainer, textContainerLp);
        titleView = new TextView(context);
        titleView.setTextColor(ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{37491, 80, 70, 48, 75, 66, 53, 53})));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        // A 36 dp maximum width combined with exactly two lines wraps a longer title onto a second
        // line. It also keeps a two-line height even when the title is a single short word.
        titleView.setMaxWidth(DensityUtils.dip2px(context, 36f));
        titleView.setLines(2);
        FrameLayout.LayoutParams titleLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        titleLp.gravity = Gravity.CENTER;
        textContainer.addView(titleView, titleLp);

    }

    public void bindAd(AdData adData, Context context) {
        // The label is shown only on devices that SystemUtils reports as vivo phones. Elsewhere,
        // and for a null ad, both the container and the text are hidden, leaving just the icon.
        if (!SystemUtils.isVivoPhone()) {
            textContainer.setVisibility(GONE);
            titleView.setVisibility(GONE);
        } else if (adData != null) {
            boolean hisAdapt = false;
            // Direct ads (formats 1, 10, 11) open a page or a light app rather than an app of
            // their own; only the custom one (11) still names an app to check.
            boolean h5 = adData.isDirectType() && !adData.isCustomType();
            String title = decrypt_string.decrypt(new int[]{23540});
            if (!h5) {
                AdBase adBase = adData.getAdBase();
                // When there is no AdBase, the default title itself is checked as a package name;
                // otherwise the subtitle is checked.
                String tpackage = adBase == null ? title : adBase.getSubtitle();
                hisAdapt = PackageUtil2.isInstalled(context, tpackage);
            }
            // The landing URL replaces the default title only when the app is not installed, the
            // ad is not a direct one, and the slot config exists with text enabled. For example,
            // an ad for an app that is not installed, with text enabled, shows its landing URL.
            if (!hisAdapt && !adData.isDirectType()) {
                AdSlotConfig adConfig = adData.getAdConfig();
                if (AdTextUtils.isTextEnabled(adConfig) && adConfig != null) {
                    title = adConfig.getLandingUrl();
                }
            }
            // An empty result, such as a null landing URL, hides the label instead of leaving an
            // empty frame.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                textContainer.setVisibility(GONE);
                titleView.setVisibility(GONE);
            }
        } else {
            textContainer.setVisibility(GONE);
            titleView.setVisibility(GONE);
        }
    }

    public UnifiedAdIconView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The handler is set on the whole layout, so taps on either child reach it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloadListener != null) {
                    // The down and up coordinates come from the touch field kept by the parent
                    // layout. The info is tagged as an icon click and carries the clicked view.
                    AdClickInfo adClickInfo = AdClickInfo.create(touch.downX, touch.downY, touch.upX, touch.upY, true, AdModelInfo.ICON).setView(view);
                    downloadListener.onClick(view, adClickInfo);
                }
            }
        });
    }

}
