/*
 * Models one ad entry built from a server JSON object. The constructor lets the base AdInfo and
 * ResponseParser fill the fields, then reads a list of LayoutConfig children from a fixed key.
 * parseExtra later overlays report and exposure URLs, image and video lists and the position from
 * an extra object. fillPlaceholders then uses that position to pick a name from the children and
 * puts it in place of a fixed marker in each URL the item holds. The parent and expanded state are
 * plain fields set by callers, and isLoaded depends only on landingUrl2.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.LoadPolicy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdItem extends AdInfo {
    int type;
    int total;
    String title2;
    String description2;
    String landingUrl2;
    boolean closable;
    boolean clickable;
    String actionText;

    private List<LayoutConfig> children;
    private AdItem parent;
    int position;
    private boolean expanded;

    public AdItem(String posId,String advertiserId, String traceId, String sourceUrl, JSONObject json, LoadPolicy trackLocation) {
        super(posId,advertiserId, traceId, sourceUrl, AdType.ITEM, json, trackLocation);
        ResponseParser.parseFields(this, json);
        // optJSONArray gives null when the key is absent or not an array, and whatever
        // listFromJson returns becomes the children list that fillPlaceholders reads later.
        setChildren(LayoutConfig.listFromJson(json.optJSONArray(decrypt_string.decrypt(new int[]{12007,148,139,136,147}))));

        JSONObject style = json.optJSONObject(decrypt_string.decrypt(new int[]{14507,196,219,206,197,244,198,194,197,194,244,219,217,196,204,217,202,198}));
        if(null != style) {
            style.optInt(decrypt_string.decrypt(new int[]{56199,226,233,230,229,235,226}));
        }
    }

    public final String getTitle2() {
        return title2;
    }

    public final boolean isClosable() {
        return closable;
    }

    public final boolean isClickable2() {
        return clickable;
    }

    public boolean isExpanded() {
        return expanded;
    }

    // 用子配置给出的值替换各链接中的占位标记
    public void fillPlaceholders() {
        // placeholder stays null when there are no children or when none of them yields a
        // non-empty name for position, and in that case the method changes nothing.
        String placeholder = null;
        List<LayoutConfig> configs = getChildren();
        if(null != configs && configs.size() > 0) {
            for(LayoutConfig config : configs) {
                // The first child whose nameForType(position) is non-empty wins, and later
                // children are not asked. For example, if three children return an empty name, a
                // name, and another name, the second child's name is used.
                placeholder = config.nameForType(position);
                if(!TextUtils.isEmpty(placeholder)) {
                    break;
                }
            }
        }
        if(!TextUtils.isEmpty(placeholder)) {
            String marker = decrypt_string.decrypt(new int[]{20336,47,47,35,53,34,38,53,34,47,52,49,36,49,47,47});
            if(!TextUtils.isEmpty(reportUrl)) {
                reportUrl = reportUrl.replace(marker, placeholder);
            }

            List<AdTag> adTags = getTagList();
            if(null != adTags && adTags.size() > 0) {
                for (AdTag tag : adTags) {
                    if (null != tag) {
                        String t = tag.getTag();
                        if (!TextUtils.isEmpty(t)) {
                            tag.setTag(t.replace(marker, placeholder));
                        }
                    }
                }
            }

            List<AdTag> pageTitle = getExtraTagList();
            if(null != pageTitle && pageTitle.size() > 0) {
                for(AdTag title : pageTitle) {
                    if(null != title) {
                        String t = title.getTag();
                        if(!TextUtils.isEmpty(t)) {
                            title.setTag(t.replace(marker, placeholder));
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(exposureUrl)) {
                exposureUrl = exposureUrl.replace(marker, placeholder);
            }

            // The image and video lists are rebuilt as new ArrayLists rather than edited in place,
            // so the field ends up pointing at a fresh list with every element rewritten.
            if(null != imageUrls && imageUrls.size() > 0) {
                List<String> newImgs = new ArrayList<String>();
                for(String img : imageUrls) {
                    newImgs.add(img.replace(marker, placeholder));
                }
                imageUrls = newImgs;
            }

            if(null != videoUrls && videoUrls.size() > 0) {
                List<String> newVideos = new ArrayList<String>();
                for(String img : videoUrls) {
                    newVideos.add(img.replace(marker, placeholder));
                }
                videoUrls = newVideos;
            }
        }
    }

    public final void setParent(AdItem parent) {
        this.parent = parent;
    }

    public final void setChildren(List<LayoutConfig> children) {
        this.children = children;
    }

    /**
     * Overlays values from the extra object onto this item. Empty strings and empty lists leave
     * the current values alone, but position is always overwritten and becomes -1 when its key is
     * missing. The two URLs are also written back into rawJson. Any exception is printed and
     * swallowed, so fields set before the failure keep their new values. A null ext changes
     * nothing.
     */
    public void parseExtra(JSONObject ext){
        final String KEY_REPORT_URL = decrypt_string.decrypt(new int[]{53963,170,187,190,185,167});
        final String KEY_EXPOSURE_URL = decrypt_string.decrypt(new int[]{23,101,123});
        final String KEY_POS = decrypt_string.decrypt(new int[]{28446,108,113,106,65,119,112,122,123,102});
        final String KEY_IMAGE_URLS = decrypt_string.decrypt(new int[]{24499,208,223,218,208,216,236,222,220,236,198,193,223});
        final String KEY_VIDEO_URLS = decrypt_string.decrypt(new int[]{50905,186,181,176,186,178,134,180,182,134,172,171,181,134,170,189,178});
        try {
            if(null != ext) {
                String reportUrl = ext.optString(KEY_REPORT_URL);
                if(!TextUtils.isEmpty(reportUrl)) {
                    this.reportUrl = reportUrl;
                    rawJson.put(KEY_REPORT_URL, reportUrl);
                }

                String exp = ext.optString(KEY_EXPOSURE_URL);
                if(!TextUtils.isEmpty(exp)) {
                    this.exposureUrl = exp;
                    rawJson.put(KEY_EXPOSURE_URL, exp);
                }

                // The value stored here is what fillPlaceholders hands to each child's
                // nameForType.
                this.position = ext.optInt(KEY_POS, -1);

                List<String> img = JsonArrays.parseStrings(ext.optJSONArray(KEY_IMAGE_URLS));
                if(null != img && img.size() > 0) {
                    this.imageUrls = img;
                }

                List<String> video = JsonArrays.parseStrings(ext.optJSONArray(KEY_VIDEO_URLS));
                if(null != video && video.size() > 0) {
                    this.videoUrls = video;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * An item counts as loaded only when landingUrl2 is non-null and non-empty.
     */
    @Override
    public boolean isLoaded() {
        return !TextUtils.isEmpty(landingUrl2);
    }

    public final int getType() {
        return type;
    }

    public final String getActionText() {
        return actionText;
    }

    public final AdItem getParent() {
        return parent;
    }

    public final String getDescription2() {
        return description2;
    }

    public final List<LayoutConfig> getChildren() {
        return children;
    }

    public final int getTotal() {
        return total;
    }

    /**
     * Returns the same landingUrl2 field that isLoaded checks.
     */
    public final String getLandingUrl3() {
        return landingUrl2;
    }
}
