/*
 * Runs an ad page's WebView: it filters subresource and navigation requests, routes URLs that are
 * not http(s) to other apps or a download flow, runs a configured script after each page load, and
 * turns load, HTTP and SSL failures into listener callbacks. Navigation goes through
 * shouldOverrideUrlLoading, which asks shouldBlockUrl first, then the optional interceptor, then
 * the host bridge, and only then tries an external launch. Both blocking checks share
 * interceptCount and the interaction timestamp kept by recordInteraction and resetInteraction, so
 * the hosting view must report touches to this client before isRecentInteraction can become true.
 * Error callbacks take a file extension either from request headers or from the failing URL's
 * suffix.
 */
package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bykv.bridge.proto.value.builder.BridgeParamBuilder;
import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.webpool.WebViewPool;
import com.bytedance.sdk.component.prefs.SharedPrefs;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.component.utils.JsUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.device.WebUtils;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdTimeStats;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdHost;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressWebViewClient;
import com.bytedance.sdk.openadsdk.core.action.AdActionFactory;
import com.bytedance.sdk.openadsdk.core.bridge.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.config.JsDialogHelper;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.event.AdEventManager;
import com.bytedance.sdk.openadsdk.core.event.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.xz.it;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;
import com.bytedance.sdk.openadsdk.xz.z;
import com.common.decrypt_string;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * WebViewClient for ad pages. It blocks requests through JsDialogHelper, hands custom-scheme URLs to
 * external apps, injects script when a page finishes and reports load errors to an optional
 * listener. A null listener or interceptor just skips its step.
 */
public class AdWebViewClient extends WebViewClient implements SSWebView.InteractionListener {
   /**
    * When false, onPageFinished skips the script injection step entirely.
    */
   protected boolean jsInjectEnabled = true;
   /**
    * When false, onPageStarted no longer reapplies the WebViewConfigurator settings to the view.
    */
   protected boolean pageStartEnabled = true;
   protected final Context context;
   protected final AdHost adSession;
   /**
    * Key passed to the settings lookup in onPageFinished to pick which script is evaluated on the
    * page.
    */
   protected final String injectTag;
   /**
    * Optional receiver of request, page and error callbacks; every call site checks it for null
    * first.
    */
   protected it webViewListener;
   private AtomicBoolean loadingFlag = new AtomicBoolean(false);
   /**
    * This counter is shared with JsDialogHelper. shouldInterceptRequest runs off the UI thread, so the
    * counter has to be atomic.
    */
   protected volatile AtomicInteger interceptCount = new AtomicInteger(0);
   /**
    * Optional hook that can replace an intercepted response and is told about each navigation URL
    * that is not blocked.
    */
   private z interceptor;
   /**
    * Time in milliseconds of the last recorded interaction; -1 means none, which keeps
    * isRecentInteraction false.
    */
   private long lastInteractionTime = -1L;
   /**
    * Gates click interactions only; recordInteraction(false) records regardless of this flag.
    */
   private boolean interactionTrackingEnabled = false;
   /**
    * Filled once by the static initializer and only read afterwards, in extractBlockedExtension.
    */
   private static final HashSet<String> BLOCKED_EXTENSIONS = new HashSet();

   /**
    * Without a listener or interceptor, the callbacks that depend on them do nothing extra.
    */
   public AdWebViewClient(Context context, AdHost session, String tag) {
      this.context = context;
      this.adSession = session;
      this.injectTag = tag;
   }

   public AdWebViewClient(Context context, AdHost session, String tag, it listener) {
      this.context = context;
      this.adSession = session;
      this.injectTag = tag;
      this.webViewListener = listener;
   }

   /**
    * The only constructor that sets the interceptor, so shouldInterceptRequest and
    * shouldOverrideUrlLoading consult it only for clients built here.
    */
   public AdWebViewClient(Context context, AdHost session, String tag, it listener, z interceptor) {
      this.context = context;
      this.adSession = session;
      this.injectTag = tag;
      this.webViewListener = listener;
      this.interceptor = interceptor;
   }

   /**
    * The listener sees every request before any decision is made, including requests that end up
    * blocked.
    */
   public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
      if (this.webViewListener != null) {
         this.webViewListener.u(webView, request);
      }

      // The platform default is computed first so the interceptor can either keep it or replace
      // it.
      WebResourceResponse response = super.shouldInterceptRequest(webView, request);
      // The interceptor's return value replaces the response outright, so returning null from it
      // falls back to WebView's own network load.
      if (this.interceptor != null) {
         Logger2.debug(decrypt_string.decrypt(new int[]{45014, 129, 179, 180, 149, 190, 164, 185, 187, 179, 149, 186, 191, 179, 184, 162}), decrypt_string.decrypt(new int[]{37795, 208, 203, 204, 214, 207, 199, 234, 205, 215, 198, 209, 192, 198, 211, 215, 241, 198, 210, 214, 198, 208, 215}));
         response = this.interceptor.u(webView, request, response);
      }

      // The block check runs last and wins over any interceptor response; a blocked request gets a
      // response with a null data stream instead of the real resource.
      return this.shouldBlockRequest(webView, request) ? new WebResourceResponse(decrypt_string.decrypt(new int[]{7110}), decrypt_string.decrypt(new int[]{7110}), null) : response;
   }

   protected boolean shouldBlockRequest(WebView webView, WebResourceRequest request) {
      // Instances of x never block, whatever the check returns. It also receives the shared intercept
      // counter and whether the user interacted within the last second.
      return JsDialogHelper.shouldOverrideRequest(webView, this.interceptCount, this.adSession, request, false, this.isRecentInteraction()) && !(this instanceof ExpressWebViewClient);
   }

   /**
    * Same test as shouldBlockRequest but on a bare URL string; it is used by the legacy intercept
    * overload and by navigation.
    */
   public boolean shouldBlockUrl(WebView webView, String url) {
      return JsDialogHelper.shouldOverrideUrl(webView, this.interceptCount, this.adSession, url, false, this.isRecentInteraction()) && !(this instanceof ExpressWebViewClient);
   }

   /**
    * Legacy overload: it consults neither the listener nor the interceptor, only the block check.
    */
   public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
      return this.shouldBlockUrl(webView, url) ? new WebResourceResponse(decrypt_string.decrypt(new int[]{28526}), decrypt_string.decrypt(new int[]{28526}), null) : super.shouldInterceptRequest(webView, url);
   }

   public void onLoadResource(WebView view, String url) {
      super.onLoadResource(view, url);
   }

   /**
    * Sends at most one event per call, and only when the URL contains one of three fixed
    * substrings; empty or null URLs are ignored.
    */
   private void reportSuspiciousUrl(String url) {
      if (!TextUtils.isEmpty(url)) {
         boolean containsClosePageScheme = url.contains(decrypt_string.decrypt(new int[]{65238, 161, 179, 191, 174, 191, 184, 236, 249, 249, 161, 183, 166, 249, 166, 183, 175})) || url.contains(decrypt_string.decrypt(new int[]{23650, 21, 7, 11, 26, 11, 12, 88, 77, 77, 6, 14, 77, 0, 23, 17, 11, 12, 7, 17, 17, 77, 93, 22, 11, 1, 9, 7, 22}));
         boolean containsApiSuffix = url.contains(decrypt_string.decrypt(new int[]{56804, 133, 136, 141, 148, 133, 157, 151, 222, 203, 203, 148, 136, 133, 144, 130, 139, 150, 137, 133, 148, 141, 203, 151, 144, 133, 150, 144, 133, 148, 148, 219, 133, 148, 148, 173, 128}));
         if (containsClosePageScheme || containsApiSuffix) {
            AdEventReporter.sendEvent(this.adSession.getAdModel(), decrypt_string.decrypt(new int[]{24044, 128, 141, 130, 136, 133, 130, 139, 156, 141, 139, 137}), decrypt_string.decrypt(new int[]{5103, 131, 159, 176, 159, 142, 150}));
         }

      }
   }

   /**
    * Every path inside the try returns true except the fall-through ones, which end in super, so
    * WebView loads the URL itself only when no branch claims it.
    */
   public boolean shouldOverrideUrlLoading(WebView webView, String url) {
      String overrideLog = decrypt_string.decrypt(new int[]{45223, 212, 207, 200, 210, 203, 195, 232, 209, 194, 213, 213, 206, 195, 194, 242, 213, 203, 235, 200, 198, 195, 206, 201, 192, 135}) + url;
      String logTag = decrypt_string.decrypt(new int[]{52642, 245, 199, 192, 225, 202, 208, 205, 207, 199, 225, 206, 203, 199, 204, 214});
      Logger2.debug(logTag, overrideLog);
      // Reporting happens before the block check, so even URLs that are then blocked can produce
      // the event.
      this.reportSuspiciousUrl(url);

      try {
         if (this.shouldBlockUrl(webView, url)) {
            return true;
         }

         // The interceptor is only notified here; its result does not affect whether loading
         // continues.
         if (this.interceptor != null) {
            this.interceptor.u(webView, url);
         }

         Uri uri = Uri.parse(url);
         // A URL with no scheme makes getScheme return null, and the resulting exception is
         // handled by the catch block at the end.
         String uriScheme = uri.getScheme().toLowerCase();
         // URLs with this one scheme go to WebUtils.dispatchUri and never reach the bridge or the
         // external-launch branch.
         if (decrypt_string.decrypt(new int[]{9365, 247, 236, 225, 240, 241, 244, 251, 246, 240}).equals(uriScheme)) {
            WebUtils.dispatchUri(uri, this.adSession);
            return true;
         }

         if (AdSdkManager.getInstance().getHostBridge() != null) {
            Bridge bridge = AdSdkManager.getInstance().getHostBridge();
            BridgeParamBuilder bridgeParams = BridgeParamBuilder.create();
            String pairKey = decrypt_string.decrypt(new int[]{7094, 195, 196, 223});
            // Asks the host through its bridge, with call id 15 and the parsed Uri under a single
            // key, whether it wants to handle this URL.
            boolean result = bridge.call(15, bridgeParams.put(0, new ParamBuilder<>().add(pairKey, uri)).build(), Boolean.class);
            boolean appDownloaded = false;
            // A true bridge answer always sets the preference flag below, but only returns early
            // if the ad model existed and a download controller was bound.
            if (result) {
               if (this.adSession != null && this.adSession.getAdModel() != null) {
                  AdModel adModel = this.adSession.getAdModel();
                  // The model's download URL is overwritten with the navigation URL before the
                  // controller is built, so the bound download targets this link.
                  adModel.setDownloadUrl(url);
                  ITTDownloadAdapter downloadController = (ITTDownloadAdapter) AdActionFactory.create(this.context, adModel, this.adSession.getTag());
                  // For this controller type, confirmation is skipped before binding.
                  if (downloadController instanceof AdBridgeController) {
                     ((AdBridgeController)downloadController).setSkipConfirm(true);
                  }

                  downloadController.bindAdInfo(adModel, adModel.toJson());
                  appDownloaded = true;
               }

               // This flag is written even when no ad model exists; loading then continues to the
               // checks below.
               SharedPrefs prefs = AdTimeStats.getInstance();
               String prefKey = decrypt_string.decrypt(new int[]{54096, 57, 35, 15, 60, 49, 62, 52, 57, 62, 55, 15, 32, 49, 55, 53, 15, 63, 32, 53, 62, 15, 61, 49, 34, 59, 53, 36});
               prefs.put(prefKey, true);
               if (appDownloaded) {
                  return true;
               }
            }
         }

         // This branch runs only when the URL is not an http(s) URL and an ad model exists. Every path inside
         // it returns true, so WebView never loads the URL itself.
         if (!DeviceUtils2.isValidUrl(url) && this.adSession != null && this.adSession.getAdModel() != null) {
            String tag = this.adSession.getTag();
            AdModel adModel = this.adSession.getAdModel();
            String action = decrypt_string.decrypt(new int[]{13882, 91, 84, 94, 72, 85, 83, 94, 20, 83, 84, 78, 95, 84, 78, 20, 91, 89, 78, 83, 85, 84, 20, 108, 115, 127, 109});
            // The Intent uses a fixed action with the URL as its data, so the system resolves
            // which app handles the scheme.
            Intent intent = new Intent(action);
            intent.setData(uri);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK, which lets the launch work when context is not
            // an Activity.
            intent.addFlags(268435456);
            String eventKey = decrypt_string.decrypt(new int[]{39432, 100, 120, 87, 103, 120, 109, 102, 87, 108, 120, 100});
            AdEventReporter.sendEventWithExtra(adModel, tag, eventKey, uriScheme);
            // The boolean result picks the path: true uses openIntentDefault and ActivityUtils,
            // false goes through startActivitySafely below.
            boolean launcherAvailable = AdUtils2.isPermissionDenied(this.context);

            String openingKey = decrypt_string.decrypt(new int[]{2191, 227, 255, 208, 235, 234, 234, 255, 227, 230, 225, 228, 208, 233, 238, 230, 227, 208, 253, 234, 238, 227, 251, 230, 226, 234});
            String openedKey = decrypt_string.decrypt(new int[]{20266, 70, 90, 117, 69, 90, 79, 68, 95, 88, 70, 117, 76, 75, 67, 70, 79, 78});
            if (launcherAvailable) {
               // When openIntentDefault returns false, only the two failure events are sent and no
               // launch is attempted.
               if (AdUtils2.openIntentDefault(this.context, intent)) {
                  // Either outcome of the launch is followed by onDeepLinkOpened with true.
                  if (ActivityUtils.startActivity(this.context, intent, null)) {
                     AdEventReporter.sendEvent(adModel, tag, decrypt_string.decrypt(new int[]{40620, 192, 220, 243, 195, 220, 201, 194, 217, 222, 192}));
                     AdEventReporter.sendEvent(adModel, tag, decrypt_string.decrypt(new int[]{55813, 105, 117, 90, 97, 96, 96, 117, 105, 108, 107, 110, 90, 118, 112, 102, 102, 96, 118, 118, 90, 119, 96, 100, 105, 113, 108, 104, 96}));
                  } else {
                     AdEventReporter.sendEvent(adModel, tag, decrypt_string.decrypt(new int[]{16261, 233, 245, 218, 234, 245, 224, 235, 240, 247, 233, 218, 227, 228, 236, 233, 224, 225}));
                     AdEventReporter.sendEvent(adModel, tag, decrypt_string.decrypt(new int[]{51699, 159, 131, 172, 151, 150, 150, 131, 159, 154, 157, 152, 172, 149, 146, 154, 159, 172, 129, 150, 146, 159, 135, 154, 158, 150}));
                  }
                  AdEventManager.getInstance().onDeepLinkOpened(adModel, tag, true);
               } else {
                  // The same failure event pair is sent on the catch path below, in the same
                  // order.
                  AdEventReporter.sendEvent(adModel, tag, openedKey);
                  AdEventReporter.sendEvent(adModel, tag, openingKey);
               }

               // Returns true even after a failed launch, so WebView never tries to load the
               // non-web URL itself.
               return true;
            }

            try {
               // startActivitySafely throws when a launch is skipped or fails, so only a started
               // activity reaches the success events below.
               this.startActivitySafely(this.context, intent);
               AdEventReporter.sendEvent(adModel, tag, decrypt_string.decrypt(new int[]{10110, 18, 14, 33, 17, 14, 27, 16, 11, 12, 18}));
               AdEventReporter.sendEvent(adModel, tag, decrypt_string.decrypt(new int[]{60598, 218, 198, 233, 210, 211, 211, 198, 218, 223, 216, 221, 233, 197, 195, 213, 213, 211, 197, 197, 233, 196, 211, 215, 218, 194, 223, 219, 211}));
               AdEventManager.getInstance().onDeepLinkOpened(adModel, tag, true);
               return true;
            } catch (Throwable launchError) {
               // Any launch failure, including the IllegalStateException from startActivitySafely,
               // ends here and still consumes the navigation.
               AdEventReporter.sendEvent(adModel, tag, openedKey);
               AdEventReporter.sendEvent(adModel, tag, openingKey);
               return true;
            }
         }
      } catch (Exception e) {
         Logger2.debug(logTag, decrypt_string.decrypt(new int[]{58031, 220, 199, 192, 218, 195, 203, 224, 217, 202, 221, 221, 198, 203, 202, 250, 221, 195, 227, 192, 206, 203, 198, 193, 200}), e);
         // After an exception, the session's intercept flag, set through u(boolean), decides
         // whether the URL is swallowed or passed to super.
         if (this.adSession != null && this.adSession.isInterceptUrl()) {
            return true;
         }
      }

      return super.shouldOverrideUrlLoading(webView, url);
   }

   /**
    * Returns normally only after a successful start; a null intent, a target inside this app, a
    * disallowed flag, a false result or any exception all lead to the throw at the end.
    */
   private void startActivitySafely(Context context, Intent intent) {
      if (intent != null) {
         try {
            // An intent that resolves to no activity is still attempted, because a null
            // resolveInfo passes the package check.
            ComponentName resolveInfo = intent.resolveActivity(context.getPackageManager());
            // Only launch external targets, and never when the intent carries URI permission grants.
            if ((resolveInfo == null || !resolveInfo.getPackageName().equals(context.getPackageName()))
                  && (intent.getFlags() & 0xc3) == 0) {
               // A false return from ActivityUtils falls through to the throw just like an
               // exception would.
               if (ActivityUtils.startActivity(context, intent, null)) {
                  return;
               }
            }
         } catch (Throwable ignored) {
         }

      }
      throw new IllegalStateException();
   }

   /**
    * Order is: debug log, listener notification, script injection, then super.
    */
   public void onPageFinished(WebView webView, String url) {
      if (Logger2.isDebug()) {
         String panel = decrypt_string.decrypt(new int[]{10819, 44, 45, 19, 34, 36, 38, 5, 42, 45, 42, 48, 43, 38, 39, 99}) + url;
         Logger2.debug(decrypt_string.decrypt(new int[]{31962, 141, 191, 184, 153, 178, 168, 181, 183, 191, 153, 182, 179, 191, 180, 174}), panel);
      }

      if (this.webViewListener != null) {
         this.webViewListener.u(webView);
      }

      // Null views and disabled injection skip the script; any error from the settings lookup or
      // from evaluation is swallowed so the page-finished flow still reaches super.
      if (webView != null && this.jsInjectEnabled) {
         try {
            // An empty script for this tag means nothing is evaluated.
            String injectJs = AppContext.getSettings().getInjectScript(this.injectTag);
            if (!TextUtils.isEmpty(injectJs)) {
               JsUtils.evaluate(webView, injectJs);
            }
         } catch (Throwable ignored) {
         }
      }

      super.onPageFinished(webView, url);
   }

   /**
    * Runs on every page start, so the configuration is reapplied to the same view on each
    * navigation.
    */
   public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      if (this.webViewListener != null) {
         this.webViewListener.u(view, url, favicon);
      }

      if (this.pageStartEnabled) {
         // Hardware acceleration is requested only on API 19 and above.
         boolean add = Build.VERSION.SDK_INT >= 19;
         WebViewConfigurator.create(this.context).setHardwareAccelerated(add).configure(view);
      }

   }

   /**
    * Legacy error overload: the extension comes from the URL suffix, not from headers.
    */
   public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (this.webViewListener != null) {
         this.webViewListener.u(errorCode, description, failingUrl, extractBlockedExtension(failingUrl));
      }

   }

   /**
    * Only errors with a non-null WebResourceError reach the listener; the extension comes from
    * request headers, and the first header key is checked before the second.
    */
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      if (this.webViewListener != null && error != null) {
         Uri url = request.getUrl();
         // A request without a URL reports the same placeholder string that is used as the default
         // extension.
         String failingUrl = url != null ? url.toString() : decrypt_string.decrypt(new int[]{57837});
         Map<String, String> headers = request.getRequestHeaders();
         String extension = decrypt_string.decrypt(new int[]{57837});
         String headerXRequestFiletype = decrypt_string.decrypt(new int[]{54066, 115, 81, 81, 87, 66, 70});
         String headerKeyFiletype = decrypt_string.decrypt(new int[]{44503, 182, 180, 180, 178, 167, 163});
         if (headers.containsKey(headerXRequestFiletype)) {
            extension = headers.get(headerXRequestFiletype);
         } else if (headers.containsKey(headerKeyFiletype)) {
            extension = headers.get(headerKeyFiletype);
         }

         // The description is passed through String.valueOf, so a null description becomes the
         // text "null" rather than null.
         this.webViewListener.u(error.getErrorCode(), String.valueOf(error.getDescription()), failingUrl, extension);
      }

   }

   /**
    * Mirrors the resource-error handler but reports the HTTP status code and reason phrase
    * instead.
    */
   public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
      // Only error responses that are not null are reported, so the listener never receives a
      // missing status code.
      if (this.webViewListener != null && errorResponse != null) {
         Uri url = request.getUrl();
         String failingUrl = url != null ? url.toString() : decrypt_string.decrypt(new int[]{42008});
         Map<String, String> headers = request.getRequestHeaders();
         String extension = decrypt_string.decrypt(new int[]{42008});
         String headerXRequestFiletype = decrypt_string.decrypt(new int[]{28342, 247, 213, 213, 211, 198, 194});
         String headerKeyFiletype = decrypt_string.decrypt(new int[]{50585, 248, 250, 250, 252, 233, 237});
         if (headers.containsKey(headerXRequestFiletype)) {
            extension = headers.get(headerXRequestFiletype);
         } else if (headers.containsKey(headerKeyFiletype)) {
            extension = headers.get(headerKeyFiletype);
         }

         this.webViewListener.u(errorResponse.getStatusCode(), String.valueOf(errorResponse.getReasonPhrase()), failingUrl, extension);
      }

   }

   /**
    * The load is always cancelled first, before any reporting, so a page with a certificate error
    * never proceeds.
    */
   public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      if (handler != null) {
         try {
            handler.cancel();
         } catch (Throwable ignored) {
         }
      }

      if (this.webViewListener != null) {
         // These defaults, 0, a fixed description and a null URL, are reported when the error is
         // null or when reading it throws partway.
         int primaryError = 0;
         String description = decrypt_string.decrypt(new int[]{56054, 165, 133, 154, 179, 132, 132, 153, 132, 204, 214, 131, 152, 157, 152, 153, 129, 152});
         String failingUrl = null;
         if (error != null) {
            try {
               primaryError = error.getPrimaryError();
               // If reading the error throws after this line, the code and description already
               // read are kept while the URL stays null.
               description = decrypt_string.decrypt(new int[]{16123, 168, 136, 151, 190, 137, 137, 148, 137, 193, 219}) + String.valueOf(error);
               failingUrl = error.getUrl();
            } catch (Throwable ignored) {
            }
         }

         // A null URL gives a null extension through extractBlockedExtension.
         this.webViewListener.u(primaryError, description, failingUrl, extractBlockedExtension(failingUrl));
      }

   }

   private static String extractBlockedExtension(String url) {
      if (url == null) {
         return null;
      } else {
         // 46 is the character '.', so the returned extension includes the dot.
         int dotIndex = url.lastIndexOf(46);
         // A URL ending in '.' or containing no dot yields null.
         if (dotIndex >= 0 && dotIndex != url.length() - 1) {
            String extension = url.substring(dotIndex);
            if (extension == null) {
               return null;
            } else {
               String normalizedExtension = extension.toLowerCase(Locale.getDefault());
               // The match uses the lowercased form, but the returned text appends the extension
               // in its original case after a fixed prefix.
               return BLOCKED_EXTENSIONS.contains(normalizedExtension) ? decrypt_string.decrypt(new int[]{45992, 193, 197, 201, 207, 205, 135}) + extension : null;
            }
         } else {
            return null;
         }
      }
   }

   /**
    * Both branches give the same cleanup and differ only in the warning logged.
    */
   public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
      // Below API 26 the platform default decides the result.
      if (Build.VERSION.SDK_INT < 26) {
         return super.onRenderProcessGone(webView, detail);
      } else {
         String tag = decrypt_string.decrypt(new int[]{26295, 224, 210, 213, 244, 223, 197, 216, 218, 210, 244, 219, 222, 210, 217, 195});
         String logDetailFirst = decrypt_string.decrypt(new int[]{3567, 188, 150, 156, 155, 138, 130, 207, 132, 134, 131, 131, 138, 139, 207, 155, 135, 138, 207, 184, 138, 141, 185, 134, 138, 152, 207, 157, 138, 129, 139, 138, 157, 134, 129, 136, 207, 159, 157, 128, 140, 138, 156, 156, 207, 155, 128, 207, 157, 138, 140, 131, 142, 134, 130, 207, 130, 138, 130, 128, 157, 150, 193, 207, 189, 138, 140, 157, 138, 142, 155, 134, 129, 136, 193, 193, 193});
         String logDetailSecond = decrypt_string.decrypt(new int[]{43779, 87, 107, 102, 35, 84, 102, 97, 85, 106, 102, 116, 35, 113, 102, 109, 103, 102, 113, 106, 109, 100, 35, 115, 113, 108, 96, 102, 112, 112, 35, 96, 113, 98, 112, 107, 102, 103, 34});
         if (!detail.didCrash()) {
            Logger2.warn(tag, logDetailFirst);
            if (webView != null) {
               // The view is detached from its parent before destroy, and the pool is emptied so
               // no other pooled view is reused after the render process is gone.
               ViewGroup viewGroup = (ViewGroup)webView.getParent();
               if (viewGroup != null) {
                  viewGroup.removeView(webView);
               }

               webView.destroy();
               WebViewPool.getInstance().clearAll();
            }

            // Returning true tells WebView the loss was handled, so the app process keeps running.
            return true;
         } else {
            Logger2.warn(tag, logDetailSecond);
            if (webView != null) {
               ViewGroup viewGroup = (ViewGroup)webView.getParent();
               if (viewGroup != null) {
                  viewGroup.removeView(webView);
               }

               webView.destroy();
               WebViewPool.getInstance().clearAll();
            }

            return true;
         }
      }
   }

   /**
    * Stores the flag on the session, where the catch block in shouldOverrideUrlLoading reads it; a
    * null session ignores the call.
    */
   public void u(boolean shouldIntercept) {
      if (this.adSession != null) {
         this.adSession.setInterceptUrl(shouldIntercept);
      }

   }

   /**
    * Strictly less than one second: recorded at 10,000 ms and checked at 10,600 ms gives 600,
    * which is true; checked at 11,000 ms gives 1000, which is false. The -1 sentinel always gives
    * a large difference and so false.
    */
   public boolean isRecentInteraction() {
      long THRESHOLD_MS = 1000L;
      return System.currentTimeMillis() - this.lastInteractionTime < THRESHOLD_MS;
   }

   /**
    * Clicks count only after enableInteractionTracking; any other interaction always updates the
    * timestamp.
    */
   public void recordInteraction(boolean isClick) {
      if (isClick) {
         if (this.interactionTrackingEnabled) {
            this.lastInteractionTime = System.currentTimeMillis();
         }
      } else {
         this.lastInteractionTime = System.currentTimeMillis();
      }

   }

   /**
    * Forgets the last interaction, as when the page goes to the background: until the next one,
    * isRecentInteraction is false.
    */
   public void resetInteraction() {
      this.lastInteractionTime = -1L;
   }

   /**
    * One-way switch: nothing shown here turns click tracking back off.
    */
   public void enableInteractionTracking() {
      this.interactionTrackingEnabled = true;
   }

   static {
      // The six entries are compared against the lowercased suffix that starts at the URL's last
      // dot.
      BLOCKED_EXTENSIONS.add(decrypt_string.decrypt(new int[]{20489, 121, 103, 110}));
      BLOCKED_EXTENSIONS.add(decrypt_string.decrypt(new int[]{50763, 34, 40, 36}));
      BLOCKED_EXTENSIONS.add(decrypt_string.decrypt(new int[]{25459, 25, 3, 20}));
      BLOCKED_EXTENSIONS.add(decrypt_string.decrypt(new int[]{22952, 207, 193, 206}));
      BLOCKED_EXTENSIONS.add(decrypt_string.decrypt(new int[]{38833, 194, 199, 214}));
      BLOCKED_EXTENSIONS.add(decrypt_string.decrypt(new int[]{50651, 177, 171, 190, 188}));
   }
}
