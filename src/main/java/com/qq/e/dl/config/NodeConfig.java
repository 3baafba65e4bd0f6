/*
 * Immutable node description built through the mutable Builder: callers fill its public fields,
 * then build copies them into the final fields of a new NodeConfig.
 */
package com.qq.e.dl.config;

import com.common.decrypt_string;
import com.qq.e.dl.expr.Expression;

import java.util.Map;

import org.json.JSONObject;

public class NodeConfig {

    public final int index;
    public final String name;
    public final String label;
    public final String description;
    public final Map<String, Expression> expressions;
    public final String source;
    public final JSONObject data;
    public final JSONObject style;

    public final boolean enabled;
    public final String type;
    public final String value;

    private NodeConfig(Builder b) {
        index = b.index;
        name = b.name;
        label = b.label;
        description = b.description;
        // An empty expressions map is stored as null, so readers need only a null check to know
        // there are none.
        expressions = b.expressions == null || b.expressions.size() <= 0 ? null : b.expressions;
        source = b.source;
        data = b.data;
        style = b.style;
        enabled = b.enabled;
        type = b.type;
        value = b.value;
    }

    public static class Builder {
        public int index;
        public String name = decrypt_string.decrypt(new int[]{55371});
        /**
         * Field initializers run in order when the builder is created, so label and description
         * take the default name; assigning name later does not change them.
         */
        public String label = name;
        public String description = name;
        public Map<String, Expression> expressions;
        public String source;
        public JSONObject data;
        public JSONObject style;

        public boolean enabled;
        public String type;
        public String value;

        public NodeConfig build() {
            return new NodeConfig(this);
        }
    }

}
