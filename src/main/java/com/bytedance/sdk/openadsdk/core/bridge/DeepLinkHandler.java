/*
 * Handles an ad click by opening the ad's deep-link URL through an intent and reporting the
 * result. handleClick sends a click event, starts the activity and reports success, or reports
 * failure on any Throwable. After a failure or an empty URL it may mark one retry using the
 * inherited status, retried and allowRetry fields. canHandle returns false.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.ActionInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.activity.base.TTMiddlePageActivity;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.common.decrypt_string;

public class DeepLinkHandler extends AbstractAdAction {

    public DeepLinkHandler(Context context, AdModel adModel, String adTag) {
        super(context, adModel, adTag);
    }

    /**
     * Returns true only when startActivity succeeds. Missing deep-link info returns false at once
     * with no events; an empty URL or a failed launch falls through to the retry check.
     */
    @Override
    public boolean handleClick() {
        String eventTag = decrypt_string.decrypt(new int[]{5462, 57, 38, 51, 56, 9, 35, 36, 58, 9, 55, 38, 38});
        if (adModel.getDeepLinkInfo() != null) {
            String url = adModel.getDeepLinkInfo().getDeepLinkUrl();
            if (!TextUtils.isEmpty(url)) {
                ActionInfo.setDefaultHost(null);
                Intent intent = new Intent(decrypt_string.decrypt(new int[]{47892, 117, 122, 112, 102, 123, 125, 112, 58, 125, 122, 96, 113, 122, 96, 58, 117, 119, 96, 125, 123, 122, 58, 66, 93, 81, 67}));
                Uri linkUri = Uri.parse(url);
                intent.setData(linkUri);
                // With isDeepLink set, an extra built from the URL is reported before launch.
                if (isDeepLink) {
                    String link = buildLinkExtra(url);
                    AdEventReporter.sendEventWithExtra(adModel, adTag, decrypt_string.decrypt(new int[]{57960, 4, 24, 55, 7, 24, 13, 6, 55, 12, 24, 4}), link);
                }
                try {
                    Context context = getContext();
                    // Starting an activity from a context that is not an Activity requires
                    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The click event is skipped when interceptEvent returns true for this tag.
                    if (!interceptEvent(adTag, eventTag, adModel)) {
                        AdEventReporter.sendClickEvent(adModel, adTag, eventTag, null);
                    }
                    AdUtils2.tryOpenDeepLink(isDeepLink, TTMiddlePageActivity.checkMiddlePage(adModel), adModel, adTag);

                    // Start the deep link URL.
                    context.startActivity(intent);

                    AdEventManager.getInstance().onDeepLinkOpened(adModel, adTag, isDeepLink);

                    if (isDeepLink) {
                        AdEventReporter.sendEvent(adModel, adTag, decrypt_string.decrypt(new int[]{64227, 143, 147, 188, 140, 147, 134, 141, 150, 145, 143}));
                        AdEventReporter.sendResultEvent(adModel, adTag, decrypt_string.decrypt(new int[]{51615, 243, 239, 192, 251, 250, 250, 239, 243, 246, 241, 244, 192, 236, 234, 252, 252, 250, 236, 236, 192, 237, 250, 254, 243, 235, 246, 242, 250}));
                    } else {
                        AdEventReporter.sendResultEvent(adModel, adTag, decrypt_string.decrypt(new int[]{2933, 17, 16, 16, 5, 25, 28, 27, 30, 42, 6, 0, 22, 22, 16, 6, 6, 42, 7, 16, 20, 25, 1, 28, 24, 16}));
                    }
                    return true;
                } catch (Throwable throwable) {
                    AdEventReporter.sendEvent(adModel, adTag, decrypt_string.decrypt(new int[]{16218, 53, 42, 63, 52, 5, 60, 59, 54, 54, 56, 59, 57, 49, 5, 62, 53, 45, 52, 54, 53, 59, 62}));
                    if (isDeepLink) {
                        AdEventReporter.sendEvent(adModel, adTag, decrypt_string.decrypt(new int[]{49975, 91, 71, 104, 88, 71, 82, 89, 66, 69, 91, 104, 81, 86, 94, 91, 82, 83}));
                        reportOpenFailure(adModel, adTag, decrypt_string.decrypt(new int[]{1690, 246, 234, 197, 254, 255, 255, 234, 246, 243, 244, 241, 197, 252, 251, 243, 246, 197, 232, 255, 251, 246, 238, 243, 247, 255}));
                    } else {
                        reportOpenFailure(adModel, adTag, decrypt_string.decrypt(new int[]{23490, 166, 167, 167, 178, 174, 171, 172, 169, 157, 164, 163, 171, 174, 157, 176, 167, 163, 174, 182, 171, 175, 167}));
                    }
                }
            }

            // No retry when status is 3 or 4, or when a retry was already marked and allowRetry is
            // false. Otherwise retried is set and a retry click event is sent; the method still
            // returns false.
            if (status.get() == 4 || status.get() == 3 || (retried && !allowRetry.get())) {
                return false;
            }

            retried = true;
            String retryTag = decrypt_string.decrypt(new int[]{51093, 250, 229, 240, 251, 202, 243, 244, 249, 249, 247, 244, 246, 254, 202, 224, 231, 249});
            if (!interceptEvent(adTag, retryTag, adModel)) {
                AdEventReporter.sendClickEvent(adModel, adTag, retryTag, null);
            }
        }
        return false;
    }

    /**
     * Always false, so this handler never claims an action through canHandle.
     */
    @Override
    public boolean canHandle() {
        return false;
    }
}
