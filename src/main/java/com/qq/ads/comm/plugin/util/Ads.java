package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

/** Tests and keys for the network's URLs. */
public final class Ads {
    private Ads() {
    }

    /** The URL without its query and fragment, so two links to the same file share a key. */
    public static String toKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        return uri.buildUpon().clearQuery().fragment(null).build().toString();
    }

    /** The scheme of the JS bridge's URIs, which pages navigate to in order to call the SDK. */
    static final String BRIDGE_SCHEME = "adbridge";

    /** Where a cached web resource lives: ad resources such as images, or other page files. */
    public enum CacheSource {
        RESOURCE, PAGE
    }

    /** Whether the two URLs lead to the same file, their queries and fragments aside. */
    public static boolean isSameUrl(String first, String second) {
        return !TextUtils.isEmpty(first) && !TextUtils.isEmpty(second) && toKey(first).equals(toKey(second));
    }

    /** Whether the URI is a call over the JS bridge. */
    public static boolean isValidUri(Uri uri) {
        return uri != null && BRIDGE_SCHEME.equals(uri.getScheme());
    }

    /** Whether the web view loads the URI itself: http and https. */
    public static boolean isWebUrl(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /** Whether the URI is one no app should be started for: no scheme, or the page's own kinds. */
    public static boolean isIgnoredUrl(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        return TextUtils.isEmpty(scheme) || "about".equalsIgnoreCase(scheme) || "javascript".equalsIgnoreCase(scheme)
                || "data".equalsIgnoreCase(scheme) || "blob".equalsIgnoreCase(scheme) || isValidUri(uri);
    }

    /**
     * Whether the URL is an app link in the platform's sense: an http or https link that an app
     * may claim, as opposed to a custom-scheme deep link.
     */
    public static boolean isRealAppLink(String url) {
        return !TextUtils.isEmpty(url) && isWebUrl(Uri.parse(url));
    }

    /** Whether the URL already is an intent that the system hands on to its app. */
    public static boolean isDelegateUrl(String url) {
        return url != null && url.startsWith("intent:");
    }

    /** Whether the URL's host is one of the given hosts; false for a URL without a host. */
    public static boolean containsHost(String url, java.util.Set<String> hosts) {
        if (TextUtils.isEmpty(url) || hosts == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && hosts.contains(host);
    }

    /** The cache key of a web resource. */
    public static String keyOf(Uri uri) {
        return uri == null ? null : toKey(uri.toString());
    }

    /** Images are ad resources; every other file belongs to the page. */
    public static CacheSource sourceOf(String key) {
        String path = TextUtils.isEmpty(key) ? "" : Uri.parse(key).getPath();
        String lower = path == null ? "" : path.toLowerCase();
        for (String extension : new String[]{".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp", ".avif"}) {
            if (lower.endsWith(extension)) {
                return CacheSource.RESOURCE;
            }
        }
        return CacheSource.PAGE;
    }

    /** The text of a value, empty for null. */
    public static String stringOf(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The URL with key=value added to its query as given (callers encode the value); null adds nothing. */
    public static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key) || value == null) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        return base + (base.indexOf('?') >= 0 ? '&' : '?') + key + '=' + value + fragment;
    }
}
