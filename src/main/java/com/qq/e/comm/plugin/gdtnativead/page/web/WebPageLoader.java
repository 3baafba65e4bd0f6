/*
 * Holds the load state of one ad page in flags and reports state changes through BridgeHost, while
 * the attached PageContainer does the loading. loadCurrent resets the flags and starts a load.
 * loadUrl, called by the view with a failing url, reports that url once. markVisibleIfRequested
 * runs when a page finishes, and checkResult decides whether the view may be shown. destroy and
 * markDestroyed send the final notifications.
 */
package com.qq.e.comm.plugin.gdtnativead.page.web;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.ads.comm.plugin.util.Logger2;

class WebPageLoader implements PageLoader {
    private static final String TAG = "b";
    private final BridgeHost bridge;
    private PageContainer view;
    /**
     * Set once a url has been reported through loadUrlChecked; it makes handleResult refuse to
     * show the page.
     */
    private boolean urlRequested;
    private boolean urlLoaded;
    private boolean visible;
    private boolean started;
    private boolean destroyed;

    public WebPageLoader(BridgeHost bridge) { this.bridge = bridge; }

    @Override
    public AdInfo getAdInfo() { return bridge.getElement(); }

    @Override
    public void setView(PageContainer view) { this.view = view; }

    @Override
    public void loadUrl(String url) {
        // Trace: on the first call both flags are false, so the url is reported, urlRequested is
        // set and the view loads it; any later call finds urlRequested set and does nothing.
        loadUrlChecked(url, isUrlRequested(), isUrlLoaded());
    }

    void loadIfReady(String url, boolean isVisible) {
        // An empty url only logs a warning and leaves all state unchanged.
        if (TextUtils.isEmpty(url)) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{27526, 234, 233, 231, 226, 170, 166, 211, 244, 234,
                    166, 239, 245, 195, 235, 246, 242, 255}));
        } else if (isVisible) {
            Logger2.log(TAG, decrypt_string.decrypt(new int[]{47413, 89, 90, 84, 81, 25, 21, 93, 84, 70, 21, 89, 90,
                    84, 81, 80, 81, 15}) + isVisible);
        } else {
            // Flags are reset for the new load even with no view attached, but started is set and
            // notifyStart sent only when a view exists.
            visible = false;
            this.urlLoaded = false;
            this.urlRequested = false;
            if (this.view != null) {
                bridge.notifyStart();
                this.started = true;
                this.view.loadUrl(url);
            }
        }
    }

    void loadUrlChecked(String url, boolean isUrlRequested, boolean isUrlVisible) {
        if (!isUrlRequested) {
            bridge.reportUrl(url);
            this.urlRequested = true;
            if (!isUrlVisible && this.view != null) {
                this.view.loadUrl(url);
                this.urlLoaded = true;
            }
        }
    }

    void markVisible(boolean isUrlVisible) {
        // Runs only when no url has been reported; the first such finish sends reportDuration, and
        // later finishes just keep visible true.
        if (!isUrlVisible) {
            if (!this.visible) {
                bridge.reportDuration();
            }
            this.visible = true;
        }
    }

    boolean handleResult(boolean isUrlRequested, boolean isVisible) {
        // Outcomes: a reported url sends error 9001 and refuses, visible sends notifyHidden and
        // allows showing, and anything else sends error 9000 and refuses.
        if (isUrlRequested) {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{17909, 134, 157, 154, 130, 221, 220, 217, 213, 152,
                    162, 144, 151, 163, 156, 144, 130, 167, 144, 150, 144, 156, 131, 144, 145, 176, 135, 135, 154, 135,
                    213, 200, 213, 129, 135, 128, 144}));
            bridge.reportError(9001);
            return false;
        } else if (isVisible) {
            bridge.notifyHidden();
            return true;
        } else {
            Logger2.warn(TAG, decrypt_string.decrypt(new int[]{63581, 46, 53, 50, 42, 117, 116, 113, 125, 48, 21, 60,
                    46, 17, 50, 60, 57, 56, 57, 125, 96, 125, 59, 60, 49, 46, 56}));
            bridge.reportError(9000);
            return false;
        }
    }

    @Override
    public void loadCurrent() { loadIfReady(bridge.getUrl(), isVisible()); }

    @Override
    public boolean checkResult() { return handleResult(isUrlRequested(), isVisible()); }

    @Override
    public void markVisibleIfRequested() { markVisible(isUrlRequested()); }

    @Override
    public void destroy() {
        // notifyResume is sent when the page never finished cleanly and no url was reported;
        // notifyShown is sent when a load started and markDestroyed was never called.
        if (!this.visible && !this.urlRequested) {
            bridge.notifyResume();
        }
        if (this.started && !this.destroyed) {
            bridge.notifyShown();
        }
    }

    @Override
    public void markDestroyed() {
        // Setting this flag keeps a later destroy from sending notifyShown.
        this.destroyed = true;
        bridge.notifyPause();
    }

    boolean isVisible() { return this.visible; }

    boolean isUrlRequested() { return this.urlRequested; }

    boolean isUrlLoaded() { return this.urlLoaded; }
}
