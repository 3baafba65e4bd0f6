package com.vivo.unionsdk.cmd;


public class QueryVibrateEnableStatusCommand extends BaseCommand {
    public static final int KEY = 10015;

    public QueryVibrateEnableStatusCommand() {
        super(KEY);
    }
}
