/*
 * Draws one underlined, shadowed line of text for a FixedText view and turns ACTION_UP touches
 * that land on FixedText.CustomClickableSpan ranges into span clicks. The constructor sets up a
 * TextPaint. Each text or size change rebuilds a StaticLayout through updateLayout, and both draw
 * and the touch handler read that layout; until the first rebuild it is null and both do nothing.
 * onMeasure stores padded width and height that the two getters return later, so it should run
 * after the text and size are set. buildDescription composes a spannable summary from a name, a
 * byte size, an intro and a branding string.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.nativead.FixedText;
import com.vivo.mobilead.unified.base.view.ComplianceViewInterface;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.utils.BlankReplacementSpan;

public class ClickableTextView extends BaseButtonView implements ComplianceViewInterface {
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    int defaultColor = 0xff999999;
    float defaultTextSize = 12.0f; //textSize设置默认值12dp
    protected TextPaint textPaint;
    /**
     * Starts as a decrypted constant; layout stays null until setText or a size change calls
     * updateLayout.
     */
    private CharSequence text = decrypt_string.decrypt(new int[]{45941});
    private int measuredWidth;
    private int measuredHeight;
    private StaticLayout layout;
    /**
     * The FixedText passed in; it supplies the padding, receives invalidate and requestLayout, and
     * is handed to clicked spans.
     */
    private View view;
    private Context context;

    public ClickableTextView(FixedText fixedText, Context context) {
        super(fixedText);
        this.view = fixedText;
        this.context = context;
        textPaint = new TextPaint();
        textPaint.setTextAlign(Paint.Align.LEFT);
        // The initial size is 12dp in whole pixels, the top of the range that setTextSizeRaw later
        // allows.
        textPaint.setTextSize(DensityUtils.dip2px(context, defaultTextSize));

        textPaint.setColor(defaultColor);
        // The shadow has a 1dp blur radius and is shifted 1dp down with no horizontal offset.
        textPaint.setShadowLayer(DensityUtils.dp2px(getContext(), 1.0f), 0, DensityUtils.dp2px(getContext(), 1.0f),
                Color.parseColor(decrypt_string.decrypt(new int[]{56642, 97, 0, 113, 123, 123, 123, 123, 123, 123})));
        textPaint.setUnderlineText(true);
        fixedText.setClickable(true);
        fixedText.setLongClickable(true);
        // The size goes through setTextSize, so any positive value is clamped to 9..12dp.
        if (fixedText.size > 0) {
            setTextSize(fixedText.size);
        }
        // A color of 0 counts as unset; other colors go through the alpha floor in
        // setTextColorRaw.
        if (fixedText.color != 0) {
            setTextColorRaw(fixedText.color);
        }

    }

    @Override
    public void onDraw(Canvas c, String pkgName) {

    }

    private void buildLayout() {
        // The width is the text's own single-line desired width, rounded, so the layout is sized
        // to the text rather than to the view.
        layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint,
                Math.round(Layout.getDesiredWidth(text, textPaint)))
                .build();
    }

    private Context getContext() {
        return context;
    }

    public void setText(CharSequence charSequence) {
        // A null argument is replaced by a decrypted fallback, so text is never null after this
        // call.
        text = charSequence == null ? decrypt_string.decrypt(new int[]{30201}) : charSequence;

        // The layout is rebuilt before the relayout request so that the next draw and touch use
        // the new text.
        updateLayout();
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    @Override
    public void draw(Canvas c) {
        if (layout != null) {
            layout.draw(c);
        }
    }

    @Override
    public CharSequence ellipsize(CharSequence charSequence, float f) {
        // This truncates at the end using the current textPaint, so the result depends on the text
        // size set at the time of the call.
        return TextUtils.ellipsize(charSequence, textPaint, f, TextUtils.TruncateAt.END);
    }

    @Override
    public int getHeightMeasureSpec() {
        // This is the pixel height from the last onMeasure, not an encoded MeasureSpec, and it is
        // 0 before the first measure.
        return measuredHeight;
    }

    @Override
    public String getText() {
        return text != null ? text.toString() : decrypt_string.decrypt(new int[]{42361});
    }

    @Override
    public int getTextColor() {
        return textPaint.getColor();
    }

    @Override
    public float getTextSize() {
        return textPaint.getTextSize();
    }

    @Override
    public int getWidthMeasureSpec() {
        return measuredWidth;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingHorizontal = 0;
        int paddingVertical = 0;
        if (view != null) {
            paddingHorizontal = view.getPaddingLeft() + view.getPaddingRight();
            paddingVertical = view.getPaddingTop() + view.getPaddingBottom();
        }
        // For example, a desired width of 80.6px becomes 81, plus 4px of left padding and 4px of
        // right padding, giving 89.
        this.measuredWidth = Math.round(Layout.getDesiredWidth(text, textPaint)) + paddingHorizontal;
        textPaint.getFontMetrics(fontMetrics);
        // Using bottom minus top, not ascent and descent, reserves room for the tallest glyph
        // extents of the font.
        this.measuredHeight = Math.round(fontMetrics.bottom - fontMetrics.top) + paddingVertical;
    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEventFixedText(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // 增加点击事件
            if (layout != null && text instanceof Spannable) {
                FixedText.CustomClickableSpan[] spans = ((Spannable) text).getSpans(0, text.length(), FixedText.CustomClickableSpan.class);
                for (FixedText.CustomClickableSpan span : spans) {
                    int spanStart = ((Spannable) text).getSpanStart(span);
                    int spanEnd = ((Spannable) text).getSpanEnd(span);
                    // The event coordinates are used directly as layout coordinates, with no
                    // padding subtracted.
                    int line = layout.getLineForVertical((int) motionEvent.getY());
                    int offset = layout.getOffsetForHorizontal(line, motionEvent.getX());
                    // The end check is inclusive, so the offset right after a span still counts;
                    // the first matching span wins and the event is consumed.
                    if (offset >= spanStart && offset <= spanEnd) {
                        span.onClick(view);
                        return true;
                    }
                }
            }

        }
        return false;
    }

    @Override
    public void setTextColorRaw(int i) {
        // An alpha below 0x4d is raised to 0x4d and the RGB is kept; for example, 0x20FF0000
        // becomes 0x4DFF0000.
        if (Color.alpha(i) < 0x4d) {
            i = Color.argb(0x4d, Color.red(i), Color.green(i), Color.blue(i));
        }
        textPaint.setColor(i);
        if (view != null) {
            view.invalidate();
        }
    }

    @Override
    public void setTextSize(float size) {
        // The value is clamped in dp to 9..12 and then converted to px with unit dip. For
        // example, 20 becomes 12dp, which is 36px at density 3.
        float clampedSize = Math.min(12.0f, Math.max(9.0f, size));
        Context context = getContext();
        setTextSizeRaw(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, clampedSize, (context == null ? Resources.getSystem() : context.getResources()).getDisplayMetrics()));
    }

    @Override
    public void setTextSizeRaw(float textSize) {
        // An unchanged pixel size returns early, which skips the layout rebuild and the relayout
        // request.
        if (textSize == textPaint.getTextSize()) {
            return;
        }
        int maxTextSize = DensityUtils.dip2px(getContext(), 12.0f);
        int minTextSize = DensityUtils.dip2px(getContext(), 9.0f);
        // This clamps in pixels using whole-pixel dp bounds; at density 3 the bounds are 27 and
        // 36, so 40px becomes 36.
        textPaint.setTextSize(Math.min(maxTextSize, Math.max(minTextSize, textSize)));
        updateLayout();
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    public CharSequence buildDescription(String descriptionWord, long softSize, String intro, String branding) {
        // All widths below are converted from dp with the view context and applied through
        // ellipsize, which uses the current textPaint.
        int spaceWidth = DensityUtils.dip2px(getContext(), 6.67f);
        CharSequence packageName = ellipsize(descriptionWord, DensityUtils.dip2px(getContext(), 67.0f));
        // Sizes above 1048576 bytes are shifted by 20 and others by 10; for example, 5242880 gives
        // 5 and 524288 gives 512, while exactly 1048576 gives 1024.
        CharSequence fileSize = ellipsize(String.valueOf(softSize >> (((softSize > 1048576) ? 20 : 10))), DensityUtils.dip2px(getContext(), 45.00f));
        CharSequence intro_seq = ellipsize(intro, DensityUtils.dip2px(getContext(), 60.00f));
        CharSequence branding_seq = ellipsize(branding, DensityUtils.dip2px(getContext(), 125.00f));

        final SpannableStringBuilder builder = new SpannableStringBuilder(packageName);

        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so the span covers only the separator and
        // does not grow onto text appended later.
        builder.append(decrypt_string.decrypt(new int[]{15168, 96}), new BlankReplacementSpan(spaceWidth), 33).append(fileSize);

        // The unit suffix uses the same 1048576 test as the shift, so the number and its unit
        // always agree.
        builder.append((softSize > 1048576) ? decrypt_string.decrypt(new int[]{34400, 39, 34}) : decrypt_string.decrypt(new int[]{45084, 81, 94}))
                .append(decrypt_string.decrypt(new int[]{15168, 96}), new BlankReplacementSpan(spaceWidth), 33)
                .append(decrypt_string.decrypt(new int[]{5628, 138}))
                .append(intro_seq)
                .append(decrypt_string.decrypt(new int[]{15168, 96}), new BlankReplacementSpan(spaceWidth), 33)
                .append(branding_seq);
        return builder;
    }

    private void updateLayout() {
        /*
            Create StaticLayout based on SDK version, API>=23
        */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            buildLayout();
        } else {
            layout = new StaticLayout(text, textPaint, Math.round(Layout.getDesiredWidth(text, textPaint)), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        }

    }
}
