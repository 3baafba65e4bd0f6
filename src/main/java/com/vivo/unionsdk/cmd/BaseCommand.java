package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.Map;

/**
 * A command for the client service: its key, and its parameters carried as one JSON object.
 */
public abstract class BaseCommand {

    private final int commandKey;
    protected final JSONObject params = new JSONObject();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return params.toString();
    }

    protected void put(String key, Object value) {
        try {
            params.put(key, value == null ? JSONObject.NULL : value);
        } catch (Exception ignored) {
            // JSONObject only refuses a null key or a non-finite number.
        }
    }

    protected void putAll(Map<String, String> values) {
        if (values != null) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + commandKey + ", " + params + "}";
    }
}
