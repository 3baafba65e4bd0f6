package com.qq.e.comm.plugin.splash.result;

import com.qq.e.comm.plugin.error.AdError2;

/**
 * Hands a load's result to the listener set now, once: after that, or with no listener, the holder
 * is no longer ready and later results are dropped. A new listener makes it ready again.
 */
public class ResultHolder<T> {
    public volatile ResultListener<T> listener;
    private ResultListener<T> answered;

    public synchronized boolean isReady() {
        return listener != null && listener != answered;
    }

    public void setResult(T result) {
        ResultListener<T> current = take();
        if (current != null) {
            current.onSuccess(result);
        }
    }

    public void setResult(AdError2 error) {
        ResultListener<T> current = take();
        if (current != null) {
            current.onFailure(error);
        }
    }

    private synchronized ResultListener<T> take() {
        if (!isReady()) {
            return null;
        }
        answered = listener;
        return answered;
    }
}
