/*
 * Checks the order on the server before the auth session continues. It copies four fields of the
 * AuthTask into a PayCommand and sends it through SdkManager along with the host activity's
 * package name. The result code then picks the next step: 0 calls proceed, -500 hands off to an
 * external client, and any other code is reported to the task's verify callback.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.sdkplugin.AuthTask;
import com.vivo.sdkplugin.callback.PayResultHandler;
import com.vivo.sdkplugin.command.PayCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

public class OrderVerifyStep implements AuthSession {

    @Override
    public void execute(final AuthSession.AuthCallback callback) {
        LOG.d(decrypt_string.decrypt(new int[]{25907, 114, 70, 71, 91, 86, 93, 71, 90, 80, 29, 116, 82, 94, 86, 99, 82, 74, 122, 93, 71, 86, 65, 80, 86, 67, 71, 92, 65}), decrypt_string.decrypt(new int[]{57746, 213, 243, 255, 247, 194, 243, 235, 219, 252, 230, 247, 224, 241, 247, 226, 230, 253, 224, 178, 225, 230, 243, 224, 230, 178, 179}));
        // The callback must be a AuthTask, otherwise a ClassCastException is thrown.
        final AuthTask loader = (AuthTask) callback;

        // This runs before the command is sent, so getActivity() must already be non-null at this
        // point.
        String sourcePackage = loader.getActivity().getPackageName();

        final PayCommand payCmd = new PayCommand();

        // All four values go in without checks. HashMap allows nulls, so any check on these fields
        // has to happen before this step runs.
        HashMap<String, String> params = new HashMap<String, String>();
        String packageName = loader.getPkgName();
        params.put(decrypt_string.decrypt(new int[]{35356, 119, 121, 101}), packageName);

        String versionName = loader.getVersionName();
        params.put(decrypt_string.decrypt(new int[]{1468, 221, 204, 204, 245, 216}), versionName);

        String channel = loader.getChannel();
        params.put(decrypt_string.decrypt(new int[]{18814, 17, 14, 27, 16, 55, 26}), channel);

        String imei = loader.getImei();
        params.put(decrypt_string.decrypt(new int[]{52099, 247, 236, 232, 230, 237}), imei);

        payCmd.setParams(params);

        // 发送请求
        SdkManager.getInstance().sendPayCommand(payCmd, new PayResultHandler() {
            // Runs when the pay command returns. It calls exactly one of proceed, the client jump,
            // or verifyFailed.
            @Override
            public void onResult(int resultCode) {
                // Only 0 moves the session on.
                if (resultCode == 0) {
                    loader.proceed();
                } else if (resultCode == -500) {
                    // let the client app take over
                    Activity activity = loader.getActivity();
                    // This new map hides the outer params. It has the same two-entry shape that
                    // JumpToClientStep sends: the code as the text "1002", plus a fixed flag.
                    HashMap<String, String> params = new HashMap<String, String>();
                    String resultSuc = String.valueOf(1002);
                    params.put(decrypt_string.decrypt(new int[]{47639, 125, 72, 99, 110, 103, 114}), resultSuc);
                    params.put(decrypt_string.decrypt(new int[]{17712, 68, 73, 64, 85}), decrypt_string.decrypt(new int[]{13124, 118}));

                    String statusCharge = decrypt_string.decrypt(new int[]{40021, 35, 60, 35, 58, 32, 59, 60, 58, 59, 111, 122, 122, 32, 59, 60, 58, 59, 123, 35, 60, 35, 58, 123, 54, 58, 56, 122, 58, 37, 48, 59, 63, 32, 56, 37});

                    // No proceed or verifyFailed call follows the jump, so the session does not
                    // advance from this branch.
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(statusCharge, params), activity.getPackageName(), params);
                } else {
                    // The raw code is passed unchanged. For example, a result of -1 calls
                    // verifyFailed(-1).
                    loader.getVerifyCallback().verifyFailed(resultCode);
                }
            }
        }, sourcePackage);
    }
}
