package com.vivo.mobilead.smallcard;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.ad.model.AdBase;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.ad.model.ContentInfo;
import com.vivo.ad.model.DimensionInfo;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.TouchInfo2;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.report.AdModel;
import com.vivo.mobilead.nnative.NativeAdCounter;
import com.vivo.mobilead.report.module.ModuleType;
import com.vivo.mobilead.small.VivoNativeSmallCardListener;
import com.vivo.mobilead.style.BaseStyleAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequest;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.bridge.ExposureListener;
import com.vivo.mobilead.util.AdClickHandler;
import com.vivo.mobilead.util.AdCopyHelper;
import com.vivo.mobilead.util.AdTextUtils;
import com.vivo.mobilead.util.AdUtils2;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.DialogBackgrounds;
import com.vivo.mobilead.util.ReportManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.TaskExecutor;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.broadcast.BroadcastEvent;
import com.vivo.mobilead.util.broadcast.BroadcastListener;
import com.vivo.mobilead.util.broadcast.BroadcastManager;
import com.vivo.mobilead.util.click.ClickChecker;
import com.vivo.mobilead.util.thread.SafeRunnable;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 负责加载广告相关的加载
 */
public class SmallCardNativeAd extends BaseStyleAd {

    /**
     * The constructor arguments are kept for building and rendering the card view after the
     * materials arrive.
     */
    private Context cardContext;
    private AdParams cardParams;
    private VivoNativeSmallCardListener listener;
    protected NativeSmallCardView smallCardView;
    private SmallCardLoadCallback loadCallback;
    /**
     * This is set only for a non-zero exposure mode; otherwise it stays 0. It is passed to
     * ReportManager on close, click and destroy.
     */
    private long exposureTime;

    public SmallCardNativeAd(Context context, final AdParams adParams, final VivoNativeSmallCardListener listener, SmallCardLoadCallback loadCallback) {
        super(context, adParams);
        this.cardContext = context;
        this.cardParams = adParams;
        this.listener = listener;
        this.loadCallback = loadCallback;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Unregistering and the close report run on a background thread after the base class has
        // been destroyed.
        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                BroadcastManager.unregister(adItemData);
                ReportManager.getInstance().onAdClosed(exposureTime);
            }
        });
    }

    @Override
    protected int getAdType() {
        return 5;
    }

    @Override
    protected void callbackBidPriceError() {

    }

    @Override
    protected String getReportAdType() {
        return decrypt_string.decrypt(new int[]{2956, 184});
    }

    @Override
    protected boolean materialLoad(long time) {

        // Without ad data this returns false without calling onFailed, so loadCallback is not
        // notified from here.
        if (adItemData == null) {
            return false;
        }
        DialogBackgrounds.apply(adItemData, null);
        // Invalid material goes through onFailed with code 40219, which also notifies
        // loadCallback.
        if (!isMaterialValid(adItemData)) {
            onFailed(new AdError(40219,
                    decrypt_string.decrypt(new int[]{12870, 89831, 87375, 93241, 91660, 85862, 87318, 118090, 93372, 113128, 107403, 113043}), reqId, adItemData.getPosId(), adItemData.getTargetIds()));
            return false;
        }

        List<String> urls = new ArrayList<>();
        // With a video URL only the cover image is fetched. Otherwise tags, image URLs and then
        // the material URL are collected, skipping empty ones.
        if (adItemData.getVideoInfo() != null && !TextUtils.isEmpty(adItemData.getVideoInfo().getVideoUrl())) {
            urls.add(adItemData.getVideoInfo().getCoverUrl());
        } else {
            ContentInfo detailInfo = adItemData.getInteractInfo();
            if (detailInfo != null) {
                if (detailInfo.getTags() != null && !detailInfo.getTags().isEmpty()) {
                    for (String url : detailInfo.getTags()) {
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                }
                if (detailInfo.getImageUrls() != null && !detailInfo.getImageUrls().isEmpty()) {
                    for (String url : detailInfo.getImageUrls()) {
                        if (!TextUtils.isEmpty(url)) {
                            urls.add(url);
                        }
                    }
                }
            }
            String materialUrl = AdTextUtils.getMaterialUrl(adItemData);
            if (!TextUtils.isEmpty(materialUrl)) {
                urls.add(materialUrl);
            }
        }

        // This fallback uses a fixed 10000 ms timeout instead of the time argument and sets this
        // object as the listener on the request.
        if (urls.isEmpty()) {
            List<String> imageUrlList = new ArrayList<>();
            String url = AdTextUtils.getMaterialUrl(adItemData);
            if (!TextUtils.isEmpty(url)) {
                imageUrlList.add(url);
            }
            TaskExecutor.submit(MaterialRequest.builder()
                    .setTimeout(10000L)
                    .setAdData(adItemData)
                    .setUrls(imageUrlList)
                    .setListener(this));
        } else {
            // The normal path uses the caller's timeout and this object as the listener, so
            // success leads to onMaterialSuccess and the card being rendered.
            TaskExecutor.submit(MaterialRequest.builder()
                    .setAdData(adItemData)
                    .setTimeout(time)
                    .setUrls(urls)
                    .setShareInfoAbsent(adItemData.getShareInfo() == null)
                    .setListener(this));
        }

        // True means a request was submitted, not that the materials have loaded.
        return true;
    }

    @Override
    public void onFailed(AdError error) {
        super.onFailed(error);

        if (loadCallback != null) {
            loadCallback.onLoadFailed();
        }
    }

    /**
     * This only delegates to the base class and does not notify loadCallback itself.
     */
    @Override
    public void onMaterialFailed(AdError error) {
        super.onMaterialFailed(error);
    }

    @Override
    public void onMaterialSuccess(final AdData adData) {
        super.onMaterialSuccess(adData);

        // A new view is created for each material success. Its render result decides loadCallback:
        // success, with the view, only when display is true.
        smallCardView = new NativeSmallCardView(cardContext);
        smallCardView.setVivoNativeSmallCardListener(listener);
        smallCardView.setExposureListener(exposureListener);
        smallCardView.setSmallCardRenderCallback(new SmallCardRenderCallback() {
            @Override
            public void onRenderResult(boolean display) {
                if (loadCallback != null) {
                    if (display) {
                        loadCallback.onLoadSuccess(smallCardView, adData);
                    } else {
                        loadCallback.onLoadFailed();
                    }
                }
                if (display && listener != null) {
                    listener.onAdReady();
                }
            }
        });
        smallCardView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The closed flag in the config makes the close report go out once per ad data.
                // ReportManager.onAdClosed still runs on every close click.
                if (adData != null && adData.getConfig() != null) {
                    if (!(adData.getConfig().isClosed())) {
                        adData.getConfig().setClosed(true);
                        ReportUtil.reportAdClosed(adData, adParams.getSourceAppend(), getReportAdType(), -1, -1, 13);
                    }
                }
                ReportManager.getInstance().onAdClosed(exposureTime);
            }
        });

        smallCardView.setOnADWidgetItemClickListener(new AWClickListener() {
            @Override
            public void onClick(View v, AdClickInfo info) {
                if (adData == null) {
                    return;
                }
                // Duplicate clicks and ignored views return before any report, broadcast
                // registration or listener callback.
                if (AdUtils2.isDuplicateClick(info, adData)) {
                    return;
                }

                if (AdUtils2.isIgnoredView(v, adData)) {
                    return;
                }
                ReportManager.getInstance().onAdClicked(exposureTime);
                BroadcastManager.register(adData, clickCallback);
                AdClickInfo clickInfo = ComponentJsonUtils.buildClickInfo(adData, info, v, smallCardView);
                adData.updateDownloadState();
                clickInfo.setSourceAppend(adParams.getSourceAppend())
                        .setAdType(getReportAdType())
                        .setBackUrlInfo(adParams.getBackUrlInfo())
                        .setEventSource(1)
                        .setRenderType(renderType);
                int result = 0;
                // If ClickChecker declines the click, result stays 0 and is still reported as the
                // click result.
                if (ClickChecker.shouldHandle(adData, clickInfo)) {
                    result = AdClickHandler.handle(context, adData, clickInfo);
                }
                // Only click areas 2 and 9 copy the ad info.
                if (clickInfo.clickArea == 2 || clickInfo.clickArea == 9) {
                    AdCopyHelper.copyAdInfo(cardContext, adData, 5, 1);
                }
                TouchInfo2 t = new TouchInfo2(adData.getPrimaryAd());
                t.setClickX(clickInfo.clickX);
                t.setClickY(clickInfo.clickY);
                clickInfo.setClickResult(result);
                ReportUtil.reportAdClick(adData, clickInfo);
                ReportUtil.reportModuleClick(adData, clickInfo);
                // -999 fills coordinate fields that have no value for this event.
                ReportUtil.reportAdThirdPartyEvent(adData, AdModel.CLICK, clickInfo.downX, clickInfo.downY, clickInfo.upX, clickInfo.upY, t, -999, -999, -999, -999, adParams.getSourceAppend(), clickInfo.clickParams, clickInfo.getReportParams());
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        // All listeners are attached before render. onAdReady fires from the render callback,
        // only when the card can be displayed.
        smallCardView.render(adData, cardParams);
    }

    /**
     * On exposure, register for broadcasts, find the card's screen bounds and send the show
     * reports.
     */
    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            BroadcastManager.register(adItemData, clickCallback);
            int topLoc[] = TimeUtils.getTopLeft(smallCardView);
            int bottomLoc[] = TimeUtils.getBottomRight(smallCardView);
            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            // If either corner array has fewer than two entries, all bounds stay 0.
            if (topLoc.length > 1 && bottomLoc.length > 1) {
                left = topLoc[0];
                top = topLoc[1];
                right = bottomLoc[0];
                bottom = bottomLoc[1];
            }
            reportShowEvents(ComponentJsonUtils.buildShowInfo(smallCardView), adItemData, left, top, right, bottom);
            NativeAdCounter.onAdShow();
            if (listener != null) {
                listener.onAdShow();
            }
        }
    };

    private final BroadcastListener clickCallback = new BroadcastListener() {
        @Override
        public void onEvent(BroadcastEvent event) {
            // Broadcast events are handled only when the context is an Activity; otherwise they
            // are ignored.
            if (context instanceof Activity) {
                BroadcastManager.handle(event, adItemData, (Activity) context);
            }
        }
    };

    /**
     * The show report is always sent. DSP and third-party reports go out at once when the slot
     * config is missing or the exposure mode is 0; otherwise they wait for ReportManager's
     * exposure watch.
     */
    private void reportShowEvents(AdClickInfo clickInfo, AdData adData, int left, int top, int right, int bottom) {

        AdSlotConfig adSlotConfig = adData.getAdParams();

        //上报广告展示事件
        ReportUtil.reportAdShow(clickInfo, adData, left, top, right, bottom, getReportAdType(), adParams.getSourceAppend(), 1);
        //上报三方监控事件
        if (adSlotConfig == null || adSlotConfig.getDisplayMode() == 0) {
            ReportUtil.reportAdDsp(clickInfo, adData, left, top, right, bottom, getReportAdType(), adParams.getSourceAppend(), 1);
            ReportUtil.reportAdThirdPartyEvent(adData, AdModel.SHOW, -999, -999, -999, -999, left, top, right, bottom, adParams.getSourceAppend(), null, clickInfo == null ? null : clickInfo.getReportParams());
        } else {
            // The same timestamp goes to the view tag, the ad item and the ad data, and is later
            // passed to the close and click reports.
            exposureTime = System.currentTimeMillis();
            smallCardView.setTag(538120228, exposureTime);
            adItemData.setLastShowTime(exposureTime);
            adItemData.setStartTime(exposureTime);
            adData.setStartTime(exposureTime);
            ReportManager.getInstance().watchExposure(smallCardView, adItemData.getAdParams(), new SafeRunnable() {
                @Override
                public void safelyRun() {
                    ReportUtil.reportAdDsp(clickInfo, adData, left, top, right, bottom, getReportAdType(), adParams.getSourceAppend(), 1);
                    ReportUtil.reportAdThirdPartyEvent(adData, AdModel.SHOW, -999, -999, -999, -999, left, top, right, bottom, adParams.getSourceAppend(), null, clickInfo == null ? null : clickInfo.getReportParams());
                    }
            }, adData);
        }

        //上报模块曝光
        ReportUtil.reportModuleExposure(adData, clickInfo, ModuleType.MODULE_TYPE_SPAN_AD);
    }

    /**
     * Does nothing if the map, the ad or its params are null. A retry interval of 54 picks the
     * small-image type, and only that case adds height and width.
     */
    public static void putVideoReportParams(AdData adItem, Map<String, String> map) {
        if (map == null || adItem == null || adItem.getAdParams() == null) {
            return;
        }
        boolean smallImageAD = adItem.getRetryInterval() == 54;
        String adType;
        if (smallImageAD) {
            adType = decrypt_string.decrypt(new int[]{34968, 169});
        } else {
            adType = decrypt_string.decrypt(new int[]{52300, 124});
        }
        map.put(decrypt_string.decrypt(new int[]{21783, 121, 118, 99, 126, 97, 114, 84, 118, 101, 115, 86, 115, 82,
                111, 103, 120}), adType);
        DimensionInfo dimensionInfo = adItem.getAdParams().getDownloadInfo();
        if (smallImageAD && dimensionInfo != null) {
            String resHeight = String.valueOf(dimensionInfo.getHeight());
            map.put(decrypt_string.decrypt(new int[]{47736, 11, 16, 23, 15, 45, 8, 44, 17, 21, 29}), resHeight);
            String resWidth = String.valueOf(dimensionInfo.getWidth());
            map.put(decrypt_string.decrypt(new int[]{14738, 246, 251, 225, 226, 254, 243, 235, 214, 231, 224, 243,
                    230, 251, 253, 252}), resWidth);
        }
    }

    /**
     * Same rules as putVideoReportParams, but it writes the landing-page keys.
     */
    public static void putLandingParams(AdData adItem, Map<String, String> map) {
        if (map == null || adItem == null || adItem.getAdParams() == null) {
            return;
        }
        boolean smallImageAD = adItem.getRetryInterval() == 54;
        String adType;
        if (smallImageAD) {
            adType = decrypt_string.decrypt(new int[]{26337, 208});
        } else {
            adType = decrypt_string.decrypt(new int[]{31960, 232});
        }
        map.put(decrypt_string.decrypt(new int[]{28935, 110, 116, 73, 102, 115, 110, 113, 98, 68, 102, 117, 99, 70,
                99}), adType);
        DimensionInfo dimensionInfo = adItem.getAdParams().getDownloadInfo();
        if (smallImageAD && dimensionInfo != null) {
            String resHeight = String.valueOf(dimensionInfo.getHeight());
            map.put(decrypt_string.decrypt(new int[]{5679, 92, 71, 64, 88, 122, 95, 123, 70, 66, 74}), resHeight);
            String resWidth = String.valueOf(dimensionInfo.getWidth());
            map.put(decrypt_string.decrypt(new int[]{58827, 175, 162, 184, 187, 167, 170, 178, 143, 190, 185, 170,
                    191, 162, 164, 165}), resWidth);
        }
    }


    /**
     * There are no null checks here, so a null ad or map throws.
     */
    public static void putAdTypeParams(AdData adItem, Map<String, String> map) {
        String adType = adItem.getRetryInterval() == 54 ? decrypt_string.decrypt(new int[]{27921, 32}) : decrypt_string.decrypt(new int[]{57748, 164});
        map.put(decrypt_string.decrypt(new int[]{50732, 66, 77, 88, 69, 90, 73, 111, 77, 94, 72, 109, 72, 111, 64, 69,
                79, 71}), adType);
    }


    /**
     * Valid if there is a video URL or a non-empty list of interact image URLs. Otherwise the ad
     * format decides which field must be present.
     */
    private boolean isMaterialValid(AdData adItemData) {
        if (adItemData == null) {
            return false;
        }
        if (adItemData.getVideoInfo() != null && !TextUtils.isEmpty(adItemData.getVideoInfo().getVideoUrl())) {
            return true;
        }
        if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().getImageUrls() != null && !adItemData.getInteractInfo().getImageUrls().isEmpty()) {
            return true;
        }
        // Formats 2, 5, 6 and 12, and special types, need the app icon. Format 8 needs the
        // material icon. Any other format needs a video URL. A format in one branch never falls
        // back to the others.
        if (adItemData.getAdFormat() == 2 || adItemData.getAdFormat() == 5 || adItemData.getAdFormat() == 6 || adItemData.getAdFormat() == 12 || adItemData.isSpecialType()) {
            AdBase materialInfo = adItemData.getAdItem();
            if (materialInfo != null && !TextUtils.isEmpty(materialInfo.getIconUrl())) {
                return true;
            }
        } else if (adItemData.getAdFormat() == 8) {
            AdBase materialInfo = adItemData.getMaterialInfo();
            if (materialInfo != null && !TextUtils.isEmpty(materialInfo.getIconUrl())) {
                return true;
            }
        } else if (!TextUtils.isEmpty(adItemData.getVideoUrl())) {
            return true;
        }
        return false;
    }
}
