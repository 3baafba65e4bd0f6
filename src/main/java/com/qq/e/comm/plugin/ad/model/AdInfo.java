/*
 * Holds one ad's parsed server response together with the display, click and retry state built on
 * top of it. When the constructor gets a JSON object, AdInfoParser.populate fills the plain fields
 * first, and the constructor then derives the decoded result code, the logo URL, the video flags,
 * bid and resource info, materials and actions, and applies config switches before the reporting
 * and cache setup runs. Afterwards, callers swap the current creative with setCurrentAd, store
 * child ads by order, and record click and exposure times. Several getters fill in a default value
 * the first time they are read and keep it. The tag setting is read once into a static array that
 * all instances share.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.Charsets;
import com.qq.e.comm.plugin.dynamic.SampleConfig;
import com.qq.e.comm.plugin.dynamic.TemplateLoader;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.settings.CacheInitializer;
import com.qq.e.comm.plugin.settings.ConfigSwitch;
import com.qq.e.comm.plugin.cache3.ConfigManager;
import com.qq.e.comm.plugin.cache3.ReportParams;
import com.qq.e.comm.plugin.cache3.StatReporter;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.ads.comm.plugin.util.AdJsonUtil;
import com.qq.ads.comm.plugin.util.CryptoUtil2;
import com.qq.ads.comm.plugin.util.JsonUtils;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ThirdPartyLauncher;
import com.qq.ads.comm.plugin.util.TimeUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import yaq.gdtadv;

public class AdInfo {
    /**
     * Shared by every instance and filled once by initCachedTags. It becomes an empty array when
     * the setting is empty and is never reset to null.
     */
    private static volatile String[] cachedTags;
    int slotIndex;
    String ext;
    long startTime;
    boolean autoPlay;
    int viewType;
    double ratio;
    String subtitle;
    String loadUrl;
    String hostName;
    int adCount;
    int displayIndex;
    CountInfo slotParams;
    boolean clickable;
    String key;
    int layoutType;
    protected String cachedJson;
    int templateMode;
    Overlay overlay;
    JSONObject extraJson;
    int adSize;
    String posId;
    boolean enabled;
    int retryCount;
    int state;
    private SparseArray<AdInfo> childAds;
    int budget;
    private String errorMessage;
    int width;
    List<AdTag> tagList;
    List<AdTag> extraTagList;
    private long lastUpdate;
    protected List<String> imageUrls;
    protected List<String> videoUrls;
    String landingUrl;
    long createTime;
    String iconUrl;
    String appId;
    long requestTime;
    String packageName;
    long showTime;
    String appName;
    String source;
    long endTime;
    String category;
    int errorCode;
    long loadDuration;
    String pkgName;
    String adId;
    long clickTime;
    long closeTime;
    String deepLink;
    int priority;
    boolean hasVideo;
    String pageIndex;
    String version;
    int pageSize;
    String clickUrl;
    String detailUrl;
    String title;
    int sortType;
    String content;
    String loadTime;
    String sourceName;
    boolean rank;
    int mediaUrl;
    String trackUrl;
    long duration;
    protected String reportUrl;
    JsonWrapper adConfig;
    String extId;
    private int retryStep;
    protected String exposureUrl;
    List<String> imageList;
    String description;
    String remark;
    int adType;
    boolean hasExtra;
    int templateType;
    boolean installed;
    String downloadUrl;
    String gdtCheck;
    String name;
    int sortOrder;
    String iconText;
    String shopUrl;
    String displayName;
    String summaryText;
    String videoSize;
    boolean videoAd;
    String videoCoverUrl;
    boolean ready;
    boolean testMode;
    String price;
    String pageTitle;
    int score;
    String summary;
    int width2;
    String extensionJson;
    /**
     * -1 until a position is assigned.
     */
    int pos = -1;
    /**
     * Holds decodeResult's code. It stays -1 when no JSON was given or the payload could not be
     * decoded.
     */
    int parseResult = -1;
    /**
     * Integer.MIN_VALUE means no maximum has been set yet.
     */
    int maxCount = Integer.MIN_VALUE;
    /**
     * Integer.MIN_VALUE marks the value as not yet computed, and getViewRank fills it in from the
     * current creative. setCurrentAd overwrites it directly.
     */
    private int viewRank = Integer.MIN_VALUE;
    /**
     * Starts at 2, and resetRequestFlag moves it to 1.
     */
    private int requestFlag = 2;
    private int loadCount;
    /**
     * Concurrent maps because callers receive them by reference through the getters and
     * toParamMap. They are created once and never replaced.
     */
    private final Map<String, String> clickParams;
    private final Map<String, String> exposureParams;
    boolean resultReady;
    List<Long> clickTimes;
    List<Long> exposureTimes;
    /**
     * -1 means the limit has not been fetched yet; incrementRetryStep fetches it on first use.
     */
    private int retryLimit;
    String placementId;
    String adSlotId;
    String traceId;
    private AdType loader;
    String sessionId;
    protected JSONObject rawJson;
    String logoUrl;
    boolean isGdt;
    boolean isDisabled;
    protected MediaInfo bidInfo;
    ServerConfig serverConfig;
    ResourceInfo policy;
    ResponseInfo templateInfo;
    List<AdItems> materials;
    List<ChildItem> actionList;
    AdData currentAd;
    private int loadFlag;
    Map<String, Object> extraParams;

    /**
     * With a null JSON only the identity fields, the session id and the collections are set, and
     * every parsed field keeps its default, including rawJson, policy and serverConfig.
     */
    public AdInfo(String placementId, String adSlotId, String posId, String traceId, AdType loader, JSONObject json, LoadPolicy options) {
        this.loadCount = 0;
        this.clickParams = new ConcurrentHashMap();
        this.exposureParams = new ConcurrentHashMap();
        this.resultReady = false;
        this.clickTimes = new ArrayList();
        this.exposureTimes = new ArrayList();
        this.retryLimit = -1;
        this.placementId = placementId;
        this.adSlotId = adSlotId;
        this.traceId = traceId;
        this.loader = loader;
        // The session id is the current time as a decimal string, so two ads built in the same
        // tick share an id.
        this.sessionId = String.valueOf(TimeUtil2.getCurrentTime());
        if (json != null) {
            // Makes sure the shared tag array exists before the response fields are parsed.
            initCachedTags();
            // Must run first: later steps read adType, adConfig, serverConfig and currentAd, and
            // those fields are assigned nowhere else in this constructor.
            AdInfoParser.populate(this, json);
            this.rawJson = json;
            // Decoding failures do not abort construction; they only leave the code at -1.
            this.parseResult = decodeResult(json, adSlotId);
            String logoUrl = json.optString(decrypt_string.decrypt(new int[]{10057, 39, 44, 46, 40, 61, 32, 63, 44, 22, 47, 44, 44, 45, 43, 40, 42, 34, 22, 60, 59, 37}));
            // An empty logo string leaves the field as populate left it; otherwise one marker
            // substring is replaced throughout.
            if (!TextUtils.isEmpty(logoUrl)) {
                this.logoUrl = logoUrl.replace(decrypt_string.decrypt(new int[]{22784, 95, 95, 65, 67, 84, 95, 84, 89, 80, 69, 95, 95}), decrypt_string.decrypt(new int[]{39712, 18, 16, 16, 17}));
            }
            boolean disabled = false;
            this.isGdt = AdJsonUtil.isGdt(json);
            // Video is turned off only when this JSON flag is exactly 1 and the ad type is
            // supported. For example, a flag of 1 on an unsupported type leaves isDisabled false.
            if (json.optInt(decrypt_string.decrypt(new int[]{28450, 75, 81, 125, 67, 82, 82, 125, 81, 87, 64, 81, 65, 80, 75, 64, 71}), 0) == 1 && AdJsonUtil.isSupportedAdType(this.adType)) {
                disabled = true;
            }
            this.isDisabled = disabled;
            // Bid info is parsed only when the ad is GDT and not disabled, so getBidInfo can
            // return null for other ads.
            if (isVideoEnabled()) {
                this.bidInfo = AdJsonUtil.parseBidInfo(json);
            }
            // Guarantees that getServerConfig is non-null for every ad built from JSON.
            if (this.serverConfig == null) {
                this.serverConfig = new ServerConfig();
            }
            this.policy = com.qq.ads.comm.plugin.util.AdInfoParser.parseResourceInfo(json);
            this.templateInfo = buildActionInfo(json);
            this.materials = AdItems.parseItems(json);
            this.actionList = ChildItem.parseList(json);
            // Switches are applied to adConfig before its extras are recorded, so the recorded
            // values already reflect the switches.
            ConfigSwitch.getInstance().apply(this.adConfig, loader);
            ConfigManager.recordExtras(this.adConfig);
            AdData adData = this.currentAd;
            // An auto-play creative is dropped here. As a result it is never prefetched, and the
            // load flag is resolved with a null creative.
            if (adData != null && adData.isAutoPlay()) {
                this.currentAd = null;
            }
            if (this.currentAd != null) {
                TemplateLoader.getInstance().prefetch(this);
            }
            // Runs after the auto-play check because it takes the current creative, which may now
            // be null.
            this.loadFlag = SampleConfig.resolveAdCount(this, this.currentAd);
            // A missing nested object is handed to JsonUtils.toMap as null, and toParamMap skips
            // the merge only when the resulting map is null.
            this.extraParams = JsonUtils.toMap(json.optJSONObject(decrypt_string.decrypt(new int[]{39596, 201, 212, 216, 158})));
            ReportHelper.loadCachedConfig(this);
            CacheInitializer.initCacheSettings(this);
            // Runs last so that the call sees a fully initialised instance.
            checkVresult();
        }
    }

    // 解码并解密参数，失败时返回 -1
    public static int decodeResult(JSONObject result, String adSlotId) {
        // A missing key gives an empty string, and the method then returns -1 without trying to
        // decrypt.
        String param = result.optString(decrypt_string.decrypt(new int[]{64612, 9, 20}));
        int code = -1;
        if (!TextUtils.isEmpty(param)) {
            try {
                // The parameter is Base64-decoded, decrypted, and read as a decimal integer in
                // Charsets.charset. For example, a payload that decrypts to "3" yields 3.
                byte[] decrypted = CryptoUtil2.decryptPayload(Base64.decode(param, Base64.DEFAULT));
                if (decrypted != null) {
                    code = Integer.parseInt(new String(decrypted, Charsets.charset));
                }
            } catch (CryptoUtil2.DecryptException e) {
                StatReporter.report(1232002, new ReportParams().withPlacementId(adSlotId));
            } catch (NumberFormatException e) {
            }
        }
        // Logs the raw parameter and the resulting code whether or not decoding succeeded.
        Logger2.log(decrypt_string.decrypt(new int[]{44138, 11, 14, 74, 24, 15, 25, 26, 5, 4, 25, 15, 74, 7, 26, 74, 5, 24, 3, 13, 3, 4, 74, 28, 11, 6, 31, 15, 80, 74}) + param + decrypt_string.decrypt(new int[]{48766, 94, 26, 27, 29, 12, 7, 14, 10, 23, 17, 16, 94, 8, 31, 18, 11, 27, 68, 94}) + code, new Object[0]);
        return code;
    }

    public static ResponseInfo buildActionInfo(JSONObject json) {
        // Missing string keys become empty strings through optString, and a missing object becomes
        // null.
        return new ResponseInfo(json.optString(decrypt_string.decrypt(new int[]{28969, 94, 81, 72, 89, 89, 64, 77})), json.optJSONObject(decrypt_string.decrypt(new int[]{45865, 94, 76, 74, 65, 72, 93, 118, 72, 77, 118, 93, 91, 72, 74, 76, 118, 77, 72, 93, 72})), json.optString(decrypt_string.decrypt(new int[]{29108, 195, 209, 215, 220, 213, 192, 235, 213, 196, 196, 235, 193, 199, 209, 198, 218, 213, 217, 209})), json.optString(decrypt_string.decrypt(new int[]{64935, 208, 194, 196, 207, 198, 211, 248, 198, 215, 215, 248, 215, 198, 211, 207})), json.optString(decrypt_string.decrypt(new int[]{973, 186, 168, 174, 165, 172, 185, 146, 172, 189, 189, 146, 185, 162, 166, 168, 163})));
    }

    private static void initCachedTags() {
        // Double-checked locking on the volatile field, so only the first caller reads the
        // settings. After that first read, later callers skip the lock.
        if (cachedTags == null) {
            synchronized (AdInfo.class) {
                if (cachedTags == null) {
                    ConfigStore settings = PluginManager.getInstance().getPluginSettings();
                    String[] tags = null;
                    // The fallback value is used when the setting is absent. An empty result
                    // leaves tags null, which is then turned into an empty array.
                    String raw = settings.getStringOrFallback(decrypt_string.decrypt(new int[]{39841, 192, 200, 196, 202}), decrypt_string.decrypt(new int[]{31407}));
                    if (!TextUtils.isEmpty(raw)) {
                        tags = raw.split(decrypt_string.decrypt(new int[]{60032, 172}));
                    }
                    if (tags == null) {
                        tags = new String[0];
                    }
                    cachedTags = tags;
                }
            }
        }
    }

    private void checkVresult() {
        gdtadv.getVresult(330, 0, this);
    }

    public final String getAppName() {
        return this.appName;
    }

    public int getViewType() {
        return this.viewType;
    }

    public final String getTitle() {
        // A non-empty app id always wins. Otherwise a fixed label is chosen in this order: landing
        // mode (adType 53), template (templateType 12), GDT, then the default.
        if (this.appId != null && !TextUtils.isEmpty(this.appId)) {
            return this.appId;
        }
        if (isLandingMode()) {
            return decrypt_string.decrypt(new int[]{40816, 130339, 114800, 114843, 115172, 125528});
        }
        if (isTemplate()) {
            return decrypt_string.decrypt(new int[]{15138, 92313, 91276, 95427, 85033, 85033});
        }
        if (this.isGdt) {
            return decrypt_string.decrypt(new int[]{1434, 98129, 87785, 84881, 101095});
        }
        return decrypt_string.decrypt(new int[]{43104, 118661, 122731, 74630, 116901});
    }

    public final List<String> getImageList() {
        return this.imageList;
    }

    /** The raw list parsed into imageList, as the dynamic params put it into their macros. */
    public final List<String> getStartTimeRaw() {
        return this.imageList;
    }

    public final String getSource() {
        return this.source;
    }

    /** The ad source's own title, as the server names it; empty when it gives none. */
    public final String getSourceName() {
        return this.sourceName;
    }

    public int getLoadFlag() {
        return this.loadFlag;
    }

    public final int getDisplayIndex() {
        return this.displayIndex;
    }

    public String getPageTitle() {
        return this.pageTitle;
    }

    public final String getDescription() {
        return this.description;
    }

    public final long getShowTime() {
        return this.showTime;
    }

    public final String getCategory() {
        return this.category;
    }

    public final int getAdSize() {
        return this.adSize;
    }

    public final int getTemplateType() {
        return this.templateType;
    }

    public long getStartTime() {
        // Only fills in a value when the stored one is not positive and the ad has video. The
        // fetched delay is stored, so a positive delay is fetched only once.
        if (this.startTime <= 0 && this.hasVideo) {
            this.startTime = ThirdPartyLauncher.getDelay();
        }
        return this.startTime;
    }

    public final double getRatio() {
        return this.ratio;
    }

    public int getWidth2() {
        return this.width2;
    }

    public final ResourceInfo getPolicy() {
        return this.policy;
    }

    public final String getPrice() {
        return this.price;
    }

    public final int getPos() {
        return this.pos;
    }

    public int getViewRank() {
        // Computed once from the current creative's index, or 0 without one. setCurrentAd replaces
        // the value later.
        if (this.viewRank == Integer.MIN_VALUE) {
            AdData adData = this.currentAd;
            this.viewRank = adData != null ? adData.index : 0;
        }
        return this.viewRank;
    }

    public String getDisplayNameOrName() {
        if (!TextUtils.isEmpty(this.displayName)) {
            return this.displayName;
        }
        return this.name;
    }

    public final int getScore() {
        return this.score;
    }

    public final Map<String, String> getClickParams() {
        return this.clickParams;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public int getLoadCount() {
        return this.loadCount;
    }

    public final String getName() {
        return this.name;
    }

    public int getRequestFlag() {
        return this.requestFlag;
    }

    public final String getPosId() {
        return this.posId;
    }

    public final long getLoadDuration() {
        return this.loadDuration;
    }

    public final int getWidth() {
        return this.width;
    }

    public final String getReportUrl() {
        return this.reportUrl;
    }

    public final int getBudget() {
        return this.budget;
    }

    public final String getKey() {
        return this.key;
    }

    public final long getClickTime() {
        return this.clickTime;
    }

    /** When the ad's page was closed, in epoch milliseconds. */
    public void setCloseTime(long closeTime) {
        this.closeTime = closeTime;
    }

    public int getChildCount() {
        // The child map exists once any child has been stored, and its size then takes over.
        // Without it, the count comes from the current creative's loop mode, or 0 when there is
        // none.
        SparseArray<AdInfo> sparseArray = this.childAds;
        if (sparseArray != null) {
            return sparseArray.size();
        }
        AdData adData = this.currentAd;
        return adData == null ? 0 : adData.getLoopMode();
    }

    public final int getRetryCount() {
        return this.retryCount;
    }

    public final Map<String, Object> toParamMap() {
        // Order matters. The extra params are merged after the first four keys and can override
        // them, while the two parameter maps go in last and cannot be overridden. Both maps are
        // the live instances.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(decrypt_string.decrypt(new int[]{59895, 154, 135}), Integer.valueOf(this.parseResult));
        hashMap.put(decrypt_string.decrypt(new int[]{49661, 143, 152, 140, 136, 152, 142, 137, 162, 148, 153}), this.name);
        hashMap.put(decrypt_string.decrypt(new int[]{347, 50, 40, 4, 41, 62, 44, 58, 41, 63, 4, 58, 63}), Boolean.valueOf(this.testMode));
        hashMap.put(decrypt_string.decrypt(new int[]{45025, 149, 142, 138, 132, 143}), this.iconText);
        Map<String, Object> map = this.extraParams;
        if (map != null) {
            hashMap.putAll(map);
        }
        hashMap.put(decrypt_string.decrypt(new int[]{44332, 73, 84, 92, 115, 72, 73, 90, 115, 73, 84, 88, 94, 77}), this.clickParams);
        hashMap.put(decrypt_string.decrypt(new int[]{22986, 169, 166, 163, 169, 161, 149, 174, 175, 188, 149, 175, 178, 190, 184, 171}), this.exposureParams);
        return hashMap;
    }

    public final String getLandingUrl() {
        return this.landingUrl;
    }

    public String getExtensionJson() {
        return this.extensionJson;
    }

    public final int getState() {
        return this.state;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getVideoSize() {
        return this.videoSize;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final ResponseInfo getTemplateInfo() {
        return this.templateInfo;
    }

    public List<AdItems> getMaterials() {
        return this.materials;
    }

    public String getSummary() {
        return this.summary;
    }

    public final String getShopUrl() {
        return this.shopUrl;
    }

    public final String getVideoCoverUrl() {
        return this.videoCoverUrl;
    }

    public final String getPkgName() {
        return this.pkgName;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final String getDeepLink() {
        return this.deepLink;
    }

    // 计数加一，并判断是否达到上限
    public boolean incrementRetryStep() {
        // The limit is fetched only while it is negative. A fetched 0 is kept, which means
        // shouldRetry never returns true. For example, with a limit of 3 the calls return false,
        // false, true, true.
        if (this.retryLimit < 0) {
            this.retryLimit = SampleConfig.getPreferredCount(this);
        }
        this.retryStep++;
        return shouldRetry();
    }

    public final AdInfo getChildAd(int order) {
        SparseArray<AdInfo> sparseArray;
        // A negative order, or having no children at all, gives null without touching the map.
        if (order < 0 || (sparseArray = this.childAds) == null) {
            return null;
        }
        return sparseArray.get(order);
    }

    public final AdInfo findChildAd(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // The ad itself matches before any child. Children are then searched in ascending order
        // key, and the first one with an equal name is returned.
        if (name.equals(this.name)) {
            return this;
        }
        SparseArray<AdInfo> sparseArray = this.childAds;
        if (sparseArray != null) {
            int size = sparseArray.size();
            if (size != 0) {
                for (int i = 0; i < size; i = i + 1) {
                    AdInfo child = this.childAds.valueAt(i);
                    if (child != null && name.equals(child.name)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    public void putChildAd(int order, AdInfo info) {
        if (this.childAds == null) {
            // Created lazily with room for 5. Putting a child at an existing order replaces the
            // one stored there.
            this.childAds = new SparseArray<>(5);
        }
        this.childAds.put(order, info);
    }

    public final void addExposureTime(long time) {
        if (this.exposureTimes == null) {
            this.exposureTimes = new ArrayList();
        }
        this.exposureTimes.add(Long.valueOf(time));
    }

    public void setCurrentAd(AdData data) {
        String oldSourceId;
        // A null creative is ignored, which leaves the URLs, price and view rank unchanged.
        if (data == null) {
            return;
        }
        AdData adData = this.currentAd;
        // The old id comes from the current creative when it has one; otherwise it comes from
        // price, which holds the id stored by the previous call.
        if (adData != null && !TextUtils.isEmpty(adData.sourceId)) {
            oldSourceId = this.currentAd.getSourceId();
        } else {
            oldSourceId = this.price;
        }
        String newSourceId = data.getSourceId();
        // Both ids must be non-empty. Each is put into the same format, and every occurrence of
        // the old formatted token in the report and exposure URLs is replaced with the new one.
        if (!TextUtils.isEmpty(oldSourceId) && !TextUtils.isEmpty(newSourceId)) {
            String format = decrypt_string.decrypt(new int[]{6406, 114, 99, 107, 118, 106, 103, 114, 99, 89, 111, 98, 59, 35, 117});
            String old = String.format(format, oldSourceId);
            String replacement = String.format(format, newSourceId);
            if (!TextUtils.isEmpty(this.reportUrl)) {
                this.reportUrl = this.reportUrl.replace(old, replacement);
            }
            if (!TextUtils.isEmpty(this.exposureUrl)) {
                this.exposureUrl = this.exposureUrl.replace(old, replacement);
            }
        }
        this.currentAd = data;
        // price is overwritten even when the new id is empty, so the next swap then finds no old
        // id to replace.
        this.price = newSourceId;
        this.viewRank = data.getIndex();
    }

    public final void setEnabledFlag(boolean enabled) {
    }

    public int getLayoutType() {
        return this.layoutType;
    }

    public void setLoadCount(int count) {
        this.loadCount = count;
    }

    public final void addClickTime(long time) {
        if (this.clickTimes == null) {
            this.clickTimes = new ArrayList();
        }
        this.clickTimes.add(Long.valueOf(time));
    }

    public void setErrorMessage(String message) {
        this.errorMessage = message;
    }

    public final void setResultReady(boolean resultReady) {
        this.resultReady = resultReady;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public final boolean isVideoEnabled() {
        // True only for a GDT ad whose video the server did not turn off. The constructor relies
        // on this to decide whether to parse bid info.
        return this.isGdt && !this.isDisabled;
    }

    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public final void setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
    }

    public final int getSlotIndex() {
        return this.slotIndex;
    }

    public final boolean isMultiSlot() {
        // An ad counts as multi-slot only when it has more than one ad.
        return this.adCount > 1;
    }

    public final String getAdId() {
        return this.adId;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final long getRequestTime() {
        // A time that is not positive is replaced by the current time on first read, and that
        // value is kept.
        if (this.requestTime <= 0) {
            this.requestTime = System.currentTimeMillis();
        }
        return this.requestTime;
    }

    public boolean isAutoPlay() {
        return this.autoPlay;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public final boolean isInstalled() {
        return this.installed;
    }

    public final void setRequestTime(long time) {
        this.requestTime = time;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final int getAdType() {
        return this.adType;
    }

    public void setLastUpdate(long time) {
        this.lastUpdate = time;
    }

    public final List<ChildItem> getActionList() {
        return this.actionList;
    }

    /** The ad's reward settings: the reward video's own info (its page, its reward id); null for other ads. */
    public final RewardVideoInfo getRewardConfig() {
        return this instanceof RewardVideoInfo ? (RewardVideoInfo) this : null;
    }

    public boolean isRewardAd() {
        AdData adData = getCurrentAd();
        return adData != null && RewardVideoUtil.isRewardEnabled(adData.getPriority());
    }

    public final void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public boolean isDataReady() {
        AdData adData = this.currentAd;
        // An ad without a current creative counts as ready.
        return adData == null || adData.isEnabled();
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    public final void setClickTime(long time) {
        this.clickTime = time;
    }

    public final int getParseResult() {
        return this.parseResult;
    }

    public boolean isResultReady() {
        return this.resultReady;
    }

    /** The load's result is ready. */
    public boolean isLoaded() {
        return this.resultReady;
    }

    public final int getSortOrder() {
        return this.sortOrder;
    }

    public final AdData getCurrentAd() {
        return this.currentAd;
    }

    public boolean isTemplateAd() {
        return this.templateMode == 1;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final boolean isLandingMode() {
        return this.adType == 53;
    }

    public final JSONObject getRawJson() {
        return this.rawJson;
    }

    public final String getDisplayName() {
        return this.displayName;
    }

    public boolean isTestMode() {
        return this.testMode;
    }

    public final String getJsonString() {
        // The string is built once and cached. This requires an instance built with a JSON object,
        // since rawJson is otherwise null.
        if (TextUtils.isEmpty(this.cachedJson)) {
            this.cachedJson = this.rawJson.toString();
        }
        return this.cachedJson;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public final boolean isVideoAdReady() {
        return this.ready && this.videoAd;
    }

    public final String getTraceId() {
        return this.traceId;
    }

    public final String getAppId() {
        return this.appId;
    }

    public final boolean isVideoAd() {
        return this.videoAd;
    }

    public final AdType getLoader() {
        return this.loader;
    }

    /** The page index the server sent, or 0 when it is missing or not a number. */
    public final int getPageIndex() {
        try {
            return Integer.parseInt(this.pageIndex);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final boolean isClickable() {
        return this.clickable;
    }

    public final String getPlacementId() {
        return this.placementId;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final boolean hasPosId() {
        return !TextUtils.isEmpty(getPosId());
    }

    public final MediaInfo getBidInfo() {
        return this.bidInfo;
    }

    public final JsonWrapper getAdConfig() {
        return this.adConfig;
    }

    public final JsonWrapper getConfig() {
        return this.adConfig;
    }

    public final JsonWrapper getConfigJson() {
        return this.adConfig;
    }

    public final boolean isTemplate() {
        return this.templateType == 12;
    }

    public String getRemark() {
        return this.remark;
    }

    public final String getAdSlotId() {
        return this.adSlotId;
    }

    public final String getAdSlot() {
        return this.adSlotId;
    }

    public final JsonWrapper getSettingsJson() {
        return this.adConfig;
    }

    public final int getSize() {
        return this.adSize;
    }

    /** The ad's current creative, null when it has none. */
    public final AdData getAdData() {
        return this.currentAd;
    }

    /** The play config of the ad's current data (close delay, skip time), or null without one. */
    public final AdConfig getCloseConfig() {
        AdData data = this.currentAd;
        return data == null || data.config == null ? null : data.config.adConfig;
    }

    /** Whether the video's label counts down to the moment it may be skipped. */
    public final boolean isCountdownStyle() {
        AdConfig config = getCloseConfig();
        // A skip time of 0 counts as countdown style; only a negative value or a missing config
        // does not.
        return config != null && config.getSkipTime() >= 0;
    }

    public void resetRequestFlag() {
        // Moves the flag from its initial 2 to 1.
        this.requestFlag = 1;
    }

    /** After a successful request the ad's request flag starts over. */
    public void resetState() {
        resetRequestFlag();
    }

    public final ServerConfig getServerConfig() {
        return this.serverConfig;
    }

    public final int getSlotCount() {
        CountInfo countInfo = this.slotParams;
        // -1 means the ad has no slot params.
        if (countInfo != null) {
            return countInfo.getCount();
        }
        return -1;
    }

    public boolean shouldRetry() {
        int limit = this.retryLimit;
        // A limit of 0 or less never triggers. Otherwise this is true once the step count reaches
        // the limit.
        return limit > 0 && this.retryStep >= limit;
    }

    public List<Long> getExposureTimes() {
        return this.exposureTimes;
    }

    public final String getTrackUrl() {
        return this.trackUrl;
    }

    public final String getTrackingUrl() {
        return this.trackUrl;
    }

    public final String getCacheKey() {
        return this.key;
    }

    public final int getAdTypeCode() {
        return this.adType;
    }

    /** The ad's video URL, the first of its video URLs; null when it has none. */
    public final String getExtraJson() {
        return this.videoUrls == null || this.videoUrls.isEmpty() ? null : this.videoUrls.get(0);
    }

    public final Map<String, String> getExposureParams() {
        return this.exposureParams;
    }

    public final String getHostName() {
        return this.hostName;
    }

    public final List<String> getImageUrls() {
        return this.imageUrls;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public final String getDetailUrl() {
        return this.detailUrl;
    }

    public final boolean hasExtraParams() {
        return this.hasExtra;
    }

    public List<Long> getClickTimes() {
        return this.clickTimes;
    }

    public final List<AdTag> getTagList() {
        return this.tagList;
    }

    public final String getExposureUrl() {
        return this.exposureUrl;
    }

    public final List<AdTag> getExtraTagList() {
        return this.extraTagList;
    }

    public final String getLoadUrl() {
        return this.loadUrl;
    }

    public final String getSummaryText() {
        return this.summaryText;
    }

    public final Overlay getOverlay() {
        return this.overlay;
    }

    public final String getExtensionText() {
        JSONObject extra = this.extraJson;
        // Without extra JSON the result is null. Otherwise the two fields are joined, and a
        // missing field contributes an empty string.
        if (extra == null) {
            return null;
        }
        return extra.optString(decrypt_string.decrypt(new int[]{41975, 133, 148, 148})) + this.extraJson.optString(decrypt_string.decrypt(new int[]{46578, 128, 145, 150}));
    }

    /** The first image of the ad, null when it has none. */
    public final String getImageUrl() {
        List<String> urls = this.imageUrls;
        return urls == null || urls.isEmpty() ? null : urls.get(0);
    }

    /** A strict ad is never cached or preferred, and its cached files are checked by MD5. */
    public final boolean isStrict() {
        return this.rank;
    }

    /** Whether the ad's files come with an MD5 to check them against. */
    public final boolean isVerifiable() {
        return this.hasVideo;
    }

    /** The MD5 of the ad's video file; empty when the ad gives none. */
    public final String getMd5() {
        return this.ext;
    }

    /** An optional video may be skipped once the image alone can show the ad. */
    public final boolean isVideoOptional() {
        return this.hasExtra;
    }

    /** A full-screen creative fills the view and crops what sticks out. */
    public final boolean isCenterCropVideo() {
        return this.currentAd != null && this.currentAd.isFullscreen();
    }

    public final int getVideoWidth() {
        return this.width;
    }

    public final int getVideoHeight() {
        return this.width2;
    }

    /** The ad's load time as the server sent it, 0 when it is not a number. */
    public final long getLoadTime() {
        try {
            // Surrounding spaces are trimmed first, so " 1200 " gives 1200.
            return TextUtils.isEmpty(this.loadTime) ? 0 : Long.parseLong(this.loadTime.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The server turned the ad's video off. */
    public final boolean isDisabled() {
        return this.isDisabled;
    }
}
