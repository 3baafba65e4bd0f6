/*
 * Holds one node of a layout tree. It stores the node's vertical margins and padding, border
 * width, line spacing, width, visibility, parent, children and optional rows of children. It also
 * holds a TemplateNode whose DynamicAdConfig attrs feed the inset sums, the click URL and the
 * checks. The tag and extra-property maps are created with the node, so they are never null.
 * Children, childRows, parent and styleInfo start as null until their setters run. Every method
 * that dereferences styleInfo needs it set, and all of them except buildKey also need its attrs.
 */
package com.bytedance.sdk.component.adexpress.dynamic.attributes;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LayoutNode2 布局节点类
 */
public class LayoutNode2 {
    /**
     * Source of the per-node config: the offset, inset, click URL, template and negative-value
     * methods read its attrs, and buildKey reads its type.
     */
    private TemplateNode styleInfo;

    //布局规则
    private float marginBottom;
    private float marginTop;
    private float paddingTop;
    private float paddingBottom;

    private float borderWidth;
    private float lineSpacing;
    private String nodeId;
    private String name;

    private float layoutWidth;
    private List<LayoutNode2> children;
    private List<List<LayoutNode2>> childRows;
    private LayoutNode2 parent;

    /**
     * Defaults to false until setVisible is called.
     */
    private boolean visible;

    /**
     * Created with the node and returned as is by getExtraProps, so callers edit this same map;
     * putExtraProp replaces any earlier value for a key.
     */
    private Map<String, String> extraProps = new HashMap<String, String>();
    /**
     * Filled by parseTags; getTagMap returns this map itself, not a copy.
     */
    private Map<Integer, String> tagMap = new HashMap<Integer, String>();

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public Map<Integer, String> getTagMap() {
        return tagMap;
    }

    /**
     * Each entry adds an int key and a string value read under two fixed keys. optInt gives 0 for
     * a missing key, and a repeated key keeps the last value. A null or empty array leaves the map
     * as it is, and entries from earlier calls are never cleared.
     */
    public void parseTags(JSONArray tags) {
        try {
            if (tags == null || tags.length() == 0) {
                return;
            }
            for (int i = 0; i < tags.length(); i++) {
                // optJSONObject yields null for a non-object entry, so the next call on obj then
                // throws into the catch below.
                JSONObject obj = tags.optJSONObject(i);
                tagMap.put(obj.optInt(decrypt_string.decrypt(new int[]{51408, 185, 180})), obj.optString(decrypt_string.decrypt(new int[]{6167, 97, 118, 123, 98, 114})));
            }
        } catch (Throwable e) {
            // a malformed entry stops parsing; tags read so far are kept
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public float getLayoutWidth() {
        return layoutWidth;
    }

    public void setLayoutWidth(float layoutWidth) {
        this.layoutWidth = layoutWidth;
    }

    public float getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public float getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(float marginBottom) {
        this.marginBottom = marginBottom;
    }

    public float getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public float getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public TemplateNode getStyleInfo() {
        return styleInfo;
    }

    public void setStyleInfo(TemplateNode styleInfo) {
        this.styleInfo = styleInfo;
    }

    public List<LayoutNode2> getChildren() {
        return children;
    }

    public void setChildren(List<LayoutNode2> children) {
        this.children = children;
    }

    public void setParent(LayoutNode2 p) {
        this.parent = p;
    }

    public LayoutNode2 getParent() {
        return parent;
    }

    /**
     * Sums two config values into an int; getWidthInsets builds on it.
     */
    public int getWidthOffset() {
        DynamicAdConfig config = styleInfo.getAttrs();
        return config.getYOffset() + config.getLoopCount();
    }

    public int getHeightOffset() {
        DynamicAdConfig config = styleInfo.getAttrs();
        return config.getQueryPriority() + config.getRank();
    }

    /**
     * Horizontal insets are the width offset plus two scale values plus twice the font scale. For
     * example, offset 3, scales 4 and 5 and font scale 1.5 give 3 + 4 + 5 + 3 = 15.
     */
    public float getWidthInsets() {
        DynamicAdConfig config = styleInfo.getAttrs();
        return getWidthOffset() + config.getXScale() + config.getLogoScale() + (config.getFontScale() * 2.0F);
    }

    /**
     * Vertical counterpart of getWidthInsets, built on getHeightOffset and also adding twice the
     * font scale.
     */
    public float getHeightInsets() {
        DynamicAdConfig config = styleInfo.getAttrs();
        return getHeightOffset() + config.getDefaultRatio() + config.getLineSpacing() + (config.getFontScale() * 2.0F);
    }

    public void setChildRows(List<List<LayoutNode2>> rows) {
        this.childRows = rows;
    }

    public List<List<LayoutNode2>> getChildRows() {
        return childRows;
    }

    /**
     * Treats a null list the same as an empty one, so callers need no null check.
     */
    public boolean hasNoChildren() {
        return children == null || children.size() <= 0;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Map<String, String> getExtraProps() {
        return extraProps;
    }

    public void putExtraProp(String key, String value) {
        extraProps.put(key, value);
    }

    /**
     * Keeps rows in order but drops null and empty ones, so [a], [], null, [b, c] becomes [a], [b,
     * c]. The result is a new ArrayList, so the list passed to setChildRows is no longer held. A
     * null or empty childRows is left unchanged.
     */
    public void removeEmptyRows() {
        if (childRows != null && childRows.size() > 0) {
            List<List<LayoutNode2>> tmpList =  new ArrayList<List<LayoutNode2>>();
            for (List<LayoutNode2> row : childRows) {
                if (row != null && row.size() > 0) {
                    tmpList.add(row);
                }
            }
            childRows = tmpList;
        }
    }

    public boolean matchesUiTemplate() {
        // TextUtils.equals is null-safe, so a missing ui template gives false rather than
        // throwing.
        return TextUtils.equals(styleInfo.getAttrs().getUiTemplate(), decrypt_string.decrypt(new int[]{62273, 39, 45, 36, 57}));
    }

    /**
     * Reads and writes of the click URL go through styleInfo's attrs, so they change that shared
     * config object, not a field of this node.
     */
    public String getClickUrl() {
        return styleInfo.getAttrs().getClickUrl();
    }

    public void setClickUrl(String value) {
        styleInfo.getAttrs().setClickUrl(value);
    }

    @Override
    public String toString() {
        // Children print through List.toString, which calls toString on each child, so the text
        // covers the whole subtree.
        return decrypt_string.decrypt(new int[]{62369, 229, 216, 207, 192, 204, 200, 194, 237, 192, 216, 206, 212, 213, 244, 207, 200, 213, 218, 200, 197, 156, 134}) + name + '\'' +
                decrypt_string.decrypt(new int[]{2202, 182, 186, 226, 167}) + marginBottom +
                decrypt_string.decrypt(new int[]{10471, 203, 199, 158, 218}) + paddingTop +
                decrypt_string.decrypt(new int[]{6116, 200, 196, 147, 141, 128, 144, 140, 217}) + paddingBottom +
                decrypt_string.decrypt(new int[]{2611, 31, 19, 91, 86, 90, 84, 91, 71, 14}) + borderWidth +
                decrypt_string.decrypt(new int[]{58960, 124, 112, 34, 53, 61, 49, 57, 62, 7, 57, 52, 36, 56, 109}) + lineSpacing +
                decrypt_string.decrypt(new int[]{28283, 87, 91, 9, 20, 20, 15, 57, 9, 18, 24, 16, 70}) + styleInfo +
                decrypt_string.decrypt(new int[]{59467, 103, 107, 40, 35, 34, 39, 47, 57, 46, 37, 9, 57, 34, 40, 32, 30, 37, 34, 63, 56, 118}) + children +
                '}';
    }

    /**
     * True as soon as any one of four attrs values is below zero; zero counts as valid.
     */
    public boolean hasNegativeAttrs() {
        return styleInfo.getAttrs().getCardVersion() < 0 || styleInfo.getAttrs().getWeightValue() < 0 ||
                styleInfo.getAttrs().getHeightLimit() < 0 || styleInfo.getAttrs().getFrameWidth() < 0;
    }

    /**
     * Joins type, name, open kind (only when attrs is set) and dxStyle with the same separator. A
     * node with null attrs yields three parts and any other node yields four; styleInfo itself
     * must be non-null.
     */
    public String buildKey(int dxStyle) {
        StringBuilder builder = new StringBuilder();
        builder.append(styleInfo.getType());
        builder.append(decrypt_string.decrypt(new int[]{45225, 147}));
        builder.append(name);
        if (styleInfo.getAttrs() != null) {
            builder.append(decrypt_string.decrypt(new int[]{45225, 147}));
            builder.append(styleInfo.getAttrs().getOpenKind());
        }
        builder.append(decrypt_string.decrypt(new int[]{45225, 147}));
        builder.append(dxStyle);
        return builder.toString();
    }
}
