/*
 * Builds and shows a fixed-width, untitled dialog with a prompt line above two side-by-side text
 * buttons, tied to one ad and one link. The constructor does all the wiring: it creates the
 * Dialog, installs the nested content view, sizes the window and attaches both click handlers.
 * After that, showDialog and dismissDialog only toggle visibility. The left button reports through
 * ReportUtil.reportPromoteActivation and then closes the dialog. The right button closes the
 * dialog and then opens the link through PackageUtil2.openLink, using the ad data, link and isApp
 * flag given to the constructor.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.mobilead.util.ActivityUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DialogBackgrounds;
import com.vivo.mobilead.util.PackageUtil2;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ShowRunnable;

public class ActivationDialog {

    /**
     * Created once in the constructor; show and dismiss both act on this one instance.
     */
    private Dialog dialog;
    private String linkUrl;
    private boolean isApp;
    private AdData adInfo;
    /**
     * Used to build the dialog, to check through ActivityUtil whether it is still alive before
     * dismissing, and to run the show step.
     */
    private Context context;
    private DialogContentView contentView;

    public ActivationDialog(Context context, String promptContent, String linkUrl, AdData monitor, boolean isApp) {
        this.context = context;
        this.linkUrl = linkUrl;
        this.isApp = isApp;
        adInfo = monitor;
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = new DialogContentView(context, promptContent);
        dialog.setContentView(contentView);
        // The background comes from DialogBackgrounds, the width is fixed at 328 dp converted to
        // pixels and the height wraps the content; all of this is skipped if the dialog has no
        // window.
        Window win = dialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(DialogBackgrounds.create(context));
            WindowManager.LayoutParams lp = win.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.width = DensityUtils.dip2px(context, 328);
                win.setAttributes(lp);
            }
        }
        // Taps outside the dialog do not close it, so the buttons are the intended way out; the
        // back key is not disabled here.
        dialog.setCanceledOnTouchOutside(false);
        contentView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report is sent before dismissing, so it goes out even though the dialog is
                // closing.
                ReportUtil.reportPromoteActivation(adInfo, isApp, 2);
                dismissDialog();
            }
        });
        contentView.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing comes first, so the dialog is already closed by the time openLink
                // runs.
                dismissDialog();
                PackageUtil2.openLink(linkUrl, adInfo, isApp);
            }
        });
    }

    /**
     * Dismisses only while ActivityUtil reports the context as alive, so the dialog's window is
     * not touched after its activity has gone.
     */
    public void dismissDialog() {
        if (dialog != null && ActivityUtil.isActivityAlive(context)) {
            dialog.dismiss();
        }
    }

    /**
     * Calls made while the dialog is already showing are ignored, and nothing happens if the
     * context is null; the actual show runs through ActivityUtil.showSafely.
     */
    public void showDialog() {
        if (dialog != null && !dialog.isShowing()) {
            if (context != null) {
                ActivityUtil.showSafely(new ShowRunnable() {
                    @Override
                    public void show() {
                        dialog.show();
                    }
                }, context);
            }
        }
    }


    /**
     * Vertical layout with the title on top and a horizontal row below it holding the left button,
     * a thin divider and the right button. Only the prompt constructor builds these children; the
     * other two constructors leave the layout empty.
     */
    private static class DialogContentView extends LinearLayout {

        private String title;
        private TextView titleView;
        private LinearLayout buttonRow;
        private TextView leftButton;
        private TextView rightButton;

        public DialogContentView(Context context) {
            this(context, null, 0);
        }

        public DialogContentView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * The title must be set before initViews runs, because initViews copies it into titleView.
         * A null or empty prompt selects a fixed text; any other prompt is inserted into a fixed
         * format pattern with String.format.
         */
        public DialogContentView(Context context, String promptContent) {
            this(context);
            if (TextUtils.isEmpty(promptContent)) {
                title = decrypt_string.decrypt(new int[]{7768, 98032, 82858, 83409, 104093, 82, 93672, 84336, 104409, 97291, 82264, 84559}
                );
            } else {
                title = String.format(decrypt_string.decrypt(new int[]{27445, 68509, 79559, 78012, 123888, 23, 16, 70, 23, 71813, 80925, 123572, 67942, 78901, 81698, 10}
                ), promptContent);
            }
            initViews(context);
        }

        private void initViews(Context context) {
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            titleView = new TextView(context);
            buttonRow = new LinearLayout(context);
            buttonRow.setOrientation(HORIZONTAL);
            leftButton = new TextView(context);
            rightButton = new TextView(context);

            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            titleView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{7890, 241, 227, 229, 227, 228, 227, 228}
            )));
            titleView.setIncludeFontPadding(false);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            // The title gets 26.67 dp of padding on each side, 32 dp on top and 20 dp below. It is
            // centered and capped at two lines, with an ellipsis at the end.
            int verticalPaddingValue = 20;
            final int titleTopPadding = 32;
            int titleHorizontalPadding = DensityUtils.dip2px(context, 26.67f);
            titleView.setPadding(titleHorizontalPadding, DensityUtils.dip2px(context, titleTopPadding), titleHorizontalPadding,
                    DensityUtils.dip2px(context, verticalPaddingValue));
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(title);
            titleView.setMaxLines(2);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleView);

            addView(buttonRow);

            // One params object is shared by both buttons. With MATCH_PARENT widths and a weight
            // of 1 each, a row of width W with a 1 dp divider d gives each button (W − d) / 2, so
            // the two halves stay equal.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            int buttonVerticalPadding = DensityUtils.dip2px(context, 17.3f);

            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            leftButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{34896, 115, 102, 102, 102, 102, 102, 102}
            )));
            leftButton.setIncludeFontPadding(false);
            leftButton.setText(decrypt_string.decrypt(new int[]{64502, 108576, 104062}
            ));
            leftButton.setGravity(Gravity.CENTER);
            leftButton.setPadding(0, buttonVerticalPadding, 0, buttonVerticalPadding);
            buttonRow.addView(leftButton, layoutParams);

            // The divider is 1 dp wide and 20 dp tall, pinned to the bottom of the row with a 16
            // dp bottom margin, so it does not span the full height of the buttons.
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{1628, 127, 25, 101, 25, 29, 26, 109}
            )));
            int dividerSize = 20;
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, dividerSize));
            int dividerBottomMargin = 16;
            dividerLayoutParams.gravity = Gravity.BOTTOM;
            dividerLayoutParams.bottomMargin = DensityUtils.dip2px(context, dividerBottomMargin);
            buttonRow.addView(divider, dividerLayoutParams);

            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            rightButton.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{10715, 248, 239, 238, 237, 157, 157, 157}
            )));
            rightButton.setIncludeFontPadding(false);
            rightButton.setText(decrypt_string.decrypt(new int[]{59314, 99809, 112818}
            ));
            rightButton.setGravity(Gravity.CENTER);
            rightButton.setPadding(0, buttonVerticalPadding, 0, buttonVerticalPadding);
            buttonRow.addView(rightButton, layoutParams);
        }

        /**
         * The null check covers instances built by the constructors that skip initViews; in that
         * case the listener is silently dropped.
         */
        public void setLeftClickListener(View.OnClickListener listener) {
            if (leftButton != null) {
                leftButton.setOnClickListener(listener);
            }
        }

        public void setRightClickListener(View.OnClickListener listener) {
            if (rightButton != null) {
                rightButton.setOnClickListener(listener);
            }
        }
    }
}
