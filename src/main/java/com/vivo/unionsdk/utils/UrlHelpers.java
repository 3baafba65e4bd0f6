package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.cookie.ParamSigner;
import com.vivo.unionsdk.dynamic.client.internal.HostContext;
import com.vivo.unionsdk.report.DeviceInfoManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds and takes apart request URLs and parameter maps.
 */
public final class UrlHelpers {

    /** Name of the signature parameter added to POST bodies. */
    private static final String SIGN_KEY = "s";

    private UrlHelpers() {
    }

    /**
     * Appends each entry as an encoded query parameter; entries with a null key or value are left
     * out.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * The query of a URL as a map of decoded values; a name given twice keeps its first value.
     */
    public static Map<String, String> getUriQueryMap(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                map.put(name, uri.getQueryParameter(name));
            }
        } catch (Throwable e) {
            LOG.e("UrlHelpers", "getUriQueryMap", e);
        }
        return map;
    }

    /**
     * The URL without its query and fragment.
     */
    public static String getPureUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /**
     * The name and value of the signature over the POST parameters.
     */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[]{SIGN_KEY, ParamSigner.signRequest(HostContext.getContext(), params)};
    }

    public static void appendDeviceParams(Context context, HashMap<String, String> params) {
        DeviceInfoManager.appendDeviceIds(params, context);
    }

    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        HashMap<String, String> device = new HashMap<>(params);
        DeviceInfoManager.appendDeviceIds(device, context);
        params.putAll(device);
    }
}
