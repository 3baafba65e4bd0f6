package com.qq.e.dl.gesture;

import android.text.TextUtils;

import com.qq.e.dl.config.NodeConfig;
import com.qq.e.dl.expr.Expression;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One gesture of a node and the action it starts: the kind of gesture (type), the action's name,
 * the action's parameters and the gesture's own arguments. Parameters given as expressions are
 * filled from the data by apply().
 */
public class GestureConfig {
    public final int type;
    public final String name;
    public final JSONObject params;
    public final JSONObject arguments;
    /** Whatever else the layout gave, as JSON text. */
    public final String data;
    public final boolean playable;
    /** Appended to each key that a gesture report writes, which then is written under both keys; may be null. */
    public final String suffix;
    private final String id;
    private final Map<String, Expression> expressions;

    public GestureConfig(NodeConfig config) {
        type = config.index;
        name = config.name;
        params = copy(config.data);
        arguments = config.style;
        data = config.description;
        playable = config.enabled;
        suffix = config.source;
        id = config.value;
        expressions = config.expressions;
    }

    public GestureConfig(int type, String name) {
        this.type = type;
        this.name = name;
        params = new JSONObject();
        arguments = null;
        data = null;
        playable = false;
        suffix = null;
        id = null;
        expressions = null;
    }

    private static JSONObject copy(JSONObject source) {
        if (source == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The action's id from the layout; 0 when it gives none or not a number.
     */
    public int getId() {
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        try {
            return Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Sets one of the action's parameters; a null value removes it. */
    public void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException ignored) {
            // only a null key or a number that is not finite is refused, and neither is set then
        }
    }

    /**
     * Evaluates the parameter expressions over json; a parameter whose value json lacks keeps the
     * one it had.
     */
    public void apply(JSONObject json) {
        if (expressions == null) {
            return;
        }
        for (Map.Entry<String, Expression> entry : expressions.entrySet()) {
            Object value = entry.getValue().evaluate(json);
            if (value != null) {
                try {
                    params.put(entry.getKey(), value);
                } catch (JSONException ignored) {
                    // a key is never null here
                }
            }
        }
    }
}
