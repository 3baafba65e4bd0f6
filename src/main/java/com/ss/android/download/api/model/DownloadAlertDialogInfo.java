package com.ss.android.download.api.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.model.dialog.DialogStatusListener;

/**
 * What a download dialog shows and whom it tells about the answer; the UI handler turns it into
 * a dialog.
 */
public class DownloadAlertDialogInfo {
    public final Context context;
    public final String title;
    public final String message;
    public final String positiveBtnText;
    public final String negativeBtnText;
    public final boolean cancelable;
    public final Drawable icon;
    public final DialogStatusListener listener;
    public final int dialogStyle;

    private DownloadAlertDialogInfo(Builder builder) {
        context = builder.context;
        title = builder.title;
        message = builder.message;
        positiveBtnText = builder.positiveBtnText;
        negativeBtnText = builder.negativeBtnText;
        cancelable = builder.cancelable;
        icon = builder.icon;
        listener = builder.listener;
        dialogStyle = builder.dialogStyle;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveBtnText;
        private String negativeBtnText;
        private boolean cancelable = true;
        private Drawable icon;
        private DialogStatusListener listener;
        private int dialogStyle;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setClickListener(DialogStatusListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDialogStyle(int dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public DownloadAlertDialogInfo build() {
            return new DownloadAlertDialogInfo(this);
        }
    }
}
