/*
 * Sends an HTTP request over a QUIC connection when the network policy allows it, and otherwise,
 * or when that attempt fails, sends it down the interceptor chain as a normal request. intercept
 * first derives a network level and a numeric report key from the request's retry policy. It then
 * either proceeds directly, or builds connection timeouts, may rewrite the URL for a cached host,
 * resolves an IP address, connects, and blocks on a one-shot latch. The latch is released when the
 * callback completes, fails or closes, or the wait times out. The callback fills a shared
 * StreamResponse and a validity flag that intercept reads after the latch. Each outcome goes to
 * StatReporter through report helpers that branch on the retry policy and the report key.
 */
package com.qq.e.comm.plugin.i0.quic;

import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.network.HttpHeaders;
import com.qq.e.comm.plugin.network.UrlRewriter;
import com.qq.e.comm.plugin.cache2.HostManager;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse2;
import com.qq.e.comm.plugin.http.StreamResponse;
import com.qq.e.comm.plugin.network2.NetworkSelector;
import com.qq.e.comm.plugin.cache3.ReportParams2;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.AppLogger;
import com.qq.ads.comm.plugin.util.NetworkUtils;
import com.qq.ads.comm.plugin.util.Policies;
import com.qq.ads.comm.plugin.util.Policies.RetryPolicy;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetConfig;
import com.tencent.qqlive.modules.vb.tquic.impl.TnetQuicRequest;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class QuicRequestClient implements HttpInterceptor {

  /**
   * Host value read from the request params on each QUIC attempt; when non-empty, HostManager may
   * use it to rewrite the request URL.
   */
  private volatile String cachedHost;
  /**
   * Despite the name, the value is a millisecond wait: connectLatch.await passes it with
   * TimeUnit.MILLISECONDS. intercept overwrites it with the total timeout plus 1000 or 2000
   * whenever it builds connectConfig.
   */
  private int timeoutSeconds = 10; // 默认超时时间

  /**
   * With a count of one and no reset, the latch opens once per instance; releaseLatch only counts
   * down while the count is above zero.
   */
  private final CountDownLatch connectLatch = new CountDownLatch(1); // 用于等待请求结束
  private TnetQuicRequest quicRequest;
  private HttpRequest request;
  /**
   * Written only by the onDataRecv callback, created lazily on the first data chunk, cleared by
   * onConnect, and read by intercept after the latch opens.
   */
  private StreamResponse response;
  /**
   * Set by onComplete only when the status is 0 and the response has a valid body; intercept needs
   * both this and a non-null response to return the QUIC result.
   */
  private boolean responseValid;
  /**
   * Built once; when already set, a later intercept skips the host strategy lookup and the timeout
   * computation and reuses it.
   */
  private TnetConfig connectConfig;
  /**
   * Target of the QUIC request: either the host-rewritten URL or the processed raw URL; intercept
   * assigns the processed URL only when this is still null.
   */
  private URL url;
  /**
   * Packed digits from recordNetworkState, also offset by error codes when reported; 0 until
   * recordNetworkState runs.
   */
  private int reportKey = 0;
  private int networkLevel = 0;
  /**
   * Set true after the QUIC request is created; releaseConnection clears it with compareAndSet, so
   * destroy can run at most once per connection.
   */
  private final AtomicBoolean connecting = new AtomicBoolean(false);
  /**
   * Stays true once a rewrite changed the URL, even if resolving the rewritten host failed and the
   * URL fell back.
   */
  private volatile boolean dnsRedirected;

  /**
   * 计算接连接和总超时
   *
   * @return Pair connect, total
   */
  private Pair<Integer, Integer> computeTimeouts(HttpRequest httpRequest) {
    // Trace: level 0 or 1, a null request or FORCED gives (4000, 8000). Level 2 or 3 with
    // FALLBACK_LENIENT and the custom-timeout ad type uses buildTimeout. Anything else scales with
    // the level, e.g. level 3 gives (3000, 6000).
    return networkLevel <= 1 || httpRequest == null || httpRequest.getPolicy() == RetryPolicy.FORCED ?
        new Pair<>(4000, 8000) : networkLevel < 4 && httpRequest.getPolicy() == RetryPolicy.FALLBACK_LENIENT
            && httpRequest.getAdType() == AdType.CUSTOM_TIMEOUT.getType() ? buildTimeout(httpRequest)
        : new Pair<>(1000 * networkLevel, 1000 * 2 * networkLevel);
  }

  /**
   * Each unset (non-positive) timeout defaults to 30000 ms, and the total then has the connect
   * timeout added: connect 5000 with no total gives (5000, 35000).
   */
  private Pair<Integer, Integer> buildTimeout(HttpRequest httpRequest) {
    int connectTimeout = 30000;
    if (httpRequest.getConnectTimeout() > 0) {
      connectTimeout = httpRequest.getConnectTimeout();
    }
    int totalTimeout = 30000;
    if (httpRequest.getTotalTimeout() > 0) {
      totalTimeout = httpRequest.getTotalTimeout();
    }
    totalTimeout += connectTimeout;
    return new Pair<>(connectTimeout, totalTimeout);
  }

  /**
   * 把host解析为IP，优先IPv4，没有则取第一个地址
   *
   * @throws UnknownHostException
   */
  private InetAddress resolveIpv4(String host) throws Exception {
    // Takes the first IPv4 address found, else the first address of any family; returns null only
    // if the lookup returns an empty array.
    InetAddress[] addresses = InetAddress.getAllByName(host);
    InetAddress chosen = null;
    for (InetAddress addr : addresses) {
      if (addr instanceof Inet4Address) {
        chosen = addr;
        break;
      }
    }
    if (chosen == null && addresses.length > 0) {
      chosen = addresses[0];
    }
    return chosen;
  }

  /**
   * Reports a QUIC failure after the plain fallback succeeded: FORCED posts a bare event, and the
   * two fallback policies post the report key, elapsed milliseconds and the URL, but only while
   * isRetrying.
   */
  private void reportFailure(long startTime) {
    AppLogger.log(decrypt_string.decrypt(new int[]{52443, 188, 191, 175, 132, 175, 186, 188, 132, 175, 170, 174, 178, 184}),
        decrypt_string.decrypt(new int[]{20997, 116, 112, 108, 102, 37, 113, 119, 100, 102, 110, 84, 112, 108,
            102, 65, 106, 114, 107, 98, 119, 100, 97, 96, 37, 104, 84, 112, 108, 102, 87, 96, 116, 112, 96, 118,
            113, 64, 107, 112, 104, 70, 106, 97, 96, 109855, 32, 97}), reportKey);
    HttpRequest httpRequest = this.request;
    if (httpRequest == null) {
      return;
    }
    RetryPolicy policy = httpRequest.getPolicy();
    if (policy == RetryPolicy.FORCED) {
      StatReporter.report(9130017);
    } else if (policy == RetryPolicy.FALLBACK_LENIENT || policy == RetryPolicy.FALLBACK) {
      if (isRetrying()) {
        ReportParams2 params = new ReportParams2();
        final String url = request.getUrl();
        params.put(decrypt_string.decrypt(new int[]{20119, 243, 246, 227, 246}), url);
        StatReporter.report(9130083, reportKey, (int) (System.currentTimeMillis() - startTime),
            params);
      }
    }
  }

  /**
   * The report value is reportKey plus the error code. With key 12130 and a timeout (code 1) it
   * sends 12131. FORCED sends only the raw code.
   */
  private void reportErrorCode(long startTime, int errorCode) {
    AppLogger.log(decrypt_string.decrypt(new int[]{54852, 35, 32, 48, 27, 48, 37, 35, 27, 48, 53, 49, 45, 39}),
        decrypt_string.decrypt(new int[]{11428, 213, 209, 205, 199, 132, 208, 214, 197, 199, 207, 245, 209, 205,
            199, 226, 197, 205, 200, 132, 201, 245, 209, 205, 199, 246, 193, 213, 209, 193, 215, 208, 225, 202, 209,
            201, 231, 203, 192, 193, 119742, 129, 192, 136, 132, 193, 214, 214, 231, 203, 192, 193, 158, 132, 129,
            192}),
        reportKey,
        errorCode);
    HttpRequest httpRequest = this.request;
    if (httpRequest == null) {
      return;
    }
    RetryPolicy policy = httpRequest.getPolicy();
    if (policy == RetryPolicy.FORCED) {
      StatReporter.reportValue(9130016, errorCode);
    } else if (policy == RetryPolicy.FALLBACK_LENIENT || policy == RetryPolicy.FALLBACK) {
      if (isRetrying()) {
        ReportParams2 paramsObj2 = new ReportParams2();
        final String url = this.request.getUrl();
        paramsObj2.put(decrypt_string.decrypt(new int[]{43783, 99, 102, 115, 102}), url);
        StatReporter.report(9130082, reportKey + errorCode,
            (int) (System.currentTimeMillis() - startTime),
            paramsObj2);
      }
    }
  }

  /**
   * Destroys the QUIC request only if one plugin setting is positive, or, on success, if another
   * is positive; otherwise connecting is cleared but the request is left alive.
   */
  private void releaseConnection(boolean success) {
    if (this.quicRequest != null && this.connecting.compareAndSet(true, false)) {
      if (PluginManager.getInstance().getPluginSettings()
          .getInt(decrypt_string.decrypt(new int[]{50847, 237, 251, 235, 252}), 0) > 0
          || success && PluginManager.getInstance().getPluginSettings()
          .getInt(decrypt_string.decrypt(new int[]{44015, 134, 157, 139, 155, 140}), 0) > 0) {
        this.quicRequest.destroy();
      }
    }
  }

  /**
   * True once recordNetworkState has produced a positive key; the reporters use it to skip the
   * fallback-policy events before that.
   */
  private boolean isRetrying() {
    return this.reportKey > 0;
  }

  /**
   * Despite the name, this returns true for 200 and 204. It also returns true for a redirect code
   * under FALLBACK_LENIENT when the request allows retries; intercept and executeRequest treat
   * true as a usable response.
   */
  private boolean isRetryableStatus(HttpRequest httpRequest, HttpResponse2 httpResponse) {
    if (httpRequest == null || httpResponse == null) {
      return false;
    }

    int responseCode = httpResponse.getStatusCode();
    if (responseCode == 200 || responseCode == 204) {
      return true;
    }

    RetryPolicy policy = httpRequest.getPolicy();

    return policy != null && policy == RetryPolicy.FALLBACK_LENIENT && NetworkUtils.isRedirectCode(responseCode)
        && !httpRequest.isNoRetry();
  }

  /**
   * Called after a QUIC success; clears the HostManager failure count only when the URL was
   * host-rewritten.
   */
  private void reportDnsStart() {
    if (this.dnsRedirected) {
      HostManager.getInstance().resetFailCount();
    }
  }

  /**
   * Null requests leave networkLevel and reportKey unchanged, so the previous values stay in use.
   */
  private void recordNetworkState(HttpRequest httpRequest) {
    if (httpRequest != null) {
      RetryPolicy policy = httpRequest.getPolicy();
      int modeFlag = Policies.getInstance().isActive() ? 1 : 2;
      this.networkLevel = Policies.getInstance().getNetworkLevel(policy, httpRequest.getAdType());
      int retryFlag = policy == null ? 0 : policy.getCode();
      boolean fallbackAllowed = Policies.getInstance().isFallbackAllowed(policy);
      // Example: level 2, policy code 3, active policies (mode 1), fallback allowed gives 10000 +
      // 2000 + 100 + 30 = 12130.
      this.reportKey = networkLevel * 1000 + retryFlag * 10 + modeFlag * 10000
          + (fallbackAllowed ? 1 : 0) * 100;
      AppLogger.log(decrypt_string.decrypt(new int[]{61774, 41, 42, 58, 17, 58, 47, 41, 17, 58, 63, 59, 39, 45}),
          decrypt_string.decrypt(new int[]{42639, 254, 250, 230, 236, 175, 230, 225, 230, 251, 219, 253, 238,
              236, 228, 202, 249, 234, 225, 251, 223, 238, 253, 238, 226, 252, 175, 226, 222, 250, 230, 236, 221,
              234, 254, 250, 234, 252, 251, 202, 225, 250, 226, 204, 224, 235, 234, 88469, 170, 235}),
          reportKey);
    }
  }

  /**
   * True means the QUIC attempt is skipped: policy present, not FORCED, and level at most 1;
   * intercept then calls executeRequest.
   */
  private boolean canUseQuic(Chain chain) {
    return chain != null && chain.getRequest() != null && chain.getRequest().getPolicy() != null
        && chain.getRequest().getPolicy() != RetryPolicy.FORCED && this.networkLevel <= 1;
  }

  /**
   * Plain chain path with reporting: a thrown exception is reported as code 0 and rethrown, and a
   * response that isRetryableStatus rejects is also reported as code 0.
   */
  private HttpResponse2 executeRequest(Chain chain) throws Exception {
    HttpResponse2 httpResponse = null;
    if (chain != null && chain.getRequest() != null) {
      AppLogger.log(decrypt_string.decrypt(new int[]{42856, 15, 12, 28, 55, 28, 9, 15, 55, 28, 25, 29, 1, 11}),
          decrypt_string.decrypt(new int[]{41670, 175, 168, 230, 183, 179, 175, 165, 230, 178, 180, 191, 136,
              169, 178, 147, 181, 163, 151, 179, 175, 165, 128, 180, 169, 131, 190, 182}));
      long startTime = System.currentTimeMillis();
      try {
        reportStart();
        // An exception is reported as error code 0 and then passed on to the caller.
        httpResponse = chain.proceed(this.request);
      } catch (Exception e) {
        // 异常时按失败上报
        reportErrorCode(startTime, 0);
        throw e;
      }
      if (isRetryableStatus(chain.getRequest(), httpResponse)) {
        reportSuccess(startTime);
      } else {
        reportErrorCode(startTime, 0);
      }
    }
    return httpResponse;
  }

  /**
   * Called when the fallback gave a usable response; counts a HostManager failure only if the host
   * rewrite was applied.
   */
  private void reportDnsEnd() {
    if (this.dnsRedirected) {
      HostManager.getInstance().recordFailure();
    }
  }

  /**
   * Every callback outcome ends here, which is what lets intercept stop waiting before the
   * timeout.
   */
  private void releaseLatch() {
    String tag = decrypt_string.decrypt(new int[]{29054, 25, 26, 10, 33, 10, 31, 25, 33, 10, 15, 11, 23, 29});
    AppLogger.log(tag, decrypt_string.decrypt(new int[]{47220, 124788, 123327, 76222, 122186, 55, 27, 1, 26, 0,
        48, 27, 3, 26, 56, 21, 0, 23, 28}));
    if (this.connectLatch.getCount() > 0) {
      AppLogger.log(tag, decrypt_string.decrypt(new int[]{11727, 88784, 83628, 113669, 84209, 140, 160, 186, 161,
          187, 139, 160, 184, 161, 131, 174, 187, 172, 167}));
      this.connectLatch.countDown();
    }
  }

  private void applyHeaders() {
    if (this.request == null || this.quicRequest == null || this.url == null) {
      return;
    }
    // Request headers are copied first, then the user agent and one fixed header pair are added
    // after them.
    for (Map.Entry<String, String> entry : this.request.getHeaders().entrySet()) {
      quicRequest.addHeaders(entry.getKey(), entry.getValue());
    }
    quicRequest.addHeaders(HttpHeaders.getUserAgentKey(), HttpHeaders.getUserAgent());
    quicRequest.addHeaders(decrypt_string.decrypt(new int[]{54828, 109, 79, 79, 73, 92, 88, 1, 105, 66, 79, 67,
        72, 69, 66, 75}), decrypt_string.decrypt(new int[]{46711, 16, 13, 30, 7}));
    // The path header joins path and query with a fixed separator, adding a debug suffix only when
    // a query exists and debug is enabled.
    if (this.url.getPath() != null) {
      String path = this.url.getPath();

      if (this.url.getQuery() != null) {
        path = this.url.getPath() + decrypt_string.decrypt(new int[]{46033, 238}) + this.url.getQuery();
        if (Policies.getInstance().isDebugEnabled()) {
          String s = decrypt_string.decrypt(new int[]{29224, 14, 93, 91, 77, 119, 92, 75, 75, 21, 25});
          path = path + s;
        }
      }
      AppLogger.log(decrypt_string.decrypt(new int[]{23650, 5, 6, 22, 61, 22, 3, 5, 61, 22, 19, 23, 11, 1}),
          decrypt_string.decrypt(new int[]{64251, 174, 169, 183, 219, 139, 154, 143, 147, 67041, 222, 136}), path);
      this.quicRequest.addHeaders(decrypt_string.decrypt(new int[]{2191, 181, 255, 238, 251, 231}), path);
    }
  }

  /**
   * Logs the start; only the two fallback policies with a positive key post a start event, so
   * FORCED requests post none here.
   */
  private void reportStart() {
    AppLogger.log(decrypt_string.decrypt(new int[]{15944, 47, 44, 60, 23, 60, 41, 47, 23, 60, 57, 61, 33, 43}),
        decrypt_string.decrypt(new int[]{21212, 173, 169, 181, 191, 252, 168, 174, 189, 191, 183, 141, 169, 181,
            191, 143, 168, 189, 174, 168, 252, 177, 141, 169, 181, 191, 142, 185, 173, 169, 185, 175, 168, 153, 178,
            169, 177, 159, 179, 184, 185, 110022, 249, 184}), reportKey);
    HttpRequest httpRequest = this.request;
    if (httpRequest == null) {
      return;
    }
    RetryPolicy policy = httpRequest.getPolicy();
    if ((policy == RetryPolicy.FALLBACK_LENIENT || policy == RetryPolicy.FALLBACK) && isRetrying()) {
      StatReporter.report(9130080, reportKey);
    }
  }

  /**
   * Request state is kept in fields, so the QUIC callbacks and report helpers read the same
   * request, key and response that intercept set.
   */
  @Override
  public HttpResponse2 intercept(Chain chain) throws Exception {
    //检查重试策略
    this.request = chain.getRequest();
    // Must run before canUseQuic and computeTimeouts, which both read the networkLevel it sets.
    recordNetworkState(this.request);
    if (canUseQuic(chain)) {
      return executeRequest(chain);
    }
    //开始上报
    reportStart();
    long startTime = System.currentTimeMillis();
    final Map<String, String> requestParams = this.request.getParams();
    String host;
    // A non-empty host param lets NetworkSelector supply the timeouts; both values must be
    // positive, otherwise the computed timeouts below are used.
    if (this.connectConfig == null && requestParams != null) {
      final String hostKey = decrypt_string.decrypt(new int[]{5817, 247, 252, 237, 230, 234, 237, 235, 248, 237,
          252, 254, 224});
      if (!TextUtils.isEmpty((CharSequence) requestParams.get(hostKey))) {

        host = (String) requestParams.get(hostKey);
        AppLogger.log(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{32821, 93, 92, 65, 21, 91, 80, 65, 66,
            90, 71, 94, 21, 70, 65, 71, 84, 65, 80, 82, 76, 21}) + host);
        // 获取网络策略
        Pair<Integer, Integer> strategy = NetworkSelector.getInstance().getSizeRangeFor(host);
        if (strategy.first > 0 && strategy.second > 0) {
          AppLogger.log(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{40725, 114, 112, 97, 53, 113, 112,
              121, 116, 108, 53, 97, 124, 120, 112, 53}) + strategy);
          connectConfig = new TnetConfig.Builder()
              .setConnectTimeoutMillis(strategy.first)
              .setTotalTimeoutMillis(strategy.second)
              .build();
          // Example: a strategy of (3000, 9000) waits 10000 ms on the latch, one second past the
          // total timeout.
          this.timeoutSeconds = (strategy.second + 1000);
          String transport;
          transport = String.valueOf(NetworkSelector.getInstance().getPreferredTransport());
          // Writes into the request's own params map, so the chain fallback sees the added
          // transport entry.
          requestParams.put(decrypt_string.decrypt(new int[]{38425, 90, 76, 75, 75, 92, 87, 77, 70, 87, 92, 77}),
              transport);
          AppLogger.log(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{712, 171, 189, 186, 186, 173, 166,
              188, 232, 186, 173, 185, 232, 171, 167, 166, 188, 173, 176, 188, 232, 161, 187, 232}) + requestParams);
        } else {
          AppLogger.log(NetworkSelector.TAG, decrypt_string.decrypt(new int[]{64560, 94, 95, 16, 84, 85, 92, 81,
              73, 16, 68, 89, 93, 85, 28, 16, 82, 81, 83, 91, 16, 68, 95, 16, 95, 66, 89, 87, 89, 94, 16, 64, 81,
              68, 88}));
        }
      }
    }

    if (this.connectConfig == null) {
      Pair<Integer, Integer> timeouts = computeTimeouts(this.request);
      connectConfig = new TnetConfig.Builder()
          .setConnectTimeoutMillis(timeouts.first)
          .setTotalTimeoutMillis(timeouts.second)
          .build();
      // The wait is two seconds past the total, e.g. 8000 + 2000 = 10000 ms for the default pair.
      this.timeoutSeconds = timeouts.second + 2000;
    }

    if (requestParams != null) {
      this.cachedHost = (String) requestParams.get(decrypt_string.decrypt(new int[]{14723, 202, 194, 208, 220,
          209, 198, 210, 220, 215, 218, 211, 198}));
    }

    String urlRewrite = UrlRewriter.processUrl(this.request.getRawUrl(), 1);
    InetAddress preferredIp = null;
    String logTag = decrypt_string.decrypt(new int[]{17598, 217, 218, 202, 225, 202, 223, 217, 225, 202, 207, 203,
        215, 221});

    // The rewritten URL is used only when HostManager reports success and the URL actually
    // changed.
    if (!TextUtils.isEmpty(this.cachedHost)) {
      Pair<Boolean, String> pair = HostManager.getInstance().rewriteUrl(urlRewrite, cachedHost);
      if (pair.first && !TextUtils.equals(urlRewrite, pair.second)) {
        AppLogger.log(logTag, decrypt_string.decrypt(new int[]{47203, 11, 10, 23, 67, 42, 34, 48, 67, 6, 27, 19,
            67, 11, 12, 16, 23}));
        dnsRedirected = true;
        this.url = new URL(pair.second);
        try {
          preferredIp = resolveIpv4(url.getHost());
        } catch (Exception eh) {
          AppLogger.log(logTag, decrypt_string.decrypt(new int[]{44094, 119, 127, 109, 30, 86, 81, 77, 74, 30, 78,
              95, 76, 77, 91, 30, 91, 30}), eh);
          // A failed lookup of the rewritten host falls back to the processed URL, and preferredIp
          // stays null so it is resolved again below.
          url = new URL(urlRewrite);
        }
      }
    }

    if (this.url == null) {
      url = new URL(urlRewrite);
    }
    AppLogger.log(logTag, decrypt_string.decrypt(new int[]{63270, 87, 83, 79, 69, 97489, 105316, 83, 84, 74,
        67644, 3, 85}), url.toString());

    // The callbacks run outside this thread; intercept is blocked on the latch meanwhile, and
    // their writes to the fields are read after await returns.
    this.quicRequest = new TnetQuicRequest(new TnetQuicRequest.Callback() {
      @Override
      public void onConnect(int i) throws Exception {
        QuicRequestClient.this.response = null;
        QuicRequestClient.this.responseValid = false;
        // Resetting the response here drops data from any earlier connect before new data arrives.
        QuicRequestClient.this.applyHeaders();
        String tag = decrypt_string.decrypt(new int[]{21833, 46, 45, 61, 22, 61, 40, 46, 22, 61, 56, 60, 32, 42});
        switch (QuicRequestClient.this.request.getMethod().ordinal()) {
          // 序号为 1 的请求方法需要发送请求体
          case 1:
            byte[] body = QuicRequestClient.this.request.getBody();
            if (body != null && body.length > 0) {
              AppLogger.log(tag, decrypt_string.decrypt(new int[]{57245, 101452, 86762, 237, 242, 238, 233,
                  87146, 111583}));
              if (Policies.getInstance().isDebugEnabled()) {
                String charset = decrypt_string.decrypt(new int[]{60837, 240, 241, 227, 136, 157});
                String debugBody = new String(body, charset);
                debugBody += decrypt_string.decrypt(new int[]{275, 53, 102, 96, 118, 76, 103, 112, 112, 46, 34});
                body = debugBody.getBytes(charset);
              }
              QuicRequestClient.this.quicRequest.sendRequest(body, body.length, true);
            } else {
              // No request is sent for an empty body; the latch opens with no response, and
              // intercept reports code 5 and falls back.
              releaseLatch();
            }
            break;
          default:
            AppLogger.log(tag, decrypt_string.decrypt(new int[]{56219, 100426, 87788, 252, 254, 239, 86124,
                112601}));
            // Other methods send an empty body with the final flag set.
            QuicRequestClient.this.quicRequest.sendRequest(new byte[0], 0, true);
            break;
        }
      }

      @Override
      public void onNetworkLinked() throws Exception {

      }

      @Override
      public void onHeaderRecv(String s) throws Exception {

      }

      @Override
      public void onDataRecv(byte[] bytes) throws Exception {
        String tag = decrypt_string.decrypt(new int[]{11149, 234, 233, 249, 210, 249, 236, 234, 210, 249, 252,
            248, 228, 238});
        AppLogger.log(tag, decrypt_string.decrypt(new int[]{4202, 24, 15, 9, 28, 74, 14, 11, 30, 11}));
        // Created lazily, so a connection that delivers no data leaves response null.
        if (QuicRequestClient.this.response == null) {
          QuicRequestClient.this.response = new StreamResponse(
              QuicRequestClient.this.request.isNoRetry());
        }
        try {
          QuicRequestClient.this.response.write(bytes);
        } catch (Exception e) {
          AppLogger.log(tag, decrypt_string.decrypt(new int[]{15235, 111200, 89107, 89843, 88301, 91265, 91579,
              115865, 166, 240}), e.toString());
          // A write failure is reported as 7 when the status is a redirect code, else 2; the latch
          // opens and intercept then falls back.
          reportErrorCode(startTime,
              NetworkUtils.isRedirectCode(QuicRequestClient.this.response.getStatusCode()) ? 7
                  : 2);
          releaseLatch();
        }
      }

      @Override
      public void onComplete(int i) throws Exception {
        AppLogger.log(decrypt_string.decrypt(new int[]{36645, 66, 65, 81, 122, 81, 68, 66, 122, 81, 84, 80, 76,
            70}), decrypt_string.decrypt(new int[]{50983, 86, 82, 78, 68, 85200, 109413, 105643, 107831, 79915,
            106760, 103169, 109636, 104735, 79933, 2, 84}), (i == 0));
        if (i == 0) {
          // Status 0 still needs a valid body; otherwise code 3 is reported. A non-zero status i
          // is reported as i + 40, e.g. 5 gives 45.
          QuicRequestClient.this.responseValid = QuicRequestClient.this.response != null
              && QuicRequestClient.this.response.hasValidBody();
          if (!QuicRequestClient.this.responseValid) {
            reportErrorCode(startTime, 3);
          }
        } else {
          reportErrorCode(startTime, (i + 40));
        }
        releaseLatch();
      }

      @Override
      public void onClose(int i, String s) throws Exception {
        AppLogger.log(decrypt_string.decrypt(new int[]{19337, 238, 237, 253, 214, 253, 232, 238, 214, 253, 248,
            252, 224, 234}), decrypt_string.decrypt(new int[]{57915, 74, 78, 82, 88, 92620, 102009, 88, 87, 84,
            72, 94, 73015, 99348, 112157, 100696, 113667, 72993, 30, 72}), s);
        releaseLatch();
      }
    }, connectConfig, 0);

    // Marks the connection so releaseConnection can later claim it exactly once.
    this.connecting.set(true);

    if (preferredIp == null) {
      preferredIp = resolveIpv4(url.getHost());
    }
    AppLogger.log(logTag, decrypt_string.decrypt(new int[]{10206, 154, 144, 141, 110141, 81998, 88333, 81986,
        121028, 251, 173}), preferredIp.toString());

    String ipStr = preferredIp.getHostAddress();

    this.quicRequest.connect(this.url.toString(), ipStr);

    // False means the wait expired with the callbacks still pending, which is reported as code 1.
    final boolean wait = this.connectLatch.await(timeoutSeconds, TimeUnit.MILLISECONDS);
    HttpResponse2 httpResponse;
    // Success needs all three: latch opened, data received, and a valid body from onComplete.
    if (wait && this.response != null && this.responseValid) {
      AppLogger.log(logTag, decrypt_string.decrypt(new int[]{22993, 160, 164, 184, 178, 119334, 79251, 80833,
          68430, 253, 241, 188, 128, 164, 184, 178, 131, 180, 160, 164, 180, 162, 165, 148, 191, 164, 188, 146, 190,
          181, 180, 241, 236, 241, 244, 181}), reportKey);
      AppLogger.log(logTag, decrypt_string.decrypt(new int[]{4015, 222, 218, 198, 204, 99416, 91117, 93631, 89392,
          131, 143, 194, 254, 218, 198, 204, 253, 202, 220, 223, 192, 193, 220, 202, 143, 146, 143, 138, 220}),
          this.response.getText());
      Policies.getInstance().recordSuccess(this.request.getPolicy());
      reportSuccess(startTime);
      // releaseConnection runs before the response is returned, and the success flag lets the
      // second plugin setting trigger destroy.
      releaseConnection(true);
      //QUIC 请求成功
      reportDnsStart();
      httpResponse = this.response;
    } else {
      //QUIC 请求失败，回退到普通请求
      AppLogger.log(logTag, decrypt_string.decrypt(new int[]{11130, 11, 15, 19, 25, 106637, 83768, 94795, 108127,
          119904, 95, 9, 119926, 95, 9, 119926, 95, 9}), wait,
          (this.response == null), this.responseValid);
      // Only the first failing condition is reported: timeout 1, else no data 5, else invalid body
      // 6.
      if (!wait) {
        reportErrorCode(startTime, 1);
      } else if (this.response == null) {
        reportErrorCode(startTime, 5);
      } else if (!this.responseValid) {
        reportErrorCode(startTime, 6);
      }
      releaseConnection(false);
      // The same request object goes down the chain, so the fallback sees any params added above.
      httpResponse = chain.proceed(this.request);
      // Failure statistics and the DNS failure count are recorded only when the fallback itself
      // produced a usable response.
      if (isRetryableStatus(this.request, httpResponse)) {
        Policies.getInstance().recordFailure(this.request.getPolicy(), this.reportKey);
        reportFailure(startTime);
        reportDnsEnd();
      }
    }
    return httpResponse;
  }

  /**
   * Mirrors reportFailure: FORCED posts a bare event; the fallback policies post the key and
   * elapsed milliseconds while isRetrying.
   */
  private void reportSuccess(long startTime) {
    AppLogger.log(decrypt_string.decrypt(new int[]{64862, 57, 58, 42, 1, 42, 63, 57, 1, 42, 47, 43, 55, 61}),
        decrypt_string.decrypt(new int[]{18920, 153, 157, 129, 139, 200, 156, 154, 137, 139, 131, 185, 157, 129,
            139, 187, 157, 139, 200, 133, 185, 157, 129, 139, 186, 141, 153, 157, 141, 155, 156, 173, 134, 157, 133,
            171, 135, 140, 141, 112370, 205, 140}), reportKey);
    HttpRequest httpRequest = this.request;
    if (httpRequest == null) {
      return;
    }
    RetryPolicy policy = httpRequest.getPolicy();
    if (policy == RetryPolicy.FORCED) {
      StatReporter.report(9130019);
    } else if (policy == RetryPolicy.FALLBACK_LENIENT || policy == RetryPolicy.FALLBACK) {
      if (isRetrying()) {
        StatReporter.report(9130081, reportKey,
            (int) (System.currentTimeMillis() - startTime));
      }
    }
  }
}
