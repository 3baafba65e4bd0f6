package com.qq.e.comm.plugin.fs.endcard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;

/**
 * The end card's skip overlay: it covers a page that failed or is slow to load with the ad's
 * title, so that a tap still reaches the ad.
 */
class EndCardView extends FrameLayout {

    EndCardView(Context context, AdInfo adInfo) {
        super(context);
        setBackgroundColor(0xcc000000);
        TextView title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTextSize(18);
        if (adInfo != null) {
            title.setText(adInfo.getTitle());
        }
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The overlay is on, in every scene, while the end card's delay setting is above 0. */
    static boolean isFeatureEnabled(int sceneType) {
        return getConfigInt() > 0;
    }

    /**
     * The seconds that a page may load before the overlay shows: the end card's show-time
     * setting (the key that EndCardView2 reads), 3 when absent.
     */
    static int getConfigInt() {
        return PluginManager.getInstance().getPluginSettings()
                .getInt(decrypt_string.decrypt(new int[]{15018, 216, 207, 221, 203, 216, 206, 252, 195, 206, 207, 197, 238, 207, 199, 197, 237, 203, 199, 207, 250, 216, 207, 198, 197, 203, 206, 254, 195, 199, 207}), 3);
    }
}
