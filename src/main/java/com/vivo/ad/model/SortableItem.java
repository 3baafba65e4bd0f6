/*
 * Holds a weight, a position and a label read from JSON, and orders items by position so a sorted
 * list puts the lowest position first; weight and label play no part in the order.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 可排序的 Item
 */

public class SortableItem implements Comparable<SortableItem>, Serializable {


    private int position;
    private int weight;
    private String label;

    public SortableItem(JSONObject obj) {
        weight = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{41265, 69, 72, 65, 84}), obj);
        position = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{48942, 66, 75, 88, 75, 66}), obj);
        label = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{3355, 110, 105, 119}), obj);
    }

    public int getPosition() {
        return position;
    }

    public int getWeight() {
        return weight;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{51274, 11, 46, 7, 37, 36, 35, 62, 37, 56, 31, 56, 38, 49, 62, 51, 58, 47, 119}) + weight +
                decrypt_string.decrypt(new int[]{22028, 32, 44, 96, 105, 122, 105, 96, 49, 43}) + position + '\'' +
                decrypt_string.decrypt(new int[]{63252, 56, 52, 97, 102, 120, 41, 51}) + label + '\'' +
                '}';
    }

    @Override
    public int compareTo(SortableItem another) {
        // The sign of the difference sets the order: positions 3 and 7 give -4, so the item at 3
        // sorts first. Equal positions give 0 even when weights differ, so a stable sort such as
        // Collections.sort keeps those items in their original order.
        return this.getPosition() - another.getPosition();
    }
}
