package com.qq.e.comm.plugin.gdtnativead.page.web;

import android.view.View;

/** The view side of an ad's web page. */
public interface PageContainer {
    View getView();

    void setListener(ViewEvents.Listener listener);

    void loadUrl(String url);

    /** Shows the page if its loader allows; returns whether it is shown. */
    boolean show();

    /** Fades a shown page out. */
    void dismiss();

    void destroy();
}
