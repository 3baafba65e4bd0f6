package com.qq.e.comm.plugin.countdown;

import com.qq.e.comm.plugin.ad.model.AdInfo;

/** Runs the countdown of a CountdownView for one ad. */
public interface CountdownPresenter {

    void setAd(AdInfo ad);

    /** Takes whether the bar is visible: visible runs the countdown, hidden pauses it. */
    void setPaused(boolean visible);

    /** The countdown ran out or the bar was closed. */
    void onFinish();

    void reportVisible();
}
