/*
 * Builds an ad's shared display fields from a JSON object: the constructor reads a timestamp,
 * title, subtitle, icon address, score and HTML description through JsonParserUtil, each under a
 * key produced by decrypt_string.decrypt. After construction the fields are only read through
 * getters, so an instance keeps what the JSON held at that moment. getDescription turns the stored
 * HTML into plain text on every call. Subclasses such as AdItem read further fields from the same
 * object.
 */
package com.vivo.ad.model;

import android.text.Html;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AdBase implements Serializable {

    public AdBase(JSONObject obj) {
        timestamp = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{31118, 231, 234}), obj);
        title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{13868, 66, 77, 65, 73}), obj);
        subtitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{13257, 168, 185, 185, 153, 168, 170, 162, 168, 174, 172}), obj);
        iconUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{23809, 104, 98, 110, 111, 84, 115, 109}), obj);
        score = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{24332, 122, 105, 126, 127, 101, 99, 98, 79, 99, 104, 105}), obj);
        htmlDescription = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{54081, 37, 36, 50, 34, 51, 40, 49, 53, 40, 46, 47}), obj);
    }

    private long timestamp;
    private String title;
    private String subtitle;
    private String iconUrl;
    private int score;
    private String htmlDescription;

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        // Html.fromHtml parses the markup, and toString keeps only its text content; an empty or
        // null description skips parsing and yields the decoded fallback string below.
        if (!TextUtils.isEmpty(htmlDescription)) {

            return Html.fromHtml(htmlDescription).toString();
        }
        return decrypt_string.decrypt(new int[]{20109});
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Joins each field after its decoded label, score included, although score has no getter
        // of its own.
        return decrypt_string.decrypt(new int[]{2891, 10, 59, 59, 10, 47, 2, 37, 45, 36, 48, 34, 47, 118}) + timestamp +

                decrypt_string.decrypt(new int[]{29287, 75, 71, 9, 6, 10, 2, 90, 64}) + title + '\'' +

                decrypt_string.decrypt(new int[]{42855, 75, 71, 6, 23, 23, 55, 6, 4, 12, 6, 0, 2, 90, 64}) + subtitle + '\'' +

                decrypt_string.decrypt(new int[]{1290, 38, 42, 99, 105, 101, 100, 95, 120, 102, 55, 45}) + iconUrl + '\'' +

                decrypt_string.decrypt(new int[]{25337, 213, 217, 143, 156, 139, 138, 144, 150, 151, 186, 150, 157, 156, 196}) + score +

                decrypt_string.decrypt(new int[]{48021, 185, 181, 241, 240, 230, 246, 231, 252, 229, 225, 252, 250, 251, 168}) + htmlDescription +

                '}';
    }


}
