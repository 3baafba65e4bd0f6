/*
 * Builds a white, vertical title-bar tree in code and returns its root without a parent. A 44 dp
 * top bar holds three things: back and close image buttons whose drawables change when pressed, a
 * centred row with a 17 dp icon requested through ImageRequestBuilder and a bold decoded title,
 * and single-line text at the right edge. Below the top bar, a 77 dp panel starts GONE and stacks
 * a divider, two 10 sp text rows, and a bar with two 70 dp text buttons around a thin centre line.
 * The children use the same fixed ids as TopBarAdLayout's tree, so one set of lookups finds
 * matching views in both.
 */
package com.bytedance.sdk.openadsdk.res.layout.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.appinfo.UserAgentHelper;
import com.bytedance.sdk.openadsdk.network.ImageRequestBuilder;
import com.bytedance.sdk.openadsdk.res.RoundRectDrawable;
import com.bytedance.sdk.openadsdk.res.RoundRectStrokeDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutFactory;
import com.common.decrypt_string;

public class CenteredTitleAdLayout implements LayoutFactory {
    @Override
    public View createView(Context context) {
        // The root is WRAP_CONTENT (-2) tall, so it measures 44 dp while the panel is GONE and 44
        // + 77 = 121 dp once the panel is visible.
        LinearLayout linearLayoutUitl_tt_landing_playable_widget_root = new LinearLayout(context);
        linearLayoutUitl_tt_landing_playable_widget_root.setId(2114387605);
        linearLayoutUitl_tt_landing_playable_widget_root.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // -1 as a colour int is 0xFFFFFFFF, opaque white, behind both the bar and the panel.
        linearLayoutUitl_tt_landing_playable_widget_root.setBackgroundColor(-1);
        linearLayoutUitl_tt_landing_playable_widget_root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout = new RelativeLayout(context);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.setId(2114387604);
        // The bar's height is fixed at 44 dp, so every child that centres vertically centres
        // within that height.
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 44.0f)));
        ImageView imageViewUitl_tt_landing_playable_widget_back = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_back.setId(2114387708);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 15 is CENTER_VERTICAL. With no horizontal rule, the back button stays at the bar's
        // left edge.
        layoutParams.addRule(15);
        layoutParams.setMargins(DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f));
        imageViewUitl_tt_landing_playable_widget_back.setLayoutParams(layoutParams);
        // A view takes the pressed state on touch only when it is clickable, so without this line
        // the StateListDrawable below would never switch to its pressed image.
        imageViewUitl_tt_landing_playable_widget_back.setClickable(true);
        imageViewUitl_tt_landing_playable_widget_back.setFocusable(true);
        // The 5 dp padding widens the touch area around the drawable. Together with the 5 dp
        // margin, it puts the image 10 dp in from the bar's left edge.
        imageViewUitl_tt_landing_playable_widget_back.setPadding(DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f));
        // iParseColor is the pressed colour and iParseColor2 the default colour for both the back
        // and close drawables. Color.parseColor throws IllegalArgumentException if a decoded
        // string is not a colour it can parse, and createView then fails.
        int iParseColor = Color.parseColor(decrypt_string.decrypt(new int[]{8860, 191, 168, 164, 168, 164, 168, 164}));
        // Back uses RoundRectDrawable and close uses RoundRectStrokeDrawable; each is built with
        // 48 and given the same two colours and the 2 dp line width computed below.
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(48);
        roundRectDrawable.setColor(iParseColor);
        float lineWidth = DisplayUtils.dpToPx(context, 2.0f);
        roundRectDrawable.setLineWidth(lineWidth);
        int iParseColor2 = Color.parseColor(decrypt_string.decrypt(new int[]{53046, 21, 0, 0, 0, 0, 0, 0}));
        RoundRectDrawable roundRectDrawable2 = new RoundRectDrawable(48);
        roundRectDrawable2.setColor(iParseColor2);
        roundRectDrawable2.setLineWidth(lineWidth);
        // Pressed state first, then the default state
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, roundRectDrawable);
        // A StateListDrawable picks the first entry whose state set matches, and the empty set
        // matches every state, so if it were added first the pressed drawable could never be
        // chosen.
        stateListDrawable.addState(new int[0], roundRectDrawable2);
        imageViewUitl_tt_landing_playable_widget_back.setImageDrawable(stateListDrawable);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(imageViewUitl_tt_landing_playable_widget_back);
        ImageView imageViewUitl_tt_landing_playable_widget_close = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_close.setId(2114387707);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(15);
        // Rule 17 is END_OF, anchored on 2114387708, the back button's id, so close sits just
        // after back. RelativeLayout skips a rule whose anchor it cannot find, so changing only
        // one of the two ids would drop close onto back at the left edge.
        layoutParams2.addRule(17, 2114387708);
        imageViewUitl_tt_landing_playable_widget_close.setLayoutParams(layoutParams2);
        imageViewUitl_tt_landing_playable_widget_close.setClickable(true);
        imageViewUitl_tt_landing_playable_widget_close.setFocusable(true);
        imageViewUitl_tt_landing_playable_widget_close.setPadding(DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f));
        RoundRectStrokeDrawable roundRectStrokeDrawable = new RoundRectStrokeDrawable(48);
        roundRectStrokeDrawable.setColor(iParseColor);
        roundRectStrokeDrawable.setLineWidth(lineWidth);
        RoundRectStrokeDrawable roundRectStrokeDrawable2 = new RoundRectStrokeDrawable(48);
        roundRectStrokeDrawable2.setColor(iParseColor2);
        roundRectStrokeDrawable2.setLineWidth(lineWidth);
        // This mirrors the back button's state list, with stroke drawables in place of the filled
        // ones.
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, roundRectStrokeDrawable);
        stateListDrawable2.addState(new int[0], roundRectStrokeDrawable2);
        imageViewUitl_tt_landing_playable_widget_close.setImageDrawable(stateListDrawable2);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(imageViewUitl_tt_landing_playable_widget_close);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(2114387599);
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams3.addRule(13);
        // This holder is WRAP_CONTENT wide and MATCH_PARENT tall. Rule 13 (CENTER_IN_PARENT)
        // centres it across the whole bar width, independent of the buttons on the left and the
        // text on the right.
        relativeLayout.setLayoutParams(layoutParams3);
        relativeLayout.setGravity(Gravity.CENTER);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(2114387598);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -1);
        layoutParams4.addRule(13);
        // The 25 dp side margins are part of the row's layout, so the centred holder wraps the
        // icon, the 6 dp gap, the title and 50 dp of margin.
        layoutParams4.setMargins(DisplayUtils.dpToPx(context, 25.0f), 0, DisplayUtils.dpToPx(context, 25.0f), 0);
        linearLayout.setLayoutParams(layoutParams4);
        // CENTER_VERTICAL lines up the 17 dp icon and the 17 sp title on one axis within the
        // full-height row.
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(context);
        imageView.setId(2114387848);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 17.0f), DisplayUtils.dpToPx(context, 17.0f));
        layoutParams5.setMargins(0, 0, DisplayUtils.dpToPx(context, 6.0f), 0);
        imageView.setLayoutParams(layoutParams5);
        // The decoded string passes through UserAgentHelper.withUserAgentPrefix and then to
        // ImageRequestBuilder, whose request targets this 17 dp view. The view is created with no
        // drawable of its own.
        ImageRequestBuilder.from(UserAgentHelper.withUserAgentPrefix(decrypt_string.decrypt(new int[]{30265, 94, 80, 95, 77, 102, 91, 86, 65, 23, 73, 87, 94}))).into(imageView);
        linearLayout.addView(imageView);
        TextView textView = new TextView(context);
        // Id 2114387952 is also the title TextView's id in TopBarAdLayout, so a lookup by this id
        // finds a TextView in either tree.
        textView.setId(2114387952);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setText(decrypt_string.decrypt(new int[]{39059, 70500, 123550, 117917, 189, 189, 189}));
        // -16777216 is 0xFF000000, opaque black.
        textView.setTextColor(-16777216);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        linearLayout.addView(textView);
        relativeLayout.addView(linearLayout);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(relativeLayout);
        TextView textView2 = new TextView(context);
        textView2.setId(2114387630);
        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 21 (ALIGN_PARENT_END) follows the layout direction and rule 11 (ALIGN_PARENT_RIGHT)
        // names the fixed right side. In a left-to-right layout both put the text at the right
        // edge, and rule 15 centres it vertically.
        layoutParams6.addRule(21);
        layoutParams6.addRule(11);
        layoutParams6.addRule(15);
        // The 15 dp right margin keeps the text off the bar's edge.
        layoutParams6.setMargins(0, 0, DisplayUtils.dpToPx(context, 15.0f), 0);
        textView2.setLayoutParams(layoutParams6);
        // TextView runs a MARQUEE only while the view is selected or focused, and this method sets
        // neither.
        textView2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView2.setGravity(Gravity.END);
        textView2.setSingleLine(true);
        // The text comes from ResourceStringUtils.getString with a decoded key rather than a
        // literal.
        textView2.setText(ResourceStringUtils.getString(context, decrypt_string.decrypt(new int[]{45823, 139, 139, 160, 153, 154, 154, 155, 157, 158, 156, 148})));
        textView2.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{44142, 77, 86, 94, 86, 94, 86, 94})));
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(textView2);
        // The top bar is added first, so in the vertical root it sits above the panel.
        linearLayoutUitl_tt_landing_playable_widget_root.addView(relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout);
        LinearLayout linearLayoutUitl_tt_landing_playable_widget_dev_info_layout = new LinearLayout(context);
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setId(2114387679);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 77.0f));
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setLayoutParams(layoutParams7);
        // The panel's background colour is parsed from a decoded string, as is every colour in
        // this tree.
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{3904, 99, 38, 38, 38, 38, 38, 38})));
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setOrientation(LinearLayout.VERTICAL);
        // GONE takes no space, so the 77 dp panel adds nothing to the root's height until its
        // visibility is changed.
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setVisibility(View.GONE);
        ImageView imageViewUitl_tt_landing_playable_widget_hide_divide = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_hide_divide.setId(2114387603);
        // A 1 dp, full-width line runs across the top of the panel.
        imageViewUitl_tt_landing_playable_widget_hide_divide.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 1.0f)));
        imageViewUitl_tt_landing_playable_widget_hide_divide.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{33566, 61, 88, 44, 88, 44, 88, 44})));
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(imageViewUitl_tt_landing_playable_widget_hide_divide);
        TextView textViewUitl_tt_landing_playable_widget_dev_info = new TextView(context);
        textViewUitl_tt_landing_playable_widget_dev_info.setId(2114387613);
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0f));
        // Each text row is 15 dp tall with 16 dp side insets. This row has an 8 dp top margin and
        // the next one 7 dp, so the divider and both rows use 1 + 23 + 22 = 46 dp of the 77.
        layoutParams8.setMargins(DisplayUtils.dpToPx(context, 16.0f), DisplayUtils.dpToPx(context, 8.0f), DisplayUtils.dpToPx(context, 16.0f), 0);
        textViewUitl_tt_landing_playable_widget_dev_info.setLayoutParams(layoutParams8);
        // Text longer than the row is cut with an ellipsis at the end of its single line.
        textViewUitl_tt_landing_playable_widget_dev_info.setEllipsize(TextUtils.TruncateAt.END);
        textViewUitl_tt_landing_playable_widget_dev_info.setSingleLine(true);
        // strDecrypt is decoded once and parsed for both text rows, so the two rows share one text
        // colour.
        String strDecrypt = decrypt_string.decrypt(new int[]{61903, 236, 246, 246, 246, 246, 246, 246});
        textViewUitl_tt_landing_playable_widget_dev_info.setTextColor(Color.parseColor(strDecrypt));
        textViewUitl_tt_landing_playable_widget_dev_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(textViewUitl_tt_landing_playable_widget_dev_info);
        TextView textViewUitl_tt_landing_playable_widget_privacy_policy = new TextView(context);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setId(2114387704);
        LinearLayout.LayoutParams layoutParams9 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0f));
        layoutParams9.setMargins(DisplayUtils.dpToPx(context, 16.0f), DisplayUtils.dpToPx(context, 7.0f), DisplayUtils.dpToPx(context, 16.0f), 0);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setLayoutParams(layoutParams9);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setEllipsize(TextUtils.TruncateAt.END);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setSingleLine(true);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setTextColor(Color.parseColor(strDecrypt));
        textViewUitl_tt_landing_playable_widget_privacy_policy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(textViewUitl_tt_landing_playable_widget_privacy_policy);
        RelativeLayout relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout = new RelativeLayout(context);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.setId(2114387602);
        // MATCH_PARENT height takes the 31 dp left in the 77 dp panel, less its 8 dp top margin.
        LinearLayout.LayoutParams layoutParams10 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams10.setMargins(0, DisplayUtils.dpToPx(context, 8.0f), 0, 0);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.setLayoutParams(layoutParams10);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{33017, 218, 203, 207, 186, 205, 186, 205, 186, 205})));
        TextView textViewUitl_tt_landing_playable_widget_download_bar_cancel = new TextView(context);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setId(2114387601);
        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0f), -1);
        // Rules 20 and 9 (ALIGN_PARENT_START, ALIGN_PARENT_LEFT) pin this 70 dp text to the left.
        // Rules 10 and 12 (ALIGN_PARENT_TOP, ALIGN_PARENT_BOTTOM) stretch it to the bar's full
        // height.
        layoutParams11.addRule(20);
        layoutParams11.addRule(9);
        layoutParams11.addRule(10);
        layoutParams11.addRule(12);
        // The 64 dp left margin mirrors the other button's 64 dp right margin, so the two sit
        // symmetrically about the centre line.
        layoutParams11.setMargins(DisplayUtils.dpToPx(context, 64.0f), 0, 0, 0);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setLayoutParams(layoutParams11);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setGravity(Gravity.CENTER);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setText(decrypt_string.decrypt(new int[]{24463, 65819, 76455, 80076, 117215}));
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{45139, 112, 98, 18, 100, 96, 22, 107})));
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.addView(textViewUitl_tt_landing_playable_widget_download_bar_cancel);
        ImageView imageViewUitl_tt_landing_playable_widget_download_bar_divide = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_download_bar_divide.setId(2114387600);
        // This line is 0.5 dp wide and 9 dp tall, and rule 13 centres it on both axes, so it sits
        // midway between the two mirrored buttons.
        RelativeLayout.LayoutParams layoutParams12 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 9.0f));
        layoutParams12.addRule(13);
        imageViewUitl_tt_landing_playable_widget_download_bar_divide.setLayoutParams(layoutParams12);
        imageViewUitl_tt_landing_playable_widget_download_bar_divide.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{18550, 85, 50, 78, 50, 78, 50, 78})));
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.addView(imageViewUitl_tt_landing_playable_widget_download_bar_divide);
        TextView textViewUitl_tt_landing_playable_widget_download_bar_go = new TextView(context);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setId(2114387703);
        RelativeLayout.LayoutParams layoutParams13 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0f), -1);
        // Rules 21 and 11 pin this button to the right edge, and rules 10 and 12 give it full
        // height, mirroring the left button.
        layoutParams13.addRule(21);
        layoutParams13.addRule(11);
        layoutParams13.addRule(10);
        layoutParams13.addRule(12);
        layoutParams13.setMargins(0, 0, DisplayUtils.dpToPx(context, 64.0f), 0);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setLayoutParams(layoutParams13);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setGravity(Gravity.CENTER);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setText(decrypt_string.decrypt(new int[]{39650, 68722, 123683, 117165, 69964}));
        textViewUitl_tt_landing_playable_widget_download_bar_go.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{36971, 72, 90, 42, 92, 88, 46, 83})));
        textViewUitl_tt_landing_playable_widget_download_bar_go.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.addView(textViewUitl_tt_landing_playable_widget_download_bar_go);
        // The bar goes into the panel after the divider and both text rows, so as the last child
        // it fills the space they leave.
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout);
        linearLayoutUitl_tt_landing_playable_widget_root.addView(linearLayoutUitl_tt_landing_playable_widget_dev_info_layout);
        // The root is returned with LinearLayout.LayoutParams and no parent; attaching it is left
        // to the caller.
        return linearLayoutUitl_tt_landing_playable_widget_root;
    }
}
