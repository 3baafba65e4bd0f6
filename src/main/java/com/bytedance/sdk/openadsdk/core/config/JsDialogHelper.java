/*
 * Decides whether an ad WebView should take over a URL instead of loading it, using process-wide
 * URL pattern lists that are seeded at class load, replaced from server JSON by loadConfig, and
 * saved and restored through SharedPrefs. shouldOverrideUrl (and shouldOverrideRequest, which
 * unwraps a request into it) is the entry point: it checks fixed prefixes, then a remote redirect
 * lookup with its own path cache, then the exempt and allow lists, and finally the host's
 * intercept mode in checkMode. Redirect answers flow through handleScheme, which may launch an
 * activity once per shared AtomicInteger. Events go to EventReporter2 as deferred ReportCallable
 * jobs, and createInterceptor adds an HTTP interceptor that reports responses based on their
 * headers.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.sdk.component.network.http.HttpResponse;
import com.bytedance.sdk.component.f.http.Interceptor2;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.callback.Callback2;
import com.bytedance.sdk.component.download.BaseRequest;
import com.bytedance.sdk.component.download.HttpCall;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UiThreadHelper;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.CacheFactory;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.network.EventReporter2;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.report.JsonSerializable;
import com.bytedance.sdk.openadsdk.stats.callback.ReportCallable;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one per-ad int read from ad JSON. Everything else is static state shared by all ads in the
 * process.
 */
public class JsDialogHelper {

    /**
     * Per-ad value read by the constructor. It is 0 when the JSON lacks the key, because optInt
     * defaults to 0. getFlag also returns 0 when no helper exists.
     */
    private int flag;

    /**
     * Fixed set filled only by the static initializer and never persisted. Any URL matching one of
     * its patterns is left to the WebView before the intercept mode is consulted.
     */
    private static final Set<String> exemptUrls = new HashSet<>();

    /**
     * Pattern lists are CopyOnWriteArraySets, so matchesAny can iterate them on a WebView thread
     * while loadConfig or readConfig replaces their contents on another thread.
     */
    private static final Set<String> allowUrls = new CopyOnWriteArraySet<>();
    private static final Set<String> fallbackUrls = new CopyOnWriteArraySet<>();
    private static final Set<String> ignoreUrls = new CopyOnWriteArraySet<>();
    private static final Set<String> trackUrls = new CopyOnWriteArraySet<>();
    private static final Set<String> blockUrlPatterns = new CopyOnWriteArraySet<>();
    private static final Set<String> deepLinkPatterns = new CopyOnWriteArraySet<>();

    /**
     * Becomes true once loadConfig has run or readConfig restores a stored true. Until then
     * checkMode uses its fixed defaults, reportInterception marks every URL exempt, and no
     * deep-link report is sent.
     */
    private static boolean loaded = false;

    /**
     * Maps a URL path to the scheme the redirect service returned for it. Entries come from
     * network replies or from the persisted "key separator value" set. It is capped near 1000
     * entries by evicting 200 at a time.
     */
    private static final Map<String, String> cachedRedirects = new HashMap<>();

    public static final Set<String> domainWhitelist = new CopyOnWriteArraySet<>();

    /**
     * True while a delayed write of cachedRedirects is pending. During that time tryRedirect skips
     * reloading from storage, because memory already holds the newer entries.
     */
    private static volatile boolean redirectRefreshing = false;

    static {
        // Seeds the exempt list at class load. Unlike the sets below, no code shown here replaces
        // or persists it.
        exemptUrls.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{35797, 177, 167, 180, 178, 186, 187, 228, 236, 227, 226}), 
                decrypt_string.decrypt(new int[]{48114, 129, 156, 129, 129, 150, 153, 195, 195, 192, 202}), 
                decrypt_string.decrypt(new int[]{27342, 189, 160, 189, 189, 170, 165, 252, 253, 252, 247}), 
                decrypt_string.decrypt(new int[]{
                        13034, 153, 132, 153, 153, 142, 129, 219, 222, 219
                }),
                decrypt_string.decrypt(new int[]{
                        22728, 187, 166, 187, 187, 172, 163, 251, 253
                }),
                decrypt_string.decrypt(new int[]{
                        21667, 208, 205, 208, 208, 199, 200, 144, 145
                }),
                decrypt_string.decrypt(new int[]{
                        4449, 18, 15, 18, 18, 5, 10, 80, 80, 80, 83
                })
        ));

        // Default block and fallback patterns. They are used until loadConfig receives a non-empty
        // array for the same list or readConfig merges stored entries in.
        blockUrlPatterns.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{
                        32347, 117, 113, 47, 51, 62, 61, 58, 47, 51, 62, 41, 52, 61, 40, 58, 55, 54, 52, 53, 7, 117, 56, 52, 54, 117, 113, 27, 104
                }),
                decrypt_string.decrypt(new int[]{
                        5635, 45, 41, 114, 98, 111, 111, 121, 110, 123, 95, 45, 114, 118, 106, 96, 104, 111, 122, 108, 115, 102, 109, 95, 45, 96, 108, 110, 45, 41, 67, 48
                }),
                decrypt_string.decrypt(new int[]{
                        53991, 201, 205, 129, 134, 148, 147, 134, 151, 151, 141, 146, 138, 151, 202, 131, 149, 132, 137, 187, 201, 143, 142, 148, 151, 134, 132, 130, 187, 201, 143, 142, 132, 139, 136, 146, 131, 187, 201, 132, 136, 138, 201, 205, 167, 212
                }),
                decrypt_string.decrypt(new int[]{
                        46366, 48, 52, 120, 127, 109, 106, 127, 110, 110, 116, 107, 115, 110, 51, 122, 108, 125, 112, 66, 48, 118, 119, 109, 110, 127, 125, 123, 66, 48, 122, 124, 127, 112, 117, 125, 114, 113, 107, 122, 66, 48, 125, 112, 48, 52, 94, 45
                })
        ));

        fallbackUrls.addAll(Arrays.asList(
                decrypt_string.decrypt(new int[]{
                        19595, 213, 227, 234, 251, 177, 164, 164, 234, 251, 251
                }),
                decrypt_string.decrypt(new int[]{
                        39714, 124, 74, 85, 68, 67, 81, 86, 67, 82, 82, 24, 13, 13
                }),
                decrypt_string.decrypt(new int[]{
                        6970, 20, 16, 78, 82, 95, 92, 91, 78, 82, 95, 72, 85, 92, 73, 91, 86, 87, 85, 84, 102, 20, 89, 85, 87, 20, 16
                }),
                decrypt_string.decrypt(new int[]{
                        58410, 4, 0, 91, 75, 70, 70, 80, 71, 82, 118, 4, 91, 95, 67, 73, 65, 70, 83, 69, 90, 79, 68, 118, 4, 73, 69, 71, 4, 0
                }),
                decrypt_string.decrypt(new int[]{
                        3016, 230, 226, 174, 169, 187, 188, 169, 184, 184, 162, 189, 165, 184, 229, 172, 186, 171, 166, 148, 230, 160, 161, 187, 184, 169, 171, 173, 148, 230, 160, 161, 171, 164, 167, 189, 172, 148, 230, 171, 167, 165, 230, 226
                }),
                decrypt_string.decrypt(new int[]{
                        43111, 73, 77, 1, 6, 20, 19, 6, 23, 23, 13, 18, 10, 23, 74, 3, 21, 4, 9, 59, 73, 15, 14, 20, 23, 6, 4, 2, 59, 73, 3, 5, 6, 9, 12, 4, 11, 8, 18, 3, 59, 73, 4, 9, 73, 77
                })
        ));
    }


    /**
     * Reads the per-ad int from the ad's JSON. A missing or non-numeric value gives 0.
     */
    public JsDialogHelper(JSONObject json) {
        flag = json.optInt(
                decrypt_string.decrypt(new int[]{
                        19723, 105, 103, 100, 104, 96, 84, 106, 126, 127, 100, 84, 100, 123, 110, 101
                })
        );
    }


    /**
     * Writes the stored int back into an outgoing JSON object under a fixed key. A JSONException
     * is only printed and leaves the object unchanged.
     */
    public void putFlag(JSONObject js) {
        String key = decrypt_string.decrypt(new int[]{
                62480, 114, 124, 127, 115, 123, 79, 113, 101, 100, 127, 79, 127, 96, 117, 126
        });
        try {
            js.put(key, flag);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each list is replaced only when its array is present and non-empty. A missing or empty array
     * keeps the previous contents, including the static defaults. Blank entries are skipped, and
     * duplicates collapse because the targets are sets.
     */
    public static void loadConfig(JSONObject json) {
        String allowKey = decrypt_string.decrypt(new int[]{
                44738, 182, 183, 176, 172, 157, 183, 178, 157, 181, 170, 171, 182, 167, 157, 174, 171, 177, 182
        });
        try {
            JSONArray array = json.optJSONArray(allowKey);
            if (array != null && array.length() > 0) {
                // The list is cleared just before refilling, so the new array replaces the old
                // list rather than adding to it.
                allowUrls.clear();
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        allowUrls.add(url);
                    }
                }
            }
        } catch (Exception ignored) {

        }

        String fallbackKey = decrypt_string.decrypt(new int[]{
                60822, 226, 227, 228, 248, 201, 227, 230, 201, 244, 250, 247, 245, 253, 201, 250, 255, 229, 226, 201, 167
        });
        try {
            JSONArray array = json.optJSONArray(fallbackKey);
            if (array != null && array.length() > 0) {
                fallbackUrls.clear();
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        fallbackUrls.add(url);
                    }
                }
            }
        } catch (Exception ignored) {

        }

        String ignoreKey = decrypt_string.decrypt(new int[]{
                23845, 81, 80, 87, 75, 122, 80, 85, 122, 71, 73, 68, 70, 78, 122, 73, 76, 86, 81, 122, 23
        });
        try {
            JSONArray array = json.optJSONArray(ignoreKey);
            if (array != null && array.length() > 0) {
                ignoreUrls.clear();
                for (int i = 0; i < array.length(); i++) {
                    String url = array.optString(i);
                    if (!TextUtils.isEmpty(url)) {
                        ignoreUrls.add(url);
                    }
                }
            }
        } catch (Exception ignored) {

        }

        // Tracking, block and deep-link patterns come from a nested object, not from the top
        // level. Without that object all three lists keep their current values.
        String nestedKey = decrypt_string.decrypt(new int[]{
                61706, 107, 122, 122, 85, 105, 101, 103, 103, 101, 100, 85, 105, 101, 100, 108, 99, 109
        });
        JSONObject nestedJson = json.optJSONObject(nestedKey);
        if (nestedJson != null) {
            // 任一列表解析出错时，跳过其后的列表
            try {
                String trackUrlsKey = decrypt_string.decrypt(new int[]{
                        27490, 23, 16, 14, 61, 16, 7, 18, 13, 16, 22, 61, 16, 23, 14, 7, 61, 14, 11, 17, 22
                });
                JSONArray trackArray = nestedJson.optJSONArray(trackUrlsKey);
                if (trackArray != null && trackArray.length() > 0) {
                    trackUrls.clear();
                    for (int i = 0; i < trackArray.length(); i++) {
                        String url = trackArray.optString(i);
                        if (!TextUtils.isEmpty(url)) {
                            trackUrls.add(url);
                        }
                    }
                }

                String blockPatternsKey = decrypt_string.decrypt(new int[]{
                        37113, 151, 156, 141, 166, 140, 139, 149, 166, 155, 149, 150, 154, 146, 166, 149, 144, 138, 141
                });
                JSONArray blockArray = nestedJson.optJSONArray(blockPatternsKey);
                if (blockArray != null && blockArray.length() > 0) {
                    blockUrlPatterns.clear();
                    for (int i = 0; i < blockArray.length(); i++) {
                        String pattern = blockArray.optString(i);
                        if (!TextUtils.isEmpty(pattern)) {
                            blockUrlPatterns.add(pattern);
                        }
                    }
                }

                String deepLinkPatternsKey = decrypt_string.decrypt(new int[]{
                        48138, 110, 99, 107, 102, 101, 109, 85, 104, 102, 107, 105, 97, 85, 102, 99, 121, 126
                });
                JSONArray deepLinkArray = nestedJson.optJSONArray(deepLinkPatternsKey);
                if (deepLinkArray != null && deepLinkArray.length() > 0) {
                    deepLinkPatterns.clear();
                    for (int i = 0; i < deepLinkArray.length(); i++) {
                        String pattern = deepLinkArray.optString(i);
                        if (!TextUtils.isEmpty(pattern)) {
                            deepLinkPatterns.add(pattern);
                        }
                    }
                }
            } catch (Exception ignored) {

            }
        }

        // Set even when every list was absent, so a config with no lists still switches checkMode
        // and reportInterception to their loaded behaviour.
        loaded = true;
    }


    /**
     * Persists the six mutable pattern sets plus the loaded flag for readConfig to restore.
     * exemptUrls and the redirect cache are not written here.
     */
    public static void saveConfig(SharedPrefs prefs) {
        prefs.putStringSet(
                decrypt_string.decrypt(new int[]{
                        38402, 118, 119, 112, 108, 93, 119, 114, 93, 117, 106, 107, 118, 103, 93, 110, 107, 113, 118
                }),
                allowUrls
        );
        prefs.putStringSet(
                decrypt_string.decrypt(new int[]{
                        6856, 188, 189, 186, 166, 151, 189, 184, 151, 170, 164, 169, 171, 163, 151, 164, 161, 187, 188, 151, 249
                }),
                fallbackUrls
        );
        prefs.putStringSet(
                decrypt_string.decrypt(new int[]{
                        42129, 229, 228, 227, 255, 206, 228, 225, 206, 243, 253, 240, 242, 250, 206, 253, 248, 226, 229, 206, 163
                }),
                ignoreUrls
        );
        prefs.putStringSet(
                decrypt_string.decrypt(new int[]{
                        51051, 30, 25, 7, 52, 25, 14, 27, 4, 25, 31, 52, 25, 30, 7, 14, 52, 7, 2, 24, 31
                }),
                trackUrls
        );
        prefs.putStringSet(
                decrypt_string.decrypt(new int[]{
                        33792, 110, 101, 116, 95, 117, 114, 108, 95, 98, 108, 111, 99, 107, 95, 108, 105, 115, 116
                }),
                blockUrlPatterns
        );
        prefs.putBoolean(
                decrypt_string.decrypt(new int[]{
                        16002, 221, 246, 247, 240, 236, 221, 247, 242, 221, 235, 241, 221, 229, 231, 246, 221, 238, 235, 241, 246
                }),
                loaded
        );
        prefs.putStringSet(
                decrypt_string.decrypt(new int[]{
                        10006, 114, 127, 119, 122, 121, 113, 73, 116, 122, 119, 117, 125, 73, 122, 127, 101, 98
                }),
                deepLinkPatterns
        );
    }


    /**
     * Merges the stored sets into the current ones with addAll and never clears, so patterns
     * already present (static defaults or earlier loadConfig values) stay. Passing the current set
     * as the default makes a missing key a no-op.
     */
    public static void readConfig(SharedPrefs prefs) {
        allowUrls.addAll(
                prefs.getStringSet(
                        decrypt_string.decrypt(new int[]{
                                57306, 174, 175, 168, 180, 133, 175, 170, 133, 173, 178, 179, 174, 191, 133, 182, 179, 169, 174
                        }),
                        allowUrls
                )
        );
        fallbackUrls.addAll(
                prefs.getStringSet(
                        decrypt_string.decrypt(new int[]{
                                183, 195, 194, 197, 217, 232, 194, 199, 232, 213, 219, 214, 212, 220, 232, 219, 222, 196, 195, 232, 134
                        }),
                        fallbackUrls
                )
        );
        ignoreUrls.addAll(
                prefs.getStringSet(
                        decrypt_string.decrypt(new int[]{
                                14983, 243, 242, 245, 233, 216, 242, 247, 216, 229, 235, 230, 228, 236, 216, 235, 238, 244, 243, 216, 181
                        }),
                        ignoreUrls
                )
        );
        trackUrls.addAll(
                prefs.getStringSet(
                        decrypt_string.decrypt(new int[]{
                                11284, 97, 102, 120, 75, 102, 113, 100, 123, 102, 96, 75, 102, 97, 120, 113, 75, 120, 125, 103, 96
                        }),
                        trackUrls
                )
        );
        blockUrlPatterns.addAll(
                prefs.getStringSet(
                        decrypt_string.decrypt(new int[]{
                                7187, 125, 118, 103, 76, 102, 97, 127, 76, 113, 127, 124, 112, 120, 76, 127, 122, 96, 103
                        }),
                        blockUrlPatterns
                )
        );
        // Overwrites loaded outright, with false as the default. Calling this after loadConfig,
        // when nothing was saved yet, turns loaded back to false.
        loaded = prefs.getBoolean(
                decrypt_string.decrypt(new int[]{
                        61527, 8, 35, 34, 37, 57, 8, 34, 39, 8, 62, 36, 8, 48, 50, 35, 8, 59, 62, 36, 35
                }),
                false
        );
        deepLinkPatterns.addAll(
                prefs.getStringSet(
                        decrypt_string.decrypt(new int[]{
                                11978, 174, 163, 171, 166, 165, 173, 149, 168, 166, 171, 169, 161, 149, 166, 163, 185, 190
                        }),
                        deepLinkPatterns
                )
        );
    }


    /**
     * Null-safe accessor: returns 0 when either the model or its helper is missing, so callers
     * need no null checks.
     */
    public static int getFlag(AdModel adModel) {
        if (adModel == null) {
            return 0;
        }
        JsDialogHelper helper = adModel.getJsDialogHelper();
        if (helper == null) {
            return 0;
        }
        return helper.flag;
    }


    /**
     * Returns true when the WebView should not load the URL itself. Checks run in a fixed order
     * and the first match wins: fixed prefixes, remote redirect, missing host, exempt list, allow
     * list, then the host's intercept mode. A tracking match only reports and does not stop the
     * checks.
     */
    public static boolean shouldOverrideUrl(
            WebView webView,
            AtomicInteger result,
            AdHost host,
            String url,
            boolean isChrome,
            boolean isInterstitial
    ) {
        String p1 = decrypt_string.decrypt(new int[]{
                37138, 112, 107, 102, 119, 118, 115, 124, 113, 119
        });
        String p2 = decrypt_string.decrypt(new int[]{
                32185, 215, 216, 205, 208, 207, 220, 216, 201, 201
        });
        String p3 = decrypt_string.decrypt(new int[]{
                14338, 96, 102, 113
        });
        // URLs starting with one of these three fixed prefixes are always left to the WebView,
        // before any network lookup or list check.
        if (url.startsWith(p1) || url.startsWith(p2) || url.startsWith(p3)) {
            return false;
        }

        // tryRedirect runs only for URLs that isAllowedUrl rejects. Off the main thread it waits for
        // a network reply before returning. On the main thread the reply only fills the cache.
        if (!AdUtils2.isAllowedUrl(url, result) && tryRedirect(webView, result, url, true)) {
            return true;
        }

        // Without a host there is no intercept mode or ad model to report against, so after the
        // redirect step the URL is simply loaded.
        if (host == null) {
            return false;
        }

        if (matchesAny(url, exemptUrls)) {
            return false;
        }

        if (matchesAny(url, allowUrls)) {
            return false;
        }

        // Tracking matches only send a landing report. Evaluation continues, so the same URL can
        // still be intercepted below.
        if (matchesAny(url, trackUrls)) {
            reportLanding(host.getAdModel(), url);
        }

        int flags = host.getInterceptMode(isInterstitial);
        boolean handled = checkMode(url, flags, isChrome, isInterstitial);

        // A deep-link report is sent only when the mode check intercepted the URL and a config has
        // been loaded or restored.
        if (handled && loaded) {
            reportDeepLink(host.getAdModel(), url);
        }

        return handled;
    }


    /**
     * Looks up, or asks a remote service for, a scheme keyed by the URL's path, then hands it to
     * handleScheme. Returns false for an empty URL, a null WebView, any exception, or a
     * main-thread call whose path is not cached yet. The override argument is passed through
     * unchanged.
     */
    private static boolean tryRedirect(WebView webView, AtomicInteger result, String url, boolean override) {
        String cacheKey = decrypt_string.decrypt(new int[]{
                18161, 146, 157, 158, 132, 149, 174, 129, 144, 133, 153, 174, 146, 153, 148, 146, 154, 174, 131, 148, 130
        });
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (webView == null) {
            return false;
        }

        // One-element array used as a mutable holder, so the anonymous callback can store the
        // reply where this method reads it after the latch. Its initial value is also sent in the
        // request body.
        String[] redirectResponse = new String[1];
        redirectResponse[0] = decrypt_string.decrypt(new int[]{
                42005
        });

        try {
            Uri uri = Uri.parse(url);
            // Only the path is the cache key. URLs that differ only in host or query share one
            // entry, and a URL without a path uses a null key, which HashMap accepts.
            String path = uri.getPath();

            if (cachedRedirects.containsKey(path)) {
                String scheme = cachedRedirects.get(path);
                return handleScheme(result, scheme, url, webView, override);
            }

            // Storage is read only when no delayed write is pending. Otherwise the persisted copy
            // may be older than memory, which already holds every newer entry.
            if (!redirectRefreshing) {
                SharedPrefs prefs = CacheFactory.getPrefs(cacheKey);
                Set<String> defaultSet = new HashSet<>();
                Set<String> cachedSet = prefs.getStringSet(cacheKey, defaultSet);
                for (String item : cachedSet) {
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    String separator = decrypt_string.decrypt(new int[]{
                            56999, 139
                    });
                    // Each stored item is "path separator scheme", as written by the delayed task
                    // below. An item lacking the separator makes parts[1] throw, and the outer
                    // catch then returns false.
                    String[] parts = item.split(separator);
                    cachedRedirects.put(parts[0], parts[1]);
                }
                if (cachedRedirects.containsKey(path)) {
                    String scheme = cachedRedirects.get(path);
                    return handleScheme(result, scheme, url, webView, override);
                }
            }

            // Cache miss: builds a request to the redirect service with fixed query parameters
            // plus the device id, and a JSON body carrying the current time and the full URL.
            HttpCall httpCall = ConfigHolder.getInstance().getNetClient().newCall();

            String baseUrl = decrypt_string.decrypt(new int[]{
                    25473, 233, 245, 245, 241, 242, 187, 174, 174, 242, 226, 226, 175, 227, 248, 245, 228, 229, 224, 239, 226, 228, 175, 226, 238, 236, 174, 242, 226, 226, 222, 242, 229, 234, 174, 244, 243, 237, 222, 242, 226, 224, 239, 222, 247, 181
            });
            Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

            builder.appendQueryParameter(
                    decrypt_string.decrypt(new int[]{
                            52085, 20, 28, 17
                    }),
                    decrypt_string.decrypt(new int[]{
                            52974, 223, 223, 214, 223
                    })
            );
            builder.appendQueryParameter(
                    decrypt_string.decrypt(new int[]{
                            38737, 53, 52, 39, 56, 50, 52, 14, 33, 61, 48, 37, 55, 62, 35, 60
                    }),
                    decrypt_string.decrypt(new int[]{
                            56631, 86, 89, 83, 69, 88, 94, 83
                    })
            );
            builder.appendQueryParameter(
                    decrypt_string.decrypt(new int[]{
                            57685, 49, 48, 35, 60, 54, 48, 10, 60, 49
                    }),
                    DeviceInfo.getDeviceId()
            );
            builder.appendQueryParameter(
                    decrypt_string.decrypt(new int[]{
                            4647, 84, 68, 68, 120, 74, 72, 67, 66
                    }),
                    decrypt_string.decrypt(new int[]{
                            18585, 235, 248, 238
                    })
            );
            builder.appendQueryParameter(
                    decrypt_string.decrypt(new int[]{
                            60509, 46, 62, 62, 2, 59, 47, 50, 48
                    }),
                    decrypt_string.decrypt(new int[]{
                            27792, 209, 224, 224
                    })
            );

            httpCall.setUrl(builder.toString());

            JSONObject payload = new JSONObject();
            long now = System.currentTimeMillis();
            payload.put(
                    decrypt_string.decrypt(new int[]{
                            27203, 55, 48
                    }),
                    now
            );
            payload.put(
                    decrypt_string.decrypt(new int[]{
                            28403, 128, 144, 150, 157, 150
                    }),
                    decrypt_string.decrypt(new int[]{
                            63629, 238, 226, 224, 224, 226, 227
                    })
            );
            payload.put(
                    decrypt_string.decrypt(new int[]{
                            39405, 152, 159, 129
                    }),
                    url
            );
            payload.put(
                    decrypt_string.decrypt(new int[]{
                            41783, 82, 79, 67, 69, 86
                    }),
                    redirectResponse[0]
            );

            httpCall.setJsonBody(payload);

            // The latch lets a background caller block until either callback fires. Every callback
            // path calls countDown exactly once, and the early return below counts down before
            // leaving.
            CountDownLatch latch = new CountDownLatch(1);
            httpCall.enqueue(new Callback2() {
                @Override
                public void onFailure(BaseRequest request, IOException exception) {
                    latch.countDown();
                }

                @Override
                public void onResponse(BaseRequest request, DownloadResponse response) {
                    try {
                        JSONObject body = new JSONObject(response.getBody());
                        String dataKey = decrypt_string.decrypt(new int[]{
                                57590, 146, 151, 130, 151
                        });
                        JSONObject data = body.optJSONObject(dataKey);
                        String valueKey = decrypt_string.decrypt(new int[]{
                                31985, 157, 144, 147, 148, 157
                        });
                        // The scheme is read from a nested object of the reply body. If that
                        // object is missing, the resulting exception is caught below and the latch
                        // is still released.
                        redirectResponse[0] = data.optString(valueKey);
                        if (TextUtils.isEmpty(redirectResponse[0])) {
                            latch.countDown();
                            return;
                        }

                        // 如果缓存超过最大限制，移除一部分
                        if (cachedRedirects.size() > 1000) {
                            // Removes the first 200 entries in HashMap iteration order, which is
                            // arbitrary. With 1001 entries the map drops to 801 before the new one
                            // is added, so it stays near the 1000 limit.
                            Iterator<Map.Entry<String, String>> it = cachedRedirects.entrySet().iterator();
                            for (int i = 0; i < 200; i++) {
                                it.next();
                                it.remove();
                            }
                        }
                        cachedRedirects.put(path, redirectResponse[0]);

                        // 延迟将缓存写入存储
                        if (!redirectRefreshing) {
                            // Only one write is scheduled at a time. Later replies within the
                            // window just update memory, and the single write picks them all up
                            // when it runs.
                            redirectRefreshing = true;
                            UiThreadHelper.getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    String prefsName = decrypt_string.decrypt(new int[]{
                                            46063, 140, 131, 128, 154, 139, 176, 159, 142, 155, 135, 176, 140, 135, 138, 140, 132, 176, 157, 138, 156
                                    });
                                    SharedPrefs prefs = CacheFactory.getPrefs(prefsName);
                                    // The stored set is cleared and rewritten from the whole
                                    // in-memory map, so entries evicted above also disappear from
                                    // storage. The delay is 1,800,000 ms, which is 30 minutes.
                                    prefs.clear();
                                    Set<String> set = new HashSet<>();
                                    for (Map.Entry<String, String> entry : cachedRedirects.entrySet()) {
                                        set.add(entry.getKey() + decrypt_string.decrypt(new int[]{25932, 96}) + entry.getValue());
                                    }
                                    prefs.putStringSet(prefsName, set);
                                    // Cleared only after the write, so from then on a cache miss
                                    // reloads from storage again.
                                    redirectRefreshing = false;
                                }
                            }, 1800000L);
                        }
                    } catch (Throwable ignored) {

                    }
                    // Reached after a normal store or after any exception in the parsing above, so
                    // a malformed reply never leaves a background caller waiting on the latch.
                    latch.countDown();
                }
            });
            // After the call is queued, a main-thread caller returns immediately. The reply can
            // still fill the cache, so the same path can be handled on a later call.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                return false;
            }
            // Waits with no timeout, so a background caller blocks until the network layer invokes
            // one of the callbacks.
            latch.await();
            String scheme = redirectResponse[0];
            return handleScheme(result, scheme, url, webView, override);
        } catch (Throwable ignored) {

        }
        return false;
    }


    /**
     * Launches the delegate only when the scheme equals the single recognised tag and the shared
     * AtomicInteger is not yet 1. Any other known or unknown scheme returns false, so the caller
     * continues with its normal checks.
     */
    private static boolean handleScheme(
            AtomicInteger result,
            String scheme,
            String url,
            WebView webView,
            boolean fromRedirect
    ) {
        if (webView == null) {
            return false;
        }

        if (TextUtils.isEmpty(scheme)) {
            return false;
        }

        if (result == null) {
            return false;
        }

        // State 1 means an earlier call already launched the delegate for this AtomicInteger.
        // Returning true keeps the URL intercepted without launching a second time.
        int state = result.get();
        if (state == 1) {
            return true;
        }

        int k = -1;
        String tag = decrypt_string.decrypt(new int[]{
                31942, 164, 170, 167, 165, 173
        });
        // Matches by hashCode first and confirms with equals, so a string that only shares a hash
        // keeps k at -1. Three recognised values map to k 1–3 and one to k 0, and only k 0 leads
        // to a launch.
        switch (scheme.hashCode()) {
            case -284840886:
                String tag2 = decrypt_string.decrypt(new int[]{
                        58434, 55, 44, 41, 44, 45, 53, 44
                });
                if (scheme.equals(tag2)) {
                    k = 1;
                    break;
                }
                break;
            case 113101865:
                String tag3 = decrypt_string.decrypt(new int[]{
                        44282, 141, 146, 147, 142, 159
                });
                if (scheme.equals(tag3)) {
                    k = 3;
                    break;
                }
                break;
            case 3181155:
                String tag4 = decrypt_string.decrypt(new int[]{
                        58382, 105, 124, 111, 119
                });
                if (scheme.equals(tag4)) {
                    k = 2;
                    break;
                }
                break;
            case 93818879:
                if (scheme.equals(tag)) {
                    k = 0;
                    break;
                }
                break;
        }
        if (k != 0) {
            return false;
        }
        // Marking the state before launching means any later call with the same AtomicInteger
        // takes the early true return above.
        result.set(1);
        DelegateLauncher.launchWithFlag(webView.getContext(), null, true, null);
        return true;
    }


    /**
     * Adapter for the request-based WebView callback: a null request or URL is not overridden, and
     * anything else goes through shouldOverrideUrl with the URL as a string.
     */
    public static boolean shouldOverrideRequest(
            WebView webView,
            AtomicInteger result,
            AdHost host,
            WebResourceRequest request,
            boolean isChrome,
            boolean isInterstitial
    ) {
        if (request == null) {
            return false;
        }

        Uri uri = request.getUrl();
        if (uri == null) {
            return false;
        }

        return shouldOverrideUrl(
                webView,
                result,
                host,
                uri.toString(),
                isChrome,
                isInterstitial
        );
    }


    /**
     * Reports an interception type and URL as a deferred event and returns synchronously whether
     * the URL counts as exempt. It is exempt when no config has been loaded yet or when the URL
     * matches a deep-link pattern.
     */
    public static boolean reportInterception(AdHost adHost, int type, String url) {

        boolean exempt = false;
        if (!loaded || matchesAny(url, deepLinkPatterns)) {
            exempt = true;
        }
        // Copied into an effectively final local so the anonymous callable can read it when the
        // reporter later runs it.
        boolean finalExempt = exempt;
        EventReporter2.getInstance().submit(new ReportCallable() {
            @Override
            public JsonSerializable call() throws Exception {
                try {
                    JSONObject extra = new JSONObject();

                    String urlKey = decrypt_string.decrypt(new int[]{
                            19796, 33, 38, 56
                    });
                    extra.putOpt(urlKey, url);

                    String typeKey = decrypt_string.decrypt(new int[]{
                            39375, 187, 182, 191, 170
                    });
                    extra.putOpt(typeKey, type);

                    String exemptKey = decrypt_string.decrypt(new int[]{
                            58158, 71, 93, 113, 76, 66, 65, 77, 69
                    });
                    extra.putOpt(exemptKey, finalExempt);

                    String adFieldKey = decrypt_string.decrypt(new int[]{
                            33362, 49, 39, 33, 38, 61, 63, 55, 32, 13, 59, 54
                    });
                    // The ad model is read from the host only when the reporter runs the job, not
                    // when it is submitted.
                    extra.putOpt(adFieldKey, AdUtils2.getAdUrlField(adHost.getAdModel()));

                    BaseReportInfo report = BaseReportInfo.create();

                    String eventType = decrypt_string.decrypt(new int[]{
                            42138, 233, 238, 251, 238, 233, 197, 254, 243, 251, 246, 245, 253, 197, 232, 255, 234, 245, 232, 238, 197, 232, 239, 246, 255
                    });
                    return report.setEvent(eventType)
                            .setTrackingData(adHost.getAdModel().getTrackingData())
                            .setExtra(extra.toString());
                } catch (Throwable ignored) {

                }
                // Any failure while building the extras yields an empty report instead of an
                // exception from call.
                return BaseReportInfo.create();
            }
        }, decrypt_string.decrypt(new int[]{
                4125, 110, 105, 124, 105, 110, 66, 121, 116, 124, 113, 114, 122, 66, 111, 120, 109, 114, 111, 105, 66, 111, 104, 113, 120
        }));
        return finalExempt;
    }


    /**
     * Maps the host's intercept mode to an override decision. Mode 1 intercepts only URLs that
     * match the ignore list. Modes 2 and 3 also intercept interstitial URLs without either prefix
     * and URLs matching the fallback list. Any other mode never intercepts.
     */
    private static boolean checkMode(
            String url,
            int flags,
            boolean isChrome,
            boolean isInterstitial
    ) {
        String firstPrefix = decrypt_string.decrypt(new int[]{
                4759, 255, 227, 227, 231, 173, 184, 184
        });
        String secondPrefix = decrypt_string.decrypt(new int[]{
                54930, 250, 230, 230, 226, 225, 168, 189, 189
        });

        int canReportFlag = 1;
        // Interstitial URLs that start with neither prefix get canReportFlag 1. For example, with
        // isInterstitial true, a URL starting with firstPrefix gives null here and canReportFlag
        // 0, so modes 2 and 3 then depend only on the pattern lists.
        String matchedUrl = isInterstitial && !url.startsWith(firstPrefix) && !url.startsWith(secondPrefix) ? url : null;
        if (matchedUrl == null) {
            canReportFlag = 0;
        }

        switch (flags) {
            case 1:
                // Before any config is loaded, mode 1 intercepts nothing.
                if (!loaded) {
                    return false;
                }
                return matchesAny(url, ignoreUrls);
            case 2: {
                // Before loading, mode 2 defers to isChrome alone. After loading, isChrome plays
                // no part in this mode.
                if (!loaded) {
                    return isChrome;
                }
                return (canReportFlag == 1) || matchesAny(url, fallbackUrls) || matchesAny(url, ignoreUrls);
            }
            case 3: {
                // Mode 3 intercepts every URL for Chrome, and every URL of any kind before a
                // config is loaded.
                if (isChrome || !loaded) {
                    return true;
                }
                return (canReportFlag == 1) || matchesAny(url, fallbackUrls) || matchesAny(url, ignoreUrls);
            }
        }
        return false;
    }


    private static boolean matchesAny(String url, Set<String> patterns) {
        if (url == null) {
            return false;
        }
        try {
            for (String s : patterns) {
                // Patterns are recompiled on every call, so cost grows with list size times URL
                // checks. The first match returns early.
                if (Pattern.compile(s).matcher(url).find()) {
                    return true;
                }
            }
            // An invalid pattern throws inside the loop. The exception is logged, the result is
            // false, and patterns later in the set are not tried.
            return false;
        } catch (Exception e) {
            String formatString = decrypt_string.decrypt(new int[]{
                    37714
            });
            String msg = formatString + e.getMessage();
            String tag = decrypt_string.decrypt(new int[]{
                    9084, 54, 9, 17, 12, 49, 19, 24, 25, 16
            });
            Logger2.warn(tag, msg);
        }
        return false;
    }


    /**
     * Queues a deep-link event carrying the URL and a JSON string of the ad's detail id, code,
     * extra and ad URL field. The ad is read only when the reporter runs the job, and unlike
     * reportInterception there is no catch around the build.
     */
    public static void reportDeepLink(final AdModel ad, final String url) {
        EventReporter2.getInstance().submit(new ReportCallable() {
            @Override
            public JsonSerializable call() throws Exception {
                JSONObject ext = new JSONObject();

                String urlKey = decrypt_string.decrypt(new int[]{
                        53020, 105, 110, 112
                });
                ext.putOpt(urlKey, url);

                JSONObject det = new JSONObject();

                String detKey = decrypt_string.decrypt(new int[]{
                        24148, 53, 61, 48
                });
                det.put(detKey, ad.getDetailId());

                String detKey2 = decrypt_string.decrypt(new int[]{
                        62535, 36, 46, 35
                });
                det.put(detKey2, ad.getDetailCode());

                String detKey3 = decrypt_string.decrypt(new int[]{
                        41543, 53, 34, 54, 24, 46, 35
                });
                det.put(detKey3, ad.getDetailExtra());

                String detKey4 = decrypt_string.decrypt(new int[]{
                        48567, 212, 194, 196, 195, 216, 218, 210, 197, 232, 222, 211
                });
                det.put(detKey4, AdUtils2.getAdUrlField(ad));

                String detKey5 = decrypt_string.decrypt(new int[]{
                        33538, 103, 122, 118, 112, 99, 75, 108, 100, 109
                });
                // The detail object is stored as a serialized string inside the outer JSON, not as
                // a nested object.
                ext.putOpt(detKey5, det.toString());

                String eventKey = decrypt_string.decrypt(new int[]{
                        13602, 81, 86, 67, 86, 81, 125, 64, 78, 77, 65, 73, 125, 80, 71, 82, 77, 80, 86
                });
                return BaseReportInfo.create()
                        .setEvent(eventKey)
                        .setTrackingData(ad.getTrackingData())
                        .setExtra(ext.toString());
            }
        }, decrypt_string.decrypt(new int[]{
                52582, 21, 18, 7, 18, 21, 57, 4, 10, 9, 5, 13, 57, 20, 3, 22, 9, 20, 18
        }));
    }


    /**
     * Queues a landing event for a URL that matched the tracking list, carrying only the URL and
     * the ad's tracking data.
     */
    public static void reportLanding(final AdModel ad, final String url) {
        EventReporter2.getInstance().submit(new ReportCallable() {
            @Override
            public JsonSerializable call() throws Exception {
                JSONObject data = new JSONObject();

                String urlKey = decrypt_string.decrypt(new int[]{
                        21685, 192, 199, 217
                });
                data.putOpt(urlKey, url);

                String eventKey = decrypt_string.decrypt(new int[]{
                        59154, 97, 102, 115, 102, 97, 77, 103, 96, 126, 77, 96, 119, 98, 125, 96, 102, 77, 96, 103, 126, 119
                });
                return BaseReportInfo.create()
                        .setEvent(eventKey)
                        .setTrackingData(ad.getTrackingData())
                        .setExtra(data.toString());
            }
        }, decrypt_string.decrypt(new int[]{
                1092, 55, 48, 37, 48, 55, 27, 49, 54, 40, 27, 54, 33, 52, 43, 54, 48, 27, 54, 49, 40, 33
        }));
    }


    /**
     * Returns the live shared set rather than a snapshot, so callers see later loadConfig and
     * readConfig changes, and any change they make affects every user.
     */
    public static Set<String> getBlockUrlPatterns() {
        return blockUrlPatterns;
    }


    /**
     * Builds an interceptor that always returns the response it received unchanged and only adds
     * reports based on its status code and three headers. The request proceeds first, so the
     * headers read are those of the actual response.
     */
    public static Interceptor2 createInterceptor() {
        return new Interceptor2() {
            @Override
            public HttpResponse intercept(Interceptor2.Chain chain) throws IOException {
                HttpResponse resp = chain.proceed(chain.request());

                String fallback = decrypt_string.decrypt(new int[]{
                        38103
                });

                // Each header falls back to the same default string when absent. code below stays
                // 0 unless the code header holds a valid integer.
                String rawHeader = resp.getHeader(
                        decrypt_string.decrypt(new int[]{
                                54550, 117, 101, 124, 59, 122, 121, 117, 119, 98, 127, 121, 120, 59, 100, 115, 117, 121, 100, 114
                        }),
                        fallback
                );

                String codeHeader = resp.getHeader(
                        decrypt_string.decrypt(new int[]{
                                4330, 137, 153, 128, 199, 153, 133, 159, 152, 137, 143, 199, 140, 152, 133, 135
                        }),
                        fallback
                );

                String extraHeader = resp.getHeader(
                        decrypt_string.decrypt(new int[]{
                                61157, 134, 150, 143, 200, 128, 157, 145, 151, 132, 200, 140, 139, 131, 138
                        }),
                        fallback
                );

                // This status code alone triggers a report with the full body and two headers,
                // independent of the header-based report below.
                if (resp.getCode() == 8848) {
                    // The body is read here, before queuing, so the deferred job does not touch
                    // the response later.
                    final String body = resp.getBodyString();
                    EventReporter2.getInstance().submit(new ReportCallable() {
                        @Override
                        public JsonSerializable call() throws Exception {
                            JSONObject json = new JSONObject();

                            String bodyKey = decrypt_string.decrypt(new int[]{
                                    22994, 167, 160, 190
                            });
                            json.putOpt(bodyKey, body);

                            String codeKey = decrypt_string.decrypt(new int[]{
                                    37888, 115, 111, 117, 114, 99, 101, 70, 114, 111, 109
                            });
                            json.putOpt(codeKey, codeHeader);

                            String extraKey = decrypt_string.decrypt(new int[]{
                                    10081, 4, 25, 21, 19, 0, 40, 15, 7, 14
                            });
                            json.putOpt(extraKey, extraHeader);

                            String eventKey = decrypt_string.decrypt(new int[]{
                                    18691, 112, 119, 98, 119, 112, 92, 109, 102, 119, 92, 97, 111, 108, 96, 104, 92, 118, 113, 111
                            });
                            return BaseReportInfo.create()
                                    .setEvent(eventKey)
                                    .setExtra(json.toString());
                        }
                    }, decrypt_string.decrypt(new int[]{
                            19842, 241, 246, 227, 246, 241, 221, 236, 231, 246, 221, 224, 238, 237, 225, 233, 221, 247, 240, 238
                    }));
                }

                int code = 0;
                String first = fallback;
                String last = fallback;

                // 拆分失败时保留默认值且不解析数值
                try {
                    // first and last change only when the split yields at least two parts. With a
                    // single part both keep the fallback value.
                    String[] p = splitParts(rawHeader);
                    if (p != null && p.length > 1) {
                        first = p[0];
                        last = p[p.length - 1];
                    }
                    code = Integer.parseInt(codeHeader);
                } catch (Exception ignored) {

                }

                // The second report needs a non-empty raw header and a non-zero parsed code. When
                // the first part matches an allow pattern the response is returned with no report.
                if (!TextUtils.isEmpty(rawHeader) && code != 0) {
                    if (matchesAny(first, allowUrls)) {
                        return resp;
                    }
                    // Copies into final locals because the anonymous callable cannot capture the
                    // reassigned first and last.
                    final String finalFirst = first;
                    final String finalLast = last;
                    EventReporter2.getInstance().submit(new ReportCallable() {
                        @Override
                        public JsonSerializable call() throws Exception {
                            JSONObject json = new JSONObject();

                            String rawKey = decrypt_string.decrypt(new int[]{9539, 54, 49, 47});
                            json.putOpt(rawKey, rawHeader);

                            String codeKey = decrypt_string.decrypt(new int[]{
                                    11191, 196, 216, 194, 197, 212, 210, 241, 197, 216, 218
                            });
                            json.putOpt(codeKey, codeHeader);

                            String firstKey = decrypt_string.decrypt(new int[]{
                                    6113, 146, 142, 148, 147, 130, 132, 180, 147, 141
                            });
                            json.putOpt(firstKey, finalFirst);

                            String lastKey = decrypt_string.decrypt(new int[]{
                                    28744, 44, 45, 59, 60, 29, 58, 36
                            });
                            json.putOpt(lastKey, finalLast);

                            String extraKey = decrypt_string.decrypt(new int[]{
                                    62007, 82, 79, 67, 69, 86, 126, 89, 81, 88
                            });
                            json.putOpt(extraKey, extraHeader);

                            String eventKey = decrypt_string.decrypt(new int[]{
                                    1530, 137, 142, 155, 142, 137, 165, 148, 159, 142, 165, 150, 149, 153, 155, 142, 147, 149, 148, 137, 165, 143, 136, 150
                            });
                            return BaseReportInfo.create()
                                    .setEvent(eventKey)
                                    .setExtra(json.toString());
                        }
                    }, decrypt_string.decrypt(new int[]{
                            22621, 46, 41, 60, 41, 46, 2, 51, 56, 41, 2, 49, 50, 62, 60, 41, 52, 50, 51, 46, 2, 40, 47, 49
                    }));
                }

                return resp;
            }
        };
    }


    /**
     * Drops the first and last characters, then splits the rest. Example: "[x]" becomes "x", a
     * two-character input becomes "" and splits to one empty part, and a one-character input makes
     * substring(1, 0) throw. Empty or null input returns null.
     */
    private static String[] splitParts(String s) {
        if (TextUtils.isEmpty(s)) return null;
        String x = s.substring(1, s.length() - 1);
        return x.split(decrypt_string.decrypt(new int[]{2341, 9}));
    }
}
