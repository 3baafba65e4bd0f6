/*
 * Runs one ad load from request to ready material and can also build a dynamic template view for
 * the loaded ad. loadAd reports the request and submits an AdRequestTask with this object as its
 * listener. onSuccess keeps the first AdData, and doGalbeTecLoad stores it, starts a background
 * prefetch of images and the template file, and submits a MaterialRequestTask whose outcome
 * arrives in onMaterialSuccess or onMaterialFailed. Subclasses call waitDynamicInfo once the ad
 * data is set; it waits for a download future and inflates the cached template through the
 * virtual-view framework. The shared fields adItemData, reqId and isNeedReport tie these steps
 * together, so the order loadAd, then onSuccess, then the material callbacks matters.
 */
package com.vivo.mobilead.style;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdNameVersion;
import com.vivo.ad.model.BaseAdInfo;
import com.vivo.ad.model.ButtonInfo;
import com.vivo.ad.model.ContentInfo;
import com.vivo.ad.model.AdError;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.advv.vaf.virtualview.Helper.ImageLoader;
import com.vivo.advv.vaf.virtualview.core.ELIllegalArgumentException;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.Layout;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.bridge.HostInterface;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.callback.ExtendCallback;
import com.vivo.mobilead.manager.AdPreloadManager;
import com.vivo.mobilead.util.SettingsManager;
import com.vivo.mobilead.manager.WxApiManager;
import com.vivo.mobilead.model.ComponentModel;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.model.report.AdModel;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.LengthRequest;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.ResponseListener;
import com.vivo.mobilead.net.UrlRequest;
import com.vivo.mobilead.parser.config.ParserConfig;
import com.vivo.mobilead.unified.IBidding;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdRequestTask;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.bridge.AdLoadListener;
import com.vivo.mobilead.unified.base.bridge.MaterialListener;
import com.vivo.mobilead.unified.base.gesture.DynamicCondition;
import com.vivo.mobilead.unified.base.view.AdTextView;
import com.vivo.mobilead.unified.base.gesture.view.ImageComponentView;
import com.vivo.mobilead.unified.base.view.LightComponentView;
import com.vivo.mobilead.unified.base.view.RatingView;
import com.vivo.mobilead.unified.base.view.TintView;
import com.vivo.mobilead.unified.base.view.ToggleImageView;
import com.vivo.mobilead.unified.base.view.TouchContainerView;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdManager;
import com.vivo.mobilead.util.AdDataRecorder;
import com.vivo.mobilead.util.AppStateManager;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.CallbackInfoBuilder;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.HashUtils;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MapHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TimeUtils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.broadcast.IdHelper;
import com.vivo.mobilead.util.image.loader.ImageLoader2;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Abstract base that acts as the listener for both the ad request task and the material request
 * task, and as the bidding entry point; subclasses supply the ad type, the report type string and
 * the bid-price error callback.
 */
public abstract class BaseStyleAd implements AdLoadListener, MaterialListener, IBidding {
    /**
     * Log tag passed to every VOpenLog and VADLog call in this class.
     */
    private static final String TAG = "a";
    /**
     * Built by MapHelper.createTestMap in the constructor.
     */
    protected HashMap<Integer, String> testMap;
    /**
     * Request id sent with the ad request and the reports. The constructor sets it, reportRequest
     * replaces it on every load after the first, and setReqId can overwrite it.
     */
    protected String reqId;

    /**
     * True until the first reportRequest call; it picks requestType 1 for the first load and 2
     * with a fresh reqId for every later load.
     */
    private volatile boolean isUnion = true;
    /**
     * Cached orientation, where -1 means not yet computed; getOrientation fills it on first use
     * and keeps it for the life of the object.
     */
    private int orientation = -1;

    /**
     * Guard that lets thirdReport send the third-party event at most once per instance.
     */
    protected volatile boolean isThirdReport = false;

    /**
     * Set by reportRequest: 1 for the first load, 2 for each reload. It is included in the
     * request, success and failure reports.
     */
    protected int requestType;
    /**
     * Random token from the constructor, passed to the template download reports; setToken can
     * replace it.
     */
    protected String token;
    //是否需要上报请求失败
    private volatile boolean isNeedReport = true;
    /**
     * Read without a null check in loadAd, reportFailed and the report helpers, so it must be
     * non-null before any load.
     */
    protected AdParams adParams;
    protected Context context;
    /**
     * The ad being loaded. doGalbeTecLoad sets it, and the background prefetch, the template build
     * and the success callbacks read it.
     */
    protected AdData adItemData;
    /**
     * Optional result callback; notifyAdFailed and notifyAdSuccess skip it when it is null.
     */
    protected ExtendCallback iExtendCallback;
    //是否是bidding
    protected boolean isBidding = false;

    /**
     * Holds the price state behind getPrice, the win and loss notices and checkBidPrice; it
     * receives the ad data in doGalbeTecLoad.
     */
    protected BiddingHelper bidding;
    protected int uiVersion = 1;   //ui版本
    /**
     * Stamped with the wall-clock time just before the request task is built.
     */
    protected long requestStartTime;//请求开始时间
    protected int renderType;//渲染类型
    protected int materialType;//素材请求类型
    protected long enableTime;
    protected long adReadyTime;
    protected int renderStyle;//广告渲染类型
    /**
     * Wall-clock start of the material phase, used as the start time in both material request
     * reports.
     */
    protected long materialLoadStart;//素材请求开始时间
    protected String puuid;

    /**
     * Only written when handleWin returns status 2, and then it holds the second price passed in.
     */
    protected int biddingPrice;

    protected Future<Object> styleFuture;


    /**
     * Stores the context and params as given and creates a fresh request id, token, test map and
     * bidding helper, so every instance starts with its own ids.
     */
    public BaseStyleAd(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
        this.reqId = HashUtils.generateUuid();
        this.token = HashUtils.generateToken();
        this.testMap = MapHelper.createTestMap();
        bidding = new BiddingHelper();
    }

    @Override
    public int getPrice() {
        return bidding.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return bidding.getPriceLevel();
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        int status = this.bidding.handleWin(secondPrice);
        if (status == 2) {
            this.biddingPrice = secondPrice;
        } else {
            if (status == 3) {
                VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{58013, 212, 243, 235, 252, 241, 244, 249, 189, 235, 252, 241, 232, 248, 189,
                        251, 242, 239, 189, 237, 252, 239, 252, 240, 248, 233, 248, 239, 189, 186, 237, 239, 244, 254,
                        248, 186, 179, 189, 222, 232, 239, 239, 248, 243, 233, 189, 244, 238, 189})
                        + secondPrice + decrypt_string.decrypt(new int[]{25404, 18}));
                this.callbackBidPriceError();
            }
        }

    }

    /**
     * Hook a subclass implements to tell its own listener that the win notice carried an unusable
     * price (handleWin status 3).
     */
    protected abstract void callbackBidPriceError();

    @Override
    public void sendLossNotification(int price, int reason, int winBidder, String extra) {
        //调用竞败回调
        this.bidding.sendLossNotification(price, reason, winBidder, extra);
    }


    /**
     * Final so that every subclass reports bidding results through the same helper.
     */
    protected final void reportBiddingResult(AdData adData, boolean success, int price, int code, int reason, String msg) {
        this.bidding.reportResult(adData, success, price, code, reason, msg);
    }


    /**
     * 判断价格是否符合
     */
    protected boolean checkBidPrice(AdData adItem, int price) {
        // Result comes entirely from the bidding helper, which compares the price against the
        // given ad item.
        return bidding.checkPrice(adItem, price);
    }

    protected boolean isBidding() {
        return this.isBidding;
    }


    @Override
    public void onSuccess(List<AdData> adItemDataList, long fetchTime) {

        if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
            onFailed(new AdError(40218, decrypt_string.decrypt(new int[]{35414, 124663, 126303, 119849, 122396, 95578, 119980, 66040,
                    66961, 115798, 116044, 121705, 72603, 65923}), reqId, null, null));
            return;
        }

        // The request success report is sent only when the material phase started; if it did not,
        // doGalbeTecLoad has already sent the failure reports.
        if (doGalbeTecLoad(adItemDataList.get(0), fetchTime)) {
            reportResponseSuccess(adItemDataList);
        }
    }

    /**
     * 加载广告
     *
     * @param adItemData 广告信息
     */
    public boolean doGalbeTecLoad(AdData adItemData, long fetchTime) {
        this.adItemData = adItemData;
        String defaultValue = decrypt_string.decrypt(new int[]{26461});
        // Falls back to the default string when no params are set, so the bidding helper always
        // gets a source value.
        String sourceAppend = defaultValue;
        if (adParams != null) {
            sourceAppend = adParams.getSourceAppend();
        }

        // The bidding helper gets the ad before any material work, so win or loss notices that
        // arrive during the material phase can use it.
        this.bidding.setAdData(adItemData, sourceAppend);
        //填充ids
        IdHelper.fillIds(adItemData);
        adItemData.getConfig().setRenderType(renderType);
        adItemData.setSourceUrl(adParams.getWxAppId());
        materialLoadStart = System.currentTimeMillis();
        // The fetch time from the ad response is passed on as the material request timeout.
        boolean success = materialLoad(fetchTime);
        if (!success) {
            String reqDate = TimeUtils.getCurrentDate();
            String reqType = defaultValue;
            if (adItemData != null) {
                reqType = String.valueOf(adItemData.getAdStyle());
            }
            // Request type in the link report is "1" only when the ad name version is 1;
            // otherwise, including a null version, it stays "0".
            String adRequestType = String.valueOf(0);
            if (adItemData != null) {
                AdNameVersion version = adItemData.getAdNameVersion();
                if (version != null) {
                    if (1 == version.getVersion())
                        adRequestType = String.valueOf(1);
                }
            }
            String userId = defaultValue;
            if (adItemData != null) {
                userId = adItemData.getAdId();
            }
            String adPosId = adParams.getPositionId();
            String adUuid = reqId;
            String adRenderType = String.valueOf(renderType);
            String adRendeStyle = String.valueOf(uiVersion);
            String channelId = String.valueOf(getAdType());
            LinkReportUtil.reportAdLoadFailed(adPosId,
                    reqDate, reqType, adRequestType, adUuid,
                    userId,
                    decrypt_string.decrypt(new int[]{17388, 223, 220, 220, 220, 220, 220, 217}),
                    adRenderType, adRendeStyle, channelId);
        }
        // Runs on both paths, so failed ads are recorded as well as successful ones.
        AdDataRecorder.record(adItemData);
        return success;
    }

    /**
     * 素材加载
     *
     * @return 是否加载素材成功
     */
    protected boolean materialLoad(long timeout) {
        if (adItemData == null) {
            return false;
        }
        // 素材加载
        downloadActiveView();

        ContentInfo contentInfo = adItemData.getInteractInfo();

        if (contentInfo != null && contentInfo.getImageUrls() != null && contentInfo.getImageUrls().size() > 0) {
            TaskExecutor.submit(MaterialRequestTask.create().setAdData(adItemData).setTimeout(timeout).setListener(this));
            return true;
        } else {
            // Turns failure reporting back on, which onMaterialFailed may have turned off, so this
            // failure reaches reportFailed through onFailed.
            isNeedReport = true;
            onFailed(new AdError(40219, decrypt_string.decrypt(new int[]{52239, 106670, 109318, 103024, 104517, 110895, 109407,
                    78595, 103157, 83873, 89538, 83930}),
                    adItemData.getAdToken(), adItemData.getToken(), adItemData.getTargetIds()));
            return false;
        }
    }

    /**
     * Empty hook for subclasses. It runs from the length request's response listener after a
     * download, or on the main thread with an empty result when the template is already cached.
     */
    protected void zkDownLoadSuccess(LengthRequest.LengthResult response) {
    }

    /**
     * Empty hook for subclasses, run on the main thread when the template length request throws.
     */
    protected void zkDownLoadFailed(RequestException ex) {
    }

    /**
     * 素材下载
     */
    protected void downloadActiveView() {

        TaskExecutor.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // adItemData is read when the task runs, not when it was queued, so a later load
                // can change which ad gets prefetched.
                if (adItemData == null) {
                    return;
                }
                // Buttons that are null, invalid or already cached are skipped inside
                // downloadActiveButton.
                downloadActiveButton(adItemData.getPrimaryAd());
                downloadActiveButton(adItemData.getSecondaryAd());
                AdInfo shareInfo = adItemData.getShareInfo();
                if (shareInfo != null) {
                    downloadActiveButton(shareInfo.getTopAd());
                    downloadActiveButton(shareInfo.getBottomAd());
                }
                ButtonInfo templateInfo = adItemData.getTemplateInfo();
                // The template is handled only when it is present and enabled. A cached file skips
                // the download and the download report and just posts the success hook with an
                // empty result.
                if (templateInfo != null && templateInfo.enabled) {
                    final String url = templateInfo.getUrl();
                    String templatePath = DiskCacheManager.getInstance().getFilePath(url);
                    if (TextUtils.isEmpty(templatePath)) {
                        final long startTime = System.currentTimeMillis();
                        LengthRequest lengthRequest = new LengthRequest(url, new ResponseListener<LengthRequest.LengthResult>() {
                            @Override
                            public void onResponse(LengthRequest.LengthResult result) {
                                zkDownLoadSuccess(result);
                                // Elapsed download time in milliseconds, e.g. a start at 1000 and
                                // a response at 1350 report 350, together with the content length
                                // and success status 1.
                                long downloadTime = System.currentTimeMillis() - startTime;
                                ReportUtil.reportZkDownLoad(adItemData, getReportAdType(), token, result.contentLength, downloadTime, decrypt_string.decrypt(new int[]{58864, 194}), 1);
                            }
                        });
                        HttpRequestTask requestTask = new HttpRequestTask(lengthRequest);
                        try {
                            requestTask.execute();
                        } catch (final RequestException ex) {
                            // Failure handling is posted to the main thread. It is reported with
                            // length 0, time 0 and status 0.
                            TaskExecutor.runOnMainThread(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    zkDownLoadFailed(ex);
                                    ReportUtil.reportZkDownLoad(adItemData, getReportAdType(), token, 0, 0, decrypt_string.decrypt(new int[]{24970, 184}), 0);
                                }
                            });
                        }
                    } else {
                        TaskExecutor.runOnMainThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                zkDownLoadSuccess(new LengthRequest.LengthResult());

                            }
                        });
                    }

                }
                // The preload image is fetched only when it is enabled, has a non-empty URL and is
                // not already in the secondary cache.
                if (adItemData.getAdParams() != null && adItemData.getAdParams().getPreloadImage() != null) {
                    String keyUrl = adItemData.getAdParams().getPreloadImage().getUrl();
                    if (adItemData.getAdParams().getPreloadImage().isEnabled() && !TextUtils.isEmpty(keyUrl) && !DiskCacheManager.getInstance().containsSecondary(keyUrl)) {
                        UrlRequest imageRequest = new UrlRequest(adItemData.getAdParams().getPreloadImage().getUrl(), null);
                        HttpRequestTask requestTask = new HttpRequestTask(imageRequest);
                        try {
                            requestTask.execute();
                        } catch (RequestException ex) {
                            // ignore
                        }
                    }
                }
                List<String> urlList = adItemData.getUrlList();
                if (urlList != null && urlList.size() > 0) {
                    // Empty and already cached URLs are skipped; each remaining URL is fetched
                    // synchronously and its failure is ignored, so one bad URL does not stop the
                    // rest.
                    for (String tmpUrl : urlList) {
                        if (TextUtils.isEmpty(tmpUrl)) {
                            continue;
                        }
                        if (!DiskCacheManager.getInstance().containsSecondary(tmpUrl)) {
                            UrlRequest imageRequest = new UrlRequest(tmpUrl, null);
                            HttpRequestTask requestTask = new HttpRequestTask(imageRequest);
                            try {
                                requestTask.execute();
                            } catch (RequestException ex) {
                                // ignore
                            }
                        }
                    }
                }
                if (adItemData.getShareInfo() != null) {
                    // Pending ids are treated as image URLs and go through the same skip-and-fetch
                    // rules as the URL list.
                    final List<String> ids = adItemData.getShareInfo().getPendingIds();
                    if (ids != null && ids.size() > 0) {
                        for (String tmpUrl : ids) {
                            if (TextUtils.isEmpty(tmpUrl)) {
                                continue;
                            }
                            if (!DiskCacheManager.getInstance().containsSecondary(tmpUrl)) {
                                UrlRequest imageRequest = new UrlRequest(tmpUrl, null);
                                HttpRequestTask requestTask = new HttpRequestTask(imageRequest);
                                try {
                                    requestTask.execute();
                                } catch (RequestException ex) {
                                    // ignore
                                }
                            }
                        }
                    }
                }
                // The quinary ad is fetched only when the preload manager asks for it, and only
                // after everything above has finished.
                if (AdPreloadManager.getInstance().needPreload(adItemData)) {
                    // download quinary ads
                    downloadActiveButton(adItemData.getQuinaryAd());
                }
            }
        });
    }

    /**
     * 下载激励按钮
     */
    private void downloadActiveButton(BaseAdInfo baseAdInfo) {

        if (baseAdInfo != null && baseAdInfo.isValid()) {
            String imageUrl = baseAdInfo.getName();
            boolean isContains = DiskCacheManager.getInstance().containsSecondary(imageUrl);
            if (isContains) {
            } else {
                UrlRequest imageRequest = new UrlRequest(imageUrl, null);
                HttpRequestTask requestTask = new HttpRequestTask(imageRequest);
                try {
                    requestTask.execute();
                } catch (RequestException ex) {
                    // ignore
                }
            }

        }
    }

    /**
     * Sends the material-failure link report, called from onMaterialFailed. Each ad-derived field
     * falls back to the default string when the ad data is null, the position id does the same
     * when params are null, and the format flag is "1" only for ad name version 1.
     */
    private void reportLink(AdData oldAdItemData) {
        String reqDate = TimeUtils.getCurrentDate();
        String defaultValue = decrypt_string.decrypt(new int[]{23974});
        String windowType = defaultValue;
        String dpType = defaultValue;
        String writeFalgs = defaultValue;
        if (oldAdItemData != null) {
            windowType = String.valueOf(oldAdItemData.getAdStyle());
            dpType = oldAdItemData.getAdId();
            writeFalgs = oldAdItemData.getToken();
        }
        String writeTpStr = defaultValue;
        if (this.adParams != null) {
            writeTpStr = this.adParams.getPositionId();
        }
        boolean formatAvaliable = false;
        AdNameVersion adNameVersion = null;
        if (oldAdItemData != null) {
            adNameVersion = oldAdItemData.getAdNameVersion();
        }
        if (adNameVersion != null && 1 == adNameVersion.getVersion()) {
            formatAvaliable = true;
        }
        String stoveContext = String.valueOf(formatAvaliable ? 1 : 0);
        String videoPlayLong = this.reqId;
        String adInfoOfH5Url = String.valueOf(this.materialType);
        String strCarrier = String.valueOf(this.renderType);
        String falgsVersion = String.valueOf(this.uiVersion);
        String toJsonFormatObj = String.valueOf(getAdType());
        LinkReportUtil.reportMaterialLink(writeFalgs,
                writeTpStr,
                reqDate,
                windowType,
                stoveContext,
                videoPlayLong,
                adInfoOfH5Url,
                dpType,
                decrypt_string.decrypt(new int[]{25371, 40, 43, 43, 42, 43, 43, 43}),
                strCarrier,
                falgsVersion,
                toJsonFormatObj);
    }

    /**
     * 上报广告请求
     */
    public void loadAd() {
        this.loadAd(1);
    }

    /**
     * 上报广告请求
     *
     * @param materialType 素材请求类型
     */
    public void loadAd(int materialType) {
        this.loadAd(materialType, 1);
    }

    /**
     * 上报广告请求
     *
     * @param materialType 素材请求类型
     * @param renderType   渲染类型 模板渲染还是原生渲染
     */
    public void loadAd(int materialType, int renderType) {
        this.loadAd(materialType, renderType, -1);
    }

    /**
     * 上报广告请求
     *
     * @param materialType 素材请求类型
     * @param renderType   渲染类型 模板渲染还是原生渲染
     * @param renderStyle  广告渲染类型
     */
    public void loadAd(int materialType, int renderType, int renderStyle) {
        loadAd(materialType, renderType, renderStyle, true);
    }

    /**
     * 上报广告请求
     *
     * @param materialType      素材请求类型
     * @param renderType        渲染类型 模板渲染还是原生渲染
     * @param renderStyle       广告渲染类型
     * @param needZkDownloadUrl 是否需要下载zk文件
     */
    public void loadAd(int materialType, int renderType, int renderStyle, boolean needZkDownloadUrl) {
        this.loadAd(materialType, renderType, renderStyle, needZkDownloadUrl, null);
    }

    /**
     * 上报广告请求
     *
     * @param materialType      素材请求类型
     * @param renderType        渲染类型 模板渲染还是原生渲染
     * @param renderStyle       广告渲染类型
     * @param needZkDownloadUrl 是否需要下载zk文件
     * @param params            额外参数
     */
    public void loadAd(int materialType, int renderType, int renderStyle, final boolean needZkDownloadUrl, Map<String, String> params) {
        this.renderType = renderType;
        this.materialType = materialType;
        this.renderStyle = renderStyle;
        // When collection is enabled, registration with the app-state manager runs on a background
        // task and only if the application context is an Application.
        boolean isOpen = ComponentJsonUtils.isCollectEnabled();
        HostInterface hostInterface = ComponentJsonUtils.getHostInterface();
        if (hostInterface != null) {
            hostInterface.touchUpdatePlugin();
        }
        if (isOpen) {
            TaskExecutor.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (context.getApplicationContext() instanceof Application) {
                        AppStateManager.getInstance().register(((Application) context.getApplicationContext()));
                    }
                }
            });
        }
        // Must run before the task is built: on a reload it refreshes reqId, and the task takes
        // its request id from the field.
        reportRequest(materialType, renderType);
        ReportUtil.reportApplist();
        // The exit-float load is skipped only when both ad type 5 and render style 43 match; for
        // example, type 5 with style 1 still triggers it.
        if (!(getAdType() == 5 && renderStyle == 43)) {
            UnifiedVivoExitFloadAdManager.from().loadAd();
        }
        this.requestStartTime = System.currentTimeMillis();
        // The package name falls back to the default string when there is no context, and the
        // timeout comes from getFetchAdTimeout, so subclasses can change it.
        AdRequestTask b = AdRequestTask.create().setReqId(this.reqId).setAdType(this.getAdType()).setMaterialType(materialType).setPositionId(this.adParams.getPositionId()).setPackageName(this.context == null ? decrypt_string.decrypt(new int[]{1993}) : this.context.getPackageName()).setTimeout(this.getFetchAdTimeout()).setRenderStyle(renderStyle).setSourceAppend(this.adParams.getSourceAppend()).setRenderType(renderType).setSdkInfo(ComponentJsonUtils.getSdkInfo()).setNeedZkDownload(needZkDownloadUrl).setFloorPrice(this.adParams.getFloorPrice()).setWxAppId(this.adParams.getWxAppId()).setBrowserVersion(this.getBrowserVersion()).setExtraParams(params).setUiVersion(this.uiVersion).setAdCount(this.adParams.getAdCount()).setListener(this);
        // The WeChat support flag is set only when an app id is configured; otherwise the task is
        // left with its own default.
        if (!TextUtils.isEmpty(this.adParams.getWxAppId())) {
            b.setWxSupportApi(this.getWXAppSupportAPI(this.adParams.getWxAppId()));
        }

        TaskExecutor.submit(b);
    }

    /**
     * Asks the WxApiManager instance for this context whether the given app id supports the needed
     * API.
     */
    private boolean getWXAppSupportAPI(String gSubject) {
        return WxApiManager.getInstance(context).isSupportApi(gSubject);
    }

    /**
     * Version of the installed app named by the constant, sent with the ad request.
     */
    private int getBrowserVersion() {
        return ComponentJsonUtils.getAppVersion(this.context,
                decrypt_string.decrypt(new int[]{56642, 33, 45, 47, 108, 52, 43, 52, 45, 108, 32, 48, 45, 53, 49, 39, 48}));
    }

    protected abstract String getReportAdType();

    protected abstract int getAdType();

    /**
     * 广告请求超时时间
     */
    protected long getFetchAdTimeout() {
        return 10000L;
    }


    /**
     * Width passed to the view manager's init as the layout base.
     */
    protected int getScreenWidth() {
        return TimeUtils.getScreenWidth(context);
    }

    /**
     * Design-width base for the template: 1080 normally and 2160 on high-resolution screens.
     */
    protected int getUedScreen() {
        boolean bool = TimeUtils.isHighResolution(context);
        return !bool ? 1080 : 2160;
    }

    /**
     * 获取产品信息
     *
     * @param libPath 动态产物
     */
    private ComponentModel getDynamicInfo(boolean support, String libPath, final String name) {

        ComponentModel componentModel = null;
        String msg = decrypt_string.decrypt(new int[]{62107});
        try {
            VafContext vafContext = new VafContext(context);
            DynamicCondition dynamicCondition = getDynamicCondition();
            vafContext.setDynamicCondition(dynamicCondition);
            // Set whenever an image needed by the template is missing from the cache. It is read
            // after the data binding, and a single miss rejects the whole model.
            final AtomicBoolean hasMissImage = new AtomicBoolean(false);
            vafContext.setImageLoaderAdapter(new ImageLoader.DefaultImageLoaderAdapter() {
                // Network fallback through ImageLoader2 that forwards the bitmap, raw-file and
                // failure results straight to the framework listener.
                void loadImage(String url, final ImageLoader.Listener listener) {
                    ImageLoader2.getInstance().load(url, new ImageLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String url, Bitmap bitmap) {
                            super.onBitmapLoaded(url, bitmap);
                            if (listener != null) {
                                listener.onImageLoadSuccess(bitmap);
                            }
                        }

                        @Override
                        public void onFileLoaded(String url, byte[] rawData, File file) {
                            super.onFileLoaded(url, rawData, file);
                            if (listener != null) {
                                listener.onImageLoadSuccess(rawData, file);
                            }
                        }

                        @Override
                        public void onLoadFailed(VivoAdError error) {
                            super.onLoadFailed(error);
                            if (listener != null) {
                                listener.onImageLoadFailed();
                            }
                        }
                    });
                }

                @Override
                public boolean checkExist(String url, ViewBase viewBase) {
                    boolean isExist = true;
                    if (TextUtils.isEmpty(url)) return false;
                    if (!url.startsWith(decrypt_string.decrypt(new int[]{63784, 104, 73, 91, 91, 77, 92, 91, 7})) && DiskCacheManager.getInstance().getImageBounds(url) == null) {
                        isExist = false;
                        hasMissImage.set(true);
                    }
                    return isExist;
                }

                @Override
                public void getBitmap(boolean obtainFromCache, final String url, ViewBase target, int width, int height, final ImageLoader.Listener listener) {
                    if (TextUtils.isEmpty(url)) return;
                    if (url.startsWith(decrypt_string.decrypt(new int[]{56449, 193, 224, 242, 242, 228, 245, 242, 174}))) {
                        try {
                            final Drawable drawable = BitmapUtils.loadAssetDrawable(BaseStyleAd.this.context, url.substring(8));
                            if (drawable != null) {
                                if (listener != null) {
                                    TaskExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageLoadSuccess(drawable);
                                        }
                                    });
                                }
                            } else {
                                if (listener != null) {
                                    TaskExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageLoadFailed();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            VADLog.w(TAG, decrypt_string.decrypt(new int[]{13529}) + e.getMessage());
                            if (listener != null) {
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImageLoadFailed();
                                    }
                                });
                            }
                        }
                        return;
                    }
                    boolean isSuccess = false;
                    try {
                        boolean isZk = false;
                        // Suffix-matched URLs count as found when either the cached bytes or the
                        // cached file exists, and both are passed on even if one is null.
                        if (!TextUtils.isEmpty(url) && url.endsWith(decrypt_string.decrypt(new int[]{61342, 176, 249, 247, 248}))) {
                            isZk = true;
                        }
                        if (isZk) {
                            final byte[] rawData = DiskCacheManager.getInstance().readPrimaryBytes(url);
                            final File file = DiskCacheManager.getInstance().getPrimaryFile(url);
                            if (rawData != null || file != null) {
                                isSuccess = true;
                                if (listener != null) {
                                    TaskExecutor.runOnMainThread(new SafeRunnable() {
                                        @Override
                                        public void safelyRun() {
                                            listener.onImageLoadSuccess(rawData, file);
                                        }
                                    });
                                }
                            }
                        } else {
                            int inSampleSize = 1;
                            // Sampling is computed only when both target sizes are positive;
                            // otherwise sample size 1 decodes at full size.
                            if (width > 0 && height > 0) {
                                inSampleSize = DiskCacheManager.getInstance().calculateSampleSize(url, width, height);
                            }
                            final Bitmap bitmap = DiskCacheManager.getInstance().getSampledBitmap(url, inSampleSize);
                            if (bitmap != null) {
                                // The view's automatic size is set from the decoded bitmap, so a
                                // sampled bitmap gives the sampled dimensions.
                                target.setAutoDimX(bitmap.getWidth());
                                target.setAutoDimY(bitmap.getHeight());
                                isSuccess = true;
                                if (listener != null) {
                                    TaskExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageLoadSuccess(bitmap);
                                        }
                                    });
                                }
                            }
                        }
                        // On a cache miss, obtainFromCache chooses the outcome: true marks the
                        // image missing and reports failure, false falls back to a network load.
                        if (!isSuccess) {
                            if (obtainFromCache) {
                                hasMissImage.set(true);
                                if (listener != null) {
                                    TaskExecutor.runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onImageLoadFailed();
                                        }
                                    });
                                }
                            } else {
                                loadImage(url, listener);
                            }

                        }
                    } catch (final Exception e) {
                        // Exceptions follow the same split as a plain miss, so a cache-only call
                        // that throws still sets the missing-image flag.
                        if (obtainFromCache) {
                            hasMissImage.set(true);
                            if (listener != null) {
                                TaskExecutor.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onImageLoadFailed();
                                    }
                                });
                            }
                        } else {
                            loadImage(url, listener);
                        }
                        VADLog.w(TAG, decrypt_string.decrypt(new int[]{13529}) + e.getMessage());
                    }
                }

                @Override
                public void getBlurBitmap(Bitmap originDrawable, ViewBase target, float radius, int uiRenderType, final ImageLoader.Listener listener) {
                    if (radius != 0) {
                        BlurUtils.blur(originDrawable, 1 / radius, uiRenderType, new BlurUtils.BlurCallback() {
                            @Override
                            public void onSuccess(Bitmap result) {
                                if (listener != null) {
                                    listener.onImageLoadSuccess(result);
                                }
                            }

                            @Override
                            public void onFailed() {
                                if (listener != null) {
                                    listener.onImageLoadFailed();
                                }
                            }
                        });
                    }
                }
            });

            ViewManager vm = vafContext.getViewManager();


            // The manager is initialised with the screen width and the design width before
            // builders are registered and the binary is loaded.
            vm.init(context, getScreenWidth());
            vm.setUedScreen(getUedScreen());
            // 注册业务自定义View
            vm.getViewFactory().registerBuilder(8001, new ImageComponentView.Builder());
            vm.getViewFactory().registerBuilder(8002, new ToggleImageView.ToggleImageViewBuilder());
            vm.getViewFactory().registerBuilder(8003, new RatingView.RatingViewBuilder());
            vm.getViewFactory().registerBuilder(8004, new TintView.TintViewBuilder());
            // Type 8005 is registered only when support is on, the same flag that moves container
            // creation to the main thread.
            if (support) {
                vm.getViewFactory().registerBuilder(8005, new LightComponentView.Builder());
            }
            vm.getViewFactory().registerBuilder(8006, new TouchContainerView.Builder());
            vm.getViewFactory().registerBuilder(8007, new AdTextView.AdTextViewBuilder());


            // Loads the template binary from the cached file synchronously, so the named container
            // exists before it is requested below.
            vm.loadBinFileSync(libPath);

            View item = null;
            final float scale = styleScaleRatio();
            // With support on, the container is built by a task posted to the main thread, and
            // this thread blocks on the latch until that task ends. If that task runs on the
            // calling thread, the wait cannot end.
            if (support) {
                final VafContext temp = vafContext;
                final CountDownLatch latch = new CountDownLatch(1);

                final AtomicReference<View> view = new AtomicReference<>();
                TaskExecutor.runOnMainThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        try {
                            View cacheItemView = temp.getContainerService().getContainer(name, true, scale);

                            view.set(cacheItemView);
                        } finally {
                            latch.countDown();
                        }
                    }
                });
                try {
                    latch.await();
                } catch (Exception ex) {
                    // ignore
                }
                // Stays null when container creation threw on the main thread, because the finally
                // block still releases the latch, and it is then reported as a missing view.
                item = view.get();
            } else {
                try {
                    // Without support, the container is built on the calling thread and any
                    // throwable is dropped, leaving item null for the check below.
                    item = vafContext.getContainerService().getContainer(name, true, scale);
                } catch (Throwable t) {

                }
            }
            if (item == null) {
                ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, msg);
                return null;
            }
            // A container with no children is rejected even though it was created.
            if (item instanceof ViewGroup) {
                if (((ViewGroup) item).getChildCount() == 0) {
                    ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, decrypt_string.decrypt(new int[]{1481, 191, 160, 172, 190, 157, 176, 185, 172, 233, 172, 187, 187, 166, 187}));
                    return null;
                }
            }
            // Binding needs raw JSON on the share info and a non-empty cache key string. The key
            // is parsed as JSON, so invalid JSON ends in the Throwable handler with status 4.
            AdInfo shareInfo = adItemData.getShareInfo();
            if (shareInfo != null && shareInfo.getRawJson() != null) {
                String rawJson = shareInfo.getCacheKey();
                if (!TextUtils.isEmpty(rawJson)) {
                    JSONObject jsonObject = new JSONObject(rawJson);
                    ((IContainer) item).getVirtualView().setVData(jsonObject);
                    // Checked after setVData because the binding is what triggers the image checks
                    // and loads that set the flag.
                    if (!hasMissImage.get()) {
                        Layout.Params params = ((IContainer) item).getVirtualView().getComLayoutParams();
                        // Copies the virtual view's size and margins into FrameLayout parameters
                        // so the caller can add the view to a FrameLayout directly.
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(params.mLayoutWidth, params.mLayoutHeight);
                        layoutParams.leftMargin = params.mLayoutMarginLeft;
                        layoutParams.topMargin = params.mLayoutMarginTop;
                        layoutParams.rightMargin = params.mLayoutMarginRight;
                        layoutParams.bottomMargin = params.mLayoutMarginBottom;
                        item.setLayoutParams(layoutParams);
                        componentModel = new ComponentModel(vafContext, item);
                        componentModel.setScale(scale);
                    } else {
                        ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 3, decrypt_string.decrypt(new int[]{45520, 183, 181, 164, 153, 189, 177, 183, 181, 240, 190, 165, 188, 188}));
                    }
                } else {
                    ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, decrypt_string.decrypt(new int[]{11234, 134, 155, 140, 131, 143, 139, 129, 161, 141, 140, 132, 139, 133, 180, 131, 142, 151, 135, 194, 135, 143, 146, 150, 155}));
                }

            } else {
                ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 1, decrypt_string.decrypt(new int[]{12245, 166, 161, 172, 185, 176, 145, 180, 161, 180, 245, 187, 160, 185, 185}));
            }

        } catch (ELIllegalArgumentException e) {
            String errorMsg = e.getMessage();
            if (!TextUtils.isEmpty(errorMsg)) {
                if (errorMsg.length() > 108) {
                    errorMsg = errorMsg.substring(0, 108);
                }
                msg = errorMsg;
            }

            ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 2, msg);
            VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{30019, 36, 38, 55, 7, 58, 45, 34, 46, 42, 32, 10, 45, 37, 44, 114, 110, 110, 125})
                    + e.getMessage());
        } catch (Throwable t) {
            String errorMsg = t.getMessage();
            if (!TextUtils.isEmpty(errorMsg)) {
                if (errorMsg.length() > 108) {
                    errorMsg = errorMsg.substring(0, 108);
                }
                msg = errorMsg;
            }

            ReportUtil.reportStyleLoad(getReportAdType(), adItemData, 0, 4, msg);
            VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{11268, 99, 97, 112, 64, 125, 106, 101, 105, 109, 103, 77, 106, 98, 107, 54, 41, 41, 58})
                    + t.getMessage());
        }
        return componentModel;
    }

    /**
     * Needs adItemData to be set, since it is dereferenced first. It returns null when there is no
     * share info or no future. Otherwise it waits for the template download within the time
     * budget, then builds the model from the cached file and records on the share info whether
     * rendering succeeded.
     */
    protected ComponentModel waitDynamicInfo(boolean support, Future future, long overallTime, long startTime) {
        AdInfo adInfo = this.adItemData.getShareInfo();
        if (adInfo != null && future != null) {
            ComponentModel componentModel = null;
            // Orientation 1 is kept as 1, and any other value, including landscape codes, is
            // stored as 2.
            if (this.getOrientation() == 1) {
                adInfo.setOrientation(1);
            } else {
                adInfo.setOrientation(2);
            }

            long tempAdTimeOut = adInfo.getTimestamp();
            String defaultMsg = decrypt_string.decrypt(new int[]{58251});
            // The wait is the smaller of the share-info timeout and the rest of the overall
            // budget. With overall 5000 and 1000 ms already used, 4000 remain, so a 3000 timeout
            // waits 3000 and a 6000 timeout waits 4000. A timeout of zero or less skips the wait.
            if (tempAdTimeOut > 0L) {
                long bufferTimeOut = overallTime - (System.currentTimeMillis() - startTime);
                try {
                    if (bufferTimeOut > tempAdTimeOut) {
                        future.get(tempAdTimeOut, TimeUnit.MILLISECONDS);
                    } else {
                        future.get(bufferTimeOut, TimeUnit.MILLISECONDS);
                    }
                } catch (TimeoutException e) {
                    ReportUtil.reportStyleDownload(this.getReportAdType(), this.adItemData, 0, 1, defaultMsg);
                    VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{43699, 196, 210, 218, 199, 247, 202, 221, 210, 222, 218, 208, 250, 221, 213, 220, 130, 137, 137}) + e.getMessage());
                } catch (Throwable t) {
                    String errorMsg = t.getMessage();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        if (errorMsg.length() > 108) {
                            errorMsg = errorMsg.substring(0, 108);
                        }
                    } else {
                        errorMsg = defaultMsg;
                    }

                    ReportUtil.reportStyleDownload(this.getReportAdType(), this.adItemData, 0, 2, errorMsg);
                    VOpenLog.w(TAG, decrypt_string.decrypt(new int[]{19098, 237, 251, 243, 238, 222, 227, 244, 251, 247, 243, 249, 211, 244, 252, 245, 168, 160, 160}) + t.getMessage());
                }
            }

            String fileUrl = adInfo.getTargetUrl();
            String filePackage = adInfo.getDeepLinkForType();
            // The template file path comes from the target URL, and the deep-link-for-type value
            // is used as the container name; both must be non-empty before a build is attempted.
            String absolutePath = DiskCacheManager.getInstance().buildTertiaryPath(this.context, fileUrl);
            if (!TextUtils.isEmpty(absolutePath) && !TextUtils.isEmpty(filePackage)) {
                ReportUtil.reportStyleDownload(this.getReportAdType(), this.adItemData, 1, -1, defaultMsg);
                componentModel = this.getDynamicInfo(support, absolutePath, filePackage);
            }

            // The render flag is written on every path, so the share info shows the result of the
            // latest attempt.
            if (componentModel == null) {
                adInfo.setRenderSuccess(false);
            } else {
                adInfo.setRenderSuccess(true);
                ReportUtil.reportStyleLoad(this.getReportAdType(), this.adItemData, 1, 1, defaultMsg);
            }

            return componentModel;
        } else {
            return null;
        }
    }


    /**
     * 构建动态条件
     */
    private DynamicCondition getDynamicCondition() {
        DynamicCondition dynamicCondition = new DynamicCondition();
        dynamicCondition.setAdData(adItemData);
        if (adItemData != null) {
            AdInfo shareInfo = adItemData.getShareInfo();
            if (shareInfo != null) {
                dynamicCondition.setTagIds(shareInfo.getTagIds());
            }
        }
        return dynamicCondition;
    }

    /**
     * Computed once and cached. Ad type 2 reads a stored preference with default 1, other types
     * ask ComponentJsonUtils, and later changes are not picked up by this instance.
     */
    protected int getOrientation() {
        if (this.orientation != -1) {
            return this.orientation;
        } else {
            if (this.getAdType() == 2) {
                this.orientation = SettingsManager.getPreferences().getInt(decrypt_string.decrypt(new int[]{15170, 49, 50, 46, 35, 49, 42, 29, 45, 48, 43, 39, 44, 54, 35, 54, 43, 45, 44, 29, 41, 39, 59}), 1);
            } else {
                this.orientation = ComponentJsonUtils.getScreenOrientation();
            }

            return this.orientation;
        }
    }

    /**
     * Default template scale of 1, passed to container creation and stored on the model;
     * subclasses can override it.
     */
    protected float styleScaleRatio() {
        return 1;
    }

    /**
     * Sends the request success report with the current orientation, request type and bidding
     * flag.
     */
    protected void reportResponseSuccess(List<AdData> adItemDataList) {
        ReportUtil.reportAdRequestSuccess(adItemDataList, this.getReportAdType(), this.adParams.getSourceAppend(), this.getOrientation(), this.requestType, this.uiVersion, ParserConfig.configType, this.materialType, this.isBidding());
    }

    /**
     * 上报广告请求
     */
    private void reportRequest(int materialType, int renderType) {
        if (this.isUnion) {
            this.isUnion = false;
            this.requestType = 1;
        } else {
            this.refreshUuid();
            this.requestType = 2;
        }
        ReportUtil.reportAdRequest(this.getReportAdType(), this.reqId, this.adParams.getPositionId(), this.adParams.getSourceAppend(), this.getOrientation(), materialType, this.requestType, this.uiVersion, renderType, this.renderStyle, this.adParams.getFloorPrice(), ParserConfig.configType, this.isBidding());
    }

    private void refreshUuid() {
        this.reqId = HashUtils.generateUuid();
    }


    /**
     * Reports a request failure unless a material failure has just turned reporting off.
     */
    private void reportFailed(AdError error) {

        if (!isNeedReport) {
            return;
        }

        ReportUtil.reportAdRequestFailed(error, this.adParams.getPositionId(), this.adParams.getSourceAppend(), this.getReportAdType(), this.getOrientation(), this.requestType, this.uiVersion, this.renderType, ParserConfig.configType, this.materialType, this.isBidding());
    }

    /**
     * Passes the error's ad id, token, priority, code and message to the extend callback, if one
     * is set.
     */
    protected void notifyAdFailed(AdError error) { // 发生错误时回调
        if (iExtendCallback != null) {
            iExtendCallback.onResult(new CallbackInfoBuilder()
                    .setConfigType(ParserConfig.configType)
                    .setSuccess(false)
                    .setAdId(error.getADID())
                    .setToken(error.getToken())
                    .setShowPriority(error.getShowPriority())
                    .setErrorCode(error.getErrorCode())
                    .setErrorMsg(error.getErrorMsg()));
        }
    }

    /**
     * 设置广告准备好的时间
     *
     * @param time 时间
     */
    public void setAdReadyTime(long time) {
        if (adItemData != null) {
            adItemData.setCacheTime(time);
        }
    }

    /**
     * Stamps the ready time, then sends a success result built from the stored ad. When a callback
     * is set, adItemData must not be null.
     */
    protected void notifyAdSuccess() {
        setAdReadyTime(System.currentTimeMillis());
        if (iExtendCallback != null) {
            iExtendCallback.onResult(new CallbackInfoBuilder()
                    .setConfigType(ParserConfig.configType)
                    .setSuccess(true)
                    .setAdId(adItemData.getAdId())
                    .setToken(adItemData.getToken())
                    .setShowPriority(adItemData.getTargetIds())
                    .setRequestId(adItemData.getAdToken()));

        }
    }

    /**
     * 素材请求成功
     *
     * @param item 素材请求对应的广告
     */
    @Override
    public void onMaterialSuccess(AdData item) {
        ReportUtil.reportMaterialRequest(this.getReportAdType(), item, reqId, materialLoadStart, 1);
        thirdReport();
    }

    /**
     * 素材请求失败
     *
     * @param error 错误信息
     */
    @Override
    public void onMaterialFailed(AdError error) {
        ReportUtil.reportMaterialRequest(this.getReportAdType(), adItemData, reqId, materialLoadStart, 0);
        reportLink(this.adItemData);
        this.isNeedReport = false;
        onFailed(new AdError(40214, decrypt_string.decrypt(new int[]{56207, 103812, 87282, 99824, 102341, 108207, 113887, 99006,
                87722, 74883, 86136, 111439, 113770, 107742, 107859, 114080, 102313, 88544, 99058, 74883, 114080, 102313, 101112,
                113798, 114184, 103801, 98519, 101159, 113868, 85471}), error.getRequestId(), error.getToken(), error.getShowPriority()));
    }


    /**
     * Sends the third-party event for the stored ad, guarded so that repeat material successes
     * report only once.
     */
    protected void thirdReport() {
        if (!isThirdReport) {
            isThirdReport = true;
            ReportUtil.reportAdThirdPartyEvent(adItemData, ((AdModel) null).thirdPartyEvent, adParams.getSourceAppend(), null);
        }

    }

    /**
     * Empty in the base class; subclasses release their own resources here.
     */
    public void destroy() {

    }

    public void setExtendCallback(ExtendCallback iExtendCallback) {
        this.iExtendCallback = iExtendCallback;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    /**
     * Called before the first loadAd, the id is kept for that load; on any later load
     * reportRequest replaces it with a new one.
     */
    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    /**
     * The flag is included in the request, success and failure reports and returned by isBidding.
     */
    public void setBidding(boolean isBidding) {
        this.isBidding = isBidding;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void onFailed(AdError error) {
        reportFailed(error);
    }
}
