package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/**
 * Asks the client service to verify the game's order; the answer comes back as the session state
 * (ResultCallback).
 */
public class PayCommand extends BaseCommand {
    public static final int KEY = 10030;

    public PayCommand() {
        super(KEY);
    }

    public void setParams(Map<String, String> params) {
        putAll(params);
    }
}
