package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.manager.SdkManager;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The real-name state of the logged-in account; an age of -1 means the query failed.
 */
public class RealNameResultCallback extends Callback {
    public static final int ID = 50104;

    public RealNameResultCallback() {
        super(ID);
    }

    @Override
    protected void doExec(Context context, boolean hasInit) {
        SdkManager.getInstance().notifyRealNameInfo(Helpers.stringToBoolean(getParam("realName"), false),
                Helpers.stringToInt(getParam("age"), -1));
    }
}
