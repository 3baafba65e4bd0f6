/*
 * Routes an ad download action through a fixed sequence of interceptors that may take it over, for
 * example to show a prompt, before the caller's ActionListener runs. dispatch first resolves the
 * DownloadInfo for the ad. Interceptors are consulted only when its MIME type equals one fixed
 * string; otherwise, or when nothing is found, the action proceeds at once. A fresh
 * CompletionEventHandler is asked first, then the list in constructor order, and the first one
 * that returns true ends dispatch without calling the listener.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.addownload.install.DeletableListener;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class AdInterceptorChain {

    /**
     * Lazily created single shared chain; see getInstance.
     */
    private static AdInterceptorChain instance;

    private List<AdInterceptor> interceptors =
            new ArrayList<AdInterceptor>();

    /**
     * Order matters here: the settings check runs before the confirm dialog, which runs before the
     * progress prompt, and only the first one to intercept acts.
     */
    private AdInterceptorChain() {
        interceptors.add(new SettingsInterceptor());
        interceptors.add(new ConfirmDialogInterceptor());
        interceptors.add(new ProgressPromptHandler());
    }

    /**
     * Double-checked creation so that concurrent first calls build one chain; the lock is taken
     * only while instance is still null.
     */
    public static AdInterceptorChain getInstance() {
        if (instance == null) {
            synchronized (DownloadInterceptorChain.class) {
                if (instance == null) {
                    instance = new AdInterceptorChain();
                }
            }
        }
        return instance;
    }

    /**
     * actionListener is called directly on every path that is not intercepted, so it is expected
     * to be non-null.
     */
    public void dispatch(AdDownloadInfo info, int event,
                         ActionListener actionListener,
                         DeletableListener deletableListener) {
        if (interceptors == null || interceptors.size() == 0 || info == null) {
            actionListener.onAction(info);
            return;
        }

        DownloadInfo downloadInfo;
        // A non-empty URL is looked up by URL. Otherwise a second lookup by the same URL value is
        // tried, and the next step falls back to the numeric download id.
        if (!TextUtils.isEmpty(info.getDownloadUrl())) {
            downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).queryDownloadInfo(info.getDownloadUrl(), null, true);
        } else {
            downloadInfo = DownloadManagerHolder.getInstance(DownloadConfig2.getContext()).getDownloadInfo2(info.getDownloadUrl());
        }
        if (downloadInfo == null) {
            downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(info.getDownloadId());
        }
        if (downloadInfo == null) {
            actionListener.onAction(info);
            return;
        }

        String contentType = downloadInfo.getMimeType();
        if (!decrypt_string.decrypt(new int[]{31395, 194, 211, 211, 207, 202, 192, 194, 215, 202, 204, 205, 140, 213, 205, 199, 141, 194, 205, 199, 209, 204, 202, 199, 141, 211, 194, 192, 200, 194, 196, 198, 142, 194, 209, 192, 203, 202, 213, 198}).equals(contentType)) {
            actionListener.onAction(info);
            return;
        }

        // The completion handler is not in the list and is not given the deletable listener; if it
        // intercepts, none of the listed interceptors run.
        boolean startIntercept = new CompletionEventHandler().intercept(info, event, actionListener);
        if (startIntercept) {
            return;
        }

        for (AdInterceptor interceptor : interceptors) {
            boolean shouldIntercept = interceptor.intercept(info, event, actionListener, deletableListener);
            if (shouldIntercept) {
                return;
            }
        }

        // Reached only when no interceptor returned true, so the action goes ahead unchanged.
        actionListener.onAction(info);
    }
}
