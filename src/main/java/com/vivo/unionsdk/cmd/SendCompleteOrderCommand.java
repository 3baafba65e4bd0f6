package com.vivo.unionsdk.cmd;

/** Confirms delivered orders by their joined transaction numbers. */
public class SendCompleteOrderCommand extends BaseCommand {
    public static final int KEY = 10028;

    public SendCompleteOrderCommand() {
        super(KEY);
    }

    public void setParams(String transNos) {
        put("transNos", transNos);
    }
}
