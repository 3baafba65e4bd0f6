package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.RequestUrls;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.SecureRequest;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.unified.base.bridge.AdLoadListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the ad list of one slot from the ad server and hands the result to its listener on the
 * main thread. A fetch that outlasts its timeout fails with 402111, whatever came back late.
 */
public class AdRequestTask implements Runnable {
    private String reqId;
    private int adType;
    private int materialType;
    private String positionId;
    private String packageName;
    private long timeout;
    private int renderStyle;
    private String sourceAppend;
    private int renderType;
    private String sdkInfo;
    private boolean needZkDownload;
    private int floorPrice;
    private String wxAppId;
    private boolean wxSupportApi;
    private int browserVersion;
    private Map<String, String> extraParams;
    private int uiVersion;
    private int adCount;
    private AdLoadListener listener;

    public static AdRequestTask create() {
        return new AdRequestTask();
    }

    public AdRequestTask setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public AdRequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public AdRequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public AdRequestTask setPositionId(String positionId) {
        this.positionId = positionId;
        return this;
    }

    public AdRequestTask setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public AdRequestTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public AdRequestTask setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public AdRequestTask setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    public AdRequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public AdRequestTask setSdkInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
        return this;
    }

    public AdRequestTask setNeedZkDownload(boolean needZkDownload) {
        this.needZkDownload = needZkDownload;
        return this;
    }

    public AdRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public AdRequestTask setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    public AdRequestTask setWxSupportApi(boolean wxSupportApi) {
        this.wxSupportApi = wxSupportApi;
        return this;
    }

    public AdRequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public AdRequestTask setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
        return this;
    }

    public AdRequestTask setUiVersion(int uiVersion) {
        this.uiVersion = uiVersion;
        return this;
    }

    public AdRequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public AdRequestTask setListener(AdLoadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The request parameters: the caller's extra parameters first, then the task's own fields,
     * which win on a shared key. Unset text fields are left out.
     */
    HashMap<String, String> buildParams() {
        HashMap<String, String> params = new HashMap<>();
        if (extraParams != null) {
            params.putAll(extraParams);
        }
        putIfSet(params, "reqId", reqId);
        putIfSet(params, "posId", positionId);
        putIfSet(params, "pkgName", packageName);
        putIfSet(params, "sourceAppend", sourceAppend);
        putIfSet(params, "sdkInfo", sdkInfo);
        putIfSet(params, "wxAppId", wxAppId);
        params.put("adType", String.valueOf(adType));
        params.put("materialType", String.valueOf(materialType));
        params.put("renderType", String.valueOf(renderType));
        params.put("renderStyle", String.valueOf(renderStyle));
        params.put("uiVersion", String.valueOf(uiVersion));
        params.put("adCount", String.valueOf(adCount));
        params.put("floorPrice", String.valueOf(floorPrice));
        params.put("browserVersion", String.valueOf(browserVersion));
        params.put("needZk", needZkDownload ? "1" : "0");
        params.put("wxSupportApi", wxSupportApi ? "1" : "0");
        return params;
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null && value.length() > 0) {
            params.put(key, value);
        }
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        AdError error = null;
        List<AdData> list = null;
        try {
            SecureRequest request = new SecureRequest(2, RequestUrls.AdList, buildParams(), null,
                    new AdListParser(adType, renderStyle));
            list = (List<AdData>) new HttpRequestTask(request).execute();
        } catch (RequestException e) {
            error = new AdError(e.getErrorCode(), e.getErrorMessage(), reqId, null, null);
        } catch (Exception e) {
            error = new AdError(402112, "ad request failed: " + e.getMessage(), reqId, null, null);
        }
        long left = timeout - (System.currentTimeMillis() - start);
        if (timeout > 0 && left <= 0) {
            error = new AdError(402111, "ad request timed out", reqId, null, null);
        }
        deliver(list, left, error);
    }

    private void deliver(final List<AdData> list, final long left, final AdError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onFailed(error);
                } else {
                    listener.onSuccess(list, left);
                }
            }
        });
    }
}
