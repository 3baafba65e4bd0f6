package com.vivo.unionsdk.cmd;


public class SendChannelInfoCommand extends BaseCommand {
    public static final int KEY = 10027;

    public SendChannelInfoCommand() {
        super(KEY);
    }

    public void setParams(String channel) {
        put("channel", channel);
    }
}
