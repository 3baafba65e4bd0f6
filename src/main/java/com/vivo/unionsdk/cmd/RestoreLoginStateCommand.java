package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.account.AccountDetail;

import org.json.JSONObject;

/**
 * Hands the stored login of the game, and of its parent account when there is one, back to the
 * client service after it restarts.
 */
public class RestoreLoginStateCommand extends BaseCommand {
    public static final int KEY = 10003;

    public RestoreLoginStateCommand() {
        super(KEY);
    }

    public void setCommandPrams(AccountDetail account) {
        putAll(account.toMap());
    }

    public void addParentParam(AccountDetail parent) {
        put("parent", new JSONObject(parent.toMap()));
    }
}
