/*
 * Base for drawable shapes built from a JSON description and attached to a BaseView container.
 * Construction reads the shape's type and then calls the subclass's parseParams, before any
 * subclass constructor body runs. After that, callers pass sizes through setSize, draw on a
 * canvas, and get property holders from createAnimators. ShapeFactory picks the subclass from the
 * JSON's type string.
 */
package com.bytedance.adsdk.ugeno.shape;

import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;

import com.bytedance.adsdk.ugeno.component.BaseView;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONObject;

public abstract class ShapeBase {
    private String type;
    protected JSONObject json;
    protected BaseView container;

    public ShapeBase(BaseView container, JSONObject json) {
        this.json = json;
        this.container = container;
        // init runs from the constructor, so a subclass's parseParams executes before that
        // subclass's own fields are set up by its constructor.
        init();
    }

    public void init() {
        // optString returns an empty string when the key is missing, so type is never null.
        type = json.optString(decrypt_string.decrypt(new int[]{14592, 116, 121, 112, 101}));
        parseParams();
    }

    public String getType() {
        return type;
    }

    public abstract void parseParams();

    public abstract void setSize(int width, int height);

    public abstract void draw(Canvas canvas);

    public abstract List<PropertyValuesHolder> createAnimators();

    public static class ShapeFactory {
        /**
         * Returns null for a null container or JSON and for any type string other than the two
         * recognized ones, so callers must handle a null shape.
         */
        public static ShapeBase create(BaseView container, JSONObject json) {
            ShapeBase shapeBase = null;
            if (container == null || json == null) return null;
            // The type is read here, and the chosen shape's init reads it again.
            String type = json.optString(decrypt_string.decrypt(new int[]{47333, 145, 156, 149, 128}));

            if (type.equals(decrypt_string.decrypt(new int[]{27571, 193, 218, 195, 195, 223, 214}))) {
                shapeBase = new CircleShape(container, json);
            } else if (type.equals(decrypt_string.decrypt(new int[]{7248, 35, 56, 57, 62, 53}))) {
                shapeBase = new GradientLineShape(container, json);
            }
            return shapeBase;
        }
    }
}
