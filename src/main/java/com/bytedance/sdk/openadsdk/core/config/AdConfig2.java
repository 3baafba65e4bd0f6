/*
 * Parses an ad's JSON settings into two optional sections, a size section and a link section, plus
 * an integer mode. It also offers static lookups that start from an AdModel and tolerate nulls.
 * The constructor unwraps each section through one extra object level under a shared inner key,
 * then builds SizeConfig and LinkConfig from it. A null or absent section leaves its field null.
 * hasConfig, getLinkConfig and getSizeConfig walk from the model to getAdConfig() to the section,
 * and return false or null at the first missing link.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdConfig2 {
    private SizeConfig sizeConfig;
    private LinkConfig linkConfig;
    private int mode;

    public AdConfig2(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject sizeObj = json.optJSONObject(decrypt_string.decrypt(new int[]{35119, 74, 78, 92, 86, 112, 95, 67, 78, 86, 78, 77, 67, 74, 112, 76, 67, 70, 74, 65, 91}));
        // One inner key serves both sections, so sizeObj and linkObj are each unwrapped one more
        // level before parsing.
        String objKey = decrypt_string.decrypt(new int[]{41735, 100, 104, 106, 119, 104, 105, 98, 105, 115, 116});
        if (sizeObj != null) {
            // If the inner object is missing, optJSONObject gives null and SizeConfig keeps its
            // defaults of 0 and null instead of failing.
            this.sizeConfig = new SizeConfig(sizeObj.optJSONObject(objKey));
        }
        JSONObject linkObj = json.optJSONObject(decrypt_string.decrypt(new int[]{16061, 216, 220, 206, 196, 226, 205, 209, 220, 196, 220, 223, 209, 216}));
        if (linkObj != null) {
            this.linkConfig = new LinkConfig(linkObj.optJSONObject(objKey));
        }
        // optInt yields 0 when the key is missing or not numeric, so 0 is the default mode.
        this.mode = json.optInt(decrypt_string.decrypt(new int[]{63319, 36, 35, 46, 59, 50, 8, 52, 54, 35, 50, 48, 56, 37, 46}));
    }

    /**
     * True when either section holds something usable: a non-empty title, or a link target with a
     * non-empty URL. Size limits or the enabled flag alone do not count.
     */
    public static boolean hasConfig(AdModel model) {
        if (model == null) {
            return false;
        }

        AdConfig2 config = model.getAdConfig();
        if (config == null) {
            return false;
        }

        if (config.sizeConfig != null && config.sizeConfig.hasTitle()) {
            return true;
        }

        if (config.linkConfig != null && config.linkConfig.hasValidTarget()) {
            return true;
        }

        return false;
    }

    public static int getMode(AdModel model) {
        return model == null ? 0 : model.getAdConfig().mode;
    }

    // Supported SDK version ranges: [6322, 6400) and 6406 onwards
    public static boolean isSupportedVersion() {
        if (SdkConfig.version >= 6322 && SdkConfig.version < 6400) {
            return true;
        }
        if (SdkConfig.version >= 6406) {
            return true;
        }
        return false;
    }

    public static AdConfig2.LinkConfig getLinkConfig(AdModel model) {
        if (model == null) {
            return null;
        }

        AdConfig2 config = model.getAdConfig();
        if (config == null) {
            return null;
        }

        return config.linkConfig;
    }

    public static AdConfig2.SizeConfig getSizeConfig(AdModel model) {
        if (model == null) {
            return null;
        }

        AdConfig2 config = model.getAdConfig();
        if (config == null) {
            return null;
        }

        return config.sizeConfig;
    }

    public static class LinkConfig {
        /**
         * Both targets are non-null whenever LinkConfig got a JSON object, because Target accepts
         * a null object and then keeps url null and type 0.
         */
        Target primary;
        Target secondary;

        public static class Target {
            String url;
            int type;

            public boolean hasUrl() {
                return !TextUtils.isEmpty(this.url);
            }

            public Target(JSONObject json) {
                if (json == null) {
                    return;
                }
                this.url = json.optString(decrypt_string.decrypt(new int[]{7274, 15, 4, 30, 24, 19}));
                this.type = json.optInt(decrypt_string.decrypt(new int[]{51788, 40, 37, 63, 60, 32, 45, 53, 13, 62, 41, 45, 13, 34, 40, 62, 35, 37, 40}));
            }
        }

        public LinkConfig(JSONObject json) {
            if (json == null) {
                return;
            }
            this.primary = new Target(json.optJSONObject(decrypt_string.decrypt(new int[]{19323, 13, 30, 9, 15, 18, 24, 26, 23})));
            this.secondary = new Target(json.optJSONObject(decrypt_string.decrypt(new int[]{57754, 242, 245, 232, 243, 224, 245, 244, 238, 251, 246})));
        }

        /**
         * Checks secondary first, but either target with a non-empty URL is enough. Empty strings
         * from optString count as missing.
         */
        public boolean hasValidTarget() {
            if (this.secondary != null && this.secondary.hasUrl()) {
                return true;
            }
            return this.primary != null && this.primary.hasUrl();
        }

        /**
         * getUrl(true) with a parsed primary returns primary.url even when it is null or empty,
         * and does not fall back to secondary. Only getUrl(false) or a null primary reads
         * secondary. The constant string is returned only when both targets are null, which
         * happens when the constructor got null JSON.
         */
        public String getUrl(boolean primary) {
            if (primary && this.primary != null) {
                return this.primary.url;
            }
            if (this.secondary != null) {
                return this.secondary.url;
            }
            return decrypt_string.decrypt(new int[]{10310});
        }

        /**
         * Prefers primary's type, the opposite order from hasValidTarget. Returns 0 when no JSON
         * was given or the key was absent.
         */
        public int getType() {
            if (this.primary != null) {
                return this.primary.type;
            }
            if (this.secondary != null) {
                return this.secondary.type;
            }
            return 0;
        }
    }

    public static class SizeConfig {
        private int minWidth;
        private int minHeight;
        private int type;
        private String label;
        private String title;
        private int enabled;
        private int ratio;

        public int getType() {
            return this.type;
        }

        public String getLabel() {
            return this.label;
        }

        public String getTitle() {
            return this.title;
        }

        public boolean isEnabled() {
            return this.enabled == 1;
        }

        public boolean hasTitle() {
            return !TextUtils.isEmpty(this.title);
        }

        /**
         * Sizes arrive in pixels and are compared in dp. A zero minWidth or minHeight turns that
         * limit off. For example, 300x150 dp with ratio 1 gives 150/300 = 0.5 < 1, so false. With
         * ratio 0, any positive size passes the ratio check.
         */
        public boolean isSizeAllowed(int width, int height) {
            width = DisplayUtils.pxToDp(AppContext.getContext(), width);
            height = DisplayUtils.pxToDp(AppContext.getContext(), height);

            if (this.minWidth != 0 && width < this.minWidth) {
                return false;
            }

            if (this.minHeight != 0 && height < this.minHeight) {
                return false;
            }

            // Skipping when either side is 0 avoids dividing by zero. The float cast keeps the
            // fractional height-to-width value before it is compared with the int threshold.
            if (width != 0 && height != 0 && ((float) height / width) < this.ratio) {
                return false;
            }

            return true;
        }

        public SizeConfig(JSONObject json) {
            if (json == null) {
                return;
            }
            this.type = json.optInt(decrypt_string.decrypt(new int[]{51161, 189, 176, 170, 169, 181, 184, 160, 152, 171, 188, 184, 152, 183, 189, 171, 182, 176, 189}));
            this.label = json.optString(decrypt_string.decrypt(new int[]{8291, 22, 4, 6, 13, 60, 14, 7, 86}));
            this.title = json.optString(decrypt_string.decrypt(new int[]{41696, 149, 135, 133, 142, 191, 149, 146, 140}));
            // The explicit 0 defaults mean an absent enabled flag reads as disabled, and absent
            // limits switch off the matching checks in isSizeAllowed.
            this.enabled = json.optInt(decrypt_string.decrypt(new int[]{36075, 133, 142, 142, 143, 180, 137, 138, 136, 128, 158, 155, 180, 136, 132, 133, 157, 142, 153, 159, 180, 138, 153, 142, 138}), 0);
            this.minWidth = json.optInt(decrypt_string.decrypt(new int[]{65307, 118, 114, 117, 68, 115, 126, 114, 124, 115, 111}), 0);
            this.minHeight = json.optInt(decrypt_string.decrypt(new int[]{22947, 206, 202, 205, 252, 212, 202, 199, 215, 203}), 0);
            this.ratio = json.optInt(decrypt_string.decrypt(new int[]{45689, 20, 16, 23, 38, 11, 24, 13, 16, 22}), 0);
        }
    }

}
