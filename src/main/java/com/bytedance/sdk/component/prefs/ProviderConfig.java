/*
 * Holds the content-provider authority that ProviderStore puts at the start of every URI. The
 * authority is a decoded prefix, then the package name, then a decoded suffix. The static
 * initializer recomputes it from the running app's package as soon as a Context can be found.
 * Until then the hard-coded default package name is used.
 */
package com.bytedance.sdk.component.prefs;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

public class ProviderConfig {

    public static String packageName = "com.bytedance.openadsdk";
    public static String authority = decrypt_string.decrypt(new int[]{30555, 56, 52, 53, 47, 62, 53, 47, 97, 116, 116}) + packageName + decrypt_string.decrypt(new int[]{59050, 132, 254, 254, 231, 223, 198, 222, 195, 250, 216, 197, 220, 195, 206, 207, 216});

    static {
        // Switch to the host app's package name as soon as a context is available
        refreshPackageName();
    }

    /**
     * Looks first at ProviderStore's context and then at AppContext. If neither yields a Context,
     * packageName and authority both keep their previous values, so the two fields stay
     * consistent.
     */
    public static void refreshPackageName() {
        Context context = ProviderStore.getContext();
        if(context == null){
            context = AppContext.getContext();
        }
        if(context != null){
            packageName = context.getPackageName();
            authority = decrypt_string.decrypt(new int[]{42672, 211, 223, 222, 196, 213, 222, 196, 138, 159, 159}) + packageName + decrypt_string.decrypt(new int[]{63947, 229, 159, 159, 134, 190, 167, 191, 162, 155, 185, 164, 189, 162, 175, 174, 185});
        }
    }
}
