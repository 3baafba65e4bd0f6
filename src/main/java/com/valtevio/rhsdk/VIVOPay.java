package com.valtevio.rhsdk;

import android.app.Activity;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.Arrays;

/**
 * Pay plugin that hands each payment on to the VIVOSDK singleton.
 */
public class VIVOPay implements IPay {

    private Activity context;
    /**
     * isSupportMethod answers only for names in this list: the pay call YDPay asks about.
     */
    private String[] supportedMethods = new String[]{
            decrypt_string.decrypt(new int[]{38026, 250, 235, 243})
    };

    public VIVOPay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(YDPayParams params) {
        VIVOSDK.getInstance().pay(context, params);
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }
}
