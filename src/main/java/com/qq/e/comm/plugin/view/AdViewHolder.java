package com.qq.e.comm.plugin.view;

import android.view.View;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusListener;

/**
 * One ad view as AdPresenter drives it: the view that shows the ad, the click target that one
 * request takes (view, cleared once taken), the last APK status heard and the listener that the
 * holder's events go to.
 */
public class AdViewHolder implements ApkStatusListener {
    private final View adView;
    private final ADListener listener;
    View view;
    private int status;

    public AdViewHolder(View adView, ADListener listener) {
        this.adView = adView;
        this.listener = listener;
    }

    public View getView() {
        return adView;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** Sends the event with the holder's current status to the listener, if one is set. */
    public void notifyEvent(int type) {
        if (listener != null) {
            listener.onADEvent(new ADEvent(type, status));
        }
    }

    @Override
    public void onStatusChanged(String key, int status, int progress, long length) {
        this.status = status;
    }
}
