package com.ss.android.download.api.model.dialog;

import android.content.DialogInterface;

/**
 * Hears which way a download dialog was left: its positive or negative button, or a cancel.
 */
public interface DialogStatusListener {

    void onPositiveClick(DialogInterface dialog);

    void onNegativeClick(DialogInterface dialog);

    void onCancel(DialogInterface dialog);
}
