/*
 * Sends non-web URLs clicked in an ad page to an external app and reports stats around each
 * attempt. handleUrl first tries a deep link built from one query parameter of the URL, through
 * tryOpenDeepLink and extractTargetUrl. If that fails, it starts an activity intent for the whole
 * URI. openResource separately serves cached resources for allowed hosts. handleUrl reads the ad
 * object, click position and intercept switch set by the setters on each call, so they should be
 * set before URLs arrive.
 */
package com.qq.e.comm.plugin.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.flow.ApkIntentHelper;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Ads;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThirdPartyLauncher;

import java.io.InputStream;

class UrlHandler {
   /**
    * When false, handleUrl still claims non-web URLs by returning true, but it launches nothing
    * and reports nothing.
    */
   private boolean interceptEnabled = true;
   /**
    * Built from the AdInfo in setAdObject and null until then; every stat report receives it as it
    * is.
    */
   private ReportParams adObject;
   private int clickPosition = 0;

   /**
    * Returns true only when a non-empty target was extracted and a launch intent was built and
    * started; an exception from startActivity reaches handleUrl's catch.
    */
   private boolean tryOpenDeepLink(String url) {
      if (TextUtils.isEmpty(url)) {
         return false;
      } else {
         String target = this.extractTargetUrl(url);
         if (TextUtils.isEmpty(target)) {
            return false;
         } else {
            Context context = PluginManager.getInstance().getAppContext();
            Intent intent = ThirdPartyLauncher.createLaunchIntent(context, target, 9223372036854775807L);
            if (intent == null) {
               return false;
            } else {
               context.startActivity(intent);
               return true;
            }
         }
      }
   }

   /**
    * A null exception still sends the failure stat, only without the exception-text entry.
    */
   private void reportError(Exception ex, int ctlParam, int clickPosition) {
      ReportParams2 reportParams2 = new ReportParams2();
      if (ex != null) {
         String exception = ex.toString();
         reportParams2.put(decrypt_string.decrypt(new int[]{17735, 40, 51}), exception);
      }

      StatReporter.report(9120003, this.adObject, ctlParam, clickPosition, reportParams2);
   }

   public Pair<? extends InputStream, Ads.CacheSource> openResource(boolean enabled, Uri uri) {
      if (!enabled) {
         return null;
      } else {
         ResourceCache resourceCache = ResourceCache.getInstance();
         // Both the global cache switch and the host check must pass; otherwise a log line is
         // written and null tells the caller to load the resource normally.
         if (resourceCache.isCacheEnabled() && resourceCache.matchesAllowedHost(uri)) {
            return resourceCache.openUri(uri);
         } else {
            Logger2.log(decrypt_string.decrypt(new int[]{64386, 215, 236, 200, 241, 213, 231, 224, 212, 235, 231, 245, 198, 231, 238, 231, 229, 227, 246, 231}), decrypt_string.decrypt(new int[]{49094, 163, 168, 167, 164, 170, 163, 150, 180, 169, 190, 191, 230, 251, 251, 230, 160, 167, 170, 181, 163, 230, 169, 180, 230, 179, 180, 175, 230, 182, 180, 163, 160, 175, 190, 230, 175, 168, 230, 164, 170, 167, 165, 173, 170, 175, 181, 178}));
            return null;
         }
      }
   }

   /**
    * A URL without the fixed marker substring yields a constant string and is never parsed;
    * otherwise the result is one query parameter's value, which is null when absent, so callers
    * test it with TextUtils.isEmpty.
    */
   String extractTargetUrl(String url) {
      return !url.contains(decrypt_string.decrypt(new int[]{37421, 64, 76, 95, 70, 72, 89, 23, 2, 2, 73, 72, 89, 76, 68, 65, 94, 18, 68, 73, 16})) ? decrypt_string.decrypt(new int[]{6921}) : (Uri.parse(url) != null ? Uri.parse(url).getQueryParameter(decrypt_string.decrypt(new int[]{8382, 215, 218})) : decrypt_string.decrypt(new int[]{6921}));
   }

   public void setClickPosition(int clickPosition) {
      this.clickPosition = clickPosition;
   }

   public void setAdObject(AdInfo adObject) {
      this.adObject = ReportParams.from(adObject);
   }

   public void finishHandling(ActionContext actionContext, String url, boolean result) {
      if (actionContext != null && actionContext.getListener() != null) {
         actionContext.getListener().onHandled();
      }
   }

   public void setInterceptEnabled(boolean enabled) {
      this.interceptEnabled = enabled;
   }

   public boolean handleUrl(String url) {
      Uri uri = Uri.parse(url);
      // Empty and web URLs return false so the web view loads them itself; every other URL returns
      // true and is not loaded in the page.
      if (!TextUtils.isEmpty(url) && !Ads.isWebUrl(uri)) {
         if (!Ads.isIgnoredUrl(uri) && this.interceptEnabled) {
            // 1 for a delegate URL, else 0; it is sent as the control value of each stat, and 0
            // also adds the extra open flags below.
            int delegate = Ads.isDelegateUrl(url) ? 1 : 0;

            try {
               StatReporter.report(9120004, this.adObject, delegate, this.clickPosition, null);
               Logger2.log(decrypt_string.decrypt(new int[]{57618, 70, 96, 107, 50, 102, 125, 50, 125, 98, 119, 124, 50, 102, 122, 123, 96, 118, 50, 98, 115, 96, 102, 107, 50, 97, 113, 122, 119, 127, 119, 40, 50}) + url);
               if (!this.tryOpenDeepLink(url)) {
                  Intent serviceIntent = new Intent(decrypt_string.decrypt(new int[]{63219, 146, 157, 151, 129, 156, 154, 151, 221, 154, 157, 135, 150, 157, 135, 221, 146, 144, 135, 154, 156, 157, 221, 165, 186, 182, 164}), uri);
                  // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which is required because the
                  // start comes from the application context, not an activity.
                  serviceIntent.addFlags(268435456);
                  if (delegate == 0) {
                     ApkIntentHelper.addOpenFlags(serviceIntent, null, url, true);
                  }

                  PluginManager.getInstance().getAppContext().startActivity(serviceIntent);
               }

               StatReporter.report(9120005, this.adObject, delegate, this.clickPosition, null);
               return true;
            } catch (Exception e) {
               this.reportError(e, delegate, this.clickPosition);
            }
         }

         // Reached after a caught exception or when interception is off; the URL is still
         // consumed.
         return true;
      } else {
         return false;
      }
   }
}
