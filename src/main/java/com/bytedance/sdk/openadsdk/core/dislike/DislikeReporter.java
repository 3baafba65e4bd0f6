package com.bytedance.sdk.openadsdk.core.dislike;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports what happens to an ad's dislike dialog: its show, the reason chosen, or its cancel.
 */
public class DislikeReporter {

    /** Makes the network's dislike dialog report for the ad. */
    public static void register(Context context, final DislikeDialog dialog, final AdModel adModel) {
        if (dialog == null) {
            return;
        }
        final String tag = dialog.getTag();
        dialog.setReportCallback(new DislikeInteractionCallback() {
            @Override
            public void onShow() {
                AdEventReporter.reportEvent(adModel, tag, "dislike_show");
            }

            @Override
            public void onSelected(int position, String reason) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("position", position);
                    extra.put("reason", reason);
                    extra.put("source", dialog.getSource());
                } catch (JSONException ignored) {
                }
                AdEventReporter.reportEvent(adModel, tag, "dislike_select", extra);
            }

            @Override
            public void onCancel() {
                AdEventReporter.reportEvent(adModel, tag, "dislike_cancel");
            }
        });
    }

    /**
     * Makes the app's own dislike dialog report its show for the ad; the indexes of the dialog's
     * buttons go with the report.
     */
    public static void bindCustomDialog(final DislikeInfo info, Dialog dialog, final int[] buttonIndex) {
        if (info == null || dialog == null) {
            return;
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                JSONObject extra = new JSONObject();
                try {
                    extra.put("custom", 1);
                    extra.put("buttons", buttonIndex == null ? 0 : buttonIndex.length);
                } catch (JSONException ignored) {
                }
                AdEventReporter.reportEvent(info.getAdModel(), info.getTag(), "dislike_show", extra);
            }
        });
    }
}
