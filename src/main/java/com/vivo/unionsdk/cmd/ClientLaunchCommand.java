package com.vivo.unionsdk.cmd;

/** Tells the client service that the game started, with its channel and version. */
public class ClientLaunchCommand extends BaseCommand {
    public static final int KEY = 10001;

    public ClientLaunchCommand() {
        super(KEY);
    }

    public void setParams(String channel, String packageVersion) {
        put("channel", channel);
        put("packageVersion", packageVersion);
    }
}
