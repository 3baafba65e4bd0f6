package com.qq.e.dl.expr;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Pair;

import com.qq.e.dl.LayoutLoader;
import com.qq.e.dl.image.ColorLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns evaluated values into the forms that views take.
 */
public class AnimationUtils {

    /**
     * A color text such as "#80ff0000", or a number taken as the ARGB value; 0 (transparent) for
     * anything else.
     */
    public static int toColor(Evaluable value) {
        if (value == null) {
            return Color.TRANSPARENT;
        }
        Object raw = value.evaluateRaw(new JSONObject[0]);
        if (raw instanceof Number) {
            return ((Number) raw).intValue();
        }
        String text = raw == null ? null : raw.toString().trim();
        if (TextUtils.isEmpty(text)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    public static boolean toBoolean(Evaluable value) {
        return value != null && isTrue(value.evaluateRaw(new JSONObject[0]));
    }

    /**
     * Null, false, zero, an empty text and the texts "false" and "0" are false.
     */
    static boolean isTrue(Object value) {
        if (value == null || JSONObject.NULL.equals(value)) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        String text = value.toString().trim();
        return !text.isEmpty() && !"false".equalsIgnoreCase(text) && !"0".equals(text);
    }

    public interface IntCallback {
        void onIntChanged(int value);
    }

    public interface AnimationCallback {
        /**
         * @param values the gradient: its colors (int[]), its angle in degrees (Integer) and the
         *               colors' positions (float[], or null for even spacing)
         */
        void onValuesChanged(Object[] values);
    }

    /**
     * A color: a color text at once, anything else as an image whose color is taken once loaded.
     */
    public static void observe(Evaluable value, LayoutLoader loader, final IntCallback callback) {
        if (value == null) {
            return;
        }
        String text = value.evaluateText(new JSONObject[0]);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            callback.onIntChanged(Color.parseColor(text.trim()));
        } catch (IllegalArgumentException notAColor) {
            if (loader != null) {
                ColorLoader.loadColor(loader, text, new ColorLoader.ColorCallback() {
                    @Override
                    public void onColorLoaded(int color) {
                        callback.onIntChanged(color);
                    }
                });
            }
        }
    }

    /**
     * A gradient, given as [[color, color, ...], angle, [position, ...]]; one of fewer than two
     * colors is ignored.
     */
    public static void observe(Evaluable value, LayoutLoader loader, AnimationCallback callback) {
        JSONArray spec = toArray(value);
        JSONArray colorList = spec == null ? null : spec.optJSONArray(0);
        if (colorList == null || colorList.length() < 2) {
            return;
        }
        int[] colors = new int[colorList.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = toColor(ExpressionParser.literal(colorList.opt(i)));
        }
        JSONArray positionList = spec.optJSONArray(2);
        float[] positions = null;
        if (positionList != null && positionList.length() == colors.length) {
            positions = new float[colors.length];
            for (int i = 0; i < positions.length; i++) {
                positions[i] = (float) positionList.optDouble(i, 0);
            }
        }
        callback.onValuesChanged(new Object[]{colors, spec.optInt(1, 0), positions});
    }

    public static int evaluateInt(Evaluable value) {
        return toColor(value);
    }

    /**
     * Four dimensions (left, top, right, bottom) in pixels of a parent of the given size; a
     * missing one is -1.
     */
    public static int[] evaluateInts(Evaluable value, int width, int height) {
        JSONArray array = toArray(value);
        int[] result = {-1, -1, -1, -1};
        for (int i = 0; array != null && i < Math.min(4, array.length()); i++) {
            result[i] = ExpressionParser.literal(array.opt(i)).toIntResult().resolve(width, height);
        }
        return result;
    }

    /**
     * A border: [width, color], the width a dimension of a parent of the given size.
     */
    public static int[] evaluateRawInts(Evaluable value, int width, int height) {
        JSONArray array = toArray(value);
        if (array == null || array.length() < 2) {
            return null;
        }
        return new int[]{ExpressionParser.literal(array.opt(0)).toIntResult().resolve(width, height),
                toColor(ExpressionParser.literal(array.opt(1)))};
    }

    /**
     * [x, y] in pixels; a missing or null axis is null.
     */
    public static Pair<Float, Float> evaluateTranslation(Evaluable value) {
        JSONArray array = toArray(value);
        if (array == null) {
            return null;
        }
        return new Pair<>(axis(array, 0, true), axis(array, 1, true));
    }

    /**
     * [x, y] scale factors; a missing or null axis is null.
     */
    public static Pair<Float, Float> evaluateScale(Evaluable value) {
        JSONArray array = toArray(value);
        if (array == null) {
            return null;
        }
        return new Pair<>(axis(array, 0, false), axis(array, 1, false));
    }

    private static Float axis(JSONArray array, int index, boolean dimension) {
        Object item = array.opt(index);
        if (item == null || JSONObject.NULL.equals(item)) {
            return null;
        }
        ArrayValue literal = ExpressionParser.literal(item);
        return dimension ? literal.toIntResult().getFloatValue() : literal.toFloat();
    }

    private static JSONArray toArray(Evaluable value) {
        Object raw = value == null ? null : value.evaluateRaw(new JSONObject[0]);
        if (raw instanceof JSONArray) {
            return (JSONArray) raw;
        }
        if (raw instanceof String) {
            try {
                return new JSONArray((String) raw);
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }
}
