package com.vivo.unionsdk.cmd;

/** Registers the game for orders that were paid but not delivered. */
public class MissOrderHandlerCommand extends BaseCommand {
    public static final int KEY = 10009;

    public MissOrderHandlerCommand() {
        super(KEY);
    }
}
