/*
 * Acts as one step in an auth session and decides whether the session continues or hands off to an
 * external client. It asks AuthManager whether the device has a fixed ability. If so, it calls
 * proceed on the callback. If not, it opens a client activity with a result code and a flag, and
 * proceed is not called from that branch.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.sdkplugin.AuthTask;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

/**
 * 跳转到外部客户端
 */
public class JumpToClientStep implements AuthSession {

    @Override
    public void execute(AuthSession.AuthCallback callback) {
        String TAG = decrypt_string.decrypt(new int[]{53942, 247, 195, 194, 222, 211, 216, 194, 223, 213, 152, 224, 211, 196, 197, 223, 217, 216, 255, 216, 194, 211, 196, 213, 211, 198, 194, 217, 196});
        LOG.d(TAG, decrypt_string.decrypt(new int[]{7633, 135, 180, 163, 162, 184, 190, 191, 152, 191, 165, 180, 163, 178, 180, 161, 165, 190, 163, 241, 162, 165, 176, 163, 165, 241, 240}));
        // The ability key passed to checkApkAbility is fixed. This branch is the only one that
        // moves the session on to the next step.
        if (AuthManager.getInstance().checkApkAbility(decrypt_string.decrypt(new int[]{30973, 156, 136, 137, 149, 152, 147, 137, 148, 158}))) {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{3712, 214, 229, 242, 243, 233, 239, 238, 201, 238, 244, 229, 242, 227, 229, 240, 244, 239, 242, 160, 207, 203, 160, 161}));
            callback.proceed();
        } else {
            LOG.d(TAG, decrypt_string.decrypt(new int[]{11942, 240, 195, 212, 213, 207, 201, 200, 239, 200, 210, 195, 212, 197, 195, 214, 210, 201, 212, 134, 192, 199, 207, 202, 195, 194, 134, 231, 200, 194, 134, 225, 201, 134, 226, 207, 199, 202, 201, 193, 134, 135}));
            // The session does not advance from here. jumpToClient launches an activity and
            // returns.
            jumpToClient(callback);
        }
    }

    /**
     * The callback must be a AuthTask with a non-null activity, as ParamCheckStep
     * requires. Result 1002 and the flag go both into the URL and into the extras, and the target
     * package is the host activity's own package.
     */
    private void jumpToClient(AuthSession.AuthCallback callback) {
        AuthTask loader = (AuthTask) callback;
        Activity activity = loader.getActivity();

        // A single map feeds both UrlHelpers.appendParams and the extras argument, so the two
        // carry the same entries.
        HashMap<String, String> params = new HashMap<String, String>();
        // The code is sent as the text "1002", not as a number.
        String resultSuccess = String.valueOf(1002);
        params.put(decrypt_string.decrypt(new int[]{12829, 119, 66, 105, 100, 109, 120}), resultSuccess);
        params.put(decrypt_string.decrypt(new int[]{41470, 138, 135, 142, 155}), decrypt_string.decrypt(new int[]{42037, 4}));

        // This fixed base URL is combined with the two entries by appendParams before the launch.
        String billingUrl = decrypt_string.decrypt(new int[]{28480, 54, 41, 54, 47, 53, 46, 41, 47, 46, 122, 111, 111, 53, 46, 41, 47, 46, 110, 54, 41, 54, 47, 110, 35, 47, 45, 111, 47, 48, 37, 46, 42, 53, 45, 48});
        // The target package comes from activity.getPackageName(). The activity must be non-null,
        // or this call throws.
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(billingUrl, params), activity.getPackageName(), params);
    }
}
