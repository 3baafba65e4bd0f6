/*
 * Holds process-wide settings for the video cache proxy in static volatile fields and wires the
 * cache components together once. init records the application context and stores the disk cache
 * on the first successful call. It also takes the shared VideoCache and registers a listener so
 * that files the disk cache removes are also deleted from that VideoCache. Finally it hands the
 * disk cache and the VideoCache to the proxy server and preloader singletons. Setters adjust
 * caching, logging and the retry count.
 */
package com.bykv.vk.openvk.component.video.proxy;

import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.component.video.cache.VideoCache;
import com.bykv.vk.openvk.component.video.cache.disk.DirectoryCache;
import com.bykv.vk.openvk.component.video.cache.disk.LruDiskCache;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.Set;

public class ProxyManager {

  /**
   * Set by init from VideoCache.getInstance and used by the removal listener.
   */
  private static volatile VideoCache cacheStore = null;
  private static volatile Context appContext = null;
  public static volatile Integer priority = null;
  public static volatile boolean initialized = false;
  public static volatile int timeout = 3;
  /**
   * Non-null after the first init that gets past the early return; later init calls keep it.
   */
  static volatile LruDiskCache config = null;
  public static final boolean DEBUG = Logger.isDebug();
  /**
   * Set through the setters below; volatile so a value set on one thread is seen by readers on
   * other threads.
   */
  static volatile boolean cacheEnabled = true;
  /** Cache files are opened in the alternate file mode when set. */
  static volatile boolean useAlternateFileMode;
  static volatile boolean logEnabled;
  static volatile int retryCount = 0;
  /**
   * init compares its directory with the new disk cache's directory.
   */
  static volatile DirectoryCache proxyCache = null;

  public static void setCacheEnabled(boolean enabled) {
    cacheEnabled = enabled;
  }

  public static void setLogEnabled(boolean enabled) {
    logEnabled = enabled;
  }

  public static void setRetryCount(int count) {
    retryCount = count;
  }

  /**
   * Throws IllegalArgumentException unless both arguments are non-null. The application context is
   * refreshed on every valid call, but once config is set the call returns right after that, so
   * the rest of the wiring happens only once.
   */
  public static void init(LruDiskCache iCacheListener, Context context) {
    if (iCacheListener != null && context != null) {
      appContext = context.getApplicationContext();
      if (config != null) {
        return;
      }
      DirectoryCache cache = proxyCache;
      // Rejects a disk cache whose directory has the same absolute path as proxyCache's, so the
      // two never share a directory.
      if(cache != null && cache.dir.getAbsolutePath().equals(iCacheListener.cacheDir.getAbsolutePath())) {
        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{1345, 5, 40, 50, 42, 13, 51, 52, 2, 32, 34, 41, 36, 97, 32, 47, 37, 97, 5, 40, 50, 42, 2, 32, 34, 41, 36, 97, 34, 32, 47, 102, 53, 97, 52, 50, 36, 97, 53, 41, 36, 97, 50, 32, 44, 36, 97, 37, 40, 51}));
      }
      // config is assigned before the listener and singletons are set up, so later init calls stop
      // at the early return even if a step below throws.
      config = iCacheListener;
      cacheStore = VideoCache.getInstance(context);
      config.addListener(new LruDiskCache.Listener() {
        @Override
        public void onFileAdded(String fileName) {
          if (ProxyManager.DEBUG) {
            Log.i(decrypt_string.decrypt(new int[]{ 19865, 205, 216, 222, 198, 201, 203, 214, 193, 192, 198, 221, 240, 234, 242, 213, 235, 236, 218, 248, 250, 241, 252 }), decrypt_string.decrypt(new int[]{ 14491, 245, 254, 236, 187, 248, 250, 248, 243, 254, 187, 248, 233, 254, 250, 239, 254, 255, 161, 187 }) + fileName);
          }
        }

        @Override
        public void onFilesRemoved(Set<String> fileNames) {
          // Removes the dropped file names from the VideoCache so that its records follow the disk
          // cache's removals.
          cacheStore.deleteKeys(fileNames, 0);
          if (ProxyManager.DEBUG) {
            Log.i(decrypt_string.decrypt(new int[]{ 40833, 213, 192, 198, 222, 209, 211, 206, 217, 216, 222, 197, 232, 242, 234, 205, 243, 244, 194, 224, 226, 233, 228 }), decrypt_string.decrypt(new int[]{ 37412, 71, 69, 71, 76, 65, 4, 66, 77, 72, 65, 4, 86, 65, 73, 75, 82, 65, 64, 8, 4 }) + fileNames);
          }
        }
      });
      // The same disk cache and VideoCache go to both the proxy server and the preloader
      // singletons.
      VideoProxyServer server = VideoProxyServer.getInstance();
      server.setStorage(iCacheListener);
      server.setListener(cacheStore);
      PreloadManager preloader = PreloadManager.getInstance();
      preloader.setSecondaryCache(iCacheListener);
      preloader.setListener(cacheStore);
      return;
    }
    throw new IllegalArgumentException(decrypt_string.decrypt(new int[] { 40653, 137, 164, 190, 166, 129, 191, 184, 142, 172, 174, 165, 168, 237, 172, 163, 169, 237, 142, 162, 163, 185, 168, 181, 185, 237, 174, 172, 163, 234, 185, 237, 175, 168, 237, 163, 184, 161, 161, 237, 236, 236, 236 }));
  }

  public static Context getContext() {
    return appContext;
  }

  public static LruDiskCache getConfig() {
    return config;
  }

  public static DirectoryCache getProxyCache() {
    return proxyCache;
  }
}
