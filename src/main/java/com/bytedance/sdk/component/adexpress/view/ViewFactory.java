/*
 * Builds several ad overlay and hint widgets in code rather than from layout XML. Each is a static
 * method that takes only a Context and returns a freshly built root View. Every method sizes views
 * in dp through DisplayUtils.dpToPx and loads images by resource name through ResourceStringUtils.
 * Colour strings, drawable names and some label texts come from decrypt_string.decrypt at run
 * time. The methods share no state, so they can be called in any order, and each call yields an
 * independent tree. Children get fixed integer ids, which let RelativeLayout rules point at
 * siblings and let code holding the root find them with findViewById; many text views are left
 * empty or invisible for that code to fill in.
 */
package com.bytedance.sdk.component.adexpress.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.adsdk.lottie.LottieAnimationView;
import com.bytedance.sdk.component.adexpress.utils.DrawableUtils;
import com.bytedance.sdk.component.adexpress.widget.FlowLightView;
import com.bytedance.sdk.component.utils.DisplayUtils;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.common.decrypt_string;

/**
 * Holds only static builders and no fields. Id values such as 2097610735 or 2097610728 recur
 * across methods with different roles, so a findViewById on a returned root resolves to whatever
 * that particular method assigned to the id.
 */
public class ViewFactory {
    /**
     * Returns a full-size LinearLayout whose only child is a small 46 x 32 dp box holding one
     * icon.
     */
    public static View createTapHint(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Gravity on the outer layout, not layout params on the child, is what pins the inner box
        // to the bottom centre of whatever space the outer layout fills.
        layout.setGravity(android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);

        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 46.0f),
                DisplayUtils.dpToPx(context, 32.0f)
        ));

        // The shape background is built from two colours parsed from decrypted strings plus a 40
        // dp and a 1 dp value. If either string is not a colour, Color.parseColor throws
        // IllegalArgumentException and the method fails before returning anything.
        Drawable bgDrawable = DrawableUtils.createShapeDrawable(
                0,
                Color.parseColor(decrypt_string.decrypt(new int[]{15030, 149, 143, 143, 134, 134, 134, 134, 134, 134})),
                new int[]{DisplayUtils.dpToPx(context, 40.0f)},
                null,
                DisplayUtils.dpToPx(context, 1.0f),
                Color.parseColor(decrypt_string.decrypt(new int[]{3074, 33, 58, 58, 68, 68, 68, 68, 68, 68}))
        );
        innerLayout.setBackground(bgDrawable);
        innerLayout.setGravity(android.view.Gravity.CENTER);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        // This ImageView gets a background but no image. With WRAP_CONTENT it is then measured
        // from the background drawable's intrinsic size, so changing the drawable resource changes
        // the icon's size.
        ImageView iconView = new ImageView(context);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        iconView.setBackground(ResourceStringUtils.getDrawable(
                context,
                decrypt_string.decrypt(new int[]{57656,76,76,103,75,72,84,89,75,80,103,75,84,81,92,93,103,77,72,103,9,8})
        ));
        innerLayout.addView(iconView);
        // The inner box is attached only after its icon, so the tree is complete before it joins
        // the root; the order among these adds has no effect on the result.
        layout.addView(innerLayout);

        return layout;
    }

    /**
     * Returns a full-size layout with a 100 dp tall strip at the bottom. The strip holds three
     * stacked arrow images at its top and an empty text view at its bottom.
     */
    public static View createSwipeHint(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 100f)));
        containerLayout.setGravity(Gravity.CENTER);
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        // The FrameLayout wraps its height around the lowest arrow. The arrows are 15 dp tall with
        // top offsets of 0, 7 and 14 dp, so the stack is 14 + 15 = 29 dp high and each arrow
        // overlaps the next by 8 dp.
        FrameLayout arrowLayout = new FrameLayout(context);
        arrowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // All three arrows use the same drawable and size and differ only in top margin and id.
        // Children of a FrameLayout draw in add order, so arrow3 (offset 0) is painted first and
        // arrow1 (offset 14 dp) ends up on top.
        ImageView arrow3 = new ImageView(context);
        arrow3.setId(2097610751);
        FrameLayout.LayoutParams arrow3Params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 19f), DisplayUtils.dpToPx(context, 15f));
        arrow3Params.gravity = Gravity.CENTER_HORIZONTAL;
        arrow3.setLayoutParams(arrow3Params);
        arrow3.setScaleType(ImageView.ScaleType.FIT_XY);
        arrow3.setImageDrawable(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{7453, 105, 105, 66, 106, 117, 116, 105, 120, 66, 110, 113, 116, 121, 120, 66, 104, 109})));

        ImageView arrow2 = new ImageView(context);
        arrow2.setId(2097610750);
        FrameLayout.LayoutParams arrow2Params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 19f), DisplayUtils.dpToPx(context, 15f));
        arrow2Params.gravity = Gravity.CENTER_HORIZONTAL;
        // The 7 dp step here and the 14 dp step on arrow1 set the vertical spacing of the stack;
        // keep them as multiples of the same step if the arrows are resized.
        arrow2Params.topMargin = DisplayUtils.dpToPx(context, 7f);
        arrow2.setLayoutParams(arrow2Params);
        arrow2.setScaleType(ImageView.ScaleType.FIT_XY);
        arrow2.setImageDrawable(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{7453, 105, 105, 66, 106, 117, 116, 105, 120, 66, 110, 113, 116, 121, 120, 66, 104, 109})));

        ImageView arrow1 = new ImageView(context);
        arrow1.setId(2097610749);
        FrameLayout.LayoutParams arrow1Params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(context, 19f), DisplayUtils.dpToPx(context, 15f));
        arrow1Params.gravity = Gravity.CENTER_HORIZONTAL;
        arrow1Params.topMargin = DisplayUtils.dpToPx(context, 14f);
        arrow1.setLayoutParams(arrow1Params);
        arrow1.setScaleType(ImageView.ScaleType.FIT_XY);
        arrow1.setImageDrawable(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{7453, 105, 105, 66, 106, 117, 116, 105, 120, 66, 110, 113, 116, 121, 120, 66, 104, 109})));

        // The add order here matters only for overlap painting; the FrameLayout positions each
        // arrow from its own gravity and margin alone.
        arrowLayout.addView(arrow3);
        arrowLayout.addView(arrow2);
        arrowLayout.addView(arrow1);
        containerLayout.addView(arrowLayout);

        // This zero-height view with weight 1 takes all height left in the 100 dp strip. That
        // pushes the text view to the strip's bottom, which is why the container's CENTER gravity
        // has no visible vertical effect.
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        containerLayout.addView(view);

        // No text is set here, so the view stays empty until code holding the root fills it
        // through id 2097610748.
        TextView textView = new TextView(context);
        textView.setId(2097610748);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 5 dp bottom margin keeps the text off the very bottom edge of the 100 dp strip.
        textParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 5));
        textView.setLayoutParams(textParams);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.WHITE);
        // With COMPLEX_UNIT_DIP the size follows density but not the user's
        // font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        containerLayout.addView(textView);

        layout.addView(containerLayout);

        return layout;
    }

    /**
     * Returns a wrap-content horizontal pill that holds an icon followed by a white label. The
     * pill's size comes from its padding plus its children.
     */
    public static View createIconLabel(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The pill background is a drawable looked up by a decrypted name. Its shape shows around
        // the 38 dp horizontal and 20 dp vertical padding applied next.
        layout.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{21371, 15, 15, 36, 8, 11, 23, 26, 8, 19, 36, 14, 21, 23, 20, 24, 16, 36, 25, 15, 21, 36, 25, 28})));
        layout.setPadding(DisplayUtils.dpToPx(context, 38.0f), DisplayUtils.dpToPx(context, 20.0f), DisplayUtils.dpToPx(context, 38.0f), DisplayUtils.dpToPx(context, 20.0f));
        layout.setGravity(android.view.Gravity.CENTER);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        ImageView iconView = new ImageView(context);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        iconView.setBackground(ResourceStringUtils.getDrawable(
                context,
                decrypt_string.decrypt(new int[]{49508,16,16,59,23,20,8,5,23,12,59,23,12,5,15,1,59,12,5,10,0})
        ));

        // The label has no text set here; it is reached through id 2097610747. The 8 dp start
        // margin is the gap between the icon and the text.
        TextView textView = new TextView(context);
        textView.setId(2097610747);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(DisplayUtils.dpToPx(context, 8), 0, 0, 0);
        textView.setLayoutParams(textParams);
        // With COMPLEX_UNIT_SP this label also scales with the user's font
        // size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        textView.setTextColor(Color.WHITE);

        layout.addView(iconView);
        layout.addView(textView);

        return layout;
    }

    /**
     * Returns a RelativeLayout holding a fixed 247 x 56 dp button row, with a shadowed text view
     * centred beneath it. The row has a logo at its start, a download icon at its end, and a
     * FlowLightView stretched between them.
     */
    public static View createFlowLightButton(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout innerLayout = new RelativeLayout(context);
        innerLayout.setId(2097610746);
        // The row's id 2097610746 is the anchor for the BELOW rule on the text view further down.
        RelativeLayout.LayoutParams innerParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 247f), DisplayUtils.dpToPx(context, 56f));
        innerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        innerLayout.setLayoutParams(innerParams);
        innerLayout.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{31761, 101, 101, 78, 98, 97, 125, 112, 98, 121, 78, 100, 127, 125, 126, 114, 122, 78, 115, 101, 127, 78, 115, 118})));

        ImageView logoView = new ImageView(context);
        logoView.setId(2097610745);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 48f), DisplayUtils.dpToPx(context, 48f));
        // ALIGN_PARENT_START with CENTER_VERTICAL puts the 48 dp logo at the row's leading edge.
        // In the 56 dp row that leaves 4 dp above and below it.
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        logoParams.setMargins(DisplayUtils.dpToPx(context, 4f), 0, 0, 0);
        logoView.setLayoutParams(logoParams);
        logoView.setImageDrawable(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{47305, 189, 189, 150, 186, 185, 165, 168, 186, 161, 150, 188, 167, 165, 166, 170, 162, 150, 160, 164, 168, 174, 172, 150, 174, 166})));

        FlowLightView flowLightView = new FlowLightView(context);
        flowLightView.setId(2097610744);
        // The view is declared MATCH_PARENT, but the START_OF and END_OF rules clip it to the
        // space between the two icons. In left-to-right layout its left edge is 4 + 48 + 12 = 64
        // dp. Its right edge is the download icon's left (247 - 4 - 48 = 195 dp) minus that icon's
        // 2 dp start margin and this view's 12 dp end margin, which is 181 dp. That leaves a 117
        // dp wide light strip, 24 dp tall.
        RelativeLayout.LayoutParams flowLightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 24f));
        flowLightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        flowLightParams.setMargins(DisplayUtils.dpToPx(context, 12f), 0, DisplayUtils.dpToPx(context, 12f), 0);
        // This rule names id 2097610743 before the view carrying it is added. RelativeLayout
        // resolves sibling rules at measure time, so the forward reference works as long as the
        // download view is added to the same parent.
        flowLightParams.addRule(RelativeLayout.START_OF, 2097610743);
        flowLightParams.addRule(RelativeLayout.END_OF, 2097610745);
        flowLightView.setLayoutParams(flowLightParams);

        ImageView downloadView = new ImageView(context);
        // This view's id is what the flow-light rule above refers to. Changing one without the
        // other leaves the strip without an end anchor, and the strip would then run to the row's
        // far edge.
        downloadView.setId(2097610743);
        RelativeLayout.LayoutParams downloadParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 48f), DisplayUtils.dpToPx(context, 48f));
        downloadParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        downloadParams.addRule(RelativeLayout.CENTER_VERTICAL);
        downloadParams.setMarginStart(DisplayUtils.dpToPx(context, 2f));
        downloadParams.setMarginEnd(DisplayUtils.dpToPx(context, 4f));
        downloadView.setLayoutParams(downloadParams);
        downloadView.setImageDrawable(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{15345,133,133,174,130,129,157,144,130,153,174,132,159,157,158,146,154,174,152,146,158,159,174,148,156,129,133,136})));

        innerLayout.addView(logoView);
        innerLayout.addView(flowLightView);
        innerLayout.addView(downloadView);

        // The caption is a sibling of the row inside the outer layout, not inside the row, so it
        // can sit BELOW the row with a 12 dp gap; it has no text until someone sets it.
        TextView textView = new TextView(context);
        textView.setId(2097610742);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.BELOW, 2097610746);
        textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams.setMargins(0, DisplayUtils.dpToPx(context, 12f), 0, 0);
        textView.setLayoutParams(textParams);
        textView.setTextColor(Color.WHITE);
        // The shadow radius and both offsets are 3 dp converted to pixels, with a colour parsed
        // from a decrypted string.
        textView.setShadowLayer(DisplayUtils.dpToPx(context, 3f), DisplayUtils.dpToPx(context, 3f), DisplayUtils.dpToPx(context, 3f), Color.parseColor(decrypt_string.decrypt(new int[]{49440, 3, 25, 25, 16, 16, 16, 16, 16, 16})));

        layout.addView(innerLayout);
        layout.addView(textView);

        return layout;
    }

    /**
     * Returns a full-size RelativeLayout in which a 14 x 100 dp centred image (id 2097610732) is
     * the anchor. Two transparent images hang off its bottom edge, a zero-height bar sits on it,
     * and two shadowed text views are stacked below it.
     */
    public static View createCardOverlay(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Clipping is turned off because the negative margins below push images past the anchor's
        // bottom edge and beyond their natural slots; with clipping on, those parts would be cut
        // away.
        layout.setClipChildren(false);

        // ALIGN_BOTTOM with a -24 dp bottom margin moves this 36 dp circle 24 dp below the
        // anchor's bottom. It therefore spans from 12 dp above that edge to 24 dp below it.
        ImageView circleView = new ImageView(context);
        circleView.setId(2097610735);
        RelativeLayout.LayoutParams circleParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 36f), DisplayUtils.dpToPx(context, 36f));
        circleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        circleParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        circleParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, -24f));
        circleView.setLayoutParams(circleParams);
        circleView.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{12791, 131, 131, 168, 132, 135, 155, 150, 132, 159, 168, 132, 155, 158, 147, 146, 168, 130, 135, 168, 148, 158, 133, 148, 155, 146})));
        // Alpha 0 keeps the view laid out and sized but invisible, unlike GONE, so anything fading
        // it in later does not cause a relayout.
        circleView.setAlpha(0f);

        // This view has both CENTER_HORIZONTAL and RIGHT_OF. The RIGHT_OF anchor fixes its left
        // edge, which RelativeLayout applies before centring, so the edge lands at the anchor's
        // right plus -7 dp, overlapping it by 7 dp. The -20 dp bottom margin drops the 51 dp image
        // so 20 dp of it lies below the anchor's bottom.
        ImageView leftCircleView = new ImageView(context);
        leftCircleView.setId(2097610734);
        RelativeLayout.LayoutParams leftCircleParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 67f), DisplayUtils.dpToPx(context, 51f));
        leftCircleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        leftCircleParams.addRule(RelativeLayout.RIGHT_OF, 2097610732);
        leftCircleParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        leftCircleParams.setMargins(DisplayUtils.dpToPx(context, -7f), 0, 0, DisplayUtils.dpToPx(context, -20f));
        leftCircleView.setLayoutParams(leftCircleParams);
        leftCircleView.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{21620, 0, 0, 43, 7, 4, 24, 21, 7, 28, 43, 7, 24, 29, 16, 17, 43, 1, 4, 43, 18, 29, 26, 19, 17, 6})));
        leftCircleView.setAlpha(0f);

        ImageView centerView = new ImageView(context);
        centerView.setId(2097610733);
        // A fixed height of 0 means this 10 dp wide bar occupies no space at first. It is pinned
        // to the anchor's bottom, so any later height growth extends upward from that edge.
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 10f), 0);
        centerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        centerParams.addRule(RelativeLayout.ALIGN_BOTTOM, 2097610732);
        centerView.setLayoutParams(centerParams);
        centerView.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{8805, 17, 17, 58, 22, 21, 9, 4, 22, 13, 58, 22, 9, 12, 1, 0, 58, 16, 21, 58, 7, 2})));

        // This is the view every ALIGN_BOTTOM, RIGHT_OF and BELOW rule in this method refers to,
        // although it is added after most of them. Its 100 dp height sets where the title starts.
        ImageView rightView = new ImageView(context);
        rightView.setId(2097610732);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 14f), DisplayUtils.dpToPx(context, 100f));
        rightParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rightView.setLayoutParams(rightParams);
        rightView.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{24540, 168, 168, 131, 175, 172, 176, 189, 175, 180, 131, 175, 176, 181, 184, 185, 131, 169, 172, 131, 189, 174, 174, 179, 171})));

        // The title fills the width and centres its text horizontally, directly under the anchor.
        TextView titleView = new TextView(context);
        titleView.setId(2097610731);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.BELOW, 2097610732);
        titleView.setLayoutParams(titleParams);
        titleView.setTextColor(Color.WHITE);
        titleView.setText(decrypt_string.decrypt(new int[]{20416, 72657, 65994, 74001, 73064}));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        int shadowSize = DisplayUtils.dpToPx(context, 4);
        int shadowOffset = DisplayUtils.dpToPx(context, 3);
        // The shadow colour has alpha 0x99, about 60 percent opaque black. Radius 4 dp and offset
        // 3 dp are converted to pixels, so the shadow scales with screen density.
        titleView.setShadowLayer(shadowSize, shadowOffset, shadowOffset, Color.parseColor("#99000000"));
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);

        // The subtitle sits BELOW the title's id and has no text set here; its shadow values are
        // recomputed with the same dp amounts as the title's.
        TextView subtitleView = new TextView(context);
        subtitleView.setId(2097610730);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.BELOW, 2097610731);
        subtitleView.setLayoutParams(subtitleParams);
        subtitleView.setTextColor(Color.WHITE);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        shadowSize = DisplayUtils.dpToPx(context, 4);
        shadowOffset = DisplayUtils.dpToPx(context, 3);
        subtitleView.setShadowLayer(shadowSize, shadowOffset, shadowOffset, Color.parseColor("#99000000"));
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);

        layout.addView(circleView);
        layout.addView(leftCircleView);
        layout.addView(centerView);
        layout.addView(rightView);
        layout.addView(titleView);
        layout.addView(subtitleView);

        return layout;
    }

    /**
     * Returns a full-size RelativeLayout with a centred inner layout holding three positioned
     * images. A description line is placed outside the inner layout, below the outer layout's
     * bottom edge.
     */
    public static View createSplashEffect(Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Clipping of both children and padding is disabled on the outer and inner layouts because
        // every image here uses a negative bottom margin and would otherwise be cut at the bottom.
        layout.setClipChildren(false);
        layout.setClipToPadding(false);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        // The inner layout is as tall as the outer one and as wide as its content. Its 60 dp left
        // padding offsets every ALIGN_PARENT_LEFT child. With the children below, its widest
        // extent is effect3's right edge (60 + 35 + 160 = 255 dp), so the group is about 255 dp
        // wide and centred.
        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setId(2097610729);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, // 宽度为包裹内容
                RelativeLayout.LayoutParams.MATCH_PARENT  // 高度为匹配父容器
        );
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentParams.setMargins(0, 0, 0, 0);
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setClipChildren(false);
        contentLayout.setClipToPadding(false);
        contentLayout.setPadding(DisplayUtils.dpToPx(context, 60f), 0, 0, 0);
        layout.addView(contentLayout);

        // At 80 x 80 dp, aligned left and bottom with a -40 dp bottom margin, this image's lower
        // half lies below the inner layout's bottom. Its left edge sits at the 60 dp padding.
        ImageView effect1 = new ImageView(context);
        effect1.setId(2097610735);
        RelativeLayout.LayoutParams effect1Params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 80f), DisplayUtils.dpToPx(context, 80f));
        effect1Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        effect1Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        effect1Params.setMargins(0, 0, 0, -DisplayUtils.dpToPx(context,40f));
        effect1.setLayoutParams(effect1Params);
        effect1.setAlpha(0);
        effect1.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{22785, 117, 117, 94, 114, 113, 109, 96, 114, 105, 94, 114, 109, 104, 101, 100, 94, 116, 113, 94, 98, 104, 115, 98, 109, 100})));
        contentLayout.addView(effect1);

        ImageView effect2 = new ImageView(context);
        effect2.setId(2097610733);
        // Height 0 gives this 16 dp wide bar no visible area at first. The 36 dp left margin plus
        // 60 dp padding puts its left edge 96 dp in, and it is anchored to the bottom.
        RelativeLayout.LayoutParams effect2Params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 16f), 0);
        effect2Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        effect2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        effect2Params.setMargins(DisplayUtils.dpToPx(context,36f), 0, 0, 0);
        effect2.setLayoutParams(effect2Params);
        effect2.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{24570, 142, 142, 165, 137, 138, 150, 155, 137, 146, 165, 137, 150, 147, 158, 159, 165, 143, 138, 165, 152, 157})));
        contentLayout.addView(effect2);

        ImageView effect3 = new ImageView(context);
        effect3.setId(2097610734);
        // With no horizontal rule, RelativeLayout places the 160 x 120 dp image at padding plus
        // left margin, 60 + 35 = 95 dp. The -40 dp bottom margin hangs 40 dp of it below the
        // bottom edge.
        RelativeLayout.LayoutParams effect3Params = new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(context, 160f), DisplayUtils.dpToPx(context, 120f));
        effect3Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        effect3Params.setMargins(DisplayUtils.dpToPx(context, 35), 0, 0, -DisplayUtils.dpToPx(context, 40));
        effect3.setLayoutParams(effect3Params);
        effect3.setAlpha(0);
        effect3.setBackground(ResourceStringUtils.getDrawable(context, decrypt_string.decrypt(new int[]{61935, 155, 155, 176, 156, 159, 131, 142, 156, 135, 176, 156, 131, 134, 139, 138, 176, 154, 159, 176, 137, 134, 129, 136, 138, 157})));
        contentLayout.addView(effect3);

        // This line belongs to the outer layout. A 20 dp height with a -95 dp bottom margin puts
        // it between 75 and 95 dp below the outer layout's bottom edge, so it only shows where the
        // ancestors do not clip.
        TextView description = new TextView(context);
        description.setId(2097610730);
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context, 20f));
        descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        descParams.setMargins(0, 0, 0, -DisplayUtils.dpToPx(context, 95));
        description.setLayoutParams(descParams);
        description.setGravity(Gravity.CENTER_HORIZONTAL);
        // The shadow is given in raw pixels (radius 4, offset 3), not converted from dp, so unlike
        // createCardOverlay it does not grow with screen density.
        description.setShadowLayer(4f, 3f, 3f, Color.parseColor(decrypt_string.decrypt(new int[]{46847, 220, 198, 198, 207, 207, 207, 207, 207, 207})));
        description.setTextColor(Color.WHITE);
        description.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        layout.addView(description);

        return layout;
    }
    /**
     * Returns a vertical wrap-content column. It holds an invisible top text view, a 110 dp square
     * box with hidden text, a 60 dp icon and a one-line label, and a shadowed text line at the
     * bottom.
     */
    public static View createAppInfoCard(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // INVISIBLE keeps this empty view's line height and its 12 dp top margin in the layout, so
        // the box below does not move when it is later shown.
        TextView rayInfoView = new TextView(context);
        rayInfoView.setId(2097610728);
        LinearLayout.LayoutParams rayInfoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rayInfoParams.gravity = Gravity.CENTER;
        rayInfoParams.setMargins(0, DisplayUtils.dpToPx(context, 12), 0, 0);
        rayInfoView.setLayoutParams(rayInfoParams);
        rayInfoView.setVisibility(View.INVISIBLE);
        layout.addView(rayInfoView);

        // The box is fixed at 110 x 110 dp and centres its children, so the hidden text, the 60 dp
        // icon and the label share that height.
        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setId(2097610727);
        LinearLayout.LayoutParams infoLayoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 110), DisplayUtils.dpToPx(context,110));
        infoLayoutParams.gravity = Gravity.CENTER;
        infoLayout.setLayoutParams(infoLayoutParams);
        infoLayout.setGravity(android.view.Gravity.CENTER);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(infoLayout);

        // This view starts INVISIBLE with no text but still takes a line of height inside the box;
        // it is reached by id 2097610726.
        TextView downloadText = new TextView(context);
        downloadText.setId(2097610726);
        downloadText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        downloadText.setVisibility(View.INVISIBLE);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        infoLayout.addView(downloadText);

        ImageView giftIcon = new ImageView(context);
        giftIcon.setId(2097610725);
        giftIcon.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 60f), DisplayUtils.dpToPx(context,60f)));
        giftIcon.setImageDrawable(ResourceStringUtils.getDrawable(context,
                decrypt_string.decrypt(new int[]{23219,199,199,236,192,195,223,210,192,219,236,193,220,208,216})));
        infoLayout.addView(giftIcon);

        TextView adLabel = new TextView(context);
        adLabel.setId(2097610724);
        adLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        adLabel.setSingleLine(true);
        // The label text comes from decrypt_string.decrypt. Single-line mode stops a long value
        // from wrapping and growing taller than the box allows.
        adLabel.setText(decrypt_string.decrypt(new int[]{217,91294,85721,91294}));
        adLabel.setTextColor(Color.WHITE);
        adLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        infoLayout.addView(adLabel);

        // The bottom line gets a 12 dp gap, a shadow in raw pixels and text decrypted at build
        // time.
        TextView rayTextView = new TextView(context);
        rayTextView.setId(2097610723);
        LinearLayout.LayoutParams rayTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rayTextParams.gravity = Gravity.CENTER;
        rayTextParams.setMargins(0, DisplayUtils.dpToPx(context, 12), 0, 0);
        rayTextView.setLayoutParams(rayTextParams);
        rayTextView.setShadowLayer(4.0f, 3.0f, 3.0f,
                Color.parseColor(decrypt_string.decrypt(new int[]{49226,105,115,115,122,122,122,122,122,122})));
        rayTextView.setText(decrypt_string.decrypt(new int[]{29471,74066,76959,129273,70618,125802,69897,67635,81174,71334,77195,67127}));
        rayTextView.setTextColor(Color.WHITE);
        layout.addView(rayTextView);

        return layout;
    }

    /**
     * Returns a vertical wrap-content column of two hidden text views, a box with one 60 dp image,
     * and two shadowed lines. It reuses the id values of createAppInfoCard, but assigns them to
     * views in different roles and positions.
     */
    public static View createInstallGuide(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        layout.setOrientation(LinearLayout.VERTICAL);

        // This view is hidden with INVISIBLE rather than GONE, so its 18 dp line and 12 dp top
        // margin always take space above the rest.
        TextView downloadText = new TextView(context);
        downloadText.setId(2097610726);
        LinearLayout.LayoutParams downloadParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        downloadParams.gravity = Gravity.CENTER;
        downloadParams.setMargins(0, DisplayUtils.dpToPx(context, 12f), 0, 0);
        downloadText.setLayoutParams(downloadParams);
        downloadText.setVisibility(View.INVISIBLE);
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        layout.addView(downloadText);

        // Id 2097610728 here is a hidden second text line; in createAppInfoCard the same id is the
        // top text view.
        TextView jumpText = new TextView(context);
        jumpText.setId(2097610728);
        LinearLayout.LayoutParams jumpParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        jumpParams.gravity = Gravity.CENTER;
        jumpText.setLayoutParams(jumpParams);
        jumpText.setVisibility(View.INVISIBLE);
        jumpText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        layout.addView(jumpText);

        // The box wraps its content and holds only the image, because the text view built after
        // the image is added to the outer column instead.
        LinearLayout installLayout = new LinearLayout(context);
        installLayout.setId(2097610727);
        LinearLayout.LayoutParams installParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        installParams.gravity = Gravity.CENTER;
        installLayout.setLayoutParams(installParams);
        installLayout.setGravity(android.view.Gravity.CENTER);
        installLayout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(installLayout);

        // Despite the name, this is a plain ImageView showing a static drawable looked up by a
        // decrypted name, at 60 x 60 dp.
        ImageView animationView = new ImageView(context);
        animationView.setId(2097610725);
        animationView.setLayoutParams(new LinearLayout.LayoutParams(
                DisplayUtils.dpToPx(context, 60f),
                DisplayUtils.dpToPx(context, 60f)
        ));
        animationView.setImageDrawable(ResourceStringUtils.getDrawable(
                context,
                decrypt_string.decrypt(new int[]{13756,200,200,227,207,204,208,221,207,212,227,206,211,223,215})
        ));
        installLayout.addView(animationView);

        // This text goes into the outer column below the box, with a 12 dp gap and a single line.
        TextView adText = new TextView(context);
        adText.setId(2097610724);
        LinearLayout.LayoutParams adTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        adTextParams.gravity = Gravity.CENTER;
        adTextParams.setMargins(0, DisplayUtils.dpToPx(context, 12f), 0, 0);
        adText.setLayoutParams(adTextParams);
        adText.setSingleLine(true);
        // The string resource is found by name at run time through getStringId, then read with
        // context.getString. An id that does not resolve makes getString throw
        // Resources.NotFoundException.
        adText.setText(context.getString(ResourceStringUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{47810,182,182,157,177,178,174,163,177,170,157,176,173,161,169,157,182,173,178,157,182,167,186,182}))
        ));
        adText.setTextColor(Color.WHITE);
        adText.setShadowLayer(4.0f, 3.0f, 3.0f,
                Color.parseColor(decrypt_string.decrypt(new int[]{48222,125,103,103,110,110,110,110,110,110})));
        adText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        layout.addView(adText);

        // The last line follows the same pattern, with its text also resolved by resource name and
        // a 14 dp text size.
        TextView clickText = new TextView(context);
        clickText.setId(2097610723);
        LinearLayout.LayoutParams clickParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        clickParams.gravity = Gravity.CENTER;
        clickParams.setMargins(0, DisplayUtils.dpToPx(context, 12f), 0, 0);
        clickText.setLayoutParams(clickParams);
        clickText.setShadowLayer(4.0f, 3.0f, 3.0f,
                Color.parseColor(decrypt_string.decrypt(new int[]{48222,125,103,103,110,110,110,110,110,110})));
        clickText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        clickText.setText(context.getString(ResourceStringUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{15049,189,189,150,186,185,165,168,186,161,150,187,166,170,162,150,189,172,177,189}))
        ));
        clickText.setTextColor(Color.WHITE);
        layout.addView(clickText);

        return layout;
    }

    /**
     * Returns a vertical column holding a 110 dp square box with a 100 dp Lottie animation view,
     * followed by two bold, shadowed one-line labels whose text comes from string resources looked
     * up by name.
     */
    public static View createLottieDownloadView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        // The 110 dp box leaves 5 dp around the 100 dp animation on each side. Its 4 dp bottom
        // margin separates it from the first label.
        LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setId(2097610722);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 110.0f), DisplayUtils.dpToPx(context, 110.0f));
        containerParams.gravity = Gravity.CENTER;
        containerParams.setMargins(0, 0, 0, DisplayUtils.dpToPx(context, 4.0f));
        containerLayout.setLayoutParams(containerParams);
        containerLayout.setGravity(Gravity.CENTER);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        containerLayout.setVisibility(View.VISIBLE);
        layout.addView(containerLayout);

        // No animation is loaded or started here; the view is built empty and can be reached later
        // through id 2097610706.
        LottieAnimationView lottieView = new LottieAnimationView(context);
        lottieView.setId(2097610706);
        LinearLayout.LayoutParams lottieParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(context, 100.0f), DisplayUtils.dpToPx(context, 100.0f));
        lottieView.setLayoutParams(lottieParams);
        containerLayout.addView(lottieView);

        TextView nowText = new TextView(context);
        nowText.setId(2097610719);
        LinearLayout.LayoutParams nowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        nowParams.gravity = Gravity.CENTER;
        nowText.setLayoutParams(nowParams);
        nowText.setSingleLine(true);
        // The resource name is decrypted and resolved to an id at run time, so a missing resource
        // surfaces only when this method runs, as an exception from getString.
        nowText.setText(context.getString(ResourceStringUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{3108,80,80,123,87,84,72,69,87,76,123,83,86,77,67,67,72,65,123,80,75,84,123,80,65,92,80}))
        ));
        nowText.setTextColor(Color.WHITE);
        nowText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        // Passing a null Typeface with BOLD makes TextView use the default font family in its bold
        // style.
        nowText.setTypeface(null, Typeface.BOLD);
        // The shadow is a soft 2 px blur moved only 0.5 px down, giving a slight lift under the
        // text rather than an offset copy.
        nowText.setShadowLayer(2.0f, 0.0f, 0.5f, 
                Color.parseColor(decrypt_string.decrypt(new int[]{44221,158,137,249,141,141,141,141,141,141})));
        layout.addView(nowText);

        // The second label repeats the first label's setup with a different resource name and a 14
        // dp size, so the two lines read as a title and a smaller subtitle.
        TextView todayText = new TextView(context);
        todayText.setId(2097610718);
        LinearLayout.LayoutParams todayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        todayParams.gravity = Gravity.CENTER;
        todayText.setLayoutParams(todayParams);
        todayText.setSingleLine(true);
        todayText.setText(context.getString(ResourceStringUtils.getStringId(context,
                decrypt_string.decrypt(new int[]{5920,84,84,127,83,80,76,65,83,72,127,87,82,73,71,71,76,69,127,84,69,88,84}))
        ));
        todayText.setTextColor(Color.WHITE);
        todayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        todayText.setTypeface(null, Typeface.BOLD);
        todayText.setShadowLayer(2.0f, 0.0f, 0.5f, 
                Color.parseColor(decrypt_string.decrypt(new int[]{44221,158,137,249,141,141,141,141,141,141})));
        layout.addView(todayText);

        return layout;
    }
}
