package com.qq.e.comm.plugin.fs.floatbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.fs.video.strategy.PageStrategy;

/**
 * The prompt shown when a full-screen ad's page is closed before its video earned the reward: a
 * text and two buttons, the first to keep watching and the second to close the page anyway.
 */
public class ComplaintDialog {

    /** Hears the user's answer. */
    public interface ActionListener {
        /** The user keeps watching: the prompt is gone and the page goes on. */
        void onDismiss();

        /** The user closes the page anyway. */
        void onClose();
    }

    private final Activity activity;
    private AlertDialog dialog;

    public ComplaintDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Takes the prompt away without an answer. */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    /** Shows the prompt anew; a prompt still up is replaced. Nothing shows over a finishing activity. */
    public void showDialog(Activity host, AdInfo adInfo, PageStrategy strategy, String text, String keepText,
                           String closeText, final ActionListener listener) {
        cancel();
        Activity owner = host != null ? host : activity;
        if (owner == null || owner.isFinishing()) {
            return;
        }
        dialog = new AlertDialog.Builder(owner)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(keepText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDismiss();
                    }
                })
                .setNegativeButton(closeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onClose();
                    }
                })
                .create();
        dialog.show();
    }
}
