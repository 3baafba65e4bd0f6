package com.qq.e.comm.plugin.dynamic;

import android.content.Context;
import android.text.TextUtils;

import com.qq.ads.comm.plugin.util.FileUtils2;
import com.qq.e.comm.plugin.ad.model.AdData;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.runtime.PluginManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The templates shipped with the app: the names under which a dialog variant's template is looked
 * up, and the template text read from the app's assets when the downloaded copy is missing.
 */
final class FallbackLoader {

    private FallbackLoader() {
    }

    /** The template that the ad's data names, else the variant's own. */
    static String getPrimaryName(AdInfo adInfo, int type) {
        AdData data = adInfo.getAdData();
        String sourceId = data == null ? null : data.getSourceId();
        return TextUtils.isEmpty(sourceId) ? getFallbackName(adInfo, type) : sourceId;
    }

    /** The shipped template of a dialog variant, named by the variant's number. */
    static String getFallbackName(AdInfo adInfo, int type) {
        return String.valueOf(type);
    }

    /** The text of the shipped template of that name, or null when the app holds none. */
    static String loadFallback(String name) {
        Context context = PluginManager.getInstance().getAppContext();
        if (context == null || TextUtils.isEmpty(name)) {
            return null;
        }
        InputStream input = null;
        try {
            input = context.getAssets().open(name);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) > 0) {
                output.write(buffer, 0, count);
            }
            return new String(output.toByteArray(), Charsets.charset);
        } catch (Exception e) {
            return null;
        } finally {
            FileUtils2.closeQuietly(input);
        }
    }
}
