package com.bytedance.sdk.openadsdk.core.activity.base;

/**
 * The landing page of an ad whose page is a native template. While a dialog of the template is
 * up, the page below it is paused.
 */
public class TTNativePageActivity extends TTWebPageActivity {
    private boolean dialogShowing;

    @Override
    protected void onResume() {
        super.onResume();
        if (dialogShowing && webView != null) {
            webView.onPause();
        }
    }

    public void onDialogShow() {
        dialogShowing = true;
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onDialogDismiss() {
        if (!dialogShowing) {
            return;
        }
        dialogShowing = false;
        if (webView != null) {
            webView.onResume();
        }
    }
}
