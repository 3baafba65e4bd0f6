/*
 * Draws a filled, translucent circle centered in its container, with a radius that grows with the
 * container's ripple2 value. The color comes from the shape's JSON in parseParams, setSize
 * supplies the center, and createAnimators gives a 0-to-1 float holder named after the shape's
 * type.
 */
package com.bytedance.adsdk.ugeno.shape;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.bytedance.adsdk.ugeno.util.StyleParser;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CircleShape extends ShapeBase {
    private Paint paint;
    private int color;
    private int centerX;
    private int centerY;

    /**
     * ShapeBase's constructor calls parseParams before this body runs, so parseParams can set
     * color but must not use paint, which is created only afterward.
     */
    public CircleShape(BaseView container, JSONObject json) {
        super(container, json);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void parseParams() {
        String colorStr = json.optString(decrypt_string.decrypt(new int[]{39351, 213, 208, 244, 216, 219, 216, 197}));
        color = StyleParser.parseColor(colorStr);
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            paint.setColor(color);
            paint.setAlpha(90);
            // The radius is twice the smaller half-size times ripple2: in a 120x80 container the
            // center is (60, 40), so a ripple2 of 0.25 gives 40 * 2 * 0.25 = 20. Before setSize
            // both center values are 0, and the radius is 0.
            canvas.drawCircle(centerX, centerY, Math.min(centerX, centerY) * 2 * container.getRipple2(), paint);
        } catch (Throwable e) {
            String msg = decrypt_string.decrypt(new int[]{3187, 1, 26, 3, 3, 31, 22, 83, 18, 29, 26, 30, 18, 7, 26, 28, 29, 83, 22, 1, 1, 28, 1, 83}) + e.getMessage();
            Log.d(decrypt_string.decrypt(new int[]{13513, 139, 168, 186, 172, 140, 175, 175, 172, 170, 189, 158, 187, 168, 185, 185, 172, 187}), msg);
        }
    }

    @Override
    public void setSize(int width, int height) {
        centerX = width / 2;
        centerY = height / 2;
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        // The holder's property name is the shape's type string, animated from 0 to 1.
        PropertyValuesHolder animator = PropertyValuesHolder.ofFloat(getType(), 0, 1);
        List<PropertyValuesHolder> list = new ArrayList<>();
        list.add(animator);
        return list;
    }
}
