package com.qq.e.comm.plugin.gdtnativead.page.web;

import com.qq.e.comm.plugin.ad.model.AdInfo;

/** The load cycle of an ad's web page, driven by the page container that shows it. */
interface PageLoader {
    AdInfo getAdInfo();

    void setView(PageContainer view);

    /** A URL failed or was asked for; only the first in a cycle is reported and loaded. */
    void loadUrl(String url);

    /** Starts a new cycle with the ad's page URL. */
    void loadCurrent();

    /** Whether the page may be shown now; reports why not otherwise. */
    boolean checkResult();

    void markVisibleIfRequested();

    void markDestroyed();

    void destroy();
}
