/*
 * Parses style strings into Android color ints and gradient descriptions. parseColorOr handles a
 * keyword, three hex lengths and a functional form with four components. parseGradient splits a
 * gradient body into a leading angle, which parseOrientation maps to a
 * GradientDrawable.Orientation, and a list of color stops, whose colors go back through
 * parseColor. hasGradientPrefix lets callers tell gradient strings apart from plain colors before
 * choosing a parser.
 */
package com.bytedance.adsdk.ugeno.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import com.common.decrypt_string;

public class StyleParser {
    public static int parseColor(String colorStr) {
        // The fallback here is opaque black (0xFF000000). It is used only for empty input; unknown
        // formats take the Color.BLACK branch below instead.
        return parseColorOr(colorStr, 0xFF000000);
    }

    public static int parseColorOr(String colorStr, int defColor) {
        if (TextUtils.isEmpty(colorStr)) {
            return defColor;
        }
        if (colorStr.equals(decrypt_string.decrypt(new int[]{
                2774,
                162,
                164,
                183,
                184,
                165,
                166,
                183,
                164,
                179,
                184,
                162
        }))) {
            return Color.TRANSPARENT;
        }
        // Short hex form: each of the three digits is appended twice after a fixed prefix, so the
        // digits "f0a" expand to "ff00aa" before Color.parseColor runs.
        if (colorStr.charAt(0) == '#' && colorStr.length() == 4) {
            String leftKey = decrypt_string.decrypt(new int[]{

                    63163,
                    152
            });
            StringBuilder mValue = new StringBuilder(leftKey);
            final char[] mCharArray = colorStr.toCharArray();
            for (int i = 1; i < mCharArray.length; i++) {
                mValue.append(mCharArray[i]).append(mCharArray[i]);
            }
            // Color.parseColor throws IllegalArgumentException for digits it cannot read; this
            // method does not catch it.
            return Color.parseColor(mValue.toString());
        } else if (colorStr.charAt(0) == '#' && colorStr.length() == 7) {
            // Length 7 is the 6-digit RGB form, which Color.parseColor treats as fully opaque.
            return Color.parseColor(colorStr);
        } else if (colorStr.charAt(0) == '#' && colorStr.length() == 9) {
            // Length 9 is the 8-digit form, with alpha first, as Color.parseColor expects.
            return Color.parseColor(colorStr);
        } else if (colorStr.startsWith(decrypt_string.decrypt(new int[]{
                40925,
                175,
                186,
                191,
                188
        }))) {
            String leftKey = decrypt_string.decrypt(new int[]{
                    49085,
                    149
            });
            String rightKey = decrypt_string.decrypt(new int[]{
                    44777,
                    192
            });
            // Takes the text between the first opening delimiter and the first closing delimiter.
            // It is then split into components.
            String mValue = colorStr.substring(colorStr.indexOf(leftKey)+1, colorStr.indexOf(rightKey));
            String keyByKey = decrypt_string.decrypt(new int[]{
                    3819,
                    199
            });
            String[] mValueSplit = mValue.split(keyByKey);
            if (mValueSplit != null) {
                if (mValueSplit.length == 4) {
                    float posR = Float.parseFloat(mValueSplit[0]);
                    float posG = Float.parseFloat(mValueSplit[1]);
                    float posB = Float.parseFloat(mValueSplit[2]);
                    // Alpha is given as a 0 to 1 fraction. It is scaled to 0 to 255 and rounded by
                    // adding 0.5 before truncation, so 0.5 becomes 128 and 1 becomes 255.
                    float alpha = Float.parseFloat(mValueSplit[3]) * 255.0f + 0.5f;
                    int intA = (int) alpha;
                    // Each component is truncated to int and shifted into ARGB order with no
                    // clamping; for example 255, 0, 0 with alpha 1 gives 0xFFFF0000.
                    return intA << 24 | (int) posR << 16 | (int) posG << 8 | (int) posB;
                }
                // Any component count other than four gives defColor.
                return defColor;
            }
            return defColor;
        } else {
            // Strings that match no known format give opaque black, not defColor.
            return Color.BLACK;
        }
    }

    public static GradientInfo parseGradient(String jiBian) {
        if (TextUtils.isEmpty(jiBian)) {
            return null;
        }

        String key = decrypt_string.decrypt(new int[]{
                34550,
                222
        });
        String key2 = decrypt_string.decrypt(new int[]{
                6729,
                96
        });
        // The gradient body runs from just after the first opening key to the last closing key.
        // Using lastIndexOf keeps any color functions nested inside the body.
        String mValueStr = jiBian.substring((jiBian.indexOf(key) + 1), jiBian.lastIndexOf(key2));
        if (TextUtils.isEmpty(mValueStr)) {
            return null;
        }

        // The number of stops is the number of '%' characters, because each stop is expected to
        // end with a percent position.
        int count = countChar(mValueStr, '%');
        int first = mValueStr.indexOf(decrypt_string.decrypt(new int[]{
                9929,
                229
        }));
        // Everything before the first separator is the angle, which parseOrientation converts.
        String first2 = mValueStr.substring(0, first);

        GradientInfo gradientInfo = new GradientInfo();
        gradientInfo.orientation = StyleParser.parseOrientation(first2);

        String end1 = mValueStr.substring(first + 1);

        int[] colors = new int[count];
        float[] positions = new float[count];

        // Each pass cuts end1 at the next stop terminator, splits that stop into a color and a
        // position, then moves end1 past the stop.
        for (int i = 0; i < count; i++) {
            String key3 = decrypt_string.decrypt(new int[]{
                    55455,
                    186
            });
            int end2 = end1.indexOf(key3);
            String color = end1.substring(0, end2 + 1).trim();
            String key4_1 = decrypt_string.decrypt(new int[]{
                    41763,
                    81,
                    68,
                    65,
                    66
            });
            int start;
            // If the stop text contains the marker, the color ends at the first closing key, so a
            // functional color keeps its own separators. Otherwise the color ends at the first
            // occurrence of a separate split key.
            if (color.contains(key4_1)) {
                start = color.indexOf(key2);
            } else {
                String keyKey4_2 = decrypt_string.decrypt(new int[]{
                        30726,
                        38
                });
                start = color.indexOf(keyKey4_2);
            }
            String colorStr = color.substring(0, start + 1).trim();
            colors[i] = parseColor(colorStr);

            String pos = color.substring(start + 1, color.indexOf(key3)).trim();
            // The percent becomes a fraction, so "50" gives 0.5.
            positions[i] = AttributeParser.parseFloat(pos, 0f) / 100;

            // Skips the terminator and the one character after it. When nothing remains, the loop
            // ends early and the unfilled array slots stay 0.
            if (end1.length() > end2 + 2) {
                end1 = end1.substring(end2 + 2);
            } else {
                break;
            }
        }
        gradientInfo.colors = colors;
        gradientInfo.positions = positions;
        return gradientInfo;
    }

    /**
     * colors and positions are parallel arrays with one entry per counted '%'.
     */
    public static class GradientInfo {
        public GradientDrawable.Orientation orientation;
        public int[] colors;
        public float[] positions;
    }

    /**
     * Counts exact matches of token; null or empty text gives 0.
     */
    public static int countChar(String text, char token) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == token) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only for a non-empty string that starts with the fixed gradient key.
     */
    public static boolean hasGradientPrefix(String gradient) {
        if (TextUtils.isEmpty(gradient)) {
            return false;
        }
        String key = decrypt_string.decrypt(new int[]{
                52909,
                193,
                196,
                195,
                200,
                204,
                223,
                128,
                202,
                223,
                204,
                201,
                196,
                200,
                195,
                217
        });
        if (gradient.startsWith(key)) {
            return true;
        }
        return false;
    }

    /**
     * Maps an angle to an orientation: 90 gives LEFT_RIGHT, 180 gives TOP_BOTTOM, 270 gives
     * RIGHT_LEFT, 135 gives TL_BR and 45 gives BL_TR. Any other whole number, such as 0, gives
     * BOTTOM_TOP. Null or unparsable text is caught by the broad catch and gives LEFT_RIGHT.
     */
    public static GradientDrawable.Orientation parseOrientation(String orientationInfo) {
        String key = decrypt_string.decrypt(new int[]{
                45957,
                225,
                224,
                226
        });
        int start;
        try {
            if (orientationInfo.contains(key)) {
                // When the unit marker is present, the last three characters are dropped before
                // parsing. The trim lets a space between the number and the unit through.
                start = Integer.parseInt(orientationInfo.substring(0, orientationInfo.length()-3).trim());
            } else {
                start = Integer.parseInt(orientationInfo);
            }
            if (start == 90) {
                return GradientDrawable.Orientation.LEFT_RIGHT;
            } else if (start == 180) {
                return GradientDrawable.Orientation.TOP_BOTTOM;
            } else if (start == 270) {
                return GradientDrawable.Orientation.RIGHT_LEFT;
            } else if (start == 135) {
                return GradientDrawable.Orientation.TL_BR;
            } else if (start == 45) {
                return GradientDrawable.Orientation.BL_TR;
            }
        } catch (Exception e) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }
        return GradientDrawable.Orientation.BOTTOM_TOP;
    }
}
