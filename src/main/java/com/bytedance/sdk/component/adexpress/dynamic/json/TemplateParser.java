/*
 * Builds a tree of LayoutNode2 objects from template JSON and runs it through ExpressLayoutEngine
 * for measuring. buildLayout flattens the config, parses the bundle's template string as JSON,
 * merges it with the base JSON and walks the result recursively through parseNode and createNode.
 * Those two read attributes into a TemplateNode and resolve placeholder names against the
 * flattener. The root node then gets size data from SizeSpec, and layout runs under width and
 * height constraints taken from the same spec. The flattener is shared state for resolveVariables,
 * getDefaultValue and applyFlattenedVariables, so buildLayout flattens it before any parsing reads
 * it.
 */
package com.bytedance.sdk.component.adexpress.dynamic.json;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.FeatureFlags;
import com.bytedance.sdk.component.adexpress.core.config.AdConfigManager;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.DynamicAdConfig;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.JsonFlattener;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.LayoutNode2;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.TemplateBundle;
import com.bytedance.sdk.component.adexpress.dynamic.attributes.TemplateNode;
import com.bytedance.sdk.component.adexpress.render.ExpressAdModel;
import com.bytedance.sdk.component.adexpress.util.DisplayUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateParser {
    /**
     * Static lookup from a node type to the value createNode stores as the next id, used only when
     * the node's attrs report a false show status; the static block fills it once with three
     * pairs.
     */
    private static HashMap<String, String> typeMap = new HashMap<>();
    /**
     * Parsed in the constructor; its width and height serve both as engine constraints in
     * buildLayout and as root sizing in applySizeSpec.
     */
    private SizeSpec sizeSpec;
    /**
     * Its templateName is parsed as JSON in buildLayout, and its items feed TemplateMerger in
     * parseNode, which checks it for null first.
     */
    private TemplateBundle bundle;
    /**
     * Replaced with a new instance each time parseNode meets the matching element tag; only the
     * latest one is kept.
     */
    private TemplateMerger merger;

    static {
        typeMap.put(decrypt_string.decrypt(new int[]{46679,36,34,53,35,62,35,59,50}), decrypt_string.decrypt(new int[]{16893,153,152,142,158,143,148,141,137,148,146,147}));
        typeMap.put(decrypt_string.decrypt(new int[]{20981,134,154,128,135,150,144}), decrypt_string.decrypt(new int[]{61688,139,151,141,138,155,157,132,153,136,136,214,153,136,136,167,150,153,149,157}));
        typeMap.put(decrypt_string.decrypt(new int[]{53826,49,33,48,39,39,44,49,42,45,54}), decrypt_string.decrypt(new int[]{12790,146,143,152,151,155,159,149,169,149,132,147,151,130,159,128,147,216,133,149,132,147,147,152,133,158,153,130}));
    }

    /**
     * Merged with the bundle's template in buildLayout to form the root JSON that parseNode walks.
     */
    private JSONObject baseJson;
    /**
     * Source of the int that createNode passes to applyTypeRules; a null config skips that step.
     */
    private JSONObject config;
    /**
     * Built from config but filled only when flatten is called, so lookups made before buildLayout
     * starts see nothing flattened.
     */
    private JsonFlattener flattener;


    /**
     * Only stores and parses the small inputs; the source JSON is untouched until buildLayout
     * runs.
     */
    public TemplateParser(JSONObject source, JSONObject config, JSONObject sizeJson, JSONObject bundleJson) {
        this.baseJson = source;
        this.config = config;
        this.flattener = new JsonFlattener(config);
        this.sizeSpec = SizeSpec.parse(sizeJson);
        this.bundle = TemplateBundle.parse(bundleJson);
    }

    public LayoutNode2 buildLayout(double expectExpressWidth, int originWidth, double expectExpressHeight, String varStore, ExpressAdModel type) {
        // Must run before parseNode, because createNode and its helpers resolve every placeholder
        // through the flattener.
        flattener.flatten();

        JSONObject templateJson = null;
        // If the template string is not valid JSON, the exception is printed and templateJson
        // stays null, so mergeTemplate gets a null second argument.
        try {
            templateJson = new JSONObject(bundle.templateName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject node = TemplateCombiner.mergeTemplate(baseJson, templateJson);
        LayoutNode2 parseNode = parseNode(node, null);
        // Only the root node is sized here; children keep the values createNode read from their
        // own attrs.
        applySizeSpec(parseNode);

        ExpressLayoutEngine engine = new ExpressLayoutEngine(expectExpressWidth, originWidth, expectExpressHeight, varStore, type);

        // Width and height caps come straight from SizeSpec and minWidth is fixed at zero;
        // minHeight keeps its default.
        ExpressLayoutEngine.Constraints cst = new ExpressLayoutEngine.Constraints();
        cst.maxWidth = sizeSpec.width;
        cst.maxHeight = sizeSpec.height;
        cst.minWidth = 0.0f;

        engine.setListener(cst);
        engine.layoutTemplate(parseNode, 0.0f, 0.0f);
        // Runs after layoutTemplate so measure state is reset once the tree has been laid out.
        engine.resetMeasure();

        // A root width of exactly 65536 is treated as a failed layout and yields null; any other
        // width returns the root's element.
        if (engine.rootNode.width == 65536.0f) {
            return null;
        } else {
            return engine.rootNode.element;
        }
    }

    /**
     * Writes the width cap into the root's padding bottom and the height cap into its border
     * width, and picks one of two style url strings depending on whether a height was given.
     */
    private void applySizeSpec(LayoutNode2 layoutNode2) {
        if (layoutNode2 == null) return;

        int widthPixel;
        // The settings' max width is preferred; the screen width is used only when no settings
        // object exists. Either value is in pixels and is converted to dp next.
        if (AdConfigManager.getInstance().getSettings() != null) {
            widthPixel = AdConfigManager.getInstance().getSettings().getMaxWidth();
        } else {
            widthPixel = DisplayUtils.getScreenWidth(FeatureFlags.getContext());
        }

        int widthDp = DisplayUtils.pxToDp(FeatureFlags.getContext(), widthPixel);

        float fWidth;
        // With exactWidth set, the spec width is used as is; otherwise it is capped by the dp
        // width. Example: spec width 400 with a 360 dp cap gives 360 when not exact and 400 when
        // exact.
        if (sizeSpec.exactWidth) {
            fWidth = sizeSpec.width;
        } else {
            fWidth = Math.min(sizeSpec.width, (float) widthDp);
        }

        // A zero height, which is also what a null size JSON gives, sets border width to 0 and
        // selects the first url string.
        if (sizeSpec.height == 0.0f) {
            layoutNode2.setPaddingBottom(fWidth);
            layoutNode2.getStyleInfo().getAttrs().setUrlMain(decrypt_string.decrypt(new int[]{37763,226,246,247,236}));
            layoutNode2.setBorderWidth(0.0f);
        } else {
            layoutNode2.setPaddingBottom(fWidth);

            int heightPixel = DisplayUtils.getRealScreenHeight(FeatureFlags.getContext());
            int heightDp = DisplayUtils.pxToDp(FeatureFlags.getContext(), heightPixel);
            float calculatedBorderWidth;
            // The same exactWidth flag also governs height: spec height 700 with a 640 dp screen
            // gives 640 unless exact.
            if (sizeSpec.exactWidth) {
                calculatedBorderWidth = sizeSpec.height;
            } else {
                calculatedBorderWidth = Math.min(sizeSpec.height, (float) heightDp);
            }

            layoutNode2.setBorderWidth(calculatedBorderWidth);
            layoutNode2.getStyleInfo().getAttrs().setUrlMain(decrypt_string.decrypt(new int[]{46501,195,204,221,192,193}));
        }
    }

    /**
     * Recursively turns a JSON element into a node whose parent is the given node; null JSON
     * returns null.
     */
    public LayoutNode2 parseNode(JSONObject json, LayoutNode2 layoutNode2) {
        if (json == null) {
            return null;
        }

        String tagName = json.optString(decrypt_string.decrypt(new int[]{26730,30,19,26,15}));

        boolean isRTElement = TextUtils.equals(tagName, decrypt_string.decrypt(new int[]{1660,31,9,15,8,19,17,81,31,19,17,12,19,18,25,18,8,81,10,25,15,15,25,16}));

        // For one tag value, the element may be replaced by an item TemplateMerger picks from the
        // bundle items by the element's sequence id; a null pick keeps the original JSON.
        if (isRTElement) {
            int seqId = json.optInt(decrypt_string.decrypt(new int[]{48512,227,239,237,240,239,238,229,238,244,201,228}));

            if (bundle != null) {
                merger = new TemplateMerger();
                JSONObject selectedItem = merger.selectMerged(bundle.items, seqId, json);

                if (selectedItem != null) {
                    json = selectedItem;
                }
            }
        }

        LayoutNode2 layoutNode = createNode(json);
        layoutNode.setParent(layoutNode2);

        // Children are stored as an array of rows, each row an array of element objects; with no
        // such array the node becomes a leaf with null children.
        JSONArray childRows = json.optJSONArray(decrypt_string.decrypt(new int[]{ 15336,139,128,129,132,140,154,141,134}));
        if (childRows == null) {
            layoutNode.setChildren((List<LayoutNode2>) (Object) null);
            return layoutNode;
        }

        List<LayoutNode2> folderNodes = new ArrayList<>();
        List<List<LayoutNode2>> folderNodes2 = new ArrayList<>();

        for (int index = 0; index < childRows.length(); index++) {
            JSONArray childArray = childRows.optJSONArray(index);
            // Entries that are not arrays are skipped, so they add no row to childRows.
            if (childArray == null) continue;

            List<LayoutNode2> infoNodes = new ArrayList<>();
            // For one tag value, the number of children read comes from the node attrs' group
            // index instead of the row's length.
            int loopCount = TextUtils.equals(tagName, decrypt_string.decrypt(new int[]{2095,91,78,72,2,72,93,64,90,95})) ? layoutNode.getStyleInfo().getAttrs().getGroupIndex() : childArray.length();

            for (int childIndex = 0; childIndex < loopCount; childIndex++) {
                LayoutNode2 resultNode = parseNode(childArray.optJSONObject(childIndex), layoutNode);

                // When the feature flag is on and the parent's type matches one fixed value, each
                // child takes the parent's node id unless that id is empty or equals another fixed
                // value.
                if (FeatureFlags.isEnabled()) {
                    String type = layoutNode.getStyleInfo().getType();
                    if (decrypt_string.decrypt(new int[]{2816,115,107,105,112,45,119,105,116,104,45,116,105,109,101}).equals(type)) {
                        String styleValue = layoutNode.getNodeId();

                        if (!decrypt_string.decrypt(new int[]{31378,230,224,243,252,225,226,243,224,247,252,230}).equals(styleValue) && !TextUtils.isEmpty(layoutNode.getNodeId())) {
                            resultNode.setNodeId(layoutNode.getNodeId());
                        }
                    }
                }

                // folderNodes gathers children from all rows in one flat list, while infoNodes
                // keeps them grouped by row.
                folderNodes.add(resultNode);
                infoNodes.add(resultNode);
            }

            folderNodes2.add(infoNodes);
        }

        // Set only when non-empty: if every row array is empty, childRows still gets empty lists
        // while children stays unset.
        if (folderNodes.size() > 0) {
            layoutNode.setChildren(folderNodes);
        }

        if (folderNodes2.size() > 0) {
            layoutNode.setChildRows(folderNodes2);
        }

        return layoutNode;
    }

    /**
     * Reads the element's type, name, attrs object and the first entry of its model array, merges
     * config into them via JsonUtils, and fills a TemplateNode with names and labels resolved
     * through the flattener.
     */
    public LayoutNode2 createNode(JSONObject json) {
        String type = json.optString(decrypt_string.decrypt(new int[]{14696,28,17,24,13}));
        String nodeName = json.optString(decrypt_string.decrypt(new int[]{26627,106,103}));
        JSONObject attrObject = json.optJSONObject(decrypt_string.decrypt(new int[]{13607,81,70,75,82,66,84}));

        JsonUtils.mergeConfig(type, attrObject);
        JSONArray modelArray = json.optJSONArray(decrypt_string.decrypt(new int[]{55544,139,155,157,150,157,174,153,148,141,157,139}));
        JSONObject modelObject = JsonUtils.getFirstConfigObject(modelArray);
        JSONObject variantConfig = JsonUtils.mergeConfigSection(type, modelObject, attrObject);

        LayoutNode2 node = new LayoutNode2();

        // An empty name falls back to the node's hash code as a string, so each node gets a
        // non-empty name.
        if (TextUtils.isEmpty(nodeName)) {
            node.setName(String.valueOf(node.hashCode()));
        } else {
            node.setName(nodeName);
        }

        // Without an attrs object the node is returned with only its name and no style info.
        if (attrObject != null) {
            applyFlattenedVariables(node);
            // Missing numeric keys give NaN from optDouble and 0 from optInt, and those values are
            // stored as is.
            node.setMarginBottom((float) attrObject.optDouble(decrypt_string.decrypt(new int[]{35270,190})));
            node.setPaddingTop((float) attrObject.optDouble(decrypt_string.decrypt(new int[]{50192,105})));
            node.setPaddingBottom((float) attrObject.optDouble(decrypt_string.decrypt(new int[]{16451,52,42,39,55,43})));
            node.setBorderWidth((float) attrObject.optDouble(decrypt_string.decrypt(new int[]{44624,56,53,57,55,56,36})));
            node.setMarginTop(attrObject.optInt(decrypt_string.decrypt(new int[]{40094,236,251,243,255,247,240,201,247,250,234,246})));

            TemplateNode styleInfo = new TemplateNode();
            styleInfo.setType(type);

            styleInfo.setName(attrObject.optString(decrypt_string.decrypt(new int[]{57419,47,42,63,42})));

            styleInfo.setLabel(attrObject.optString(decrypt_string.decrypt(new int[]{23878,32,47,42,50,35,52,2,39,50,39})));

            styleInfo.setDescription(attrObject.optString(decrypt_string.decrypt(new int[]{30313,13,8,29,8,44,17,29,27,8,32,7,15,6})));

            DynamicAdConfig attrConfig = DynamicAdConfig.fromJson(attrObject);
            styleInfo.setAttrs(attrConfig);

            DynamicAdConfig variantAttrConfig = DynamicAdConfig.fromJson(variantConfig);

            // Extras come from the merged variant config when it parses; otherwise they share the
            // same DynamicAdConfig object as attrs.
            if (variantAttrConfig == null) {
                styleInfo.setExtras(attrConfig);
            } else {
                styleInfo.setExtras(variantAttrConfig);
            }

            // Placeholder substitution runs on both configs so attrs and extras each get a
            // resolved style name.
            applyTemplateUrl(attrConfig);
            applyTemplateUrl(variantAttrConfig);

            // One node type is rewritten by applyTypeRules using an int read from config, which
            // can change its type, name and ids.
            if (TextUtils.equals(type, decrypt_string.decrypt(new int[]{37140,98,125,112,113,123,57,125,121,117,115,113,57,118,97,112,115,113,96}))) {
                if (config != null) {
                    applyTypeRules(styleInfo, config.optInt(decrypt_string.decrypt(new int[]{60308,253,249,245,243,241,203,249,251,240,241})));
                }
            }

            String vip_type = styleInfo.getType();
            DynamicAdConfig vip_attrs = styleInfo.getAttrs();

            // The lookup uses the type as it stands after applyTypeRules, so a rewritten type is
            // what gets matched.
            if (typeMap.containsKey(vip_type) && !vip_attrs.getShowStatus()) {
                vip_attrs.setNextId(typeMap.get(vip_type));
            }

            String mainResult;
            // With show status true the name is kept literally; otherwise it is read as a list of
            // alternatives resolved through the flattener.
            if (vip_attrs.getShowStatus()) {
                mainResult = styleInfo.getName();
            } else {
                mainResult = resolveVariables(styleInfo.getName());
            }

            // Behind the feature flag, certain types ignore their own name and resolve fixed keys
            // instead; the text type does so only when its attrs ask for overriding text.
            if (FeatureFlags.isEnabled()) {
                if (TextUtils.equals(vip_type, decrypt_string.decrypt(new int[]{49959,84,83,70,85}))
                        || TextUtils.equals(vip_type, decrypt_string.decrypt(new int[]{5821,201,216,197,201,226,206,201,220,207}))) {
                    mainResult = resolveVariables(decrypt_string.decrypt(new int[]{29303,19,14,25,22,26,30,20,40,20,5,18,22,3,30,1,18,89,4,20,24,5,18,40,18,15,22,20,3,40,30,70,79,25,11}));
                }
                if (TextUtils.equals(vip_type, decrypt_string.decrypt(new int[]{39017,26,10,6,27,12,68,10,6,28,7,29})) || TextUtils.equals(vip_type, decrypt_string.decrypt(new int[]{7469,94,78,66,95,72,0,78,66,88,67,89,0,89,84,93,72,0,28})) || TextUtils.equals(vip_type, decrypt_string.decrypt(new int[]{24952,11,27,23,10,29,85,27,23,13,22,12,85,12,1,8,29,85,74}))) {
                    mainResult = resolveVariables(decrypt_string.decrypt(new int[]{7316,240,237,250,245,249,253,247,203,247,230,241,245,224,253,226,241,186,247,251,249,249,241,250,224,203,250,225,249,203,253,165,172,250,232}));
                }
                if (decrypt_string.decrypt(new int[]{64207,189,160,160,187}).equals(vip_type)
                        && attrConfig.shouldOverrideText()) {
                    mainResult = resolveVariables(decrypt_string.decrypt(new int[]{35810,139,143,131,133,135,204,210,204,151,144,142}));
                }
            }

            // For two type values, a non-empty default value is appended to the resolved name
            // after a fixed separator.
            if (!TextUtils.isEmpty(getDefaultValue())
                    && (TextUtils.equals(decrypt_string.decrypt(new int[]{10530,78,77,69,77,15,87,76,75,77,76}), type)
                    || TextUtils.equals(decrypt_string.decrypt(new int[]{10530,78,77,69,77}), type))) {
                styleInfo.setName(mainResult + decrypt_string.decrypt(new int[]{48925,124,121,101,39}) + getDefaultValue());
            } else {
                styleInfo.setName(mainResult);
            }

            styleInfo.setLabel(resolveVariables(styleInfo.getLabel()));
            node.setStyleInfo(styleInfo);
        }
        return node;
    }

    /**
     * Copies five flattened values onto the node as extra props and marks it visible, but only if
     * every value is present and non-empty; any missing one returns with the node unchanged.
     */
    private void applyFlattenedVariables(LayoutNode2 layoutNode2) {
        if (layoutNode2 == null) {
            return;
        }

        if (flattener == null) {
            return;
        }

        Object value = flattener.get(decrypt_string.decrypt(new int[]{61678,135,131,143,137,139,192,222,192,155,156,130}));
        if (value == null) {
            return;
        }

        String delayTime = String.valueOf(value);
        if (TextUtils.isEmpty(delayTime)) {
            return;
        }

        value = flattener.get(decrypt_string.decrypt(new int[]{64175,219,198,219,195,202}));
        if (value == null) {
            return;
        }

        String tagSources = String.valueOf(value);
        if (TextUtils.isEmpty(tagSources)) {
            return;
        }

        value = flattener.get(decrypt_string.decrypt(new int[]{34518,178,179,165,181,164,191,166,162,191,185,184}));
        if (value == null) {
            return;
        }

        String valSource = String.valueOf(value);
        if (TextUtils.isEmpty(valSource)) {
            return;
        }

        value = flattener.get(decrypt_string.decrypt(new int[]{4820,189,183,187,186}));
        if (value == null) {
            return;
        }

        String valueSource = String.valueOf(value);
        if (TextUtils.isEmpty(valueSource)) {
            return;
        }

        // The last value comes from either of two keys, with the first preferred; only when both
        // are null does the method stop.
        Object domainObj = flattener.get(decrypt_string.decrypt(new int[]{58014,255,238,238,176,255,238,238,193,240,255,243,251}));
        Object keyObj = flattener.get(decrypt_string.decrypt(new int[]{61770,57,37,63,56,41,47}));

        if (domainObj == null && keyObj == null) {
            return;
        }

        String extraSource = String.valueOf(domainObj != null ? domainObj : keyObj);
        if (TextUtils.isEmpty(extraSource)) {
            return;
        }

        // The first prop is stored under a key that differs from the one it was read with; the
        // other four reuse their lookup keys.
        layoutNode2.putExtraProp(decrypt_string.decrypt(new int[]{34572,101,97,109,107,105,89,126,96}), delayTime);
        layoutNode2.putExtraProp(decrypt_string.decrypt(new int[]{64175,219,198,219,195,202}), tagSources);
        layoutNode2.putExtraProp(decrypt_string.decrypt(new int[]{34518,178,179,165,181,164,191,166,162,191,185,184}), valSource);
        layoutNode2.putExtraProp(decrypt_string.decrypt(new int[]{4820,189,183,187,186}), valueSource);
        layoutNode2.putExtraProp(decrypt_string.decrypt(new int[]{30084,229,244,244,219,234,229,233,225}), extraSource);

        layoutNode2.setVisible(true);
    }

    /**
     * Rewrites the node's type, ids, scheme, name and description from JsonUtils config, picking
     * one of two config keys by index.
     */
    private void applyTypeRules(TemplateNode card_obj, int index) {
        String pureQueryKey = decrypt_string.decrypt(new int[]{19426,129,142,139,129,137,163,144,135,131});

        // Only indices 5, 15, 50 and 154 take the else branch; for example 15 goes there while 16
        // takes this branch.
        if (index != 5 && index != 15 && index != 50 && index != 154) {
            String configKey = decrypt_string.decrypt(new int[]{49214,87,83,95,89,91});
            card_obj.setType(configKey);
            String propertySum = JsonUtils.getConfigString(configKey);
            DynamicAdConfig attrs = card_obj.getAttrs();

            // The same config string becomes the next id on attrs and extras and later the node
            // name.
            attrs.setNextId(propertySum);
            card_obj.getExtras().setNextId(propertySum);

            String queryLangStr = JsonUtils.getConfigStringByKey(configKey, pureQueryKey);

            // Scheme is set only for a non-empty lookup, so an existing scheme survives a missing
            // entry.
            if (!TextUtils.isEmpty(queryLangStr)) {
                attrs.setScheme(queryLangStr);
                card_obj.getExtras().setScheme(queryLangStr);
            }

            // When attrs carry query JSON, five fields are copied from it into attrs; missing keys
            // give false or 0.
            JSONObject localQueryJson = attrs.getQueryJson();
            if (localQueryJson != null) {
                attrs.setGroupName(localQueryJson.optString(decrypt_string.decrypt(new int[]{12528,153,157,145,151,149,188,159,132,132,153,149,164,159,131,160,145,132,152})));
                attrs.setZoneFlag(localQueryJson.optBoolean(decrypt_string.decrypt(new int[]{39588,197,202,205,201,197,208,205,203,202,215,232,203,203,212})));
                attrs.setTimeBase(localQueryJson.optInt(decrypt_string.decrypt(new int[]{63536,92,95,68,68,89,85,113,64,64,126,81,93,85,125,81,72,124,85,94,87,68,88})));
                attrs.setKeyboardBehavior(localQueryJson.optInt(decrypt_string.decrypt(new int[]{56537,181,182,173,173,176,188,152,189,157,188,170,186,148,184,161,149,188,183,190,173,177})));
                attrs.setOffsetBottom(localQueryJson.optInt(decrypt_string.decrypt(new int[]{36367,99,96,123,123,102,106,78,107,91,102,123,99,106,66,110,119,67,106,97,104,123,103})));
            }

            card_obj.setName(propertySum);

            if (propertySum != null) {
                int lastIndex = propertySum.lastIndexOf(decrypt_string.decrypt(new int[]{22590,16}));

                // Requires the separator at index 1 or later; absent or at index 0 leaves the
                // description unchanged. Example: separator at index 7 gives the first 7
                // characters as prefix.
                if (lastIndex > 0) {
                    String appendKey = propertySum.substring(0, lastIndex);
                    JSONObject extraObj = new JSONObject();

                    try {
                        // The description becomes a JSON string of two values, each resolved from
                        // the prefix plus a fixed suffix; a resolve miss stores the fixed fallback
                        // string.
                        extraObj.put(decrypt_string.decrypt(new int[]{54344,63,33,44,60,32}), resolveVariables(appendKey + decrypt_string.decrypt(new int[]{4746,164,253,227,238,254,226})));

                        extraObj.put(decrypt_string.decrypt(new int[]{64636,20,25,21,27,20,8}), resolveVariables(appendKey + decrypt_string.decrypt(new int[]{48120,214,144,157,145,159,144,140})));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    card_obj.setDescription(extraObj.toString());
                }
            }

            // Runs after every field above is set, so the overrides see the final ids and query
            // values.
            attrs.applyQueryOverrides();
        } else {
            String mapKey = decrypt_string.decrypt(new int[]{10672,198,217,212,213,223});
            card_obj.setType(mapKey);
            String configVersion = JsonUtils.getConfigString(mapKey);
            card_obj.getAttrs().setNextId(configVersion);

            String tmpQueryStr = JsonUtils.getConfigStringByKey(mapKey, pureQueryKey);
            if (!TextUtils.isEmpty(tmpQueryStr)) {
                card_obj.getAttrs().setScheme(tmpQueryStr);
                card_obj.getExtras().setScheme(tmpQueryStr);
            }

            // In this branch extras get the next id only after the scheme step, and attrs apply
            // variant overrides instead of query overrides.
            card_obj.getExtras().setNextId(configVersion);
            card_obj.setName(configVersion);
            card_obj.getAttrs().applyVariantOverrides();
        }
    }

    /**
     * Splits the input with a regex separator and returns the first part whose flattened value is
     * non-empty; empty input or no such part gives the same fixed fallback.
     */
    private String resolveVariables(String variables) {
        if (TextUtils.isEmpty(variables)) {
            return decrypt_string.decrypt(new int[]{2803});
        } else {
            String[] parts = variables.split(decrypt_string.decrypt(new int[]{63098,38,6}));

            // First candidate that resolves to a non-empty value wins
            for (String textContent : parts) {
                // Parts the flattener lacks are skipped without calling get.
                if (flattener.has(textContent)) {
                    String textStr = String.valueOf(flattener.get(textContent));
                    if (!TextUtils.isEmpty(textStr)) {
                        return textStr;
                    }
                }
            }

            return decrypt_string.decrypt(new int[]{2803});
        }
    }

    /**
     * Returns a fixed string when there is no flattener; otherwise the lookup result is passed
     * through String.valueOf.
     */
    private String getDefaultValue() {
        if (flattener == null) {
            return decrypt_string.decrypt(new int[]{1879});
        } else {
            return String.valueOf(flattener.get(decrypt_string.decrypt(new int[]{54995,178,183,171,140,189,178,190,182})));
        }
    }

    /**
     * Replaces one delimited placeholder in the config's style name with its resolved value and
     * stores the result back.
     */
    private void applyTemplateUrl(DynamicAdConfig adConfig) {
        if (adConfig == null) {
            return;
        }

        String parseTemplate = adConfig.getStyleName();

        // Behind the feature flag, the locale language, with one code remapped to another, selects
        // a language-specific string from the interaction config, used only when non-empty.
        if (FeatureFlags.isEnabled()) {
            String target = DisplayUtils.getLocaleLanguage(FeatureFlags.getContext());

            if (decrypt_string.decrypt(new int[]{27242,16,2}).equals(target)) {
                target = decrypt_string.decrypt(new int[]{29247,92,81});
            }

            if (!TextUtils.isEmpty(target) && adConfig.getInteractionConfig() != null) {
                String langTemplate2 = adConfig.getInteractionConfig().optString(target);

                if (!TextUtils.isEmpty(langTemplate2)) {
                    parseTemplate = langTemplate2;
                }
            }
        }

        if (TextUtils.isEmpty(parseTemplate)) {
            return;
        }

        // Only the first start and first end delimiter count; both are two characters long, which
        // is why the offsets below add 2.
        int startIndex = parseTemplate.indexOf(decrypt_string.decrypt(new int[]{2281,146,146}));
        int endIndex = parseTemplate.indexOf(decrypt_string.decrypt(new int[]{33272,133,133}));

        // Missing or misordered delimiters store the string unchanged, which may be the localized
        // one.
        if (startIndex < 0 || endIndex < 0 || endIndex < startIndex) {
            adConfig.setStyleName(parseTemplate);
            return;
        }

        // Replace the delimited placeholder with its resolved value
        String targetStr = parseTemplate.substring(startIndex + 2, endIndex);
        targetStr = resolveVariables(targetStr);

        StringBuilder resultBuilder = new StringBuilder(parseTemplate.substring(0, startIndex));

        // An unresolved key drops the placeholder entirely. Example: start at 3 and end at 10 keep
        // characters 0 to 2, insert the value for characters 5 to 9, then append from 12.
        if (!TextUtils.isEmpty(targetStr)) {
            resultBuilder.append(targetStr);
        }

        resultBuilder.append(parseTemplate.substring(endIndex + 2));

        adConfig.setStyleName(resultBuilder.toString());
    }

    /**
     * Width, height and an exact flag from the size JSON; a null JSON leaves all three at zero or
     * false.
     */
    static class SizeSpec {
        float height;
        float width;
        boolean exactWidth;

        public SizeSpec() {}

        public static SizeSpec parse(JSONObject json) {
            SizeSpec spec = new SizeSpec();

            if (json != null) {
                // Missing width or height keys give NaN from optDouble, which then passes through
                // the min calls and constraints unchanged.
                spec.width = (float) json.optDouble(decrypt_string.decrypt(new int[]{9753,110,112,125,109,113}));
                spec.height = (float) json.optDouble(decrypt_string.decrypt(new int[]{38346,162,175,163,173,162,190}));
                spec.exactWidth = json.optBoolean(decrypt_string.decrypt(new int[]{3458,235,241,206,227,236,230,241,225,227,242,231}));
            }

            return spec;
        }
    }
}
