package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A command that the client service sends to the game, identified by its id. CommandClient fills
 * in the parameters and runs it on the main thread.
 */
public abstract class Callback {

    private final int id;
    private final Map<String, String> params = new HashMap<>();

    protected Callback(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    void setParams(Map<String, String> values) {
        params.clear();
        params.putAll(values);
    }

    protected String getParam(String key) {
        return params.get(key);
    }

    /**
     * hasInit tells whether the SDK has been initialised in this process.
     */
    protected abstract void doExec(Context context, boolean hasInit);
}
