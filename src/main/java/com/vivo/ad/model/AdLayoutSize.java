/*
 * Stores a width, height, radius and offset read from JSON, with -1 marking an unset value, plus
 * three scale factors that start at 0 and change only through setters. Each scaled getter
 * multiplies a stored value by its matching scale once that scale passes 0.01, and otherwise
 * returns the raw value. Scaling therefore has no effect until setScale, setScaleX or setScaleY is
 * called.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告布局尺寸信息
 */
public class AdLayoutSize implements Serializable {
    private float scale = 0;
    private float scaleX = 0;
    private float scaleY = 0;
    /**
     * -1 means unset; isValid and hasOffsetAndRadius test for negative values to detect it.
     */
    private float width = -1;
    private float height = -1;
    private float radius = -1;
    private float offset = -1;

    public AdLayoutSize(JSONObject json) {
        this.width = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{57937,33,62,34,9}), json, -1);
        this.height = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{27762,2,29,1,43}), json, -1);
        this.radius = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{31304,63,33,44,60,32}), json, -1);
        this.offset = JsonParserUtil.getFloat(decrypt_string.decrypt(new int[]{29236,92,81,93,83,92,64}), json, -1);
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getScaledWidth() {
        // A scale at or below 0.01, including the initial 0, leaves the width raw. Width 100 with
        // scale 1.5 gives 150, and with scale 0.005 gives 100.
        if (scale <= 0.01) {
            return width;
        }
        return width * scale;
    }

    public float getScaledHeight() {
        if (scale <= 0.01) {
            return height;
        }
        return height * scale;
    }

    public float getScaledRadius() {
        if (scale <= 0.01) {
            return radius;
        }
        return radius * scale;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public float getRadiusScaledX() {
        // The comparison is strict, so a scaleX of exactly 0.01 still multiplies the radius.
        if (scaleX < 0.01) {
            return radius;
        }
        return radius * scaleX;
    }

    public float getOffset() {
        return offset;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * True only when both offset and radius are zero or above; width and height are not checked.
     */
    public boolean hasOffsetAndRadius() {
        if (offset < 0 || radius < 0) {
            return false;
        }
        return true;
    }

    public boolean isValid() {
        // Any negative field fails the check, including a -1 left over from construction. An
        // object made with the no-argument constructor stays invalid until setWidth, setHeight,
        // setRadius and setOffset have all set non-negative values.
        if (width < 0 || height < 0 || offset < 0 || radius < 0) {
            return false;
        }
        return true;
    }

    public float getScaledOffset() {
        // As in getRadiusScaledX, a scale of exactly 0.01 multiplies here, while the width and
        // height getters return the raw value at that scale.
        if (scale < 0.01) {
            return offset;
        }
        return offset * scale;
    }

    public float getOffsetScaledY() {
        if (scaleY < 0.01) {
            return offset;
        }
        return offset * scaleY;
    }

    public float getWidthScaledX() {
        if (scaleX <= 0.01) {
            return width;
        }
        return width * scaleX;
    }

    public float getHeightScaledY() {
        if (scaleY <= 0.01) {
            return height;
        }
        return height * scaleY;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public AdLayoutSize() {
    }
}
