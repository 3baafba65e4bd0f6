package com.qq.e.comm.plugin.fs.endcard;

import com.qq.e.comm.plugin.flow.AdLoadInfo;

/** Hears what happens on an ad's end card or landing page. */
public interface EndCardListener {
    /** The page finished loading. */
    void onLoaded();

    void onShow();

    void onHide();

    /** The user asked to watch the video again. */
    void onReplay();

    void onComplete();

    /** The page asked for the ad's action; fromPage is true when the page itself sent it. */
    void onAction(AdLoadInfo info, boolean fromPage);
}
