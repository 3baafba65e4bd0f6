package com.vivo.mobilead.callback;

import com.vivo.mobilead.util.CallbackInfoBuilder;

/** The host's callback for the result of each style ad load. */
public interface ExtendCallback {
    void onResult(CallbackInfoBuilder info);
}
