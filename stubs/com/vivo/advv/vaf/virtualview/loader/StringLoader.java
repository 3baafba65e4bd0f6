/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.loader;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives each attribute name a stable numeric id, the name's hash, as templates refer to it.
 */
public class StringLoader {
    private final Map<Integer, String> names = new HashMap<>();

    public int getStringId(String name, boolean create) {
        if (name == null) {
            return 0;
        }
        int id = name.hashCode();
        names.put(id, name);
        return id;
    }

    public String getString(int id) {
        return names.get(id);
    }
}
