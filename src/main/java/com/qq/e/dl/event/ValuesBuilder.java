package com.qq.e.dl.event;

import com.qq.e.dl.config.ElementConfig;
import com.qq.e.dl.expr.Expression;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values of one event of a component: what the layout gives, with its expressions filled
 * from the data by apply(). Index 0 fires when the component's events are set up, index n when
 * the component enters level n - 1.
 */
public class ValuesBuilder {
    public final int index;
    public final String tag;
    private final Map<String, Expression> attributes;
    private final JSONObject values;

    public ValuesBuilder(ElementConfig config) {
        index = config.type;
        tag = config.tag;
        attributes = config.attributes;
        values = parse(config.text);
    }

    private static JSONObject parse(String text) {
        if (text != null) {
            try {
                return new JSONObject(text);
            } catch (JSONException ignored) {
                // not an object: no fixed values
            }
        }
        return new JSONObject();
    }

    public void apply(JSONObject json) {
        if (attributes == null) {
            return;
        }
        for (Map.Entry<String, Expression> entry : attributes.entrySet()) {
            Object value = entry.getValue().evaluate(json);
            if (value != null) {
                put(entry.getKey(), value);
            }
        }
    }

    public void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException ignored) {
            // a key is never null here
        }
    }

    public JSONObject getValues() {
        return values;
    }
}
