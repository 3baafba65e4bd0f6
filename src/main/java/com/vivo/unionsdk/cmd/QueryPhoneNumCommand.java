package com.vivo.unionsdk.cmd;


public class QueryPhoneNumCommand extends BaseCommand {
    public static final int KEY = 10026;

    public QueryPhoneNumCommand() {
        super(KEY);
    }

    public void setOpenId(String openId) {
        put("openId", openId);
    }
}
