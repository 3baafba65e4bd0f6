package com.valtevio.rhsdk.utils;

import android.app.Activity;

import com.valtevio.rhsdk.YDLogger;

/**
 * The vivo channel's after-login helpers.
 */
public class VivoUnionHelper {

    /**
     * Missed orders of this account come from the vivo SDK's own order-result handler; this only
     * records that the account asked.
     */
    public static void queryMissOrderResult(String openId) {
        YDLogger.getInstance().i("missed orders of " + openId);
    }

    /**
     * Shows the anti-addiction tip: a toast in skip mode, a pop-up over the game after an account
     * login.
     */
    public static void toastAntiTips(Activity activity, boolean isSkip) {
        if (isSkip) {
            CustomToast.show(activity);
        } else {
            CustomToast.showPoPuToast(activity);
        }
    }
}
