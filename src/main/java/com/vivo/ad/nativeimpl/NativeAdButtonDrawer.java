/*
 * Paints and sizes a rounded ad button for a NativeAdButton view, through the BaseButtonView
 * callbacks. onMeasure turns text extents plus view padding and dp limits into pixel sizes, and
 * stores them for the measure-spec getters. onSizeChanged rebuilds the rounded-rect path that draw
 * fills with bgPaint, and onDraw paints the label over it. A non-empty overrideText replaces
 * buttonText in both measuring and drawing. The color setters raise low alpha and reject colors
 * too close to the other paint's color, and the size setter clamps to dp bounds.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.nativead.NativeAdButton;
import com.vivo.mobilead.unified.base.view.ComplianceButtonInterface;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.utils.ColorUtils;

public class NativeAdButtonDrawer extends BaseButtonView implements ComplianceButtonInterface {
    /**
     * May be null, and most methods check for that. getContext does not, so onMeasure,
     * onSizeChanged and setTextSizeRaw need a non-null view.
     */
    private final NativeAdButton buttonView;

    // 用户自己设置的button文案
    private String overrideText;

    private final TextPaint textPaint;
    private final Paint bgPaint;
    /**
     * Reused across calls to avoid allocation. getTextHeight refills it, and onDraw reads top
     * before refilling, so that value comes from the previous getTextHeight call, normally the one
     * in onMeasure.
     */
    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private final Path clipPath;
    private String buttonText;

    /**
     * Plain pixel sizes written by onMeasure, not packed MeasureSpec values; both are 0 before the
     * first measure.
     */
    private int widthSpec;
    private int heightSpec;


    /**
     * These dp limits are converted with DensityUtils.dip2px on every use. They are non-final and
     * package-visible, so changes take effect on the next measure or size change.
     */
    float minWidthDp = 36.67f;
    float minHeightDp = 10f;
    float maxWidthDp = 66.67f;
    float maxHeightDp = 103.33f;
    float minButtonHeightDp = 33.33f;
    float cornerRadiusDp = 16.67f;
    float maxTextSizeDp = 46.67f;
    float minTextSizeDp = 6.67f;

    public NativeAdButtonDrawer(NativeAdButton buttonView, Context context) {
        super(buttonView);
        this.clipPath = new Path();
        this.buttonView = buttonView;
        this.buttonText = decrypt_string.decrypt(new int[]{21645,77382,67582,72326,121840});

        // 初始化文本画笔
        textPaint = new TextPaint();
        // Center alignment makes the x passed in onDraw the horizontal middle of the text rather
        // than its left edge.
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 初始化背景画笔
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 计算文本实际高度（需加padding）
     */
    private int getTextHeight() {
        int textHeight = 0;
        if (buttonView != null) {
            textHeight = buttonView.getPaddingTop() + buttonView.getPaddingBottom();
        }
        // 使用类成员变量fontMetrics
        textPaint.getFontMetrics(fontMetrics);

        // The full glyph box from top to bottom, rounded. For example, padding 8 + 8 with top
        // -30.2 and bottom 7.9 gives 16 + round(38.1) = 54.
        textHeight += Math.round(fontMetrics.bottom - fontMetrics.top);
        return textHeight;
    }

    /**
     * 计算文本实际宽度（需加padding）
     */
    private int getTextWidth() {
        // buttonText为null时使用默认文案
        if (buttonText == null) {
            buttonText = decrypt_string.decrypt(new int[]{22867});

        }

        int textWidth = 0;
        if (buttonView != null) {
            // 计算水平padding
            int horizontalPadding = buttonView.getPaddingLeft() + buttonView.getPaddingRight();
            textWidth = horizontalPadding;
        }

        // An empty or null override falls back to buttonText, so the measured width always matches
        // the text onDraw will paint.
        String measuredText = TextUtils.isEmpty(overrideText) ? buttonText : overrideText;
        // For example, padding 10 + 10 and a measured text width of 57.6 give 20 + 58 = 78.
        textWidth += Math.round(textPaint.measureText(measuredText, 0, measuredText.length()));
        return textWidth;
    }

    public Context getContext() {
        return buttonView.getContext();
    }

    @Override
    public void draw(Canvas canvas){
        // When the view has a background, this call only removes it and paints nothing; the
        // rounded path is painted on later draws, once no background is set.
        if (buttonView != null && buttonView.getBackground() != null) {
            buttonView.setBackground(null);
            return;
        }
        if (this.buttonView == null) {
            return;
        }
        int scrollX = this.buttonView.getScrollX();
        int scrollY = this.buttonView.getScrollY();
        // The OR is zero only when both offsets are zero. Otherwise the canvas is shifted by the
        // scroll so the path stays at the view's visible origin, then shifted back so later
        // drawing is unaffected.
        if ((scrollX | scrollY) == 0) {
            canvas.drawPath(this.clipPath, this.bgPaint);
        } else {
            canvas.translate((float) scrollX, (float) scrollY);
            canvas.drawPath(this.clipPath, this.bgPaint);
            canvas.translate((float) (-scrollX), (float) (-scrollY));
        }
    }


    @Override
    public int getBgColor() {
        return bgPaint.getColor();
    }

    @Override
    public int getHeightMeasureSpec() {
        return heightSpec;
    }

    @Override
    public String getText() {
        return buttonText;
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
        return widthSpec;
    }

    @Override
    public void onDraw(Canvas canvas, String text) {
        // 绘制文本
        if (!TextUtils.isEmpty(overrideText)) {
            text = overrideText;
        }

        float x = 0;
        int y = 0;

        if (buttonView != null) {
            x = this.buttonView.getWidth() / 2f;
            y = this.buttonView.getHeight();
        }

        // Adding |top| turns the top of the text box into a baseline. For example, view height
        // 100, textHeight 54 and top -30 give (100 - 54) / 2 + 30 = 53.
        float v = Math.abs(fontMetrics.top);
        int textHeight = getTextHeight();
        float textY = (y - textHeight) / 2f + v;
        canvas.drawText(text, x, textY, textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // All limits are recomputed per measure pass from the current density.
        int minWidthPx = DensityUtils.dip2px(getContext(), minWidthDp);
        int maxWidthPx = DensityUtils.dip2px(getContext(), maxWidthDp);
        int minHeightPx = DensityUtils.dip2px(getContext(), minHeightDp);
        int maxHeightPx = DensityUtils.dip2px(getContext(), maxHeightDp);
        int minButtonHeightPx = DensityUtils.dip2px(getContext(), minButtonHeightDp);

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int textWidth = getTextWidth();
        if (widthMode == View.MeasureSpec.EXACTLY) {
            // EXACTLY mode takes the largest of the min width, the text width and the given size.
            // For example, min 110, text 78 and size 200 give 200; a text wider than the size wins
            // over it.
            widthSpec = Math.max(minWidthPx, Math.max(textWidth, widthSize));
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            widthSpec = Math.max(textWidth, maxHeightPx);
            // In AT_MOST mode the result is capped at the parent's limit, so text wider than
            // widthSize is not fully covered.
            widthSpec = Math.min(widthSize, widthSpec);
        } else {
            widthSpec = Math.max(textWidth, maxHeightPx);
        }

        int textHeight = getTextHeight();
        if (heightMode == View.MeasureSpec.EXACTLY) {
            heightSpec = Math.max(minHeightPx, Math.max(textHeight, heightSize));
            heightSpec = Math.min(maxWidthPx, heightSpec);
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            // In AT_MOST mode the height is at least the min button height (about 100 px at
            // density 3) and at most heightSize. For example, text 54 with heightSize 80 gives
            // max(54, 100) = 100, then min(80, 100) = 80.
            heightSpec = Math.max(textHeight, minButtonHeightPx);
            heightSpec = Math.min(heightSize, heightSpec);
        } else {
            // UNSPECIFIED mode has no upper bound, only the min button height.
            heightSpec = Math.max(textHeight, minButtonHeightPx);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cornerRadiusPx = DensityUtils.dip2px(getContext(), cornerRadiusDp);
        // 更新圆角路径
        clipPath.reset();
        // Eight values are an x and y radius for each of the four corners, all equal here, so
        // every corner gets the same circular rounding.
        float[] radii = new float[]{
                cornerRadiusPx, cornerRadiusPx,
                cornerRadiusPx, cornerRadiusPx,
                cornerRadiusPx, cornerRadiusPx,
                cornerRadiusPx, cornerRadiusPx
        };
        clipPath.addRoundRect(0, 0, w, h, radii, Path.Direction.CW);
    }

    @Override
    public boolean onTouchEventFixedText(MotionEvent event) {
        return false;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundColor(int bgColor) {
        int alpha = Color.alpha(bgColor);
        // Alpha below 77 is raised to 77 with RGB kept. For example, 0x20FF0000 becomes
        // 0x4DFF0000.
        if (alpha < 77) {
            bgColor = Color.argb(77, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor));
        }

        double colorDifference = ColorUtils.colorDifferenceCIEDE2000(bgColor, getTextColor());
        // 与文字颜色色差过小时不设置
        if (colorDifference < 30) {
            return;
        }

        bgPaint.setColor(bgColor);

    }

    @Override
    public CharSequence ellipsize(CharSequence text, float ellipsize) {
        // Both arguments are ignored; the same decoded string is always returned.
        return decrypt_string.decrypt(new int[]{60778});
    }

    @Override
    public void setTextColorRaw(int textColor) {
        int alpha = Color.alpha(textColor);
        if (alpha < 77) {
            textColor = Color.argb(77, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
        }

        // Each color setter checks against the other paint's current color, so setting order
        // matters. The first color set is compared with the other paint's default black.
        double colorDifference = ColorUtils.colorDifferenceCIEDE2000(textColor, getBgColor());
        // 与背景颜色色差过小时不设置
        if (colorDifference < 30) {
            return;
        }
        textPaint.setColor(textColor);
        if (buttonView != null) {
            buttonView.invalidate();
        }
    }

    /**
     * Does nothing; text size changes only through setTextSizeRaw.
     */
    @Override
    public void setTextSize(float textSize) {
    }

    @Override
    public void setTextSizeRaw(float textSize) {
        int minTextSizePx = DensityUtils.dip2px(getContext(), minTextSizeDp);
        int maxTextSizePx = DensityUtils.dip2px(getContext(), maxTextSizeDp);
        // The size is clamped into [min, max] px. At density 3 that is roughly [20, 140], so 200
        // becomes 140 and 10 becomes 20.
        float targetSize = Math.min(maxTextSizePx, Math.max(minTextSizePx, textSize));

        textPaint.setTextSize(targetSize);

        if (buttonView != null) {
            // Relayout is needed because text width and height feed onMeasure.
            buttonView.requestLayout();
            buttonView.invalidate();
        }
    }

    /**
     * Setting null or empty switches back to buttonText; relayout follows because getTextWidth
     * measures whichever text is active.
     */
    public void setOverrideText(String overrideText) {
        this.overrideText = overrideText;
        if (buttonView != null) {
            buttonView.requestLayout();
            buttonView.invalidate();
        }
    }
}
