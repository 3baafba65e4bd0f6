/*
 * Builds a JSON parameter object through chained put calls, each writing one value under a key
 * from decrypt_string.decrypt and returning the same builder, so calls can be strung together and
 * read out with getJson. The private helpers store single typed values. The public methods first
 * pick a value, mostly turning a boolean into the int 0 for true and 2 for false. fillEvent chains
 * the private steps that read an AdInfo: the object itself, playback flags, a landing-URL flag,
 * source and title, description and start-time entries, then fixed defaults. All state lives in
 * the one JsonWrapper, so a builder accumulates every value written to it.
 */
package com.qq.e.comm.plugin.dynamic;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.bannerview.DownloadPromptHelper;
import com.qq.e.comm.plugin.event.data.EventData;
import com.qq.e.comm.plugin.y.PluginLoader;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.JsonWrapper;
import com.qq.ads.comm.plugin.util.TextHelper;
import com.qq.e.dl.image.ScreenUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParamsBuilder {

    /**
     * Holds every value written by the put methods; getJson reads its JSON object out.
     */
    private final JsonWrapper params;

    public ParamsBuilder() {
        params = new JsonWrapper();
    }

    /**
     * Seeds the params from a JSON string instead of starting from an empty wrapper.
     */
    public ParamsBuilder(String json) {
        params = new JsonWrapper(json);
    }

    /**
     * Stores the AdInfo object itself rather than its fields; fillEvent runs this step first.
     */
    private ParamsBuilder putEvent(AdInfo info) {
        return putObject(decrypt_string.decrypt(new int[]{32536, 121, 124, 85, 119, 124, 125, 116}), info);
    }

    private ParamsBuilder putDouble(String key, double value) {
        params.put(key, value);
        return this;
    }

    private ParamsBuilder putInt(String key, int value) {
        params.put(key, value);
        return this;
    }

    private ParamsBuilder putLong(String key, long value) {
        params.put(key, value);
        return this;
    }

    private ParamsBuilder putObject(String key, Object value) {
        params.put(key, value);
        return this;
    }

    private ParamsBuilder putString(String key, String value) {
        params.put(key, value);
        return this;
    }

    private ParamsBuilder putFlag(String key, boolean flag) {
        params.put(key, flag);
        return this;
    }

    /**
     * Writes the download description and its flag, then, only when video is enabled, the bid
     * count and the start-time array. Example: an empty description calls putEnabled(false), which
     * stores 2, and no description key is written.
     */
    private ParamsBuilder putAdInfo(AdInfo info) {
        String description = DownloadPromptHelper.buildDescription(info);
        if (TextUtils.isEmpty(description)) {
            putEnabled(false);
        } else {
            putEnabled(true);
            putString(decrypt_string.decrypt(new int[]{10727, 138, 142, 142, 147, 174, 137, 129, 136}), description);
        }
        // With video disabled the method returns here, so no bid or start-time entries are
        // written.
        if (!info.isVideoEnabled()) {
            return this;
        }
        if (info.getBidInfo() != null) {
            // The bid payload is formatted as a count, whose number and unit go under separate keys.
            Pair<String, String> pair = TextHelper.formatCount(info.getBidInfo().getPayload());
            putString(decrypt_string.decrypt(new int[]{28579, 211, 200, 196, 240, 202, 217, 198}), pair.first);
            putString(decrypt_string.decrypt(new int[]{1174, 230, 253, 241, 197, 255, 236, 243, 195, 248, 255, 226}), pair.second);
        }
        // Each start-time string becomes a one-key object, so a list of "a" and "b" gives an array
        // of two objects under the same key. getStartTimeRaw must not return null, since size() is
        // called on it.
        JSONArray startTimeMacros = new JSONArray();
        List<String> startTimeList = info.getStartTimeRaw();
        int size = startTimeList.size();
        final String key = decrypt_string.decrypt(new int[]{28697, 106, 122, 107, 124, 124, 119, 106, 113, 118, 109, 70, 108,
                107, 117});
        if (size != 0) {
            for (String config : startTimeList) {
                startTimeMacros.put(new JsonWrapper().put(key, config).getJson());
            }
        } else {
            // An empty list falls back to a single entry holding the package name, so the array
            // always has at least one object.
            startTimeMacros.put(new JsonWrapper().put(key, info.getPackageName()).getJson());
        }
        putObject(decrypt_string.decrypt(new int[]{38582, 197, 213, 196, 211, 211, 216, 197, 222, 217, 194, 197}), startTimeMacros);
        return this;
    }

    /**
     * Writes the source, then a title whose origin depends on the loader's type.
     */
    private ParamsBuilder putAdSource(AdInfo info) {
        String source = info.getSource();
        putString(decrypt_string.decrypt(new int[]{54765, 142, 130, 128, 157, 129, 132, 140, 131, 142, 136, 185, 136, 149, 153}),
                source);
        AdType loader = info.getLoader();
        String title;
        // The primary check runs first, so a loader that reports both types resolves through
        // resolveEndpoint.
        if (loader.isPrimaryType()) {
            title = PluginLoader.resolveEndpoint(info);
        } else if (loader.isSecondaryType()) {
            title = PluginLoader.resolveKey(info);
        } else {
            title = info.getTitle();
        }
        putString(decrypt_string.decrypt(new int[]{350, 57, 38, 60, 10, 59, 38, 42}), title);
        return this;
    }

    /**
     * Writes three ints that depend on hasPrimaryOrientation: true gives 10, 2 and 0; false gives
     * 1, 0 and 2.
     */
    private ParamsBuilder putPlaybackFlags() {
        boolean testMode = PluginManager.getInstance().getPluginDirectory().hasPrimaryOrientation();
        int value = testMode ? 10 : 1;
        putInt(decrypt_string.decrypt(new int[]{29331, 224, 242, 245, 246, 210, 225, 246, 242}), value);
        value = testMode ? 2 : 0;
        putInt(decrypt_string.decrypt(new int[]{26788, 212, 242, 205, 215}), value);
        value = testMode ? 0 : 2;
        putInt(decrypt_string.decrypt(new int[]{31361, 237, 215, 232, 242}), value);
        return this;
    }

    private ParamsBuilder putNetworkFlag(AdInfo layout) {
        // Stores 2 when the landing URL is null or empty and 0 otherwise.
        int value = TextUtils.isEmpty(layout.getLandingUrl()) ? 2 : 0;
        return putInt(decrypt_string.decrypt(new int[]{1, 118, 104, 101, 102, 100, 117, 87, 104, 114}), value);
    }

    public ParamsBuilder putNoneFlag() {
        putInt(decrypt_string.decrypt(new int[]{62497, 77, 64, 79, 69, 72, 79, 70, 113, 64, 70, 68, 119, 72, 82}), 0);
        return this;
    }

    public ParamsBuilder putTime(long time) {
        return putLong(decrypt_string.decrypt(new int[]{24703, 9, 27, 16, 43, 22, 18, 26}), time);
    }

    /**
     * Stores time as a percentage of duration in float arithmetic: time 30 and duration 120 give
     * 25.0. A duration of 0 yields infinity, or NaN when time is also 0, rather than an exception.
     */
    public ParamsBuilder putPercent(long time, long duration) {
        return putDouble(decrypt_string.decrypt(new int[]{6174, 104, 122, 113, 78}), time * 1.0F / duration * 100.0F);
    }

    public ParamsBuilder putBitmap(Bitmap bitmap) {
        return putObject(decrypt_string.decrypt(new int[]{2150, 2, 3, 16, 42, 9, 1, 9}), bitmap);
    }

    public ParamsBuilder putEventData(EventData data) {
        return putObject(decrypt_string.decrypt(new int[]{50344, 203, 201, 196, 196, 202, 201, 203, 195}), data);
    }

    /**
     * Stores 0 for a positive value and 2 for zero, negative or NaN, then the value passed through
     * ScreenUtil.pxToDp under a second key. A null value throws on floatValue.
     */
    public ParamsBuilder putSign(Float value) {
        int sign = value.floatValue() > 0.0F ? 0 : 2;
        putInt(decrypt_string.decrypt(new int[]{37993, 7, 6, 31, 12, 5, 57, 8, 14, 12, 42, 8, 27, 13, 63, 0, 26}), sign);
        sign = ScreenUtil.pxToDp(value.doubleValue());
        putInt(decrypt_string.decrypt(new int[]{36132, 74, 75, 82, 65, 72, 116, 69, 67, 65, 103, 69, 86, 64, 125}), sign);
        return this;
    }

    public ParamsBuilder putStringValue(String value) {
        return putString(decrypt_string.decrypt(new int[]{2484, 213, 208, 226, 221, 209, 195, 228, 213, 198, 209, 218, 192, 231,
                221, 206, 209}), value);
    }

    /**
     * Maps true to 0 and false to 2; putAdInfo calls it with the result of the description check.
     */
    public ParamsBuilder putEnabled(boolean enabled) {
        int flag = enabled ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{10832, 49, 32, 32, 25, 62, 54, 63, 6, 57, 35}), flag);
    }

    public ParamsBuilder putSuccess() {
        return putInt(decrypt_string.decrypt(new int[]{39614, 219, 208, 218, 253, 223, 204, 218, 253, 210, 205, 232, 215,
                205}), 0);
    }

    public ParamsBuilder putText(String text) {
        return putString(decrypt_string.decrypt(new int[]{41967, 134, 130, 136, 160, 141, 133}), text);
    }

    public ParamsBuilder putBooleanFlag(boolean flag) {
        int value = flag ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{4842, 139, 159, 158, 133, 169, 134, 131, 137, 129, 188, 131, 153}), value);
    }

    /**
     * Writes the fixed values 0, 2 and 2; fillEvent calls it as its last step.
     */
    public ParamsBuilder putDefaults() {
        putInt(decrypt_string.decrypt(new int[]{13278, 184, 172, 177, 176, 170, 157, 191, 172, 186, 136, 183, 173}), 0);
        putInt(decrypt_string.decrypt(new int[]{22762, 143, 132, 142, 169, 139, 152, 142, 188, 131, 153}), 2);
        putInt(decrypt_string.decrypt(new int[]{56401, 52, 63, 53, 18, 48, 35, 53, 18, 61, 34, 7, 56, 34}), 2);
        return this;
    }

    public ParamsBuilder putName(String name) {
        return putString(decrypt_string.decrypt(new int[]{45719, 227, 254, 250, 242, 219, 242, 241, 227}), name);
    }

    public ParamsBuilder putCheckFlag(boolean flag) {
        int value = flag ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{27219, 50, 38, 39, 60, 7, 58, 35, 5, 58, 32}), value);
    }

    public ParamsBuilder putFallback() {
        putInt(decrypt_string.decrypt(new int[]{23767, 177, 165, 184, 185, 163, 148, 182, 165, 179, 129, 190, 164}), 2);
        putInt(decrypt_string.decrypt(new int[]{50198, 115, 120, 114, 85, 119, 100, 114, 64, 127, 101}), 0);
        return this;
    }

    /**
     * Runs the AdInfo steps in a fixed order on this builder and returns it. The layout must be
     * non-null, since every step calls its getters directly.
     */
    public ParamsBuilder fillEvent(AdInfo layout) {
        return putEvent(layout)
                .putPlaybackFlags()
                .putNetworkFlag(layout)
                .putAdSource(layout)
                .putAdInfo(layout)
                .putDefaults();
    }

    public ParamsBuilder putUrl(String url) {
        return putString(decrypt_string.decrypt(new int[]{35334, 114, 111, 118, 82, 99, 126, 114}), url);
    }

    public ParamsBuilder putStateFlag(boolean flag) {
        int value = flag ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{5696, 34, 47, 52, 52, 47, 45, 3, 33, 50, 36, 22, 41, 51}), value);
    }

    public ParamsBuilder putTitle(String title) {
        return putString(decrypt_string.decrypt(new int[]{1205, 195, 220, 209, 208, 218, 231, 208, 198}), title);
    }

    public ParamsBuilder putHiddenFlag(boolean flag) {
        int value = flag ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{3299, 128, 143, 140, 144, 134, 181, 138, 144}), value);
    }

    public ParamsBuilder putDisabledFlag() {
        return putInt(decrypt_string.decrypt(new int[]{37687, 67, 94, 71, 97, 94, 68}), 2);
    }

    /**
     * Unlike the other flag methods, this stores the boolean itself rather than 0 or 2.
     */
    public ParamsBuilder putRawFlag(boolean flag) {
        return putFlag(decrypt_string.decrypt(new int[]{65509, 147, 179, 140, 150}), flag);
    }

    /**
     * Writes two complementary ints: true gives 0 and 1, false gives 1 and 0.
     */
    public ParamsBuilder putInverseFlags(boolean flag) {
        putInt(decrypt_string.decrypt(new int[]{26439, 49, 46, 35, 10, 50, 51}), flag ? 0 : 1);
        putInt(decrypt_string.decrypt(new int[]{26606, 152, 129, 130, 155, 131, 139}), flag ? 1 : 0);
        return this;
    }

    public JSONObject getJson() {
        return params.getJson();
    }

    public ParamsBuilder putVisible(boolean flag) {
        int value = flag ? 0 : 2;
        return putInt(decrypt_string.decrypt(new int[]{12717, 219, 194, 193, 216, 192, 200, 251, 196, 222}), value);
    }
}
