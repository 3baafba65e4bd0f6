/*
 * Builds a two-row block in code. The top row shows the ad item's title, its model, and a version
 * line made of a prefix plus the item's extra value. The bottom row shows three underlined link
 * texts, with thin dividers between neighbours in both rows. bind stores the ad and page source,
 * sets visibility through AdValidUtils.isValid, and picks applyLightStyle or applyDarkStyle; each
 * of these colors every text and divider and then calls fillText. Each link tap calls showDialog
 * with a fixed tab index to open a PrivacyDialog on the latest bound data and the listener from
 * setDialogListener.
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

/**
 * @Description: 展示详细的
 */
public class ProtocolLinksDetailView extends LinearLayout {

    /**
     * Top-row texts are 9dp, one line, ellipsized at the end. Title and version are capped at 64dp
     * and the summary at 136dp, so the three texts need at most 264dp, or 286dp with the row's two
     * 11dp dividers.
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

    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;
    /**
     * Two of these dividers sit in the top row and two in the bottom row.
     */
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

    /**
     * Read only when a dialog is created. A listener set while a dialog is open reaches the next
     * dialog, not the open one.
     */
    private PrivacyDialog.DialogListener dialogListener;

    public ProtocolLinksDetailView(Context context) {
        this(context, null);
    }

    public void setDialogListener(PrivacyDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public ProtocolLinksDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolLinksDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The version text is capped at 64dp and kept to one line, ending in an ellipsis when
        // longer.
        versionView.setMaxWidth(DensityUtils.dip2px(context, 64));
        versionView.setEllipsize(TextUtils.TruncateAt.END);
        versionView.setSingleLine();

        firstLinkView.setIncludeFontPadding(false);
        secondLinkView.setIncludeFontPadding(false);
        thirdLinkView.setIncludeFontPadding(false);

        titleView.setMaxLines(1);
        titleView.setMaxWidth(DensityUtils.dip2px(context, 64));
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        summaryView.setMaxLines(1);
        summaryView.setMaxWidth(DensityUtils.dip2px(context, 136));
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
        firstLinkView.setText(decrypt_string.decrypt(new int[]{17611, 74632, 119451}));
        secondLinkView.setText(decrypt_string.decrypt(new int[]{26929, 130977, 69872}));
        thirdLinkView.setText(decrypt_string.decrypt(new int[]{2663, 83116, 95402}));

        firstDivider = new View(context);
        secondDivider = new View(context);
        thirdDivider = new View(context);
        fourthDivider = new View(context);

        // All four dividers share this one LayoutParams instance, so editing it changes all of
        // them. CENTER_VERTICAL keeps each 10dp-tall, 1dp-wide divider vertically centered against
        // the text beside it.
        LinearLayout.LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        dividerLayoutParams.height = DensityUtils.dip2px(context, 10);
        dividerLayoutParams.width = DensityUtils.dip2px(context, 1);
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        LinearLayout firstLayout = new LinearLayout(context);
        firstLayout.setGravity(Gravity.CENTER);
        firstLayout.setOrientation(LinearLayout.HORIZONTAL);
        firstLayout.addView(titleView);
        firstLayout.addView(firstDivider, dividerLayoutParams);
        firstLayout.addView(summaryView);
        firstLayout.addView(secondDivider, dividerLayoutParams);
        firstLayout.addView(versionView);
        // The top row spans the full width, so its CENTER gravity centers the title, summary and
        // version across the view.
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
            public void onClick(View view) {
                showDialog(1);
            }
        });
        secondLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(0);
            }
        });
        thirdLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(2);
            }
        });
    }

    /**
     * Invalid data makes the view INVISIBLE rather than GONE, so its space stays reserved and the
     * surrounding layout does not shift. A later valid bind makes it visible again.
     */
    public void bind(AdData adData, boolean isLightStyle, String pageSource) {
        adInfo = adData;
        this.pageSource = pageSource;
        if (AdValidUtils.isValid(adData)) {
            setVisibility(View.VISIBLE);
            // Both branches set every text and divider color before filling the texts. A rebind
            // with the other style therefore fully replaces the earlier colors.
            if (isLightStyle) {
                applyLightStyle(adData, pageSource);
            } else {
                applyDarkStyle(adData, pageSource);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Light style gives all six texts one color and all four dividers another. Color.parseColor
     * throws IllegalArgumentException if a string returned by decrypt_string.decrypt is not a
     * valid color.
     */
    private void applyLightStyle(AdData adData, String pageSource) {
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5689, 26, 1, 1, 1, 1, 1, 1})));
        summaryView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5689, 26, 1, 1, 1, 1, 1, 1})));
        versionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5689, 26, 1, 1, 1, 1, 1, 1})));

        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5689, 26, 1, 1, 1, 1, 1, 1})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5689, 26, 1, 1, 1, 1, 1, 1})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{5689, 26, 1, 1, 1, 1, 1, 1})));

        firstDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30731, 40, 56, 56, 59, 59, 59, 59, 59, 59})));
        secondDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30731, 40, 56, 56, 59, 59, 59, 59, 59, 59})));
        thirdDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30731, 40, 56, 56, 59, 59, 59, 59, 59, 59})));
        fourthDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{30731, 40, 56, 56, 59, 59, 59, 59, 59, 59})));

        fillText(adData, pageSource);
    }

    /**
     * Same structure as applyLightStyle with a different text and divider color pair. A view added
     * to one method needs the matching line in the other.
     */
    private void applyDarkStyle(AdData adData, String pageSource) {
        titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{20237, 46, 59, 61, 75, 75, 75, 75, 75, 75})));
        summaryView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{20237, 46, 59, 61, 75, 75, 75, 75, 75, 75})));
        versionView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{20237, 46, 59, 61, 75, 75, 75, 75, 75, 75})));

        firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{20237, 46, 59, 61, 75, 75, 75, 75, 75, 75})));
        secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{20237, 46, 59, 61, 75, 75, 75, 75, 75, 75})));
        thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{20237, 46, 59, 61, 75, 75, 75, 75, 75, 75})));

        firstDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{62025, 106, 122, 121, 15, 15, 15, 15, 15, 15})));
        secondDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{62025, 106, 122, 121, 15, 15, 15, 15, 15, 15})));
        thirdDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{62025, 106, 122, 121, 15, 15, 15, 15, 15, 15})));
        fourthDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{62025, 106, 122, 121, 15, 15, 15, 15, 15, 15})));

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
            versionView.setText(decrypt_string.decrypt(new int[]{13046, 160}) + adItem.getExtra());
        }
    }

    /**
     * A click while no dialog shows builds a new dialog for the Activity behind this view's
     * context, with the last bound ad and page source, then opens the requested tab.
     */
    private void showDialog(int index) {
        // Taps are ignored while the stored dialog is showing, so repeated taps do not stack
        // dialogs. After it closes, the next tap replaces it with a new one.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new PrivacyDialog(AdContextUtils.getActivity(getContext()), adInfo, pageSource);
            dialog.setDialogListener(dialogListener);
            dialog.showTab(index);
        }
    }
}
