package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;

/**
 * Hears whether the check of a written file passed.
 */
public interface IDownloadResultCallback {

    void onSuccess();

    void onFailed(BaseException exception);
}
