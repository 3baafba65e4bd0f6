/*
 * Rewrites URLs that start with a fixed prefix when their host is in an allow set, replacing the
 * leading characters with another fixed prefix. The allow set is read once from plugin settings
 * under double-checked locking and shared by all callers. Every URL that passes the prefix check
 * is reported as stat 9720000, with blueType as the code, outcome 1 when rewritten and 0 when not.
 * All other URLs are returned unchanged without any report.
 */
package com.qq.e.comm.plugin.network;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.HashSet;

public class UrlRewriter {
    /**
     * Volatile so the double-checked load in loadAllowedHosts publishes the finished set. It stays
     * null until a load succeeds, and a failed load leaves it null so the next call tries again.
     */
    private static volatile HashSet<String> allowedHosts;

    public static String processUrl(String url, int blueType) {
        return rewriteIfAllowed(url, blueType);
    }

    /**
     * true drops the first 7 characters and prepends one fixed prefix; false drops the first 8 and
     * prepends another. url must be at least that long, or substring throws. Only the true form is
     * called in this class.
     */
    private static String rewriteHost(String url, boolean convertToAndroid) {
        if (convertToAndroid) {
            return new StringBuilder().append(decrypt_string.decrypt(new int[]{29622, 222, 194, 194, 198, 197, 140, 153, 153})).append(url.substring(7)).toString();
        }
        return new StringBuilder().append(decrypt_string.decrypt(new int[]{42248, 96, 124, 124, 120, 50, 39, 39})).append(url.substring(8)).toString();
    }

    private static void loadAllowedHosts() {
        // The unlocked check skips synchronization once the set has been loaded.
        if (allowedHosts != null) {
            return;
        }
        synchronized (UrlRewriter.class) {
            if (allowedHosts == null) {
                try {
                    ConfigStore settings = PluginManager.getInstance().getPluginSettings();
                    // Reads one setting with a fallback, splits it on a fixed separator, and adds
                    // each piece to a fresh set. An empty value leaves the set empty, and the set
                    // is published only once it is complete.
                    String pluginResystemPatchHost = settings.getStringOrFallback(decrypt_string.decrypt(new int[]{9131, 216, 223, 195, 207, 220, 199}), decrypt_string.decrypt(new int[]{34952}));
                    HashSet<String> tempHosts = new HashSet<String>();
                    if (!TextUtils.isEmpty(pluginResystemPatchHost)) {
                        String[] pluginResystemPatchHosts = pluginResystemPatchHost.split(decrypt_string.decrypt(new int[]{40018, 126}));
                        if (pluginResystemPatchHosts != null && pluginResystemPatchHosts.length > 0) {
                            for (String h : pluginResystemPatchHosts) {
                                tempHosts.add(h);
                            }
                        }
                    }
                    allowedHosts = tempHosts;
                } catch (Exception ex) {
                    // The failure is logged and allowedHosts stays null.
                    Logger2.log(ex.getMessage());
                    return;
                }
            }
        }
    }

    private static String rewriteIfAllowed(String url, int blueType) {
        // Only non-empty URLs starting with the fixed prefix are checked and reported; everything
        // else is returned as is.
        if (!TextUtils.isEmpty(url) && url.startsWith(decrypt_string.decrypt(new int[]{22284, 100, 120, 120, 124, 54, 35, 35}))) {
            loadAllowedHosts();
            ReportParams2 reportParams2 = new ReportParams2().put(decrypt_string.decrypt(new int[]{387, 246, 241, 239}), url);
            // Outcome 0 means the URL was left unchanged and 1 means it was rewritten; both
            // reports carry the URL under a fixed key.
            if (!Ads.containsHost(url, allowedHosts)) {
                StatReporter.report(9720000, null, blueType, 0, reportParams2);
                return url;
            } else {
                StatReporter.report(9720000, null, blueType, 1, reportParams2);
                return rewriteHost(url, true);
            }
        }
        return url;
    }
}
