/*
 * Holds a content item parsed from JSON: name, URL, icon URL, description, and two string lists
 * for tags and image URLs. toString joins the four string fields with encoded labels into one line
 * and leaves the lists out.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContentInfo implements Serializable {
    private String description;
    private String iconUrl;
    /**
     * The constructor replaces both empty lists with whatever getStringArray returns, so the
     * getters return that result, not these initial lists.
     */
    private List<String> imageUrls = new ArrayList<String>();
    private String name;
    private List<String> tags = new ArrayList<String>();
    private String url;

    public ContentInfo(JSONObject json) {
        this.name = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{64809, 92, 92, 64, 77}), json);
        this.url = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{43831, 67, 94, 67, 91, 82}), json);
        this.iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{46753, 210, 212, 204, 204, 192, 211,
                216}), json);
        this.description = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{52509, 121, 116, 112, 120, 115,
                110, 116, 114, 115, 110}), json);
        this.tags = JsonParserUtil.getStringArray(decrypt_string.decrypt(new int[]{24431, 6, 2, 14, 8, 10, 58, 29, 3,
                28}), json);
        this.imageUrls = JsonParserUtil.getStringArray(decrypt_string.decrypt(new int[]{46576, 150, 153, 156, 149, 165,
                130, 156, 131}), json);
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the stored list itself, so a caller's edits change this object's state.
     */
    public List<String> getImageUrls() {
        return this.imageUrls;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        // The labels are decoded on every call, and a literal quote closes each value. A null
        // field prints as the text null through string concatenation.
        return decrypt_string.decrypt(new int[]{50063, 206, 235, 194, 238, 251, 234, 253, 230, 238, 227, 244, 250, 250,
                230, 235, 178, 168}) + this.name + '\''
                + decrypt_string.decrypt(new int[]{60474, 22, 26, 78, 83, 78, 86, 95, 7, 29}) + this.url + '\''
                + decrypt_string.decrypt(new int[]{51479, 59, 55, 100, 98, 122, 122, 118, 101, 110, 42, 48}) + this.iconUrl + '\''
                + decrypt_string.decrypt(new int[]{1033, 37, 41, 109, 96, 100, 108, 103, 122, 96, 102, 103, 122, 52, 46})
                + this.description + '\'' + '}';
    }
}
