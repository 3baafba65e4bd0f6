/*
 * Stores a session state from an incoming callback, and only once the SDK reports it is
 * initialised. It reads two parameters and logs both. It then parses the second one as an integer
 * and passes the result to SdkManager.setSessionState. If reading or parsing throws, the state
 * becomes 104 instead. The finally block makes sure that, on an initialised call, setSessionState
 * runs exactly once on either path.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.common.decrypt_string;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.utils.LOG;

public class ResultCallback extends Callback{

    public ResultCallback() {
        // The number 50202 sets this callback apart from PayInfoCallback2, which uses 50203.
        super(50202);
    }

    @Override
    protected void doExec(Context context, boolean hasInit) {
        String TAG = decrypt_string.decrypt(new int[]{44461, 236, 216, 217, 197, 200, 195, 217, 196, 206, 131, 252, 216, 200, 223, 212, 236, 216, 217, 197, 200, 195, 217, 196, 206, 254, 217, 204, 217, 216, 222, 238, 204, 193, 193, 207, 204, 206, 198});

        // This return comes before the try, so an uninitialised call leaves the session state
        // untouched.
        if (!hasInit) {
            return;
        }

        // 103 if reading the parameters fails unexpectedly, 104 if they cannot be parsed
        int sessionState = 103;
        try {
            String resultCode = getParam(decrypt_string.decrypt(new int[]{19312, 17, 5, 4, 24, 21, 30, 4, 25, 19, 63, 2, 25, 23, 25, 30, 51, 31, 20, 21}));

            String errMsg = getParam(decrypt_string.decrypt(new int[]{51707, 154, 142, 143, 147, 158, 149, 143, 146, 152, 169, 158, 136, 142, 151, 143, 184, 148, 159, 158}));
            LOG.d(TAG, decrypt_string.decrypt(new int[]{60285, 25, 18, 56, 5, 24, 30, 71, 93, 18, 15, 20, 26, 20, 19, 93, 64, 93}) + resultCode + decrypt_string.decrypt(new int[]{23225, 130, 153, 203, 220, 202, 204, 213, 205, 153, 132, 153}) + errMsg);

            // Only errMsg is parsed. resultCode is logged and nothing more. For example, "7"
            // stores 7. null or "abc" makes Integer.valueOf throw NumberFormatException, so 104 is
            // stored.
            sessionState = Integer.valueOf(errMsg);
        } catch (Exception ex) {
            sessionState = 104;
            LOG.e(TAG, decrypt_string.decrypt(new int[]{6149, 117, 100, 119, 118, 96, 119, 37, 119, 96, 118, 112, 105, 113, 37, 108, 118, 37, 96, 119, 119, 106, 119, 43, 37}) + ex);
        } finally {
            // Runs after both the normal path and the catch, so the value from either path is
            // stored.
            SdkManager.getInstance().setSessionState(sessionState);
        }
    }
}
