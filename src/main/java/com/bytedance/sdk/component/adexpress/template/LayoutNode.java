/*
 * Holds one node of a tree of template layout descriptions and converts it to and from JSON.
 * fromJson reads an id, name and type, a resource list, a keyed object of child nodes and an
 * optional style, recursing into each child. It returns null for any node whose id, name or type
 * is empty, so an invalid node drops its whole subtree. toJson writes the same parts back,
 * recursing through the children, and toJsonString adds a validity check on the root. Field keys
 * come from decrypt_string.decrypt calls, and within each direction the resource url and md5 key
 * arrays are reused for the style's type and value.
 */
package com.bytedance.sdk.component.adexpress.template;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutNode {

    /**
     * Child nodes are keyed by the key they had in the parent's children object. getChildren hands
     * out this live map, which is how fromJson fills it. A ConcurrentHashMap rejects null keys and
     * values, so only non-null children can be stored.
     */
    private Map<String, LayoutNode> children = new ConcurrentHashMap<String, LayoutNode>(); // 支持并发
    private String id;
    private String name;
    private String type;
    /**
     * Optional; when it is null, toJson writes no style object.
     */
    private Style style;
    /**
     * Can be null until first read: getResources creates an empty list on demand, and setResources
     * swaps null for an empty list, so the getter never returns null.
     */
    private List<ResourceItem> resources;

    public Map<String, LayoutNode> getChildren() {
        return children;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }

    public List<ResourceItem> getResources() {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        return resources;
    }

    public void setResources(List<ResourceItem> resources) {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        this.resources = resources;
    }

    /**
     * A node is valid only when its type, name and id are all non-null and non-empty. fromJson
     * uses this to drop nodes, and toJsonString uses it to refuse serialization.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(getType()) && !TextUtils.isEmpty(getName()) && !TextUtils.isEmpty(getId());
    }

    public JSONObject toJson() {
        // Any exception thrown while building this node's object is caught below and turns into a
        // null result.
        try {
            JSONObject json = new JSONObject();
            // putOpt skips null values, so an unset id, name or type is left out rather than
            // written as JSON null.
            json.putOpt(decrypt_string.decrypt(new int[]{38162, 124, 115, 127, 119}), getId());
            json.putOpt(decrypt_string.decrypt(new int[]{23037, 139, 152, 143, 142, 148, 146, 147}), getName());
            json.putOpt(decrypt_string.decrypt(new int[]{12046, 99, 111, 103, 96}), getType());
            // The resources array is always written, even when empty, because getResources never
            // returns null.
            JSONArray resourcesArray = new JSONArray();
            if (getResources() != null) {
                for (ResourceItem resourceItem : getResources()) {
                    JSONObject resourceJson = new JSONObject();
                    resourceJson.putOpt(
                        decrypt_string.decrypt(new int[]{43100, 41, 46, 48}),
                        resourceItem.getUrl()
                    );
                    resourceJson.putOpt(decrypt_string.decrypt(new int[]{12242, 191, 182, 231}), resourceItem.getMd5());
                    resourceJson.putOpt(
                        decrypt_string.decrypt(new int[]{11331, 47, 38, 53, 38, 47}),
                        resourceItem.getType()
                    );
                    resourcesArray.put(resourceJson);
                }
            }
            json.putOpt(decrypt_string.decrypt(new int[]{20071, 21, 2, 20, 8, 18, 21, 4, 2, 20}), resourcesArray);

            if (!children.isEmpty()) {
                JSONObject childrenJson = new JSONObject();
                boolean hasValidChildren = false;
                // Each child is serialized recursively under the same key it has in the map. Keys
                // come in the concurrent map's iteration order, not insertion order.
                for (String layoutId : children.keySet()) {
                    LayoutNode childNode = children.get(layoutId);
                    if (childNode != null) {
                        childrenJson.put(layoutId, childNode.toJson());
                        hasValidChildren = true;
                    }
                }
                // 只有当存在有效子节点时才添加该字段
                if (hasValidChildren) {
                    json.put(decrypt_string.decrypt(new int[]{13465, 252, 247, 254, 240, 247, 252, 234}), childrenJson);
                }
            }

            Style style = getStyle();
            if (style != null) {
                JSONObject styleJson = new JSONObject();
                // The style's type and value reuse the same key arrays as a resource's url and md5
                // above.
                styleJson.put(decrypt_string.decrypt(new int[]{43100, 41, 46, 48}), style.type);
                styleJson.put(decrypt_string.decrypt(new int[]{12242, 191, 182, 231}), style.value);

                JSONObject attributesJson = new JSONObject();
                List<Pair<String, String>> attributes = style.getAttributes();
                if (attributes != null) {
                    // Attribute pairs are flattened into one object keyed by pair.first. When two
                    // pairs share a first, put keeps the later one: (w,1) then (w,2) writes w=2.
                    for (Pair<String, String> pair : attributes) {
                        attributesJson.put(pair.first, pair.second);
                    }
                }
                styleJson.put(decrypt_string.decrypt(new int[]{29688, 149, 153, 136}), attributesJson);
                json.putOpt(
                    decrypt_string.decrypt(new int[]{36594, 128, 151, 129, 157, 135, 128, 145, 151, 129, 173, 147, 128, 145, 154, 155, 132, 151}), 
                    styleJson
                );
            }
            return json;
        } catch (Throwable e) {
            // Callers must handle null here; toJsonString passes it on as a null string.
            return null;
        }
    }

    public String toJsonString() {
        // Validity is checked only on this root node; children are written whatever their state.
        if (!isValid()) {
            return null;
        }
        JSONObject json = toJson();
        return (json != null) ? json.toString() : null;
    }

    public static LayoutNode parse(String jsonString) {
        if (jsonString == null) {
            return null;
        }
        try {
            // Malformed JSON throws here and is reported as null rather than propagated.
            JSONObject json = new JSONObject(jsonString);
            return fromJson(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static LayoutNode fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LayoutNode node = new LayoutNode();
        // optString yields an empty string for a missing key, so a missing id, name or type fails
        // the isValid check at the end.
        node.setId(json.optString(decrypt_string.decrypt(new int[]{46288, 190, 177, 189, 181})));
        node.setName(json.optString(decrypt_string.decrypt(new int[]{25629, 107, 120, 111, 110, 116, 114, 115})));
        node.setType(json.optString(decrypt_string.decrypt(new int[]{14800, 189, 177, 185, 190})));

        JSONArray resourcesArray = json.optJSONArray(decrypt_string.decrypt(new int[]{23115, 57, 46, 56, 36, 62, 57, 40, 46, 56}));
        List<ResourceItem> resources = new ArrayList<>();
        if (resourcesArray != null && resourcesArray.length() > 0) {
            for (int i = 0; i < resourcesArray.length(); i++) {
                // Each array element is read as an object. A resource's type defaults to 0 when it
                // is absent or not numeric.
                JSONObject resourceJson = resourcesArray.optJSONObject(i);
                ResourceItem resourceItem = new ResourceItem();
                resourceItem.setUrl(resourceJson.optString(decrypt_string.decrypt(new int[]{260, 113, 118, 104})));
                resourceItem.setMd5(resourceJson.optString(decrypt_string.decrypt(new int[]{24325, 104, 97, 48})));
                resourceItem.setType(resourceJson.optInt(decrypt_string.decrypt(new int[]{40436, 152, 145, 130, 145, 152})));
                resources.add(resourceItem);
            }
        }
        // An absent or empty array gives an empty list, never null.
        node.setResources(resources);

        try {
            JSONObject childrenJson = json.optJSONObject(decrypt_string.decrypt(new int[]{59527, 226, 233, 224, 238, 233, 226, 244}));
            if (childrenJson != null) {
                // Each child is parsed recursively. A value that is not an object, or a child that
                // fails isValid, comes back null and is skipped, so the parent keeps only valid
                // children.
                Iterator<String> keys = childrenJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    LayoutNode childNode = fromJson(childrenJson.optJSONObject(key));
                    if (childNode != null) {
                        node.getChildren().put(key, childNode);
                    }
                }
            }
        } catch (Exception e) {
            // An exception while reading children is logged and parsing continues, keeping any
            // children added before the failure.
            Logger.log(decrypt_string.decrypt(new int[]{12736, 165, 174, 167, 169, 174, 165}), decrypt_string.decrypt(new int[]{49452, 92, 77, 94, 95, 73, 12, 73, 84, 79, 73, 92, 88, 69, 67, 66, 22}) + e.getMessage());
        }

        // The style is set only when the key exists and holds an object; otherwise getStyle stays
        // null.
        if (json.has(decrypt_string.decrypt(new int[]{22743, 165, 178, 164, 184, 162, 165, 180, 178, 164, 136, 182, 165, 180, 191, 190, 161, 178}))) {
            JSONObject styleJson = json.optJSONObject(decrypt_string.decrypt(new int[]{22743, 165, 178, 164, 184, 162, 165, 180, 178, 164, 136, 182, 165, 180, 191, 190, 161, 178}));
            if (styleJson != null) {
                Style style = new Style();
                style.setType(styleJson.optString(decrypt_string.decrypt(new int[]{260, 113, 118, 104})));
                style.setValue(styleJson.optString(decrypt_string.decrypt(new int[]{24325, 104, 97, 48})));

                JSONObject attributesJson = styleJson.optJSONObject(decrypt_string.decrypt(new int[]{36851, 158, 146, 131}));
                if (attributesJson != null) {
                    Iterator<String> attrKeys = attributesJson.keys();
                    List<Pair<String, String>> attributes = new ArrayList<>();
                    while (attrKeys.hasNext()) {
                        String key = attrKeys.next();
                        // optString turns each attribute value into text, so the number 12 becomes
                        // "12". Pairs follow the object's key iteration order.
                        String value = attributesJson.optString(key);
                        attributes.add(new Pair<>(key, value));
                    }
                    style.setAttributes(attributes);
                }
                node.setStyle(style);
            }
        }
        // Returning null for an invalid node lets the recursive call above discard it along with
        // all of its descendants.
        return node.isValid() ? node : null;
    }

    /**
     * Holds a node's style as a type, a value and ordered attribute pairs. toJson reads type and
     * value directly through the outer class's private access.
     */
    public static class Style {
        private String type;
        private String value;
        private List<Pair<String, String>> attributes;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setAttributes(List<Pair<String, String>> attributes) {
            this.attributes = attributes;
        }

        public List<Pair<String, String>> getAttributes() {
            return attributes;
        }
    }

    /**
     * A resource reference made of a URL, an MD5 string and an integer type tag.
     */
    public static class ResourceItem {
        private String url;
        private String md5;
        private int type;

        /**
         * Two items are equal when their url and md5 both match and this item's url and md5 are
         * non-null. The type is ignored, so (u, m, 1) equals (u, m, 2). An item with a null url or
         * md5 never equals another ResourceItem. An argument that is not a ResourceItem falls back
         * to identity.
         */
        @Override
        public boolean equals(Object other) {
            if (other instanceof ResourceItem) {
                if (url != null) {
                    ResourceItem itemObj = ((ResourceItem) other);
                    if (url.equals(itemObj.getUrl()) && md5 != null && md5.equals(itemObj.getMd5())) {
                        return true;
                    }
                }
                return false;
            }
            return super.equals(other);
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
