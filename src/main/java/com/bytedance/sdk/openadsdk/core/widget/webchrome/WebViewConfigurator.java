/*
 * Applies a fixed set of Android WebView settings and a layer type, driven by a few chained flags,
 * and builds a rewritten URL string by putting a deeplink in place of a marker. configure does the
 * work; applyToAsync runs it on the main thread. It first removes three named JavaScript
 * interfaces, then applies settings, with several steps wrapped in try blocks that print or log
 * failures. replaceMarker and escapeJsString are static and share no state with an instance.
 */
package com.bytedance.sdk.openadsdk.core.widget.webchrome;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.webview.Serializer;
import com.bytedance.sdk.openadsdk.cache.ThreadUtils2;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

public class WebViewConfigurator {
   /**
    * Held weakly, so the configurator does not keep the Context alive; configure returns at once
    * after it has been collected.
    */
   private WeakReference<Context> contextRef;

   private boolean javaScriptEnabled = true;
   private boolean supportZoom = true;
   private boolean useWideViewPort = true;
   private boolean domStorageEnabled = true;
   private boolean displayZoomControls = true;
   /**
    * Inverted when passed to setBlockNetworkImage, so true means network images are loaded.
    */
   private boolean loadImages = true;
   /**
    * configure sets this to false on SDK below 28, so the change persists for any later call on
    * the same instance.
    */
   private boolean hardwareAccelerated = true;

   public static WebViewConfigurator create(Context context){
      return new WebViewConfigurator(context);
   }

   private WebViewConfigurator(Context context) {
      this.contextRef = new WeakReference<>(context);
   }

   public WebViewConfigurator setHardwareAccelerated(boolean hardwareAccelerated){
      this.hardwareAccelerated = hardwareAccelerated;
      return this;
   }

   public WebViewConfigurator setSupportZoom(boolean supportZoom){
      this.supportZoom = supportZoom;
      return this;
   }

   public void applyToAsync(final Serializer container) {
      // container.getWebView() is read inside the runnable, so the WebView is fetched on the main
      // thread when the task runs, not when applyToAsync is called.
      ThreadUtils2.runOnMainThread(new Runnable(){
         @Override
         public void run() {
            configure(container.getWebView());
         }
      });
   }

   public void configure(WebView webView) {
      if (webView == null || contextRef.get() == null) {
         return;
      }

      // Interface removal happens before any setting is applied; a return inside it ends only the
      // removals, not configure.
      removeJavascriptInterfaces(webView);

      WebSettings settings = webView.getSettings();
      disableMediaGestureRequirement(settings);

      if (settings == null) {
         return;
      }

      try {
         //是否启用 JavaScript
         settings.setJavaScriptEnabled(true);
      } catch (Exception e) {
         e.printStackTrace();
      }

      // With zoom on, built-in zoom controls are enabled, while setDisplayZoomControls(false)
      // below keeps the on-screen buttons hidden.
      try {
         //设置 WebView 是否使用其内置的缩放机制 布尔值
         if(supportZoom){
            settings.setSupportZoom(true);
            //设置 WebView 内置的缩放控件。若为 false，则该 WebView 不可缩放 布尔值
            settings.setBuiltInZoomControls(true);
         }else {
            settings.setSupportZoom(false);
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      //缩放至屏幕的大小 布尔值
      settings.setLoadWithOverviewMode(true);

      //设置此属性。可任意比例缩放 布尔值
      settings.setUseWideViewPort(useWideViewPort);

      //设置DOM存储API标志 布尔值
      settings.setDomStorageEnabled(domStorageEnabled);

      //设置是否允许在 WebView 中访问文件 布尔值
      settings.setAllowFileAccess(false);

      //设置是否可以从网络加载图像资源 布尔值
      settings.setBlockNetworkImage(!loadImages);

      //设置 WebView 的内置缩放控件是否可见 布尔值
      settings.setDisplayZoomControls(false);

      // Example: on SDK 27 with the flag true, it is forced false and the layer type becomes NONE.
      // On SDK 30 with true it becomes HARDWARE, and with false it becomes NONE.
      if (Build.VERSION.SDK_INT < 28) {
         hardwareAccelerated = false;
      }
      try {
         if (Build.VERSION.SDK_INT >= 11 && !hardwareAccelerated) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
         } else {
            if (Build.VERSION.SDK_INT >= 16 && hardwareAccelerated) {
               webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
         }
      }catch (Throwable e){
         e.printStackTrace();
      }
   }

   // Stops at the first interface that cannot be removed
   private void removeJavascriptInterfaces(WebView webView) {
      // Names are decoded on each call rather than stored, and a failed removal is logged through
      // Logger2 before returning.
      String firstInterface = decrypt_string.decrypt(new int[]{16103,148,130,134,149,132,143,165,136,159,173,134,145,134,165,149,142,131,128,130,184});
      try {
         webView.removeJavascriptInterface(firstInterface);
      } catch (Throwable t) {
         Logger2.error(t.toString());
         return;
      }
      String secondInterface = decrypt_string.decrypt(new int[]{43837,92,94,94,88,78,78,84,95,84,81,84,73,68});
      try {
         webView.removeJavascriptInterface(secondInterface);
      } catch (Throwable t) {
         Logger2.error(t.toString());
         return;
      }
      String thirdInterface = decrypt_string.decrypt(new int[]{61034,11,9,9,15,25,25,3,8,3,6,3,30,19,62,24,11,28,15,24,25,11,6});
      try {
         webView.removeJavascriptInterface(thirdInterface);
      } catch (Throwable t) {
         Logger2.error(t.toString());
      }
   }

   private void disableMediaGestureRequirement(WebSettings settings) {
      try {
         if (Build.VERSION.SDK_INT >= 17) {
            // Lets media start without a user gesture. The Throwable is caught, so configure
            // carries on with the remaining settings.
            settings.setMediaPlaybackRequiresUserGesture(false);
         }
      } catch (Throwable t) {
         Logger2.error(t.toString());
      }
   }


   /**
    * Returns null unless both URLs are non-empty, deeplinkUrl differs from one fixed decoded
    * value, and webUrl contains the decoded marker. Otherwise every marker occurrence is replaced,
    * the result escaped, and wrapped between two fixed decoded strings.
    */
   public static String replaceMarker(String webUrl, String deeplinkUrl) {
      if (!TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(deeplinkUrl) && !decrypt_string.decrypt(new int[]{1026,50}).equals(deeplinkUrl)) {
         String marker = decrypt_string.decrypt(new int[]{15989,14,14,20,17,42,28,17,8,8});
         if (webUrl.contains(marker)) {
            // Escaping runs after substitution, so characters from both webUrl and deeplinkUrl are
            // encoded.
            final String replacedUrl = escapeJsString(webUrl.replace(marker, deeplinkUrl));
            return decrypt_string.decrypt(new int[]{41349,239,228,243,228,246,230,247,236,245,241,191,173,227,240,235,230,241,236,234,235,165,173,172,165,254,165,165,165,165,243,228,247,165,207,214,218,196,198,209,201,202,194,218,208,215,201,165,184,165,162}) + replacedUrl + decrypt_string.decrypt(new int[]{19636,147,143,148,148,148,148,194,213,198,148,220,209,213,208,148,137,148,208,219,215,193,217,209,218,192,154,211,209,192,241,216,209,217,209,218,192,199,246,205,224,213,211,250,213,217,209,156,147,220,209,213,208,147,157,239,132,233,143,148,148,148,148,194,213,198,148,199,215,198,221,196,192,148,137,148,208,219,215,193,217,209,218,192,154,215,198,209,213,192,209,241,216,209,217,209,218,192,156,147,199,215,198,221,196,192,147,157,143,148,148,148,148,199,215,198,221,196,192,154,192,205,196,209,148,137,148,147,192,209,204,192,155,222,213,194,213,199,215,198,221,196,192,147,143,148,148,148,148,199,215,198,221,196,192,154,199,198,215,148,137,148,254,231,235,245,247,224,248,251,243,235,225,230,248,143,148,148,148,148,220,209,213,208,154,213,196,196,209,218,208,247,220,221,216,208,156,199,215,198,221,196,192,157,143,201,157,156,157,143});
         }
      }
      return null;
   }

   private static String escapeJsString(String value) {
      // The extra 16 is only starting capacity, since escaped characters grow the output.
      StringBuilder sb = new StringBuilder(value.length() + 16);
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c == '`'
               || c < 0x20 || c == 0x7f || c == '\u2028' || c == '\u2029') {
            sb.append(String.format("\\u%04x", (int) c));
         } else {
            sb.append(c);
         }
      }
      return sb.toString();
   }
}
