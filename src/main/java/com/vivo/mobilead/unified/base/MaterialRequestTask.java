package com.vivo.mobilead.unified.base;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.ContentInfo;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.net.HttpRequestTask;
import com.vivo.mobilead.net.RequestException;
import com.vivo.mobilead.net.UrlRequest;
import com.vivo.mobilead.unified.base.bridge.MaterialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the images of one ad into the disk cache, one after another, and tells the listener
 * on the main thread. Without explicit URLs the ad's interaction images are fetched. A failed
 * download, or a load that outlasts the timeout, fails the whole material.
 */
public class MaterialRequestTask implements Runnable {
    private AdData adData;
    private long timeout;
    private List<String> urls;
    private boolean shareInfoAbsent;
    private MaterialListener listener;

    public static MaterialRequestTask create() {
        return new MaterialRequestTask();
    }

    public MaterialRequestTask setAdData(AdData adData) {
        this.adData = adData;
        return this;
    }

    public MaterialRequestTask setTimeout(long timeout) {
        this.timeout = timeout;
        return this;
    }

    public MaterialRequestTask setUrls(List<String> urls) {
        this.urls = urls;
        return this;
    }

    /**
     * Marks an ad that carries no share info; the URL list is then all there is to fetch.
     */
    public MaterialRequestTask setShareInfoAbsent(boolean shareInfoAbsent) {
        this.shareInfoAbsent = shareInfoAbsent;
        return this;
    }

    public MaterialRequestTask setListener(MaterialListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The explicit URLs, else the interaction images of the ad; empty entries are dropped.
     */
    List<String> materialUrls() {
        List<String> result = new ArrayList<>();
        List<String> source = urls;
        if (source == null && adData != null) {
            ContentInfo info = adData.getInteractInfo();
            source = info == null ? null : info.getImageUrls();
        }
        if (source != null) {
            for (String url : source) {
                if (!TextUtils.isEmpty(url)) {
                    result.add(url);
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        AdError error = null;
        for (String url : materialUrls()) {
            if (DiskCacheManager.getInstance().containsSecondary(url)) {
                continue;
            }
            try {
                new HttpRequestTask(new UrlRequest(url, null)).execute();
            } catch (RequestException e) {
                error = newError(e.getErrorCode(), e.getErrorMessage());
                break;
            }
            if (timeout > 0 && System.currentTimeMillis() - start > timeout) {
                error = newError(402111, "material load timed out");
                break;
            }
        }
        deliver(error);
    }

    private AdError newError(int code, String msg) {
        if (adData == null) {
            return new AdError(code, msg, null, null, null);
        }
        return new AdError(code, msg, adData.getAdToken(), adData.getToken(), adData.getTargetIds());
    }

    private void deliver(final AdError error) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onMaterialFailed(error);
                } else {
                    listener.onMaterialSuccess(adData);
                }
            }
        });
    }
}
