/*
 * Runs a download action through an ordered list of DownloadInterceptor checks before letting the
 * listener go ahead. It first resolves the DownloadInfo and passes the action straight through
 * unless the MIME type equals one fixed string. A per-download setting then decides whether all
 * four interceptors run or only SettingsInterceptor. The first interceptor that returns true takes
 * over the action and the listener is not called here.
 */
package com.ss.android.downloadlib.addownload.handler;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.DownloadManagerHolder;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import java.util.ArrayList;
import java.util.List;

public class DownloadInterceptorChain {

    /**
     * volatile so that a thread that sees a non-null reference also sees the fully built list.
     */
    private static volatile DownloadInterceptorChain instance;

    private List<DownloadInterceptor> interceptors =
            new ArrayList<DownloadInterceptor>();

    /**
     * Completion handling comes first, then the settings, progress and size prompts; the first to
     * intercept wins.
     */
    private DownloadInterceptorChain() {
        interceptors.add(new CompletionEventHandler());
        interceptors.add(new SettingsInterceptor());
        interceptors.add(new ProgressInterceptor());
        interceptors.add(new DownloadSizePromptHandler());
    }

    public static DownloadInterceptorChain getInstance() {
        if (instance == null) {
            synchronized (DownloadInterceptorChain.class) {
                if (instance == null) {
                    instance = new DownloadInterceptorChain();
                }
            }
        }
        return instance;
    }

    public void dispatch(AdDownloadInfo info, int event,
                         ActionListener listener) {
        if (interceptors == null || interceptors.size() == 0 || info == null) {
            listener.onAction(info);
            return;
        }

        DownloadInfo downloadInfo;
        // An empty URL means lookup by numeric id; otherwise the lookup goes by URL through the
        // manager holder, which is obtained here without a Context.
        if (TextUtils.isEmpty(info.getDownloadUrl())) {
            downloadInfo = Downloader.getInstance(DownloadConfig2.getContext()).getDownloadInfo(info.getDownloadId());
        } else {
            downloadInfo = DownloadManagerHolder.getInstance((Context) null).queryDownloadInfo(info.getDownloadUrl(), null, true);
        }

        if (downloadInfo == null) {
            listener.onAction(info);
            return;
        }

        String contentType = downloadInfo.getMimeType();
        if (!decrypt_string.decrypt(new int[]{37062, 167, 182, 182, 170, 175, 165, 167, 178, 175, 169, 168, 233, 176, 168, 162, 232, 167, 168, 162, 180, 169, 175, 162, 232, 182, 167, 165, 173, 167, 161, 163, 235, 167, 180, 165, 174, 175, 176, 163}).equals(contentType)) {
            listener.onAction(info);
            return;
        }

        // When the setting is off, only the preflight interceptor is consulted
        boolean allInterceptorsEnabled = DownloadSettings.getSettings(info.getDownloadId())
                .getInt(decrypt_string.decrypt(new int[]{37944, 72, 89, 77, 75, 93, 103, 87, 72, 76, 81, 85, 81, 75, 93, 103, 75, 79, 81, 76, 91, 80}), 0) == 1;
        // Interceptors skipped by the setting keep their place in the list, so the relative order
        // of the ones that run never changes.
        for (DownloadInterceptor interceptor : interceptors) {
            if (allInterceptorsEnabled || interceptor instanceof SettingsInterceptor) {
                boolean shouldIntercept = interceptor.intercept(info, event, listener);
                if (shouldIntercept) {
                    return;
                }
            }
        }

        // Reached only when no consulted interceptor took over.
        listener.onAction(info);
    }
}
