package com.ss.android.download.api.config;

import android.app.Activity;
import android.content.Context;

/**
 * Checks and requests the runtime permissions a download needs.
 */
public interface ClickHandler {

    boolean check(Context context, String permission);

    void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

    void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
