/*
 * Builds a single HttpClient from a Builder's timeouts, interceptors, extras and hosts, then hands
 * out loaders, calls and downloaders that all share it. After construction, setup must bind the
 * instance to a ConfigHolder id in ClientRegistry and initialise that id's settings. refresh then
 * reloads the config loader for that id, depending on which process is running. clientId stays 0
 * until setup runs, so a refresh before setup targets id 0. Several public methods are aliases
 * that return a new object from the same factory methods.
 */
package com.bytedance.sdk.component.net;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.sdk.component.config.ClientRegistry;
import com.bytedance.sdk.component.config.ConfigHolder;
import com.bytedance.sdk.component.config.ConfigLoader;
import com.bytedance.sdk.component.config.LogInterceptor;
import com.bytedance.sdk.component.download.FileDownloader;
import com.bytedance.sdk.component.download.HttpCall;
import com.bytedance.sdk.component.download.StreamLoader;
import com.bytedance.sdk.component.download.UrlLoader;
import com.bytedance.sdk.component.f.http.HttpClient;
import com.bytedance.sdk.component.f.http.Interceptor2;
import com.bytedance.sdk.component.net.util.DebugLog;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class NetworkClient {
   private HttpClient httpClient;
   private LogInterceptor loggingInterceptor;
   private int clientId;

   /**
    * Builder timeouts are already validated milliseconds, so they pass straight to the HttpClient
    * builder.
    */
   private NetworkClient(NetworkClient.Builder builder) {
      HttpClient.Builder httpClientBuilder = (new HttpClient.Builder()).connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS).readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS).writeTimeout(builder.writeTimeout, TimeUnit.MILLISECONDS);
      // The LogInterceptor exists only when retryOnFailure is true, and it is added ahead of every
      // builder interceptor.
      if (builder.retryOnFailure) {
         this.loggingInterceptor = new LogInterceptor();
         httpClientBuilder.addInterceptor(this.loggingInterceptor);
      }

      if (builder.interceptors != null && builder.interceptors.size() > 0) {
         for (Interceptor2 interceptor : builder.interceptors) {
            httpClientBuilder.addInterceptor(interceptor);
         }
      }

      if (builder.extras != null) {
         httpClientBuilder.setExtras(builder.extras);
      }

      // Hosts are passed on even when null, because the builder gives them no default.
      httpClientBuilder.setHosts(builder.hosts);
      this.httpClient = httpClientBuilder.build();
   }

   public void setup(Context ctx, boolean debuggable, ConfigHolder holder) {
      // Both arguments are checked before anything is changed, so a rejected call leaves the
      // registry untouched.
      if (ctx == null) {
         throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{48956, 72, 78, 69, 117, 82, 85, 72, 125, 88, 104, 104, 114, 89, 72, 28, 95, 83, 82, 72, 89, 68, 72, 28, 85, 79, 28, 82, 73, 80, 80}));
      } else if (holder == null) {
         throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{32068, 48, 54, 61, 13, 42, 45, 48, 5, 32, 16, 16, 10, 33, 48, 100, 13, 16, 16, 5, 32, 10, 33, 48, 0, 33, 52, 33, 42, 32, 100, 45, 55, 100, 42, 49, 40, 40}));
      } else {
         this.clientId = holder.getId();
         if (this.loggingInterceptor != null) {
            // This keeps the interceptor's id in step with the id taken from the holder.
            this.loggingInterceptor.setClientId(this.clientId);
         }

         // Debug mode and the holder are set before init, so init sees both. init is told whether
         // ctx belongs to the main process.
         ClientRegistry.getInstance().getSettings(this.clientId).setDebug(debuggable);
         ClientRegistry.getInstance().getSettings(this.clientId).setConfigHolder(holder);
         ClientRegistry.getInstance().getSettings(this.clientId).init(ctx, DeviceUtils.isMainProcess(ctx));
      }
   }

   public void refresh(Context ctx, boolean debuggable) {
      // Loading is enabled globally before any reload happens.
      ConfigLoader.setEnabled(true);
      // A special process, or a non-main process in debug mode, reloads here. For example, a
      // special non-main process reloads once, and the check below then returns.
      if (isSpecialProcess(ctx) || !DeviceUtils.isMainProcess(ctx) && debuggable) {
         // reset comes before load, so each reload starts from a cleared state.
         ClientRegistry.getInstance().getLoader(this.clientId, ctx).reset();
         ClientRegistry.getInstance().getLoader(this.clientId, ctx).load();
      }

      // A non-main, non-special process without debug mode does nothing at all.
      if (!DeviceUtils.isMainProcess(ctx)) {
         return;
      }

      // The main process always reloads here, and reloads twice if its name also matches a special
      // suffix.
      ClientRegistry.getInstance().getLoader(this.clientId, ctx).reset();
      ClientRegistry.getInstance().getLoader(this.clientId, ctx).load();
   }

   public static void init() {
      // This is static and sets the log level for every instance.
      DebugLog.setLevel(DebugLog.Level.DEFAULT);
   }

   public HttpCall getRequestFactory() {
      // Each call returns a new wrapper around the same shared httpClient.
      return new HttpCall(this.httpClient);
   }

   public UrlLoader getCallFactory() {
      return new UrlLoader(this.httpClient);
   }

   public FileDownloader getDownloadFactory() {
      return new FileDownloader(this.httpClient);
   }

   private static boolean isSpecialProcess(Context ctx) {
      String processName = DeviceUtils.getProcessName(ctx);
      // A process whose name cannot be read is never treated as special. Otherwise the name must
      // end with one of two suffixes from decrypt_string.decrypt.
      return processName == null ? false : processName.endsWith(decrypt_string.decrypt(new int[]{18877, 135, 205, 200, 206, 213})) || processName.endsWith(decrypt_string.decrypt(new int[]{36098, 56, 114, 119, 113, 106, 113, 103, 112, 116, 107, 97, 103}));
   }

   public StreamLoader getCacheFactory() {
      return new StreamLoader(this.httpClient);
   }

   public UrlLoader newUrlLoader() {
      return getCallFactory();
   }

   public UrlLoader newRequest() {
      return getCallFactory();
   }

   public UrlLoader createLoader() {
      return getCallFactory();
   }

   public HttpCall newCall() {
      return getRequestFactory();
   }

   public FileDownloader newFileDownloader() {
      return getDownloadFactory();
   }

   public FileDownloader newDownloader() {
      return getDownloadFactory();
   }

   public HttpClient getHttpClient() {
      return this.httpClient;
   }

   public static final class Builder {
      /**
       * Every timeout defaults to 10000 ms. Turning retryOnFailure off means no LogInterceptor is
       * created.
       */
      boolean retryOnFailure = true;
      final List<Interceptor2> interceptors = new ArrayList<>();
      int connectTimeout = 10000;
      int writeTimeout = 10000;
      int readTimeout = 10000;
      private Bundle extras;
      private Set<String> hosts;

      public NetworkClient.Builder connectTimeout(long timeout, TimeUnit unit) {
         this.connectTimeout = toMillis(decrypt_string.decrypt(new int[]{56748, 216, 197, 193, 201, 195, 217, 216}), timeout, unit);
         return this;
      }

      public NetworkClient.Builder writeTimeout(long timeout, TimeUnit unit) {
         this.writeTimeout = toMillis(decrypt_string.decrypt(new int[]{53017, 109, 112, 116, 124, 118, 108, 109}), timeout, unit);
         return this;
      }

      public NetworkClient.Builder readTimeout(long timeout, TimeUnit unit) {
         this.readTimeout = toMillis(decrypt_string.decrypt(new int[]{499, 135, 154, 158, 150, 156, 134, 135}), timeout, unit);
         return this;
      }

      public NetworkClient.Builder setRetryOnFailure(boolean retry) {
         this.retryOnFailure = retry;
         return this;
      }

      public NetworkClient.Builder addInterceptor(Interceptor2 interceptor) {
         this.interceptors.add(interceptor);
         return this;
      }

      public NetworkClient.Builder setHosts(Set<String> hosts) {
         this.hosts = hosts;
         return this;
      }

      private static int toMillis(String name, long duration, TimeUnit unit) {
         // Negative durations are rejected, and zero is allowed and returns 0.
         if (duration < 0L) {
            throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{1450, 138, 150, 138, 154}));
         } else {
            // A null unit throws NullPointerException.
            Objects.requireNonNull(unit, decrypt_string.decrypt(new int[]{29962, 127, 100, 99, 126, 42, 55, 55, 42, 100, 127, 102, 102}));
            // TimeUnit.toMillis truncates. For example, 3 SECONDS gives 3000 and 1500 MICROSECONDS
            // gives 1.
            long millis = unit.toMillis(duration);
            // Values above Integer.MAX_VALUE would overflow the int field, so they are rejected.
            if (millis > 2147483647L) {
               throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{8328, 168, 252, 231, 231, 168, 228, 233, 250, 239, 237, 166}));
            } else if (millis == 0L && duration > 0L) {
               throw new IllegalArgumentException(name + decrypt_string.decrypt(new int[]{56136, 104, 60, 39, 39, 104, 59, 37, 41, 36, 36, 102}));
            } else {
               return (int)millis;
            }
         }
      }

      public NetworkClient build() {
         // Each call builds a new NetworkClient and HttpClient from the builder's current fields.
         return new NetworkClient(this);
      }
   }
}
