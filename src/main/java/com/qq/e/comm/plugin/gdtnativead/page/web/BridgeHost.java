package com.qq.e.comm.plugin.gdtnativead.page.web;

import com.qq.e.comm.plugin.ad.model.AdInfo;

/** What a page's loader needs of its ad: the element, its page URL and the page's reports. */
interface BridgeHost {
    AdInfo getElement();

    String getUrl();

    void reportError(int code);

    void reportUrl(String url);

    void reportDuration();

    void notifyStart();

    void notifyPause();

    void notifyResume();

    void notifyShown();

    void notifyHidden();
}
