/*
 * Adapts the vivo channel to the host's user interface by passing each call to the VIVOSDK
 * singleton. Constructing it initialises that SDK. Login, exit and customInterface delegate
 * directly, and login uses the activity given at construction. isSupportMethod answers from a
 * fixed list of names.
 */
package com.valtevio.rhsdk;

import android.app.Activity;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.Arrays;

public class VIVOUser extends YDUserAdapter {

    private Activity context;
    /**
     * Three names are decoded once, when the object is created; isSupportMethod matches against
     * exactly these.
     */
    private String[] supportedMethods = new String[]{
            decrypt_string.decrypt(new int[]{31816, 36, 39, 47, 33, 38 }),
            decrypt_string.decrypt(new int[]{24903, 36, 50, 52, 51, 40, 42, 14, 41, 51, 34, 53, 33, 38, 36, 34 }),
            decrypt_string.decrypt(new int[]{50003, 54, 43, 58, 39 })

    };

    public VIVOUser(Activity context) {
        this.context = context;
        VIVOSDK.getInstance().initSDK();
    }

    @Override
    public void login() {
        VIVOSDK.getInstance().login(context);
    }

    @Override
    public void exit() {
        VIVOSDK.getInstance().exitSDK();

    }

    @Override
    public void customInterface(String cmd, String json, CustomListener listener) {
        VIVOSDK.getInstance().customInterface(cmd, json, listener);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
