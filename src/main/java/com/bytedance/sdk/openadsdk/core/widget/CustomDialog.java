package com.bytedance.sdk.openadsdk.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.res.ResourceUtils2;

/**
 * The network's plain dialog: a content layout given in code, whose title, message, confirm,
 * cancel and close views (found by ResourceUtils2's ids, when the layout has them) take the texts
 * and listeners set here, in any order. A progress view may be shown over the content.
 */
public class CustomDialog extends Dialog {

    /** Told which of the two buttons was tapped. */
    public interface DialogActionListener {
        void onConfirm();

        void onCancel();
    }

    private final FrameLayout root;
    private View contentLayout;
    private View progressView;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private Drawable icon;
    private Integer textColor;
    private DialogActionListener actionListener;
    private View.OnClickListener closeListener;

    public CustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(context);
        setContentView(root);
    }

    public CustomDialog setTitle(String title) {
        this.title = title;
        bind();
        return this;
    }

    public CustomDialog setMessage(String message) {
        this.message = message;
        bind();
        return this;
    }

    public CustomDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        bind();
        return this;
    }

    public CustomDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        bind();
        return this;
    }

    /** The icon over the title; a null icon leaves the view as it is. */
    public CustomDialog setIcon(Drawable icon) {
        this.icon = icon;
        bind();
        return this;
    }

    /** The colour of the title and message texts, in place of the layout's own. */
    public CustomDialog setTextColor(int textColor) {
        this.textColor = textColor;
        bind();
        return this;
    }

    /** Replaces the content; a layout that is still in another parent leaves it first. */
    public void setContentLayout(View layout) {
        if (contentLayout != null) {
            root.removeView(contentLayout);
        }
        contentLayout = layout;
        if (layout != null) {
            if (layout.getParent() instanceof ViewGroup) {
                ((ViewGroup) layout.getParent()).removeView(layout);
            }
            root.addView(layout, 0);
        }
        bind();
    }

    public void setActionListener(DialogActionListener actionListener) {
        this.actionListener = actionListener;
        bind();
    }

    public void setOnCloseClickListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        bind();
    }

    /** Shows the dialog with the progress view centred over its content, in place of any earlier one. */
    public void showProgress(View progress) {
        hideProgress();
        progressView = progress;
        if (progress != null) {
            root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (!isShowing()) {
            show();
        }
    }

    public void hideProgress() {
        if (progressView != null) {
            root.removeView(progressView);
            progressView = null;
        }
    }

    private void bind() {
        if (contentLayout == null) {
            return;
        }
        setText(ResourceUtils2.ID_DIALOG_TITLE, title);
        setText(ResourceUtils2.ID_DIALOG_MESSAGE, message);
        setText(ResourceUtils2.ID_DIALOG_CONFIRM, confirmText);
        setText(ResourceUtils2.ID_DIALOG_CANCEL, cancelText);
        View iconView = contentLayout.findViewById(ResourceUtils2.ID_DIALOG_ICON);
        if (icon != null && iconView instanceof ImageView) {
            ((ImageView) iconView).setImageDrawable(icon);
        }
        if (textColor != null) {
            setColor(ResourceUtils2.ID_DIALOG_TITLE, textColor);
            setColor(ResourceUtils2.ID_DIALOG_MESSAGE, textColor);
        }
        setClick(ResourceUtils2.ID_DIALOG_CONFIRM, actionListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onConfirm();
            }
        });
        setClick(ResourceUtils2.ID_DIALOG_CANCEL, actionListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionListener.onCancel();
            }
        });
        setClick(ResourceUtils2.ID_DIALOG_CLOSE, closeListener);
    }

    private void setText(int id, String text) {
        View view = contentLayout.findViewById(id);
        if (text != null && view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    private void setColor(int id, int color) {
        View view = contentLayout.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    private void setClick(int id, View.OnClickListener listener) {
        View view = contentLayout.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
