package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONObject;

/**
 * The ad helpers of AdUtils2 under the name their other callers use, with the few that only
 * those callers need: the host app's package and name, the finish callback switch and the record
 * of an opened market link.
 */
public class AdUtils extends AdUtils2 {

    /** The package of the app the network runs in. */
    public static String getHostInfo() {
        Context context = AppContext.getContext();
        return context == null ? null : context.getPackageName();
    }

    /** The name that the device shows for an installed package, or null when it is not installed. */
    public static String resolveHostInfo(String packageName) {
        Context context = AppContext.getContext();
        if (context == null || packageName == null) {
            return null;
        }
        PackageManager manager = context.getPackageManager();
        try {
            ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            CharSequence label = manager.getApplicationLabel(info);
            return label == null ? null : label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The ad asks to hear when its click flow has finished. */
    public static boolean isFinishCallbackEnabled(AdModel model) {
        return model != null && model.getRawData().optBoolean("finish_callback");
    }

    /** Records that a market link of the ad was opened, from its button or elsewhere. */
    public static void onOpenUri(boolean fromButton, boolean fromWeb, AdModel model, String logExtra) {
        JSONObject extra = new JSONObject();
        try {
            extra.put("button", fromButton ? 1 : 0);
            extra.put("web", fromWeb ? 1 : 0);
            extra.putOpt("log_extra", logExtra);
        } catch (org.json.JSONException ignored) {
        }
        AdEventReporter.reportEvent(model, getAdTypeString(model), "open_market", extra);
    }
}
