package com.qq.e.dl.layout.style;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;

/** Builds gradient shaders from colour lists given as numbers or colour strings. */
public final class GradientUtil {
    private GradientUtil() {
    }

    /**
     * A left-to-right gradient over the width, the colours spread evenly. Null when fewer than two
     * colours can be read.
     */
    public static Shader createShader(Object[] colors, float width, float height) {
        int[] values = new int[colors.length];
        int n = 0;
        for (Object c : colors) {
            if (c instanceof Number) {
                values[n++] = ((Number) c).intValue();
            } else if (c != null) {
                try {
                    int parsed = Color.parseColor(c.toString().trim());
                    values[n++] = parsed;
                } catch (IllegalArgumentException ignored) {
                    // an unreadable colour is left out
                }
            }
        }
        if (n < 2) {
            return null;
        }
        int[] used = new int[n];
        System.arraycopy(values, 0, used, 0, n);
        return new LinearGradient(0, 0, width, 0, used, null, Shader.TileMode.CLAMP);
    }
}
