/*
 * Adapts the appdownloader dialog interface to the download API's alert dialog. Each createBuilder
 * call returns an AlertBuilder whose setters write title, message, button texts and the cancelable
 * flag into a DownloadAlertDialogInfo.Builder, while the three listeners stay in the builder's own
 * fields. create() installs one DialogStatusListener that forwards positive, negative and cancel
 * events to whichever listeners those fields hold when the event arrives. It then has the
 * configured download settings produce the Dialog and wraps it in a DialogWrapper. Texts and flags
 * must be set before create(), because build() runs there.
 */
package com.ss.android.downloadlib.handler;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.common.decrypt_string;
import com.ss.android.download.api.model.DownloadAlertDialogInfo;
import com.ss.android.download.api.model.dialog.DialogStatusListener;
import com.ss.android.downloadlib.addownload.DownloadConfig2;
import com.ss.android.downloadlib.util.DownloadLogger;
import com.ss.android.socialbase.appdownloader.depend.AlertBuilder;
import com.ss.android.socialbase.appdownloader.depend.PromptDialog;

/**
 * Maps the AlertBuilder calls onto a DownloadAlertDialogInfo.Builder, and the configured download settings create
 * the actual dialog.
 */
public class DialogFactory implements com.ss.android.socialbase.appdownloader.depend.DialogFactory {
    /**
     * Used only as the log tag for the debug line written in create().
     */
    private static String TAG = "x";

    @Override
    public AlertBuilder createBuilder(final Context context) {
        return new AlertBuilder() {
            // Each createBuilder call gets its own dialog builder and listener fields, so builders
            // never share state.
            DownloadAlertDialogInfo.Builder builder = new DownloadAlertDialogInfo.Builder(context);
            private DialogInterface.OnClickListener positiveListener;
            private DialogInterface.OnClickListener negativeListener;
            private DialogInterface.OnCancelListener cancelListener;

            @Override
            public AlertBuilder setTitle(int titleId) {
                // The resource id is resolved right away with the factory's context, so only the
                // resolved string is stored on the builder.
                builder.setTitle(context.getResources().getString(titleId));
                return this;
            }

            @Override
            public AlertBuilder setMessage(String msg) {
                builder.setMessage(msg);
                return this;
            }

            @Override
            public AlertBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
                builder.setPositiveBtnText(context.getResources().getString(textId));
                // The listener is not handed to the dialog info; the DialogStatusListener
                // installed in create() calls it.
                positiveListener = listener;
                return this;
            }

            @Override
            public AlertBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
                builder.setNegativeBtnText(context.getResources().getString(textId));
                negativeListener = listener;
                return this;
            }

            @Override
            public AlertBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
                // The builder has no cancel listener; this field is read only by the onCancel
                // forwarding in create().
                cancelListener = listener;
                return this;
            }

            @Override
            public AlertBuilder setCancelable(boolean cancelable) {
                builder.setCancelable(cancelable);
                return this;
            }

            @Override
            public PromptDialog create() {
                // One status listener covers all three events and reads the listener fields at
                // event time. A listener set after create() is therefore still called, though its
                // button text would not appear.
                builder.setClickListener(new DialogStatusListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog) {
                        if (positiveListener != null) {
                            // Callers get the standard AlertDialog constant BUTTON_POSITIVE (-1)
                            // as the "which" argument, as if a plain AlertDialog had been clicked.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A cancel event is dropped when no cancel listener was set or when the
                        // dialog argument is null.
                        if (cancelListener != null && dialog != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                });

                DownloadLogger.logDebugWithThrowable(TAG,
                        decrypt_string.decrypt(new int[]{1798, 97, 99, 114, 82, 110, 99, 107, 99, 98, 71, 106, 99, 116, 114, 66, 106, 97, 68, 115, 111, 106, 98, 99, 116}),
                        null);
                builder.setDialogStyle(3);
                // A null Dialog from the settings is accepted; DialogWrapper then makes show() a
                // no-op and isShowing() false.
                Dialog dialog = DownloadConfig2.getDownloadSettings().showAlertDialog(builder.build());
                return new DialogWrapper(dialog);
            }
        };
    }

    /**
     * Wraps a Dialog that may be null, so every method checks it first instead of throwing.
     */
    private static class DialogWrapper implements PromptDialog {

        private Dialog dialog;

        public DialogWrapper(Dialog dialog) {
            if (dialog != null) {
                this.dialog = dialog;
                // The dialog is shown in the constructor, so it is already on screen when create()
                // returns.
                show();
            }
        }

        @Override
        public void show() {
            if (dialog != null) {
                dialog.show();
            }
        }

        @Override
        public boolean isShowing() {
            if (dialog != null) {
                return dialog.isShowing();
            }
            // No dialog means nothing can be showing.
            return false;
        }
    }

}
