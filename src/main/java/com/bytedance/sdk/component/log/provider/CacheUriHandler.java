/*
 * Moves cache and reporting requests through Android's content resolver. The static senders each
 * encode a command and its data into a content URI under a base built from the package name. They
 * call ContentResolver.getType on it only for the side effect and ignore the returned type. The
 * instance getType takes a URI of that shape apart by its third path segment and routes it to a
 * flush, preload, refresh, single request or list send on the dispatcher and report objects tied
 * to its key. The insert, delete, update and query entry points do nothing.
 */
package com.bytedance.sdk.component.log.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import android.content.ContentResolver;
import com.bytedance.sdk.component.request2.RequestManagerRegistry;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.x.f.dispatch.ReportDispatcher;
import com.bytedance.sdk.component.cache.provider.Base64Codec;
import com.bytedance.sdk.component.cache.provider.PackageInfoHolder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.request2.api.Dispatcher2;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class CacheUriHandler {

   /**
    * Lazily resolved by getHandler from the manager registered under key; null until first use.
    */
   private  Dispatcher2 handler;

   private String key;

    /**
     * Shared by all static senders; once set, it is reused whatever config later calls pass.
     */
    public static ContentResolver sManager;

    private RequestInfo config;

    private RequestInfo getConfig() {
        if (config == null) {
            // Created once per instance and cached, so later changes to the registry's config for
            // this key are not seen.
            config = RequestManagerRegistry.getOrCreateManager(key).getConfig();
        }
        return config;
    }

    private Dispatcher2 getHandler() {
        if (handler == null) {
            handler = RequestManagerRegistry.getOrCreateManager(key).getDispatcher();
        }
        return handler;
    }
    /**
     * Returns the cached resolver, or null when none could be obtained; any exception, such as a
     * null config or context, is swallowed and leaves sManager unchanged.
     */
    public static ContentResolver initManager(RequestInfo config) {
        try {
            String TAG = decrypt_string.decrypt(new int[]{2753, 166, 164, 181, 147, 164, 178, 174, 173, 183, 164, 179});
            Logger2.debug(TAG, config);
            // Only the first successful call reads a context, so the resolver comes from whichever
            // config arrived first.
            if (sManager == null) {

                sManager = config.getContext().getContentResolver();
            }
        } catch (Exception e) {

        }
        return sManager;
    }

    public static void notifyChange(RequestInfo config) {

        String TAG = decrypt_string.decrypt(new int[]{28538, 63, 12, 31, 20, 14, 42, 8, 21, 12, 19, 30, 31, 8, 51, 23, 10, 22, 89, 9, 14, 27, 8, 14});
        Logger2.debug(TAG, config);
        // The debug log above runs before this check, so a null config is still logged.
        if (config == null) {
            return;
        }
        try {
            ContentResolver manager = initManager(config);
            if (manager == null) {
                return;
            }
            String prefix = buildBaseUri(config);
            Uri parse = Uri.parse(prefix + decrypt_string.decrypt(new int[]{7963, 122, 127, 87, 116, 124, 72, 111, 122, 105, 111}));
            TAG = decrypt_string.decrypt(new int[]{55943, 194, 241, 226, 233, 243, 215, 245, 232, 241, 238, 227, 226, 245, 206, 234, 247, 235, 164, 224, 226, 243, 243, 254, 247, 226});
            Logger2.debug(TAG, config);
            // The returned MIME type is discarded; the call is made only to deliver the URI. Any
            // failure is silently dropped.
            manager.getType(parse);
        } catch (Throwable er) {
           
        }
    }

    public static void notifyUpdate(RequestInfo config) {
        // Same flow as notifyChange but with its own command suffix and without logging.
        if (config == null) {
            return;
        }

        try {
            ContentResolver manager = initManager(config);
            if (manager == null) {
                return;
            }
            String prefix = buildBaseUri(config);
            Uri parse = Uri.parse(prefix + decrypt_string.decrypt(new int[]{35531, 170, 175, 135, 164, 172, 152, 191, 164, 187}));
            manager.getType(parse);
        } catch (Throwable er) {

        }
    }

    public static void sendResult(CacheItem item,RequestInfo config) {

        // A null item or config sends nothing.
        if (item != null && config != null) {
            String TAG = decrypt_string.decrypt(new int[]{9102, 234, 231, 253, 254, 239, 250, 237, 230, 174, 235, 248, 235, 224, 250, 174, 233, 235, 250, 220, 235, 253, 225, 226, 248, 235, 252, 174, 236, 235, 232, 225, 252, 235});
            try {

                Logger2.debug(TAG, config);
                ContentResolver manager = initManager(config);
                TAG = decrypt_string.decrypt(new int[]{63291, 95, 82, 72, 75, 90, 79, 88, 83, 27, 94, 77, 94, 85, 79, 27, 92, 94, 79, 105, 94, 72, 84, 87, 77, 94, 73, 27, 94, 85, 95});
                Logger2.debug(TAG, config);
                if (manager == null) {
                    return;                }
                // The item is serialized to JSON and Base64-encoded so it can travel as a query
                // value; getType reverses this with decodeBase64 and CacheEntry.parse.
                String base64 = Base64Codec.encodeBase64(item.toJson());
               String prefix=buildBaseUri(config);
                // The URI is base, command segment, parameter prefix, then the encoded item.
                Uri parse = Uri.parse(prefix+decrypt_string.decrypt(new int[]{59217, 48, 53, 29, 62, 54, 21, 56, 34, 33, 48, 37, 50, 57})+decrypt_string.decrypt(new int[]{48931, 28, 70, 85, 70, 77, 87, 30})
                        + base64);
                TAG = decrypt_string.decrypt(new int[]{32562, 86, 91, 65, 66, 83, 70, 81, 90, 18, 87, 68, 87, 92, 70, 18, 85, 87, 70, 102, 75, 66, 87, 8});
                Logger2.debug(TAG, config);
                manager.getType(parse);
                TAG = decrypt_string.decrypt(new int[]{4810, 174, 163, 185, 186, 171, 190, 169, 162, 234, 175, 188, 175, 164, 190, 234, 173, 175, 190, 158, 179, 186, 175, 234, 175, 164, 174, 234});
                Logger2.debug(TAG, config);
            } catch (Throwable er) {
                // Unlike the other senders, a failure here is logged with the exception text
                // instead of being silently ignored.
                Logger2.error(decrypt_string.decrypt(new int[]{34708, 240, 253, 231, 228, 245, 224, 247, 252, 180, 241, 226, 241, 250, 224, 180, 192, 252, 230, 251, 227, 245, 246, 248, 241, 174})+er.toString(), config);
            }
        }
    }

    public static void sendList(String key, List<String> list, boolean isFileCache,RequestInfo config) {

        // Null or empty lists and a null config send nothing.
        if (list != null && !list.isEmpty() && config != null) {
            try {

                StringBuilder builder = new StringBuilder();
                for (String item : list) {
                    String base64 = Base64Codec.encodeBase64(item);
                    // The separator follows every entry, including the last, so two items give
                    // encoded(a)+sep+encoded(b)+sep before the whole string is encoded again.
                    builder.append(base64).append(decrypt_string.decrypt(new int[]{15496, 164}));
                }
                // The second encoding wraps the joined list so it fits in a single query
                // parameter.
                String base64List = Base64Codec.encodeBase64(builder.toString());
                // Carries three values: the key as the id, the doubly encoded list, and
                // isFileCache written as true or false; getType reads them back by name.
                String urlParam = decrypt_string.decrypt(new int[]{21625, 70, 29, 16, 29, 68}) + key+decrypt_string.decrypt(new int[]{6858, 236, 190, 184, 171, 169, 161, 247})+base64List+ decrypt_string.decrypt(new int[]{52026, 28, 72, 95, 74, 86, 91, 89, 95, 7})+ isFileCache;
                ContentResolver manager = initManager(config);
                if (manager == null) {
                    return;
                }
                String prefix=buildBaseUri(config);

                Uri parse = Uri.parse(prefix+decrypt_string.decrypt(new int[]{17770, 30, 24, 11, 9, 1, 43, 14, 63, 24, 6})+urlParam);
                manager.getType(parse);
            } catch (Throwable er) {

            }
        }
    }

    public static void sendValue(String key, RequestInfo config) {

        // Empty or null keys and a null config are ignored.
        if (!TextUtils.isEmpty(key) && config != null) {
            try {

                ContentResolver manager = initManager(config);
                if (manager == null) {

                    return;
                }
                String prefix=buildBaseUri(config);
                // The key is appended raw, unlike the Base64-encoded payloads of the other
                // senders.
                Uri parse = Uri.parse(prefix+decrypt_string.decrypt(new int[]{48467, 39, 33, 50, 48, 56, 18, 55, 21, 50, 58, 63, 54, 55})+decrypt_string.decrypt(new int[]{8772, 123, 32, 45, 32, 121})+key);
                manager.getType(parse);
            } catch (Throwable er) {

            }
        }
    }



    public String getType(Uri uri) {

        // Both config and handler come from the registry entry for key; without a handler no
        // command is handled.
        RequestInfo config = getConfig();
        String TAG = decrypt_string.decrypt(new int[]{23545, 182, 143, 156, 139, 170, 156, 152, 138, 218, 158, 156, 141, 173, 128, 137, 156, 209, 208});
        Logger2.debug(TAG, config);
        Dispatcher2 handler = getHandler();
        if (handler == null) {

            return null;
        }
        // the third path segment selects the action
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        String[] segments = path.split(decrypt_string.decrypt(new int[]{57175, 120}));
        // Paths with fewer than three segments carry no command and are ignored.
        if (segments.length < 3) {
            return null;
        }
        String function = segments[2];
        String idKey = decrypt_string.decrypt(new int[]{24841, 109, 96, 109});
        TAG = decrypt_string.decrypt(new int[]{55941, 192, 243, 224, 235, 241, 213, 247, 234, 243, 236, 225, 224, 247, 204, 232, 245, 233});
       // The branches compare the command segment against fixed command names; an unknown command
       // falls through and does nothing.
       if (function.equals(decrypt_string.decrypt(new int[]{59607, 163, 165, 182, 180, 188, 150, 179, 145, 182, 190, 187, 178, 179}))) {
              String id= uri.getQueryParameter(idKey);
              // Flushes reports for the id query parameter, which may be null if the URI lacks it.
              ReportDispatcher.of(getConfig()).flush(id);
       } else if (function.equals(decrypt_string.decrypt(new int[]{64388, 229, 224, 200, 235, 227, 215, 240, 229, 246, 240}))) {
              Logger2.debug(decrypt_string.decrypt(new int[]{30260, 113, 66, 81, 90, 64, 100, 70, 91, 66, 93, 80, 81, 70, 125, 89, 68, 88, 9, 9, 9, 9, 85, 80, 20, 81, 66, 81, 90, 64, 20, 82, 65, 90, 87, 64, 93, 91, 90, 20, 67, 93, 88, 88, 20, 86, 81, 20, 71, 64, 85, 70, 64, 9, 9, 9, 9}), getConfig());
              // Preload and refresh run straight away on the dispatcher and take no parameters
              // from the URI.
              handler.preload();
       } else if (function.equals(decrypt_string.decrypt(new int[]{52162, 163, 166, 142, 173, 165, 145, 182, 173, 178}))) {
              Logger2.debugWithMessage(TAG, decrypt_string.decrypt(new int[]{2806, 203, 203, 203, 203, 151, 146, 214, 147, 128, 147, 152, 130, 214, 144, 131, 152, 149, 130, 159, 153, 152, 214, 129, 159, 154, 154, 214, 148, 147, 214, 133, 130, 153, 134, 203, 203, 203, 203}), getConfig());
              handler.refresh();
       } else if (function.equals(decrypt_string.decrypt(new int[]{53128, 233, 236, 196, 231, 239, 204, 225, 251, 248, 233, 252, 235, 224}))) {
              Logger2.debugWithMessage(TAG, decrypt_string.decrypt(new int[]{28848, 212, 217, 195, 192, 209, 196, 211, 216, 144, 246, 229, 254, 239, 241, 244, 239, 245, 230, 245, 254, 228, 239, 244, 249, 227, 224, 241, 228, 243, 248}), getConfig());
              String base64 = uri.getQueryParameter(decrypt_string.decrypt(new int[]{12464, 213, 198, 213, 222, 196}));
              // A missing or empty payload, or one CacheEntry.parse rejects, is skipped without a
              // request.
              if (!TextUtils.isEmpty(base64)) {
                  CacheItem cacheItem = CacheEntry.parse(Base64Codec.decodeBase64(base64));
                  if(cacheItem!=null) {
                      // Uses getHandler() again, which returns the same cached dispatcher held in
                      // the local handler.
                      getHandler().request(cacheItem);
                  }
              }
       } else if (function.equals(decrypt_string.decrypt(new int[]{23964, 232, 238, 253, 255, 247, 221, 248, 201, 238, 240}))) {
              Logger2.debugWithMessage(TAG, decrypt_string.decrypt(new int[]{26350, 138, 135, 157, 158, 143, 154, 141, 134, 206, 168, 187, 160, 177, 186, 188, 175, 173, 165, 177, 187, 188, 162}), getConfig());
              // This branch alone catches its own exceptions, so a bad list payload is dropped
              // silently; in the other branches a dispatcher failure reaches the caller.
              try {
                  String id= uri.getQueryParameter(idKey);
                  // Boolean.valueOf yields false for a missing or unrecognised value, so only a
                  // true string enables file caching.
                  boolean isFileCache=Boolean.valueOf(uri.getQueryParameter(decrypt_string.decrypt(new int[]{7751, 53, 34, 55, 43, 38, 36, 34})));
                  String param = Base64Codec.decodeBase64(uri.getQueryParameter(decrypt_string.decrypt(new int[]{48148, 96, 102, 117, 119, 127})));
                  // Splitting on the separator that sendList appended undoes its join; split drops
                  // the trailing empty entry.
                  String[] caches = param.split(decrypt_string.decrypt(new int[]{41898, 134}));
                  if (caches.length>0) {
                      List<String> beans = new ArrayList<>();
                      for (String item : caches) {
                          // Each part is decoded again, and entries that decode to empty are left
                          // out of the list sent.
                          String base64 = Base64Codec.decodeBase64(item);
                          if (!TextUtils.isEmpty(base64)) {
                              beans.add(base64);
                          }
                      }
                      // Forwards the rebuilt list with null as the last argument.
                      ReportDispatcher.of(getConfig()).send(id, beans, isFileCache, null);
                  }
              } catch (Throwable er) {

              }
       }
        // No MIME type is ever reported; getType serves only as a command channel.
        return null;
    }

    private static String buildBaseUri(RequestInfo config) {
        // Gives decorated package name, separator, a fixed segment and separator, so each sender's
        // command segment is appended to a stable prefix.
        return PackageInfoHolder.getDecoratedName(config) + decrypt_string.decrypt(new int[]{24490, 133}) + decrypt_string.decrypt(new int[]{37691, 90, 95, 100, 87, 84, 92, 100, 94, 77, 94, 85, 79}) + decrypt_string.decrypt(new int[]{24490, 133});
    }

    /**
     * 下面的方法都不处理
     */
    public Uri insert(Uri uri, ContentValues values) {
        // Always null; rows cannot be inserted through this handler.
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {

        // Always reports zero rows deleted.
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always reports zero rows updated.
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Always null, so callers get no cursor.
        return null;
    }
}
