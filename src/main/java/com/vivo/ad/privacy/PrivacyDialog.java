package com.vivo.ad.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.Permission;
import com.vivo.ad.permission.PermissionView;
import com.vivo.ad.privacy.dialog.PrivacyDialogListener;

/**
 * The privacy dialog of a download ad, with one tab each for the app's privacy policy (its page
 * loaded in a web view), its permissions (one PermissionView each) and its introduction.
 */
public class PrivacyDialog extends Dialog {
    /**
     * Hears when the dialog opens and closes.
     */
    public interface DialogListener extends PrivacyDialogListener {
    }

    private final AdData adData;
    private final TextView[] tabViews = new TextView[AppInfoView.LINKS.length];
    private final LinearLayout content;
    private PrivacyDialogListener dialogListener;
    private int selectedTab;

    public PrivacyDialog(Context context, AdData adData, String source) {
        super(context);
        this.adData = adData;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < tabViews.length; i++) {
            final int tab = i;
            TextView tabView = new TextView(context);
            tabView.setText(AppInfoView.LINKS[i]);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 24, 0, 24);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tab);
                }
            });
            tabs.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            tabViews[i] = tabView;
        }
        root.addView(tabs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (content.getChildCount() == 0) {
                    selectTab(selectedTab);
                }
                if (dialogListener != null) {
                    dialogListener.onDialogShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                releasePage();
                if (dialogListener != null) {
                    dialogListener.onDialogDismiss();
                }
            }
        });
    }

    public void setDialogListener(PrivacyDialogListener listener) {
        this.dialogListener = listener;
    }

    private void releasePage() {
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof WebView) {
                content.removeView(child);
                ((WebView) child).destroy();
            }
        }
    }

    /**
     * Shows the dialog at a tab: 0 privacy policy, 1 permissions, 2 introduction. Any other index
     * opens the first tab.
     */
    public void showTab(int tab) {
        selectTab(tab);
        show();
    }

    public void showPage(int tab) {
        showTab(tab);
    }

    private void selectTab(int tab) {
        if (tab < 0 || tab >= tabViews.length) {
            tab = 0;
        }
        selectedTab = tab;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setTextColor(i == tab ? Color.BLACK : Color.GRAY);
        }
        releasePage();
        content.removeAllViews();
        AdItem adItem = adData != null ? adData.getAdItem() : null;
        if (adItem == null) {
            return;
        }
        Context context = getContext();
        if (tab == 0) {
            if (!TextUtils.isEmpty(adItem.getLandingUrl())) {
                WebView page = new WebView(context);
                page.loadUrl(adItem.getLandingUrl());
                content.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else if (tab == 1) {
            ScrollView scroll = new ScrollView(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            for (Permission permission : adItem.getPermissions()) {
                PermissionView item = new PermissionView(context);
                item.setData(permission);
                list.addView(item.getView());
            }
            scroll.addView(list);
            content.addView(scroll);
        } else {
            TextView intro = new TextView(context);
            intro.setText(adItem.getDescription());
            intro.setPadding(24, 24, 24, 24);
            content.addView(intro);
        }
    }
}
