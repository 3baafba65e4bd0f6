/*
 * Builds layout descriptions from JSON: a label, a list of type ids and a parallel list of type
 * names, where the name at position i belongs to the id at position i. fromJson parses one object,
 * listFromJson applies it to each element of an array, and nameForType pairs an id with its name.
 * Point entries are read into Point objects and passed to setPoints.
 */
package com.qq.e.comm.plugin.ad.model;

import android.graphics.Point;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutConfig {

    private String label;
    private List<Integer> typeIds;
    private List<String> typeNames;

    /**
     * Returns null only for null input; otherwise every field is set, with the list parsers
     * receiving null when their array key is missing.
     */
    public static LayoutConfig fromJson(JSONObject config) {
        if (config != null) {
            LayoutConfig c = new LayoutConfig();
            c.setLabel(config.optString(decrypt_string.decrypt(new int[]{45851, 127, 122, 111, 126})));
            c.setTypeIds(JsonArrays.parseIntegers(config
                    .optJSONArray(decrypt_string.decrypt(new int[]{63207, 142, 137, 131, 130, 159}))));

            JSONArray pointsArr = config
                    .optJSONArray(decrypt_string.decrypt(new int[]{36607, 154, 153, 153, 154, 156, 139, 150, 137, 154, 139, 150, 146, 154}));
            List<Point> points = new ArrayList<>();
            // Elements that are not JSON objects are skipped, and a point missing either
            // coordinate gets 0 for it.
            if (pointsArr != null && pointsArr.length() > 0) {
                for (int i = 0; i < pointsArr.length(); i++) {
                    JSONObject o = pointsArr.optJSONObject(i);
                    if (o != null) {
                        Point p = new Point();
                        p.x = o.optInt(decrypt_string.decrypt(new int[]{18180, 119, 112, 101, 118, 112}));
                        p.y = o.optInt(decrypt_string.decrypt(new int[]{51261, 88, 83, 89}));
                        points.add(p);
                    }
                }
            }
            c.setPoints(points);
            c.setTypeNames(JsonArrays.parseStrings(config.optJSONArray(decrypt_string.decrypt(new int[]{43285, 102, 112, 103, 99, 112, 103, 74, 113, 116, 97, 116}))));
            return c;
        }
        return null;
    }

    /**
     * Always returns a list, empty for null or empty input, and keeps the input order of the
     * accepted entries.
     */
    public static List<LayoutConfig> listFromJson(JSONArray layouts) {
        List<LayoutConfig> configs = new ArrayList<>();
        if (layouts != null) {
            for (int i = 0; i < layouts.length(); i++) {
                Object o = layouts.opt(i);
                // An element that is not a JSON object, including a JSON null, is logged and
                // skipped rather than stopping the loop.
                if (o instanceof JSONObject) {
                    LayoutConfig config = fromJson((JSONObject) o);
                    if (config != null) {
                        configs.add(config);
                    }
                } else {
                    Logger2.log(decrypt_string.decrypt(new int[]{38129, 162, 157, 158, 133, 223, 129, 144, 131, 130, 148, 189, 152, 130, 133, 209, 148, 131, 131, 158, 131, 209, 208}));
                }
            }
        }
        return configs;
    }

    public String getLabel() {
        return label;
    }

    // the parsed points are not kept
    public void setPoints(List<Point> points) {
    }

    /**
     * Finds the type's position in the id list and returns the name at that position. For ids [3,
     * 7] and names ["a", "b"], type 7 gives index 1 and "b"; type 9 is not found and falls back to
     * the first name "a"; with names ["a"] only, type 7 gives index 1, which is past the end, so
     * again "a".
     */
    public String nameForType(Integer type) {
        List<Integer> ids = getTypeIds();
        List<String> names = getTypeNames();
        int index = -1;
        // indexOf compares with equals, so a null type matches a null entry in the id list.
        if (ids != null && names != null && (index = ids.indexOf(type)) >= 0) {
            if (index < names.size()) {
                return names.get(index);
            }
        }
        // Returns null only when the name list is null or empty, whatever the id list holds.
        return (names != null && names.size() > 0) ? names.get(0) : null;
    }

    public List<Integer> getTypeIds() {
        return typeIds;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTypeIds(List<Integer> typeIds) {
        this.typeIds = typeIds;
    }

    public List<String> getTypeNames() {
        return typeNames;
    }

    public void setTypeNames(List<String> typeNames) {
        this.typeNames = typeNames;
    }

}
