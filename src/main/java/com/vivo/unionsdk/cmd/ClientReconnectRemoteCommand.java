package com.vivo.unionsdk.cmd;

/** Tells the client service that the game bound to it again. */
public class ClientReconnectRemoteCommand extends BaseCommand {
    public static final int KEY = 10002;

    public ClientReconnectRemoteCommand() {
        super(KEY);
    }
}
