package com.vivo.unionsdk.cmd;

/** Asks for the real-name state and age of the logged-in account. */
public class GetRealNameInfoCommand extends BaseCommand {
    public static final int KEY = 10018;

    public GetRealNameInfoCommand() {
        super(KEY);
    }
}
