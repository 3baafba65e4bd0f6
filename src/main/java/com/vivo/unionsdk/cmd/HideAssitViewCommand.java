package com.vivo.unionsdk.cmd;


public class HideAssitViewCommand extends BaseCommand {
    public static final int KEY = 10022;

    public HideAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(long delayMillis, String reason) {
        put("delay", delayMillis);
        put("reason", reason);
    }
}
