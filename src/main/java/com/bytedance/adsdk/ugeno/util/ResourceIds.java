/*
 * Turns resource names into integer ids within the app's own package, using
 * Resources.getIdentifier. The two public methods differ only in the resource type string they
 * pass. The package name and Resources object are cached in statics from the first Context seen;
 * later calls reuse them even if a different Context is passed.
 */
package com.bytedance.adsdk.ugeno.util;

import android.content.Context;
import android.content.res.Resources;

import com.common.decrypt_string;

public final class ResourceIds {
    private static String packageName;
    private static Resources resources;
    private static Context appContext;

    private static String getPackageName(Context context) {
        if (packageName == null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    private static int lookupIdentifier(Context context, String name, String defType) {
        if (resources == null) {
            resources = context.getResources();
        }
        // getIdentifier returns 0 when no resource of that name and type exists. Callers get that
        // 0 unchanged.
        return resources.getIdentifier(name, defType, getPackageName(context));
    }

    public static int getResId(Context context, String name) {
        return lookupIdentifier(context, name, decrypt_string.decrypt(new int[]{34367,91,77,94,72,94,93,83,90}));
    }

    public static int getAltResId(Context context, String name) {
        return lookupIdentifier(context, name, decrypt_string.decrypt(new int[]{57903,70,75}));
    }
}
