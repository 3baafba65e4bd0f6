/*
 * A transparent WebView that also implements the virtual-view IView contract, so a template layout
 * can measure and place it through com methods that forward to the standard View measure and
 * layout calls. setLightComponentsListener exposes a JsBridge, tied to this view and the listener,
 * to page scripts. bindAdData takes the cookie flag from the ad's slot config and installs a
 * client that reports load errors for the bound ad.
 */
package com.vivo.mobilead.unified.base.lightcomponent;

import android.content.Context;
import android.graphics.Color;
import android.webkit.WebView;

import com.common.decrypt_string;
import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.bridge.JsBridge;
import com.vivo.mobilead.unified.base.bridge.LightComponentListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util2.BaseWebView;
import com.vivo.mobilead.web.WebViewClientWrapper;

/**
 * 轻组件视图，基于WebView展示内容
 */
public class LightComponentWebView extends BaseWebView implements IView, S9View {
    private LightComponentListener listener;

    private AdData adData;
    
    private final String stringOne = decrypt_string.decrypt(new int[]{7208, 26});

    private final String stringTwo = decrypt_string.decrypt(new int[]{19229, 41});

    private final String stringThree = decrypt_string.decrypt(new int[]{6521, 76});

    
    public LightComponentWebView(Context context) {
        super(context, false);
        init();
    }

    /**
     * A transparent background lets the template content behind the page show through;
     * bringToFront raises it above its siblings.
     */
    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        bringToFront();
    }

    /**
     * The com overrides pass straight to View's methods, so sizes reported to the template engine
     * are this WebView's own measured sizes.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置用于和 js 交互的 listener，不为空时注册 JavaScript 接口
     * @param listener 轻组件事件监听器
     */
    public void setLightComponentsListener(final LightComponentListener listener) {
        this.listener = listener;
        // Each non-null call registers a new bridge under the same script name; a null listener
        // only clears the field.
        if (listener != null) {
            addJavascriptInterface(new JsBridge(getContext(), this, listener), decrypt_string.decrypt(new int[]{44170, 235, 238, 217, 233, 248, 227, 250, 254}));
        }
    }

    /**
     * 将adData相关数据绑定到webview中：
     * 设置是否开启CookieAccess，并设置WebViewClient
     * @param adData adData
     */
    public void bindAdData(final AdData adData, final String key) {
        this.adData = adData;
        // A null ad returns early, leaving the cookie flag and any client set by an earlier call
        // unchanged.
        if (this.adData == null) {
            return;
        }
        AdSlotConfig adParams = this.adData.getAdParams();
        if (adParams != null) {
            // The inherited cookie-access flag follows the slot config's auto-play mode, and it
            // keeps its previous value when there are no params.
            isCookieAccess = adParams.isAutoPlayMode();
        }
        setWebViewClient(new WebViewClientWrapper(getContext(), this, this, adData.isSplashType(), false, adData) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After the wrapper's own error handling, it reports with the ad stored in the
                // field at the time of the error and the key given to this bind call.
                ReportUtil.reportLightComponentsError(LightComponentWebView.this.adData, key, 1, 1);
            }
        });
    }
}
