package com.ss.android.download.api.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;

/**
 * Shows the download library's toasts and dialogs.
 */
public interface DownloadUiHandler {

    void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);

    Dialog showAlertDialog(DownloadAlertDialogInfo info);
}
