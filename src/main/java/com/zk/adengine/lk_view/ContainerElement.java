package com.zk.adengine.lk_view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.common.decrypt_string;
import com.zk.adengine.lk_interfaces.BitmapSource;
import com.zk.adengine.lk_sdk.LockScreenController;
import com.zk.adengine.lk_sdk.interfaces.Action;
import com.zk.adengine.lk_util.XfermodeUtil;

import org.xmlpull.v1.XmlPullParser;

/**
 * An image element: it draws its source image ("src", a file of the scene, or '@' and a variable
 * holding one) over its bounds, blended by its "xfermode" if it has one. A mask child cuts the
 * image through a MaskLayer; a scratch child covers it with a ScratchView layer that the finger
 * wipes away.
 */
public class ContainerElement extends BaseElementView {

    public BitmapSource bitmapSource;
    private String xfermode;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private MaskLayer mask;
    private ScratchView scratch;

    public ContainerElement(LockScreenController engine) {
        super(engine);
    }

    public boolean parse(XmlPullParser parser, String endTag) {
        parseAttributes(parser);
        xfermode = parser.getAttributeValue(null, "xfermode");
        if (xfermode != null) {
            paint.setXfermode(XfermodeUtil.createXfermode(xfermode));
        }
        setSource(parser.getAttributeValue(null, "src"));
        // parseUntilTag stops at the element's end tag, or at the start of one of its two child
        // layers: the first of those is the mask, the second the scratch cover.
        while (parseUntilTag(parser, endTag)) {
            try {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    return true;
                }
                String child = parser.getName();
                if (child.equals(decrypt_string.decrypt(new int[]{ 43792,93,113,99,123 }))) {
                    MaskLayer layer = new MaskLayer(engine, this);
                    if (layer.parseElement(parser, child)) {
                        mask = layer;
                    }
                } else {
                    addScratch(parser);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    private void addScratch(XmlPullParser parser) {
        final ScratchView layer = new ScratchView(engine);
        layer.parseAttributes(parser);
        layer.setVariables(this);
        layer.initPaint();
        scratch = layer;
        engine.actions.add(new Action() {
            private float lastX;
            private float lastY;

            @Override
            public boolean isLocked() {
                return layer.isFinished();
            }

            @Override
            public boolean hitTest(float x, float y) {
                return x >= getTranslationX() && x <= getTranslationX() + getWidthValue()
                        && y >= getTranslationY() && y <= getTranslationY() + getHeightValue();
            }

            @Override
            public void onDown(float x, float y) {
                lastX = x - getTranslationX();
                lastY = y - getTranslationY();
            }

            @Override
            public void onMove(float x, float y) {
                Canvas canvas = layer.getCanvas();
                if (canvas == null) {
                    return;
                }
                float toX = x - getTranslationX();
                float toY = y - getTranslationY();
                canvas.drawLine(lastX, lastY, toX, toY, layer.getPaint());
                lastX = toX;
                lastY = toY;
                layer.scheduleCheck();
                postInvalidate();
            }

            @Override
            public void onUp(float x, float y) {
                onMove(x, y);
            }

            @Override
            public void onCancel(float x, float y) {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onDoubleClick() {
            }
        });
    }

    public String getXfermode() {
        return xfermode;
    }

    public Bitmap getBitmap() {
        return bitmapSource != null ? bitmapSource.getBitmap() : null;
    }

    /** Loads another image; an element without a size takes the image's. */
    @Override
    public void setSource(String source) {
        if (source == null || source.isEmpty()) {
            return;
        }
        if (source.charAt(0) == '@') {
            source = engine.variables.resolve(source.substring(1));
        }
        bitmapSource = engine.loadResourceScaled(source, this, 3);
        if (bitmapSource != null && (getWidthValue() == 0f || getHeightValue() == 0f)) {
            setSize(bitmapSource.getWidth(), bitmapSource.getHeight());
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, (int) getWidthValue(), (int) getHeightValue());
        Bitmap bitmap;
        if (scratch != null) {
            bitmap = scratch.isFinished() ? null : scratch.getBitmap();
        } else if (mask != null) {
            mask.renderMask();
            bitmap = mask.getMaskedBitmap();
        } else {
            bitmap = getBitmap();
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, mask != null || scratch != null ? null : paint);
        }
    }
}
