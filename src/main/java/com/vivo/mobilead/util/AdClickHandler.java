package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * Acts on a click on an ad: opens its deep link when an app can take it, else its landing page.
 * The result tells which: 1 deep link, 2 landing page, 0 nothing opened.
 */
public final class AdClickHandler {

    public static final int OPENED_NONE = 0;
    public static final int OPENED_DEEPLINK = 1;
    public static final int OPENED_LANDING_PAGE = 2;

    private AdClickHandler() {
    }

    public static int handle(Context context, AdData ad, AdClickInfo info) {
        if (context == null || ad == null) return OPENED_NONE;
        if (open(context, ad.getDeeplink())) return OPENED_DEEPLINK;
        if (open(context, ad.getLandingPage())) return OPENED_LANDING_PAGE;
        return OPENED_NONE;
    }

    private static boolean open(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) return false;
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VADLog.w("AdClickHandler", "cannot open " + url);
            return false;
        }
    }
}
