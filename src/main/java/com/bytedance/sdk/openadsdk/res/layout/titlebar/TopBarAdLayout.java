/*
 * Builds in code the same two-part tree as CenteredTitleAdLayout, with its own decoded colours,
 * and returns the root without a parent. A 44 dp top bar holds back and close image buttons whose
 * drawables change with the pressed state, a 200 dp centred title TextView created without text,
 * and single-line text at the right edge. Under the top bar, a 77 dp panel begins GONE and stacks
 * a divider, two 10 sp text rows, and a bar with two 70 dp text buttons around a centre line. The
 * children's ids match those in CenteredTitleAdLayout, so one set of lookups serves both trees.
 */
package com.bytedance.sdk.openadsdk.res.layout.titlebar;

import android.content.Context;
import android.graphics.Color;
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
import com.bytedance.sdk.openadsdk.res.RoundRectDrawable;
import com.bytedance.sdk.openadsdk.res.RoundRectStrokeDrawable;
import com.bytedance.sdk.openadsdk.res.layout.LayoutFactory;
import com.common.decrypt_string;

public class TopBarAdLayout implements LayoutFactory {
    @Override
    public View createView(Context context) {
        LinearLayout linearLayoutUitl_tt_landing_playable_widget_root = new LinearLayout(context);
        linearLayoutUitl_tt_landing_playable_widget_root.setId(2114387605);
        // With WRAP_CONTENT height, the root measures 44 dp while the panel is GONE and 121 dp
        // once the panel is visible.
        linearLayoutUitl_tt_landing_playable_widget_root.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // -1 as a colour int is opaque white.
        linearLayoutUitl_tt_landing_playable_widget_root.setBackgroundColor(-1);
        linearLayoutUitl_tt_landing_playable_widget_root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout = new RelativeLayout(context);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.setId(2114387604);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 44.0f)));
        ImageView imageViewUitl_tt_landing_playable_widget_back = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_back.setId(2114387708);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 15 (CENTER_VERTICAL) centres the back button in the 44 dp bar. With no horizontal
        // rule, it stays at the left edge.
        layoutParams.addRule(15);
        layoutParams.setMargins(DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f));
        imageViewUitl_tt_landing_playable_widget_back.setLayoutParams(layoutParams);
        // The view must be clickable to enter the pressed state on touch, and that state is what
        // makes the state lists below swap drawables.
        imageViewUitl_tt_landing_playable_widget_back.setClickable(true);
        imageViewUitl_tt_landing_playable_widget_back.setFocusable(true);
        // The padding enlarges the tap area around the drawable. Together with the 5 dp margin, it
        // puts the image 10 dp in from the left edge.
        imageViewUitl_tt_landing_playable_widget_back.setPadding(DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f));
        // iParseColor supplies the pressed drawables and iParseColor2 the default ones for both
        // buttons. Color.parseColor throws IllegalArgumentException on a string it cannot parse,
        // which aborts createView.
        int iParseColor = Color.parseColor(decrypt_string.decrypt(new int[]{30795, 104, 127, 115, 127, 115, 127, 115}));
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(48);
        roundRectDrawable.setColor(iParseColor);
        // One 2 dp line width, converted once, is shared by all four drawables.
        float lineWidth = DisplayUtils.dpToPx(context, 2.0f);
        roundRectDrawable.setLineWidth(lineWidth);
        int iParseColor2 = Color.parseColor(decrypt_string.decrypt(new int[]{27191, 20, 1, 1, 1, 1, 1, 1}));
        RoundRectDrawable roundRectDrawable2 = new RoundRectDrawable(48);
        roundRectDrawable2.setColor(iParseColor2);
        roundRectDrawable2.setLineWidth(lineWidth);
        // Pressed state first, then the default state
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, roundRectDrawable);
        // StateListDrawable uses the first entry that matches, and the empty state set matches any
        // state, so adding it before the pressed entry would hide the pressed drawable.
        stateListDrawable.addState(new int[0], roundRectDrawable2);
        imageViewUitl_tt_landing_playable_widget_back.setImageDrawable(stateListDrawable);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(imageViewUitl_tt_landing_playable_widget_back);
        ImageView imageViewUitl_tt_landing_playable_widget_close = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_close.setId(2114387707);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(15);
        // Rule 17 (END_OF) anchors close to 2114387708, the back button's id. Changing one id
        // without the other loses the anchor, RelativeLayout skips the rule, and close falls back
        // onto back at the left edge.
        layoutParams2.addRule(17, 2114387708);
        imageViewUitl_tt_landing_playable_widget_close.setLayoutParams(layoutParams2);
        imageViewUitl_tt_landing_playable_widget_close.setClickable(true);
        imageViewUitl_tt_landing_playable_widget_close.setFocusable(true);
        imageViewUitl_tt_landing_playable_widget_close.setPadding(DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f), DisplayUtils.dpToPx(context, 5.0f));
        // The close icon uses RoundRectStrokeDrawable instead of RoundRectDrawable, with the same
        // 48, colours and line width, and the same pressed-then-default order.
        RoundRectStrokeDrawable roundRectStrokeDrawable = new RoundRectStrokeDrawable(48);
        roundRectStrokeDrawable.setColor(iParseColor);
        roundRectStrokeDrawable.setLineWidth(lineWidth);
        RoundRectStrokeDrawable roundRectStrokeDrawable2 = new RoundRectStrokeDrawable(48);
        roundRectStrokeDrawable2.setColor(iParseColor2);
        roundRectStrokeDrawable2.setLineWidth(lineWidth);
        StateListDrawable stateListDrawable2 = new StateListDrawable();
        stateListDrawable2.addState(new int[]{android.R.attr.state_pressed}, roundRectStrokeDrawable);
        stateListDrawable2.addState(new int[0], roundRectStrokeDrawable2);
        imageViewUitl_tt_landing_playable_widget_close.setImageDrawable(stateListDrawable2);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(imageViewUitl_tt_landing_playable_widget_close);
        TextView textViewUitl_tt_landing_playable_widget_title = new TextView(context);
        textViewUitl_tt_landing_playable_widget_title.setId(2114387952);
        // The title is 200 dp wide, but its 25 dp padding on each side leaves 150 dp for text. The
        // 25 dp margins add to the space it takes in the bar, not to its width.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 200.0f), -2);
        // Rule 13 (CENTER_IN_PARENT) centres the title on both axes of the bar, and rule 15 is
        // CENTER_VERTICAL.
        layoutParams3.addRule(13);
        layoutParams3.addRule(15);
        layoutParams3.setMargins(DisplayUtils.dpToPx(context, 25.0f), 0, DisplayUtils.dpToPx(context, 25.0f), 0);
        textViewUitl_tt_landing_playable_widget_title.setLayoutParams(layoutParams3);
        // A MARQUEE ellipsize scrolls only while the TextView is selected or focused, and this
        // method sets neither.
        textViewUitl_tt_landing_playable_widget_title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewUitl_tt_landing_playable_widget_title.setGravity(Gravity.CENTER);
        textViewUitl_tt_landing_playable_widget_title.setPadding(DisplayUtils.dpToPx(context, 25.0f), 0, DisplayUtils.dpToPx(context, 25.0f), 0);
        // No text, size or colour is set here, so the title shows nothing and uses TextView
        // defaults until text is set on it.
        textViewUitl_tt_landing_playable_widget_title.setSingleLine(true);
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(textViewUitl_tt_landing_playable_widget_title);
        TextView textViewUitl_tt_landing_playable_widget_download_bar_market = new TextView(context);
        // Id 2114387630 is shared with the right-edge text in CenteredTitleAdLayout.
        textViewUitl_tt_landing_playable_widget_download_bar_market.setId(2114387630);
        RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams4.addRule(21);
        // Rules 21 (ALIGN_PARENT_END) and 11 (ALIGN_PARENT_RIGHT) both pin the text to the right
        // edge in a left-to-right layout, and rule 15 centres it vertically.
        layoutParams4.addRule(11);
        layoutParams4.addRule(15);
        layoutParams4.setMargins(0, 0, DisplayUtils.dpToPx(context, 15.0f), 0);
        textViewUitl_tt_landing_playable_widget_download_bar_market.setLayoutParams(layoutParams4);
        textViewUitl_tt_landing_playable_widget_download_bar_market.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewUitl_tt_landing_playable_widget_download_bar_market.setGravity(Gravity.END);
        textViewUitl_tt_landing_playable_widget_download_bar_market.setSingleLine(true);
        // The text comes from ResourceStringUtils.getString with a decoded key.
        textViewUitl_tt_landing_playable_widget_download_bar_market.setText(ResourceStringUtils.getString(context, decrypt_string.decrypt(new int[]{31210, 158, 158, 181, 140, 143, 143, 142, 136, 139, 137, 129})));
        textViewUitl_tt_landing_playable_widget_download_bar_market.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{18956, 47, 52, 60, 52, 60, 52, 60})));
        relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout.addView(textViewUitl_tt_landing_playable_widget_download_bar_market);
        // Adding the top bar first places it above the panel in the vertical root.
        linearLayoutUitl_tt_landing_playable_widget_root.addView(relativeLayoutUitl_tt_landing_playable_widget_top_bar_layout);
        LinearLayout linearLayoutUitl_tt_landing_playable_widget_dev_info_layout = new LinearLayout(context);
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setId(2114387679);
        // The panel has a fixed 77 dp height, which the rows below share.
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 77.0f));
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setLayoutParams(layoutParams5);
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{15796, 151, 210, 210, 210, 210, 210, 210})));
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setOrientation(LinearLayout.VERTICAL);
        // Starting GONE, the panel takes no space until its visibility is changed.
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.setVisibility(View.GONE);
        ImageView imageViewUitl_tt_landing_playable_widget_hide_divide = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_hide_divide.setId(2114387603);
        // A 1 dp, full-width divider runs across the panel's top.
        imageViewUitl_tt_landing_playable_widget_hide_divide.setLayoutParams(new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 1.0f)));
        imageViewUitl_tt_landing_playable_widget_hide_divide.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{41238, 53, 80, 36, 80, 36, 80, 36})));
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(imageViewUitl_tt_landing_playable_widget_hide_divide);
        TextView textViewUitl_tt_landing_playable_widget_dev_info = new TextView(context);
        textViewUitl_tt_landing_playable_widget_dev_info.setId(2114387613);
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0f));
        // This row is 15 dp tall with 16 dp side insets and an 8 dp top margin, so it uses 23 dp
        // of the 77 after the 1 dp divider.
        layoutParams6.setMargins(DisplayUtils.dpToPx(context, 16.0f), DisplayUtils.dpToPx(context, 8.0f), DisplayUtils.dpToPx(context, 16.0f), 0);
        textViewUitl_tt_landing_playable_widget_dev_info.setLayoutParams(layoutParams6);
        // Overlong text ends in an ellipsis on its single line.
        textViewUitl_tt_landing_playable_widget_dev_info.setEllipsize(TextUtils.TruncateAt.END);
        textViewUitl_tt_landing_playable_widget_dev_info.setSingleLine(true);
        // strDecrypt is parsed for both text rows, giving them one shared colour.
        String strDecrypt = decrypt_string.decrypt(new int[]{19227, 56, 34, 34, 34, 34, 34, 34});
        textViewUitl_tt_landing_playable_widget_dev_info.setTextColor(Color.parseColor(strDecrypt));
        textViewUitl_tt_landing_playable_widget_dev_info.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(textViewUitl_tt_landing_playable_widget_dev_info);
        TextView textViewUitl_tt_landing_playable_widget_privacy_policy = new TextView(context);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setId(2114387704);
        LinearLayout.LayoutParams layoutParams7 = new LinearLayout.LayoutParams(-1, DisplayUtils.dpToPx(context, 15.0f));
        // This row has a 7 dp top margin, so the divider and both text rows together use 1 + 23 +
        // 22 = 46 dp.
        layoutParams7.setMargins(DisplayUtils.dpToPx(context, 16.0f), DisplayUtils.dpToPx(context, 7.0f), DisplayUtils.dpToPx(context, 16.0f), 0);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setLayoutParams(layoutParams7);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setEllipsize(TextUtils.TruncateAt.END);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setSingleLine(true);
        textViewUitl_tt_landing_playable_widget_privacy_policy.setTextColor(Color.parseColor(strDecrypt));
        textViewUitl_tt_landing_playable_widget_privacy_policy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(textViewUitl_tt_landing_playable_widget_privacy_policy);
        RelativeLayout relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout = new RelativeLayout(context);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.setId(2114387602);
        // MATCH_PARENT height in a vertical LinearLayout takes what the rows above and its 8 dp top
        // margin leave, 23 dp of the 77 dp.
        LinearLayout.LayoutParams layoutParams8 = new LinearLayout.LayoutParams(-1, -1);
        layoutParams8.setMargins(0, DisplayUtils.dpToPx(context, 8.0f), 0, 0);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.setLayoutParams(layoutParams8);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{21674, 137, 152, 156, 233, 158, 233, 158, 233, 158})));
        TextView textViewUitl_tt_landing_playable_widget_download_bar_cancel = new TextView(context);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setId(2114387601);
        RelativeLayout.LayoutParams layoutParams9 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0f), -1);
        // Rules 20 and 9 (ALIGN_PARENT_START, ALIGN_PARENT_LEFT) pin the 70 dp text to the left.
        // Rules 10 and 12 (ALIGN_PARENT_TOP, ALIGN_PARENT_BOTTOM) stretch it over the bar's 23 dp
        // height.
        layoutParams9.addRule(20);
        layoutParams9.addRule(9);
        layoutParams9.addRule(10);
        layoutParams9.addRule(12);
        // The 64 dp left inset mirrors the right button's 64 dp right inset.
        layoutParams9.setMargins(DisplayUtils.dpToPx(context, 64.0f), 0, 0, 0);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setLayoutParams(layoutParams9);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setGravity(Gravity.CENTER);
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setText(decrypt_string.decrypt(new int[]{17326, 73018, 79494, 74989, 120318}));
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{50300, 95, 77, 61, 75, 79, 57, 68})));
        textViewUitl_tt_landing_playable_widget_download_bar_cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.addView(textViewUitl_tt_landing_playable_widget_download_bar_cancel);
        ImageView imageViewUitl_tt_landing_playable_widget_download_bar_divide = new ImageView(context);
        imageViewUitl_tt_landing_playable_widget_download_bar_divide.setId(2114387600);
        // This 0.5 dp by 9 dp line is centred by rule 13, midway between the two mirrored buttons.
        RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 0.5f), DisplayUtils.dpToPx(context, 9.0f));
        layoutParams10.addRule(13);
        imageViewUitl_tt_landing_playable_widget_download_bar_divide.setLayoutParams(layoutParams10);
        imageViewUitl_tt_landing_playable_widget_download_bar_divide.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{15005, 190, 217, 165, 217, 165, 217, 165})));
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.addView(imageViewUitl_tt_landing_playable_widget_download_bar_divide);
        TextView textViewUitl_tt_landing_playable_widget_download_bar_go = new TextView(context);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setId(2114387703);
        RelativeLayout.LayoutParams layoutParams11 = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 70.0f), -1);
        // Rules 21 and 11 pin this button to the right edge, and rules 10 and 12 give it the bar's
        // full height.
        layoutParams11.addRule(21);
        layoutParams11.addRule(11);
        layoutParams11.addRule(10);
        layoutParams11.addRule(12);
        layoutParams11.setMargins(0, 0, DisplayUtils.dpToPx(context, 64.0f), 0);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setLayoutParams(layoutParams11);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setGravity(Gravity.CENTER);
        textViewUitl_tt_landing_playable_widget_download_bar_go.setText(decrypt_string.decrypt(new int[]{19706, 121450, 79163, 73653, 116564}));
        textViewUitl_tt_landing_playable_widget_download_bar_go.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{60083, 144, 130, 242, 132, 128, 246, 139})));
        textViewUitl_tt_landing_playable_widget_download_bar_go.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout.addView(textViewUitl_tt_landing_playable_widget_download_bar_go);
        // The bar is added after the divider and both rows, so as the last child it takes the
        // space they leave.
        linearLayoutUitl_tt_landing_playable_widget_dev_info_layout.addView(relativeLayoutUitl_tt_landing_playable_widget_download_bar_layout);
        linearLayoutUitl_tt_landing_playable_widget_root.addView(linearLayoutUitl_tt_landing_playable_widget_dev_info_layout);
        // The returned root carries LinearLayout.LayoutParams and has no parent yet.
        return linearLayoutUitl_tt_landing_playable_widget_root;
    }
}
