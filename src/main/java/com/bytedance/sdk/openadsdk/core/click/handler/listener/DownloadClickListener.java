package com.bytedance.sdk.openadsdk.core.click.handler.listener;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.intercept.BaseAdFlow;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.downloadnew.core.ITTDownloadAdapter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The click flow's step for a download ad: a click starts the ad's download through the download
 * handler set on it. A click on a native landing page skips the download's confirm dialog (the
 * page has shown the app's details already); a reported click first hands the ad and the click's
 * extras to the handler, which sends them on.
 */
public class DownloadClickListener extends BaseAdFlow {
    private ITTDownloadAdapter downloadHandler;
    private boolean nativePage;
    private boolean shouldReport;

    public DownloadClickListener(AdModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    public void setNativePage(boolean nativePage) {
        this.nativePage = nativePage;
    }

    public void setShouldReport(boolean shouldReport) {
        this.shouldReport = shouldReport;
    }

    public void setDownloadHandler(ITTDownloadAdapter downloadHandler) {
        this.downloadHandler = downloadHandler;
    }

    /** Takes the click when there is an ad and a download handler. */
    @Override
    public boolean shouldIntercept(Map<String, Object> extras) {
        ITTDownloadAdapter handler = downloadHandler;
        if (handler == null || model == null) {
            return false;
        }
        handler.setSkipConfirm(nativePage);
        if (shouldReport) {
            handler.bindAdInfo(model, new JSONObject(extras == null ? new HashMap<String, Object>() : extras));
        }
        handler.onDownloadStart();
        return true;
    }
}
