package com.qq.e.comm.plugin.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.ads.comm.plugin.util.ActivityUtil;
import com.qq.ads.comm.plugin.util.ForegroundMonitor;
import com.qq.ads.comm.plugin.util.ThreadUtil;

/**
 * A yes/no prompt over the app's current activity, for code that has no activity of its own (the
 * download service, the install prompts). With no live activity nothing is shown and the listener
 * hears a cancel.
 */
public final class ConfirmDialog {
    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    private ConfirmDialog() {
    }

    public static void show(String message, ConfirmDialogListener listener) {
        show(message, null, null, listener);
    }

    public static void show(final String message, final String title, final String confirmText,
            final ConfirmDialogListener listener) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = ForegroundMonitor.getInstance().getCurrentActivity();
                if (!ActivityUtil.isActivityAlive(activity)) {
                    listener.onCancel();
                    return;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(confirmText != null ? confirmText : activity.getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.onConfirm();
                                    }
                                })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onCancel();
                            }
                        })
                        .show();
            }
        });
    }
}
