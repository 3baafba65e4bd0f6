package com.ss.android.socialbase.appdownloader.depend;

/**
 * A dialog factory that has already had the user confirm an install.
 */
public interface ConfirmDialog {

    boolean isConfirmed();
}
