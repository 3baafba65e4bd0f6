/*
 * Wraps a native text view as a virtual-view node for ad templates. The constructor creates the
 * native widget and resolves ids for custom attribute names. The setAttribute and setRPAttribute
 * overloads then store literal values in fields, or hand expression values to mViewCache.
 * onParseValueFinished pushes the collected values onto the widget, scaled by mScaleFactor. bindAd
 * runs later with ad data: it picks one stored text variant by text type, sets a colour or image
 * background, and shows either an ad-copy label or the chosen text through setRealText.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.ad.model.Option;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdCopyHelper;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.ColorUtils2;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;

import java.io.File;

public class AdTextView extends NativeViewBase {
    private int textColor = 0xff000000;
    private int textStyle;
    private int maxLines;
    private int ellipsizeIndex;
    private boolean htmlEnabled = false;
    private float lineSpacingMultiplier = 1.0f;
    private float extraSpacing = 0.0f;
    /**
     * NaN means no line height was given; setRealText then sets the text directly instead of
     * wrapping it in lineHeightBuilder.
     */
    private float lineHeight = Float.NaN;
    private NativeTextView nativeText;
    /**
     * Integer.MAX_VALUE marks "no limit"; onParseValueFinished only applies a max width or height
     * that differs from it.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; when set, maxEms takes precedence and the max width and height are not
     * applied at all.
     */
    private int maxEms = -1;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, looked up in onParseValueFinished.
     */
    public int scaleTypeIndex = 1;
    private int borderWidth;
    protected NativeText.VVLineHeightSpannableStringBuilder lineHeightBuilder;
    /**
     * Passed to AdCopyHelper.getLabelOption in bindAd; changed through setLoadMode, so it must be
     * set before bindAd to take effect.
     */
    private int loadMode = 5;

    /**
     * Text variants chosen by bindAd for text types 1 to 4; each is filled only from a literal
     * attribute value, since expression values go to the view cache instead.
     */
    private String primaryText;
    private String secondaryText;
    private String defaultText;
    private String altText;
    /**
     * Text shown by onParseValueFinished; set from the literal text attribute or overwritten by
     * bindAd.
     */
    private String adText;
    private String imageUrl;
    /**
     * bindAd treats 0 as unset and substitutes a parsed fixed colour.
     */
    private int backgroundColor;

    /**
     * Ids of custom attribute names, resolved through the StringLoader in the constructor; because
     * they are only known at runtime they are compared with if/else rather than switch cases.
     */
    private int imageUrlId;
    private int expressionId;
    private int backgroundColorId;
    private int tintColorId;

    private int primaryTextId;
    private int secondaryTextId;
    private int defaultTextId;
    private int altTextId;

    public AdTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        // The native widget is stored both in the typed field and in the base-class __mNative
        // slot, and is given the context's dynamic condition and a back-reference to this node.
        nativeText = new NativeTextView(context.forViewConstruction());
        __mNative = nativeText;
        nativeText.setDynamicCondition(context.getDynamicCondition());
        nativeText.setViewBase(this);

        StringLoader object = context.getStringLoader();
        // Each attribute name is registered with the string loader and the returned id is kept for
        // attribute dispatch in the setters.
        imageUrlId = object.getStringId(decrypt_string.decrypt(new int[]{51379, 192, 199, 210, 199, 214, 130, 241, 212, 250, 222, 212}), false);
        expressionId = object.getStringId(decrypt_string.decrypt(new int[]{59624, 155, 156, 137, 156, 141, 218, 170, 143, 161, 133, 143}), false);
        backgroundColorId = object.getStringId(decrypt_string.decrypt(new int[]{29630, 205, 202, 223, 202, 219, 143, 252, 217}), false);
        tintColorId = object.getStringId(decrypt_string.decrypt(new int[]{11804, 111, 104, 125, 104, 121, 46, 94, 123}), false);

        primaryTextId = object.getStringId(decrypt_string.decrypt(new int[]{15714, 6, 7, 22, 3, 11, 14}), false);
        secondaryTextId = object.getStringId(decrypt_string.decrypt(new int[]{17549, 226, 253, 232, 227}), false);
        defaultTextId = object.getStringId(decrypt_string.decrypt(new int[]{57164, 40, 35, 59, 34, 32, 35, 45, 40}), false);
        altTextId = object.getStringId(decrypt_string.decrypt(new int[]{41988, 101, 116, 116, 107, 109, 106, 112, 105, 97, 106, 112}), false);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);

        nativeText.setClickArea(mClickArea);
        // In RTL layouts mGravity is mirrored first, so the bit mapping below already sees the
        // resolved sides.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleTypeIndex));
        // Setting maxEms makes any max width and height attributes ineffective.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE)
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            if (maxHeight != Integer.MAX_VALUE)
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
        }
        nativeText.applySize(0, borderWidth * mScaleFactor);
        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));

        nativeText.setTextColor(textColor);

        // Android paint flags: 1<<0 is ANTI_ALIAS_FLAG (always set), textStyle bit 1 adds
        // FAKE_BOLD_TEXT_FLAG (1<<5), bit 8 adds STRIKE_THRU_TEXT_FLAG (1<<4), bit 4 adds
        // UNDERLINE_TEXT_FLAG (1<<3); e.g. textStyle 9 gives 1|32|16 = 49.
        int flag = (textStyle & 1) != 0 ? (1 << 5) | (1 << 0) : 1 << 0;
        if ((textStyle & 8) != 0) {
            flag |= 1 << 4;
        }
        if ((textStyle & 4) != 0) {
            flag |= 1 << 3;
        }
        nativeText.setPaintFlags(flag);
        // textStyle bit 2 switches the typeface to BOLD_ITALIC on top of the paint flags.
        if ((textStyle & 2) != 0) {
            nativeText.applyStyle(null, Typeface.BOLD_ITALIC);
        }
        // Zero or negative maxLines leaves the line count untouched.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }
        // The index must be below TruncateAt.values().length; with the field default of 0, START
        // is applied unless the attribute sets another index or a negative value.
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // Translate the virtual-view gravity bits into Android gravity values
        int mHorizontalGravity = 0;
        // Horizontal bits map to Gravity.LEFT (3), RIGHT (5) and CENTER_HORIZONTAL (1); the lowest
        // set bit wins, and no bit gives 0.
        if ((mGravity & (1 << 0)) != 0) {
            mHorizontalGravity = 3;
        } else if ((mGravity & (1 << 1)) != 0) {
            mHorizontalGravity = 5;
        } else if ((mGravity & (1 << 2)) != 0) {
            mHorizontalGravity = 1;
        }

        int mVerticalGravity = 0;
        // Vertical bits map to TOP (0x30), BOTTOM (0x50) and CENTER_VERTICAL (0x10); e.g. mGravity
        // with bits 2 and 5 set yields 1|0x10 = Gravity.CENTER.
        if ((mGravity & (1 << 3)) != 0) {
            mVerticalGravity = 0x30;
        } else if ((mGravity & (1 << 4)) != 0) {
            mVerticalGravity = 0x50;
        } else if ((mGravity & (1 << 5)) != 0) {
            mVerticalGravity = 0x10;
        }
        nativeText.setGravity(mHorizontalGravity | mVerticalGravity);
        nativeText.applyLineSpacing(extraSpacing, lineSpacingMultiplier);

        // Without text from the attribute or bindAd, a fixed string from decrypt_string is shown
        // instead.
        if (!TextUtils.isEmpty(adText)) {
            setRealText(adText);
        } else {
            setRealText(decrypt_string.decrypt(new int[]{15123}));
        }
    }

    /**
     * Runs only for keys the base class declines and returns true when this view handles the key.
     * Literal values go into fields, while expression values (Utils.isEL) go into mViewCache with
     * the numeric code given in each branch, for later resolution.
     */
    @Override
    protected boolean setAttribute(int key, String value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    adText = value;
                }
            } else if (-675792745 == key) {
                // accepted without storing a value
            } else if (-1003668786 == key) {
                // These keys are always deferred to the view cache, whether literal or expression,
                // each with its own code.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (imageUrlId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    imageUrl = value;
                }
            } else if (expressionId == key) {
                // Only expression values are kept for this key; a literal is reported as handled
                // but not stored.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (backgroundColorId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (tintColorId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (primaryTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    primaryText = value;
                }
            } else if (secondaryTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    secondaryText = value;
                }
            } else if (defaultTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    defaultText = value;
                }
            } else if (altTextId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    altText = value;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Converts RP-unit values to pixels with rp2px; the dp-unit counterparts in setAttribute use
     * Utils.dp2px. Both store pixels, which onParseValueFinished later multiplies by mScaleFactor.
     */
    @Override
    protected boolean setRPAttribute(int key, int value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else if (-1003668786 == key) {
                borderWidth = rp2px(value);
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
            } else if (-906066005 == key) {
                maxHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Integer attributes; most only store the value for onParseValueFinished to apply.
     */
    @Override
    protected boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1063571914 == key) {
                textColor = value;
            } else if (-1048634236 == key) {
                textStyle = value;
            } else if (102977279 == key) {
                maxLines = value;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
            } else if (506010071 == key) {
                // Any positive value turns on HTML parsing in setRealText.
                htmlEnabled = value > 0;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                extraSpacing = value;
            } else if (390232059 == key) {
                // Applied to the widget immediately, unlike maxLines, which onParseValueFinished
                // turns into setLines.
                nativeText.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleTypeIndex = value;
            } else if (-1003668786 == key) {
                borderWidth = Utils.dp2px(value);
            } else if (backgroundColorId == key) {
                backgroundColor = value;
            } else if (tintColorId == key) {
                // accepted without storing a value
            } else {
                ret = false;
            }
        }
        return ret;

    }

    @Override
    protected boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else if (-1003668786 == key) {
                borderWidth = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Float forms of the spacing, line height, border and HTML keys.
     */
    @Override
    protected boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            switch (key) {
                case -667362093:
                    lineSpacingMultiplier = value;
                    break;
                case -1118334530:
                    extraSpacing = value;
                    break;
                case -515807685:
                    lineHeight = Utils.dp2px(value);
                    break;
                case -1003668786:
                    // Rounded before dp conversion because Utils.dp2px receives an int here; e.g.
                    // 1.6 becomes 2.
                    borderWidth = Utils.dp2px(Math.round(value));
                    break;
                case 506010071:
                    htmlEnabled = value > 0;
                    break;
                default:
                    ret = false;
                    break;
            }
        }
        return ret;
    }

    /**
     * Creates a new AdTextView for each context and cache the framework passes in.
     */
    public static class AdTextViewBuilder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new AdTextView(c, cache);
        }
    }

    /**
     * Null shows as empty text. With htmlEnabled the string is parsed by Html.fromHtml first. When
     * lineHeight is set, one builder is created lazily and reused on later calls; it receives
     * lineHeight times mScaleFactor, e.g. 20 at scale 1.5 gives 30.
     */
    protected void setRealText(String text) {
        CharSequence spanStr = text == null ? "" : text;
        if (htmlEnabled && text != null) {
            spanStr = Html.fromHtml(text);
        }
        if (!Float.isNaN(lineHeight)) {
            if (lineHeightBuilder == null) {
                lineHeightBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            lineHeightBuilder.setContent(spanStr, lineHeight * mScaleFactor);
            nativeText.setText(lineHeightBuilder);
        } else {
            nativeText.setText(spanStr);
        }
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    /**
     * Returns without changes if the ad data, the framework context or its Android context is
     * null.
     */
    public void bindAd(AdData adData) {
        if (adData == null) return;
        if (mContext == null) return;
        Context context = mContext.forViewConstruction();
        if (context == null) return;

        // Text type 1 picks primaryText, 2 secondaryText, 3 landing-based text and 4 altText; any
        // other type keeps the fixed initial string.
        int textType = AdTextUtils.getTextType(context, adData);
        String content = decrypt_string.decrypt(new int[]{27588});
        if (textType == 1) {
            content = primaryText;
        } else if (textType == 2) {
            content = secondaryText;
        } else if (textType == 3) {
            // Uses the slot config's landing URL only when AdTextUtils accepts the config and the
            // URL is non-empty; otherwise it falls back to defaultText.
            AdSlotConfig adSlotConfig = adData.getAdParams();
            if (AdTextUtils.isValid(adSlotConfig) && adSlotConfig != null) {
                String landingText = adSlotConfig.getLandingUrl();
                if (!TextUtils.isEmpty(landingText)) {
                    content = landingText;
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(content)) {
                content = defaultText;
            }
        } else if (textType == 4) {
            content = altText;
        }

        // Stored so that a later onParseValueFinished shows the same content.
        adText = content;

        String iconUrl = imageUrl;
        int bgColor = backgroundColor;
        if (bgColor == 0) {
            bgColor = ColorUtils2.parseColor(decrypt_string.decrypt(new int[]{16181, 22, 83, 83, 83, 83, 83, 83}));
        }
        // Without an image URL the colour is applied at once. Otherwise the load result decides:
        // success clears the colour and sets the bitmap or file image, and failure applies the
        // colour.
        if (com.vivo.advv.TextUtils.isEmpty(iconUrl)) {
            nativeText.setTvBg(bgColor);
        } else {
            // Copied into an effectively final local so the anonymous callback can capture it.
            int finalBgColor = bgColor;
            ImageLoader2.getInstance().load(iconUrl, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    nativeText.setTvBg(0);
                    nativeText.setPicBg(bitmap);
                }

                @Override
                public void onBytesLoaded(String url, byte[] imageData, File imageFile) {
                    super.onBytesLoaded(url, imageData, imageFile);
                    nativeText.setTvBg(0);
                    nativeText.setFileBg(imageData, imageFile);
                }

                @Override
                public void onError(VivoAdError error) {
                    nativeText.setTvBg(finalBgColor);
                }
            });
        }

        // A non-empty label from AdCopyHelper for this loadMode replaces the chosen content on
        // screen, while adText still holds the content.
        Option labelOption = AdCopyHelper.getLabelOption(mContext.forViewConstruction(), adData, loadMode, 1);
        if (labelOption == null || com.vivo.advv.TextUtils.isEmpty(labelOption.getLabel())) {
            setRealText(content);
        } else {
            setRealText(labelOption.getLabel());
        }

    }
}
