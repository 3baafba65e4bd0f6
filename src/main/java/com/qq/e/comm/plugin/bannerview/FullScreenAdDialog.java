/*
 * Shows an ad's download confirmation as a full-window dynamic template, and reports the user's
 * choice to a ConfirmCallback along with package events through ApkReporter. The constructor loads
 * the template presenter and its root view; if none loads, show() reports onShow(false) and does
 * nothing more. onCreate sets up the window, registers for configuration callbacks and installs a
 * DynamicActionHandler: a completed gesture confirms, and its onShow cancels. A static timestamp
 * shared by all instances throttles show() to once per second until a dismiss resets it, and the
 * dismiss also destroys the presenter.
 */
package com.qq.e.comm.plugin.bannerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.apkmanager.install.ApkReporter;
import com.qq.e.comm.plugin.dynamic.ConfigSetHelper;
import com.qq.e.comm.plugin.dynamic.DynamicActionHandler;
import com.qq.e.comm.plugin.dynamic.DynamicPresenter;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.report.ApkStatsStore;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.dl.gesture.GestureConfig;

public class FullScreenAdDialog extends Dialog implements ComponentCallbacks {

    private static final String TAG = "com.qq.e.comm.plugin.f0.b";

    /**
     * Time of the last accepted show() across all instances; 0 after a dismiss.
     */
    private static volatile long lastShowTime = 0L;

    private final Context context;
    private final ConfirmCallback callback;
    private final AdInfo adItem;
    /**
     * Holds the ad's package name, which keys the score info and every reported package event.
     */
    private final String posId;
    /**
     * Read from the plugin directory; it selects template variant 2 instead of 1 and forces the
     * fullscreen window flag.
     */
    private final boolean fullScreen;

    /**
     * Set by either gesture handler and passed to onDismiss.
     */
    private boolean actionTaken = false;
    private View contentView;
    private final DynamicPresenter presenter;
    /**
     * Stays null when no template loads.
     */
    private ReportParams reporter;

    public FullScreenAdDialog(Context context, AdInfo adItem, ConfirmCallback callback) {
        super(context);

        this.context = context;
        this.adItem = adItem;
        this.posId = adItem.getBidInfo().getPackageName();
        this.callback = callback;

        // Scene 9 marks this dialog on the package's score info, apart from ActionDialog's 6 to 8.
        ApkStatsStore.getScoreInfo(posId).scene = 9;

        fullScreen = PluginManager.getInstance().getPluginDirectory().isFullScreenDialog();

        presenter = TemplateLoader.getInstance().loadTemplateWithFallback(context, adItem, fullScreen ? 2 : 1);
        if (presenter != null) {
            contentView = presenter.getRootView();
            reporter = ReportParams.from(adItem, presenter.getViewContext());
        }

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callback != null) {
                    callback.onDismiss(actionTaken);
                }

                lastShowTime = 0L;

                if (presenter != null) {
                    presenter.destroy();
                }
            }
        });
    }

    /**
     * Runs on the UI thread and dismisses unless the context resolves to an activity that is no
     * longer alive; any throwable is logged.
     */
    private void dismissIfActivityGone() {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity activity = ActivityUtil.findActivity(context);
                    if (activity == null || ActivityUtil.isActivityAlive(activity)) {
                        dismiss();
                    }
                } catch (Throwable tr) {
                    Logger2.log(TAG, decrypt_string.decrypt(new int[]{49768, 28, 26, 17, 44, 1, 27, 5, 1, 27, 27, 72, 45, 16, 11, 13, 24, 28, 1, 7, 6}), tr);
                }

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (callback != null) {
            callback.onCancel();
            ApkReporter.reportPackageEvent(posId, 1100959, reporter);
        }

        dismissIfActivityGone();
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
        window.getAttributes().gravity = Gravity.CENTER;

        // If the window already carries FLAG_FULLSCREEN, the flag is kept even when fullScreen is
        // false.
        boolean actualFullScreen = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (actualFullScreen || fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        View view = window.getDecorView();
        if (view != null) {
            view.setPadding(0, 0, 0, 0);

            int systemUiVisibility = view.getSystemUiVisibility();
            // Above KITKAT, the navigation bar is hidden with sticky immersive mode, and the
            // status bar is hidden only when fullScreen is set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                if (fullScreen) {
                    systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }

            view.setSystemUiVisibility(systemUiVisibility);
        }

        // Touches outside the content do not cancel this dialog.
        setCanceledOnTouchOutside(false);

        // Registration is what makes onConfigurationChanged fire; it is undone in
        // onDetachedFromWindow.
        getContext().registerComponentCallbacks(this);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setContentView(contentView, params);

        // A transparent background lets the template cover the whole window.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        presenter.setCallback(new DynamicActionHandler(presenter, adItem) {
            @Override
            public void registerFilters() {
                // Adds a single filter built from the fallback set of the ad's resolved config.
                SetActionFilter setActionFilter = new SetActionFilter(ConfigSetHelper.getFallbackSet(resolveAdConfig(null)));
                filters.add(setActionFilter);
            }

            @Override
            public void notifyIfCompleted(GestureConfig gestureConfig) {
                // A completed gesture confirms. When a callback exists, event 1100958 is reported,
                // and the result of onConfirm decides whether to dismiss.
                super.notifyIfCompleted(gestureConfig);

                actionTaken = true;
                if (callback != null) {
                    boolean continueDownload = callback.onConfirm();

                    ApkReporter.reportPackageEvent(posId, 1100958, reporter);

                    if (continueDownload) {
                        dismissIfActivityGone();
                    }
                }
            }

            @Override
            public void onShow(GestureConfig gestureConfig) {
                // This handler's onShow is treated as a cancel: it reports 1100959 when a callback
                // exists, then dismisses.
                super.onShow(gestureConfig);

                actionTaken = true;
                if (callback != null) {
                    callback.onCancel();
                    ApkReporter.reportPackageEvent(posId, 1100959, reporter);
                }

                dismissIfActivityGone();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterComponentCallbacks(this);
    }

    @Override
    public void show() {
        // The missing-template check runs before the throttle, so a failed load always reaches the
        // callback as onShow(false).
        if (contentView == null) {
            if (callback != null) {
                callback.onShow(false);
            }

            return;
        }

        // Drops a show less than 1000 ms after the last accepted one with no dismiss in between;
        // for example, a call 300 ms later returns without a callback or event.
        if (lastShowTime != 0L) {
            if (System.currentTimeMillis() - lastShowTime < 1000) {
                return;
            }
        }

        lastShowTime = System.currentTimeMillis();
        super.show();

        // onShow(true) and the show event 1100957 are sent only after super.show() has run.
        if (callback != null) {
            callback.onShow(true);
            ApkReporter.reportPackageEvent(posId, 1100957, reporter);
        }
    }
}
