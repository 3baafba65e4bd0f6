package com.vivo.mobilead.unified.base.countdown.dialog;

import android.content.DialogInterface;

import com.vivo.mobilead.unified.base.countdown.dialog.listener.DialogClickListener;

/**
 * A dialog that shows one ad of type T.
 */
public interface DialogView<T> {
    void setScene(int scene);

    void setTitle(String title);

    void bindDismissListener(DialogInterface.OnDismissListener dismissListener);

    void bindShowListener(DialogInterface.OnShowListener showListener);

    void bindClickListener(DialogClickListener listener);

    void bindAdData(T adData);

    void refreshText();
}
