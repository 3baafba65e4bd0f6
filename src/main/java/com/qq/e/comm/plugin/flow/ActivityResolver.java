/*
 * Checks whether the device has an activity able to open a URL taken from the plugin settings.
 * canHandleUrl builds an intent around that URL and passes it to resolveActivity, which asks the
 * PackageManager for a default-category match.
 */
package com.qq.e.comm.plugin.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;

public class ActivityResolver {
    /**
     * Returns null instead of throwing when the context, the intent or the PackageManager is null.
     * MATCH_DEFAULT_ONLY limits matches to activities that accept the default category.
     */
    public static ResolveInfo resolveActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        return packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static boolean canHandleUrl(Context context) {
        // The URL comes from plugin settings, with a built-in default when the key is unset. The
        // intent uses a fixed action.
        String checkUrl = PluginManager.getInstance().getPluginSettings().getString(decrypt_string.decrypt(new int[]{42551, 70, 86, 81, 91}), (decrypt_string.decrypt(new int[]{5317, 173, 164, 181, 255, 234, 234, 164, 181, 181, 234})));
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{27497, 8, 7, 13, 27, 6, 0, 13, 71, 0, 7, 29, 12, 7, 29, 71, 8, 10, 29, 0, 6, 7, 71, 63, 32, 44, 62}));
        if (!(context instanceof Activity)) {
            // A non-Activity context needs NEW_TASK to start an activity. The flag does not affect
            // resolution, but it keeps the intent ready to launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            intent.setData(Uri.parse(checkUrl));
            ResolveInfo resolveInfo = ActivityResolver.resolveActivity(context, intent);
            return resolveInfo != null;
        } catch (Exception e) {
            return false;
        }
    }
}
