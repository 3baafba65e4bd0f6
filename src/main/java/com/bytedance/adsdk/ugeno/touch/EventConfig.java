/*
 * Parses a touch event's JSON config into one primary action and a list of further actions.
 * EventActionParser turns each action string into an EventAction, using the same data object for
 * all of them.
 */
package com.bytedance.adsdk.ugeno.touch;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventConfig {
    private EventAction primary;
    private List<EventAction> actions;

    public EventAction getPrimary() {
        return primary;
    }

    public List<EventAction> getActions() {
        return actions;
    }


    /**
     * Returns null for null json, and also whenever the actions array is missing or empty, even if
     * a primary string was present. The primary is parsed first in every case and may be null.
     * Example: three action strings, one of which fails to parse, give a config with two actions.
     */
    public static EventConfig parse(JSONObject json, JSONObject data) {
        if (json == null) {
            return null;
        }
        EventConfig config = new EventConfig();
        // optString gives an empty string for a missing key, and that string is still passed to
        // the parser.
        String primary = json.optString(decrypt_string.decrypt(new int[]{15805, 210, 211}));
        JSONArray actions = json.optJSONArray(decrypt_string.decrypt(new int[]{11053, 69, 76, 67, 73, 65, 72, 95, 94}));
        config.primary = EventActionParser.parse(primary, data);

        if (actions != null && actions.length() > 0) {
            List<EventAction> actionList = new ArrayList<>();
            for (int i = 0; i < actions.length(); i++) {
                String action = actions.optString(i);
                EventConfig.EventAction ceoAction = EventActionParser.parse(action, data);
                // Entries that do not parse are skipped, so the list can end up empty even though
                // the array was not.
                if (ceoAction == null) {
                    continue;
                }
                actionList.add(ceoAction);
            }
            config.actions = actionList;
            return config;
        }
        return null;
    }

    public static class EventAction {
        /**
         * name starts as a decrypted default until setName replaces it; target and params start as
         * null.
         */
        private String name = decrypt_string.decrypt(new int[]{17254, 1, 10, 9, 4, 7, 10});
        private String target;
        private Map<String, String> params;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }

        @Override
        public String toString() {
            // Quotes name and target and prints params with the map's own toString; null values
            // print as null.
            return decrypt_string.decrypt(new int[]{41709, 172, 142, 153, 132, 130, 131, 150, 158, 142, 133, 136, 128, 136, 208, 202}) + name + '\'' +
                    decrypt_string.decrypt(new int[]{31388, 176, 188, 242, 253, 241, 249, 161, 187}) + target + '\'' +
                    decrypt_string.decrypt(new int[]{43655, 171, 167, 247, 230, 245, 230, 234, 244, 186}) + params +
                    '}';
        }
    }
}
