package com.vivo.unionsdk.cmd;


public class GameVibrateCommand extends BaseCommand {
    public static final int KEY = 10013;

    public GameVibrateCommand() {
        super(KEY);
    }

    public void setEffectID(int effectId) {
        put("effectId", effectId);
    }
}
