/*
 * Decides how a WebView resource request is answered. resolveWebResource classifies the URL. Image
 * URLs, and non-image URLs that match an ad item's URL, get a CacheResponse of type 5 whose body
 * createWebResponse streams via ImageRequestBuilder. All other requests fall through to the
 * caller's ResourceInterceptor, or get null without one. The interceptor's enable switch also
 * decides whether ad items are searched at all.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.payload;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.util.ResourceInterceptor.InterceptRequest;
import com.bytedance.sdk.component.adexpress.cache.CacheResponse;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.config.AdItem;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.network.ImageRequestBuilder;
import com.common.decrypt_string;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class WebResourceHelper {
   public static CacheResponse resolveWebResource(WebView webView, AdModel adModel, String url, ResourceInterceptor interceptor) {
      // An empty URL yields null before any classification or lookup.
      if (TextUtils.isEmpty(url)) {
         return null;
      }
      InterceptRequest resourceType = com.bytedance.sdk.component.adexpress.util.ResourceInterceptor.forUrl(url);
      boolean interceptorEnabled = interceptor != null && interceptor.isEnabled();
      AdItem matchedItem = null;
      // Item matching is skipped for images, since the image branch answers them anyway. It is
      // also skipped when the interceptor is absent or disabled, or when there is no model.
      if (resourceType != InterceptRequest.IMAGE && interceptorEnabled && adModel != null) {
         Iterator<AdItem> iterator = adModel.getAdItems().iterator();
         while (iterator.hasNext()) {
            AdItem item = iterator.next();
            if (!TextUtils.isEmpty(item.getUrl()) && !TextUtils.isEmpty(url)) {
               // Both URLs are compared after the same prefix replacement
               String itemUrl = item.getUrl();
               // The first occurrence of a fixed prefix is replaced by a fixed replacement in both
               // URLs, so two URLs that differ only in that prefix still match. replaceFirst
               // treats the prefix as a regular expression.
               String prefix = decrypt_string.decrypt(new int[]{50654, 182, 170, 170, 174, 173});
               boolean startsWith = itemUrl.startsWith(prefix);
               String replacement = decrypt_string.decrypt(new int[]{30870, 254, 226, 226, 230});
               if (startsWith) {
                  itemUrl = itemUrl.replaceFirst(prefix, replacement);
               }
               if ((url.startsWith(prefix) ? url.replaceFirst(prefix, replacement) : url).equals(itemUrl)) {
                  matchedItem = item;
                  // The first matching item wins, and later items with the same URL are ignored.
                  break;
               }
            }
         }
      }

      if (resourceType == InterceptRequest.IMAGE) {
         CacheResponse cacheResponse = new CacheResponse();
         cacheResponse.setType(5);
         // For images, the resource key comes from AdJsonBuilder.findParamValue on the model,
         // which may be null here because image requests skip the model check.
         cacheResponse.setResponse(createWebResponse(url, AdJsonBuilder.findParamValue(adModel, url)));
         return cacheResponse;
      } else if (matchedItem != null) {
         CacheResponse cacheResponse = new CacheResponse();
         cacheResponse.setResponse(createWebResponse(url, matchedItem.getResourceKey()));
         cacheResponse.setType(5);
         return cacheResponse;
      } else {
         // Fallback path: the interceptor decides, with a fixed extra argument. Without an
         // interceptor, null lets the WebView load normally.
         return interceptor != null ? interceptor.interceptRequest(url, resourceType, decrypt_string.decrypt(new int[]{57145})) : null;
      }
   }

   /**
    * Returns null for an empty URL or when no stream can be opened. Otherwise it wraps the stream
    * in an image response.
    */
   private static WebResourceResponse createWebResponse(String url, String resourceKey) {
      if (TextUtils.isEmpty(url)) {
         return null;
      }

      WebResourceResponse response = null;
      try {
         InputStream stream = ImageRequestBuilder.openStream(url, resourceKey);
         if (stream == null) {
            return null;
         }

         // The MIME type always comes from the IMAGE request type, even when a matched ad item
         // serves a non-image URL. The encoding is a fixed string.
         response = new WebResourceResponse(InterceptRequest.IMAGE.getType(), decrypt_string.decrypt(new int[]{2951, 242, 243, 225, 170, 191}), stream);
         // getResponseHeaders and setResponseHeaders exist only from API 21, so older devices get
         // the response without the extra header.
         if (Build.VERSION.SDK_INT >= 21) {
            Map<String, String> headers = response.getResponseHeaders();
            if (headers == null) {
               headers = new HashMap<>();
            }

            // Adds one fixed header and value to whatever headers are already present.
            headers.put(decrypt_string.decrypt(new int[]{59202, 3, 33, 33, 39, 49, 49, 111, 1, 45, 44, 54, 48, 45, 46, 111, 3, 46, 46, 45, 53, 111, 13, 48, 43, 37, 43, 44}), decrypt_string.decrypt(new int[]{17996, 102}));
            response.setResponseHeaders(headers);
         }
         return response;
      } catch (Throwable e) {
         Logger2.logError(decrypt_string.decrypt(new int[]{50672, 179, 145, 147, 152, 149, 185, 158, 132, 149, 130, 147, 149, 128, 132, 165, 132, 153, 156}), decrypt_string.decrypt(new int[]{38455, 80, 82, 67, 23, 94, 90, 86, 80, 82, 23, 96, 82, 85, 101, 82, 68, 88, 66, 69, 84, 82, 101, 82, 68, 71, 88, 89, 68, 82, 23, 82, 69, 69, 88, 69}), e);
         // If building the response fails, the error is logged and the response is returned as far
         // as it got. That is null if the failure came before construction.
         return response;
      }
   }

   /**
    * A caller-supplied fallback for URLs not served here. isEnabled also decides whether ad-item
    * matching runs.
    */
   public interface ResourceInterceptor {
      CacheResponse interceptRequest(String url, InterceptRequest resourceType, String extra);

      boolean isEnabled();
   }
}
