package com.ss.android.socialbase.appdownloader.depend;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Builds the download library's dialogs: a title, a message, two buttons and what a cancel does.
 */
public interface AlertBuilder {

    AlertBuilder setTitle(int titleId);

    AlertBuilder setMessage(String message);

    AlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    AlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    AlertBuilder setOnCancelListener(DialogInterface.OnCancelListener listener);

    AlertBuilder setCancelable(boolean cancelable);

    PromptDialog create();
}
