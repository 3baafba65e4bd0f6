/*
 * Lays out one row of app details (name, developer, version) followed by three underlined links,
 * with a thin divider between each pair, and opens a PrivacyDialog page when a link is tapped.
 * bind is the main entry point: it stores the ad for the links, hides the bar for an invalid ad,
 * and otherwise applies one of two colour styles. Both styles end in fillAppInfo, which fills in
 * the texts. applyNarrowStyle is a public alternative that colours and fills without the validity
 * check. The apply*Limits methods only cap text widths and can be called before or after binding.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.vivo.ad.privacy.PrivacyDialog;
import com.vivo.mobilead.unified.base.error.AdContextUtils;
import com.vivo.mobilead.util.AdValidUtils;
import com.vivo.mobilead.util.DensityUtils;

public class AdInfoBar extends LinearLayout {

    private TextView nameView;
    private TextView developerView;
    private TextView versionView;
    private TextView privacyLink;
    private TextView permissionLink;
    private TextView protocolLink;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    /**
     * One LayoutParams object is shared by all five dividers, so changing its margins affects
     * every divider at once.
     */
    private LinearLayout.LayoutParams dividerParams;
    /**
     * Set only by the two-argument constructor. fillAppInfo reads it to choose the version prefix,
     * independently of the compactMode argument that bind takes.
     */
    private boolean compactMode;
    private AdData adData;
    private String adSource;
    /**
     * The last dialog opened, kept so that a tap while it is still showing is ignored.
     */
    private PrivacyDialog privacyDialog;

    public AdInfoBar(Context context) {
        this(context, null);
    }

    public AdInfoBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so each instance builds its children at once; the texts stay
     * empty until a style method calls fillAppInfo.
     */
    public AdInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        initViews(context);
    }

    private void initViews(Context context) {
        nameView = new TextView(context);
        developerView = new TextView(context);
        versionView = new TextView(context);
        permissionLink = new TextView(context);
        privacyLink = new TextView(context);
        protocolLink = new TextView(context);
        nameView.setIncludeFontPadding(false);
        developerView.setIncludeFontPadding(false);
        versionView.setIncludeFontPadding(false);
        permissionLink.setIncludeFontPadding(false);
        privacyLink.setIncludeFontPadding(false);
        protocolLink.setIncludeFontPadding(false);
        // Name and developer are limited to one line and to 5 and 10 ems, ending in an ellipsis;
        // the apply*Limits methods change these caps later.
        nameView.setMaxLines(1);
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        developerView.setMaxLines(1);
        developerView.setMaxEms(10);
        developerView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        developerView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        permissionLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        privacyLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        protocolLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Underlining is added to the existing paint flags with a bitwise OR, so the other flags
        // are kept.
        permissionLink.setPaintFlags(permissionLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacyLink.setPaintFlags(privacyLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        protocolLink.setPaintFlags(protocolLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        permissionLink.setText(decrypt_string.decrypt(new int[]{22453, 78070, 115173}));
        privacyLink.setText(decrypt_string.decrypt(new int[]{56439, 84711, 107958}));
        protocolLink.setText(decrypt_string.decrypt(new int[]{14938, 95377, 83095}));


        divider1 = new View(context);
        divider2 = new View(context);
        divider3 = new View(context);
        divider4 = new View(context);
        divider5 = new View(context);
        // Each divider is 1 dp wide and 10 dp tall, with 5 dp of margin on each side.
        dividerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerParams.height = DensityUtils.dip2px(context, 10);
        dividerParams.width = DensityUtils.dip2px(context, 1);
        dividerParams.leftMargin = DensityUtils.dip2px(context, 5);
        dividerParams.rightMargin = DensityUtils.dip2px(context, 5);

        // The order of addView calls sets the order on screen: name, developer, version, then the
        // privacy, permission and protocol links, with divider1 to divider5 between them.
        addView(nameView);
        addView(divider1, dividerParams);
        addView(developerView);
        addView(divider2, dividerParams);
        addView(versionView);
        addView(divider3, dividerParams);
        addView(privacyLink);
        addView(divider4, dividerParams);
        addView(permissionLink);
        addView(divider5, dividerParams);
        addView(protocolLink);

        initClickListeners();
    }

    /**
     * Each link opens the dialog on its own page: privacy 0, permission 1, protocol 2.
     */
    private void initClickListeners() {
        permissionLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(1);
            }
        });
        privacyLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(0);
            }
        });
        protocolLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(2);
            }
        });
    }


    /**
     * Sets compactMode after the full setup has run, so the flag is in place before any later
     * fillAppInfo call.
     */
    public AdInfoBar(Context context, boolean compactMode) {
        this(context);
        this.compactMode = compactMode;
    }


    /**
     * Without an ad item the method returns before changing any colour, leaving the previous style
     * in place.
     */
    private void applyDefaultStyle(AdData adData, String adSource) {
        if (adData == null || adData.getAdItem() == null) {
            return;
        }
        nameView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47088, 211, 198, 192, 182, 182, 182, 182, 182, 182})));
        developerView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47088, 211, 198, 192, 182, 182, 182, 182, 182, 182})));
        versionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47088, 211, 198, 192, 182, 182, 182, 182, 182, 182})));
        permissionLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47088, 211, 198, 192, 182, 182, 182, 182, 182, 182})));
        privacyLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47088, 211, 198, 192, 182, 182, 182, 182, 182, 182})));
        protocolLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{47088, 211, 198, 192, 182, 182, 182, 182, 182, 182})));
        divider1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{5045, 150, 134, 133, 243, 243, 243, 243, 243, 243})));
        divider2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{5045, 150, 134, 133, 243, 243, 243, 243, 243, 243})));
        divider3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{5045, 150, 134, 133, 243, 243, 243, 243, 243, 243})));
        divider4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{5045, 150, 134, 133, 243, 243, 243, 243, 243, 243})));
        divider5.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{5045, 150, 134, 133, 243, 243, 243, 243, 243, 243})));


        fillAppInfo(adData, adSource);
    }

    /**
     * Unlike bind, this method does not check validity, change visibility or store adData for the
     * links. The new 4 dp margins go into the shared divider params, and fillAppInfo returns early
     * on a null ad or ad item.
     */
    public void applyNarrowStyle(AdData adData, String adSource) {
        dividerParams.leftMargin = DensityUtils.dip2px(getContext(), 4);
        dividerParams.rightMargin = DensityUtils.dip2px(getContext(), 4);
        nameView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{24014, 237, 247, 247, 247, 247, 247, 247})));
        developerView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{24014, 237, 247, 247, 247, 247, 247, 247})));
        versionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{24014, 237, 247, 247, 247, 247, 247, 247})));
        permissionLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{24014, 237, 247, 247, 247, 247, 247, 247})));
        privacyLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{24014, 237, 247, 247, 247, 247, 247, 247})));
        protocolLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{24014, 237, 247, 247, 247, 247, 247, 247})));
        divider1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12454, 133, 149, 149, 159, 159, 159, 159, 159, 159})));
        divider2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12454, 133, 149, 149, 159, 159, 159, 159, 159, 159})));
        divider3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12454, 133, 149, 149, 159, 159, 159, 159, 159, 159})));
        divider4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12454, 133, 149, 149, 159, 159, 159, 159, 159, 159})));
        divider5.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{12454, 133, 149, 149, 159, 159, 159, 159, 159, 159})));
        fillAppInfo(adData, adSource);
    }

    /**
     * The limit methods differ only in their numbers. This one caps the name at 4 ems, the
     * developer at 6 ems and the version at 27 dp wide, on a single ellipsized line.
     */
    public void applyShortLimits() {
        developerView.setMaxEms(6);
        nameView.setMaxEms(4);
        versionView.setMaxWidth(DensityUtils.dip2px(getContext(), 27));
        versionView.setMaxEms(9);
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setSingleLine();
    }

    public void applyLongLimits() {
        developerView.setMaxEms(12);
        nameView.setMaxEms(15);
        versionView.setMaxWidth(DensityUtils.dip2px(getContext(), 27));
        versionView.setMaxEms(9);
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setSingleLine();
    }

    /**
     * Like applyShortLimits, but with an 8 em developer and a 52 dp version width, and no em cap
     * on the version.
     */
    public void applyShortLimitsWideVersion() {
        developerView.setMaxEms(8);
        nameView.setMaxEms(4);
        versionView.setMaxWidth(DensityUtils.dip2px(getContext(), 52));
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setSingleLine();
    }

    /**
     * Gives the name more room at 12 ems, keeps the developer at 6 ems and uses the wider 52 dp
     * version.
     */
    public void applyLongNameWideVersion() {
        developerView.setMaxEms(6);
        nameView.setMaxEms(12);
        versionView.setMaxWidth(DensityUtils.dip2px(getContext(), 52));
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setSingleLine();
    }

    /**
     * Reached only from bind once AdValidUtils accepts the ad; it sets the colours and leaves null
     * handling to fillAppInfo.
     */
    private void applyCompactStyle(AdData adData, String adSource) {
        nameView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44854, 21, 14, 14, 14, 14, 14, 14})));
        developerView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44854, 21, 14, 14, 14, 14, 14, 14})));
        versionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44854, 21, 14, 14, 14, 14, 14, 14})));

        permissionLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44854, 21, 14, 14, 14, 14, 14, 14})));
        privacyLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44854, 21, 14, 14, 14, 14, 14, 14})));
        protocolLink.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44854, 21, 14, 14, 14, 14, 14, 14})));


        divider1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{50845, 190, 174, 174, 173, 173, 173, 173, 173, 173})));
        divider2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{50845, 190, 174, 174, 173, 173, 173, 173, 173, 173})));
        divider3.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{50845, 190, 174, 174, 173, 173, 173, 173, 173, 173})));
        divider4.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{50845, 190, 174, 174, 173, 173, 173, 173, 173, 173})));
        divider5.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{50845, 190, 174, 174, 173, 173, 173, 173, 173, 173})));


        fillAppInfo(adData, adSource);
    }

    /**
     * adData and adSource are stored for the link dialogs before validity is checked, so the links
     * use the last bound values even when the bar is hidden. An invalid ad hides the bar with
     * GONE, and a later valid bind makes it visible again. The compactMode argument picks only
     * the colour style.
     */
    public void bind(AdData adData, boolean compactMode, String adSource) {
        this.adData = adData;
        this.adSource = adSource;
        if (AdValidUtils.isValid(adData)) {
            setVisibility(VISIBLE);
            if (compactMode) {
                applyCompactStyle(adData, adSource);
            } else {
                applyDefaultStyle(adData, adSource);
            }
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * The version text is a prefix chosen by the compactMode field plus getVersionName(). Any
     * exception while reading the item is dropped, which can leave some of the three texts set and
     * the rest unchanged.
     */
    private void fillAppInfo(AdData adData, String adSource) {
        if (adData == null || adData.getAdItem() == null) {
            return;
        }
        try {
            AdItem ad = adData.getAdItem();
            nameView.setText(ad.getName());
            developerView.setText(ad.getDeveloper());
            versionView.setText((this.compactMode ? decrypt_string.decrypt(new int[]{29050, 66354, 71254}) : decrypt_string.decrypt(new int[]{21891, 213})) + ad.getVersionName());
        } catch (Exception e) {
            // ignore
        }
    }


    /**
     * Puts name and developer on one line each and caps name, developer and version at 5, 9 and 5
     * ems.
     */
    public void applySingleLineLimits() {
        nameView.setSingleLine();
        nameView.setMaxEms(5);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        developerView.setSingleLine();
        developerView.setMaxEms(9);
        developerView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setMaxEms(5);
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setSingleLine();
    }


    /**
     * A new dialog is built on each tap unless the previous one is still showing. It takes the
     * activity context from AdContextUtils and the adData and adSource most recently passed to
     * bind, which are null if bind was never called.
     */
    private void showDialog(int index) {
        if (privacyDialog == null || !privacyDialog.isShowing()) {
            privacyDialog = new PrivacyDialog(AdContextUtils.getActivityContext(getContext()), adData, adSource);
            privacyDialog.showPage(index);
        }

    }
}
