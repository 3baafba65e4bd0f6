package com.vivo.unionsdk.cmd;

/** Asks the client service to log the game account out. */
public class ClientRequestLogoutCommand extends BaseCommand {
    public static final int KEY = 10005;

    public ClientRequestLogoutCommand() {
        super(KEY);
    }

    public void setCommandParams(int reason) {
        put("reason", reason);
    }
}
