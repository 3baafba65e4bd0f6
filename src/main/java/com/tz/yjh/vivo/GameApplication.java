package com.tz.yjh.vivo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.valtevio.oaid.OaidSDK;
import com.valtevio.rhsdk.YDSDK;

/**
 * The app's Application: hands its lifecycle to YDSDK, and the device's OAID once it is known.
 */
public class GameApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        YDSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        YDSDK.getInstance().onAppCreate(this);
        OaidSDK.getInstance().fetchOaid(this, (param, errMsg) -> YDSDK.getInstance().setMsaOaid(param.getOaid()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YDSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        YDSDK.getInstance().onTerminate();
    }
}
