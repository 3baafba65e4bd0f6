/*
 * Builds a masked copy of an owning container's bitmap. parseElement reads the mask resource,
 * blend mode and alignment, loads the mask image and allocates an output bitmap the size of the
 * owner. It must run before renderMask, which uses the maskImage, maskOutput and maskPaint it
 * sets. renderMask clears the output and draws the owner's bitmap into the owner's bounds. It then
 * draws the mask over that with the configured transfer mode, placed by this element's position
 * and rotation, and getMaskedBitmap returns the result.
 */
package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_util.XfermodeUtil;

import org.xmlpull.v1.XmlPullParser;

public class MaskLayer extends BaseElementView {
    private ContainerElement owner;
    private String maskName;
    private int maskAlign;
    private BitmapSource maskImage;
    private BitmapSource maskOutput;
    private Bitmap maskedBitmap;
    private Paint maskPaint;
    private Canvas maskCanvas;

    public MaskLayer(LockScreenController lockScreenController, ContainerElement containerElement) {
        super(lockScreenController);
        this.owner = containerElement;
    }

    /**
     * Loads the mask through the engine, scaled against the owner. When either size expression
     * evaluates to 0, the layer takes the image's own size. Any exception returns false, and
     * parseElement then rejects the element.
     */
    private boolean loadMaskImage() {
        try {
            this.maskImage = this.engine.loadResourceScaled(this.maskName, this.owner, 3);
            if (this.widthExpression.getValue() == 0.0f || this.heightExpression.getValue() == 0.0f) {
                setSize(this.maskImage.getWidth(), this.maskImage.getHeight());
            }
            return true;
        } catch (Exception unused) {
            return false;
        }
    }

    @Override
    public void onValueChanged(String name, float value) {
        super.onValueChanged(name, value);
        // In aligned mode (1), every change invalidates the owner so it renders again. Otherwise
        // only the two named values do, and other changes reach only the base handler.
        if (this.maskAlign == 1 || name.equals(decrypt_string.decrypt(new int[]{42962, 165, 187, 182, 166, 186})) || name.equals(decrypt_string.decrypt(new int[]{2442, 226, 239, 227, 237, 226, 254}))) {
            this.owner.invalidate();
        }
    }

    public boolean parseElement(XmlPullParser xmlPullParser, String elementName) {
        parseAttributes(xmlPullParser);
        this.maskName = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{16906, 121, 120, 105}));
        String xfermodeName = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{58114, 122, 100, 103, 112, 111, 109, 102, 103}));
        String alignValue = xmlPullParser.getAttributeValue(null, decrypt_string.decrypt(new int[]{23550, 159, 146, 151, 153, 144}));
        // Only an exact match selects mode 1; a missing or different value gives mode 0.
        if (alignValue == null || !alignValue.equals(decrypt_string.decrypt(new int[]{2735, 206, 205, 220, 192, 195, 218, 219, 202}))) {
            this.maskAlign = 0;
        } else {
            this.maskAlign = 1;
        }
        if (!loadMaskImage()) {
            return false;
        }
        // The paint is built only after a successful load. It carries the transfer mode, so the
        // mask is combined with the owner pixels already in the output according to that mode.
        Paint paint = new Paint();
        this.maskPaint = paint;
        paint.setAntiAlias(true);
        this.maskPaint.setXfermode(XfermodeUtil.createXfermode(xfermodeName));
        // The output is sized from the owner's width and height at parse time, truncated to int.
        this.maskOutput = this.engine.createBitmap((int) this.owner.widthExpression.getValue(), (int) this.owner.heightExpression.getValue(), Bitmap.Config.ARGB_8888);
        return true;
    }

    public int getMaskAlign() {
        return this.maskAlign;
    }

    public Bitmap getMaskedBitmap() {
        return this.maskedBitmap;
    }

    public void renderMask() {
        // The source may return a different bitmap over time; only then is a new Canvas bound,
        // otherwise the cached one is reused. A null bitmap skips the frame and keeps the previous
        // maskedBitmap.
        Bitmap outputBitmap = this.maskOutput.getBitmap();
        if (outputBitmap == null) {
            return;
        }
        if (outputBitmap != this.maskedBitmap) {
            this.maskedBitmap = outputBitmap;
            this.maskCanvas = new Canvas(this.maskedBitmap);
        }
        // Clears to transparent so pixels from the last frame don't remain where neither the owner
        // nor the mask draws.
        this.maskedBitmap.eraseColor(0);
        Bitmap bitmap = this.owner.getBitmap();
        if (bitmap != null) {
            this.maskCanvas.drawBitmap(bitmap, null, this.owner.bounds, null);
        }
        // save and restore bracket the translate and rotate, so the next call draws the owner
        // without an offset.
        this.maskCanvas.save();
        if (this.maskAlign == 1) {
            // Example: x = 100 and owner translationX = 30 puts the mask at 70 in the output,
            // which lands at 100 once the owner is shifted by 30.
            this.maskCanvas.translate(this.xExpression.getValue() - this.owner.getTranslationX(), this.yExpression.getValue() - this.owner.getTranslationY());
        } else {
            this.maskCanvas.translate(this.xExpression.getValue(), this.yExpression.getValue());
        }
        // The rotation pivots on the anim x/y values, taken in the translated coordinates.
        this.maskCanvas.rotate(this.rotationExpression.getValue(), this.xAnimExpression.getValue(), this.yAnimExpression.getValue());
        Bitmap maskBitmap = this.maskImage.getBitmap();
        if (maskBitmap != null) {
            this.maskCanvas.drawBitmap(maskBitmap, null, this.bounds, this.maskPaint);
        }
        this.maskCanvas.restore();
    }
}
