package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * The host's listener for a download's notification events.
 */
public interface EventListener {

    void onEvent(int type, String tag, int status, long downloadTime);

    void onEvent(int type, String packageName, String param1, String param2);

    void onEvent(Context context, String packageName);

    void onEvent(DownloadInfo downloadInfo);

    boolean checkEnabled(boolean enabled);

    String getSource();
}
