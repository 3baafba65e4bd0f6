package com.ss.android.downloadlib.addownload.install;

/**
 * Asked to delete the download a prompt was shown for.
 */
public interface DeletableListener {

    void delete();
}
