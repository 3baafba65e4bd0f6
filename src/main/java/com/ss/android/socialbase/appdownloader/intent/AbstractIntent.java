/*
 * Holds the context, settings object and path that each subclass uses to build an Android Intent,
 * and reports whether that Intent would be handled by any activity. Subclasses supply buildIntent.
 * canResolve calls it and asks the package manager for a matching activity, so the contents of
 * each subclass's intent decide the answer.
 */
package com.ss.android.socialbase.appdownloader.intent;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.common.decrypt_string;

import com.ss.android.socialbase.downloader.logging.DownloadLogger;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

public abstract class AbstractIntent implements IntentProvider {
    protected final Context context;
    protected final DownloadSettings downloadInfo;
    protected final String savePath;

    public AbstractIntent(Context context, DownloadSettings downloadInfo, String savePath) {
        this.context = context;
        this.downloadInfo = downloadInfo;
        this.savePath = savePath;
    }

    /**
     * Returns false when there is no context, when buildIntent throws, or when no activity
     * resolves. A null intent from buildIntent makes resolveActivity throw; the catch turns that
     * into false as well.
     */
    public boolean canResolve() {
        if (context == null) return false;
        try {
            final Intent intent = buildIntent();
            return intent.resolveActivity(context.getPackageManager()) != null;
        } catch (Throwable e) {
            // The failure is logged only in debug mode and is otherwise silent.
            if (DownloadLogger.isDebugEnabled()) {
                Log.e(decrypt_string.decrypt(new int[]{23613, 124, 95, 78, 121, 88, 75, 84, 94, 88, 109, 81, 92, 83}), decrypt_string.decrypt(new int[]{50004, 55, 60, 49, 55, 63, 116, 61, 39, 116, 34, 53, 56, 61, 48, 116, 50, 53, 61, 56, 49, 48, 117}), e);
            }
        }
        return false;
    }
}
