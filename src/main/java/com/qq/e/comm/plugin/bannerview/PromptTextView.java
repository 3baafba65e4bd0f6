/*
 * A TextView that shows an ad's app description and opens the ad detail page when clicked,
 * together with a gradient divider factory, the callback interface and a handler that opens the
 * same page. The constructor stores the ad and callback, then setupView styles the text and
 * attaches the click listener only when the ad has app info. Both the click path and
 * PromptAction.handle go through DownloadPromptHelper.launchDetail, which stores the callback in
 * the shared LISTENERS map.
 */
package com.qq.e.comm.plugin.bannerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.browser.ActionContext;
import com.qq.e.comm.plugin.jsbridge.apk.BaseHandler;
import com.qq.e.comm.plugin.router.session.RouteRequest;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AppInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ReportUtil2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Text view showing the app description of an ad.
 * Clicking it launches the ad detail page.
 */
public class PromptTextView extends TextView {

    private final AdInfo adData;
    private final PromptCallback callback;

    /**
     * Both fields must be assigned before setupView runs because it reads them; the ad must be
     * non-null since setupView calls getBidInfo on it without a check.
     */
    public PromptTextView(Context ctx, AdInfo ad, PromptCallback cb) {
        super(ctx);
        adData = ad;
        callback = cb;
        setupView();
    }

    /** A view whose background fades from transparent to translucent black. */
    public static View createDivider(Context ctx) {
        View line = new View(ctx);
        GradientDrawable grad = new GradientDrawable();
        // setColors with an array needs API 16 (JELLY_BEAN); older devices get a flat fill of
        // black at alpha 0x7F instead of a fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            grad.setColors(new int[]{Color.TRANSPARENT, 0x7F000000});
        } else {
            grad.setColor(0x7F000000);
        }
        line.setBackgroundDrawable(grad);
        return line;
    }

    private void setupView() {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        setEllipsize(TextUtils.TruncateAt.END);

        MediaInfo media = adData.getBidInfo();
        AppInfo app = media == null ? null : media.getParent();

        // Without app info a stat event is reported and the view is left without text or click
        // listener.
        if (app == null) {
            StatReporter.report(9130070, ReportParams.from(adData), 1);
            return;
        }

        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.WHITE);
        // app is non-null at this point, so buildDescription passes its own checks and returns a
        // formatted string.
        setText(DownloadPromptHelper.buildDescription(adData));

        final AppInfo target = app;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An invisible view only produces a log line; the click is still handled below.
                if (getVisibility() != VISIBLE) {
                    Object[] NO_ARGS = new Object[0];
                    Logger2.log(decrypt_string.decrypt(new int[]{14269, 208, 212, 212, 201, 157, 203, 212, 216, 202, 96688, 91218, 114300, 116913, 92224, 82648, 83716, 91718, 96566, 96587}), NO_ARGS);
                }
                if (target == null) {
                    ReportUtil2.report(decrypt_string.decrypt(new int[]{11126, 108737, 96416, 91515, 96582, 95714, 89694, 91287, 84761, 119930, 85654, 83875, 85320, 86604}));
                    Object[] NO_ARGS = new Object[0];
                    Logger2.log(decrypt_string.decrypt(new int[]{42922, 199, 195, 195, 222, 138, 201, 194, 203, 196, 196, 207, 198, 227, 196, 204, 197, 138, 196, 223, 198, 198, 88230, 129111, 119503, 120595, 128593, 125217, 125276}), NO_ARGS);
                } else {
                    DownloadPromptHelper.launchDetail(adData, callback);
                }
            }
        });
    }

    /**
     * Callback for the ad detail page.
     * LISTENERS keeps weakly held callbacks keyed by the ad's download url.
     */
    public interface PromptCallback {
        /**
         * Fields in an interface are implicitly public static final, so this one map is shared by
         * every caller and filled by launchDetail.
         */
        Map<String, WeakReference<PromptCallback>> LISTENERS = new HashMap<>();

        void onCancel();

        void onLaunched();
    }

    /** Handler that opens the ad detail page for its ad. */
    public static class PromptAction extends BaseHandler {
        private AdInfo adInfo;

        public PromptAction(AdInfo ad) {
            adInfo = ad;
        }

        @Override
        public String getActionName() {
            // The action name is a string produced at runtime by decrypt_string.decrypt.
            return decrypt_string.decrypt(new int[]{37884, 159, 144, 149, 159, 151, 177, 181, 181, 168, 181, 146, 154, 147});
        }

        @Override
        public void handle(ActionContext ctx, RouteRequest req) {
            AdInfo current = adInfo;
            // Guards the same chain as launchDetail; the null callback means nothing is added to
            // LISTENERS for this route.
            if (current != null && current.getBidInfo() != null && adInfo.getBidInfo().getParent() != null) {
                DownloadPromptHelper.launchDetail(adInfo, null);
            }
        }
    }
}
