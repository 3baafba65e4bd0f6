package com.qq.e.comm.plugin.y;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.ads.comm.plugin.util.DensityUtil2;

public class PluginLoader {
    /**
     * Evaluated once, at class initialization, using the app context at that moment.
     */
    static final int a_5 = DensityUtil2.dpToPx(
            PluginManager.getInstance().getAppContext(), 35);

    /**
     * Returns null for a null context or null adInfo. Otherwise c receives a fixed prefix followed
     * by the result of resolveEndpoint(adInfo), so it never sees null here.
     */
    public static b a(Context context, AdInfo adInfo) {
        if (context == null || adInfo == null) {
            return null;
        }
        String serializedUrl = resolveEndpoint(adInfo);
        return new c(context, decrypt_string.decrypt(new int[]{35802,
                129891,
                121377}) + serializedUrl);
    }

    /**
     * Order of precedence: a non-empty source name wins, then a template ad, and finally an ad with
     * its app's info (isVideoEnabled) picks one of two
     * fixed keys. adInfo must not be null.
     */
    public static String resolveKey(AdInfo adInfo) {
        String pluginKey;
        if (!TextUtils.isEmpty(adInfo.getSourceName())) {
            pluginKey = adInfo.getSourceName();
        } else if (adInfo.isTemplate()) {
            pluginKey = decrypt_string.decrypt(new int[]{15192,
                    92387,
                    91382,
                    95417,
                    85075,
                    85075});
        } else {
            if (adInfo.isVideoEnabled()) {
                pluginKey = decrypt_string.decrypt(new int[]{8874,
                        86547,
                        95057,
                        93345,
                        110039,
                        82108,
                        110425,
                        110022,
                        88454,
                        93347,
                        83731,
                        97342,
                        87938});
            } else {
                pluginKey = decrypt_string.decrypt(new int[]{10083,
                        88026,
                        95896,
                        109200,
                        108559,
                        109701,
                        83878,
                        83317,
                        89167,
                        92522,
                        82650,
                        96759,
                        86603});
            }

        }
        return pluginKey;
    }

    /**
     * isVideoEnabled() picks which pair of fixed arguments is passed along with the position id to the
     * settings' getString; the returned value is used unchanged. adInfo must not be null.
     */
    public static String resolveEndpoint(AdInfo adInfo) {
        String encodedBinding;
        if (adInfo.isVideoEnabled()) {
            encodedBinding = PluginManager.getInstance().getPluginSettings().getString(
                    decrypt_string.decrypt(new int[]{43978,
                            185,
                            184,
                            171,
                            190}), adInfo.getPosId(), decrypt_string.decrypt(new int[]{31176,
                            79811,
                            128693,
                            72670,
                            128059,
                            128676,
                            66276,
                            79809,
                            72817,
                            75612,
                            68832}));
        } else {
            encodedBinding = PluginManager.getInstance().getPluginSettings().getString(
                    decrypt_string.decrypt(new int[]{37261,
                            254,
                            255,
                            225,
                            249}), adInfo.getPosId(), decrypt_string.decrypt(new int[]{1627,
                            101288,
                            100663,
                            101821,
                            91806,
                            91213,
                            97655,
                            84050,
                            91106,
                            88271,
                            95091}));
        }
        return encodedBinding;
    }

}
