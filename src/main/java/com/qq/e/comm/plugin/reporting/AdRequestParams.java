/*
 * Carries the parameters of one ad request as mutable fields with getters and setters, plus a few
 * checks derived from them. Callers fill an instance through the setters and read it back through
 * the getters and the derived checks. Most setters store their argument unchanged. setPolicy
 * ignores null, so the policy starts at LoadPolicy.DEFAULT and never becomes null. setConfig also
 * copies the config's value into expireTime. No field is volatile or guarded by a lock.
 */
package com.qq.e.comm.plugin.reporting;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.constants.LoginType;
import com.qq.ads.comm.plugin.util.Logger2;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestParams {

  private String adType;
  private int limit;
  private int offset;
  /**
   * Changes only through setConfig, which writes expireTime from it at the same time, so the two
   * stay consistent.
   */
  private AdType config;
  /**
   * Never null, because setPolicy skips a null argument instead of storing it.
   */
  private LoadPolicy policy = LoadPolicy.DEFAULT;
  private String posId;
  private int priority;
  private LoginType loginType;
  private int duration;
  private int width;
  private int height;
  private boolean muted;
  private boolean autoPlay;
  private int cacheSize;
  private int retryInterval;
  private int maxRetries;
  /**
   * Boxed, so it stays null until setRefreshInterval runs. getRefreshInterval returns that null,
   * and unboxing it without a check would throw NullPointerException.
   */
  private Integer refreshInterval;
  private String requestId;
  private int errorCode;
  private int expireTime;
  private JSONObject extJson;
  private Map<String, String> headers;
  private List<String> keywords;
  private JSONArray adList;
  private JSONObject extraInfo;
  private String placementId;
  /**
   * setVerified stores 1 for true and 0 for false, so getVerified returns 0 both after
   * setVerified(false) and when it was never called.
   */
  private int verified;
  private String title;
  private String subtitle;
  private JSONObject ctx;
  private int adCount;
  private int sdkVersion;
  private String userId;
  private String token;
  private String nonce;
  private int sort;
  private String sign;
  private int requestFlag;
  private int preloadFlag;
  private boolean blocked;
  private String apkUrl;
  private String reportInfo;
  private JSONObject multiSlotInfo;

  public AdRequestParams() {
  }

  public int getVerified() {
    return this.verified;
  }

  public void setVerified(boolean isVerified) {
    this.verified = isVerified ? 1 : 0;
  }

  public void setExtraInfo(JSONObject extraInfo) {
    this.extraInfo = extraInfo;
  }

  public JSONObject getExtraInfo() {
    return this.extraInfo;
  }

  /**
   * TextUtils.isEmpty treats null and a zero-length string alike, so an unset posId and a blank
   * one both give false.
   */
  public boolean hasPosId() {
    return !TextUtils.isEmpty(this.posId);
  }

  /**
   * A null argument leaves the current policy in place rather than clearing it.
   */
  public void setPolicy(LoadPolicy policy) {
    if (policy != null) {
      this.policy = policy;
    }
  }

  public LoadPolicy getPolicy() {
    return this.policy;
  }

  public int getSort() {
    return this.sort;
  }

  public String getToken() {
    return this.token;
  }

  public int getAdCount() {
    return this.adCount;
  }

  public void setAdCount(int adCount) {
    this.adCount = adCount;
  }

  public JSONObject getCtx() {
    return this.ctx;
  }

  public void setCtx(JSONObject ctx) {
    this.ctx = ctx;
  }

  public int getErrorCode() {
    return this.errorCode;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public String getTitle() {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getSubtitle() {
    return this.subtitle;
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle;
  }

  public Map<String, String> getHeaders() {
    return this.headers;
  }

  /**
   * Takes a raw Map, so the key and value types are not checked here. The map is stored by
   * reference, and a non-String entry would only surface as a ClassCastException where getHeaders'
   * entries are read as strings.
   */
  public void setHeaders(Map headers) {
    try {
      this.headers = headers;
    } catch (Exception e) {
      Logger2.log(decrypt_string.decrypt(new int[]{29522, 54, 55, 36, 23, 42, 38}), decrypt_string.decrypt(new int[]{37676, 79, 77, 95, 88, 12, 73, 84, 79, 73, 92, 88, 69, 67, 66}), e);
    }
  }

  public boolean isAutoPlay() {
    return this.autoPlay;
  }

  public void setAutoPlay(boolean isAutoPlay) {
    this.autoPlay = isAutoPlay;
  }

  public boolean isMuted() {
    return this.muted;
  }

  public void setMuted(boolean muted) {
    this.muted = muted;
  }

  public void setRetryInterval(int retryInterval) {
    this.retryInterval = retryInterval;
  }

  /**
   * The int is autoboxed, so after any call to this method getRefreshInterval no longer returns
   * null.
   */
  public void setRefreshInterval(int val) {
    this.refreshInterval = val;
  }

  public LoginType getLoginType() {
    return this.loginType;
  }

  public void setLoginType(LoginType loginType) {
    this.loginType = loginType;
  }

  public int getLimit() {
    return this.limit;
  }

  public void setAdType(String adType) {
    this.adType = adType;
  }

  public int getOffset() {
    return this.offset;
  }

  public void setPlacementId(String placementId) {
    this.placementId = placementId;
  }

  /**
   * Stays 0 until setConfig runs, because no other method writes expireTime.
   */
  public int getExpireTime() {
    return this.expireTime;
  }

  public void setAdList(JSONArray adList) {
    this.adList = adList;
  }

  public JSONArray getAdList() {
    return this.adList;
  }

  public int getWidth() {
    return this.width;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public int getHeight() {
    return this.height;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  public int getDuration() {
    return this.duration;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  public String getAdType() {
    return this.adType;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  /**
   * config.value() is read before either field is assigned. A null config therefore throws
   * NullPointerException and leaves both expireTime and config unchanged.
   */
  public void setConfig(AdType config) {
    this.expireTime = config.value();
    this.config = config;
  }

  public AdType getConfig() {
    return this.config;
  }

  public void setPosId(String posId) {
    this.posId = posId;
  }

  public String getPosId() {
    return this.posId;
  }

  public int getPriority() {
    return this.priority;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public int getMaxRetries() {
    return this.maxRetries;
  }

  public void setMaxRetries(int maxRetries) {
    this.maxRetries = maxRetries;
  }

  public Integer getRefreshInterval() {
    return this.refreshInterval;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public int getRetryInterval() {
    return this.retryInterval;
  }

  public void setKeywords(List<String> keywords) {
    this.keywords = keywords;
  }

  public List<String> getKeywords() {
    return this.keywords;
  }

  public String getPlacementId() {
    return this.placementId;
  }

  public String getSign() {
    return this.sign;
  }

  public String getRequestId() {
    return this.requestId;
  }

  public JSONObject getExtJson() {
    return this.extJson;
  }

  public void setExtJson(JSONObject extJson) {
    this.extJson = extJson;
  }

  public int getCacheSize() {
    return this.cacheSize;
  }

  public void setCacheSize(int cacheSize) {
    this.cacheSize = cacheSize;
  }

  public void setSdkVersion(int sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public int getSdkVersion() {
    return this.sdkVersion;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getNonce() {
    return nonce;
  }

  public void setNonce(String nonce) {
    this.nonce = nonce;
  }

  public void setSort(int sort) {
    this.sort = sort;
  }

  public void setSign(String sign) {
    this.sign = sign;
  }

  public int getRequestFlag() {
    return this.requestFlag;
  }

  public void setRequestFlag(int requestFlag) {
    this.requestFlag = requestFlag;
  }

  /** 1 for a preload request, 0 otherwise. */
  public int getPreloadFlag() {
    return this.preloadFlag;
  }

  public void setPreloadFlag(int preloadFlag) {
    this.preloadFlag = preloadFlag;
  }

  public boolean isBlocked() {
    return this.blocked;
  }

  public void setBlocked(boolean blocked) {
    this.blocked = blocked;
  }

  public String getApkUrl() {
    return this.apkUrl;
  }

  public void setApkUrl(String apkUrl) {
    this.apkUrl = apkUrl;
  }

  /** The other ads already at hand, by the slot pattern they fill; null when there are none. */
  public JSONObject getMultiSlotInfo() {
    return this.multiSlotInfo;
  }

  public void setMultiSlotInfo(JSONObject multiSlotInfo) {
    this.multiSlotInfo = multiSlotInfo;
  }

  /** Reports carry the request's report info only when it has one. */
  public boolean isReportEnabled() {
    return !TextUtils.isEmpty(this.reportInfo);
  }

  public String getReportInfo() {
    return this.reportInfo;
  }

  public void setReportInfo(String reportInfo) {
    this.reportInfo = reportInfo;
  }

  /** A request for more than one ad. */
  public boolean isMultiple() {
    // Example: the default adCount of 0, or 1, gives false; 2 gives true.
    return this.adCount > 1;
  }

  /** A request past the first page of ads. */
  public boolean isLoadMore() {
    // The default offset of 0 gives false, and so does a negative offset. Any positive offset,
    // such as 10, gives true.
    return this.offset > 0;
  }
}
