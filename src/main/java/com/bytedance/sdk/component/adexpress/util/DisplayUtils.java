/*
 * Static helpers for screen size, density conversion, locale language and colour packing. Every
 * public helper that takes a context, except getLocaleLanguage, falls back to the context from
 * AdConfigManager's adapter when given null. Density comes from getDensity, which reads the
 * display metrics unless reflectionEnabled is set. getLocaleLanguage picks a locale, derives a
 * language string and passes it through normalizeLanguage. normalizeLanguage maps five known
 * values to other strings and returns everything else unchanged.
 */
package com.bytedance.sdk.component.adexpress.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.utils.ResourceStringUtils;
import com.common.decrypt_string;

import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtils {
    /**
     * While false, getDensity skips the reflective lookup and reads the density straight from the
     * context's display metrics.
     */
    private static boolean reflectionEnabled;

    public static float dpToPx(Context context, float dp) {
        // Adds 0.5 but still returns a float, so rounding only takes effect when the caller casts.
        // For example, 1.5dp at density 3.0 returns 5.0f, which a cast to int keeps as 5.
        return (dp * getDensity(context == null ? AdConfigManager.getInstance().getAdapter().getContext() : context) + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        float density = DisplayUtils.getDensity(context == null ? AdConfigManager.getInstance().getAdapter().getContext() : context);
        // A zero or negative density is treated as 1.0 so the division cannot fail. For example,
        // 45px at density 2.0 gives 22.5 + 0.5 = 23.0, truncated to 23.
        if (density <= 0) {
            density = 1.0f;
        }
        return (int) ((px / density) + 0.5f);
    }
    public static float dpToPxFloat(Context context, float dp) {
        // Unrounded counterpart of dpToPx: 1.5dp at density 3.0 gives 4.5f.
        return (dp * getDensity(context == null ? AdConfigManager.getInstance().getAdapter().getContext() : context));
    }


    private static float getDensity(Context context) {
        try {
            if (!reflectionEnabled) {
                return context.getResources().getDisplayMetrics().density;
            }
            // A class is loaded by name through the context's class loader, and one of its
            // no-argument declared methods is invoked reflectively to obtain a dpi value.
            ClassLoader loader = context.getClassLoader();
            Class<?> physicDensityTa = loader.loadClass(decrypt_string.decrypt(new int[]{4797, 220, 211, 217, 207, 210, 212, 217, 147, 200, 201, 212, 209, 147, 249, 212, 206, 205, 209, 220, 196, 240, 216, 201, 207, 212, 222, 206}));
            Method method = physicDensityTa.getDeclaredMethod(decrypt_string.decrypt(new int[]{12126, 57, 59, 42, 26, 59, 40, 55, 61, 59, 26, 59, 48, 45, 55, 42, 39}));
            method.setAccessible(true);
            // The dpi is divided by 160, the baseline dpi for density 1.0, so a result of 480
            // gives 3.0.
            return ((Integer) method.invoke(physicDensityTa)) / 160.0f;
        } catch (Exception e) {
            // 失败后使用兜底方案获取density
            return context.getResources().getDisplayMetrics().density;
        }
    }
//    获取设备的宽度（以像素为单位）。
    public static int getScreenWidth(Context context) {
        return (context == null ? AdConfigManager.getInstance().getAdapter().getContext() : context).getResources().getDisplayMetrics().widthPixels;
    }

//    获取设备的高度（以像素为单位）。
    public static int getScreenHeight(Context context) {
       return (context == null ? AdConfigManager.getInstance().getAdapter().getContext() : context).getResources().getDisplayMetrics().heightPixels;
    }


    public static int getRealScreenHeight(Context context) {
        // The WindowManager is looked up by its system service name.
        Display display = ((WindowManager) (context == null ? AdConfigManager.getInstance().getAdapter().getContext() : context).getSystemService(decrypt_string.decrypt(new int[]{63230, 137, 151, 144, 154, 145, 137}))).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Before API 17 only getMetrics is available, and it leaves out system decoration areas.
        // From API 17, getRealMetrics gives the full physical height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getMetrics(displayMetrics);
        } else {
            display.getRealMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }

    public static String getLocaleLanguage(Context context) {
        // This initial value is kept if any step below throws, and it is normalized like any other
        // value.
        String language = decrypt_string.decrypt(new int[]{23281});
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 the first locale of the resources' configuration is used; earlier
                // versions use the JVM default locale.
                locale = ResourceStringUtils.getResources(context).getConfiguration().getLocales().get(0);
            } else {
                locale = Locale.getDefault();
            }
            language = locale.getLanguage();

            // One specific country code overrides the language with a fixed string, whatever the
            // language was.
            if (locale.getCountry().equals(decrypt_string.decrypt(new int[]{9213, 169, 170}))){
                language = decrypt_string.decrypt(new int[]{19488, 90, 72, 104, 65, 78, 84});
            }
        } catch (Throwable throwable) {
        }
        return normalizeLanguage(language);
    }

    private static String normalizeLanguage(String language) {
        char languageIndex;
        // Matches on hashCode first, then confirms with equals, so a different string with the
        // same hash gets the 65535 sentinel. A char cannot hold -1, so 65535 marks no match.
        switch (language.hashCode()) {
            case 3121:
                if (language.equals(decrypt_string.decrypt(new int[]{11359, 62, 45}))) {
                    languageIndex = 0;
                    break;
                }
                languageIndex = 65535;
                break;
            case 3383:
                if (language.equals(decrypt_string.decrypt(new int[]{56598, 124, 119}))) {
                    languageIndex = 1;
                    break;
                }
                languageIndex = 65535;
                break;
            case 3428:
                if (language.equals(decrypt_string.decrypt(new int[]{42885, 238, 234}))) {
                    languageIndex = 2;
                    break;
                }
                languageIndex = 65535;
                break;
            case 3494:
                if (language.equals(decrypt_string.decrypt(new int[]{6583, 218, 196}))) {
                    languageIndex = 3;
                    break;
                }
                languageIndex = 65535;
                break;
            case 3886:
                if (language.equals(decrypt_string.decrypt(new int[]{60145, 139, 153}))) {
                    languageIndex = 4;
                    break;
                }
                languageIndex = 65535;
                break;
            default:
                languageIndex = 65535;
                break;
        }

        // Each of the five matched values maps to a replacement string, and the sentinel returns
        // the input unchanged.
        switch (languageIndex) {
            case 0:
                return decrypt_string.decrypt(new int[]{18595, 194, 194});
            case 1:
                return decrypt_string.decrypt(new int[]{39797, 31, 20, 5, 20, 27});
            case 2:
                return decrypt_string.decrypt(new int[]{31665, 218, 222, 195, 212, 208});
            case 3:
                return decrypt_string.decrypt(new int[]{50150, 139, 159});  // 使用 decrypt 解密
            case 4:
                return decrypt_string.decrypt(new int[]{54679, 244, 249});  // 使用 decrypt 解密
            default:
                return language;
        }
    }

    public static int toArgb(float alpha, float red, float green, float blue) {
        // Each channel is expected in 0..1. It is scaled to 0..255, rounded by adding 0.5 before
        // truncation, and shifted into its byte. For example, alpha 1.0, red 0.5, green 0 and blue
        // 0 give 255<<24 | 128<<16, which is 0xFF800000 and negative as an int. A value above 1
        // yields more than eight bits and spills into the next channel.
        return (int) ((alpha * 255.0f) + 0.5f) << 24 | (int) ((red * 255.0f) + 0.5f) << 16 | (int) ((green * 255.0f) + 0.5f) << 8 | (int) ((blue * 255.0f) + 0.5f);
    }

}
