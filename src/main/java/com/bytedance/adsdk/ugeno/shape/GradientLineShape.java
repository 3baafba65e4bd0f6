/*
 * Draws a thick stroke with a mirrored three-color linear gradient that sweeps across its
 * container, clipped to a rounded rectangle of the container's size. Its horizontal position
 * follows the container's shine2 value. parseParams reads the stroke length from JSON, with a
 * default of 30, and setSize must run before drawing to set the half sizes and the clip path.
 */
package com.bytedance.adsdk.ugeno.shape;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GradientLineShape extends ShapeBase {

    private Paint paint;

    /**
     * Set in parseParams, which ShapeBase's constructor calls before this class's constructor body
     * runs, so clipPath does not exist yet at that point.
     */
    private int length;

    private int halfWidth, halfHeight;

    private Path clipPath;

    public GradientLineShape(BaseView container, JSONObject json) {
        super(container, json);
        paint = new Paint();
        paint.setAntiAlias(true);
        clipPath = new Path();
    }

    @Override
    public void parseParams() {
        length = json.optInt(decrypt_string.decrypt(new int[]{31473, 130, 153, 152, 159, 148, 166, 152, 149, 133, 153}), 30);
    }

    @Override
    public void draw(Canvas canvas) {
        int mFromX, mFromY;
        // Maps shine2 from 0 to 1 onto a start x that begins left of the container and ends past
        // it. For a 100x40 container with length 30, halfWidth is 50 and halfHeight is 20: the
        // span is 200 + 60 + 40 = 300 and the offset is 30 + 40 = 70, so shine2 0 gives -70 and
        // shine2 1 gives 230.
        mFromX = (int) ((halfWidth * 4 + length * 2 + halfHeight * 2) * container.getShine2()) - (length + halfHeight * 2);
        mFromY = 0;
        // The gradient spans (length + halfHeight) / 2 across and halfHeight / 2 down from the
        // start, and MIRROR repeats it back and forth beyond that. A new shader is built on every
        // draw because its start point moves.
        LinearGradient linearGradient = new LinearGradient(mFromX, mFromY, mFromX + (length + halfHeight) / 2.0f, halfHeight / 2.0f,
                new int[]{Color.parseColor(decrypt_string.decrypt(new int[]{22879, 124, 109, 111, 57, 57, 57, 57, 57, 57})), Color.parseColor(
                        decrypt_string.decrypt(new int[]{16539, 184, 173, 171, 253, 253, 253, 253, 253, 253})), Color.parseColor(decrypt_string.decrypt(new int[]{51789, 110, 123, 120, 43, 43, 43, 43, 43, 43}))}, null, Shader.TileMode.MIRROR);
        paint.setShader(linearGradient);
        // The stroke is as wide as the whole container, so the clip path decides what actually
        // shows.
        paint.setStrokeWidth(halfWidth * 2);
        if (null != clipPath) {
            canvas.clipPath(clipPath, Region.Op.INTERSECT);
        }
        // The line ends length + halfHeight to the right and halfHeight down from its start; in
        // the example above it runs from (-70, 0) to (-20, 20).
        canvas.drawLine(mFromX, mFromY, mFromX + length + halfHeight, halfHeight, paint);
    }

    @Override
    public void setSize(int width, int height) {
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        // A corner radius of half the height makes the ends fully round. Each call adds another
        // rect to the path, replacing the one from the previous call.
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, width, height), height / 2.0f, height / 2.0f, Path.Direction.CW);
    }

    @Override
    public List<PropertyValuesHolder> createAnimators() {
        // As in the other shapes, the holder is named by the type string and animates from 0 to 1.
        PropertyValuesHolder animator = PropertyValuesHolder.ofFloat(getType(), 0, 1);
        List<PropertyValuesHolder> list = new ArrayList<>();
        list.add(animator);
        return list;
    }
}
