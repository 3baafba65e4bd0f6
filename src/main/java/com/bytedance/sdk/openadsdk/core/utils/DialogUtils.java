package com.bytedance.sdk.openadsdk.core.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/**
 * Dialogs that a landing page opens over itself.
 */
public class DialogUtils {

    /**
     * The compliance facts of the advertised app (maker, version, record number, links), under the
     * ad's id, titled with the app's name. Nothing is shown for an ad without app meta.
     */
    public static void showComplianceDialog(Activity activity, String tag, AdModel meta) {
        if (meta == null || meta.getAdMeta() == null) {
            return;
        }
        AdMeta app = meta.getAdMeta();
        StringBuilder message = new StringBuilder();
        for (String line : new String[]{app.getDeveloperName(), app.getCompanyName(), app.getVersionName(),
                app.getRecordNumber(), app.getPrivacyUrl(), app.getPermissionUrl()}) {
            if (!TextUtils.isEmpty(line)) {
                message.append(message.length() == 0 ? "" : "\n").append(line);
            }
        }
        TTDelegateActivity.showDialog(activity, meta.getAdId(), app.getAppName(), message.toString(), null, null);
    }
}
