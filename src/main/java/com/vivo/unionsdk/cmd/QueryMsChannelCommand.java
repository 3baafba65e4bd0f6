package com.vivo.unionsdk.cmd;


public class QueryMsChannelCommand extends BaseCommand {
    public static final int KEY = 10025;

    public QueryMsChannelCommand() {
        super(KEY);
    }
}
