package com.qq.e.comm.plugin.util.exposure;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.config2.ExposureManager;

/**
 * Has the exposure of an ad's page tracked: the page's view is registered with ExposureManager
 * for the ad, and taken out again on release.
 */
public class ExposureHelper {
    private final AdInfo adInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View view;
    private boolean released;

    public ExposureHelper(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * With deferred, the view is looked up once the caller's current main-thread work is done, so
     * that a page still being built can make its view first.
     */
    public void addListener(final ExposureListener listener, boolean deferred) {
        if (listener == null) {
            return;
        }
        if (!deferred) {
            track(listener.getView());
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                track(listener.getView());
            }
        });
    }

    private synchronized void track(View v) {
        if (released || v == null || v == view) {
            return;
        }
        if (view != null) {
            ExposureManager.getInstance().unregister(view);
        }
        view = v;
        ExposureManager.getInstance().register(v, adInfo);
    }

    public synchronized void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            ExposureManager.getInstance().unregister(view);
            view = null;
        }
    }
}
