package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resources by name; a name that is not there gives 0, null or empty text.
 */
public class ResourceStringUtils {

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    private static int getId(Context context, String name, String type) {
        if (context == null || name == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static String getString(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getString(id);
    }

    public static CharSequence getText(Context context, String name) {
        int id = getStringId(context, name);
        return id == 0 ? "" : context.getText(id);
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static Drawable getDrawable(Context context, String name) {
        int id = getId(context, name, "drawable");
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static int getColor(Context context, String name) {
        int id = getId(context, name, "color");
        return id == 0 ? 0 : context.getResources().getColor(id, context.getTheme());
    }
}
