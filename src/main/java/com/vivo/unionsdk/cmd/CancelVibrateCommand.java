package com.vivo.unionsdk.cmd;


public class CancelVibrateCommand extends BaseCommand {
    public static final int KEY = 10014;

    public CancelVibrateCommand() {
        super(KEY);
    }
}
