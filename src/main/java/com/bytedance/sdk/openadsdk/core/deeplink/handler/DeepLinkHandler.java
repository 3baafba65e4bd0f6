/*
 * Tries to open an ad's deep link in another app and reports, after a delay, whether the app
 * appears to have been left. handle ignores its parameters and takes the link from the ReportInfo
 * title. It only goes on when the ad's interaction type is 3. A launch that throws is reported as
 * a failure at once. A launch that starts has its outcome judged three seconds later from the
 * activity lifecycle. setAdModel and setSlotId must be called before handle, since adModel gates
 * the attempt and both values go into every report.
 */
package com.bytedance.sdk.openadsdk.core.deeplink.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.config.AdInfoUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ReportInfo;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.link.handler.jump.LinkHandler;
import com.common.decrypt_string;

import java.util.Map;

public class DeepLinkHandler implements LinkHandler {

    private Context context;

    /**
     * Source of the link, read through getTitle; when null, handle returns false without reporting
     * anything.
     */
    private ReportInfo ctaModel;

    private String slotId;

    private AdModel adModel;

    public DeepLinkHandler(ReportInfo model, Context context) {
        this.ctaModel = model;
        this.context = context;
    }

    public void setAdModel(AdModel adModel) {
        this.adModel = adModel;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * The parameter map is not used; the result depends only on the fields.
     */
    @Override
    public boolean handle(Map<String, Object> parameters) {
        return tryDeepLink();
    }

    private boolean tryDeepLink() {
        if (ctaModel == null) return false;

        String deepLink = ctaModel.getTitle();

        // Any other interaction type, or a null or empty link, returns false with no report sent.
        if (AdInfoUtils.getInteractionType(adModel) != 3 || TextUtils.isEmpty(deepLink))
            return false;

        boolean result = openDeepLink(deepLink);

        // A true result only means startActivity did not throw, so success is decided later by the
        // countdown rather than reported here.
        if (result) {
            startCountdown();
        } else {
            reportResult(false);
        }

        return result;
    }

    private void startCountdown() {
        // One 3000 ms span with an equal interval, so onTick has nothing to do and only onFinish
        // matters.
        CountDownTimer timer = new CountDownTimer(3000, 3000) {
            @Override
            public void onFinish() {
                // Still in the foreground after 3 s counts as a failure; being in the background,
                // or having no lifecycle tracker, counts as the link having opened.
                if (AdSdkManager.getActivityLifecycle() != null
                        && !AdSdkManager.getActivityLifecycle().isInBackground()) {
                    reportResult(false);
                } else {
                    reportResult(true);
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }
        };
        timer.start();
    }

    /**
     * Public, so callers can launch a link without the gate or the reports; returns false for a
     * null context or for any Throwable, such as no activity matching the intent.
     */
    public boolean openDeepLink(String deepLink) {
        if (this.context == null) {
            return false;
        }

        try {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(decrypt_string.decrypt(new int[]{28913, 144, 159, 149, 131, 158, 152, 149, 223, 152, 159, 133, 148, 159, 133, 223, 144, 146, 133, 152, 158, 159, 223, 167, 184, 180, 166}));
            intent.setData(uri);
            // Needed because the context may not be an Activity, and starting an activity from a
            // non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(decrypt_string.decrypt(new int[]{14648, 87, 72, 93, 86, 103, 77, 74, 84}), deepLink);
            this.context.startActivity(intent);
            return true;
        } catch (Throwable throwable) {
            return false;
        }
    }

    /**
     * Chooses one of two event labels; adModel and slotId are read when the report is sent, not
     * when the launch happened.
     */
    private void reportResult(boolean suc) {
        if (suc) {
            AdEventReporter.report(adModel, slotId, decrypt_string.decrypt(new int[]{49604, 181, 177, 173, 167, 175, 165, 180, 180, 155, 183, 177, 167, 167, 161, 183, 183}));
        } else {
            AdEventReporter.report(adModel, slotId, decrypt_string.decrypt(new int[]{29290, 27, 31, 3, 9, 1, 11, 26, 26, 53, 12, 11, 3, 6}));
        }
    }
}
