package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.account.AccountDetail;
import com.vivo.sdkplugin.account.AccountManager;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The service side's view of the games bound to it: the app type each one registered with.
 */
public class CommandServer {

    /** Type of a game that registered no account. */
    private static final int DEFAULT_APP_TYPE = 1;

    private static CommandServer instance;

    private CommandServer() {
    }

    /**
     * One registry per process; the context is accepted for the service's callers.
     */
    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    /**
     * The app type of the account registered for the package, 1 when there is none.
     */
    public int getAppType(String packageName) {
        AccountDetail account = AccountManager.getInstance().findAccount(packageName);
        String type = account == null ? null : account.getAppType();
        return TextUtils.isEmpty(type) ? DEFAULT_APP_TYPE : Helpers.stringToInt(type, DEFAULT_APP_TYPE);
    }
}
