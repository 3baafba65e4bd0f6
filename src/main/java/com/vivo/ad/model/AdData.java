/*
 * Builds an ad model from one response JSON object and keeps it as a Serializable value that the
 * display and download code read through getters and update through setters. The JSON constructor
 * reads each key in a fixed order, and that order matters. adSource is read before it is handed to
 * the download item and the slot config. nativeInfo is parsed before the slot config, which is
 * told whether it exists. The slot config is built before the grouped ads, the flow materials and
 * the share info, because those read its play mode or take it as an argument. After construction,
 * runtime flags such as paused, preloaded, filled and the cache and show times change only through
 * setters. Several getters near the end return the same field under other names.
 */
package com.vivo.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.download.DownloadStateManager;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdData implements Serializable {

    private AdSlotConfig adParams;
    private ArrayList<String> urlList;
    /**
     * Starts as a fresh AdSettings, so getConfigId reads config.getId() unless setConfig(null) is
     * called.
     */
    private AdSettings config = new AdSettings();
    private String adName;
    private int adType;
    private String appUrl;
    private int adSource;
    private int adFormat;
    private int interactType;
    private int minPrice;
    private String posId;
    private String appName;
    private String title;
    private AppInfo nativeInfo;
    private int width;
    private int splashDuration;
    private ArrayList<MenuItem> extraAds;
    private VideoInfo videoInfo;
    private AdItem downloadInfo;
    private String dataUrl;
    /**
     * Counter kept by callers through setDeliveryCount; it starts at 0 and is not read from JSON.
     */
    private long deliveryCount = 0;
    /**
     * Default of 3 matches the fallback the JSON constructor passes when it reads this value, so
     * both constructors agree.
     */
    private int retryCount = 3;
    private int retryInterval;
    private String landingPage;
    private String subtitle;
    private String adSign;
    private String adToken;
    private int slotIndex;
    private int displayType;
    private String sourceUrl;
    private String videoUrl;
    private long validTime;
    private long requestTime;
    private long cacheTime;
    /**
     * Stays 1 until updateDownloadState copies a state from DownloadStateManager.
     */
    private int loadState = 1;
    private boolean mute;
    private boolean skipEnabled;
    private long lastShowTime;
    private boolean invalid;
    private long startTime;
    private int adCount;
    private String deeplink;
    private StatusMessage extInfo;
    private ShakeInfo shakeInfo;
    private ContentInfo interactInfo;
    private int protocolVersion;
    private int mode;
    /**
     * These five slots are filled by group index in the JSON constructor; index 0 or 1 goes to
     * primaryAd and 2 to 5 go to the next four in order.
     */
    private BaseAdInfo primaryAd;
    private BaseAdInfo secondaryAd;
    private BaseAdInfo tertiaryAd;
    private BaseAdInfo quaternaryAd;
    private BaseAdInfo quinaryAd;
    private AdInfo shareInfo;
    private ButtonInfo templateInfo;
    private ImageInfo countdownInfo;
    private NamedValue gestureInfo;
    /**
     * Never null after the JSON constructor, which creates it before parsing; the no-arg
     * constructor leaves it null.
     */
    private List<SortableItem> adItems;
    private int[] targetIds;
    /**
     * Keyed by flow type in the order types first appear; a repeated flow type replaces the
     * earlier list but keeps its original position.
     */
    private LinkedHashMap<Integer, LinkedList<MaterialAdInfo>> slotAds;
    private IntConfigItem sceneInfo;
    private AdBase materialInfo;
    private boolean paused;
    private boolean clickable;
    private boolean preloaded = false;
    private boolean invoked = false;
    private boolean filled = false;
    private String adTypeName;
    private long delay;
    private int highlightType;

    /**
     * Each key string comes from decrypt_string.decrypt. The reads are independent, except where a
     * later object needs an earlier field, as noted below. The three-argument JsonParserUtil calls
     * pass the fallback for that key (0, 3 or 1).
     */
    public AdData(JSONObject json) {
        adName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{8019, 35, 60, 32, 58, 39, 58, 60, 61, 26, 55}), json);
        adType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{64934, 213, 211, 196, 229, 201, 194, 195}), json);
        appUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{14422, 55, 50, 31, 50}), json);
        adSource = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{63995, 154, 159, 175, 130, 139, 158}), json);
        adFormat = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{10039, 86, 83, 100, 67, 78, 91, 82}), json);
        interactType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{61835, 230, 234, 255, 238, 249, 226, 234, 231, 223, 242, 251, 238}), json);
        minPrice = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{18453, 116, 113, 70, 122, 96, 103, 118, 112}), json);
        posId = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{6860, 184, 163, 167, 169, 162}), json);
        appName = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{64342, 58, 63, 56, 61, 3, 36, 58}), json);
        title = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{64372, 6, 17, 26, 16, 17, 6, 60, 0, 25, 24}), json);
        width = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{31214, 153, 139, 140, 152, 135, 139, 153, 186, 151, 158, 139}), json);
        splashDuration = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{25698, 6, 17, 18, 43, 6}), json, 0);
        videoUrl = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{50954, 121, 101, 127, 120, 105, 111, 75, 124, 107, 126, 107, 120}), json);
        retryInterval = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{7926, 132, 147, 152, 146, 147, 132, 165, 130, 143, 154, 147}), json, 0);
        landingPage = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{45714, 246, 247, 243, 254, 219, 246}), json);
        slotIndex = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{27371, 155, 153, 130, 136, 142}), json, 0);
        delay = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{49594, 202, 219, 195, 255, 217, 202, 215}), json, 0);
        adCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{38344, 170, 161, 172, 133, 167, 172, 173}), json, 0);
        deeplink = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{18479, 65, 64, 91, 70, 76, 74, 122, 93, 67}), json);

        // A subtitle that is null or empty is replaced by a fixed constant, so getSubtitle does
        // not return an empty value after this constructor.
        subtitle = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{47617, 117, 96, 102}), json);
        if (TextUtils.isEmpty(subtitle)) {
            subtitle = decrypt_string.decrypt(new int[]{27729, 78382, 79899});
        }
        adSign = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{38243, 2, 7, 47, 12, 4, 12}), json);
        adToken = JsonParserUtil.getString(decrypt_string.decrypt(new int[]{38149, 100, 97, 81, 96, 125, 113}), json);
        // Fallback 3 keeps the field's initial value when the key is absent.
        retryCount = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{45649, 34, 57, 62, 38, 5, 56, 60, 52}), json, 3);
        // timeoutSeconds is declared near the end of the class; Java allows this constructor to
        // assign it regardless of where the field appears.
        timeoutSeconds = JsonParserUtil.getLong(decrypt_string.decrypt(new int[]{49979, 94, 67, 75, 82, 73, 94, 111, 82, 86, 94}), json);
        String content2 = decrypt_string.decrypt(new int[]{58554, 201, 210, 213, 205, 238, 211, 215, 223, 154, 221, 223, 206, 154}) + retryCount;
        // Logs the parsed retry count at error level through VADLog.e each time an instance is
        // parsed.
        VADLog.e(decrypt_string.decrypt(new int[]{24775, 134, 131, 142, 179, 162, 170, 131, 166, 179, 166}), content2);
        // Fallback 1, so a response without this key reads as protocol version 1.
        protocolVersion = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{46565, 132, 144, 145, 138, 161, 138, 146, 139, 137, 138, 132, 129, 183, 128, 136, 140, 139, 129}), json, 1);
        mode = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{52641, 200, 207, 213, 196, 198, 211, 192, 213, 200, 206, 207, 227, 200, 197, 197, 200, 207, 198, 224, 197}), json);
        JSONObject extInfoJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{54633, 0, 7, 29, 12, 14, 27, 8, 29, 0, 6, 7, 43, 0, 13, 13, 0, 7, 14, 32, 7, 15, 6}), json);
        if (extInfoJson != null) {
            extInfo = new StatusMessage(extInfoJson);
        }
        JSONObject videoJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{5655, 115, 114, 114, 103, 91, 126, 121, 124}), json);
        if (videoJson != null) {
            videoInfo = new VideoInfo(videoJson);
        }
        JSONObject shakeJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{63755, 122, 126, 98, 104, 96, 71, 98, 101, 96}), json);
        if (shakeJson != null) {
            shakeInfo = new ShakeInfo(shakeJson);
        }
        JSONObject interactJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{5989, 8, 4, 17, 0, 23, 12, 4, 9}), json);
        if (interactJson != null) {
            interactInfo = new ContentInfo(interactJson);
        }
        // AdItem receives adSource, which must already be set above; moving this before the
        // adSource read would pass 0.
        JSONObject downloadJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{5490, 19, 2, 2}), json);
        if (downloadJson != null) {
            downloadInfo = new AdItem(downloadJson, adSource);
        }

        JSONObject flowJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{50048, 242, 240, 235, 193, 240, 240}), json);
        if (flowJson != null) {
            materialInfo = new AdBase(flowJson);
        }

        // Created before the lookup, so an absent or empty array leaves an empty list rather than
        // null.
        adItems = new ArrayList<>();
        JSONArray array = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{25687, 58, 56, 57, 62, 35, 56, 37, 2, 37, 59, 36}), json);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // Each element is parsed on its own. A bad element is printed and skipped, and the
                // loop goes on. For example, if element 1 of three fails, adItems holds elements 0
                // and 2.
                try {
                    SortableItem item = new SortableItem(array.getJSONObject(i));
                    adItems.add(item);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // extraAds stays null when the key is absent. Elements that are not JSON objects are
        // skipped because optJSONObject yields null for them.
        JSONArray extraJson = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{15046, 160, 163, 163, 162, 164, 167, 165, 173, 137, 182, 178, 175, 169, 168, 181}), json);
        if (extraJson != null) {
            extraAds = new ArrayList<>();
            for (int i = 0; i < extraJson.length(); i++) {
                JSONObject jsonObject = extraJson.optJSONObject(i);
                if (jsonObject != null) {
                    extraAds.add(new MenuItem(jsonObject));
                }
            }
        }

        JSONObject nativeJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{62766, 88, 71, 74, 75, 65}), json);
        if (nativeJson != null) {
            nativeInfo = new AppInfo(nativeJson);
        }

        // AdSlotConfig gets adSource and a flag for whether nativeInfo was parsed, so the
        // nativeInfo block must run first. reportEvent then runs once per parsed instance.
        JSONObject spaceJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{23222, 213, 217, 216, 208, 223, 209}), json);
        if (spaceJson != null) {
            adParams = new AdSlotConfig(spaceJson, this.adSource, this.nativeInfo != null);
            adParams.reportEvent(adSource);
        }

        // Records construction time in milliseconds; no expiry is computed from it in this class.
        requestTime = System.currentTimeMillis();
        // fall back to the default timeout when none was given
        if (timeoutSeconds <= 0) {
            // 3 * 60 * 60 = 10800. A parsed value of 0 or below, such as -5, is replaced by it,
            // and any positive value is kept as given.
            timeoutSeconds = 3 * 60 * 60;
        }

        JSONArray targetIdsJson = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{5258, 249, 226, 229, 253, 218, 248, 227, 229, 248, 227, 254, 243}), json);
        // targetIds stays null for an absent or empty array. optInt stores 0 for an element that
        // cannot be read as an int.
        if (targetIdsJson != null && targetIdsJson.length() > 0) {
            targetIds = new int[targetIdsJson.length()];
            for (int i = 0; i < targetIdsJson.length(); i++) {
                this.targetIds[i] = targetIdsJson.optInt(i);
            }
        }

        JSONObject sceneInfoJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{39150, 138, 129, 153, 128, 130, 129, 143, 138, 170, 139, 139, 158, 162, 135, 128, 133}), json);
        if (sceneInfoJson != null) {
            sceneInfo = new IntConfigItem(sceneInfoJson);
        }

        JSONArray infoJson = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{18473, 72, 74, 93, 64, 95, 76, 107, 92, 93, 93, 70, 71, 96, 71, 79, 70, 90}), json);
        if (infoJson != null && infoJson.length() > 0) {
            // A later element with the same group index overwrites an earlier one. With indices
            // [1, 0], both map to primaryAd, so the second element wins. Indices outside 0 to 5
            // are parsed but kept in no slot.
            for (int i = 0; i < infoJson.length(); i++) {
                JSONObject jsonObject = infoJson.optJSONObject(i);
                if (jsonObject != null) {
                    BaseAdInfo baseAdInfo = new BaseAdInfo(jsonObject);
                    if (baseAdInfo.getGroupIndex() == 0 || baseAdInfo.getGroupIndex() == 1) {
                        primaryAd = baseAdInfo;
                    } else if (baseAdInfo.getGroupIndex() == 2) {
                        secondaryAd = baseAdInfo;
                    } else if (baseAdInfo.getGroupIndex() == 3) {
                        tertiaryAd = baseAdInfo;
                    } else if (baseAdInfo.getGroupIndex() == 4) {
                        quaternaryAd = baseAdInfo;
                    } else if (baseAdInfo.getGroupIndex() == 5) {
                        quinaryAd = baseAdInfo;
                    }
                    // Every parsed BaseAdInfo, stored or not, gets the slot config's play mode;
                    // this needs adParams, which is built above.
                    if (adParams != null) {
                        baseAdInfo.setExtraIndex(adParams.getPlayMode());
                    }
                }
            }
        }

        JSONObject templateJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{30794, 35, 36, 62, 47, 56, 43, 41, 62, 3, 36, 44, 37}), json);
        if (templateJson != null) {
            templateInfo = new ButtonInfo(templateJson);
        }
        JSONObject imageJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{44524, 137, 141, 159, 149, 188, 128, 141, 149, 141, 142, 128, 137}), json);
        if (imageJson != null) {
            countdownInfo = new ImageInfo(imageJson);
        }
        JSONObject shareJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{28282, 9, 14, 3, 22, 31, 62, 27, 14, 27}), json);
        if (shareJson != null) {
            // adParams may be null here if the slot config key was absent; AdInfo receives it as
            // is.
            shareInfo = new AdInfo(shareJson, adParams);
        }
        JSONObject descreteJson = JsonParserUtil.getObject(decrypt_string.decrypt(new int[]{24121, 84, 80, 87, 80, 105, 75, 86, 94, 75, 88, 84}), json);
        if (descreteJson != null) {
            gestureInfo = new NamedValue(descreteJson);
        }
        JSONArray mixJson = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{54091, 45, 39, 36, 42, 63, 7, 42, 50, 46, 57, 2, 37, 45, 36, 56}), json);
        // slotAds and urlList are created only for a non-empty array, so both stay null otherwise.
        // Callers of getSlotAds and getUrlList must allow for that.
        if (mixJson != null && mixJson.length() > 0) {
            slotAds = new LinkedHashMap<>();
            urlList = new ArrayList<>();
            for (int i = 0; i < mixJson.length(); i++) {
                JSONObject jsonObject = mixJson.optJSONObject(i);
                int flowType = JsonParserUtil.getInt(decrypt_string.decrypt(new int[]{32705, 162, 174, 175, 167, 168, 166, 146, 162, 164, 175, 164}), jsonObject);
                JSONArray adsJson = JsonParserUtil.getJSONArray(decrypt_string.decrypt(new int[]{565, 83, 89, 90, 84, 65, 121, 84, 76, 80, 71, 118, 90, 91, 83, 92, 82, 124, 91, 83, 90, 70}), jsonObject);
                LinkedList<MaterialAdInfo> info = new LinkedList<>();
                if (adsJson != null) {
                    for (int j = 0; j < adsJson.length(); j++) {
                        // Every material goes into its flow's list. Its name is also collected
                        // into urlList only when isSizeFit is true, so urlList can be shorter than
                        // the total of all lists.
                        JSONObject adJson = adsJson.optJSONObject(j);
                        MaterialAdInfo materialAdInfo = new MaterialAdInfo(adJson);
                        String imageUrl = materialAdInfo.getName();
                        if (materialAdInfo.isSizeFit()) {
                            urlList.add(imageUrl);
                        }
                        info.add(materialAdInfo);
                        // Play mode is applied after the material is added to the list; the list
                        // holds the same object, so it sees the change.
                        if (adParams != null) {
                            materialAdInfo.setPlayMode(adParams.getPlayMode());
                        }
                    }
                    // A flow whose ads array is absent adds no entry at all, not even an empty
                    // list.
                    slotAds.put(flowType, info);
                }
            }
        }

        // short label for the ad source
        if (adSource == 3) {
            // Sources other than 2, 3, 4, 5 and 9 leave adTypeName null until setAdTypeName is
            // called.
            adTypeName = decrypt_string.decrypt(new int[]{57052, 238});
        } else if (adSource == 4) {
            adTypeName = decrypt_string.decrypt(new int[]{34356, 5});
        } else if (adSource == 5) {
            adTypeName = decrypt_string.decrypt(new int[]{15590, 210});
        } else if (adSource == 9) {
            adTypeName = decrypt_string.decrypt(new int[]{27982, 119});
        } else if (adSource == 2) {
            adTypeName = decrypt_string.decrypt(new int[]{40621, 158});
        }
    }

    /**
     * Unlike the other slot getters, this one never returns null. When no group-3 ad was parsed,
     * it creates one with type 3 and a new AdDisplayConfig and stores it, so later calls return
     * that same instance.
     */
    public BaseAdInfo getTertiaryAd() {
        if (tertiaryAd == null) {
            tertiaryAd = new BaseAdInfo();
            tertiaryAd.setType(3);
            tertiaryAd.setExtra(new AdDisplayConfig());
        }
        return tertiaryAd;
    }

    public boolean isRegistered() {
        return invoked;
    }

    public ArrayList<MenuItem> getExtraAds() {
        return extraAds;
    }

    public boolean isSpecialInteractType() {
        // True only for interact type 20.
        return interactType == 20;
    }

    /**
     * Returns the internal list itself, so changes made by a caller are seen by this object; null
     * when no flow materials were parsed.
     */
    public ArrayList<String> getUrlList() {
        return urlList;
    }

    public boolean isFeedType() {
        return adFormat == 8;
    }

    public BaseAdInfo getQuinaryAd() {
        return quinaryAd;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isSupported() {
        return ConfigManager.getInstance().isEnabled();
    }

    public boolean isCustomType() {
        return adFormat == 11;
    }

    public StatusMessage getExtInfo() {
        return extInfo;
    }

    public boolean isDirectType() {
        // Format 11 also satisfies isCustomType, so the two checks can both be true.
        return adFormat == 1 || adFormat == 10 || adFormat == 11;
    }

    public ButtonInfo getTemplateInfo() {
        return templateInfo;
    }

    public void updateDownloadState() {
        // Copies the download state for the app's package when the slot config enables preloading,
        // or when the SystemUtils device check returns false. Without downloadInfo, or when
        // neither condition holds, loadState keeps its last value, initially 1.
        if ((adParams != null && adParams.isPreloadEnabled()) || !SystemUtils.isVivoPhone()) {
            if(downloadInfo != null){
                loadState = DownloadStateManager.getInstance().getState(downloadInfo.getPackageName());
            }
        }
    }

    public int getAdType() {
        return adType;
    }

    public LinkedHashMap<Integer, LinkedList<MaterialAdInfo>> getSlotAds() {
        return slotAds;
    }

    /**
     * Returns the slot config's countdown, or 0 when there is no slot config.
     */
    public int getAdParamCount() {
        int count = 0;
        if (getAdParams() != null) {
            count = getAdParams().getCountdown();
        }
        return count;
    }

    public String getAppName() {
        return appName;
    }

    public long getDeliveryCount() {
        return deliveryCount;
    }

    public long getValidTime() {
        return validTime;
    }

    public int getInteractType() {
        return interactType;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isSkipEnabled() {
        return skipEnabled;
    }

    public boolean isMute() {
        return mute;
    }

    public BaseAdInfo getQuaternaryAd() {
        return quaternaryAd;
    }

    public AdItem getAdItem() {
        return downloadInfo;
    }

    public IntConfigItem getSceneInfo() {
        return sceneInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public int getDelay() {
        // The stored long is narrowed to int by the cast.
        return (int) delay;
    }

    public int getAdParamSize() {
        // Returns the slot config's reward type, or 0 when there is no slot config.
        int size = 0;
        if (getAdParams() != null) {
            size = getAdParams().getRewardType();
        }
        return size;
    }

    public String getAdName() {
        return adName;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getConfigId() {
        // The constant is used only when config is null; otherwise the id comes from config.
        String id = decrypt_string.decrypt(new int[]{1696});
        if (config != null) {
            id = config.getId();
        }
        return id;
    }

    public BaseAdInfo getPrimaryAd() {
        return primaryAd;
    }

    public BaseAdInfo getSecondaryAd() {
        return secondaryAd;
    }

    public void setInteractType(int interactType) {
        this.interactType = interactType;
    }

    public AdConfigBase getMaterialConfig() {
        // Follows adParams, then its video params, then the ad; a missing link at either step
        // yields null.
        AdConfigBase adConfigBase = null;
        if (adParams != null && adParams.getVideoParams() != null) {
            adConfigBase = adParams.getVideoParams().getAd();
        }
        return adConfigBase;
    }

    public void setDeliveryCount(long deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public int getMaterialCount() {
        // Same path as getMaterialConfig but reads the type count, giving 0 when either link is
        // missing.
        int count = 0;
        if (adParams != null && adParams.getVideoParams() != null) {
            count = adParams.getVideoParams().getAdType();
        }
        return count;
    }

    public void setDataUrl(String dataUrl) {
        this.dataUrl = dataUrl;
    }

    public AdBase getMaterialInfo() {
        return materialInfo;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public ShakeInfo getShakeInfo() {
        return shakeInfo;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public ContentInfo getInteractInfo() {
        return interactInfo;
    }

    /**
     * Returns the internal array, not a copy; null when the JSON had no non-empty target id array.
     */
    public int[] getTargetIds() {
        return targetIds;
    }

    public NamedValue getGestureInfo() {
        return gestureInfo;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the internal list, so a caller's additions or removals change this object.
     */
    public List<SortableItem> getAdItems() {
        return adItems;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public int getLoadState() {
        return loadState;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    public AdInfo getShareInfo() {
        return shareInfo;
    }

    public int getAdFormat() {
        return adFormat;
    }

    public String getAdToken() {
        return adToken;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getAdSource() {
        return adSource;
    }

    public String getPosId() {
        return posId;
    }

    public String getDataUrl() {
        return dataUrl;
    }

    public AppInfo getNativeInfo() {
        return nativeInfo;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public int getWidth() {
        return width;
    }

    public int getAdCount() {
        return adCount;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public int getDisplayType() {
        return displayType;
    }

    public boolean isNativeType() {
        // Formats 5 and 6 also satisfy isSplashType, so a splash ad is reported as native too.
        return adFormat == 2 || adFormat == 5 || adFormat == 6 || adFormat == 12;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public boolean isSpecialType() {
        return adFormat == 9;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public boolean isInvalid() {
        return invalid;
    }

    @Override
    public String toString() {
        // Builds a labelled dump of selected fields; each label comes from decrypt_string.decrypt,
        // and fields not listed, such as the five grouped ads, are left out.
        return decrypt_string.decrypt(new int[]{40642, 131, 134, 139, 182, 167, 175, 134, 163, 182, 163, 185, 178, 173, 177, 171, 182, 171, 173, 172, 139, 166, 255, 229}) + adName + '\'' +
                decrypt_string.decrypt(new int[]{65218, 238, 226, 177, 183, 160, 129, 173, 166, 167, 255}) + adType +
                decrypt_string.decrypt(new int[]{38779, 87, 91, 26, 31, 50, 31, 70, 92}) + appUrl + '\'' +
                decrypt_string.decrypt(new int[]{28242, 126, 114, 51, 54, 6, 43, 34, 55, 111}) + adSource +
                decrypt_string.decrypt(new int[]{59938, 14, 2, 67, 70, 113, 86, 91, 78, 71, 31}) + adFormat +
                decrypt_string.decrypt(new int[]{3155, 127, 115, 62, 50, 39, 54, 33, 58, 50, 63, 7, 42, 35, 54, 110}) + interactType +
                decrypt_string.decrypt(new int[]{3469, 161, 173, 236, 233, 222, 226, 248, 255, 238, 232, 176}) + minPrice +
                decrypt_string.decrypt(new int[]{59628, 192, 204, 152, 131, 135, 137, 130, 209, 203}) + posId + '\'' +
                decrypt_string.decrypt(new int[]{49632, 204, 192, 140, 137, 142, 139, 181, 146, 140, 221, 199}) + appName + '\'' +
                decrypt_string.decrypt(new int[]{16723, 127, 115, 33, 54, 61, 55, 54, 33, 27, 39, 62, 63, 110, 116}) + title + '\'' +
                decrypt_string.decrypt(new int[]{34018, 206, 194, 143, 180, 139, 134, 135, 141, 223}) + nativeInfo +
                decrypt_string.decrypt(new int[]{48774, 170, 166, 241, 227, 228, 208, 239, 227, 241, 210, 255, 246, 227, 187}) + width +
                decrypt_string.decrypt(new int[]{33824, 12, 0, 77, 110, 79, 82, 77, 65, 76, 100, 69, 69, 80, 76, 73, 78, 75, 29}) + videoInfo +
                decrypt_string.decrypt(new int[]{63257, 53, 57, 116, 87, 118, 107, 116, 120, 117, 88, 105, 105, 80, 119, 127, 118, 36}) + downloadInfo +
                decrypt_string.decrypt(new int[]{20919, 155, 151, 218, 251, 216, 214, 211, 227, 222, 218, 210, 196, 195, 214, 218, 199, 138}) + deliveryCount +
                decrypt_string.decrypt(new int[]{53243, 215, 219, 150, 186, 191, 182, 154, 137, 144, 178, 149, 157, 148, 198}) + config +
                decrypt_string.decrypt(new int[]{54397, 81, 93, 14, 21, 18, 10, 41, 20, 16, 24, 64}) + retryCount +
                decrypt_string.decrypt(new int[]{19557, 73, 69, 1, 22, 21, 44, 1, 88}) + splashDuration +
                decrypt_string.decrypt(new int[]{13404, 112, 124, 57, 36, 44, 53, 46, 57, 8, 53, 49, 57, 97}) + timeoutSeconds +
                decrypt_string.decrypt(new int[]{19151, 227, 239, 188, 167, 160, 184, 159, 189, 166, 160, 189, 166, 187, 182, 242}) + targetIds +
                decrypt_string.decrypt(new int[]{39995, 23, 27, 75, 73, 82, 88, 94, 6}) + slotIndex +
                decrypt_string.decrypt(new int[]{38436, 8, 4, 70, 77, 64, 105, 75, 64, 65, 25}) + adCount +
                decrypt_string.decrypt(new int[]{9594, 86, 90, 9, 14, 3, 22, 31, 62, 27, 14, 27}) + shareInfo +
                '}';
    }

    public AdViewLayout loadAdInfo() {
        // Passes the slot config's sub-config map, or null without a slot config, to
        // AdTextUtils.buildLayout. The result is logged at debug level only when non-null and is
        // returned as is, so it may be null.
        AdViewLayout adViewLayout = AdTextUtils.buildLayout(this, adParams != null ? adParams.getSubConfigMap() : null);
        if (adViewLayout != null) {
            String content = adViewLayout.toString();
            VADLog.d(decrypt_string.decrypt(new int[]{12003, 162, 167, 170, 151, 134, 142, 167, 130, 151, 130}), content);
        }
        return adViewLayout;
    }

    public boolean isVideoAutoPlay() {
        // True only when video info exists and its auto-play value is exactly 1.
        return videoInfo != null && videoInfo.getAutoPlay() == 1;
    }

    public AdViewLayout getAdDisplay() {
        AdViewLayout adViewLayout = null;
        if (adParams != null) {
            // Null when there is no slot config; otherwise whatever the config holds for its video
            // layout.
            adViewLayout = adParams.getVideoConfig();
        }
        return adViewLayout;
    }

    public boolean isFilled() {
        return filled;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public int getSplashDuration() {
        return splashDuration;
    }

    public boolean isSplashType() {
        // Only formats 5 and 6.
        return adFormat == 5 || adFormat == 6;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public boolean hasInteractUrl() {
        // Only the first tag is checked. Tags ["", "x"] give false, while ["x", ""] give true.
        return getInteractInfo() != null && getInteractInfo().getTags() != null
                && getInteractInfo().getTags().size() > 0 && !TextUtils.isEmpty(getInteractInfo().getTags().get(0));
    }

    public ImageInfo getCountdownInfo() {
        return countdownInfo;
    }

    public boolean isModeOne() {
        // True only for mode 1; the mode is read without a fallback.
        return mode == 1;
    }

    public void setSplashDuration(int splashDuration) {
        this.splashDuration = splashDuration;
    }

    public AdSlotConfig getAdParams() {
        return adParams;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAdSign() {
        return adSign;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setInteractInfo(ContentInfo interactInfo) {
        this.interactInfo = interactInfo;
    }

    public AdSettings getConfig() {
        return config;
    }

    // The same parts under the names other views read them by.

    public AdBase getAdBase() {
        return materialInfo;
    }

    public AdBase getMaterial() {
        return materialInfo;
    }

    public AdSlotConfig getAdConfig() {
        return adParams;
    }

    public AdSlotConfig getAdShowConfig() {
        return adParams;
    }

    public AppInfo getAppInfo() {
        return nativeInfo;
    }

    public AdItem getFirstAdItem() {
        return downloadInfo;
    }

    public AdItem getAppDetail() {
        return downloadInfo;
    }

    public AdConfigBase getTypeConfig() {
        // Delegates to getMaterialConfig, so it follows the same null rules.
        return getMaterialConfig();
    }

    public AdNameVersion getAdNameVersion() {
        // Returns sceneInfo, so IntConfigItem must be assignable to AdNameVersion for this to
        // compile.
        return sceneInfo;
    }

    public String getAdLogo() {
        return adSign;
    }

    public String getAdId() {
        return adName;
    }

    public String getToken() {
        // Returns adSign, the same field as getAdSign and getAdLogo; adToken is read only through
        // getAdToken.
        return adSign;
    }

    public int getAdStyle() {
        // Same value as getAdFormat, so the format checks above apply to it.
        return adFormat;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    public void setMaterialCount(int count) {
        // Writes through to the slot config's video container and does nothing when either is
        // missing. getMaterialCount reads the new value back only when the container exists.
        if (adParams != null) {
            AdContainer container = adParams.getVideoParams();
            if (container != null) {
                container.setAdType(count);
            }
        }
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setConfig(AdSettings config) {
        // Passing null makes getConfigId fall back to its constant.
        this.config = config;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setSkipEnabled(boolean skipEnabled) {
        this.skipEnabled = skipEnabled;
    }

    public void setAdParams(AdSlotConfig adParams) {
        // Replacing the slot config after construction does not update the play mode already
        // copied into the grouped ads and materials.
        this.adParams = adParams;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public void setExtraAds(ArrayList<MenuItem> extraAds) {
        this.extraAds = extraAds;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    /** How the card's highlight is shown; 2 once the ad's app is installed. */
    public void setHighlightType(int highlightType) {
        this.highlightType = highlightType;
    }

    /**
     * Set only by the JSON constructor, which replaces any value of 0 or below with 10800; with
     * the no-arg constructor it stays 0.
     */
    private long timeoutSeconds;

    public void setNativeInfo(AppInfo nativeInfo) {
        this.nativeInfo = nativeInfo;
    }

    /**
     * Skips all parsing. Field initializers still apply (config, retryCount 3, loadState 1), but
     * adItems stays null, requestTime stays 0 and no timeout fallback is set.
     */
    public AdData() {}
}
