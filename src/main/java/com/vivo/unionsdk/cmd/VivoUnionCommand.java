package com.vivo.unionsdk.cmd;

/** A named command of the game with its message, answered by code. */
public class VivoUnionCommand extends BaseCommand {
    public static final int KEY = 10019;

    public VivoUnionCommand() {
        super(KEY);
    }

    public void setCommandParams(String code, String type) {
        put("code", code);
        put("type", type);
    }
}
