package com.bytedance.sdk.openadsdk.core.config;

import com.bytedance.sdk.openadsdk.core.ugeno.carousel.TemplateConfig;
import com.bytedance.sdk.openadsdk.model.ad.slot.AdSlot;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ad model: one ad of a server response, as AdModelParser reads it. Each field is read from the
 * key of the ad's JSON object named after it; the configs of the ad read their own keys of the same
 * object, and the other sub objects are read by their own classes.
 * toJson writes the fields back over the JSON the model was read from, so parsing it again gives
 * the same model.
 */
public class AdModel {
    private static final Map<AdModel, Boolean> BOUND = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<AdModel, Boolean>());

    private final JSONObject rawData;
    private AdSlot adSlot;
    private AdInfoUtils adInfoUtils;
    private AdItem adItem;
    private final AdDisplayChecker displayChecker;
    private String liveId;
    private int liveType;
    private final Map<String, Object> extraMap = new HashMap<>();
    private final List<Image> imageList = new ArrayList<>();
    private final List<AdItem> adItems = new ArrayList<>();
    private final List<String> urlList = new ArrayList<>();
    private ActionInfo actionInfo;
    private int actionType;
    private AdAppInfo appInfo;
    private AdConfig2 adConfig;
    private AdControlConfig adControlConfig;
    private String adId;
    private AdInfoData adInfo;
    private AdInfoData clickInfo;
    private String adKey;
    private AdMeta adMeta;
    private AdSettings3 adSettings;
    private AdSettings2 sourceSettings;
    private int adSource;
    private int adStyle;
    private int adType;
    private AppDisplayInfo appDisplayInfo;
    private int appInfoStyle;
    private int appInfoSwitch;
    private String appTitle;
    private float aspectRatio;
    private String backupUrl;
    private String buttonText;
    private int cacheDirType;
    private long cacheDuration;
    private String cacheId;
    private String cacheKey;
    private int cachePriority;
    private int cacheScope;
    private long cacheSize;
    private String cacheTag;
    private long cacheTime;
    private long cacheTtl;
    private int cacheType;
    private int cacheSource;
    private int configId;
    private CountdownConfig countdownConfig;
    private CreativeConfig creativeConfig;
    private String creativeId;
    private DeepLink deepLink;
    private int deepLinkReportType;
    private String delegateData;
    private String description;
    private String detailCode;
    private String detailExtra;
    private String detailId;
    private int dialogLayoutMode;
    private DisplayConfig3 displayConfig;
    private DownloadConfig downloadConfig;
    private DownloadControl downloadControl;
    private String drawAdsJson;
    private JSONObject endCard;
    private int endCardType;
    private long endTime;
    private int errorCode;
    private String eventExtra;
    private String eventTag;
    private long expireTime;
    private long expireTimestamp;
    private String extInfo;
    private JSONObject extension;
    private String extra;
    private ExtraConfig extraConfig;
    private String extraData;
    private String extraId;
    private ExtraInfo extraInfo;
    private JSONObject extraJson;
    private String extraKey;
    private String extraParams;
    private AdGlobalConfig globalConfig;
    private Image icon;
    private int iconType;
    private int imageMode;
    private int interactionType;
    private IntervalConfig intervalConfig;
    private ItemConfigs itemConfigs;
    private JsDialogHelper jsDialogHelper;
    private String label;
    private int layoutType;
    private AdAppInfo linkParams;
    private Template liteTemplate;
    private JSONObject liveExtra;
    private JSONObject liveInfo;
    private LoadConfig loadConfig;
    private String loaderId;
    private String logExtra;
    private int mainType;
    private String marketJson;
    private String marketUrl;
    private AdMaterial material;
    private String materialId;
    private String materialKey;
    private int materialType;
    private String name;
    private int openMode;
    /** 1: a click on a key button, or elsewhere on the ad, counts only while the ad view takes clicks. */
    private int buttonClickType;
    /** 1: the ad lands on its video page. */
    private int landingType;
    /** The state a click on the ad starts from, which its click listener hears. */
    private int clickState;
    /** 0: no eCPM report for this ad. */
    private int ecpmReportMode;
    private int areaClickType;
    private int orientation;
    private String packageName;
    private PageConfig pageConfig;
    private LandingPage landingPage;
    private int percentage;
    private int playCount;
    private int playMode;
    private VideoPlayStat playStat;
    private JSONObject playable;
    private int preloadSize;
    private AdPriceInfo priceInfo;
    private int priority;
    private int progressPercent;
    private String rawJson;
    private RenderConfig renderConfig;
    private int renderMode;
    private JSONObject renderParams;
    private int renderType;
    private String reportExtra;
    private ReportInfo reportInfo;
    private ReportInfo2 reportInfo2;
    private String reportTag;
    private JSONObject requestExtra;
    private ResourceInfo resourceInfo;
    private int rewardType;
    private String roomId;
    private int rotateAngle;
    private int rotateAxis;
    private int rotateDirection;
    private int rotateDuration;
    private int rotateMode;
    private int rotateSpeed;
    private int rotateThreshold;
    private String routeExtra;
    private int scrollThreshold;
    private String sessionId;
    private String slotId;
    private int showType;
    private int slotType;
    private String source;
    private int sourceMode;
    private String sourceName;
    private int sourceType;
    private long startTime;
    private String statusKey;
    private int styleType;
    private String subTitle;
    /** The other ads of the same response, as a JSON array text, carried by the first. */
    private String subAdsJson;
    /** 2 shows the ad and its list as draw pages. */
    private int playStyle;
    private JSONObject barConfig;
    private int subType;
    private SwitchConfig switchConfig;
    private String tag;
    private String targetUrl;
    private volatile String downloadUrl;
    private Template template;
    private TemplateConfig templateConfig;
    private TemplateData templateData;
    private int templateType;
    private String title;
    private String trackingData;
    private int type;
    private String uniqueKey;
    private UrlConfig urlConfig;
    private VideoConfig videoConfig;
    private double videoDuration;
    private JSONObject videoInfo;
    private int videoLimitType;
    private VideoMaterialHolder videoMaterialHolder;
    private float videoRatio;
    private int videoType;
    private String webTitle;
    private DynamicConfig2 dynamicConfig;
    private boolean forceFallback;
    private boolean fromCache;


    private int splashMode;
    private int adLogoType;
    private int splashCountdown;
    private int splashVideoDisplay;
    private int showCheckType;
    private SplashSlideConfig slideConfig;
    private FollowUpConfig followUpConfig;

    public AdModel() {
        this(new JSONObject());
    }

    public AdModel(JSONObject json) {
        rawData = json;
        actionInfo = json.optJSONObject("action_info") != null ? new ActionInfo(json.optJSONObject("action_info")) : null;
        actionType = json.optInt("action_type");
        appInfo = json.optJSONObject("app_info") != null ? new AdAppInfo(json.optJSONObject("app_info")) : null;
        adConfig = new AdConfig2(json);
        adControlConfig = new AdControlConfig(json);
        adId = json.optString("ad_id", null);
        adInfo = json.optJSONObject("ad_info") != null ? AdInfoData.fromJson(json.optJSONObject("ad_info")) : null;
        clickInfo = json.optJSONObject("click_info") != null ? AdInfoData.fromJson(json.optJSONObject("click_info")) : null;
        adKey = json.optString("ad_key", null);
        adMeta = json.optJSONObject("ad_meta") != null ? new AdMeta(json.optJSONObject("ad_meta")) : null;
        adSettings = new AdSettings3(json);
        sourceSettings = new AdSettings2(json);
        adSource = json.optInt("ad_source");
        adStyle = json.optInt("ad_style");
        adType = json.optInt("ad_type");
        appDisplayInfo = json.optJSONObject("app_display_info") != null ? new AppDisplayInfo(json.optJSONObject("app_display_info")) : null;
        appInfoStyle = json.optInt("app_info_style");
        appInfoSwitch = json.optInt("app_info_switch");
        appTitle = json.optString("app_title", null);
        aspectRatio = (float) json.optDouble("aspect_ratio", 0);
        backupUrl = json.optString("backup_url", null);
        buttonText = json.optString("button_text", null);
        cacheDirType = json.optInt("cache_dir_type");
        cacheDuration = json.optLong("cache_duration");
        cacheId = json.optString("cache_id", null);
        cacheKey = json.optString("cache_key", null);
        cachePriority = json.optInt("cache_priority");
        cacheScope = json.optInt("cache_scope");
        cacheSize = json.optLong("cache_size");
        cacheTag = json.optString("cache_tag", null);
        cacheTime = json.optLong("cache_time");
        cacheTtl = json.optLong("cache_ttl");
        cacheType = json.optInt("cache_type");
        cacheSource = json.optInt("cache_source");
        configId = json.optInt("config_id");
        countdownConfig = new CountdownConfig(json);
        creativeConfig = new CreativeConfig(json);
        creativeId = json.optString("creative_id", null);
        deepLink = json.optJSONObject("deep_link") != null ? new DeepLink(json.optJSONObject("deep_link")) : null;
        deepLinkReportType = json.optInt("deep_link_report_type");
        delegateData = json.optString("delegate_data", null);
        description = json.optString("description", null);
        detailCode = json.optString("detail_code", null);
        detailExtra = json.optString("detail_extra", null);
        detailId = json.optString("detail_id", null);
        dialogLayoutMode = json.optInt("dialog_layout_mode");
        displayConfig = new DisplayConfig3(json);
        downloadConfig = json.optJSONObject("download_config") != null ? new DownloadConfig(json.optJSONObject("download_config")) : null;
        downloadControl = json.optJSONObject("download_control") != null ? new DownloadControl(json.optJSONObject("download_control")) : null;
        drawAdsJson = json.optString("draw_ads_json", null);
        endCard = json.optJSONObject("end_card");
        endCardType = json.optInt("end_card_type");
        endTime = json.optLong("end_time");
        errorCode = json.optInt("error_code");
        eventExtra = json.optString("event_extra", null);
        eventTag = json.optString("event_tag", null);
        expireTime = json.optLong("expire_time");
        expireTimestamp = json.optLong("expire_timestamp");
        extInfo = json.optString("ext_info", null);
        extension = json.optJSONObject("extension");
        extra = json.optString("extra", null);
        extraConfig = json.optJSONObject("extra_config") != null ? new ExtraConfig(json.optJSONObject("extra_config")) : null;
        extraData = json.optString("extra_data", null);
        extraId = json.optString("extra_id", null);
        extraInfo = json.optJSONObject("extra_info") != null ? new ExtraInfo(json.optJSONObject("extra_info")) : null;
        extraJson = json.optJSONObject("extra_json");
        extraKey = json.optString("extra_key", null);
        extraParams = json.optString("extra_params", null);
        globalConfig = new AdGlobalConfig(json);
        icon = json.optJSONObject("icon") != null ? new Image(json.optJSONObject("icon")) : null;
        iconType = json.optInt("icon_type");
        imageMode = json.optInt("image_mode");
        interactionType = json.optInt("interaction_type");
        intervalConfig = new IntervalConfig(json);
        itemConfigs = new ItemConfigs(json);
        jsDialogHelper = new JsDialogHelper(json);
        label = json.optString("label", null);
        layoutType = json.optInt("layout_type");
        linkParams = json.optJSONObject("link_params") != null ? new AdAppInfo(json.optJSONObject("link_params")) : null;
        liteTemplate = json.optJSONObject("lite_template") != null ? new Template(json.optJSONObject("lite_template")) : null;
        liveExtra = json.optJSONObject("live_extra");
        liveInfo = json.optJSONObject("live_info");
        loadConfig = new LoadConfig(json);
        loaderId = json.optString("loader_id", null);
        logExtra = json.optString("log_extra", null);
        mainType = json.optInt("main_type");
        marketJson = json.optString("market_json", null);
        marketUrl = json.optString("market_url", null);
        material = json.optJSONObject("material") != null ? AdMaterial.parse(json.optJSONObject("material")) : null;
        materialId = json.optString("material_id", null);
        materialKey = json.optString("material_key", null);
        materialType = json.optInt("material_type");
        name = json.optString("name", null);
        openMode = json.optInt("open_mode");
        buttonClickType = json.optInt("button_click_type");
        landingType = json.optInt("landing_type");
        clickState = json.optInt("click_state");
        ecpmReportMode = json.optInt("ecpm_report_mode");
        areaClickType = json.optInt("area_click_type");
        orientation = json.optInt("orientation");
        packageName = json.optString("package_name", null);
        pageConfig = json.optJSONObject("page_config") != null ? new PageConfig(json.optJSONObject("page_config")) : null;
        landingPage = json.optJSONObject("landing_page") != null ? new LandingPage(json.optJSONObject("landing_page")) : null;
        percentage = json.optInt("percentage");
        playCount = json.optInt("play_count");
        playMode = json.optInt("play_mode");
        playStat = json.optJSONObject("play_stat") != null ? VideoPlayStat.fromJson(json.optJSONObject("play_stat")) : null;
        playable = json.optJSONObject("playable");
        preloadSize = json.optInt("preload_size");
        priceInfo = json.optJSONObject("price_info") != null ? new AdPriceInfo(json.optJSONObject("price_info")) : null;
        priority = json.optInt("priority");
        progressPercent = json.optInt("progress_percent");
        rawJson = json.optString("raw_json", null);
        renderConfig = json.optJSONObject("render_config") != null ? new RenderConfig(json.optJSONObject("render_config")) : null;
        renderMode = json.optInt("render_mode");
        renderParams = json.optJSONObject("render_params");
        renderType = json.optInt("render_type");
        reportExtra = json.optString("report_extra", null);
        reportInfo = parseReportInfo(json.optJSONObject("report_info"));
        reportInfo2 = json.optJSONObject("report_info2") != null ? ReportInfo2.fromJson(json.optJSONObject("report_info2")) : null;
        reportTag = json.optString("report_tag", null);
        requestExtra = json.optJSONObject("request_extra");
        resourceInfo = json.optJSONObject("resource_info") != null ? new ResourceInfo(json.optJSONObject("resource_info")) : null;
        rewardType = json.optInt("reward_type");
        roomId = json.optString("room_id", null);
        rotateAngle = json.optInt("rotate_angle");
        rotateAxis = json.optInt("rotate_axis");
        rotateDirection = json.optInt("rotate_direction");
        rotateDuration = json.optInt("rotate_duration");
        rotateMode = json.optInt("rotate_mode");
        rotateSpeed = json.optInt("rotate_speed");
        rotateThreshold = json.optInt("rotate_threshold");
        routeExtra = json.optString("route_extra", null);
        scrollThreshold = json.optInt("scroll_threshold");
        sessionId = json.optString("session_id", null);
        slotId = json.optString("slot_id", null);
        showType = json.optInt("show_type");
        slotType = json.optInt("slot_type");
        source = json.optString("source", null);
        sourceMode = json.optInt("source_mode");
        sourceName = json.optString("source_name", null);
        sourceType = json.optInt("source_type");
        startTime = json.optLong("start_time");
        statusKey = json.optString("status_key", null);
        styleType = json.optInt("style_type");
        subTitle = json.optString("sub_title", null);
        subAdsJson = json.optString("sub_ads", null);
        playStyle = json.optInt("play_style");
        barConfig = json.optJSONObject("bar_config");
        subType = json.optInt("sub_type");
        switchConfig = new SwitchConfig(json);
        tag = json.optString("tag", null);
        targetUrl = json.optString("target_url", null);
        downloadUrl = json.optString("download_url", null);
        template = json.optJSONObject("template") != null ? new Template(json.optJSONObject("template")) : null;
        templateConfig = json.optJSONObject("template_config") != null ? new TemplateConfig(json.optJSONObject("template_config")) : null;
        templateData = json.optJSONObject("template_data") != null ? new TemplateData(json.optJSONObject("template_data")) : null;
        templateType = json.optInt("template_type");
        title = json.optString("title", null);
        trackingData = json.optString("tracking_data", null);
        type = json.optInt("type");
        uniqueKey = json.optString("unique_key", null);
        urlConfig = new UrlConfig(json);
        videoConfig = new VideoConfig(json);
        videoDuration = json.optDouble("video_duration", 0);
        videoInfo = json.optJSONObject("video_info");
        videoLimitType = json.optInt("video_limit_type");
        videoMaterialHolder = new VideoMaterialHolder(json);
        videoRatio = (float) json.optDouble("video_ratio", 0);
        videoType = json.optInt("video_type");
        webTitle = json.optString("web_title", null);
        dynamicConfig = json.optJSONObject("dynamic_config") != null ? DynamicConfig2.parse(json.optJSONObject("dynamic_config")) : null;
        forceFallback = json.optBoolean("force_fallback");
        fromCache = json.optBoolean("from_cache");
        displayChecker = new AdDisplayChecker(json);
        adItem = json.optJSONObject("ad_item") != null ? new AdItem(json.optJSONObject("ad_item")) : null;
        liveId = json.optString("live_id", null);
        liveType = json.optInt("live_type");
        adInfoUtils = json.optJSONObject("ad_info") != null ? new AdInfoUtils(json.optJSONObject("ad_info")) : null;
        JSONArray images = json.optJSONArray("image_list");
        for (int i = 0; images != null && i < images.length(); i++) {
            JSONObject image = images.optJSONObject(i);
            if (image != null) {
                imageList.add(new Image(image));
            }
        }
        JSONArray items = json.optJSONArray("ad_items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                adItems.add(new AdItem(item));
            }
        }
        JSONArray urls = json.optJSONArray("url_list");
        for (int i = 0; urls != null && i < urls.length(); i++) {
            urlList.add(urls.optString(i));
        }
        JSONObject extras = json.optJSONObject("extra_map");
        if (extras != null) {
            for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
                String key = it.next();
                extraMap.put(key, extras.opt(key));
            }
        }
        splashMode = json.optInt("splash_mode");
        adLogoType = json.optInt("ad_logo", 1);
        splashCountdown = json.optInt("splash_countdown");
        splashVideoDisplay = json.optInt("splash_video_display", 1);
        showCheckType = json.optInt("show_check_type");
        slideConfig = json.optJSONObject("slide_config") != null ? new SplashSlideConfig(json.optJSONObject("slide_config")) : null;
        followUpConfig = json.optJSONObject("follow_up") != null ? new FollowUpConfig(json.optJSONObject("follow_up")) : null;
        if (expireTime <= 0 && expireTimestamp > 0) {
            expireTime = expireTimestamp * 1000L;
        }
    }

    public ActionInfo getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(ActionInfo value) {
        this.actionInfo = value;
    }

    public int getActionType() {
        return actionType;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdAppInfo getAdAppInfo() {
        return appInfo;
    }

    public AdAppInfo getDownloadApp() {
        return appInfo;
    }

    public AdConfig2 getAdConfig() {
        return adConfig;
    }

    public AdControlConfig getAdControlConfig() {
        return adControlConfig;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdIdString() {
        return adId;
    }

    public AdInfoData getAdInfo() {
        return adInfo;
    }

    public AdInfoData getClickInfo() {
        return clickInfo;
    }

    public String getAdKey() {
        return adKey;
    }

    public AdMeta getAdMeta() {
        return adMeta;
    }

    /** The app details' JSON text (what its permission and privacy popups show), or null. */
    public String getAppInfoJson() {
        return adMeta == null ? null : adMeta.getData();
    }

    /** The ad source (mediation) settings that AdSettings2 reads. */
    public AdSettings2 getSourceSettings() {
        return sourceSettings;
    }

    public AdSettings3 getAdSettings() {
        return adSettings;
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }

    public int getAdSource() {
        return adSource;
    }

    public void setAdSource(int value) {
        this.adSource = value;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setStyle(int value) {
        this.adStyle = value;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int value) {
        this.adType = value;
    }

    public AppDisplayInfo getAppDisplayInfo() {
        return appDisplayInfo;
    }

    public int getAppInfoStyle() {
        return appInfoStyle;
    }

    public int getAppInfoSwitch() {
        return appInfoSwitch;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public int getCacheDirType() {
        return cacheDirType;
    }

    public long getCacheDuration() {
        return cacheDuration;
    }

    public String getCacheId() {
        return cacheId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public int getCachePriority() {
        return cachePriority;
    }

    public int getCacheScope() {
        return cacheScope;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public String getCacheTag() {
        return cacheTag;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /** When the ad went into a cache: its cache time, which the cache's age counts from. */
    public void setStoreTime(long storeTime) {
        this.cacheTime = storeTime;
    }

    public long getCacheTtl() {
        return cacheTtl;
    }

    public int getCacheType() {
        return cacheType;
    }

    public void setCacheSource(int value) {
        this.cacheSource = value;
    }

    public int getConfigId() {
        return configId;
    }

    public CountdownConfig getCountdownConfig() {
        return countdownConfig;
    }

    /** The countdown's type: 1 counts down the first 15 s of the video, 2 the first 30 s. */
    public int getCountdownType() {
        return countdownConfig == null ? 0 : countdownConfig.type;
    }

    public CreativeConfig getCreativeConfig() {
        return creativeConfig;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public DeepLink getDeepLinkInfo() {
        return deepLink;
    }

    public int getDeepLinkReportType() {
        return deepLinkReportType;
    }

    public String getDelegateData() {
        return delegateData;
    }

    public String getDescription() {
        return description;
    }

    public void setDesc(String value) {
        this.description = value;
    }

    public String getDetailCode() {
        return detailCode;
    }

    public String getDetailExtra() {
        return detailExtra;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getDialogLayoutMode() {
        return dialogLayoutMode;
    }

    public DisplayConfig3 getDisplayConfig() {
        return displayConfig;
    }

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }

    public DownloadControl getDownloadControl() {
        return downloadControl;
    }

    public String getDrawAdsJson() {
        return drawAdsJson;
    }

    public void setAdListJson(String value) {
        this.drawAdsJson = value;
    }

    public JSONObject getEndCard() {
        return endCard;
    }

    public int getEndCardType() {
        return endCardType;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getEventExtra() {
        return eventExtra;
    }

    public String getEventTag() {
        return eventTag;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public JSONObject getExtension() {
        return extension;
    }

    public String getExtra() {
        return extra;
    }

    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getExtraId() {
        return extraId;
    }

    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public JSONObject getExtraObject() {
        return extraJson;
    }

    public String getExtraKey() {
        return extraKey;
    }

    public Map<String,Object> getExtraMap() {
        return extraMap;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public AdGlobalConfig getGlobalConfig() {
        return globalConfig;
    }

    public Image getIcon() {
        return icon;
    }

    public int getIconType() {
        return iconType;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public int getImageMode() {
        return imageMode;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public IntervalConfig getIntervalConfig() {
        return intervalConfig;
    }

    public List<AdItem> getAdItems() {
        return adItems;
    }

    public List<AdItem> getParams() {
        return adItems;
    }

    public ItemConfigs getItemConfigs() {
        return itemConfigs;
    }

    public JsDialogHelper getJsDialogHelper() {
        return jsDialogHelper;
    }

    public String getLabel() {
        return label;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public AdAppInfo getLinkParams() {
        return linkParams;
    }

    public Template getLiteTemplate() {
        return liteTemplate;
    }

    /** The live room's extra JSON as text; null when there is none. */
    public String getLiveExtra() {
        return liveExtra == null ? null : liveExtra.toString();
    }

    public JSONObject getLiveInfo() {
        return liveInfo;
    }

    public LoadConfig getLoadConfig() {
        return loadConfig;
    }

    public String getLoaderId() {
        return loaderId;
    }

    public String getRequestId() {
        return loaderId;
    }

    public void setRequestId(String value) {
        this.loaderId = value;
    }

    public String getLogExtra() {
        return logExtra;
    }

    public int getMainType() {
        return mainType;
    }

    public String getMarketJson() {
        return marketJson;
    }

    public String getMarketUrl() {
        return marketUrl;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getMaterialKey() {
        return materialKey;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getName() {
        return name;
    }

    public int getOpenMode() {
        return openMode;
    }

    public int getEcpmReportMode() {
        return ecpmReportMode;
    }

    public int getClickState() {
        return clickState;
    }

    public void setClickState(int clickState) {
        this.clickState = clickState;
    }

    public int getLandingType() {
        return landingType;
    }

    public int getButtonClickType() {
        return buttonClickType;
    }

    public int getAreaClickType() {
        return areaClickType;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPackageName() {
        return packageName;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayMode(int value) {
        this.playMode = value;
    }

    public VideoPlayStat getPlayStat() {
        return playStat;
    }

    public void setPlayStat(VideoPlayStat playStat) {
        this.playStat = playStat;
    }

    /** How the ad's video is played: 1 streams it through the network player. */
    public int getPlayMode() {
        return playMode;
    }

    public VideoPlayStat getVideoPlayStat() {
        return playStat;
    }

    public VideoPlayStat getVideoStat() {
        return playStat;
    }

    public JSONObject getPlayable() {
        return playable;
    }

    public int getPreloadSize() {
        return preloadSize;
    }

    public AdPriceInfo getPriceInfo() {
        return priceInfo;
    }

    public void setPriority(int value) {
        this.priority = value;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public JSONObject getRawData() {
        return rawData;
    }

    public JSONObject getRawModel() {
        return rawData;
    }

    public void setRawJson(String value) {
        this.rawJson = value;
    }

    public RenderConfig getRenderConfig() {
        return renderConfig;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public JSONObject getRenderParams() {
        return renderParams;
    }

    public int getRenderType() {
        return renderType;
    }

    public String getReportExtra() {
        return reportExtra;
    }

    public String getRequestTag() {
        return reportExtra;
    }

    public ReportInfo getReportInfo() {
        return reportInfo;
    }

    public void setReportInfo(ReportInfo value) {
        this.reportInfo = value;
    }

    public ReportInfo2 getReportInfo2() {
        return reportInfo2;
    }

    public void setReportInfo2(ReportInfo2 value) {
        this.reportInfo2 = value;
    }

    public String getReportTag() {
        return reportTag;
    }

    public JSONObject getRequestExtra() {
        return requestExtra;
    }

    public ResourceInfo getResourceInfo() {
        return resourceInfo;
    }

    public int getRewardType() {
        return rewardType;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public int getRotateAxis() {
        return rotateAxis;
    }

    public int getRotateDirection() {
        return rotateDirection;
    }

    public int getRotateDuration() {
        return rotateDuration;
    }

    public int getRotateMode() {
        return rotateMode;
    }

    public int getRotateSpeed() {
        return rotateSpeed;
    }

    public int getRotateThreshold() {
        return rotateThreshold;
    }

    public String getRouteExtra() {
        return routeExtra;
    }

    public int getScrollThreshold() {
        return scrollThreshold;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionTag() {
        return sessionId;
    }

    public String getTrackingId() {
        return sessionId;
    }

    public void setSlotId(String value) {
        this.slotId = value;
    }

    /** How a video ad is shown: 3 streams it from its url without a preload. */
    public int getShowType() {
        return showType;
    }

    public int getSlotType() {
        return slotType;
    }

    public void setSlotType(int value) {
        this.slotType = value;
    }

    public String getSource() {
        return source;
    }

    public int getSourceMode() {
        return sourceMode;
    }

    public String getSourceName() {
        return sourceName;
    }

    public int getSourceType() {
        return sourceType;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatusKey() {
        return statusKey;
    }

    public int getStyleType() {
        return styleType;
    }

    public int getPlayStyle() {
        return playStyle;
    }

    /** The look of the reward page's bar; null when the ad gives none. */
    public JSONObject getBarConfig() {
        return barConfig;
    }

    /** The page may be closed at once unless the ad's video config holds the close button back. */
    public boolean isCloseable() {
        return VideoConfig.getCloseDelay(this) <= 0;
    }

    /** A sound button only makes sense when the ad has a video to play. */
    public boolean isSoundButtonVisible() {
        return VideoMaterialHolder.getOrCreateVideoInfo(this) != null;
    }

    public String getSubAdsJson() {
        return subAdsJson;
    }

    public void setSubAdsJson(String subAdsJson) {
        this.subAdsJson = subAdsJson;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getSubType() {
        return subType;
    }

    public SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String value) {
        this.tag = value;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /** The link that the ad's app is downloaded from; a page's download link replaces it. */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public TemplateConfig getTemplateConfig() {
        return templateConfig;
    }

    public TemplateData getTemplateData() {
        return templateData;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public String getTrackingData() {
        return trackingData;
    }

    public int getType() {
        return type;
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public UrlConfig getUrlConfig() {
        return urlConfig;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public VideoConfig getVideoConfig() {
        return videoConfig;
    }

    public double getVideoDuration() {
        return videoDuration;
    }

    public JSONObject getVideoInfo() {
        return videoInfo;
    }

    public int getVideoLimitType() {
        return videoLimitType;
    }

    public VideoMaterialHolder getVideoMaterialHolder() {
        return videoMaterialHolder;
    }

    public float getVideoRatio() {
        return videoRatio;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public DynamicConfig2 getDynamicConfig() {
        return dynamicConfig;
    }

    public void setDynamicConfig(DynamicConfig2 value) {
        this.dynamicConfig = value;
    }

    public void setForceFallback(boolean value) {
        this.forceFallback = value;
    }

    public void setFromCache(boolean value) {
        this.fromCache = value;
    }

    private static ReportInfo parseReportInfo(JSONObject json) {
        if (json == null) {
            return null;
        }
        ReportInfo info = new ReportInfo();
        info.setId(json.optString("id", null));
        info.setName(json.optString("name", null));
        info.setLabel(json.optString("label", null));
        info.setTitle(json.optString("title", null));
        info.setUrl(json.optString("url", null));
        info.setDesc(json.optString("desc", null));
        info.setIcon(json.optString("icon", null));
        info.setPackageName(json.optString("package_name", null));
        info.setType(json.optInt("type"));
        info.setCount(json.optInt("count"));
        info.setDuration(json.optInt("duration"));
        return info;
    }

    public AdDisplayChecker getDisplayChecker() {
        return displayChecker;
    }

    public AdItem getAdItem() {
        return adItem;
    }

    public AdItem getItem() {
        return adItem;
    }

    public void setAdItem(AdItem adItem) {
        this.adItem = adItem;
    }

    public String getIconUrl() {
        return icon == null ? null : icon.getUrl();
    }

    public String getLiveId() {
        return liveId;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    /** The extra JSON as text; text that is not a JSON object clears it. */
    public void setExtraJson(String extra) {
        try {
            this.extraJson = extra == null ? null : new JSONObject(extra);
        } catch (JSONException e) {
            this.extraJson = null;
        }
    }

    public AdInfoUtils getAdInfoUtils() {
        return adInfoUtils;
    }

    public void setAdInfo(AdInfoUtils adInfoUtils) {
        this.adInfoUtils = adInfoUtils;
    }

    public void setAdMeta(AdMeta adMeta) {
        this.adMeta = adMeta;
    }

    public void setAdSlot(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public static int getAdType(AdModel model) {
        return model == null ? 0 : model.adType;
    }

    public static boolean isVideoAd(AdModel model) {
        return model != null && model.isVideoAd();
    }

    /** A video ad carries a video: its info object or at least one play url. */
    public boolean isVideoAd() {
        return videoInfo != null || !urlList.isEmpty();
    }

    public static boolean canFallbackToWeb(AdModel model) {
        return model != null && !android.text.TextUtils.isEmpty(model.targetUrl);
    }

    public static String getFallbackTarget(AdModel model) {
        if (model == null) {
            return null;
        }
        if (model.deepLink != null && !android.text.TextUtils.isEmpty(model.deepLink.getBackupUrl())) {
            return model.deepLink.getBackupUrl();
        }
        return model.targetUrl;
    }

    public static Map<String, Object> getExtras(AdModel model) {
        return model == null ? null : model.extraMap;
    }

    public static boolean isBound(AdModel model) {
        return model != null && BOUND.containsKey(model);
    }

    public static void markBound(AdModel model) {
        if (model != null) {
            BOUND.put(model, Boolean.TRUE);
        }
    }

    /** A custom style is any dialog layout other than the default one (0). */
    public static boolean isCustomStyle(AdModel model) {
        return model != null && model.dialogLayoutMode != 0;
    }

    public static JSONObject toPlayModel(AdModel model) {
        return model == null ? null : model.toJson();
    }

    public boolean canOpenApp() {
        return deepLink != null && !android.text.TextUtils.isEmpty(deepLink.getDeepLinkUrl());
    }

    public boolean isDeepLinkEnabled() {
        return canOpenApp();
    }

    public String getPrimaryDeepLink() {
        return deepLink == null ? null : deepLink.getDeepLinkUrl();
    }

    private com.bytedance.sdk.openadsdk.core.dislike.DislikeInfo dislikeInfo;

    /** The reasons the ad offers for disliking it (its filter words); built once. */
    public com.bytedance.sdk.openadsdk.core.dislike.DislikeInfo getDislikeInfo() {
        if (dislikeInfo == null) {
            dislikeInfo = new com.bytedance.sdk.openadsdk.core.dislike.DislikeInfo(this,
                    rawData == null ? null : rawData.optJSONArray("filter_words"));
        }
        return dislikeInfo;
    }

    /** Not disabled, not expired. */
    public boolean canShow() {
        return !isDisabled() && (expireTime <= 0 || System.currentTimeMillis() < expireTime);
    }

    /** Ready once it has an id and something to show: a title, an image or a video. */
    public boolean isReady() {
        return !android.text.TextUtils.isEmpty(adId) && (title != null || !imageList.isEmpty() || isVideoAd());
    }

    public boolean isDisabled() {
        return rawData.optBoolean("disabled");
    }

    public boolean isDebugAllowed() {
        return rawData.optBoolean("debug_allowed");
    }

    public boolean isJumpConfirmEnabled() {
        return rawData.optBoolean("jump_confirm");
    }

    /** How a splash ad is shown: 1 is the slide-up mode, where an upward swipe counts as a click. */
    public int getSplashMode() {
        return splashMode;
    }

    /** Whether the ad's logo shows: 0 hides it. */
    public int getAdLogoType() {
        return adLogoType;
    }

    /** The splash countdown in seconds; 0 or less leaves the default. */
    public int getSplashCountdown() {
        return splashCountdown;
    }

    /** Whether a video splash shows its video view: 0 hides it. */
    public int getSplashVideoDisplay() {
        return splashVideoDisplay;
    }

    /** How the ad's show is checked on screen. */
    public int getShowCheckType() {
        return showCheckType;
    }

    /** Where and how far a slide-up splash must be swiped; null when the ad has none. */
    public SplashSlideConfig getSlideConfig() {
        return slideConfig;
    }

    /** The small view that may follow the splash once it closes; null when the ad has none. */
    public FollowUpConfig getFollowUpConfig() {
        return followUpConfig;
    }

    public JSONObject toJsonObject() {
        return toJson();
    }

    public JSONObject toJson() {
        JSONObject json;
        try {
            json = new JSONObject(rawData.toString());
            json.put("action_type", actionType);
            json.put("ad_id", adId);
            json.put("ad_key", adKey);
            json.put("ad_source", adSource);
            json.put("ad_style", adStyle);
            json.put("ad_type", adType);
            json.put("app_info_style", appInfoStyle);
            json.put("app_info_switch", appInfoSwitch);
            json.put("app_title", appTitle);
            json.put("aspect_ratio", aspectRatio);
            json.put("backup_url", backupUrl);
            json.put("button_text", buttonText);
            json.put("cache_dir_type", cacheDirType);
            json.put("cache_duration", cacheDuration);
            json.put("cache_id", cacheId);
            json.put("cache_key", cacheKey);
            json.put("cache_priority", cachePriority);
            json.put("cache_scope", cacheScope);
            json.put("cache_size", cacheSize);
            json.put("cache_tag", cacheTag);
            json.put("cache_time", cacheTime);
            json.put("cache_ttl", cacheTtl);
            json.put("cache_type", cacheType);
            json.put("cache_source", cacheSource);
            json.put("config_id", configId);
            json.put("creative_id", creativeId);
            json.put("deep_link_report_type", deepLinkReportType);
            json.put("delegate_data", delegateData);
            json.put("description", description);
            json.put("detail_code", detailCode);
            json.put("detail_extra", detailExtra);
            json.put("detail_id", detailId);
            json.put("dialog_layout_mode", dialogLayoutMode);
            json.put("draw_ads_json", drawAdsJson);
            json.putOpt("end_card", endCard);
            json.put("end_card_type", endCardType);
            json.put("end_time", endTime);
            json.put("error_code", errorCode);
            json.put("event_extra", eventExtra);
            json.put("event_tag", eventTag);
            json.put("expire_time", expireTime);
            json.put("expire_timestamp", expireTimestamp);
            json.put("ext_info", extInfo);
            json.putOpt("extension", extension);
            json.put("extra", extra);
            json.put("extra_data", extraData);
            json.put("extra_id", extraId);
            json.put("extra_json", extraJson);
            json.put("extra_key", extraKey);
            json.put("extra_params", extraParams);
            json.put("icon_type", iconType);
            json.put("image_mode", imageMode);
            json.put("interaction_type", interactionType);
            json.put("label", label);
            json.put("layout_type", layoutType);
            json.putOpt("live_extra", liveExtra);
            json.putOpt("live_info", liveInfo);
            json.put("loader_id", loaderId);
            json.put("log_extra", logExtra);
            json.put("main_type", mainType);
            json.put("market_json", marketJson);
            json.put("market_url", marketUrl);
            json.put("material_id", materialId);
            json.put("material_key", materialKey);
            json.put("material_type", materialType);
            json.put("name", name);
            json.put("open_mode", openMode);
            json.put("button_click_type", buttonClickType);
            json.put("landing_type", landingType);
            json.put("click_state", clickState);
            json.put("ecpm_report_mode", ecpmReportMode);
            json.put("area_click_type", areaClickType);
            json.put("orientation", orientation);
            json.put("package_name", packageName);
            json.put("percentage", percentage);
            json.put("play_count", playCount);
            json.put("play_mode", playMode);
            json.putOpt("playable", playable);
            json.put("preload_size", preloadSize);
            json.put("priority", priority);
            json.put("progress_percent", progressPercent);
            json.put("raw_json", rawJson);
            json.put("render_mode", renderMode);
            json.putOpt("render_params", renderParams);
            json.put("render_type", renderType);
            json.put("report_extra", reportExtra);
            json.put("report_tag", reportTag);
            json.putOpt("request_extra", requestExtra);
            json.put("reward_type", rewardType);
            json.put("room_id", roomId);
            json.put("rotate_angle", rotateAngle);
            json.put("rotate_axis", rotateAxis);
            json.put("rotate_direction", rotateDirection);
            json.put("rotate_duration", rotateDuration);
            json.put("rotate_mode", rotateMode);
            json.put("rotate_speed", rotateSpeed);
            json.put("rotate_threshold", rotateThreshold);
            json.put("route_extra", routeExtra);
            json.put("scroll_threshold", scrollThreshold);
            json.put("session_id", sessionId);
            json.put("slot_id", slotId);
            json.put("show_type", showType);
            json.put("slot_type", slotType);
            json.put("source", source);
            json.put("source_mode", sourceMode);
            json.put("source_name", sourceName);
            json.put("source_type", sourceType);
            json.put("start_time", startTime);
            json.put("status_key", statusKey);
            json.put("style_type", styleType);
            json.put("sub_title", subTitle);
            json.put("sub_ads", subAdsJson);
            json.put("play_style", playStyle);
            json.putOpt("bar_config", barConfig);
            json.put("sub_type", subType);
            json.put("tag", tag);
            json.put("target_url", targetUrl);
            json.put("download_url", downloadUrl);
            json.put("template_type", templateType);
            json.put("title", title);
            json.put("tracking_data", trackingData);
            json.put("type", type);
            json.put("unique_key", uniqueKey);
            json.put("video_duration", videoDuration);
            json.putOpt("video_info", videoInfo);
            json.put("video_limit_type", videoLimitType);
            json.put("video_ratio", videoRatio);
            json.put("video_type", videoType);
            json.put("web_title", webTitle);
            json.put("force_fallback", forceFallback);
            json.put("from_cache", fromCache);
            json.putOpt("live_id", liveId);
            json.put("live_type", liveType);
            json.put("cache_source", cacheSource);
            json.put("play_mode", playMode);
            json.put("priority", priority);
            json.put("force_fallback", forceFallback);
            json.put("from_cache", fromCache);
            if (reportInfo != null) {
                json.put("report_info", reportInfo.toJson());
            }
            if (reportInfo2 != null) {
                json.put("report_info2", reportInfo2.toJson());
            }
            if (dynamicConfig != null) {
                json.put("dynamic_config", dynamicConfig.toJson());
            }
        } catch (JSONException e) {
            json = rawData;
        }
        return json;
    }

    /** A link into another app, with the page to open when the app is not there. */
    public static class DeepLink {
        private final String deepLinkUrl;
        private final String backupUrl;
        private final int fallbackType;
        private final int mode;

        public DeepLink(JSONObject json) {
            deepLinkUrl = json.optString("deeplink_url", null);
            backupUrl = json.optString("backup_url", null);
            fallbackType = json.optInt("fallback_type");
            mode = json.optInt("mode");
        }

        public String getDeepLinkUrl() {
            return deepLinkUrl;
        }

        public String getBackupUrl() {
            return backupUrl;
        }

        public int getFallbackType() {
            return fallbackType;
        }

        public int getMode() {
            return mode;
        }
    }

    /** An image of the ad: its url and size. */
    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(JSONObject json) {
            url = json.optString("url", null);
            width = json.optInt("width");
            height = json.optInt("height");
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public boolean isValid() {
            return !android.text.TextUtils.isEmpty(url) && width > 0 && height > 0;
        }
    }

    /** A render template: its name, type, version, signature and the url it is fetched from. */
    public static class Template {
        private final String name;
        private final int type;
        private final String version;
        private final String sign;
        private final String url;

        public Template(JSONObject json) {
            name = json.optString("name", null);
            type = json.optInt("type");
            version = json.optString("version", null);
            sign = json.optString("sign", null);
            url = json.optString("url", null);
        }

        /** Where the template is fetched from. */
        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public String getSign() {
            return sign;
        }
    }

    /** Extra key-value pairs that are copied into the JSON the model is reported with. */
    public static class ExtraInfo {
        private final JSONObject values;

        public ExtraInfo(JSONObject json) {
            values = json;
        }

        public void appendTo(JSONObject target) {
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    target.put(key, values.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
    }

    public static class ExtraConfig {
        private final int type;

        public ExtraConfig(JSONObject json) {
            type = json.optInt("type");
        }

        public int getType() {
            return type;
        }
    }

    /** The ad's native landing page: its type, where its data is fetched from, and its template. */
    public static class LandingPage {
        private final int pageType;
        private final String dataUrl;
        private final Template template;

        public LandingPage(JSONObject json) {
            pageType = json.optInt("page_type");
            dataUrl = json.optString("data_url", null);
            template = json.optJSONObject("template") != null ? new Template(json.optJSONObject("template")) : null;
        }
    }

    public int getPageType() {
        return landingPage == null ? 0 : landingPage.pageType;
    }

    public String getDataUrl() {
        return landingPage == null ? null : landingPage.dataUrl;
    }

    public String getTemplateUrl() {
        return landingPage == null || landingPage.template == null ? null : landingPage.template.getUrl();
    }

    public String getTemplateVersion() {
        return landingPage == null || landingPage.template == null ? null : landingPage.template.getVersion();
    }

    public static class PageConfig {
        private final int displayMode;

        public PageConfig(JSONObject json) {
            displayMode = json.optInt("display_mode");
        }

        public int getDisplayMode() {
            return displayMode;
        }
    }

    public static class RenderConfig {
        private final JSONObject extraJson;

        public RenderConfig(JSONObject json) {
            extraJson = json.optJSONObject("extra");
        }

        public JSONObject getExtraJson() {
            return extraJson;
        }
    }

    public static class DownloadConfig {
        private final int marketMode;

        public DownloadConfig(JSONObject json) {
            marketMode = json.optInt("market_mode");
        }

        public int getMarketMode() {
            return marketMode;
        }
    }

    public static class DownloadControl {
        private final boolean enableAH;
        private final boolean enableAM;

        public DownloadControl(JSONObject json) {
            enableAH = json.optBoolean("enable_ah");
            enableAM = json.optBoolean("enable_am");
        }

        public boolean isEnableAH() {
            return enableAH;
        }

        public boolean isEnableAM() {
            return enableAM;
        }
    }

    /** The size and type of the ad's resource file. */
    public static class ResourceInfo {
        private final int width;
        private final int height;
        private final String type;

        public ResourceInfo(JSONObject json) {
            width = json.optInt("width");
            height = json.optInt("height");
            type = json.optString("type", null);
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public String getType() {
            return type;
        }
    }
}
