/*
 * Builds one horizontal row in code: the ad item's model text, then three underlined link texts,
 * with thin divider views between them. bind stores the ad and page source, shows or hides the row
 * through AdValidUtils.isValid, sets colors, and writes the title through fillText. A tap on a
 * link calls showDialog with a fixed tab index. showDialog opens a PrivacyDialog with the most
 * recently bound ad, page source and listener. bind and setPermissionDialogListener therefore need
 * to run before the user can tap.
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
 * @Description: 各协议链接横向一行
 */
public class ProtocolInlineView extends LinearLayout {

    /**
     * Holds the ad item's model string. It is limited to one line and ellipsized at the end.
     */
    private TextView titleView;

    /**
     * The on-screen order of these links differs from their field order (see initViews), and each
     * link opens a fixed dialog tab.
     */
    private TextView firstLinkView;
    private TextView secondLinkView;
    private TextView thirdLinkView;

    private View firstDivider;
    private View secondDivider;
    private View thirdDivider;

    /**
     * Read only when showDialog builds a new dialog. A listener set while a dialog is open takes
     * effect from the next dialog.
     */
    private PrivacyDialog.DialogListener dialogListener;

    /**
     * Written by bind and read by showDialog. Both stay null until the first bind, so a tap before
     * then passes nulls to PrivacyDialog.
     */
    private AdData adInfo;
    private String pageSource;
    /**
     * The most recently built dialog, kept only so showDialog can check whether it is still
     * showing.
     */
    private PrivacyDialog dialog;

    public ProtocolInlineView(Context context) {
        this(context, null);
    }

    public void setPermissionDialogListener(PrivacyDialog.DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public ProtocolInlineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtocolInlineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Children are laid out left to right and centered as a group within the row.
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        initViews(context);
    }

    private void initViews(Context context) {
        titleView = new TextView(context);
        firstLinkView = new TextView(context);
        secondLinkView = new TextView(context);
        thirdLinkView = new TextView(context);

        /* Make height sizing more deterministic. */
        titleView.setIncludeFontPadding(false);
        firstLinkView.setIncludeFontPadding(false);
        secondLinkView.setIncludeFontPadding(false);
        thirdLinkView.setIncludeFontPadding(false);

        titleView.setMaxLines(1);
        titleView.setMaxEms(20);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // Sizes are in dip, not sp, so the user's system font scale does not enlarge this row.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        firstLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        secondLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        thirdLinkView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // ORing in the underline flag keeps whatever paint flags the TextView already has.
        firstLinkView.setPaintFlags(firstLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        secondLinkView.setPaintFlags(secondLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        thirdLinkView.setPaintFlags(thirdLinkView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // The link labels come from decrypt_string.decrypt once, here; bind changes only their
        // colors.
        firstLinkView.setText(decrypt_string.decrypt(new int[]{39993, 129914, 68201}));
        secondLinkView.setText(decrypt_string.decrypt(new int[]{10126, 110878, 89679}));
        thirdLinkView.setText(decrypt_string.decrypt(new int[]{18287, 68004, 80290}));

        firstDivider = new View(context);
        secondDivider = new View(context);
        thirdDivider = new View(context);

        // All three dividers share this one LayoutParams object, so a change to it alters every
        // divider. Each divider is 1dp wide and 10dp tall with 5dp on each side, taking 11dp of
        // row width.
        LayoutParams dividerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dividerLayoutParams.height = DensityUtils.dip2px(context, 10);
        dividerLayoutParams.width = DensityUtils.dip2px(context, 1);
        dividerLayoutParams.leftMargin = DensityUtils.dip2px(context, 5);
        dividerLayoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        // The row reads title, divider, second link, divider, first link, divider, third link.
        // With the indices in bindClickListeners, the links open tabs 0, 1 and 2 from left to
        // right.
        addView(titleView);
        addView(firstDivider, dividerLayoutParams);

        addView(secondLinkView);
        addView(secondDivider, dividerLayoutParams);
        addView(firstLinkView);
        addView(thirdDivider, dividerLayoutParams);
        addView(thirdLinkView);

        bindClickListeners();
    }

    private void bindClickListeners() {
        firstLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first link sits in the middle of the row, so it opens tab 1.
                showDialog(1);
            }
        });
        secondLinkView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second link is leftmost and opens tab 0.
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
     * Colors are the same for both styles. isLightStyle only affects the title width. Invalid data
     * hides the view with GONE, and a later valid bind makes it visible again.
     */
    public void bind(AdData adData, boolean isLightStyle, String pageSource) {
        adInfo = adData;
        this.pageSource = pageSource;
        // Each valid bind recolors the texts and dividers. An invalid bind changes only
        // visibility, so earlier colors and title stay in place while the row is hidden.
        if (AdValidUtils.isValid(adData)) {
            setVisibility(View.VISIBLE);
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
            // every color string here must be a valid color.
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{3675, 120, 99, 99, 99, 99, 99, 99})));

            firstLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{3675, 120, 99, 99, 99, 99, 99, 99})));
            secondLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{3675, 120, 99, 99, 99, 99, 99, 99})));
            thirdLinkView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{3675, 120, 99, 99, 99, 99, 99, 99})));

            firstDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{56785, 242, 226, 226, 225, 225, 225, 225, 225, 225})));
            secondDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{56785, 242, 226, 226, 225, 225, 225, 225, 225, 225})));
            thirdDivider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{56785, 242, 226, 226, 225, 225, 225, 225, 225, 225})));

            // Non-light binds narrow the title's limit from the 20 ems set in initViews to 12 ems.
            if (!isLightStyle) {
                titleView.setMaxEms(12);
            }

            fillText(adData, pageSource);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void fillText(AdData adData, String pageSource) {
        // Only the title depends on the ad. A null AdData or AdItem leaves the previous title
        // unchanged.
        if (adData != null && adData.getAdItem() != null) {
            // Any exception while reading or setting the model is swallowed, and the title keeps
            // its earlier text.
            try {
                AdItem adItem = adData.getAdItem();

                titleView.setText(adItem.getModel());
            } catch (Exception ignored) {
            }
        }
    }

    private void showDialog(int index) {
        // A tap while the stored dialog is still showing is ignored, so repeated taps do not stack
        // dialogs. Once it closes, the next tap builds a fresh dialog.
        if (dialog == null || !dialog.isShowing()) {
            // The dialog gets the Activity behind this view's context, plus the ad and page source
            // from the latest bind.
            dialog = new PrivacyDialog(AdContextUtils.getActivity(getContext()), adInfo, pageSource);
            dialog.setDialogListener(dialogListener);
            dialog.showTab(index);
        }
    }
}
