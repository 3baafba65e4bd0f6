package com.vivo.mobilead.util.click;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdClickInfo;

/** Whether the SDK acts on a click: on a clickable ad, when the click asks it to jump. */
public final class ClickChecker {

    private ClickChecker() {
    }

    public static boolean shouldHandle(AdData ad, AdClickInfo info) {
        return ad != null && info != null && info.isJump() && ad.isClickable();
    }
}
