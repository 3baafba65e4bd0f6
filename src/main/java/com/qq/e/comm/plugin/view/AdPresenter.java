/*
 * Presents a video ad through a view holder, sending requests through one shared request callback.
 * The constructor builds a PresenterRequestCallback from this presenter, the context and the
 * holder, binds the ad's dialog state to it, and keeps it as requestTask. loadAd and openUrl each
 * go ahead only when the holder's view field is non-null: they set the view to null, dispatch a
 * request, report a view event and then notify event 105. When the check fails they log a warning
 * and return.
 */
package com.qq.e.comm.plugin.view;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.config2.ExposureManager;
import com.qq.e.comm.plugin.touch.ViewTracker;
import com.qq.e.comm.plugin.flow.AdLoadInfo;
import com.qq.e.comm.plugin.flow.AdRequestContext.RequestBuilder;
import com.qq.e.comm.plugin.flow.AdRequestDispatcher;
import com.qq.e.comm.plugin.download.confirm.AdRequestConfig;
import com.qq.e.comm.plugin.download.confirm.DownloadConfirmImpl;
import com.qq.e.comm.plugin.ad.model.VideoAd;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ViewReporter;

public class AdPresenter {

    private static final String TAG;
    private final Context ctx;
    private final AdViewHolder adHolder;
    private final VideoAd adData;
    ADListener listener;
    private String url;
    private final AdRequestConfig requestTask;

    public AdPresenter(Context context, AdViewHolder adHolder, VideoAd videoAd) {
        this.ctx = context;
        this.adHolder = adHolder;
        this.adData = videoAd;

        // The callback is created before requestTask is assigned, so it receives this presenter
        // while the presenter's constructor has not yet finished.
        DownloadConfirmImpl task = new PresenterRequestCallback(this, context, adHolder);
        task.bindDialogState(videoAd);

        this.requestTask = task;
    }

    /**
     * Example: codes 1, 2 and 3 give true; 0, 4 or any other value gives false.
     */
    private boolean isSuccessCode(int code) {
        return code == 1 || code == 2 || code == 3;
    }

    void setListener(ADListener listener) {
        this.listener = listener;
    }

    void loadAd(AdLoadInfo loadInfo) {
        // The status is set before the null check, so a call that bails out still leaves the
        // holder at status 200.
        this.adHolder.setStatus(200);
        if (this.adHolder.view == null) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{53515, 78, 115, 123, 121, 110, 120, 120, 74, 111, 79, 106, 127,
                    106, 72, 100, 101, 127, 121, 100, 103, 103, 110, 121, 43, 104, 103, 98, 104, 96, 43,
                    110, 121, 121, 100, 121, 43, 43, 102, 74, 111, 93, 98, 110, 124, 72, 100, 101, 127, 121, 100, 103, 103, 110, 121,
                    49, 43}) + this.adHolder.view);
            return;
        }
        this.adHolder.setView(null);

        String url = loadInfo.url;
        RequestBuilder requestBuilder = new RequestBuilder(adData).setUrl(url).setSource(loadInfo.source)
                .setClickInfo(loadInfo.clickInfo).setType(loadInfo.type).setExtra(loadInfo.extra);

        // On a success code the primary type and extra go to dispatchDirect; otherwise backupExtra
        // and backupType override them through dispatch, while url, source and click info stay the
        // same.
        if (isSuccessCode(loadInfo.resultCode)) {
            AdRequestDispatcher.dispatchDirect(requestBuilder.build(), requestTask);
        } else {
            AdRequestDispatcher.dispatch(requestBuilder.setExtra(loadInfo.backupExtra).setType(loadInfo.backupType).build(), requestTask);
        }
        ViewReporter.reportViewEvent(adHolder.getView(), this.adData, url);

        adHolder.notifyEvent(105);
    }

    public void openUrl(String url) {
        // TextUtils.isEmpty is true for both null and "", so either of those, or a null view,
        // leads to the warning branch.
        if (!TextUtils.isEmpty(url) && this.adHolder.view != null) {
            this.adHolder.setView(null);

            ExposureManager.getInstance().bindUrl(this.adHolder.getView(), this.adData, url);

            // The tracker can be null, and in that case the position update is skipped.
            ViewTracker tracker = ExposureManager.getInstance().getTracker(this.adHolder.getView());

            if (tracker != null) {
                tracker.setPosition(2);
            }

            // The field takes the URL that ExposureManager has bound to the view, not the method
            // argument, and that bound URL is what gets dispatched and reported.
            this.url = ExposureManager.getInstance().getBoundUrl(this.adHolder.getView());

            // Requests from this path always use type 2, with no source, click info or extra set.
            AdRequestDispatcher.dispatch(new RequestBuilder(this.adData).setUrl(this.url)
                    .setType(2).build(), this.requestTask);
            ViewReporter.reportViewEvent(this.adHolder.getView(), this.adData, this.url);

            this.adHolder.notifyEvent(105);
        } else {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{57625, 92, 97, 105, 107, 124, 106, 106, 88, 125, 93, 120, 109,
                    120, 90, 118, 119, 109, 107, 118, 117, 117, 124, 107, 57, 122, 117, 112, 122, 114, 57,
                    124, 107, 107, 118, 107, 57, 105, 120, 107, 120, 116, 106, 35, 57}) + url + decrypt_string.decrypt(new int[]{30499, 3, 78,
                    98, 71, 117, 74, 70, 84, 96, 76, 77, 87, 81, 76, 79,
                    79, 70, 81, 25, 3}) + this.adHolder.view);
        }
    }

    static {
        TAG = "c";
    }
}
