package com.vivo.mobilead.unified.base.view;

import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdInfo;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.bridge.LightComponentListener;
import com.vivo.mobilead.unified.base.lightcomponent.LightComponentWebView;

/**
 * The light component node of a dynamic style (node id 8005): a web view that shows the ad's
 * component page. The page loads only while the component is enabled; pausing, resuming,
 * refreshing and stopping act on the web view. The slot id keys the page's error reports.
 */
public class LightComponentView extends ViewBase {
    private final LightComponentWebView webView;
    private boolean componentEnabled;
    private boolean muted;
    private int mode;
    private int state;

    public LightComponentView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        webView = new LightComponentWebView(context.forViewConstruction());
        __mNative = webView;
    }

    public void setComponentEnabled(boolean enabled) {
        componentEnabled = enabled;
    }

    public boolean isComponentEnabled() {
        return componentEnabled;
    }

    /**
     * Loads the page of the ad's share info, if the component is enabled and the ad has one.
     * Returns whether a page load started.
     */
    public boolean loadComponent(AdData adData, String slotId, BackUrlInfo backUrlInfo, int displayDuration, int clickAreaType) {
        AdInfo shareInfo = adData == null ? null : adData.getShareInfo();
        String url = shareInfo == null ? null : shareInfo.getTargetUrl();
        if (!componentEnabled || TextUtils.isEmpty(url)) {
            return false;
        }
        webView.bindAdData(adData, slotId);
        webView.loadUrl(url);
        return true;
    }

    public void setComponentData(LightComponentListener listener) {
        webView.setLightComponentsListener(listener);
    }

    public void setActive(boolean active) {
        if (active) {
            webView.onResume();
        } else {
            webView.onPause();
        }
    }

    public void pause() {
        webView.onPause();
    }

    public void stop() {
        webView.stopLoading();
    }

    public void refresh() {
        webView.reload();
    }

    public void destroy() {
        webView.destroy();
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static class Builder implements ViewBase.IBuilder {
        private int mode;
        private boolean enabled = true;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            LightComponentView view = new LightComponentView(context, viewCache);
            view.setMode(mode);
            view.setComponentEnabled(enabled);
            return view;
        }
    }
}
