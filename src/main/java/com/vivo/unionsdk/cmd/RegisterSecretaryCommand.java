package com.vivo.unionsdk.cmd;

/** Registers the game for secretary messages. */
public class RegisterSecretaryCommand extends BaseCommand {
    public static final int KEY = 10008;

    public RegisterSecretaryCommand() {
        super(KEY);
    }
}
