package com.ss.android.downloadlib.addownload.install;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The download prompt TTDelegateActivity shows: a title, an optional subtitle and message, a
 * button that goes on, and, when a delete listener is set, a button that deletes the download.
 * Leaving the dialog any other way counts as cancel.
 */
public class InstallDialog extends Dialog {
    private final Activity activity;
    private ActionCallback callback;
    private boolean answered;

    private InstallDialog(Builder builder) {
        super(builder.activity);
        this.activity = builder.activity;
        this.callback = builder.callback;
        setCancelable(builder.cancelable);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        addText(root, builder.title);
        addText(root, builder.subtitle);
        addText(root, builder.message);
        Button confirm = new Button(activity);
        confirm.setText(builder.buttonText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answered = true;
                if (callback != null) {
                    callback.onConfirm();
                }
                dismiss();
            }
        });
        root.addView(confirm);
        final DeletableListener listener = builder.listener;
        if (listener != null) {
            Button delete = new Button(activity);
            delete.setText(com.bytedance.gromore.R.string.ttdownloader_delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answered = true;
                    listener.delete();
                    dismiss();
                }
            });
            root.addView(delete);
        }
        setContentView(root);
    }

    private void addText(LinearLayout root, String text) {
        if (!TextUtils.isEmpty(text)) {
            TextView view = new TextView(activity);
            view.setText(text);
            root.addView(view);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!answered && callback != null) {
            answered = true;
            callback.onCancel();
        }
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public static class Builder {
        private final Activity activity;
        private boolean cancelable = true;
        private String title;
        private String subtitle;
        private String message;
        private String buttonText;
        private ActionCallback callback;
        private DeletableListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setCallback(ActionCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setListener(DeletableListener listener) {
            this.listener = listener;
            return this;
        }

        public InstallDialog build() {
            return new InstallDialog(this);
        }
    }
}
