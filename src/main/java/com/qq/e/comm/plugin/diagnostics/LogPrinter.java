/*
 * Wraps an android.util.Printer so that every printed line still reaches the wrapped printer.
 * Lines whose first character marks a start or an end are turned into onStart or onEnd calls on
 * the listeners held by a MainLooperMonitor.
 */
package com.qq.e.comm.plugin.diagnostics;

import android.text.TextUtils;
import android.util.Printer;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger2;

class LogPrinter implements Printer {
    private static final String TAG = "h";
    /**
     * Listeners are read from it on every dispatch rather than kept here.
     */
    private final MainLooperMonitor exitBlock;
    private final Printer delegate;

    public LogPrinter(MainLooperMonitor exitBlock, Printer delegate) {
        this.exitBlock = exitBlock;
        this.delegate = delegate;
    }

    /**
     * Null entries in the listener list are skipped, so they do not fail the loop.
     */
    public void dispatchStart() {
        for (MainLooperMonitor.MonitorListener listener : exitBlock.getListeners()) {
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void dispatchEnd() {
        for (MainLooperMonitor.MonitorListener listener : exitBlock.getListeners()) {
            if (listener != null) {
                listener.onEnd();
            }
        }
    }

    public Printer getDelegate() {
        return delegate;
    }

    @Override
    public void println(String x) {
        // The wrapped printer sees every line first, including empty or null ones, and may itself
        // be null.
        if (delegate != null) {
            delegate.println(x);
        }
        // Empty or null lines stop here, so charAt(0) below never runs on them.
        if (TextUtils.isEmpty(x)) {
            return;
        }
        // A line starting with '>' fires onStart on each listener and a line starting with '<' fires
        // onEnd. Any other first character is only logged.
        if (x.charAt(0) == '>') {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{34267, 171, 169, 178, 181, 175, 183, 181, 225, 251, 150,
                    190, 168, 168, 186, 188, 190, 251, 122079, 127453, 120726}));
            dispatchStart();
        } else if (x.charAt(0) == '<') {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{53942, 198, 196, 223, 216, 194, 218, 216, 140, 150, 251,
                    211, 197, 197, 215, 209, 211, 150, 101298, 108208, 109669, 112105}));
            dispatchEnd();
        } else {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{45426, 2, 0, 27, 28, 6, 30, 28, 72, 82, 119954, 119866,
                    116726, 122106, 119069}));
        }
    }
}
