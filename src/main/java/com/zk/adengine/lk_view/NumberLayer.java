/*
 * Draws an integer counter as a row of digit images. parseDigits splits the source name at its
 * last dot, loads one image per digit 0 to 9 named from that prefix and suffix, and binds a
 * counter expression that calls back onValueChanged. On each counter change, measureDigits builds
 * text from a fixed string plus the truncated value and maps each character to digitImages. It
 * sums their widths and takes the tallest height as the layer size. draw walks the same text and
 * places the digit bitmaps left to right, and onSetAlpha applies view alpha through the paint.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

import com.common.decrypt_string;
import com.zk.adengine.lk_expression.Expression;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_sdk.LockScreenController;

import org.xmlpull.v1.XmlPullParser;

public class NumberLayer extends BaseElementView {
    private Expression counterExpr;
    /**
     * Indexed by digit value; slots are filled in order by parseDigits.
     */
    private BitmapSource[] digitImages = new BitmapSource[10];
    private String prefix;
    private Paint paint = null;
    private String suffix;

    public NumberLayer(LockScreenController lockScreenController) {
        super(lockScreenController);
    }

    /**
     * Each character indexes digitImages by its offset from '0'. Example: a value of 42.9
     * contributes "42"; images 20 and 22 px wide, 30 and 28 px tall, add 42 to the width and make
     * the height at least 30.
     */
    private void measureDigits() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{27454}));
            sb.append((int) this.counterExpr.getValue());
            String text = sb.toString();
            int width = 0;
            int height = 0;
            for (int index = 0; index < text.length(); index++) {
                BitmapSource bitmapSource = this.digitImages[text.charAt(index) - '0'];
                width += bitmapSource.getWidth();
                if (height < bitmapSource.getHeight()) {
                    height = bitmapSource.getHeight();
                }
            }
            setSize(width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueChanged(String name, float value) {
        // Only the counter's own change remeasures, and it is not passed to the base handler.
        if (name.equals(decrypt_string.decrypt(new int[]{28607, 209, 202, 210, 221, 218, 205}))) {
            measureDigits();
        } else {
            super.onValueChanged(name, value);
        }
    }

    public boolean parseDigits(XmlPullParser xmlPullParser, String endTag) {
        parseAttributes(xmlPullParser);
        try {
            String attributeValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{53190, 181, 180, 165}));
            // Example: "num.png" gives prefix "num" and suffix ".png", with the dot kept in the
            // suffix. A name with no dot throws here, and the outer catch skips binding the
            // counter.
            int dotIndex = attributeValue.lastIndexOf('.');
            this.prefix = attributeValue.substring(0, dotIndex);
            this.suffix = attributeValue.substring(dotIndex);
            // The counter defaults to 0. Its listener is attached only after the load loop,
            // whether or not that loop finished.
            this.counterExpr = new Expression(this.engine, decrypt_string.decrypt(new int[]{13054, 144, 139, 147, 156, 155, 140}), xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{8080, 254, 229, 253, 242, 245, 226})), 0.0f, null, false);
            try {
                int digit = 0;
                while (digit < 10) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(this.prefix);
                    // Example: prefix "num", digit 3 and suffix ".png" give "num", then this fixed
                    // infix, then "3.png".
                    sb.append(decrypt_string.decrypt(new int[]{20136, 247}));
                    sb.append(digit);
                    sb.append(this.suffix);
                    this.digitImages[digit] = this.engine.loadResourceScaled(sb.toString(), this, 3);
                    digit++;
                }
            } catch (Exception ignored) {
                // a digit that fails to load stops loading, the counter is still bound below
            }
            this.counterExpr.addListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever happened above, the parser is advanced to endTag.
        return parseUntilTag(xmlPullParser, endTag);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[]{46706}));
            sb.append((int) this.counterExpr.getValue());
            String text = sb.toString();
            // x grows by each drawn bitmap's width. A null bitmap is skipped without advancing, so
            // the following digits close the gap.
            int x = 0;
            for (int index = 0; index < text.length(); index++) {
                Bitmap digitBitmap = this.digitImages[text.charAt(index) - '0'].getBitmap();
                if (digitBitmap != null) {
                    canvas.drawBitmap(digitBitmap, x, 0.0f, this.paint);
                    x += digitBitmap.getWidth();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // On KITKAT and below, returning false lets View apply alpha itself. Above it, the paint
        // is created lazily, and the alpha is clamped to 0 to 255 and used by draw.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return false;
        }
        if (this.paint == null) {
            Paint newPaint = new Paint();
            this.paint = newPaint;
            newPaint.setAntiAlias(true);
        }
        if (alpha < 0) {
            alpha = 0;
        }
        if (alpha > 255) {
            alpha = 255;
        }
        this.paint.setAlpha(alpha);
        return true;
    }
}
