package com.vivo.unionsdk.cmd;

/** Tells the client service that the configuration of the game changed. */
public class ConfigurationChangedCommand extends BaseCommand {
    public static final int KEY = 10010;

    public ConfigurationChangedCommand() {
        super(KEY);
    }
}
