package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;

/**
 * The host's way of making the download library's dialogs.
 */
public interface DialogFactory {

    AlertBuilder createBuilder(Context context);
}
