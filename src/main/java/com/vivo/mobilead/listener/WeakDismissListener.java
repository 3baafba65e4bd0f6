/*
 * Forwards dialog dismiss events to a listener held only through a weak reference, so the dialog
 * does not keep that listener reachable.
 */
package com.vivo.mobilead.listener;

import android.content.DialogInterface;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

import java.lang.ref.WeakReference;

public class WeakDismissListener<T extends DialogInterface.OnDismissListener> implements DialogInterface.OnDismissListener {
    protected WeakReference<T> listenerRef;

    public WeakDismissListener(T listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // get returns null once the listener has been garbage collected, and the dismissal is
            // then dropped.
            T listener = listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        } catch (Throwable e) {
            String message = decrypt_string.decrypt(new int[]{5977, 54, 55, 29, 48, 42, 52, 48, 42, 42, 121, 60, 43, 43, 54, 43, 99}) + e.getMessage();
            VADLog.e(decrypt_string.decrypt(new int[]{27736, 15, 61, 57, 51, 23, 54, 28, 49, 43, 53, 49, 43, 43, 20, 49, 43, 44, 61, 54, 61, 42}), message);
        }
    }
}
