package com.vivo.unionsdk.cmd;

/** Shows the floating assist view at a position. */
public class ShowAssitViewCommand extends BaseCommand {
    public static final int KEY = 10021;

    public ShowAssitViewCommand() {
        super(KEY);
    }

    public void setCommandParams(int x, int y, boolean noStatusBar, String token) {
        put("x", x);
        put("y", y);
        put("noStatusBar", noStatusBar);
        put("token", token);
    }
}
