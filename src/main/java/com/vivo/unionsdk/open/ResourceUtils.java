package com.vivo.unionsdk.open;

import android.content.Context;

/**
 * Resolves bundled resources by name.
 */
public class ResourceUtils {

    /**
     * A drawable named after the title when the app bundles one, else the app's own icon.
     */
    public static int getIconDefaultResId(Context context, String title) {
        int id = 0;
        if (title != null) {
            id = context.getResources().getIdentifier(title, "drawable", context.getPackageName());
        }
        return id != 0 ? id : context.getApplicationInfo().icon;
    }
}
