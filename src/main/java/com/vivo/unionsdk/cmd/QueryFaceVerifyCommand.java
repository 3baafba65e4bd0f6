package com.vivo.unionsdk.cmd;


public class QueryFaceVerifyCommand extends BaseCommand {
    public static final int KEY = 10024;

    public QueryFaceVerifyCommand() {
        super(KEY);
    }
}
