package com.vivo.sdkplugin.pay;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/**
 * Asks the client service for the pay info of the game's pending authentication order; it comes
 * back through PayInfoCallback2.
 */
public class PayRequest extends BaseCommand {
    public static final int KEY = 10031;

    public PayRequest() {
        super(KEY);
    }

    public void setParams(Map<String, String> params) {
        putAll(params);
    }
}
