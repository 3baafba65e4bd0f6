/*
 * Represents a menu entry with a title, URL, icon and optional description, plus nested child
 * entries parsed recursively from a JSON array. The JSON constructor fills title, URL and icon,
 * then builds a MenuItem for each child object. desc is set only through its setter. A no-argument
 * constructor and setters allow the tree to be built by hand.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.webview.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuItem implements Serializable {
    private ArrayList<MenuItem> children;
    private String desc;
    private String icon;
    private String title;
    private String url;
    public MenuItem() {
    }

    public ArrayList<MenuItem> getChildren() {
        return children;
    }

    public String getIcon() {
        return icon;
    }

    public String getDesc() {
        return desc;
    }
    public String getTitle() {
        return title;
    }
    public String getUrl() {
        return url;
    }

    public MenuItem(JSONObject json) {
        this.title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{32851, 58, 55}), json);
        this.url = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{26817, 175, 160, 172, 164}), json);
        this.icon = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{42953, 173, 172, 186, 170}), json);
        JSONArray children = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{4400, 83, 88, 89, 92, 84, 66,
                85, 94}), json);
        // An absent or empty array leaves children null rather than an empty list, so getChildren
        // can return null.
        if (children != null && children.length() > 0) {
            this.children = new ArrayList<>();
            for (int i = 0; i < children.length(); i++) {
                // optJSONObject yields null for entries that are not objects, and those are
                // skipped, so the child list can be shorter than the array.
                JSONObject jsonObject = children.optJSONObject(i);
                if (jsonObject != null) {
                    this.children.add(new MenuItem(jsonObject));
                }
            }
        }
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setChildren(ArrayList<MenuItem> children) {
        this.children = children;
    }
}
