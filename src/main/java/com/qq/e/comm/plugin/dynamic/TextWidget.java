/*
 * Shows an app-information text block for an ad, with an underlined tappable region, as a
 * component of the dynamic layout tree. processAction copies style attributes into TextHolder and,
 * on the ad attribute, builds the text from the ad's AppInfo. TextHolder starts hidden and becomes
 * visible only once that build succeeds. initLayer installs a click listener that TextHolder keeps
 * for itself, and touch handling on the inner TextView fires it, handing the chosen gesture to the
 * parent component.
 */
package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AppInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.ads.comm.plugin.util.TextHelper;
import com.qq.e.dl.AnimationContext;
import com.qq.e.dl.expr.AnimationUtils;
import com.qq.e.dl.expr.Evaluable;
import com.qq.e.dl.factory.BaseComponent;
import com.qq.e.dl.factory.ViewComponent;
import com.qq.e.dl.factory.ViewOwner;
import com.qq.e.dl.gesture.GestureConfig;
import com.qq.e.dl.trail.TouchCallback;
import com.qq.e.dl.image.ScreenUtil;

import java.util.List;

import org.json.JSONObject;

class TextWidget extends ViewComponent<TextWidget.TextHolder> {

    TextWidget(AnimationContext c) {
        super(c);
    }

    @Override
    protected void bindContent() {
        super.bindContent();
        // ViewGroups skip draw() by default; clearing willNotDraw lets TextHolder.draw run so the
        // bindings can paint.
        if (bindings != null && bindings.needsDraw() && getView() != null) {
            getView().setWillNotDraw(false);
        }
    }

    @Override
    protected boolean processAction(String name, Evaluable value) {
        if (name.equals(decrypt_string.decrypt(new int[]{42980, 133, 128, 169, 139, 128, 129, 136}))) {
            // Color, size, line limit and text mode are read only while the text is built here, so
            // they apply only if processed before this attribute; later changes wait for the next
            // ad binding.
            view.bindAppInfo((AdInfo) value.evaluateRaw());
        } else if (name.equals(decrypt_string.decrypt(new int[]{41174, 227, 231}))) {
            view.setOrientation(value.toInt());
        } else if (name.equals(decrypt_string.decrypt(new int[]{60423, 48, 53}))) {
            // The size is stored as a pixel value, because bindAppInfo applies it with
            // COMPLEX_UNIT_PX.
            view.setTextSize(value.toIntResult().toInt());
        } else if (name.equals(decrypt_string.decrypt(new int[]{23439, 184, 188}))) {
            view.setTextColor(AnimationUtils.toColor(value));
        } else if (name.equals(decrypt_string.decrypt(new int[]{42928, 135, 133}))) {
            view.setMaxLines(value.toInt());
        } else if (name.equals(decrypt_string.decrypt(new int[]{52740, 53, 48}))) {
            view.setGravity(value.toInt());
        } else if (name.equals(decrypt_string.decrypt(new int[]{14573, 153, 148, 157, 136}))) {
            view.setTextMode(value.toInt());
        } else {
            return super.processAction(name, value);
        }
        return true;
    }

    @Override
    protected TextHolder createView(AnimationContext context) {
        TextHolder holder = new TextHolder(context.getContext());
        // The holder starts hidden; bindAppInfo shows it only after an ad with complete app info
        // has been bound.
        holder.setVisibility(View.GONE);
        return holder;
    }

    @Override
    public void onIntsUpdated(int[] shadow) {
        view.setShadow(shadow);
    }

    @Override
    protected void initLayer() {
        // No listener is installed without a parent to receive the action, or before the component
        // is ready.
        if (parent == null) {
            return;
        }
        if (!isReady()) {
            return;
        }
        final List<GestureConfig> layers = getLayers();
        // The first configured gesture wins; with an empty list a fresh type-1 gesture is used,
        // and it is not added to the list.
        final GestureConfig gesture = layers.size() > 0 ? layers.get(0) : new GestureConfig(1, decrypt_string.decrypt(new int[]{52861, 16, 20, 20, 9, 60, 30, 9, 20, 11, 20, 9, 4}));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextHolder.setOnClickListener only stores this listener, and it runs from the
                // inner TextView's touch handling, not from the layout's own click dispatch.
                parent.interceptAction(TextWidget.this, gesture);
            }
        });
    }

    static class TextHolder extends LinearLayout implements ViewOwner<TextWidget> {

        private int textColor;
        private int textSize;
        private TextView textView;
        private TextWidget owner;
        private int maxLines;
        private int textMode = 0;
        private View.OnClickListener clickListener;

        /**
         * Static caches of dp-to-px results, filled once by the first holder; zero means not yet
         * computed.
         */
        private static int dpSpacing;
        private static int dpTextSize;

        public TextHolder(Context context) {
            super(context);
            if (dpSpacing == 0) {
                dpSpacing = ScreenUtil.dpToPx(9.0);
            }
            if (dpTextSize == 0) {
                dpTextSize = ScreenUtil.dpToPx(12.0);
            }
            textColor = 0xffffffff;
            // The default text size is the 9 dp value in pixels, matching the pixel unit used in
            // bindAppInfo.
            textSize = dpSpacing;
            textView = new TextView(getContext());
            setOrientation(VERTICAL);
        }

        private void appendUnderlinedParts(SpannableStringBuilder ssb) {
            String clickStr1;
            String clickStr2;
            String clickStr3;
            // Mode 0 selects one label set; every other mode selects the second.
            if (textMode == 0) {
                clickStr1 = decrypt_string.decrypt(new int[]{12328, 87915, 108152, 113614, 86253});
                clickStr2 = decrypt_string.decrypt(new int[]{12797, 108397, 84028, 90802, 113235});
                clickStr3 = decrypt_string.decrypt(new int[]{20323, 73212, 118686, 65960, 78254});
            } else {
                clickStr1 = decrypt_string.decrypt(new int[]{47428, 122375, 77588});
                clickStr2 = decrypt_string.decrypt(new int[]{50977, 86449, 114400});
                clickStr3 = decrypt_string.decrypt(new int[]{35425, 121086, 68252});
            }
            // The append overload that attaches a span exists only from API 21; older devices get
            // the three labels formatted into one plain string, so those labels carry no
            // underline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ssb.append(clickStr1, new UnderlineSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(decrypt_string.decrypt(new int[]{43942, 134, 218, 134}));
                ssb.append(clickStr2, new UnderlineSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(decrypt_string.decrypt(new int[]{43942, 134, 218, 134}));
                ssb.append(clickStr3, new UnderlineSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.append(String.format(decrypt_string.decrypt(new int[]{59838, 155, 205, 158, 128, 158, 194, 158, 155, 205, 158, 128, 158, 194, 158, 155, 205, 158, 128}), new Object[]{clickStr1, clickStr2, clickStr3}));
            }
        }

        private void appendContent(SpannableStringBuilder ssb, AppInfo appInfo) {
            String content;
            // Modes 1, 2 and 3 each pick their own template; 0 and any other value use the
            // default.
            if (textMode == 1) {
                content = decrypt_string.decrypt(new int[]{29076, 177, 231, 180, 232, 180, 177, 231, 180, 232, 180, 177, 231, 180, 232, 180, 177, 231, 180, 232, 180, 123286, 126480, 177, 231, 180, 232, 180});
            } else if (textMode == 2) {
                content = decrypt_string.decrypt(new int[]{8380, 153, 207, 156, 192, 156, 153, 207, 156, 192, 156, 153, 207, 156, 192, 156, 110782, 114488, 153, 207, 156, 192, 156});
            } else if (textMode == 3) {
                content = decrypt_string.decrypt(new int[]{18053, 72069, 70996, 116352, 113055, 160, 246, 165, 249, 165, 71697, 78765, 79053, 74153, 113055, 160, 246, 165, 249, 165, 73602, 77517, 71026, 113055, 160, 246, 165, 249, 165, 120455, 121089, 160, 246, 165, 249, 165});
            } else {
                content = decrypt_string.decrypt(new int[]{16864, 73588, 79048, 71149, 79888, 114426, 197, 147, 192, 156, 192, 73440, 70193, 115173, 114426, 197, 147, 192, 156, 192, 73588, 79048, 78760, 75468, 114426, 197, 147, 192, 156, 192, 71911, 76200, 70167, 114426, 197, 147, 192, 156, 192, 119266, 79048, 73620, 122468, 114426, 197, 147, 192, 156, 192});
            }
            String sign = appInfo.getSignature();
            // A null or empty signature is replaced by a fixed fallback text.
            if (TextUtils.isEmpty(sign)) {
                sign = decrypt_string.decrypt(new int[]{62978, 102696, 110341, 106058});
            }
            // Modes 2 and 3 format four values (name, icon URL, signature, label); the other modes
            // put the package name in front, giving five.
            if (textMode == 2 || textMode == 3) {
                content = String.format(content,
                        appInfo.getAppName(),
                        appInfo.getIconUrl(),
                        sign,
                        appInfo.getLabel());
            } else {
                content = String.format(content,
                        appInfo.getPackageName(),
                        appInfo.getAppName(),
                        appInfo.getIconUrl(),
                        sign,
                        appInfo.getLabel());
            }
            ssb.append(TextHelper.insertZeroWidthSpaces(content));
        }

        // A press inside [start, end) is consumed so that its release triggers the click listener
        private void setClickRange(final TextView textView, final int start, final int end) {
            textView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();

                    int eventAction = event.getAction();
                    switch (eventAction) {
                        case MotionEvent.ACTION_DOWN:
                            Layout layout = textView.getLayout();
                            // The touch point is mapped to a character offset, first the line
                            // under y and then the offset nearest x on that line; with start 40
                            // and end 60, a press on offset 45 is consumed and a press on offset
                            // 10 is not.
                            int currentLine = layout.getLineForVertical((int) y);
                            int offset = layout.getOffsetForHorizontal(currentLine, x);
                            if (offset >= start && offset < end) {
                                return true;
                            }
                            // A press outside the range returns false, leaving the event to the
                            // TextView.
                            break;
                        // The release calls the stored listener wherever the finger is lifted;
                        // only the press position is tested against the range.
                        case MotionEvent.ACTION_UP:
                            if (clickListener != null) {
                                clickListener.onClick(v);
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }

        public void setTextColor(int color) {
            textColor = color;
        }

        @Override
        public void setOwner(TextWidget owner) {
            this.owner = owner;
        }

        public void bindAppInfo(AdInfo adInfo) {
            if (adInfo == null) {
                return;
            }
            // A missing ad, bid info or parent app info leaves the text unchanged and the holder's
            // visibility as it was.
            MediaInfo mediaInfo = adInfo.getBidInfo();
            if (mediaInfo == null) {
                return;
            }
            AppInfo appInfo = mediaInfo.getParent();
            if (appInfo == null) {
                return;
            }

            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            SpannableStringBuilder span = new SpannableStringBuilder();

            appendContent(span, appInfo);
            // start and end bracket only the underlined labels, not the app details before them;
            // 120 chars of content followed by 18 label chars give the range [120, 138).
            int start = span.length();
            appendUnderlinedParts(span);
            int end = span.length();

            textView.setText(span);
            setClickRange(textView, start, end);

            // A limit of 0, the default, leaves the TextView's line count alone; a positive limit
            // also ellipsizes at the end.
            if (maxLines > 0) {
                textView.setMaxLines(maxLines);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The TextView is added on the first call only; later calls update it in place.
            if (textView.getParent() == null) {
                addView(textView, lp);
            }
            setVisibility(View.VISIBLE);
        }

        public void setShadow(int[] shadow) {
            // Any array that does not have four elements is ignored; {2, 3, 4, 0xff000000} becomes
            // an opaque black shadow of radius 4, offset 2 px right and 3 px down.
            if (shadow == null || shadow.length != 4) {
                return;
            }
            textView.setShadowLayer(shadow[2], shadow[0], shadow[1], shadow[3]);
        }

        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setTextMode(int modeValue) {
            textMode = modeValue;
        }

        @Override
        public void draw(Canvas canvas) {
            // The bindings paint a background before the children and an overlay after them, at
            // the layout's current size.
            TouchCallback st = owner.getBindings();
            int width = 0;
            int height = 0;
            if (st != null) {
                width = getWidth();
                height = getHeight();
                st.drawBackground(canvas, width, height);
            }
            super.draw(canvas);
            if (st != null) {
                st.draw(canvas, width, height);
            }
        }

        @Override
        protected void onVisibilityChanged(View changedView, int visibility) {
            // Visibility changes are passed to the owner so it can dispatch them to its own
            // listeners.
            if (owner != null) {
                owner.dispatchVisibility(changedView, visibility);
            }
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            // The listener is only stored, so the layout itself never dispatches clicks; the
            // TextView touch handler calls it.
            clickListener = l;
        }
    }

    public static class Factory implements BaseComponent.Factory {

        @Override
        public BaseComponent create(AnimationContext context) {
            return new TextWidget(context);
        }
    }
}
