/*
 * Configures the event log component by supplying executors, upload and debug switches, the
 * network client, the payload builder and string encoding, mostly taken from SDK singletons.
 * buildRequest is the only method that produces data. It marks the given config JSON, stamps it
 * with the shared session id and wraps it in a report cache entry. NetworkManager passes a new
 * instance as the cache decoder when it sets up the component. Most other callbacks return
 * constants or do nothing.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.content.Context;

import com.bytedance.sdk.component.event.api.CacheDecoder;
import com.bytedance.sdk.component.event.api.CacheItem;
import com.bytedance.sdk.component.event.api.ResponseBody2;
import com.bytedance.sdk.component.eventlog.api.net.NetClient;
import com.bytedance.sdk.component.eventlog.core.EventLogMonitor;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.DeviceUtils2;
import com.bytedance.sdk.openadsdk.core.device.AdUtils2;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.net.ConfigHolder;
import com.bytedance.sdk.openadsdk.core.report.BaseReportInfo;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.common.decrypt_string;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkConfig implements CacheDecoder {
  @Override
  public Executor getUploadExecutor() {
    return getExecutorService();
  }

  @Override
  public boolean isDebugMode() {
    return AppContext.getInstance().isDebugMode();
  }

  @Override
  public CacheItem buildRequest(JSONObject config) {
    try {
      // Both puts change the caller's JSONObject in place before it is serialized below. A
      // JSONException only prints a stack trace, and the entry is still built.
      config.put(decrypt_string.decrypt(new int[]{31288,81,75,103,86,93,79}), true);
      config.put(decrypt_string.decrypt(new int[]{13795,144,135,136,188,144,134,144,144,138,140,141,188,138,135}), NetworkManager.sessionId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The whole config, serialized to text, becomes the report's network field, and the report's
    // JSON becomes the body of the cache entry.
    BaseReportInfo reportInfo = BaseReportInfo.create()
        .setType(decrypt_string.decrypt(new int[]{8958,144,155,137,161,159,154,146,145,153,161,147,145,144,151,138,145,140}))
        .setNetwork(config.toString());
    CacheEntry cacheEntry = new CacheEntry(UUID.randomUUID().toString(), reportInfo.toJson());
    cacheEntry.setFlag((byte) 0);
    // Uses the same flag and type as EventReporter's entries, but priority 2 instead of 3.
    cacheEntry.setPriority((byte) 2);
    cacheEntry.setType((byte) 1);

    return cacheEntry;
  }

  @Override
  public String getLogTag() {
    return decrypt_string.decrypt(new int[]{32441,218,202,211,230});
  }

  @Override
  public boolean isUploadEnabled() {
    // Uploads follow the SDK tracking setting, so turning tracking off is reported here as uploads
    // disabled.
    return SdkSettings.getInstance().isTrackingEnabled();
  }

  @Override
  public boolean isTestEnv() {
    return false;
  }

  @Override
  public boolean isNetworkAvailable(Context context) {
    return DeviceUtils2.isNetworkAvailable(context);
  }

  @Override
  public NetClient getNetClient() {
    // Builds a new adapter around the client ConfigHolder holds at call time, so a replaced client
    // is picked up on the next call.
    return new NetClientAdapter(ConfigHolder.getInstance().getClient());
  }

  @Override
  public void onUploadResult(boolean success, int code, String message, String detail, long elapsed) {
    // no-op
  }

  @Override
  public boolean isRetryEnabled() {
    return true;
  }

  @Override
  public ResponseBody2 getPayloadBuilder() {
    return ReportPayloadBuilder.instance;

  }

  @Override
  public int getRetryCount() {
    return 0;
  }

  /**
   * Public, and also used by getUploadExecutor, so uploads run on the shared TaskExecutor pool
   * while I/O work uses the separate executor below.
   */
  public ExecutorService getExecutorService() {
    return TaskExecutor.getExecutor();
  }

  @Override
  public Executor getIoExecutor() {
    return TaskExecutor.getIoExecutor();
  }

  @Override
  public boolean isBatchEnabled() {
    return true;
  }

  @Override
  public String encode(String url) {
    // Encoding and decoding both delegate to StringCodec and keep no state here.
    return com.bytedance.sdk.component.utils.StringCodec.encode(url);
  }

  @Override
  public String decode(String url) {
    return com.bytedance.sdk.component.utils.StringCodec.decode(url);
  }

  @Override
  public boolean isMonitorEnabled() {
    return false;
  }

  @Override
  public void onInit() {
    // no-op
  }

  @Override
  public String getUserAgent() {
    return AdUtils2.getUserAgent();
  }

  @Override
  public EventLogMonitor getMonitor() {
    return null;
  }

  @Override
  public void onStateChanged(boolean state) {
    //no-op
  }
}
