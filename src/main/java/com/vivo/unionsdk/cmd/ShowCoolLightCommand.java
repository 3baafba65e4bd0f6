package com.vivo.unionsdk.cmd;


public class ShowCoolLightCommand extends BaseCommand {
    public static final int KEY = 10012;

    public ShowCoolLightCommand() {
        super(KEY);
    }

    public void setLevel(int level) {
        put("level", level);
    }
}
