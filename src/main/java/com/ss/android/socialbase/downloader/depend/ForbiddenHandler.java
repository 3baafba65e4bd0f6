package com.ss.android.socialbase.downloader.depend;

/**
 * Asked for other urls when the server forbids the ones of a download. Returns true when it takes
 * the request; the callback then gets the urls to avoid.
 */
public interface ForbiddenHandler {

    boolean handle(ForbiddenBackupCallback callback);
}
