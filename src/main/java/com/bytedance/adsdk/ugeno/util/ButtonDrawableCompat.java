/*
 * Returns the drawable a CompoundButton draws as its button, on any API level. From API 23 it
 * calls the public getter. Below that it reads a field of CompoundButton by reflection. The Field
 * handle and a lookup-done flag are kept in static state, so after the first attempt later calls
 * reuse the cached outcome instead of searching again. Failures are logged and produce a null
 * return rather than an exception.
 */
package com.bytedance.adsdk.ugeno.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.widget.CompoundButton;

import com.common.decrypt_string;

import java.lang.reflect.Field;

public class ButtonDrawableCompat {
    /**
     * Cached reflective handle shared by all calls. It stays null if the lookup failed. It is
     * cleared if a later read throws IllegalAccessException, which turns the reflective path off
     * for the rest of the process.
     */
    private static Field buttonDrawableField;
    /**
     * Becomes true after the first lookup attempt, whether it succeeded or not, so a missing field
     * is not searched for again on each call.
     */
    private static boolean fieldLookupDone;

    public static Drawable getButtonDrawable(CompoundButton button) {
        // getButtonDrawable became public API in Android M (API 23), so newer devices never reach
        // the reflection code below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return button.getButtonDrawable();
        }
        // Log tag shared by both failure messages below. It is built on every pre-M call, even
        // when nothing ends up being logged.
        String string = decrypt_string.decrypt(new int[]{
                55246,
                141,
                161,
                163,
                190,
                161,
                187,
                160,
                170,
                140,
                187,
                186,
                186,
                161,
                160,
                141,
                161,
                163,
                190,
                175,
                186
        });


        // Only the first pre-M call does the lookup. Later calls go straight to reading the cached
        // handle, or to returning null.
        if (!fieldLookupDone) {
            String fieldName = decrypt_string.decrypt(new int[]{
                    5926,
                    75,
                    100,
                    83,
                    82,
                    82,
                    73,
                    72,
                    98,
                    84,
                    71,
                    81,
                    71,
                    68,
                    74,
                    67
            });
            try {
                // getDeclaredField searches only CompoundButton itself, not its superclasses.
                // setAccessible lets the later get() read the field even if it is not public.
                buttonDrawableField = CompoundButton.class.getDeclaredField(fieldName);
                buttonDrawableField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                Log.i(string, decrypt_string.decrypt(new int[]{
                        11956,
                        242,
                        213,
                        221,
                        216,
                        209,
                        208,
                        148,
                        192,
                        219,
                        148,
                        198,
                        209,
                        192,
                        198,
                        221,
                        209,
                        194,
                        209,
                        148,
                        217,
                        246,
                        193,
                        192,
                        192,
                        219,
                        218,
                        240,
                        198,
                        213,
                        195,
                        213,
                        214,
                        216,
                        209,
                        148,
                        210,
                        221,
                        209,
                        216,
                        208
                }), e);
            }
            // Set after the try/catch so that both success and failure count as done.
            fieldLookupDone = true;
        }

        if (buttonDrawableField != null) {
            try {
                // Field.get reads the value stored in this particular button instance. The cast
                // assumes the field holds a Drawable or null.
                return (Drawable) buttonDrawableField.get(button);
            } catch (IllegalAccessException e) {
                Log.i(string, decrypt_string.decrypt(new int[]{
                        41433,
                        159,
                        184,
                        176,
                        181,
                        188,
                        189,
                        249,
                        173,
                        182,
                        249,
                        190,
                        188,
                        173,
                        249,
                        187,
                        172,
                        173,
                        173,
                        182,
                        183,
                        249,
                        189,
                        171,
                        184,
                        174,
                        184,
                        187,
                        181,
                        188,
                        249,
                        175,
                        176,
                        184,
                        249,
                        171,
                        188,
                        191,
                        181,
                        188,
                        186,
                        173,
                        176,
                        182,
                        183
                }), e);
                // Dropping the handle while fieldLookupDone stays true means later calls skip
                // reflection and return null at once.
                buttonDrawableField = null;
            }
        }
        // Reached when the field was never found, or when reading it failed.
        return null;
    }
}
