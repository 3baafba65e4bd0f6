package com.vivo.unionsdk.cmd;

import android.content.Context;

import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.manager.SdkManager;

/**
 * The client service reports an account that logged in for the game: it is registered for the
 * package and the game's account callbacks are told.
 */
public class LoginResultCallback extends Callback {
    public static final int ID = 50101;

    public LoginResultCallback() {
        super(ID);
    }

    @Override
    protected void doExec(Context context, boolean hasInit) {
        if (!hasInit) {
            return;
        }
        AccountDetail detail = new AccountDetail();
        detail.setOpenId(getParam("openId"));
        detail.setUserName(getParam("userName"));
        detail.setPhone(getParam("phone"));
        detail.setToken(getParam("token"));
        detail.setLoggedIn(true);
        AccountManager.getInstance().register(context.getPackageName(), detail, null);
        SdkManager.getInstance().login(detail);
    }
}
