package com.vivo.mobilead.nativead;

import android.content.Context;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.nativeimpl.AbstractNativeAd;
import com.vivo.ad.nativeimpl.NativeResponseBase;
import com.vivo.mobilead.net.AdListTask;
import com.vivo.mobilead.net.ListCallback;
import com.vivo.mobilead.util.thread.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The built-in native ad: it requests the position's ads from the ad server on a background
 * thread and hands the app one response per ad, or the reason there is none, on the main thread.
 */
public class VivoNativeAdPlugin extends AbstractNativeAd {

    /** The ad list request type of native ads, and the error for an empty answer. */
    static final int REQUEST_TYPE_NATIVE = 4;
    static final int ERROR_NO_AD = 40218;

    public VivoNativeAdPlugin(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams, adListener);
    }

    public void loadAd() {
        load();
    }

    @Override
    public void load() {
        if (adParams == null) {
            onNoAd(new AdError(ERROR_NO_AD, "no ad position", null, null));
            return;
        }
        final AdListTask task = new AdListTask(adParams.getPositionId(), null, REQUEST_TYPE_NATIVE, adParams.getAdCount(),
                1, 0, 0, getAdType(), null, new HashMap<String, String>(), new ListCallback() {
            @Override
            public void onSuccess(List<AdData> ads) {
                onAdsLoaded(ads);
            }

            @Override
            public void onError(int code, String message) {
                onNoAd(new AdError(code, message, null, null));
            }
        }, 0, -1, null, null, 0, 0);
        TaskExecutor.submit(task);
    }

    @Override
    public void onAdsLoaded(List<AdData> ads) {
        if (ads == null || ads.isEmpty()) {
            onNoAd(new AdError(ERROR_NO_AD, "no ad", null, null));
            return;
        }
        final List<NativeResponse> responses = new ArrayList<>();
        for (AdData ad : ads) {
            responses.add(new NativeResponseBase(ad, adListener) {
            });
        }
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onADLoaded(responses);
            }
        });
    }

    private void onNoAd(final AdError error) {
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onNoAD(error);
            }
        });
    }
}
