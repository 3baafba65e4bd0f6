/*
 * Builds a two-row block in code. The top row shows the ad item's title, its model, and a version
 * line made of a prefix plus the item's extra value. The bottom row shows three underlined link
 * texts, with thin dividers between neighbours in each row. bind records the ad and page source,
 * shows or hides the block through AdValidUtils.isValid, and picks applyLightStyle or
 * applyDarkStyle; each colors every text and divider before fillText writes the top row. Each link
 * tap calls showDialog with a fixed tab index, opening a PrivacyDialog on the latest bound data.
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

public class ProtocolLinksView extends LinearLayout {

    /**
     * Top-row texts are 9dp. Title and summary are one line, capped at 5 and 10 ems and ellipsized
     * at the end; the version text has no width cap.
     */
    private TextView titleView;
    private TextView summaryView;
    private TextView versionView;

    /**
     * The labels are set once in initViews; bind changes only their colors.
     */
    private TextView firstLinkView;
    private TextView secondLinkView;
    private TextView thirdLinkView;

    /**
     * Two of these dividers sit in the top row and two in the bottom row.
     */
    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    private View fourthDivider;

    /**
     * Written by bind and read by showDialog. They stay null until the first bind, and a tap
     * before then passes those nulls to PrivacyDialog.
     */
    private AdData adInfo;
    private String pageSource;
    /**
     * The most recently built dialog, kept only so showDialog can check whether it is still
     * showing.
     */
    private PrivacyDialog dialog;

    public ProtocolLinksView(Context context) {
        this(context, null);
    }

    public ProtocolLinksView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolLinksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The two rows stack vertically, and each row centers its own children.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        initViews(context);
    }

    private void initViews(Context context) {
        titleView = new TextView(context);
        summaryView = new TextView(context);
        versionView = new TextView(context);

        firstLinkView = new TextView(context);
        secondLinkView = new TextView(context);
        thirdLinkView = new TextView(context);

        /* Make height sizing more deterministic. */
        titleView.setIncludeFontPadding(false);
        summaryView.setIncludeFontPadding(false);
        versionView.setIncludeFontPadding(false);
        firstLinkView.setIncludeFontPadding(false);
        secondLinkView.setIncludeFontPadding(false);
        thirdLinkView.setIncludeFontPadding(false);

        titleView.setMaxLines(1);
        // The caps are in ems, so they scale with the 9dp text size rather than being fixed pixel
        // widths.
        titleView.setMaxEms(5);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        summaryView.setMaxLines(1);
        summaryView.setMaxEms(10);
        summaryView.setEllipsize(TextUtils.TruncateAt.END);

        // Sizes are in dip, not sp, so the system font scale does not enlarge these texts.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        versionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        firstLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // ORing in the underline flag keeps the paint flags the TextView already has.
        firstLinkView.setPaintFlags(firstLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLinkView.setPaintFlags(secondLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLinkView.setPaintFlags(thirdLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The link labels come from decrypt_string.decrypt once and are never replaced.
        firstLinkView.setText(decrypt_string.decrypt(new int[]{59713, 101890, 98065}));
        secondLinkView.setText(decrypt_string.decrypt(new int[]{49757, 87245, 113564}));
        thirdLinkView.setText(decrypt_string.decrypt(new int[]{42576, 125083, 120989}));

        firstDivider = new View(context);
        secondDivider = new View(context);
        thirdDivider = new View(context);
        fourthDivider = new View(context);

        // All four dividers share this one LayoutParams instance, so editing it changes all of
        // them. Each divider is 1dp wide and 10dp tall with 5dp on each side, taking 11dp of row
        // width.
        LinearLayout.LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerLayoutParams.height = DensityUtils.dip2px(context, 10);
        dividerLayoutParams.width = DensityUtils.dip2px(context, 1);
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        LinearLayout firstLayout = new LinearLayout(context);
        firstLayout.setGravity(Gravity.CENTER);
        firstLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The top row reads title, divider, summary, divider, version, and spans the full width so
        // its CENTER gravity centers them.
        firstLayout.addView(titleView);
        firstLayout.addView(firstDivider, dividerLayoutParams);
        firstLayout.addView(summaryView);
        firstLayout.addView(secondDivider, dividerLayoutParams);
        firstLayout.addView(versionView);
        addView(firstLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout secondLayout = new LinearLayout(context);
        secondLayout.setGravity(Gravity.CENTER);
        secondLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The bottom row reads second link, divider, first link, divider, third link. With the
        // click indices below, the links open tabs 0, 1 and 2 from left to right.
        secondLayout.addView(secondLinkView);
        secondLayout.addView(thirdDivider, dividerLayoutParams);
        secondLayout.addView(firstLinkView);
        secondLayout.addView(fourthDivider, dividerLayoutParams);
        secondLayout.addView(thirdLinkView);
        LinearLayout.LayoutParams secondLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A 5dp gap separates the bottom row from the top row.
        secondLayoutParams.topMargin = DensityUtils.dip2px(context, 5);
        addView(secondLayout, secondLayoutParams);

        // Tab indices follow on-screen position, not field names: the first link sits in the
        // middle and opens tab 1.
        firstLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(1);
            }
        });
        secondLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(0);
            }
        });
        thirdLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(2);
            }
        });
    }

    /**
     * The ad and page source are stored before the validity check, so a link clicked later always
     * uses the latest bind. Invalid data hides the view with GONE, which frees its space. A valid
     * bind sets it visible again.
     */
    public void bind(AdData adData, boolean isLightStyle, String pageSource) {
        adInfo = adData;
        this.pageSource = pageSource;
        // Both style branches rewrite every color and then the texts. An invalid bind changes only
        // visibility, so earlier colors and texts stay in place while hidden.
        if (AdValidUtils.isValid(adData)) {
            setVisibility(View.VISIBLE);
            if (isLightStyle) {
                applyLightStyle(adData, pageSource);
            } else {
                applyDarkStyle(adData, pageSource);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Light style gives all six texts one color and all four dividers another. Color.parseColor
     * throws IllegalArgumentException if a string returned by decrypt_string.decrypt is not a
     * valid color.
     */
    private void applyLightStyle(AdData adData, String pageSource) {
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48011, 168, 179, 179, 179, 179, 179, 179})));
        summaryView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48011, 168, 179, 179, 179, 179, 179, 179})));
        versionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48011, 168, 179, 179, 179, 179, 179, 179})));

        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48011, 168, 179, 179, 179, 179, 179, 179})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48011, 168, 179, 179, 179, 179, 179, 179})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{48011, 168, 179, 179, 179, 179, 179, 179})));

        firstDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7631, 236, 252, 252, 255, 255, 255, 255, 255, 255})));
        secondDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7631, 236, 252, 252, 255, 255, 255, 255, 255, 255})));
        thirdDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7631, 236, 252, 252, 255, 255, 255, 255, 255, 255})));
        fourthDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{7631, 236, 252, 252, 255, 255, 255, 255, 255, 255})));

        fillText(adData, pageSource);
    }

    /**
     * Same structure as applyLightStyle with a different text and divider color pair. A view added
     * to one method needs the matching line in the other.
     */
    private void applyDarkStyle(AdData adData, String pageSource) {
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29604, 135, 146, 148, 226, 226, 226, 226, 226, 226})));
        summaryView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29604, 135, 146, 148, 226, 226, 226, 226, 226, 226})));
        versionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29604, 135, 146, 148, 226, 226, 226, 226, 226, 226})));

        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29604, 135, 146, 148, 226, 226, 226, 226, 226, 226})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29604, 135, 146, 148, 226, 226, 226, 226, 226, 226})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{29604, 135, 146, 148, 226, 226, 226, 226, 226, 226})));

        firstDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{42059, 104, 120, 123, 13, 13, 13, 13, 13, 13})));
        secondDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{42059, 104, 120, 123, 13, 13, 13, 13, 13, 13})));
        thirdDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{42059, 104, 120, 123, 13, 13, 13, 13, 13, 13})));
        fourthDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{42059, 104, 120, 123, 13, 13, 13, 13, 13, 13})));

        fillText(adData, pageSource);
    }

    private void fillText(AdData adData, String pageSource) {
        // A null AdData or AdItem leaves the top-row texts from the previous bind.
        if (adData != null && adData.getAdItem() != null) {
            AdItem adItem = adData.getAdItem();

            titleView.setText(adItem.getTitle());
            summaryView.setText(adItem.getModel());
            // The version line is a fixed prefix followed by getExtra(). By Java string
            // concatenation, a null extra appears as the text null.
            versionView.setText(decrypt_string.decrypt(new int[]{8381, 235}) + adItem.getExtra());
        }
    }

    /**
     * A click while no dialog shows builds a new PrivacyDialog from the Activity behind this
     * view's context, using the last bound ad and page source. No dialog listener is attached here.
     */
    private void showDialog(int index) {
        // Taps are ignored while the stored dialog is showing, so repeated taps do not stack
        // dialogs. After it closes, the next tap builds a new one on the requested tab.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new PrivacyDialog(AdContextUtils.getActivity(getContext()), adInfo, pageSource);
            dialog.showTab(index);
        }
    }
}
