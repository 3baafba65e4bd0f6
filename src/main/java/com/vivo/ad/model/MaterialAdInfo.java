/*
 * Extends the base ad model with display metrics read from the same JSON (width, height, duration
 * and a show type) plus a second AdLayoutSize. The base constructor runs first, so its main
 * material is already parsed when this constructor decides whether to build the second layout.
 * isSizeFit then compares the two layouts, and isClickType narrows the base click set to types 1,
 * 2 and 9.
 */
package com.vivo.ad.model;

import com.common.decrypt_string;
import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONObject;

public class MaterialAdInfo extends BaseAdInfo {
    private AdLayoutSize material;
    private int width;
    private int height;
    private int duration;
    private int showType;
    private int playMode;

    public MaterialAdInfo(JSONObject json) {
        super(json);
        // super(json) runs before this check, so a null json reaches the base constructor first.
        // This guard only protects the reads below.
        if (json != null) {
            String countKey = decrypt_string.decrypt(new int[]{56516, 183, 172, 171, 179, 133, 182, 161, 165});
            JsonParserUtil.getInt(countKey, json);
            this.width = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46130, 65, 90, 93, 69, 97, 70, 83, 64,
                    70, 102, 91, 95, 87}), json);
            this.height = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{54863, 60, 39, 32, 56, 10, 33, 43, 27,
                    38, 34, 42}), json);
            this.duration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{48454, 50, 52, 39, 40, 53, 54, 39,
                    52, 35, 40, 37, 63}), json);
            JsonParserUtil.getInt(countKey, json);
            this.showType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{43531, 102, 106, 120, 96, 71, 106,
                    114, 110, 121, 72, 103, 98, 104, 96}), json, 0);
            JSONObject materialJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{55703, 228, 242, 251,
                    241, 211, 242, 241, 254, 249, 242, 214, 229, 242, 246}), json);
            // The second layout is built only when the base class found a main material. It is
            // read from its own key, not from the main material's key.
            if (getMainMaterial() != null) {
                this.material = new AdLayoutSize(materialJson);
            }
        }

    }

    @Override
    public boolean isClickType() {
        // Overrides the base rule, so types 12, 13, 15, 16, 19 and 20 return false here even
        // though the base class counts them as click types.
        return this.getType() == 1 || this.getType() == 2 || this.getType() == 9;
    }

    public int getHeight() {
        return this.height;
    }

    public int getShowType() {
        return this.showType;
    }

    public AdLayoutSize getMaterial() {
        return this.material;
    }

    public int getWidth() {
        return this.width;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    /**
     * The layouts fit when both have offset and radius, and the main layout's scaled radius and
     * scaled offset are each no larger than the second layout's. For example, radius 40 against 50
     * with offset 10 against 10 fits, but radius 60 against 50 does not.
     */
    public boolean isSizeFit() {
        AdLayoutSize inner = this.getMainMaterial();
        AdLayoutSize outer = this.getMaterial();
        return inner != null && inner.hasOffsetAndRadius() && outer != null && outer.hasOffsetAndRadius() && inner.getScaledRadius() <= outer.getScaledRadius() && inner.getScaledOffset() <= outer.getScaledOffset();
    }
}
