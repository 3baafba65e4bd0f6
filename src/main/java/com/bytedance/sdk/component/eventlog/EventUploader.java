/*
 * Collects cached events, rebuilds each into a uniform event shape, and posts the batch to a
 * report endpoint using the HTTP client that the configured payload builder supplies. upload
 * passes items through enrichEvents, lets the builder assemble and encode the batch, and picks
 * headers and a content type by event version. sendRequest then runs the request synchronously,
 * checks a signed timestamp in the reply with validateTimestamp, and mirrors the same bytes to an
 * optional secondary endpoint. uploadJson is a separate path for a single JSON object, with its
 * own status parsing. All paths read one lazily cached RequestInfo through getConfig.
 */
package com.bytedance.sdk.component.eventlog;

import android.text.TextUtils;
import android.util.Base64;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.event.api.ResponseBody2;
import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.bytedance.sdk.component.eventlog.api.net.NetResponse;
import com.bytedance.sdk.component.eventlog.api.net.Processor;
import com.bytedance.sdk.component.eventlog.api.net.ResponseListener;
import com.bytedance.sdk.component.request2.RequestManagerRegistry;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.log.Logger2;
import com.bytedance.sdk.component.log.ReportHelper;
import com.bytedance.sdk.component.request.dispatch.ResponseResult;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the Processor for CacheItem batches, turning each batch or single JSON object into one
 * HTTP report and a ResponseResult.
 */
public class EventUploader implements Processor<CacheItem> {
   private final String keyName = decrypt_string.decrypt(new int[]{3305, 145, 196, 153, 142, 133, 138, 144, 153, 129, 140, 155});
   /**
    * Filled on first use by getConfig and reused after that.
    */
   private RequestInfo config;
   /**
    * Evaluated once when the instance is built, then passed to buildEvents with every batch.
    */
   private final boolean rooted = isDeviceRooted();
   /**
    * Shared by all instances and built in the static block with Locale.US, so formatted dates do
    * not follow the device locale.
    */
   private static final SimpleDateFormat dateFormat;

   /**
    * Fetches the config from a named request manager only while the field is null, so a null
    * config is fetched again on the next call.
    */
   private RequestInfo getConfig() {
      if (this.config == null) {
         this.config = RequestManagerRegistry.getOrCreateManager(decrypt_string.decrypt(new int[]{26524, 255, 239, 246})).getConfig();
      }

      return this.config;
   }

   /**
    * A null object yields an empty array rather than null, so callers always get bytes to send;
    * otherwise the JSON text is encoded as UTF-8.
    */
   public static byte[] toBytes(JSONObject json) {
      return json == null ? new byte[0] : json.toString().getBytes(StandardCharsets.UTF_8);
   }

   /**
    * Checks whether either of two fixed file paths exists and answers true on the first hit.
    */
   private static boolean isDeviceRooted() {
      String firstPath = decrypt_string.decrypt(new int[]{55206, 137, 213, 223, 213, 210, 195, 203, 137, 196, 207, 200, 137, 213, 211});
      try {
         if (new File(firstPath).exists()) {
            return true;
         }
      } catch (Exception e) {
         return false;
      }

      String secondPath = decrypt_string.decrypt(new int[]{5280, 143, 211, 217, 211, 212, 197, 205, 143, 216, 194, 201, 206, 143, 211, 213});
      try {
         return new File(secondPath).exists();
      } catch (Exception e) {
         return false;
      }
   }

   @Override
   public ResponseResult upload(List<CacheItem> items) {
      CacheDecoder decoder = this.getConfig().getCacheDecoder();
      if (decoder == null) {
         return null;
      }

      byte[] payload = null;
      // These record the items whose identifier matches a fixed value; they feed the status saved
      // after a successful send.
      boolean matched = false;
      String matchedJson = null;
      String firstInner = null;
      String lastInner = null;
      ResponseResult result;
      try {
         if (!decoder.isUploadEnabled()) {
            return null;
         }

         ResponseBody2 body = decoder.getPayloadBuilder();
         if (body == null || items == null || items.isEmpty()) {
            return null;
         }

         List<CacheItem> collected = new ArrayList<>();
         Iterator<CacheItem> iterator = items.iterator();
         // Defaults remain in place when no item matches, or when only one matches and lastInner
         // is never overwritten.
         matchedJson = decrypt_string.decrypt(new int[]{56685});
         firstInner = decrypt_string.decrypt(new int[]{14613, 36, 102, 97, 103, 112, 100, 124, 113});
         lastInner = decrypt_string.decrypt(new int[]{59747, 81, 13, 7, 17, 6, 18, 10, 7});

         while (iterator.hasNext()) {
            CacheItem item = iterator.next();
            String identifier = ReportHelper.getAdIdentifier(item, this.getConfig());
            if (TextUtils.equals(decrypt_string.decrypt(new int[]{9331, 0, 27, 28, 4}), identifier)) {
               // matchedJson is overwritten on each match, so it ends up holding the JSON of the
               // last matching item, while firstInner is set only by the first match.
               matchedJson = ReportHelper.getJsonString(item.getData(), this.config);
               if (!matched) {
                  firstInner = ReportHelper.getInnerString(item, this.config);
               } else {
                  lastInner = ReportHelper.getInnerString(item, this.config);
               }

               matched = true;
            }

            // Every item is collected whether or not it matched; matching only affects the saved
            // status.
            collected.add(item);
         }

         int version = body.getEventVersion();
         if (collected.isEmpty()) {
            return null;
         }

         JSONObject payloadJson = body.buildEvents(this.enrichEvents(collected), this.rooted);
         // A non-null encoded body is sent with version headers and the version content type; a
         // null result falls back to a wrapped JSON body with payload headers and a fixed content
         // type.
         payload = body.encodeBody(payloadJson, version);
         if (payload != null) {
            result = this.sendRequest(payload, this.buildVersionHeaders(version), this.getVersionName(version));
         } else {
            JSONObject prepared = body.wrapJson(payloadJson);
            payload = toBytes(prepared);
            Map<String, String> headers = this.buildPayloadHeaders(prepared);
            result = this.sendRequest(payload, headers, decrypt_string.decrypt(new int[]{7764, 53, 36, 36, 56, 61, 55, 53, 32, 61, 59, 58, 123, 62, 39, 59, 58, 111, 116, 55, 60, 53, 38, 39, 49, 32, 105, 33, 32, 50, 121, 108}));
         }
      } catch (Throwable e) {
         Logger2.errorWithMessage(decrypt_string.decrypt(new int[]{14213, 203, 224, 241, 196, 245, 236, 204, 232, 245, 233}), decrypt_string.decrypt(new int[]{5780, 225, 228, 248, 251, 245, 240, 209, 226, 241, 250, 224, 180, 241, 230, 230, 251, 230}) + e.getMessage(), this.getConfig());
         // Any throw while building or sending becomes a failure with code 509 and no retry, and
         // no status is saved on this path.
         ResponseResult failure = new ResponseResult(false, 509, e.getMessage(), false, decrypt_string.decrypt(new int[]{11812, 65, 86, 86, 75, 86}));
         if (matched && payload != null) {
            int length = payload.length;
         }

         return failure;
      }

      // Status is saved only for batches that held a matching item and got a non-null result; the
      // two inner strings are joined with a fixed separator and the payload size is recorded.
      if (!matched) {
         return result;
      }

      int size = payload != null ? payload.length : 0;
      if (result != null) {
         ReportHelper.saveStatus(result.success, result.code, result.message, firstInner + decrypt_string.decrypt(new int[]{29025, 29}) + lastInner, size, matchedJson);
      }

      return result;
   }

   /**
    * Rebuilds each item as a new CacheEntry whose data keeps a value, a timestamp in two forms and
    * a nested object; an item that throws is logged and left out, so the result can be shorter
    * than the input.
    */
   public List<CacheItem> enrichEvents(List<CacheItem> items) {
      String excludedKey = decrypt_string.decrypt(new int[]{54916, 232, 229, 230, 225, 232});
      String nestedKey = decrypt_string.decrypt(new int[]{11956, 196, 213, 198, 213, 217, 199});
      List<CacheItem> result = new ArrayList<>();

      for (CacheItem item : items) {
         try {
            JSONObject event = new JSONObject();
            JSONObject source = item.getData();
            String value = source.optString(excludedKey);
            // The value comes from the excluded key first and falls back to the value key when
            // that is empty.
            boolean empty = TextUtils.isEmpty(value);
            String valueKey = decrypt_string.decrypt(new int[]{37913, 124, 111, 124, 119, 109});
            if (empty) {
               value = source.optString(valueKey);
            }

            event.putOpt(valueKey, value);
            // A missing time field defaults to the current time in milliseconds, which is then
            // written both as a number and as a formatted date string.
            long time = source.optLong(decrypt_string.decrypt(new int[]{61001, 44, 63, 44, 39, 61, 22, 61, 58}), System.currentTimeMillis());
            event.putOpt(decrypt_string.decrypt(new int[]{14313, 133, 134, 138, 136, 133, 182, 157, 128, 132, 140, 182, 132, 154}), time);
            event.putOpt(decrypt_string.decrypt(new int[]{10413, 201, 204, 217, 200, 217, 196, 192, 200}), dateFormat.format(new Date(time)));
            JSONObject nested = new JSONObject();
            // When the source already carries both the nested key and the value key, its nested
            // object is reused as is; otherwise every field except the excluded key is copied into
            // a fresh object.
            if (source.has(nestedKey) && source.has(valueKey)) {
               nested = source.optJSONObject(nestedKey);
            } else {
               // Copy every field except the excluded one into the nested object
               Iterator<String> keys = source.keys();

               while (keys.hasNext()) {
                  String key = keys.next();
                  if (!TextUtils.equals(key, excludedKey)) {
                     nested.putOpt(key, source.opt(key));
                  }
               }
            }

            event.putOpt(nestedKey, nested);
            // Key, type and priority are copied so the rebuilt entry can still be matched to its
            // cache row.
            CacheItem entry = new CacheEntry(item.getKey(), event);
            entry.setType(item.getType());
            entry.setPriority(item.getPriority());
            result.add(entry);
         } catch (Exception e) {
            Logger2.error(e.getMessage(), this.getConfig());
         }
      }

      return result;
   }

   /**
    * For version 4 or higher, adds two headers, the second carrying the version number as text; a
    * header holding getVersionName is added for every version. For example, version 5 gives three
    * headers, and version 3 gives one.
    */
   private Map<String, String> buildVersionHeaders(int version) {
      Map<String, String> headers = new HashMap<>();
      if (version >= 4) {
         headers.put(decrypt_string.decrypt(new int[]{45377, 2, 46, 47, 53, 36, 47, 53, 108, 4, 47, 34, 46, 37, 40, 47, 38}), decrypt_string.decrypt(new int[]{55577, 108, 119, 112, 118, 119, 70, 106, 125, 114, 70, 124, 119, 122, 118, 125, 124}));
         String versionValue = String.valueOf(version);
         headers.put(decrypt_string.decrypt(new int[]{3802, 162, 247, 170, 189, 182, 185, 163, 170, 178, 191, 168}), versionValue);
      }

      String versionName = this.getVersionName(version);
      headers.put(decrypt_string.decrypt(new int[]{59793, 210, 254, 255, 229, 244, 255, 229, 188, 197, 232, 225, 244}), versionName);
      return headers;
   }

   /**
    * Always sets one fixed header, and adds a second only when the JSON object has at least one
    * key, as checked by hasContent.
    */
   private Map<String, String> buildPayloadHeaders(JSONObject json) {
      Map<String, String> headers = new HashMap<>();
      headers.put(decrypt_string.decrypt(new int[]{54931, 208, 252, 253, 231, 246, 253, 231, 190, 199, 234, 227, 246}), decrypt_string.decrypt(new int[]{58533, 196, 213, 213, 201, 204, 198, 196, 209, 204, 202, 203, 138, 207, 214, 202, 203, 158, 133, 198, 205, 196, 215, 214, 192, 209, 152, 208, 209, 195, 136, 157}));
      if (this.hasContent(json)) {
         headers.put(decrypt_string.decrypt(new int[]{15285, 246, 218, 219, 193, 208, 219, 193, 152, 240, 219, 214, 218, 209, 220, 219, 210}), decrypt_string.decrypt(new int[]{35745, 212, 207, 200, 206, 207, 254, 210, 197, 202, 254, 196, 207, 194, 206, 197, 196}));
      }

      return headers;
   }

   /**
    * Result codes: 510 for a null response, 511 for any throw, 512 or 513 when the signed
    * timestamp fails, and the HTTP code otherwise. source starts at a default value and is
    * replaced from a response header when headers are present.
    */
   private ResponseResult sendRequest(byte[] data, Map<String, String> headers, String contentType) {
      String source = decrypt_string.decrypt(new int[]{7099, 222, 201, 201, 212, 201});
      try {
         CacheDecoder decoder = this.getConfig().getCacheDecoder();
         ResponseBody2 body = decoder.getPayloadBuilder();
         NetClient request = body.createHttpClient();
         request.setUrl(body.getReportUrl());
         if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
               request.addHeader(entry.getKey(), entry.getValue());
            }
         }

         request.setBody(contentType, data);
         request.addHeader(decrypt_string.decrypt(new int[]{10946, 151, 177, 167, 176, 239, 131, 165, 167, 172, 182}), decoder.getUserAgent());
         NetResponse response = request.execute();
         if (response == null) {
            return new ResponseResult(false, 510, decrypt_string.decrypt(new int[]{51452, 174, 175, 172, 220, 181, 175, 220, 178, 169, 176, 176}), false, decrypt_string.decrypt(new int[]{18342, 195, 212, 212, 201, 212}));
         }

         boolean success = false;
         boolean serverSuccess;
         int code;
         // Only a successful response with a non-empty body is parsed. Otherwise code 0 and
         // serverSuccess false send the flow to the else branch below, and success stays false.
         if (response.isSuccess() && !TextUtils.isEmpty(response.getBody())) {
            JSONObject json = new JSONObject(response.getBody());
            serverSuccess = this.isSuccessResponse(json);
            code = this.validateTimestamp(json);
         } else {
            code = 0;
            serverSuccess = false;
         }

         int httpCode = response.getCode();
         if (response.getHeaders() != null) {
            Map<String, String> responseHeaders = response.getHeaders();
            source = responseHeaders.get(decrypt_string.decrypt(new int[]{40156, 164, 241, 168, 168, 241, 176, 179, 187, 181, 184}));
         }

         // A retry is asked for when HTTP returned 200 but the body did not report success.
         boolean needRetry = !serverSuccess && httpCode == 200;
         String message = response.getMessage();
         if (message == null || TextUtils.isEmpty(message)) {
            message = decrypt_string.decrypt(new int[]{32624, 52, 53, 54, 49, 37, 60, 36, 80, 63, 59});
         }

         // A failed signature check overrides the server's result
         if (code != 0) {
            message = decrypt_string.decrypt(new int[]{16317, 239, 238, 237, 157, 251, 252, 244, 241});
            needRetry = true;
         } else {
            // success can only become true here, meaning the timestamp check returned 0 and the
            // body reported success.
            success = serverSuccess;
            code = httpCode;
         }

         // The secondary copy is sent after every non-null primary response, whether or not it
         // succeeded, and its outcome does not change the returned result.
         this.sendSecondary(data, headers, contentType);
         return new ResponseResult(success, code, message, needRetry, source);
      } catch (Throwable e) {
         String message = decrypt_string.decrypt(new int[]{34109, 72, 77, 81, 82, 92, 89, 120, 75, 88, 83, 73, 29, 88, 79, 79, 82, 79}) + e.getMessage();
         Logger2.errorWithMessage(decrypt_string.decrypt(new int[]{27963, 117, 94, 79, 122, 75, 82, 114, 86, 75, 87}), message, this.getConfig());
         return new ResponseResult(false, 511, e.getMessage(), false, source);
      }
   }

   /**
    * Sends the same bytes, headers and content type to a secondary URL asynchronously. It returns
    * early when the data is null or empty, when config, decoder or builder is missing, or when the
    * secondary endpoint is disabled.
    */
   private void sendSecondary(byte[] data, Map<String, String> headers, String contentType) {
      if (data != null && data.length != 0) {
         RequestInfo info = this.getConfig();
         if (info == null) {
            return;
         }

         CacheDecoder decoder = info.getCacheDecoder();
         if (decoder == null) {
            return;
         }

         ResponseBody2 body = decoder.getPayloadBuilder();
         if (body == null) {
            return;
         }

         if (!body.isSecondaryEnabled()) {
            return;
         }

         NetClient request = body.createHttpClient();
         request.setUrl(body.getSecondaryUrl());
         if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
               request.addHeader(entry.getKey(), entry.getValue());
            }
         }

         request.setBody(contentType, data);
         request.addHeader(decrypt_string.decrypt(new int[]{44537, 172, 138, 156, 139, 212, 184, 158, 156, 151, 141}), decoder.getUserAgent());
         // The callback only logs the outcome; nothing is retried or reported back to upload.
         request.enqueue(new ResponseListener() {
            @Override
            public void onResponse(NetClient call, NetResponse response) {
               String tag = decrypt_string.decrypt(new int[]{57951, 17, 58, 43, 30, 47, 54, 22, 50, 47, 51});
               if (response != null && response.isSuccess()) {
                  Logger2.infoWithMessage(tag, decrypt_string.decrypt(new int[]{64983, 184, 185, 133, 178, 164, 167, 184, 185, 164, 178, 237, 247}) + response.getBody(), EventUploader.this.getConfig());
               } else {
                  RequestInfo requestInfo = EventUploader.this.getConfig();
                  Logger2.infoWithMessage(tag, decrypt_string.decrypt(new int[]{28726, 89, 88, 100, 83, 69, 70, 89, 88, 69, 83, 12, 22, 120, 83, 66, 100, 83, 69, 70, 89, 88, 69, 83, 22, 95, 69, 22, 88, 67, 90, 90}), requestInfo);
               }
            }

            @Override
            public void onFailure(NetClient call, IOException e) {
               String message = decrypt_string.decrypt(new int[]{37032, 199, 198, 238, 201, 193, 196, 221, 218, 205, 146, 136}) + e.getMessage();
               RequestInfo requestInfo = EventUploader.this.getConfig();
               Logger2.infoWithMessage(decrypt_string.decrypt(new int[]{22336, 14, 37, 52, 1, 48, 41, 9, 45, 48, 44}), message, requestInfo);
            }
         });
      }
   }

   /**
    * Reads a status field and compares it case-insensitively with a fixed value. A null object
    * gives false, and a missing field reads as an empty string through optString.
    */
   public boolean isSuccessResponse(JSONObject json) {
      if (json != null) {
         String statusKey = decrypt_string.decrypt(new int[]{18994, 95, 87, 65, 65, 83, 85, 87});
         String status;
         try {
            status = json.optString(statusKey);
         } catch (Throwable e) {
            return false;
         }

         String expected = decrypt_string.decrypt(new int[]{22203, 200, 206, 216, 216, 222, 200, 200});
         try {
            return status.equalsIgnoreCase(expected);
         } catch (Throwable e) {
            return false;
         }
      }

      return false;
   }

   /**
    * Parses an embedded Base64 key as an X.509-encoded public key. Flag 2 is Base64.NO_WRAP, so
    * the text must contain no line breaks. A new key is built on every call.
    */
   private static PublicKey loadPublicKey() throws Exception {
      KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{7954, 64, 65, 83}));
      Charset charset = Charset.forName(decrypt_string.decrypt(new int[]{33156, 209, 208, 194, 169, 188}));
      byte[] keyBytes = Base64.decode(decrypt_string.decrypt(new int[]{60691, 94, 85, 100, 100, 87, 66, 74, 89, 88, 124, 73, 90, 123, 101, 112, 93, 82, 66, 86, 81, 81, 66, 82, 87, 64, 100, 82, 100, 64, 82, 89, 81, 82, 88, 103, 121, 91, 81, 36, 67, 87, 120, 117, 127, 85, 127, 38, 113, 75, 39, 107, 60, 33, 38, 126, 86, 42, 107, 33, 60, 80, 37, 120, 119, 25, 43, 100, 69, 116, 105, 75, 85, 122, 80, 37, 36, 89, 107, 56, 126, 118, 99, 103, 102, 34, 123, 95, 38, 39, 75, 116, 125, 67, 125, 90, 56, 82, 101, 107, 75, 123, 86, 116, 93, 60, 56, 87, 73, 70, 126, 97, 65, 67, 119, 101, 81, 56, 70, 73, 86, 80, 82, 100, 86, 82, 82, 66, 46, 46}).getBytes(charset), 2);
      return keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
   }

   /**
    * Throws on a malformed key, an unknown algorithm or invalid Base64, and validateTimestamp
    * treats any such throw as a failed check.
    */
   private boolean verifySignature(String content, String signature) throws Exception {
      PublicKey publicKey = loadPublicKey();
      byte[] encoded = publicKey.getEncoded();
      X509EncodedKeySpec keySpec = new X509EncodedKeySpec(encoded);
      KeyFactory keyFactory = KeyFactory.getInstance(decrypt_string.decrypt(new int[]{6638, 188, 189, 175}));
      PublicKey verifyKey = keyFactory.generatePublic(keySpec);
      Signature verifier = Signature.getInstance(decrypt_string.decrypt(new int[]{44626, 1, 58, 51, 99, 37, 59, 38, 58, 0, 1, 19}));
      verifier.initVerify(verifyKey);
      // The content is encoded with the platform default charset, so signer and verifier must
      // agree on the bytes produced by prefix + separator + timestamp.
      verifier.update(content.getBytes());
      byte[] signatureBytes = signature.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{27016, 221, 220, 206, 165, 176})));
      byte[] decoded = Base64.decode(signatureBytes, 2);
      return verifier.verify(decoded);
   }

   // Returns 0 when the signed timestamp verifies and is fresh, 513 when it is older than 300 seconds, 512 otherwise
   private int validateTimestamp(JSONObject json) {
      String separator = decrypt_string.decrypt(new int[]{62883, 252});
      // A null object returns 0, the same code as a passed check.
      if (json == null) {
         return 0;
      }

      int result = 512;
      String signedKey = decrypt_string.decrypt(new int[]{36747, 248, 212, 248, 226, 236, 212, 255, 248});
      String timestamp;
      String signature;
      JSONObject extra;
      try {
         String signed = json.optString(signedKey);
         if (signed == null) {
            return 512;
         }

         int index = signed.indexOf(separator);
         // The separator must sit at index 5 or later, so the timestamp has at least five
         // characters. For "12345" followed by the separator and the signature, index is 5 and the
         // check passes; a separator at index 4 returns 512.
         if (index < 5) {
            return 512;
         }

         timestamp = signed.substring(0, index);
         signature = signed.substring(index + 1);
         extra = this.getConfig().getCacheDecoder().getPayloadBuilder().getBasicInfo();
      } catch (Throwable e) {
         return result;
      }

      // The prefix keeps its default when the builder has no basic info; otherwise it is read from
      // a field of that info.
      String prefix = decrypt_string.decrypt(new int[]{16653});
      if (extra != null) {
         String prefixKey = decrypt_string.decrypt(new int[]{17526, 18, 19, 0, 31, 21, 19, 41, 31, 18});
         try {
            prefix = extra.optString(prefixKey);
         } catch (Throwable e) {
            return result;
         }
      }

      try {
         if (this.verifySignature(prefix + separator + timestamp, signature)) {
            // Age is compared in seconds. With a current time of 1000 s, a timestamp of 650
            // differs by 350 and gives 513, while 800 differs by 200 and gives 0. A non-numeric
            // timestamp throws inside Long.valueOf and keeps 512.
            result = Math.abs(System.currentTimeMillis() / 1000L - Long.valueOf(timestamp)) > 300L ? 513 : 0;
         }
      } catch (Throwable ignored) {
         // Verification errors keep the failure code
      }

      return result;
   }

   @Override
   public ResponseResult uploadJson(JSONObject json) {
      CacheDecoder decoder = this.getConfig().getCacheDecoder();
      if (decoder != null && decoder.isUploadEnabled() && json != null && json.length() > 0) {
         ResponseBody2 body = decoder.getPayloadBuilder();
         if (body == null) {
            return null;
         }

         NetClient request = body.createHttpClient();
         request.setUrl(body.getReportUrl());
         int version = body.getEventVersion();
         byte[] data = body.compressBody(json, version);
         // When compression yields null, the wrapped JSON is sent as a JSON body with no version
         // header; otherwise the raw bytes go out with the version content type and the version
         // number as a header.
         if (data == null) {
            request.setJsonBody(body.wrapJson(json).toString());
         } else {
            request.setBody(this.getVersionName(version), data);
            String versionValue = String.valueOf(version);
            request.addHeader(decrypt_string.decrypt(new int[]{51284, 44, 121, 36, 51, 56, 55, 45, 36, 60, 49, 38}), versionValue);
         }

         String headerValue = decoder.getUserAgent();
         request.addHeader(decrypt_string.decrypt(new int[]{55686, 211, 245, 227, 244, 171, 199, 225, 227, 232, 242}), headerValue);
         boolean success = false;
         int code = 0;
         String message = decrypt_string.decrypt(new int[]{21600, 5, 18, 18, 15, 18, 64, 21, 14, 11, 14, 15, 23, 14});
         boolean needRetry = false;

         try {
            NetResponse response = request.execute();
            if (response == null) {
               // A null response gives code 0 with the default error message and no retry.
               return new ResponseResult(false, 0, message, false, decrypt_string.decrypt(new int[]{9693, 180, 186, 179, 178, 175, 184}));
            }

            if (response.isSuccess() && !TextUtils.isEmpty(response.getBody())) {
               JSONObject result = new JSONObject(response.getBody());
               int status = result.optInt(decrypt_string.decrypt(new int[]{34672, 19, 31, 20, 21}), -1);
               message = result.optString(decrypt_string.decrypt(new int[]{48847, 171, 174, 187, 174}), decrypt_string.decrypt(new int[]{42917}));
               // Success depends only on the status 20000 in the body, not on the HTTP code.
               // Status 60005 asks for a retry, and a missing status reads as -1.
               success = status == 20000;
               if (status == 60005) {
                  needRetry = true;
               }
            }

            code = response.getCode();
            // For a non-successful HTTP response, the transport message replaces whatever the body
            // supplied.
            if (!response.isSuccess()) {
               message = response.getMessage();
            }
         } catch (Throwable ignored) {
            // Failures fall through to the result built so far
         }

         return new ResponseResult(success, code, message, needRetry, decrypt_string.decrypt(new int[]{52441, 176, 190, 183, 182, 171, 188}));
      }

      return null;
   }

   private boolean hasContent(JSONObject json) {
      return json != null && json.length() > 0;
   }

   /**
    * Picks one of two fixed strings, split at version 4; the same value serves as the request
    * content type and as a header value.
    */
   private String getVersionName(int version) {
      return version >= 4 ? decrypt_string.decrypt(new int[]{56361, 72, 89, 89, 69, 64, 74, 72, 93, 64, 70, 71, 6, 70, 74, 93, 76, 93, 4, 90, 93, 91, 76, 72, 68}) : decrypt_string.decrypt(new int[]{54216, 169, 184, 184, 164, 161, 171, 169, 188, 161, 167, 166, 231, 167, 171, 188, 173, 188, 229, 187, 188, 186, 173, 169, 165, 243, 188, 188, 229, 172, 169, 188, 169, 245, 169});
   }

   static {
      // The pattern is fixed with Locale.US so the date text is the same on every device.
      Locale locale = Locale.US;
      dateFormat = new SimpleDateFormat(decrypt_string.decrypt(new int[]{1523, 138, 138, 138, 138, 222, 190, 190, 222, 151, 151, 211, 187, 187, 201, 158, 158, 201, 128, 128}), locale);
   }
}
