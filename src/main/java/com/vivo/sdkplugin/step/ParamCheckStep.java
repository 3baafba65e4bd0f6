/*
 * Checks that an AuthTask has every field that later steps read. Only then does it let the session
 * continue. It tests six fields in a fixed order, and the first one that is missing chooses the
 * message. If the chosen message is empty, proceed is called. If not, the message is logged and
 * AuthManager is told the check failed with code 100.
 */
package com.vivo.sdkplugin.step;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.sdkplugin.AuthTask;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.utils.LOG;

/**
 * Check param validation.
 */
public class ParamCheckStep implements AuthSession {

    @Override
    public void execute(AuthSession.AuthCallback callback) {
        String TAG = decrypt_string.decrypt(new int[]{43238, 167, 147, 146, 142, 131, 136, 146, 143, 133, 200, 182, 135, 148, 135, 139, 149, 175, 136, 146, 131, 148, 133, 131, 150, 146, 137, 148});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{7777, 17, 0, 19, 0, 12, 18, 65, 8, 15, 21, 4, 19, 2, 4, 17, 21, 14, 19, 65, 18, 21, 0, 19, 21, 65, 64}));
        String invalidMsg;

        // The cast throws ClassCastException if callback is not an AuthTask.
        AuthTask loader = (AuthTask) callback;
        // TextUtils.isEmpty treats null and "" the same way. Because of the else-if chain, only
        // the first failure is reported. For example, a task with no package name and no activity
        // reports only the package-name message.
        if (TextUtils.isEmpty(loader.getPkgName())) {
            invalidMsg = decrypt_string.decrypt(new int[]{48881, 154, 148, 136, 209, 152, 130, 209, 159, 132, 157, 157});
        } else if (loader.getActivity() == null) {
            invalidMsg = decrypt_string.decrypt(new int[]{55318, 117, 121, 120, 98, 115, 110, 98, 54, 127, 101, 54, 120, 99, 122, 122});
        } else if (loader.getVerifyCallback() == null) {
            invalidMsg = decrypt_string.decrypt(new int[]{49762, 1, 3, 14, 14, 0, 3, 1, 9, 66, 11, 17, 66, 12, 23, 14, 14});
        } else if (TextUtils.isEmpty(loader.getVersionName())) {
            invalidMsg = decrypt_string.decrypt(new int[]{65061, 68, 85, 85, 108, 65, 5, 76, 86, 5, 75, 80, 73, 73});
        } else if (TextUtils.isEmpty(loader.getChannel())) {
            invalidMsg = decrypt_string.decrypt(new int[]{28832, 207, 208, 197, 206, 233, 196, 128, 201, 211, 128, 206, 213, 204, 204});
        } else if (TextUtils.isEmpty(loader.getImei())) {
            invalidMsg = decrypt_string.decrypt(new int[]{53062, 50, 41, 45, 35, 40, 102, 47, 53, 102, 40, 51, 42, 42});
        } else {
            invalidMsg = decrypt_string.decrypt(new int[]{47007});
        }

        // Only an empty message leads to proceed. Any other value stops the session here.
        if (TextUtils.isEmpty(invalidMsg)) {
            LOG.i(TAG, decrypt_string.decrypt(new int[]{6838, 198, 215, 196, 215, 219, 197, 150, 192, 211, 196, 223, 208, 207, 150, 223, 197, 150, 217, 221, 150, 151}));
            callback.proceed();
        } else {
            LOG.i(TAG, decrypt_string.decrypt(new int[]{33602, 50, 35, 48, 35, 47, 49, 98, 52, 39, 48, 43, 36, 59, 98, 43, 49, 98, 36, 35, 43, 46, 98, 99}) + invalidMsg);
            // The message goes only to the log. notifyFailed gets the fixed code 100 whichever
            // check failed, and proceed is not called.
            AuthManager.getInstance().notifyFailed(100);
        }
    }
}
