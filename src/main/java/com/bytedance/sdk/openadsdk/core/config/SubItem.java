/*
 * Wraps one JSON entry, keeps a reference to the original object and extracts a type, a label and
 * a value from it. The selected flag is local state that only changes through setSelected. getJson
 * and getJsonObject both return the same stored object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.template2.TemplateBinder;
import com.common.decrypt_string;

import org.json.JSONObject;

public class SubItem {

    private JSONObject json;
    private boolean selected;

    private int type;
    private String label;
    private String value;

    public SubItem(JSONObject jObj) {
        if (jObj != null) {
            // Stored by reference, so later changes to the source object show through getJson.
            json = jObj;

            // Absent keys give type 0 and an empty label or value; a null input leaves json, label
            // and value null.
            type = jObj.optInt(decrypt_string.decrypt(new int[]{31129, 253, 240, 248, 245, 246, 254, 198, 237, 224, 233, 252}));
            label = jObj.optString(decrypt_string.decrypt(new int[]{25063, 147, 130, 138, 151, 139, 134, 147, 130, 184, 146, 149, 139}));
            value = jObj.optString(decrypt_string.decrypt(new int[]{2709, 225, 240, 248, 229, 249, 244, 225, 240, 202, 248, 241, 160}));
        }

        // The label and value passed here are null when the input was null.
        TemplateBinder adapter = new TemplateBinder();
        adapter.setValue(getValue());
        adapter.setLabel(getLabel());
    }

    public JSONObject getJson() {
        return json;
    }

    public JSONObject getJsonObject() {
        return json;
    }

    public int getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
