package com.vivo.unionsdk.cmd;

/** Asks the client service to show the secretary. */
public class ShowSecretaryCommand extends BaseCommand {
    public static final int KEY = 10011;

    public ShowSecretaryCommand() {
        super(KEY);
    }
}
