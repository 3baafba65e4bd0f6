/*
 * Carries logging commands between processes by encoding each one into a content URI and calling
 * ContentResolver.getType, whose return value is ignored; the instance method getType on the
 * receiving side takes the same kind of URI apart and acts on it. Every static sender starts from
 * buildUrl, which uses the authority from PackageInfoHolder, then adds an action segment and,
 * where needed, Base64-encoded query parameters. An instance is bound to one appKey and lazily
 * fetches the RequestInfo and Dispatcher2 for it from RequestManagerRegistry, and getType uses
 * them to flush, enqueue, refresh, preload or batch-send. insert, delete, update, query and
 * release only return null, zero or nothing, and their signatures match ContentProvider's.
 */
package com.bytedance.sdk.component.log.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.request2.api.Dispatcher2;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.request2.api.RequestInterface;
import com.bytedance.sdk.component.request2.RequestManagerRegistry;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.x.f.dispatch.ReportDispatcher;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.cache.provider.Base64Codec;
import com.bytedance.sdk.component.cache.provider.PackageInfoHolder;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class LogProvider {
    /**
     * Filled by the constructor; getConfig fetches it again from the registry if it is still null.
     */
    private RequestInfo config;
    private Context context;
    private String appKey;
    /**
     * Receives single items, refresh and preload requests in getType; getLogHandler refetches it
     * when it is null.
     */
    private Dispatcher2 logHandler;

    /**
     * Looks the manager up once and caches its config and dispatcher, so a manager for appKey must
     * be obtainable at construction time.
     */
    public LogProvider(String appKey) {
        this.appKey = appKey;

        RequestInterface manager = RequestManagerRegistry.getOrCreateManager(appKey);
        config = manager.getConfig();
        logHandler = manager.getDispatcher();
    }

    /**
     * Returns quietly on a null config, on a missing context, or on any thrown error. The getType
     * result is dropped because the call is made only so the receiving process sees the URI and
     * routes on the appended action segment.
     */
    public static void flushEvents(RequestInfo config) {
        Logger2.debug(decrypt_string.decrypt(new int[]{43381, 6, 1, 20, 7, 1, 93, 92}), config);
        if (config == null) {
            return;
        }

        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }

            StringBuilder url1 = new StringBuilder(buildUrl(config));
            url1.append(decrypt_string.decrypt(new int[]{39207, 70, 67, 107, 72, 64, 116, 83, 70, 85, 83}));
            String urlStr1 = url1.toString();

            resolver.getType(Uri.parse(urlStr1));
        } catch (Throwable throwable) {
        }

    }

    /**
     * Same send pattern as flushEvents, but with a different action segment; nothing travels in
     * the query.
     */
    public static void flushAll(RequestInfo config) {
        if (config == null) {
            return;
        }

        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }

            StringBuilder url2 = new StringBuilder(buildUrl(config));
            url2.append(decrypt_string.decrypt(new int[]{10572, 45, 40, 0, 35, 43, 31, 56, 35, 60}));
            String urlStr2 = url2.toString();

            resolver.getType(Uri.parse(urlStr2));
        } catch (Throwable throwable) {
        }

    }

    /**
     * config is not checked here. With a null config, getResolver catches the NullPointerException
     * and returns null, so nothing is sent. The item travels as Base64 of logItem.toJson() in a
     * query parameter, the encoding that getType undoes with decodeBase64 and CacheEntry.parse.
     */
    public static void sendEvent(CacheItem logItem, RequestInfo config) {
        if (logItem == null) {
            return;
        }

        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }

            String logItemJson = Base64Codec.encodeBase64(logItem.toJson());
            StringBuilder url3 = new StringBuilder(buildUrl(config));
            url3.append(decrypt_string.decrypt(new int[]{45489, 208, 213, 253, 222, 214, 245, 216, 194, 193, 208, 197, 210, 217}));
            url3.append(decrypt_string.decrypt(new int[]{63965, 226, 184, 171, 184, 179, 169, 224}));
            url3.append(logItemJson);
            String urlStr3 = url3.toString();

            resolver.getType(Uri.parse(urlStr3));

            Logger2.debug(decrypt_string.decrypt(new int[]{28029, 25, 20, 14, 13, 28, 9, 30, 21, 93, 24, 11, 24, 19, 9, 93, 26, 24, 9, 41, 4, 13, 24, 93, 24, 19, 25, 93}), config);
        } catch (Throwable throwable) {
            Logger2.error(decrypt_string.decrypt(new int[]{4468, 16, 29, 7, 4, 21, 0, 23, 28, 84, 17, 2, 17, 26, 0, 84, 32, 28, 6, 27, 3, 21, 22, 24, 17, 78}) + throwable.toString(), config);
        }

    }

    /**
     * Uses two levels of encoding. Items ["a","b"] become enc(a)+sep+enc(b)+sep, and that whole
     * string is encoded again. The receiver decodes the outer layer, splits on the separator and
     * decodes each piece. The query is built before the resolver is fetched, so without a resolver
     * that work is thrown away.
     */
    public static void sendBatch(String eventStr, List<String> logItemJsons, boolean fromWeiBoReporter, RequestInfo config) {
        if (TextUtils.isEmpty(eventStr) || logItemJsons == null || logItemJsons.isEmpty()) {
            return;
        }

        try {
            StringBuilder sb = new StringBuilder();
            for (String json : logItemJsons) {
                sb.append(Base64Codec.encodeBase64(json));
                // A separator follows every item, including the last, so the joined text always
                // ends with one.
                sb.append(decrypt_string.decrypt(new int[]{7632, 252}));
            }
            // The outer encoding turns the joined, separator-delimited text into a single query
            // value.
            String cacheItems = Base64Codec.encodeBase64(sb.toString());

            StringBuilder url = new StringBuilder();
            url.append(decrypt_string.decrypt(new int[]{57043, 236, 183, 186, 183, 238}));
            url.append(eventStr);
            url.append(decrypt_string.decrypt(new int[]{59757, 75, 25, 31, 12, 14, 6, 80}));
            url.append(cacheItems);
            url.append(decrypt_string.decrypt(new int[]{24285, 251, 175, 184, 173, 177, 188, 190, 184, 224}));
            url.append(fromWeiBoReporter);
            String urlStr = url.toString();

            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }

            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(buildUrl(config));
            urlBuilder.append(decrypt_string.decrypt(new int[]{45762, 182, 176, 163, 161, 169, 131, 166, 151, 176, 174}));
            String urlPath = urlBuilder.toString();

            // Path and query are joined by plain concatenation, because urlStr already carries its
            // own leading delimiter and parameter names.
            resolver.getType(Uri.parse(urlPath + urlStr));
        } catch (Throwable throwable) {
            Logger2.error("sendBatch failed: " + throwable.toString(), config);
        }
    }

    /**
     * The message is appended as given, without the Base64 step that event payloads get, so
     * Uri.parse sees its raw characters.
     */
    public static void sendMessage(String message, RequestInfo config) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) {
                return;
            }
            StringBuilder urlBuilder = new StringBuilder();
            urlBuilder.append(buildUrl(config));
            urlBuilder.append(decrypt_string.decrypt(new int[]{15632, 100, 98, 113, 115, 123, 81, 116, 86, 113, 121, 124, 117, 116}));
            urlBuilder.append(decrypt_string.decrypt(new int[]{46050, 221, 134, 139, 134, 223}));
            urlBuilder.append(message);
            String urlPath = urlBuilder.toString();

            resolver.getType(Uri.parse(urlPath));
        } catch (Throwable throwable) {
        }
    }

    /**
     * Lazy fallback for when the constructor got a null config; once it is non-null, the cached
     * value is returned without another registry lookup.
     */
    private RequestInfo getConfig() {
        if (config == null) {
            config = RequestManagerRegistry.getOrCreateManager(appKey).getConfig();
        }
        return config;
    }

    private Dispatcher2 getLogHandler() {
        if (logHandler == null) {
            logHandler = RequestManagerRegistry.getOrCreateManager(appKey).getDispatcher();
        }
        return logHandler;
    }

    /**
     * Returns null when config is null, when its context is null, or when getContentResolver
     * throws. Every caller treats null as "do not send".
     */
    private static ContentResolver getResolver(RequestInfo config) {
        try {
            if (config.getContext() != null) {
                return config.getContext().getContentResolver();
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Joins the authority, a separator, one of two fixed segments and a trailing separator, so
     * callers can append an action segment directly. The constant is the receiver of equals, so a
     * null key does not throw and takes the else branch.
     */
    private static String buildUrl(RequestInfo config) {
        String authority = PackageInfoHolder.getDecoratedName(config);
        StringBuilder url = new StringBuilder();
        url.append(authority);
        url.append(decrypt_string.decrypt(new int[]{8666, 245}));
        String extra = config.getKey();
        if (decrypt_string.decrypt(new int[]{16323, 160, 176, 169, 156, 174, 166, 167, 170, 162, 183, 170, 172, 173}).equals(extra)) {
            url.append(decrypt_string.decrypt(new int[]{60350, 217, 204, 209, 211, 209, 204, 219, 225, 223, 218, 225, 210, 209, 217, 225, 219, 200, 219, 208, 202}));
        } else {
            url.append(decrypt_string.decrypt(new int[]{5475, 2, 7, 60, 15, 12, 4, 60, 6, 21, 6, 13, 23}));
        }
        url.append(decrypt_string.decrypt(new int[]{8666, 245}));
        return url.toString();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Makes the same two-way choice as buildUrl, but keyed on this instance's appKey instead of
     * config.getKey(). A null appKey falls to the else branch.
     */
    public String getEventType() {
        String extra = this.appKey;
        String projectShareKey = null;
        if (decrypt_string.decrypt(new int[]{59636, 151, 135, 158, 171, 153, 145, 144, 157, 149, 128, 157, 155, 154}).equals(extra)) {
            projectShareKey = decrypt_string.decrypt(new int[]{14270, 217, 204, 209, 211, 209, 204, 219, 225, 223, 218, 225, 210, 209, 217, 225, 219, 200, 219, 208, 202});
        } else {
            projectShareKey = decrypt_string.decrypt(new int[]{22016, 97, 100, 95, 108, 111, 103, 95, 101, 118, 101, 110, 116});
        }
        return projectShareKey;
    }

    public Uri insert(Uri path, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    public void release() {
    }

    // Calls from other processes arrive here; the third path segment selects the action.
    public String getType(Uri uri) {
        // The config is fetched before the handler check so that the debug and error logs below
        // have one to write to.
        RequestInfo config = getConfig();
        Logger2.debug(decrypt_string.decrypt(new int[]{3775, 216, 218, 203, 203, 198, 207, 218, 151, 150}), config);

        Dispatcher2 handler = getLogHandler();
        // Without a dispatcher the request is logged through forceError and dropped. Because of
        // this early return, every branch below can use handler without a null check.
        if (handler == null) {
            config = getConfig();
            Logger2.forceError(decrypt_string.decrypt(new int[]{9984, 103, 101, 116, 84, 121, 112, 101, 32, 99, 101, 110, 116, 101, 114, 32, 105, 115, 32, 110, 117, 108, 108}), config);
            return null;
        }

        // Precondition: uri.getPath() is non-null and splits into at least three parts. Otherwise
        // an exception escapes getType, since this part has no try.
        String[] paths = uri.getPath().split(decrypt_string.decrypt(new int[]{48469, 122}));
        String pathType = paths[2];

        String resultString;
        if (pathType.equals(decrypt_string.decrypt(new int[]{63761, 101, 99, 112, 114, 122, 80, 117, 87, 112, 120, 125, 116, 117}))) {
            // If the query parameter is absent, getQueryParameter returns null, and that null is
            // what gets passed to flush.
            resultString = uri.getQueryParameter(decrypt_string.decrypt(new int[]{47857, 149, 152, 149}));
            ReportDispatcher.of(getConfig()).flush(resultString);
        } else if (pathType.equals(decrypt_string.decrypt(new int[]{56862, 127, 122, 82, 113, 121, 90, 119, 109, 110, 127, 106, 125, 118}))) {
            RequestInfo finalConfig3 = getConfig();
            Logger2.debugWithMessage(decrypt_string.decrypt(new int[]{55863, 114, 65, 82, 89, 67, 103, 69, 88, 65, 94, 83, 82, 69, 126, 90, 71, 91}), decrypt_string.decrypt(new int[]{391, 227, 238, 244, 247, 230, 243, 228, 239, 167, 193, 210, 201, 216, 198, 195, 216, 194, 209, 194, 201, 211, 216, 195, 206, 212, 215, 198, 211, 196, 207}), finalConfig3);
            // The parameter is decoded, then parsed into a CacheItem; only a non-null parse result
            // reaches handler.request.
            CacheItem resultLogItem = CacheEntry.parse(Base64Codec.decodeBase64(uri.getQueryParameter(decrypt_string.decrypt(new int[]{2693, 224, 243, 224, 235, 241}))));

            if (resultLogItem != null) {
                handler.request(resultLogItem);
            }
        } else if (pathType.equals(decrypt_string.decrypt(new int[]{22820, 69, 64, 104, 75, 67, 119, 80, 75, 84}))) {
            RequestInfo finalConfig2 = getConfig();
            String finalEventType2 = decrypt_string.decrypt(new int[]{55863, 114, 65, 82, 89, 67, 103, 69, 88, 65, 94, 83, 82, 69, 126, 90, 71, 91});

            Logger2.debugWithMessage(finalEventType2, decrypt_string.decrypt(new int[]{55935, 66, 66, 66, 66, 30, 27, 95, 26, 9, 26, 17, 11, 95, 25, 10, 17, 28, 11, 22, 16, 17, 95, 8, 22, 19, 19, 95, 29, 26, 95, 12, 11, 16, 15, 66, 66, 66, 66}), finalConfig2);
            // Takes no URI data; the action segment alone triggers the refresh.
            handler.refresh();
        } else if (pathType.equals(decrypt_string.decrypt(new int[]{20290, 35, 38, 14, 45, 37, 17, 54, 35, 48, 54}))) {
            RequestInfo finalConfig1 = getConfig();
            Logger2.debug(decrypt_string.decrypt(new int[]{27393, 68, 119, 100, 111, 117, 81, 115, 110, 119, 104, 101, 100, 115, 72, 108, 113, 109, 60, 60, 60, 60, 96, 101, 33, 100, 119, 100, 111, 117, 33, 103, 116, 111, 98, 117, 104, 110, 111, 33, 118, 104, 109, 109, 33, 99, 100, 33, 114, 117, 96, 115, 117, 60, 60, 60, 60}), finalConfig1);
            // Like the refresh branch, preload reads nothing from the query.
            handler.preload();
        } else if (pathType.equals(decrypt_string.decrypt(new int[]{9821, 41, 47, 60, 62, 54, 28, 57, 8, 47, 49}))) {
            try {
                String eventStr = uri.getQueryParameter(decrypt_string.decrypt(new int[]{47857, 149, 152, 149}));
                // Boolean.valueOf yields true only for "true" in any letter case, so a missing
                // parameter (null) means false.
                boolean fromWeibo = Boolean.valueOf(uri.getQueryParameter(decrypt_string.decrypt(new int[]{22138, 8, 31, 10, 22, 27, 25, 31})));

                String eventStrUrlString = uri.getQueryParameter(decrypt_string.decrypt(new int[]{16928, 84, 82, 65, 67, 75}));
                // Undoes the outer encoding that sendBatch applied to the joined item list.
                eventStrUrlString = Base64Codec.decodeBase64(eventStrUrlString);
                String eventStrUrlStrings[] = eventStrUrlString.split(decrypt_string.decrypt(new int[]{60724, 24}));

                // String.split returns at least one element for a non-null string, so this holds
                // even for an empty payload.
                if (eventStrUrlStrings.length > 0) {
                    List<String> cacheItemStrings = new ArrayList<>();
                    // Each piece is decoded and empty results are skipped. If every piece decodes
                    // to empty, send is still called, with an empty list.
                    for (String eventBatchItem : eventStrUrlStrings) {
                        eventBatchItem = Base64Codec.decodeBase64(eventBatchItem);
                        if (!TextUtils.isEmpty(eventBatchItem)) {
                            cacheItemStrings.add(eventBatchItem);
                        }
                    }
                    // Forwards the batch to ReportDispatcher with null as the final argument.
                    ReportDispatcher.of(getConfig()).send(eventStr, cacheItemStrings, fromWeibo, null);
                }
            } catch (Throwable ignored) {
            }
        }
        // Every path returns null, because the senders ignore the getType reply and only its side
        // effects matter.
        return null;
    }
}
