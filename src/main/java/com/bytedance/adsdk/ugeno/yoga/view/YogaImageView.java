/*
 * A container component whose root view is a YogaLayout. Layout attributes reach it through
 * applyAttribute, are held in fields, and are copied onto the layout's YogaNode in initView;
 * padding goes to the node's four edges. Background images are wrapped in an ImageView and
 * inserted at child index 0 with match-parent size and absolute positioning, so they fill the
 * layout and sit behind other children. The nested YogaImageParams collects each child's flex
 * attributes and turns them into YogaLayoutParams. createView must run before initView or
 * applyPadding, because only createYogaLayout assigns yogaNode.
 */
package com.bytedance.adsdk.ugeno.yoga.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.adsdk.ugeno.Engine;
import com.bytedance.adsdk.ugeno.ImageLoader;
import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.component.ContainerView;
import com.bytedance.adsdk.ugeno.util.AttributeParser;
import com.bytedance.adsdk.ugeno.util.BitmapUtil;
import com.bytedance.adsdk.ugeno.yoga.YogaDisplay;
import com.bytedance.adsdk.ugeno.yoga.YogaEdge;
import com.bytedance.adsdk.ugeno.yoga.YogaFlexWrap;
import com.bytedance.adsdk.ugeno.yoga.YogaJustifyContent;
import com.bytedance.adsdk.ugeno.yoga.YogaLayout;
import com.bytedance.adsdk.ugeno.yoga.YogaNode;
import com.bytedance.adsdk.ugeno.yoga.YogaValue;
import com.bytedance.adsdk.ugeno.yoga.YogaValueMode;
import com.common.decrypt_string;

public class YogaImageView extends ContainerView<YogaLayout> {
    /**
     * These defaults hold until applyAttribute replaces them. They reach the node only in
     * initView, so a change made after initView has no effect until it runs again.
     */
    private YogaFlexWrap flexDirection = YogaFlexWrap.DEFAULT;
    private YogaJustifyContent justifyContent = YogaJustifyContent.DEFAULT;
    private YogaDisplay alignItems = YogaDisplay.DEFAULT;
    private YogaValue widthValue = YogaValue.DEFAULT;
    private YogaValue heightValue = YogaValue.DEFAULT;
    /**
     * Taken from the layout in createYogaLayout; it is null before the view is created.
     */
    private YogaNode yogaNode;

    public YogaImageView(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return createYogaLayout();
    }

    /**
     * setComponent links the layout back to this component, and its YogaNode is kept for the later
     * node setup.
     */
    public YogaLayout createYogaLayout() {
        YogaLayout yogaLayout = new YogaLayout(this.context);
        yogaLayout.setComponent(this);
        yogaNode =yogaLayout.getYogaNode();
        return yogaLayout;
    }


    @Override
    protected void setBackgroundDrawable(Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
            imageView.setScaleType(scaleType);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        // -1 for both sizes means MATCH_PARENT. Absolute position keeps the image out of the flex
        // flow, so it does not push real children aside.
        YogaLayout.YogaLayoutParams yogaLayoutParams = new YogaLayout.YogaLayoutParams(-1,-1);
        yogaLayoutParams.setPositionType(YogaValueMode.ABSOLUTE.intValue());
        // Index 0 draws the image beneath children added earlier. If the root is not a YogaLayout,
        // the ImageView is built but never attached.
        if (view instanceof YogaLayout) {
            ((YogaLayout) view).addView(imageView, 0, yogaLayoutParams);
        }
    }

    @Override
    public ContainerView.LayoutParamsHolder applyTransform() {
        return updateContentDescription();
    }

    @Override
    protected void loadImageBackground() {
        // Blur path: the bitmap is loaded asynchronously, blurred with blurRadius truncated to an
        // int, and then handed to setBackgroundDrawable on the main thread, where view changes
        // belong.
        if (hasBlur) {
            Engine.getInstance().getImageLoader().loadBitmap(model, backgroundUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    if (bitmap != null) {
                        // A null bitmap, or a blur that returns null, leaves the background
                        // untouched, with nothing logged.
                        Bitmap bm = BitmapUtil.blurBitmap(context, bitmap, (int) (blurRadius));
                        if (bm != null) {
                            BitmapUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    setBackgroundDrawable(new BitmapDrawable(bm));
                                }
                            });
                        }
                    }
                }
            });
        } else {
            ImageView imageView = new ImageView(context);
            // Non-blur path: the image loader fills the ImageView itself. The target size is the
            // view's current width and height, which View reports as 0 before its first layout.
            Engine.getInstance().getImageLoader().loadImage(model, backgroundUrl, imageView, view.getWidth(), view.getHeight());
            if (hasScaleType && scaleType != ImageView.ScaleType.FIT_XY) {
                imageView.setScaleType(scaleType);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            YogaLayout.YogaLayoutParams yogaLayoutParams = new YogaLayout.YogaLayoutParams(-1,-1);
            yogaLayoutParams.setPositionType(YogaValueMode.ABSOLUTE.intValue());
            // Same placement rule as setBackgroundDrawable: index 0, full size, absolute position.
            if (view instanceof YogaLayout) {
                ((YogaLayout) view).addView(imageView, 0, yogaLayoutParams);
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        yogaNode.setFlexDirection(flexDirection);
        yogaNode.setJustifyContent(justifyContent);
        yogaNode.setAlignItems(alignItems);

        yogaNode.setWidthValue(widthValue);
        yogaNode.setHeightValue(heightValue);
    }

    @Override
    protected void applyPadding() {
        // Each side uses its own padding if one was set, otherwise defaultPadding. For example,
        // only a left padding of 8 with a default of 0 gives 8, 0, 0, 0.
        float padding_left = hasPaddingLeft ? paddingLeft : defaultPadding;
        float padding_right = hasPaddingRight ? paddingRight : defaultPadding;
        float padding_top = hasPaddingTop ? paddingTop : defaultPadding;
        float padding_bottom = hasPaddingBottom ? paddingBottom : defaultPadding;

        yogaNode.setPadding(YogaEdge.LEFT, padding_left);
        yogaNode.setPadding(YogaEdge.RIGHT, padding_right);
        yogaNode.setPadding(YogaEdge.TOP, padding_top);
        yogaNode.setPadding(YogaEdge.BOTTOM, padding_bottom);
    }

    @Override
    public void addChild(BaseView child) {
        super.addChild(child);
    }

    @Override
    public void addChild(BaseView child, ViewGroup.LayoutParams lp) {
        // A null child is ignored.
        if (child == null) {
            return;
        }
        // The child is recorded even when it has no view yet. Its view is attached only if one
        // exists now.
        children.add(child);
        View child1 = child.getView();
        // The cast assumes the root is a YogaLayout; any other root type would throw
        // ClassCastException.
        if (child1 != null) {
            ((YogaLayout) view).addView(child1, lp);
        }
    }

    /**
     * Returns a fresh YogaImageParams with default flex values on each call.
     */
    public YogaImageView.YogaImageParams updateContentDescription() {
        return new YogaImageView.YogaImageParams();
    }

    @Override
    public void applyAttribute(String key, String value) {
        // super handles the shared keys first. Only the five keys below are applied here.
        super.applyAttribute(key, value);
        // Keys are matched by hash first, then by the exact string.
        int index = -1;
        // A key with no matching hash, or a hash match whose string differs, leaves index at -1,
        // so the second switch does nothing.
        switch (key.hashCode()) {
            case -1063257157:
                if (key.equals(decrypt_string.decrypt(new int[]{
                        53679,
                        206,
                        195,
                        198,
                        200,
                        193,
                        230,
                        219,
                        202,
                        194,
                        220
                }))) {
                    index = 0;
                }
                break;
            case -975171706:
                if (key.equals(decrypt_string.decrypt(new int[]{
                        30483,
                        117,
                        127,
                        118,
                        107,
                        87,
                        122,
                        97,
                        118,
                        112,
                        103,
                        122,
                        124,
                        125
                }))) {
                    index = 1;
                }
                break;
            case -752601676:
                if (key.equals(decrypt_string.decrypt(new int[]{
                        39990,
                        87,
                        90,
                        95,
                        81,
                        88,
                        117,
                        89,
                        88,
                        66,
                        83,
                        88,
                        66
                }))) {
                    index = 2;
                }
                break;
            case 1744216035:
                if (key.equals(decrypt_string.decrypt(new int[]{
                        38095,
                        169,
                        163,
                        170,
                        183,
                        152,
                        189,
                        174,
                        191
                }))) {
                    index = 3;
                }
                break;
            case 1860657097:
                if (key.equals(decrypt_string.decrypt(new int[]{
                        6837,
                        223,
                        192,
                        198,
                        193,
                        220,
                        211,
                        204,
                        246,
                        218,
                        219,
                        193,
                        208,
                        219,
                        193
                }))) {
                    index = 4;
                }
                break;
            default:
                break;
        }
        // The index picks which stored field the parsed value replaces: 0 sets widthValue, 1
        // flexDirection, 2 heightValue, 3 justifyContent and 4 alignItems. The node sees the
        // change only at the next initView.
        switch (index) {
            case 0:
                widthValue = YogaValue.fromString(value);
                break;
            case 1:
                flexDirection = YogaFlexWrap.fromString(value);
                break;
            case 2:
                heightValue = YogaValue.fromString(value);
                break;
            case 3:
                justifyContent = YogaJustifyContent.fromString(value);
                break;
            case 4:
                alignItems = YogaDisplay.fromString(value);
                break;
            default:
                break;
        }
    }

    /**
     * Per-child layout attributes for a child of YogaImageView. Flex fields start at grow 1,
     * shrink 1, basis 0, self-alignment AUTO and relative position. The private has* flags record
     * which optional values were actually given, so buildLayoutParams sets only those on the
     * params and leaves the rest at YogaLayoutParams defaults.
     */
    public static class YogaImageParams extends ContainerView.LayoutParamsHolder {
        public int flexGrow = 1;
        public float flexBasis = 0.0f;
        public float flexShrink = 1.0f;
        public int alignSelf = YogaValue.AUTO.intValue();

        /**
         * -1 marks no aspect ratio. It is applied only when hasAspectRatio is set.
         */
        public float aspectRatio = -1.0f;
        private boolean hasMaxWidth;
        private boolean hasMinWidth;
        private boolean hasAspectRatio;
        private boolean hasMinHeight;
        public int maxWidth;
        public int minWidth;
        public int minHeight;
        public int paddingTop;
        private boolean hasPaddingTop;
        public int positionType = YogaValueMode.RELATIVE.intValue();
        public float weight;
        private boolean hasWeight;

        @Override
        public void setAttribute(Context context, String key, String value) {
            // An empty or null key returns before super, so the base holder never sees it either.
            if (TextUtils.isEmpty(key)) {
                return;
            }

            super.setAttribute(context, key, value);
            // Keys are matched by hash first, then by the exact string.
            int index = -1;
            // Same two-step match as applyAttribute: the hash narrows the choice and equals
            // confirms it. Unknown keys leave index at -1.
            switch (key.hashCode()) {
                case -1783760955:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            6759,
                            1,
                            11,
                            2,
                            31,
                            37,
                            6,
                            20,
                            14,
                            20
                    }))) {
                        index = 0;
                    }
                    break;
                case -1383228885:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            28037,
                            231,
                            234,
                            241,
                            241,
                            234,
                            232
                    }))) {
                        index = 1;
                    }
                    break;
                case 115029:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            17690,
                            110,
                            117,
                            106
                    }))) {
                        index = 2;
                    }
                    break;
                case 3317767:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            24718,
                            226,
                            235,
                            232,
                            250
                    }))) {
                        index = 3;
                    }
                    break;
                case 106006350:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            49472,
                            47,
                            50,
                            36,
                            37,
                            50
                    }))) {
                        index = 4;
                    }
                    break;
                case 108285963:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            18721,
                            83,
                            64,
                            85,
                            72,
                            78
                    }))) {
                        index = 5;
                    }
                    break;
                case 108511772:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            50351,
                            221,
                            198,
                            200,
                            199,
                            219
                    }))) {
                        index = 6;
                    }
                    break;
                case 747804969:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            35300,
                            148,
                            139,
                            151,
                            141,
                            144,
                            141,
                            139,
                            138
                    }))) {
                        index = 7;
                    }
                    break;
                case 1031115618:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            37121,
                            103,
                            109,
                            100,
                            121,
                            82,
                            105,
                            115,
                            104,
                            111,
                            106
                    }))) {
                        index = 8;
                    }
                    break;
                case 1743739820:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            14268,
                            218,
                            208,
                            217,
                            196,
                            251,
                            206,
                            211,
                            203
                    }))) {
                        index = 9;
                    }
                    break;
                case 1767100401:
                    if (key.equals(decrypt_string.decrypt(new int[]{
                            5554,
                            211,
                            222,
                            219,
                            213,
                            220,
                            225,
                            215,
                            222,
                            212
                    }))) {
                        index = 10;
                    }
                    break;
                default:
                    break;
            }
            // Size values are parsed as int dp, with 0 as the given fallback, and converted by
            // BitmapUtil.dpToPx before truncation to int. Flex values are stored as given, with no
            // unit conversion. Each fallback passed to the parser matches the field's initial
            // value.
            switch (index) {
                case 0:
                    hasAspectRatio = true;
                    aspectRatio = AttributeParser.parseFloat(value, -1.0f);
                    break;
                case 1:
                    hasMaxWidth = true;
                    maxWidth = (int) BitmapUtil.dpToPx(context, (float) AttributeParser.parseInt(value, 0));
                    break;
                case 2:
                    hasMinWidth = true;
                    minWidth = (int) BitmapUtil.dpToPx(context, (float) AttributeParser.parseInt(value, 0));
                    break;
                case 3:
                    hasPaddingTop = true;
                    paddingTop = (int) BitmapUtil.dpToPx(context, (float) AttributeParser.parseInt(value, 0));
                    break;
                case 4:
                    flexGrow = AttributeParser.parseInt(value, 1);
                    break;
                case 5:
                    hasWeight = true;
                    weight = AttributeParser.parseFloat(value, 0.0f);
                    break;
                case 6:
                    hasMinHeight = true;
                    minHeight = (int) BitmapUtil.dpToPx(context, (float) AttributeParser.parseInt(value, 0));
                    break;
                case 7:
                    // positionType and alignSelf are stored as the int codes of the enum values
                    // parsed from the string.
                    positionType = YogaValueMode.fromString(value).intValue();
                    break;
                case 8:
                    flexShrink = AttributeParser.parseFloat(value, 1.0f);
                    break;
                case 9:
                    flexBasis = AttributeParser.parseFloat(value, 0.0f);
                    break;
                case 10:
                    alignSelf = YogaValue.fromString(value).intValue();
                    break;
                default:
                    break;
            }
        }

        /**
         * -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Both dimensions at match parent gives false;
         * otherwise it is true if either dimension wraps, so width -1 with height -2 gives true.
         */
        public boolean isWrapContent() {
            if (width == -1 && height == -1) {
                return false;
            } else return width == -2 || height == -2;
        }

        public YogaLayout.YogaLayoutParams buildLayoutParams() {
            // Width and height are truncated to int for YogaLayoutParams.
            YogaLayout.YogaLayoutParams params = new YogaLayout.YogaLayoutParams((int) width, (int) height);
            // Each margin uses its own value when set, otherwise defaultMargin.
            params.setMarginLeft((int) (leftMarginSet ? leftMargin : defaultMargin));
            params.setMarginRight((int) (rightMarginSet ? rightMargin : defaultMargin));
            params.setMarginTop((int) (topMarginSet ? topMargin : defaultMargin));
            params.setMarginBottom((int) (bottomMarginSet ? bottomMargin : defaultMargin));

            params.setFlexGrow(flexGrow);
            params.setAlignSelf(alignSelf);
            params.setFlexBasis(flexBasis);
            // flexShrink is passed on only when the width is MATCH_PARENT; other widths keep the
            // params' own shrink default.
            if (width == -1) {
                params.setFlexShrink(flexShrink);
            }
            // The optional values are applied only when their has* flag is set, so unset values do
            // not override the params defaults.
            if (hasAspectRatio) {
                params.setAspectRatio(aspectRatio);
            }
            params.setPositionType(positionType);
            if (hasMinWidth) {
                params.setMinWidth(minWidth);
            }
            if (hasMaxWidth) {
                params.setMaxWidth(maxWidth);
            }
            if (hasPaddingTop) {
                params.setPaddingTop(paddingTop);
            }
            if (hasMinHeight) {
                params.setMinHeight(minHeight);
            }

            // Weight applies only when it was set, is positive, and at least one dimension wraps
            // content. For example, weight 2 with both dimensions at MATCH_PARENT is ignored.
            if (hasWeight && isWrapContent() && weight > 0) {
                params.setWeight(weight);
            }
            return params;
        }

        @Override
        public ViewGroup.LayoutParams toLayoutParams() {
            // The base container receives Yoga-specific params, built fresh on each call.
            return buildLayoutParams();
        }

        @Override
        public String toString() {
            // A one-line summary of the flex fields, aspect ratio, position type, min and max
            // sizes and top padding. Margins, weight and the has* flags are not included.
            return decrypt_string.decrypt(new int[]{
                    33063,
                    107,
                    70,
                    94,
                    72,
                    82,
                    83,
                    119,
                    70,
                    85,
                    70,
                    74,
                    84,
                    92,
                    74,
                    104,
                    85,
                    67,
                    66,
                    85,
                    26
            }) + flexGrow +
                    decrypt_string.decrypt(new int[]{
                    27540,
                            184,
                            180,
                            249,
                            210,
                            248,
                            241,
                            236,
                            211,
                            230,
                            251,
                            227,
                            169
                    }) + flexBasis +
                    decrypt_string.decrypt(new int[]{
                    22311,
                            11,
                            7,
                            74,
                            97,
                            75,
                            66,
                            95,
                            116,
                            79,
                            85,
                            78,
                            73,
                            76,
                            26
                    }) + flexShrink +
                    decrypt_string.decrypt(new int[]{
                    52408,
                            148,
                            152,
                            213,
                            249,
                            212,
                            209,
                            223,
                            214,
                            235,
                            221,
                            212,
                            222,
                            133
                    }) + alignSelf +
                    decrypt_string.decrypt(new int[]{
                    38420,
                            56,
                            52,
                            121,
                            82,
                            120,
                            113,
                            108,
                            86,
                            117,
                            103,
                            125,
                            103,
                            41
                    }) + aspectRatio +
                    decrypt_string.decrypt(new int[]{
                    52025,
                            21,
                            25,
                            84,
                            105,
                            86,
                            74,
                            80,
                            77,
                            80,
                            86,
                            87,
                            4
                    }) + positionType +
                    decrypt_string.decrypt(new int[]{
                    34948,
                            168,
                            164,
                            233,
                            208,
                            235,
                            244,
                            185
                    }) + minWidth  +
                    decrypt_string.decrypt(new int[]{
                    61526,
                            122,
                            118,
                            59,
                            20,
                            57,
                            34,
                            34,
                            57,
                            59,
                            107
                    }) + maxWidth  +
                    decrypt_string.decrypt(new int[]{
                    28163,
                            47,
                            35,
                            110,
                            79,
                            102,
                            101,
                            119,
                            62
                    }) + paddingTop +
                    decrypt_string.decrypt(new int[]{
                    25483,
                            167,
                            171,
                            230,
                            217,
                            226,
                            236,
                            227,
                            255,
                            182
                    }) + minHeight +
                    "}";
        }
    }
}
