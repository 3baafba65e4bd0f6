package com.qq.e.comm.plugin.browser;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A bar floating at the bottom of a web view with back and forward buttons for the page's
 * history. Scrolling down hides it and scrolling up shows it again.
 */
class NavigationBar extends LinearLayout {

    interface NavigationListener {
        void onForward();

        void onBack();

        void onShow();

        void onDismiss();
    }

    private final WebView webView;
    private NavigationListener listener;
    private boolean shown = true;

    NavigationBar(Context context, WebView webView) {
        super(context);
        this.webView = webView;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.argb(200, 40, 40, 40));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        addButton("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationBar.this.webView.canGoBack()) {
                    NavigationBar.this.webView.goBack();
                    if (listener != null) {
                        listener.onBack();
                    }
                }
            }
        });
        addButton(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NavigationBar.this.webView.canGoForward()) {
                    NavigationBar.this.webView.goForward();
                    if (listener != null) {
                        listener.onForward();
                    }
                }
            }
        });
    }

    private void addButton(String label, OnClickListener onClick) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setTextColor(Color.WHITE);
        button.setTextSize(18);
        button.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad / 2, pad, pad / 2);
        button.setOnClickListener(onClick);
        addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    void show() {
        if (!shown) {
            shown = true;
            setVisibility(VISIBLE);
            if (listener != null) {
                listener.onShow();
            }
        }
    }

    void hide() {
        if (shown) {
            shown = false;
            setVisibility(GONE);
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }
}
