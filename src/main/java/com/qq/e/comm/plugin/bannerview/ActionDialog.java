/*
 * Shows a bottom sheet in portrait or a right-side panel in landscape that asks the user to
 * confirm or cancel an ad's app action, and reports each outcome to a ConfirmCallback. The
 * constructor picks a layout type from the mode and the ad level, writes a matching scene number
 * onto the package's score info, and builds the content view. Layout type 1 uses a WebPageView and
 * any other type an AppDownloadCard. Taps on the content's image view cancel and taps on its
 * button confirm. A static timestamp shared by all instances drops repeated show() calls within
 * one second and is cleared on dismiss.
 */
package com.qq.e.comm.plugin.bannerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.ApkManagerProxy;
import com.qq.e.comm.plugin.apkmanager.status.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfig;
import com.qq.e.comm.plugin.apkmanager.install.ApkScoreInfo;
import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.device.ConfigType;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceUtil;

public class ActionDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "c";

    /**
     * Time of the last accepted show() across every instance of this class; 0 means no dialog is
     * pending, and the dismiss listener resets it to 0.
     */
    private static volatile long lastShowTime = 0L;

    private final Context context;
    private final ConfirmCallback callback;
    private final AdInfo adItem;
    private final int orientation;
    private final int mode;
    /**
     * True only for layout type 3, and passed to AppDownloadCard.
     */
    private final boolean compact;
    /**
     * 1 selects a WebPageView, and other values an AppDownloadCard; the value also picks the scene
     * number and the portrait window height.
     */
    private final int layoutType;
    /**
     * Computed by ApkConfig.getLevelForAd separately from layoutType, so the level-3 downgrade
     * applied to layoutType does not touch it.
     */
    private final int style;

    private BaseDialogView contentView;
    /**
     * Set by cancel() and by image view or button taps, and passed to the callback's onDismiss.
     */
    private boolean userResponded = false;

    public ActionDialog(final Context context, AdInfo adItem, final ConfirmCallback callback, int mode) {
        super(context, ResourceUtil.getResourceId(context, decrypt_string.decrypt(new int[]{1837, 105, 68, 76, 65, 66, 74, 107, 88, 65, 65, 126, 78, 95, 72, 72, 67})));
        this.context = context;
        this.adItem = adItem;
        this.callback = callback;
        this.mode = mode;
        // Orientation is read once here and never updated; a later configuration change reaches
        // the dialog through BaseDialogView, which cancels it.
        this.orientation = context.getResources().getConfiguration().orientation;

        // Downloading mode always gets layout 2. Otherwise the ad level is used, except that level
        // 3 falls back to 2 in install mode or when the network is not Wi-Fi. For example,
        // level 3 outside install mode on Wi-Fi gives 3, and level 3 in install mode gives 2.
        if (ApkInstallChecker.isDownloadingMode(mode)) {
            layoutType = 2;
        } else {
            int level = ApkConfig.resolveAdLevel(adItem);

            if (level != 3 || (!ApkInstallChecker.isInstallMode(mode) && PluginManager.getInstance().getPluginDirectory().getConfigType() == ConfigType.WIFI)) {
                layoutType = level;
            } else {
                layoutType = 2;
            }
        }

        style = ApkConfig.getLevelForAd(adItem);

        compact = (layoutType == 3);

        // Writes the scene onto the score info returned for the ad's package name: 6, 7 or 8 for
        // layout types 1, 2 or 3, and any other type leaves it unchanged.
        ApkScoreInfo stats = ApkStatsStore.getScoreInfo(adItem.getBidInfo().getPackageName());
        if (layoutType == 1) {
            stats.scene = 6;
        } else if (layoutType == 2) {
            stats.scene = 7;
        } else if (layoutType == 3) {
            stats.scene = 8;
        }

        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setupContent().
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // In landscape on API levels above KITKAT, the status bar is hidden with sticky immersive
        // mode.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                if (window != null) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
            }
        }

        setCanceledOnTouchOutside(true);

        setupContent();

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Logger2.log(TAG, decrypt_string.decrypt(new int[]{48023, 211, 254, 246, 251, 248, 240, 183, 248, 249, 211, 254, 228, 250, 254, 228, 228}));
                // contentView is assigned by setupContent() in the constructor, so it is not null
                // by the time the dialog can be dismissed.
                contentView.onDismissed();

                if (callback != null) {
                    callback.onDismiss(userResponded);
                }

                // Clearing the timestamp lets the next dialog show at once instead of waiting out
                // the one-second window in show().
                lastShowTime = 0L;
            }
        });
    }

    private void setupContent() {
        // Layout type 1 shows the ad's remark in a WebPageView; types 2 and 3 use an
        // AppDownloadCard, which receives compact (true for 3), style and mode.
        contentView = (layoutType == 1) ? new WebPageView(context, this, adItem.getRemark()) :
                new AppDownloadCard(context, this, adItem, compact, style, mode);

        // The corner radii pairs run top-left, top-right, bottom-right, bottom-left. Portrait
        // rounds the two top corners of the bottom sheet by 12dp, and landscape rounds top-left
        // and bottom-left of the right-side panel. Any other orientation keeps all eight radii at
        // 0.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(0, 0);
        float cornerRadius = DensityUtil2.dpToPx(context, 12);
        float[] radii =  { 0, 0, 0, 0, 0, 0, 0, 0 };

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            radii = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0};
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            radii = new float[] {cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        }
        drawable.setCornerRadii(radii);
        drawable.setColor(0xFFFFFFFF);
        contentView.setBackgroundDrawable(drawable);

        // The button text depends on the mode; in downloading mode, the status that
        // ApkManagerProxy reports for the package is formatted into the text.
        if (ApkInstallChecker.isInstallMode(mode)) {
            contentView.setButtonText(decrypt_string.decrypt(new int[]{21018, 75985, 65897, 67987, 121567}));
        } else if (ApkInstallChecker.isDownloadingMode(mode)) {
            final int status = ApkManagerProxy.getInstance().queryStatus(adItem.getBidInfo().getPackageName());

            contentView.setButtonText(String.format(decrypt_string.decrypt(new int[]{22681, 71314, 120804, 71348, 177, 188, 253, 188, 188, 176}), status));
        } else {
            contentView.setButtonText(decrypt_string.decrypt(new int[]{24058, 75569, 69257, 70641, 119431}));
        }

        // Routes taps on the image view and the button to onClick.
        contentView.bindClickListener(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(contentView, params);
    }

    /**
     * Dismisses unless the context resolves to an activity that is no longer alive; a null
     * activity still dismisses. Any throwable is logged and swallowed.
     */
    private void dismissSafely() {
        try {
            Activity activity = ActivityUtil.findActivity(context);
            if (activity == null || ActivityUtil.isActivityAlive(activity)) {
                dismiss();
            }
        } catch (Throwable tr) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{55760, 164, 162, 169, 148, 185, 163, 189, 185, 163, 163, 240, 149, 168, 179, 181, 160, 164, 185, 191, 190}), tr);
        }

    }

    @Override
    public void cancel() {
        // Back presses and outside touches (enabled by setCanceledOnTouchOutside(true)) arrive
        // here; the callback's onCancel fires and the dismiss is counted as a user response.
        Logger2.log(TAG, decrypt_string.decrypt(new int[]{42805, 113, 92, 84, 89, 90, 82, 21, 86, 84, 91, 86, 80, 89}));
        super.cancel();

        userResponded = true;
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Image view tap: calls onCancel, marks a response, then falls through to dismissSafely()
        // below; without a callback it returns without dismissing.
        if (view == contentView.getImageView()) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{7784, 86268, 104425, 90952, 82257, 91391, 72, 43, 4, 7, 27, 13}));
            if (callback == null) {
                return;
            }

            // We received a "Cancel" event.
            callback.onCancel();
            userResponded = true;
        } else if (view == contentView.getButton()) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{16253, 94697, 112380, 82525, 90180, 83434, 93, 62, 18, 19, 27, 20, 15, 16}));
            if (callback == null) {
                return;
            }

            // We received a "OK" event.
            boolean ok = callback.onConfirm();
            userResponded = true;
            if (ok) {
                dismissSafely();
            }

            return;
        } else {
            // Any other view goes to the content view's own handler and never dismisses.
            contentView.handleClick(view);
            return;
        }

        // Reached only from the image view branch.
        dismissSafely();
    }

    @Override
    protected void onStart() {
        // Portrait gives a full-width sheet at the bottom whose height for layout type 1 is 0.6 of
        // the screen width (for example 648 px on a 1080 px wide screen), and which wraps content
        // otherwise. Landscape gives a 375dp wide, full-height panel on the right.
        int width = DensityUtil2.getScreenWidth(context);

        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (layoutType == 1) ? (int) (0.6 * width) : ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            // The animation resource is looked up at runtime from a string, with a different one
            // for each orientation.
            layoutParams.windowAnimations = ResourceUtil.getResourceId(context, decrypt_string.decrypt(new int[]{10362, 62, 19, 27, 22, 21, 29, 59, 20, 19, 23, 27, 14, 19, 21, 20, 47, 10}));
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams.width = DensityUtil2.dpToPx(context, 375);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.windowAnimations = ResourceUtil.getResourceId(context, decrypt_string.decrypt(new int[]{43723, 143, 162, 170, 167, 164, 172, 138, 165, 162, 166, 170, 191, 162, 164, 165, 153, 162, 172, 163, 191}));
        }

        // Dims whatever lies behind the dialog to half.
        layoutParams.dimAmount = 0.5f;
        getWindow().setAttributes(layoutParams);

        // Once the dialog has appeared, its window animations are set to 0, and any failure doing
        // so is ignored.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                try {
                    getWindow().setWindowAnimations(0);
                } catch (Throwable ignored) {
                }
            }
        });

        contentView.onShown();
    }

    @Override
    public void show() {
        // A show of this class less than 1000 ms after the last accepted one, with no dismiss in
        // between, returns silently. For example, a second call 400 ms after the first neither
        // shows nor notifies the callback.
        if (lastShowTime != 0L) {
            if (System.currentTimeMillis() - lastShowTime < 1000) {
                return;
            }
        }

        lastShowTime = System.currentTimeMillis();
        super.show();

        if (callback != null) {
            callback.onShow(true);
        }
    }
}
