package com.vivo.unionsdk.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Window;

import com.vivo.unionsdk.utils.LOG;

import java.util.Map;

/**
 * A screen of the SDK hosted by PluginActivity: the activity forwards its lifecycle, back presses
 * and permission results, and the page draws into it. params holds the intent's string extras.
 */
public abstract class BasePage {

    private static final String TAG = "BasePage";

    protected final Activity activity;
    protected final Map<String, String> params;
    /** The account shown by the page: the one registered for the host package. */
    protected final String accountId;

    public BasePage(Activity activity, Map<String, String> params) {
        this.activity = activity;
        this.params = params;
        this.accountId = activity.getPackageName();
    }

    protected void onCreate() {
        LOG.d(TAG, "onCreate " + getClass().getSimpleName());
    }

    protected void onResume() {
        LOG.d(TAG, "onResume " + getClass().getSimpleName());
    }

    protected void onPause() {
        LOG.d(TAG, "onPause " + getClass().getSimpleName());
    }

    protected void onDestroy() {
        LOG.d(TAG, "onDestroy " + getClass().getSimpleName());
    }

    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LOG.d(TAG, "onRequestPermissionsResult " + requestCode);
    }

    /**
     * True when the page consumed the back press; false lets the activity close.
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * 0 for a full page, 1 for a page that only shows a dialog over the game.
     */
    protected int getPageType() {
        return 0;
    }

    public boolean shouldShowDialog() {
        return getPageType() == 1;
    }

    protected void setPortraitOrientation() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Called by the host activity when it is created: a full page is held upright first.
     */
    public final void performCreate() {
        if (!shouldShowDialog()) {
            setPortraitOrientation();
        }
        onCreate();
    }

    public final void performResume() {
        onResume();
    }

    public final void performPause() {
        onPause();
    }

    public final void performDestroy() {
        onDestroy();
    }

    public final void performRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public Window getWindow() {
        return activity.getWindow();
    }

    public void finish() {
        activity.finish();
    }
}
