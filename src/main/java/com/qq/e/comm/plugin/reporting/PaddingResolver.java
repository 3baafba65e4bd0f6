package com.qq.e.comm.plugin.reporting;

import android.content.res.Resources;

import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.settings.SettingsCache;

/**
 * Works out how far a small control's touch area is widened: a per-placement setting, named after
 * the kind of control, gives the extra dp on every side. The setting's value itself is sent along
 * with the control's exposure and click reports.
 */
public class PaddingResolver {

    /** The controls whose touch area can be widened. */
    public enum Kind {
        END_CARD_BUTTON, CLICK, INTERSTITIAL
    }

    /** The widening, in pixels on each side, and the setting value it came from. */
    public static class Padding {
        public final int value;
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        Padding(int value, int px) {
            this.value = value;
            this.left = px;
            this.top = px;
            this.right = px;
            this.bottom = px;
        }
    }

    /** A missing or negative setting widens nothing. */
    public static Padding resolve(Kind kind, AdInfo adInfo) {
        String posId = adInfo == null ? null : adInfo.getAdSlot();
        int value = Math.max(0, SettingsCache.readInt(kind.name(), posId, 0));
        int px = (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
        return new Padding(value, px);
    }
}
