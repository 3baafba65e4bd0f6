package com.vivo.ad.privacy;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdData;

/**
 * The links of a download ad to its app's privacy policy, permissions and introduction. Each link
 * opens the PrivacyDialog at its tab, for the ad bound last.
 */
public class AppInfoView extends LinearLayout {
    static final String[] LINKS = {"隐私", "权限", "介绍"};

    private final TextView[] linkViews = new TextView[LINKS.length];
    private AdData adData;
    private String source;
    private PrivacyDialog dialog;

    public AppInfoView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < LINKS.length; i++) {
            final int tab = i;
            TextView link = new TextView(context);
            link.setText(LINKS[i]);
            link.setSingleLine();
            link.getPaint().setUnderlineText(true);
            link.setPadding(i == 0 ? 0 : 8, 0, 0, 0);
            link.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTab(tab);
                }
            });
            linkViews[i] = link;
            addView(link);
        }
    }

    public void bindData(AdData adData, String source) {
        this.adData = adData;
        this.source = source;
    }

    public void setTextStyle(int color, int textSizeDp) {
        setTextColor(color);
        setTextSize(textSizeDp);
    }

    public void setTextColor(int color) {
        for (TextView link : linkViews) {
            link.setTextColor(color);
        }
    }

    public void setTextSize(float textSizeDp) {
        for (TextView link : linkViews) {
            link.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDp);
        }
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        for (TextView link : linkViews) {
            link.setShadowLayer(radius, dx, dy, color);
        }
    }

    private void openTab(int tab) {
        if (adData == null) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            dialog = new PrivacyDialog(getContext(), adData, source);
            dialog.showTab(tab);
        }
    }
}
