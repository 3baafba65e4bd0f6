package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * Application hook for the VIVO channel. Only creation does work: it reads the params and starts
 * the vivo SDK.
 */
public class VIVOApplication implements IApplicationListener {

    @Override
    public void onProxyCreate() {
        Log.d(decrypt_string.decrypt(new int[]{62757, 124, 97, 118, 97, 110 }), decrypt_string.decrypt(new int[]{36649, 127, 96, 127, 102, 104, 89, 89, 69, 64, 74, 72, 93, 64, 70, 71, 9, 4, 4, 23, 9, 70, 71, 121, 91, 70, 81, 80, 106, 91, 76, 72, 93, 76 }));
        // Copies the shared YDSDK params into VIVOSDK at proxy creation, before any user call
        // needs them.
        VIVOSDK.getInstance().parseSDKParams(YDSDK.getInstance().getSDKParams());
        // The vivo SDK starts with the application, so that the account calls find it loaded.
        VivoUnionSDK.initSdk(YDSDK.getInstance().getApplication(), VIVOSDK.getInstance().getAPP_ID(), YDLogger.DEBUG_MODES);
    }

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
