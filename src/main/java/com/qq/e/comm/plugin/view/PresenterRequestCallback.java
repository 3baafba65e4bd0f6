package com.qq.e.comm.plugin.view;

import android.content.Context;

import com.qq.e.comm.plugin.download.confirm.DownloadConfirmImpl;

/**
 * The request callback of one AdPresenter: the prompts and launches of DownloadConfirmImpl, with
 * the presenter's holder as the listener of the APK status.
 */
class PresenterRequestCallback extends DownloadConfirmImpl {

    PresenterRequestCallback(AdPresenter presenter, Context context, AdViewHolder holder) {
        super(context, holder);
    }
}
