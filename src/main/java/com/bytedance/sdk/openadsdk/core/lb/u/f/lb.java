/*
 * Carries out an ad click action in one of three ways. If isOpenWebPage is set, it only logs and
 * returns true. If interactionType is 2, it opens url in an external viewer through openUrl.
 * Otherwise it starts the activity class that AdUtils2 picks for activityType and copies the
 * merged request parameters into the intent as extras. Outcomes are reported through the request,
 * with u for success and f for failure; the activity launch reports later, from the
 * ActivityStarter callback.
 */
package com.bytedance.sdk.openadsdk.core.lb.u.f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.pipeline.meta.FieldKey;
import com.bytedance.sdk.component.pipeline.meta.ServiceName;
import com.bytedance.sdk.component.request.u_2;
import com.bytedance.sdk.component.utils.ActivityStarter;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import java.util.Map;

@ServiceName("SINGLETON")
public class lb implements com.bytedance.sdk.component.oe.u.u.z {

    @FieldKey("context")
    private Context context;

    @FieldKey("material_meta")
    private AdModel materialMeta;

    @FieldKey("interaction_type")
    private int interactionType;

    @FieldKey("activity_type")
    private int activityType;

    @FieldKey("is_open_web_page")
    private boolean isOpenWebPage;

    @FieldKey("url")
    private String url;

    @Override
    public boolean u(Map<String, Object> paramsX, Map<String, Object> wrapper, final u_2 request) {
        Logger2.f(decrypt_string.decrypt(new int[]{59109, 176, 166, 141, 132, 140, 139, 186, 169, 181}), decrypt_string.decrypt(new int[]{6060, 224, 205, 194, 200, 197, 194, 203, 252, 205, 203, 201, 237, 207, 216, 197, 195, 194, 140, 205, 207, 216, 140, 223, 216, 205, 222, 216}));
        if (isOpenWebPage) {
            // This branch calls neither request.u nor request.f, so the request gets no completion
            // signal here.
            Logger2.w(decrypt_string.decrypt(new int[]{59109, 176, 166, 141, 132, 140, 139, 186, 169, 181}), decrypt_string.decrypt(new int[]{5642, 103, 67, 121, 69, 122, 111, 100, 93, 111, 104, 90, 107, 109, 111, 42, 55, 42, 126, 120, 127, 111}));
            return true;
        }

        // Example: interactionType 2 with a url that fails validation gives request.f and a false
        // return.
        if (interactionType == 2) {
            final boolean urlResult = openUrl();
            if (urlResult) {
                request.u(wrapper);
            } else {
                request.f(wrapper);
            }

            return urlResult;
        }

        Intent intent = new Intent(context, AdUtils2.getActivityClass(activityType));
        // On Android, starting an activity from a non-Activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra(decrypt_string.decrypt(new int[]{14903, 94, 68, 104, 88, 66, 67, 82, 69, 104, 84, 91, 94, 84, 92}), true);

        // The intent built above is discarded on this path.
        if (paramsX == null) {
            Logger2.w(decrypt_string.decrypt(new int[]{59109, 176, 166, 141, 132, 140, 139, 186, 169, 181}), decrypt_string.decrypt(new int[]{42409, 217, 200, 219, 200, 196, 137, 148, 148, 137, 199, 220, 197, 197}));
            request.f(wrapper);
            return false;
        }

        // paramsFinal is the caller's map itself, not a copy, so the merge and removals below
        // change paramsX. Values from wrapper replace entries with equal keys.
        final Map<String, Object> paramsFinal = paramsX;
        paramsFinal.putAll(wrapper);
        paramsFinal.remove(decrypt_string.decrypt(new int[]{5517, 238, 226, 227, 249, 232, 245, 249}));
        paramsFinal.remove(decrypt_string.decrypt(new int[]{34105, 88, 90, 77, 80, 79, 80, 77, 64, 102, 77, 64, 73, 92}));
        final String numericExtraKey = decrypt_string.decrypt(new int[]{21376, 243, 239, 245, 242, 227, 229});
        // The value is taken out of the map so it can be sent as an int extra, not as one of the
        // String extras added in the loop below.
        Object value = paramsFinal.remove(numericExtraKey);
        AdUtils2.putAdExtras(paramsFinal, materialMeta);

        // Null, empty or unparsable values give -1. For example, "7" becomes 7, while "" or "x"
        // leave -1.
        boolean b = value == null || TextUtils.isEmpty(value.toString());
        int numericExtraValue = -1;
        if (!b) {
            try {
                numericExtraValue = Integer.parseInt(value.toString());
            } catch (Exception e) {
                // Ignore all the exception
            }
        }
        intent.putExtra(numericExtraKey, numericExtraValue);
        // Every remaining entry, including those added by putAdExtras, goes in as a String via
        // toString. Entries with null values are skipped.
        for (Map.Entry<String, Object> e : paramsFinal.entrySet()) {
            Object val = e.getValue();
            if (val == null) {
                continue;
            }

            intent.putExtra(e.getKey(), val.toString());
        }

        ActivityStarter.start(context, intent, new ActivityStarter.Callback() {
            @Override
            public void onError(Throwable error) {
                request.f(wrapper);
            }

            @Override
            public void onSuccess() {
                request.u(wrapper);
                // The flag is added to wrapper only after request.u has already been called with
                // it.
                wrapper.put(decrypt_string.decrypt(new int[]{53238, 159, 133, 169, 153, 134, 147, 152, 169, 129, 147, 148, 169, 134, 151, 145, 147}), true);
            }
        });
        // Returns true before the launch outcome is known; a failure shows only through request.f
        // in onError.
        return true;
    }

    /**
     * Returns false only when DeviceUtils2.isValidUrl rejects url or Uri.parse throws. The launch passes a null
     * callback, so a failed start still returns true.
     */
    private boolean openUrl() {
        if (!DeviceUtils2.isValidUrl(url)) {
            return false;
        }

        Intent intent = new Intent(decrypt_string.decrypt(new int[]{48228, 5, 10, 0, 22, 11, 13, 0, 74, 13, 10, 16, 1, 10, 16, 74, 5, 7, 16, 13, 11, 10, 74, 50, 45, 33, 51}));
        try {
            intent.setData(Uri.parse(url));
        } catch (Exception e) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityStarter.start(context, intent, null);
        return true;
    }
}
