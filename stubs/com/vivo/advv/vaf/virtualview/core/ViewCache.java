/*
 * Stand-in for the template view engine that the ad code renders its dynamic styles with (outside
 * code, not served by any registry). Only the members the project calls, written from its callers;
 * no binary template is parsed, so no container is ever built from a template.
 */
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers the attribute values of nodes that are expressions, to be bound from data later.
 */
public class ViewCache {
    public static class Item {
        public final ViewBase view;
        public final int key;
        public final String value;
        public final int type;

        Item(ViewBase view, int key, String value, int type) {
            this.view = view;
            this.key = key;
            this.value = value;
            this.type = type;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void put(ViewBase view, int key, String value, int type) {
        items.add(new Item(view, key, value, type));
    }

    public List<Item> getItems() {
        return items;
    }
}
