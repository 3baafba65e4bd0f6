package com.vivo.unionsdk.client.base;

import android.app.Activity;

import com.vivo.unionsdk.manager.CookieSync;
import com.vivo.unionsdk.manager.CookieSyncCallback;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * Local login, first step on a worker thread: the saved cookies of the last account are put back
 * into the web cookie store, then LoginTask opens the login page on the main thread.
 */
class LoginEntry extends SafetyTask {

    final LocalSdk sdk;
    final Activity activity;

    LoginEntry(LocalSdk sdk, Activity activity) {
        this.sdk = sdk;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSync.getInstance(activity).syncCookies(new CookieSyncCallback() {
            @Override
            public void onSyncFinished() {
                ThreadUtils.runOnUiThread(new LoginTask(new LoginWrapper(LoginEntry.this)));
            }
        });
    }
}
