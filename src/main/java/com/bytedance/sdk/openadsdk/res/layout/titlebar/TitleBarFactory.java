/*
 * Builds a screen header entirely in code: a white vertical root holding a 44dp title bar and,
 * below it, a 77dp download bar that starts hidden. The title bar has a back button on the left, a
 * "more" button after it, a centered single-line title and a right-aligned text. The download bar
 * holds a 1dp top divider, two single-line text rows and an action strip with two 70dp text
 * buttons split by a thin center line. Each view gets a fixed numeric id, and no listeners or
 * title text are set here. Every size and margin goes through DisplayUtils.dpToPx so it scales
 * with screen density.
 */
package com.bytedance.sdk.openadsdk.res.layout.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.res.RoundRectDrawable;
import com.bytedance.sdk.openadsdk.res.RoundRectStrokeDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutFactory;
import com.common.decrypt_string;

/**
 * Holds no fields, so each createView call returns a new, independent view tree.
 */
public class TitleBarFactory implements LayoutFactory {
    @Override
    public View createView(Context context) {
        LinearLayout root = new LinearLayout(context);
        // The ids are hard-coded integers, and any lookup of these views by id depends on these
        // exact values.
        root.setId(2114387605);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.setBackgroundColor(Color.WHITE);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout titleBar = new RelativeLayout(context);
        titleBar.setId(2114387604);
        // The -1 is MATCH_PARENT, so the bar spans the full width at a fixed 44dp height.
        titleBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 44.0F)));

        ImageView backBtn = new ImageView(context);
        backBtn.setId(2114387708);
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The 5dp margin and the 5dp padding add up, so the drawable sits 10dp in from the bar's
        // left edge.
        backLp.setMargins(DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F));
        backBtn.setLayoutParams(backLp);
        backBtn.setClickable(true);
        backBtn.setFocusable(true);
        backBtn.setPadding(DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F));
        // The pressed and normal colors and the 2dp radius built here are reused by the more
        // button below.
        final int colorPressed = Color.parseColor(decrypt_string.decrypt(new int[]{59015,164,177,194,177,194,177,194}));
        final RoundRectDrawable roundRectDrawable = new RoundRectDrawable(48);
        roundRectDrawable.setColor(colorPressed);
        float radius = DisplayUtils.dpToPx(context, 2.0F);
        roundRectDrawable.setRadius(radius);
        final int colorBtnBg = Color.parseColor(decrypt_string.decrypt(new int[]{39351,148,245,134,245,134,245,134}));
        final RoundRectDrawable roundRectDrawable2 = new RoundRectDrawable(48);
        roundRectDrawable2.setColor(colorBtnBg);
        roundRectDrawable2.setRadius(radius);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first entry whose states match, and the empty state set
        // matches everything. The pressed entry must therefore come first, or the pressed color
        // would never show.
        drawable.addState(new int[]{android.R.attr.state_pressed}, roundRectDrawable);
        drawable.addState(new int[]{}, roundRectDrawable2);
        backBtn.setImageDrawable(drawable);
        titleBar.addView(backBtn);

        ImageView moreBtn = new ImageView(context);
        moreBtn.setId(2114387707);
        RelativeLayout.LayoutParams moreLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moreLp.addRule(RelativeLayout.CENTER_VERTICAL);
        // END_OF refers to the back button's id, so the two ids must stay in step. The more button
        // is laid out directly after the back button, including its 5dp end margin.
        moreLp.addRule(RelativeLayout.END_OF, 2114387708);
        moreBtn.setLayoutParams(moreLp);
        moreBtn.setClickable(true);
        moreBtn.setFocusable(true);
        moreBtn.setPadding(DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F), DisplayUtils.dpToPx(context, 5.0F));
        // Uses the same pressed and normal colors and radius as the back button, but with the
        // stroke variant of the drawable.
        RoundRectStrokeDrawable drawable1 = new RoundRectStrokeDrawable(48);
        drawable1.setColor(colorPressed);
        drawable1.setRadius(radius);
        RoundRectStrokeDrawable drawable2 = new RoundRectStrokeDrawable(48);
        drawable2.setColor(colorBtnBg);
        drawable2.setRadius(radius);
        StateListDrawable drawable3 = new StateListDrawable();
        drawable3.addState(new int[]{android.R.attr.state_pressed}, drawable1);
        drawable3.addState(new int[]{}, drawable2);
        moreBtn.setImageDrawable(drawable3);
        titleBar.addView(moreBtn);

        TextView mTitle = new TextView(context);
        mTitle.setId(2114387952);
        // The width is fixed at 200dp, and the 25dp padding on each side leaves 200 - 25 - 25 =
        // 150dp for the text. The symmetric 25dp margins keep CENTER_IN_PARENT truly centered.
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 200.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLp.setMargins(DisplayUtils.dpToPx(context, 25.0F), 0, DisplayUtils.dpToPx(context, 25.0F), 0);
        mTitle.setLayoutParams(titleLp);
        // A marquee only scrolls while the TextView is selected, and this method never selects it.
        // Until that happens, overlong text is cut off at the edge.
        mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setPadding(DisplayUtils.dpToPx(context, 25.0F), 0, DisplayUtils.dpToPx(context, 25.0F), 0);
        mTitle.setSingleLine(true);
        titleBar.addView(mTitle);

        TextView openAppText = new TextView(context);
        openAppText.setId(2114387630);
        RelativeLayout.LayoutParams openAppLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ALIGN_PARENT_END and ALIGN_PARENT_RIGHT are both set, so the view sits at the trailing
        // edge whether or not RelativeLayout resolves start/end rules.
        openAppLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        openAppLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        openAppLp.addRule(RelativeLayout.CENTER_VERTICAL);
        openAppLp.setMargins(0, 0, DisplayUtils.dpToPx(context, 15.0F), 0);
        openAppText.setLayoutParams(openAppLp);
        openAppText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        openAppText.setGravity(Gravity.END);
        openAppText.setSingleLine(true);
        // The label is looked up by resource name through ResourceStringUtils rather than by a
        // compiled R id.
        openAppText.setText(ResourceStringUtils.getString(context, decrypt_string.decrypt(new int[]{60861,201,201,226,219,216,216,217,223,220,222,214})));
        openAppText.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{31947,232,243,251,243,251,243,251})));
        titleBar.addView(openAppText);

        root.addView(titleBar);

        LinearLayout downloadBar = new LinearLayout(context);
        downloadBar.setId(2114387679);
        // 45 + 32 = 77dp. The line (1dp), title (8dp margin + 15dp) and desc (7dp margin + 15dp)
        // take 46dp, leaving 31dp for downloadAction and its 8dp top margin.
        LinearLayout.LayoutParams downloadLp = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 45.0F + 32.0F));
        downloadBar.setLayoutParams(downloadLp);
        downloadBar.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{62993,50,119,119,119,119,119,119})));
        downloadBar.setOrientation(LinearLayout.VERTICAL);
        // Starting GONE means the bar takes no space, so the wrap-content root is only 44dp tall
        // until the bar is made visible.
        downloadBar.setVisibility(View.GONE);

        ImageView lineTop = new ImageView(context);
        lineTop.setId(2114387603);
        lineTop.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 1.0F)));
        lineTop.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{60264,75,46,90,46,90,46,90})));
        downloadBar.addView(lineTop);

        TextView title = new TextView(context);
        title.setId(2114387613);
        // The fixed 15dp height with 10sp text and END ellipsizing keeps each row on one line and
        // trims long text with an ellipsis.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0F));
        titleParams.setMargins(DisplayUtils.dpToPx(context, 16.0F), DisplayUtils.dpToPx(context, 8.0F), DisplayUtils.dpToPx(context, 16.0F), 0);
        title.setLayoutParams(titleParams);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setSingleLine(true);
        // One color is parsed once and shared by both the title and the desc rows.
        int colorTitle = Color.parseColor(decrypt_string.decrypt(new int[]{1251,192,218,218,218,218,218,218}));
        title.setTextColor(colorTitle);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        downloadBar.addView(title);

        TextView desc = new TextView(context);
        desc.setId(2114387704);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0F));
        descParams.setMargins(DisplayUtils.dpToPx(context, 16.0F), DisplayUtils.dpToPx(context, 7.0F), DisplayUtils.dpToPx(context, 16.0F), 0);
        desc.setLayoutParams(descParams);
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setSingleLine(true);
        desc.setTextColor(colorTitle);
        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        downloadBar.addView(desc);

        RelativeLayout downloadAction = new RelativeLayout(context);
        downloadAction.setId(2114387602);
        // MATCH_PARENT height fills whatever the vertical bar has left. With the 8dp top margin
        // taken out of the 31dp remainder, the strip itself is 23dp tall.
        LinearLayout.LayoutParams actionLp = new LinearLayout.LayoutParams(-1, -1);
        actionLp.setMargins(0, DisplayUtils.dpToPx(context, 8.0F), 0, 0);
        downloadAction.setLayoutParams(actionLp);
        downloadAction.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{64083,112,97,101,16,103,16,103,16,103})));

        TextView notDownload = new TextView(context);
        notDownload.setId(2114387601);
        // Each button is 70dp wide and full height, inset 64dp from the start edge. LEFT is set
        // alongside START for the same reason as the right-aligned text above.
        RelativeLayout.LayoutParams notDownloadLp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0F), -1);
        notDownloadLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        notDownloadLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        notDownloadLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        notDownloadLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        notDownloadLp.setMargins(DisplayUtils.dpToPx(context, 64.0F), 0, 0, 0);
        notDownload.setLayoutParams(notDownloadLp);
        notDownload.setGravity(Gravity.CENTER);
        // Unlike openAppText, this label is set directly rather than read from resources.
        notDownload.setText(decrypt_string.decrypt(new int[]{25385,81341,71169,66666,128377}));
        notDownload.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{2616,27,9,121,15,11,125,0})));
        notDownload.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        downloadAction.addView(notDownload);

        ImageView lineCenter = new ImageView(context);
        lineCenter.setId(2114387600);
        // A 0.5dp by 9dp line, centered in the strip so it falls between the two buttons.
        RelativeLayout.LayoutParams lineCenterLp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 0.5F), DisplayUtils.dpToPx(context, 9.0F));
        lineCenterLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineCenter.setLayoutParams(lineCenterLp);
        lineCenter.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{14946,65,38,90,38,90,38,90})));
        downloadAction.addView(lineCenter);

        TextView downloadNow = new TextView(context);
        downloadNow.setId(2114387703);
        RelativeLayout.LayoutParams downloadNowLp = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0F), -1);
        downloadNowLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        downloadNowLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadNowLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        downloadNowLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Mirrors notDownload: 70dp wide, inset 64dp from the end edge.
        downloadNowLp.setMargins(0, 0, DisplayUtils.dpToPx(context, 64.0F), 0);
        downloadNow.setLayoutParams(downloadNowLp);
        downloadNow.setGravity(Gravity.CENTER);
        downloadNow.setText(decrypt_string.decrypt(new int[]{64878,93182,99503,110113,95936}));
        downloadNow.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{7412,215,197,181,195,199,177,204})));
        downloadNow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
        downloadAction.addView(downloadNow);

        downloadBar.addView(downloadAction);

        // Added after titleBar, so the vertical root places it underneath.
        root.addView(downloadBar);

        return root;
    }
}
