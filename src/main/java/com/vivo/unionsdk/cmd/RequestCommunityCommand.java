package com.vivo.unionsdk.cmd;


public class RequestCommunityCommand extends BaseCommand {
    public static final int KEY = 10016;

    public RequestCommunityCommand() {
        super(KEY);
    }
}
