/*
 * Static entry point for ad event reporting, built on a request manager registry keyed by one
 * identifier. init sets up the component, building its RequestInfo from queue-size settings, a
 * NetworkConfig and EventDatabase. Each send path checks whether the registry is ready and calls
 * init lazily before handing over entries, URLs or raw tracking URLs. The session id and sequence
 * counter declared here are shared with EventReporter and NetworkConfig. While the app is
 * restricted, reportEvent passes only allow-listed events and sendRequest drops everything.
 */
package com.bytedance.sdk.openadsdk.core.network;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.event.api.RequestInfo;
import com.bytedance.sdk.component.x.f.it.entry.CacheEntry;
import com.bytedance.sdk.component.x.f.it.range.IntRange;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.device.UserAgentManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.model.AdEvent;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessChecker;
import com.bytedance.sdk.openadsdk.core.network.sink.EventSink;
import com.bytedance.sdk.openadsdk.core.plugin.AdSwitchConfig;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Entry point for recording ad events and handing them to the event log component.
 */
public class NetworkManager {
  /**
   * Generated once when the class loads, so every event from this process carries the same id
   * until restart.
   */
  public static final String sessionId = UUID.randomUUID().toString();
  /**
   * Incremented by EventReporter before use; starting at 0 means the first event gets 1.
   */
  public static AtomicInteger sequence = new AtomicInteger(0);
  private static String TAG = decrypt_string.decrypt(new int[]{17223,24,36,53,34,38,51,34});

  /**
   * Set to true by the first init and never reset in this class.
   */
  public static final AtomicBoolean initialized = new AtomicBoolean(false);
  /**
   * Filled once by the static block below and read only by reportEvent's restriction check.
   */
  private static final Set<String> allowedEvents = new HashSet<>();

  static {
    allowedEvents.add(decrypt_string.decrypt(new int[]{24443,24,23,18,24,16,36,8,15,26,9,15}));
    allowedEvents.add(decrypt_string.decrypt(new int[]{8710,98,105,113,104,106,105,103,98,89,117,114,103,116,114}));
    allowedEvents.add(decrypt_string.decrypt(new int[]{31428,160,171,179,170,168,171,165,160,155,162,173,170,173,183,172}));
    allowedEvents.add(decrypt_string.decrypt(new int[]{57071,134,129,156,155,142,131,131,176,137,134,129,134,156,135}));
    allowedEvents.add(decrypt_string.decrypt(new int[]{58051,160,175,170,160,168}));
    allowedEvents.add(decrypt_string.decrypt(new int[]{5862,149,142,137,145}));
  }

  /**
   * Initializes the event log component, again only if it reports that it needs it.
   *
   * @param context        Application context
   * @param isMainProcess  True if called in the main process
   */
  public static void init(Context context, boolean isMainProcess) {
    String tag = decrypt_string.decrypt(new int[]{45292,143,159,134,179,128,131,139});
    com.bytedance.sdk.component.utils.Logger2.info(TAG, tag);
    
    // compareAndSet lets only the first caller claim the flag. Later callers still reinitialise
    // whenever the registry reports the component as not ready, so initNetwork can run more than
    // once. Because of short-circuiting, the readiness check runs only after the first call.
    if (initialized.compareAndSet(false, true) || com.bytedance.sdk.component.request2.RequestManagerRegistry.isNotReady(decrypt_string.decrypt(new int[]{20794,89,73,80}))){
      initNetwork(context, isMainProcess);
      com.bytedance.sdk.component.utils.Logger2.info(tag, decrypt_string.decrypt(new int[]{8705,44,44,44,44,104,111,104,117,33,109,110,102,33,100,111,101,44,44,44,44,44,33}));
    } else {
      com.bytedance.sdk.component.utils.Logger2.info(tag, decrypt_string.decrypt(new int[]{9469,153,136,141,145,148,158,156,137,152,221,145,146,154}));
    }
  }

  private static void initNetwork(Context context, boolean isMainProcess) {
    // A null context skips setup even though the flag is already set, so only the not-ready check
    // in later calls can retry setup.
    if (context == null) {
      return;
    }
    int maxQueueSize = AppContext.getInstance().getMaxQueue();
    // A non-positive or Integer.MAX_VALUE maximum falls back to 100. For example, a maximum of 0
    // with a minimum of 20 becomes 100 and 20.
    maxQueueSize = maxQueueSize <= 0 || maxQueueSize == Integer.MAX_VALUE ? 100 : maxQueueSize;
    int minQueueSize = AppContext.getInstance().getMinQueue();
    // When the minimum exceeds the maximum, both are replaced by 10 and 5. For example, -1 and 150
    // first become 100 and 150, and then 10 and 5.
    if (minQueueSize > maxQueueSize) {
      maxQueueSize = 10;
      minQueueSize = 5;
    }
    boolean enableLog = AppContext.getInstance().isLogEnabled();

    // The batch range runs from the minimum to the maximum, and the retry and interval ranges run
    // from 1 to the same maximum.
    RequestInfo config = new RequestInfo.Builder()
        .setBatchRange(IntRange.of(minQueueSize, maxQueueSize))
        .setRetryRange(IntRange.of(1, maxQueueSize))
        .setIntervalRange(IntRange.of(1, maxQueueSize))
        .setMainProcess(isMainProcess)
        .setIdentifier(decrypt_string.decrypt(new int[]{6745,58,42,51}))
        .setContext(context)
        .setCacheDecoder(new NetworkConfig())
        .setDbProvider(EventDatabase.INSTANCE)
        .setLogEnabled(enableLog)
        .build();
    com.bytedance.sdk.component.request2.RequestManagerRegistry.obtain(config);
  }

  /**
   * Disables the event log.
   */
  public static void disable() {
    com.bytedance.sdk.component.request2.RequestManagerRegistry.setEnabledFor(false, decrypt_string.decrypt(new int[]{47592,139,155,130}));
  }

  /**
   * Queues the given cache entry for upload unless uploads are restricted.
   * The url and eventId arguments are not used.
   */
  public static void sendRequest(CacheEntry entry, String url, int eventId) {
    // Each method reads the identifier afresh and checks readiness before calling the registry, so
    // any send can trigger setup.
    String identifier = decrypt_string.decrypt(new int[]{47087,140,156,133});
    if (com.bytedance.sdk.component.request2.RequestManagerRegistry.isNotReady(identifier)) {
      init(AppContext.getContext(), MultiProcessChecker.isMainProcess());
    }
    // The restriction check comes after lazy init, so setup still happens even when this entry is
    // dropped.
    if (AppContext.getInstance().isRestricted()) {
      return;
    }
    
    com.bytedance.sdk.component.request2.RequestManagerRegistry.requestFor(entry, identifier);
  }

  public static void flush() {
    // Registers EventDatabase as the registry's fetch listener for the identifier; nothing is sent
    // directly here.
    com.bytedance.sdk.component.request2.RequestManagerRegistry.setFetchListenerFor(EventDatabase.INSTANCE, decrypt_string.decrypt(new int[]{11641,26,10,19}));
  }

  private static void writeBody(String eventName, CacheEntry entry) {
    // A file path is attached only in debug mode; if that fails, the error is logged and the entry
    // goes on without a path.
    if (AppContext.getInstance().isDebugMode()) {
      try {
        String path = com.bytedance.sdk.component.eventlog.core.util.EventFileUtils.getFilePath(eventName);
        entry.setFilePath(path);
      } catch (Exception e) {
        com.bytedance.sdk.component.utils.Logger2.error(e.getMessage());
      }
    }
  }

  // ==================== Log and Event Recording ====================

  /**
   * Records an AdEvent. While uploads are restricted only the allowed events pass.
   */
  public static void reportEvent(AdEvent event, String url) {
    // The allow list is checked against the url argument, not the event name, and this check runs
    // before any entry is built.
    if (AppContext.getInstance().isRestricted() && !allowedEvents.contains(url)) {
      return;
    }
    CacheEntry entry = new CacheEntry(event.getEventId(), event);
    // First-party events get priority 1 and others 2; type 0 sets these entries apart from the
    // type-1 entries built in EventReporter and NetworkConfig.
    entry.setPriority(event.isFirstParty() ? (byte) 1 : (byte) 2);
    entry.setType((byte) 0);
    writeBody(event.getEventName(), entry);
    String identifier = decrypt_string.decrypt(new int[]{43210,169,185,160});
    if (com.bytedance.sdk.component.request2.RequestManagerRegistry.isNotReady(identifier)) {
      init(AppContext.getContext(), MultiProcessChecker.isMainProcess());
    }
    com.bytedance.sdk.component.request2.RequestManagerRegistry.requestFor(entry, identifier);
    // The optional AdSwitchConfig service is told about the entry only after it is queued; without
    // the service this step is skipped.
    AdSwitchConfig service = AutoService.get(AdSwitchConfig.class);
    if (service != null) {
      service.onReport(url, entry);
    }
  }

  /**
   * Returns the event reporter sink.
   *
   * @return Event sink for sending events
   */
  public static EventSink getEventReporter() {
    return EventReporter.INSTANCE;
  }

  public static void sendBatch(String url, List<String> backupUrls, boolean async, Map<String, String> body) {
    // A null list returns without logging or sending; an empty list is still passed on.
    if (backupUrls == null) {
      return;
    }
    com.bytedance.sdk.component.utils.Logger2.debug(decrypt_string.decrypt(new int[]{21798,6,85,79,92,67,28}) + backupUrls.size());
    String identifier = decrypt_string.decrypt(new int[]{52921,218,202,211});
    if (com.bytedance.sdk.component.request2.RequestManagerRegistry.isNotReady(identifier)) {
      init(AppContext.getContext(), MultiProcessChecker.isMainProcess());
    }
    // Token placeholders in the backup URLs are replaced with the current user agent before the
    // registry receives them.
    com.bytedance.sdk.component.request2.RequestManagerRegistry.reportEventFor(identifier, url, replaceTokens(backupUrls, UserAgentManager.getUserAgent()), async, body);
  }

  /**
   * Returns a copy of the list without empty entries and with both tokens replaced,
   * or the list itself when it or the replacement is empty.
   */
  public static List<String> replaceTokens(List<String> urlList, String replacement) {
    // With a null or empty list, or an empty replacement, the input comes back unchanged,
    // including any empty entries. For example, [u1 containing a token, "", u2] becomes [u1 with
    // the token replaced, u2].
    if (urlList != null && urlList.size() != 0 && !TextUtils.isEmpty(replacement)) {
      // Iterates over a copy and collects results in a new list, so the caller's list is never
      // modified.
      List<String> localList = new ArrayList<>(urlList);
      List<String> resultList = new ArrayList<>();
      for (int i = 0; i < localList.size(); ++i) {
        String url = localList.get(i);
        if (!TextUtils.isEmpty(url)) {
          String token = decrypt_string.decrypt(new int[]{4656,75,127,113,121,116,77});
          String altToken = decrypt_string.decrypt(new int[]{60111,144,144,128,142,134,139,144,144});

          if (url.contains(token) || url.contains(altToken)) {
            // Each token is replaced at every occurrence, and both tokens are handled in one pass.
            url = url.replace(token, replacement).replace(altToken, replacement);
          }
          resultList.add(url);
        }
      }
      // Empty and null entries are dropped only in this branch, so the result may be shorter than
      // the input.
      urlList = resultList;
    }
    return urlList;
  }

  public static void sendRaw(String url) {
    String identifier = decrypt_string.decrypt(new int[]{4140,79,95,70});
    if (com.bytedance.sdk.component.request2.RequestManagerRegistry.isNotReady(identifier)) {
      init(AppContext.getContext(), MultiProcessChecker.isMainProcess());
    }
    // Hands a single URL to the registry's tracking call after the same lazy setup used by the
    // other send paths.
    com.bytedance.sdk.component.request2.RequestManagerRegistry.trackEventFor(identifier, url);
  }

  public static void clearCache() {
    String identifier = decrypt_string.decrypt(new int[]{61131,168,184,161});
    try {
      // Any exception from the registry is logged as a warning and not passed to the caller.
      com.bytedance.sdk.component.request2.RequestManagerRegistry.flushFor(identifier);
    } catch (Exception e) {
      com.bytedance.sdk.component.utils.Logger2.warn(TAG, e.getMessage());
    }
  }

  public static void cleanup() {
    String identifier = decrypt_string.decrypt(new int[]{15441,50,34,59});
    try {
      // Preload runs before refresh; if preload throws, refresh is skipped and the error is only
      // printed.
      com.bytedance.sdk.component.request2.RequestManagerRegistry.preloadFor(identifier);
      com.bytedance.sdk.component.request2.RequestManagerRegistry.refreshFor(identifier);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }
}
