package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * Set by the app to show its own confirm prompt before an app download: it gets the activity, the
 * kind of prompt, the ad's text or link, and the callback to answer with.
 */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
