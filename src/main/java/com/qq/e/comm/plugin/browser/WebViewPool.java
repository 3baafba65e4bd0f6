/*
 * Keeps reusable ad web views per page type so a page can take a built view instead of
 * constructing one. recycle parks a view in its page type's queue and points the view's
 * MutableContextWrapper at the application context. acquire polls that queue and rebinds the view
 * to the new caller's context, or builds a fresh view when the queue is empty. destroyPooled tears
 * views down on a posted thread. A single instance is created lazily through the holder class.
 */
package com.qq.e.comm.plugin.browser;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.ads.comm.plugin.util.WebViewReleaser;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewPool {
   private final Map<String, Queue<AdWebView>> pools = new ConcurrentHashMap<String, Queue<AdWebView>>();
   /**
    * Read once when the pool is built, default 2; with 2, a third view recycled for a page type
    * that already holds two is destroyed instead of queued.
    */
   private final int maxPoolSize = PluginManager.getInstance().getPluginSettings().getInt(com.common.decrypt_string.decrypt(new int[]{11085, 58, 59, 32, 46, 46}), 2);

   private WebViewPool() {
   }

   /**
    * Each view is wrapped in a MutableContextWrapper so acquire and recycle can later swap its
    * base context.
    */
   private AdWebView createWebView(Context context) {
      AdWebView webView;
      try {
         webView = new AdWebView(new MutableContextWrapper(context));
      } catch (Resources.NotFoundException e) {
         // Retry with a fresh configuration context or the application context
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On API 21 and 22 the retry wraps a context made from an empty Configuration; other
            // versions retry with the application context. A failure on the retry is not caught.
            webView = new AdWebView(new MutableContextWrapper(context.createConfigurationContext(new Configuration())));
         } else {
            webView = new AdWebView(new MutableContextWrapper(context.getApplicationContext()));
         }
      }

      return webView;
   }

   public static WebViewPool getInstance() {
      return WebViewPool.InstanceHolder.instance;
   }

   /**
    * The cast below depends on recycle pooling only views whose context is a
    * MutableContextWrapper; pooled views come back in the order they were queued.
    */
   public AdWebView acquire(Context context, String pageType) {
      AdWebView webView = null;
      Queue<AdWebView> queue = this.pools.get(pageType);
      if (queue != null && !queue.isEmpty()) {
         webView = queue.poll();
      }

      if (webView == null) {
         return this.createWebView(context);
      }

      ((MutableContextWrapper) webView.getContext()).setBaseContext(context);
      return webView;
   }

   /**
    * Runs on the posted thread. A null argument destroys every pooled view and then clears the
    * map; otherwise only the matching view is destroyed and removed from its queue.
    */
   public void destroyPooled(WebView adWebView) {
      ThreadUtil.post(new Runnable() {
         @Override
         public void run() {
            // An empty map means nothing to destroy and nothing to clear.
            if (!WebViewPool.this.pools.isEmpty()) {
               Iterator entryIterator = WebViewPool.this.pools.entrySet().iterator();

               label51:
               while(true) {
                  Queue queue;
                  do {
                     do {
                        if (!entryIterator.hasNext()) {
                           // Without a specific view every pooled view was destroyed
                           if (adWebView == null) {
                              WebViewPool.this.pools.clear();
                           }

                           return;
                        }

                        Map.Entry<String, Queue<AdWebView>> p = (Map.Entry)entryIterator.next();
                        queue = (Queue)p.getValue();
                     } while(queue == null);
                  } while(queue.isEmpty());

                  Iterator viewIterator = queue.iterator();

                  while(true) {
                     while(true) {
                        if (!viewIterator.hasNext()) {
                           continue label51;
                        }

                        AdWebView o = (AdWebView)viewIterator.next();
                        // With a null argument each view is destroyed but stays in its queue until
                        // the clear above. With a target, an identity match removes that instance
                        // before destroying it, so acquire can no longer hand it out.
                        if (adWebView == null && o != null) {
                           o.destroy();
                        } else if (adWebView != null && o == adWebView) {
                           viewIterator.remove();
                           o.destroy();
                        }
                     }
                  }
               }
            }
         }
      });
   }

   public void recycle(AdWebView webView, String pageType) {
      if (webView == null) {
         return;
      }

      // A view without a page type, without a mutable wrapper context, or that cannot be recycled
      // is destroyed outright at the end.
      if (!TextUtils.isEmpty(pageType) && webView.getContext() instanceof MutableContextWrapper && webView.canRecycle()) {
         Queue<AdWebView> queue = this.pools.get(pageType);
         if (queue == null) {
            queue = new LinkedList<AdWebView>();
            this.pools.put(pageType, queue);
         }

         // A view already queued is not added twice, and the early return also skips the release
         // below.
         if (queue.contains(webView)) {
            return;
         }

         if (queue.size() < this.maxPoolSize) {
            MutableContextWrapper wrapper = (MutableContextWrapper)webView.getContext();
            // The pooled view no longer holds the caller's context while it waits in the queue.
            wrapper.setBaseContext(wrapper.getApplicationContext());
            webView.setReserved(true);
            webView.resetClients();
            queue.offer(webView);
            Object[] objectArray = new Object[0];
            Logger2.log(decrypt_string.decrypt(new int[]{57364, 67, 113, 118, 98, 125, 113, 99, 112921, 103740, 73486, 111284, 110961, 112330, 99618, 101492}), objectArray);
         } else {
            webView.destroy();
         }

         // Release runs both when the view was queued and when it was destroyed because the queue
         // was full.
         WebViewReleaser.release(webView);
         return;
      }

      webView.destroy();
      WebViewReleaser.release(webView);
   }

   private static final class InstanceHolder {
      private static final WebViewPool instance = new WebViewPool();
   }
}
