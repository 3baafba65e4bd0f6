package com.vivo.unionsdk.cmd;

/** Tells the client service which account logged in to the game. */
public class ClientLoginCommand extends BaseCommand {
    public static final int KEY = 10004;

    public ClientLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String openId, boolean fromGame) {
        put("openId", openId);
        put("fromGame", fromGame);
    }
}
