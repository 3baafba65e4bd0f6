/*
 * On proxy creation, this logs a debug message and loads UMengSDK's settings from YDSDK's
 * parameters. It then pre-initializes the UMeng SDK with the resulting app key, channel and debug
 * flag. The other three lifecycle callbacks are empty.
 */
package com.valtevio.rhsdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.common.decrypt_string;
import com.umeng.commonsdk.UMConfigure;

public class UMengApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
        String TAG = decrypt_string.decrypt(new int[]{0xAB8F,0xD6,0xCB,0xDC,0xCB,0xC4});
        String message = decrypt_string.decrypt(new int[]{0x67ec,0xb9,0xa1,0x89,0x82,0x8b,0xad,0x9c,0x9c,0x80,0x85,0x8f,0x8d,0x98,0x85,0x83,0x82,0xcc,0xc1,0xc1,0xd2,0xcc,0x83,0x82,0xbc,0x9e,0x83,0x94,0x95,0xaf,0x9e,0x89,0x8d,0x98,0x89});
        try {
            Log.d(TAG, message);
            // Parsing has to come first, because the following calls read the debug flag, app key
            // and channel from UMengSDK.
            UMengSDK.getInstance().parseSDKParams(YDSDK.getInstance().getSDKParams());
            UMConfigure.setLogEnabled(UMengSDK.getInstance().isDEBUG_MODES());
            // Any exception here, preInit included, is caught and ignored, so a failed setup
            // leaves only the earlier debug log.
            UMConfigure.preInit(YDSDK.getInstance().getApplication(), UMengSDK.getInstance().getAppKey(),UMengSDK.getInstance().getChannel());
        } catch (Exception e) {

        }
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
