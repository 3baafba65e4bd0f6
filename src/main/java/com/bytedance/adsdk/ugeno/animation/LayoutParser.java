/*
 * Turns a layout JSON into a tree of LayoutNode objects. The constructor picks the root object and
 * the data model from one of two alternative keys, and records in hasWrapper whether the first key
 * was present. It also reads the template name and id that every node it builds will carry.
 * parseNode walks the JSON recursively: it copies each key except the children array into the
 * node's props, and it replaces template-reference children with objects looked up in the
 * templates section. getRootNode and getTemplateNodes reparse the stored JSON on every call.
 */
package com.bytedance.adsdk.ugeno.animation;

import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.expression.ExpressionEvaluator;
import com.bytedance.adsdk.ugeno.util.JsonMerger;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutParser {

    /**
     * Equals whether the layout had the first of the two root keys, since both constructor
     * branches set it from that same check; it drives the tag suffix in parseNode and is read by
     * ViewTreeBuilder through isWrapper.
     */
    private boolean hasWrapper;
    private JSONObject rootJson;
    /**
     * Maps a cache key to a JSON string; when null, mergeCachedItem returns at once and no cached
     * entry is added.
     */
    private JSONObject cacheJson;
    /**
     * Data that child ids are evaluated against before they are used as template keys.
     */
    private JSONObject dataJson;
    /**
     * Template objects keyed by the id a template-reference child evaluates to; null when the
     * layout has no such section.
     */
    private JSONObject templatesJson;
    private String templateName;
    private String templateId;


    /**
     * With a null layoutJson every field keeps its default (null or false), so getRootNode and
     * getTemplateNodes both return null.
     */
    public LayoutParser(JSONObject layoutJson, JSONObject dataJson, JSONObject cacheJson) {
        if (layoutJson != null) {
            // The same key check selects the root here and decides hasWrapper below, so the two
            // always agree.
            if (layoutJson.has(decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220}))) {
                rootJson = layoutJson.optJSONObject(decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220}));
            } else {
                rootJson = layoutJson.optJSONObject(decrypt_string.decrypt(new int[]{9942, 187, 183, 191, 184, 137, 162, 179, 187, 166, 186, 183, 162, 179}));
            }
            this.templatesJson = layoutJson.optJSONObject(decrypt_string.decrypt(new int[]{16100, 151, 145, 134, 187, 144, 129, 137, 148, 136, 133, 144, 129, 151}));
            JSONObject dataModel = null;
            if (layoutJson.has(decrypt_string.decrypt(new int[]{43083, 38, 46, 63, 42}))) {
                dataModel = layoutJson.optJSONObject(decrypt_string.decrypt(new int[]{43083, 38, 46, 63, 42}));
            } else {
                dataModel = layoutJson.optJSONObject(decrypt_string.decrypt(new int[]{15550, 202, 219, 211, 206, 210, 223, 202, 219, 225, 215, 208, 216, 209}));
            }
            // Without a data model, the name stays null in the second form and takes the fixed
            // default in the first.
            if (dataModel != null) {
                if (layoutJson.has(decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220}))) {
                    hasWrapper = true;
                    templateName = dataModel.optString(decrypt_string.decrypt(new int[]{30997, 99, 112, 103, 102, 124, 122, 123}));
                    // optString gives an empty string for a missing key, so an absent or empty
                    // name falls back to a fixed default.
                    if (TextUtils.isEmpty(templateName)) {
                        templateName = decrypt_string.decrypt(new int[]{59302, 149, 136, 150});
                    }
                } else {
                    templateName = dataModel.optString(decrypt_string.decrypt(new int[]{49224, 59, 44, 35, 23, 62, 45, 58, 59, 33, 39, 38}));
                }
                // templateId stays null unless the key exists, which keeps a missing id distinct
                // from an empty one.
                if (dataModel.has(decrypt_string.decrypt(new int[]{33238, 183, 178, 130, 175, 166, 179}))) {
                    templateId = dataModel.optString(decrypt_string.decrypt(new int[]{33238, 183, 178, 130, 175, 166, 179}));
                }
            } else {
                if (layoutJson.has(decrypt_string.decrypt(new int[]{54693, 199, 202, 193, 220}))) {
                    templateName = decrypt_string.decrypt(new int[]{59302, 149, 136, 150});
                    hasWrapper = true;
                }
            }
            // Data and cache are stored only when layoutJson is non-null.
            this.dataJson = dataJson;
            this.cacheJson = cacheJson;
        }
    }

    public LayoutParser(JSONObject layoutJson, JSONObject dataJson) {
        this(layoutJson, dataJson, null);
    }

    public LayoutNode getRootNode() {
        return parseNode(rootJson, null);
    }

    public String getTemplateName() {
        return templateName;
    }

    /**
     * Parses each template with no parent, in the key order of templatesJson; entries that are not
     * objects reach parseNode as null and are skipped. Returns null rather than an empty list when
     * there is no templates section.
     */
    public List<LayoutNode> getTemplateNodes() {
        if (templatesJson == null) return null;
        List<LayoutNode> templateList = new ArrayList<>();
        Iterator<String> keys = templatesJson.keys();
        while (keys.hasNext()) {
            String templateId = keys.next();
            JSONObject templateJson = templatesJson.optJSONObject(templateId);
            LayoutNode node = parseNode(templateJson, null);
            if (node != null) templateList.add(node);
        }
        return templateList;
    }

    /**
     * Builds one node and, recursively, its subtree; returns null only when json is null.
     */
    private LayoutNode parseNode(JSONObject json, LayoutNode parent) {
        if (json == null) return null;
        // 2. 构建当前节点
        String tag = "";
        // The tag comes from the first key when present, otherwise from the second; optString
        // yields an empty tag if neither exists.
        if (json.has(decrypt_string.decrypt(new int[]{16967, 51, 62, 55, 34}))) {
            tag = json.optString(decrypt_string.decrypt(new int[]{16967, 51, 62, 55, 34}));
        } else {
            tag = json.optString(decrypt_string.decrypt(new int[]{2050, 108, 99, 111, 103}));
        }
        String nodeId = json.optString(decrypt_string.decrypt(new int[]{11353, 48, 61}));

        // 3. 提取属性（排除保留字段）
        JSONObject props = new JSONObject();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The children array is left out so that props hold only this node's own attributes;
            // children become LayoutNode objects instead.
            if (!TextUtils.equals(key, decrypt_string.decrypt(new int[]{20167, 164, 175, 174, 171, 163, 181, 162, 169}))) {
                try {
                    props.put(key, json.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        LayoutNode node = new LayoutNode();
        node.nodeId = nodeId;
        // In wrapper layouts one specific tag gets a fixed suffix, and ViewTreeBuilder looks up
        // the factory under that suffixed name; the comparison further down still uses the raw
        // tag.
        if (hasWrapper && TextUtils.equals(decrypt_string.decrypt(new int[]{16029, 203, 244, 249, 248, 242}), tag)) {
            node.tag = tag + decrypt_string.decrypt(new int[]{3744, 246, 147});
        } else {
            node.tag = tag;
        }
        node.props = props;
        node.parent = parent;
        // All nodes from one parser, template nodes included, share the parser's template name and
        // id.
        node.templateName = templateName;
        node.templateId = templateId;

        // 对特定类型的节点合并缓存数据
        if (TextUtils.equals(tag, decrypt_string.decrypt(new int[]{14382, 109, 91, 93, 90, 65, 67, 109, 65, 67, 94, 65, 64, 75, 64, 90}))) {
            // This must run before the children array is read below. It appends the cached entry
            // to the children of a copy of json, so that entry is then parsed as an ordinary child.
            // The input JSON is left as it was.
            try {
                json = new JSONObject(json.toString());
            } catch (JSONException e) {
                // If the copy fails, json still refers to the caller's object, and the merge below
                // writes into it.
                e.printStackTrace();
            }
            mergeCachedItem(json, node.props);
        }

        // 4. 处理子节点
        JSONArray childrenJson = json.optJSONArray(decrypt_string.decrypt(new int[]{20167, 164, 175, 174, 171, 163, 181, 162, 169}));
        if (childrenJson != null && childrenJson.length() > 0) {
            for (int i = 0; i < childrenJson.length(); i++) {
                JSONObject childJson = childrenJson.optJSONObject(i);
                if (childJson == null) continue;
                LayoutNode childNode = null;

                if (json.has(decrypt_string.decrypt(new int[]{16967, 51, 62, 55, 34}))) {
                    tag = json.optString(decrypt_string.decrypt(new int[]{16967, 51, 62, 55, 34}));
                } else {
                    tag = json.optString(decrypt_string.decrypt(new int[]{2050, 108, 99, 111, 103}));
                }
                String finalNodeId = childJson.optString(decrypt_string.decrypt(new int[]{11353, 48, 61}));

                // 评估表达式
                String evaluateNodeId = ExpressionEvaluator.evaluate(finalNodeId, dataJson);

                // For the template-reference tag, the child's own JSON is not parsed; the template
                // named by the evaluated id is parsed in its place. With no templates section or
                // no such name, parseNode gets null and the child is dropped.
                if (TextUtils.equals(tag, decrypt_string.decrypt(new int[]{11167, 203, 250, 242, 239, 243, 254, 235, 250}))) {
                    if (templatesJson != null) {
                        JSONObject templateJson = templatesJson.optJSONObject(evaluateNodeId);
                        childNode = parseNode(templateJson, node);
                    }
                } else {
                    childNode = parseNode(childJson, node);
                }

                if (childNode != null) {
                    // addChild creates the list lazily, so a node with no children keeps a null
                    // list.
                    node.addChild(childNode);
                }
            }
        }
        return node;
    }

    public boolean isWrapper(){
        return hasWrapper;
    }

    /**
     * Reads a JSON string from cacheJson under the key held in props, overlays the node's own
     * sub-object onto it, and appends the result to templateJson's children. Example: with cached
     * {K:[a], x:1} and current {K:[b], x:2}, where K is keyItems, the result has x 2, and K keeps
     * the cached array after JsonMerger.merge(cached, current). If the cache lacks K, the current
     * K is put like any other key.
     */
    private void mergeCachedItem(JSONObject templateJson, JSONObject props) {
        if (cacheJson == null || props == null) return;

        final String keyItems = decrypt_string.decrypt(new int[]{56548, 129, 146, 129, 138, 144, 151});
        final String keyChildren = decrypt_string.decrypt(new int[]{22702, 205, 198, 199, 194, 202, 220, 203, 192});

        try {
            String cacheKey = props.optString(decrypt_string.decrypt(new int[]{48024, 236, 249, 234, 255, 253, 236, 209, 252}));
            String cacheString = cacheJson.optString(cacheKey);
            // A missing cache key or an empty cached value leaves the node unchanged.
            if (TextUtils.isEmpty(cacheString)) return;

            // A cached string that is not valid JSON throws; the catch below logs it and nothing
            // is appended.
            JSONObject cachedProps = new JSONObject(cacheString);
            JSONObject currentProps = props.optJSONObject(decrypt_string.decrypt(new int[]{4163, 55, 34, 49, 36, 38, 55, 19, 49, 44, 51, 48}));

            // Nothing is appended unless props hold the sub-object, so the cached entry is never
            // added on its own.
            if (currentProps != null) {
                Iterator<String> keys = currentProps.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = currentProps.opt(key);

                    if (TextUtils.equals(key, keyItems) && cachedProps.has(keyItems)) {
                        if (value instanceof JSONArray) {
                            JsonMerger.merge(cachedProps.optJSONArray(keyItems), (JSONArray) value);
                        }
                        continue;
                    }
                    cachedProps.put(key, value);
                }

                // 5. 挂载到模板的递归链中
                JSONArray children = templateJson.optJSONArray(keyChildren);
                // An existing array is appended to in place, and a new one is stored only when the
                // key is absent.
                if (children == null) children = new JSONArray();
                children.put(cachedProps);

                if (!templateJson.has(keyChildren)) {
                    templateJson.put(keyChildren, children);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nodes built by parseNode always have props, so for them only null is rejected.
     */
    public static boolean isValidNode(LayoutNode node) {
        return node != null && node.props != null;
    }

    /**
     * 布局节点类
     */
    public static class LayoutNode {
        private String nodeId;
        private String templateName;
        private String templateId;
        /**
         * Null for the root and for template nodes returned by getTemplateNodes.
         */
        private LayoutNode parent;
        /**
         * Null until the first addChild, so callers must check for null as well as for an empty
         * list.
         */
        private List<LayoutNode> children;
        private JSONObject props;
        private String tag;

        public String getNodeId() {
            return nodeId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public String getTag() {
            return tag;
        }

        public JSONObject getProps() {
            return props;
        }

        public List<LayoutNode> getChildren() {
            return children;
        }

        public void addChild(LayoutNode child) {
            if (children == null) {
                children = new ArrayList<>();
            }
            children.add(child);
        }

        @Override
        public String toString() {
            // Short description built from the node id and tag.
            return decrypt_string.decrypt(new int[]{19801, 12, 30, 23, 54, 61, 60, 34, 48, 61, 100, 126}) + nodeId + '\'' + decrypt_string.decrypt(new int[]{17814, 186, 182, 248, 247, 251, 243, 171, 177}) + tag + '\'' + '}';
        }
    }

}
