package com.vivo.unionsdk.cmd;

import android.app.Activity;

import java.util.Map;

/**
 * Asks the client service to open one of its flows for the game: the type picks the flow (pay,
 * recharge, account page, exit, ...) and the params carry its data.
 */
public class JumpCommand extends BaseCommand {
    public static final int KEY = 10006;

    public JumpCommand(Activity activity, int jumpType, Map<String, String> params) {
        super(KEY);
        put("jumpType", jumpType);
        if (activity != null) {
            put("orientation", activity.getResources().getConfiguration().orientation);
        }
        putAll(params);
    }
}
