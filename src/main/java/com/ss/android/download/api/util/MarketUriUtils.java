package com.ss.android.download.api.util;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;

/**
 * App market uris: telling one apart, the package it points at, and the uri of a package's page.
 * The scheme, prefix and parameter are the same hidden texts the jump code uses.
 */
public class MarketUriUtils {

    private static String scheme() {
        return decrypt_string.decrypt(new int[]{33617, 60, 48, 35, 58, 52, 37});
    }

    public static boolean isMarketUri(Uri uri) {
        return uri != null && scheme().equals(uri.getScheme());
    }

    public static String getPackageName(Uri uri) {
        if (!isMarketUri(uri)) {
            return null;
        }
        try {
            return uri.getQueryParameter(decrypt_string.decrypt(new int[]{41814, 63, 50}));
        } catch (Exception e) {
            return null;
        }
    }

    public static Uri toMarketUri(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return Uri.parse(decrypt_string.decrypt(new int[]{37825, 172, 160, 179, 170, 164, 181, 251, 238, 238, 165, 164, 181, 160, 168, 173, 178, 254, 168, 165, 252}) + packageName);
    }
}
