package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.unionsdk.manager.SdkManager;

/**
 * The user answered the client's exit dialog.
 */
public class ExitResultCallback extends Callback {
    public static final int ID = 50103;

    public ExitResultCallback() {
        super(ID);
    }

    @Override
    protected void doExec(Context context, boolean hasInit) {
        if (Boolean.parseBoolean(getParam("confirm"))) {
            SdkManager.getInstance().handleExitConfirm(getParam("extra"));
        } else {
            SdkManager.getInstance().notifyExitCancel(getParam("extra"));
        }
    }
}
