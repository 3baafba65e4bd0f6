/*
 * An AdInfo fixed to the unified interstitial fullscreen type that also acts as an AdSource. The
 * constructor runs the AdInfo setup, reads two URLs through InterstitialAdParser, then asks
 * PositionManager for a style id by placement id. It writes that id back into the same JSON object
 * it was given. Validity is judged only from the slot count.
 */
package com.qq.e.comm.plugin.ad.model;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.util.probe.PositionManager;
import com.qq.e.comm.plugin.reporting.LoadPolicy;
import com.qq.e.comm.plugin.reporting.AdType;
import com.qq.e.comm.plugin.reporting.AdValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd extends AdInfo implements AdSource {
    String primaryUrl;
    String secondaryUrl;
    int styleId;

    public InterstitialAd(String appId, String pageIndex, String key, String adKey, JSONObject json, LoadPolicy report) {
        super(appId, pageIndex, key, adKey, AdType.UNIFIED_INTERSTITIAL_FULLSCREEN, json, report);
        InterstitialAdParser.parseInterstitial(this, json);
        // Looked up once at construction; later changes inside PositionManager do not update this
        // field.
        styleId = PositionManager.getInstance().getSendPosition(getPlacementId());
        try {
            // putOpt changes the caller's JSON object. If it throws, the exception is ignored, so
            // styleId stays set but is absent from the JSON.
            json.putOpt(decrypt_string.decrypt(new int[]{46395, 88, 90, 73, 95, 100, 72, 83, 84, 76, 100, 79, 82, 86, 94}), styleId);
        } catch (JSONException e) {
        }
    }

    @Override
    public final String getPrimaryUrl() {
        return primaryUrl;
    }

    @Override
    public final String getSecondaryUrl() {
        return secondaryUrl;
    }

    @Override
    public boolean needsFallback() {
        // Fallback is needed only while the loader is still the fullscreen interstitial type and
        // the extra JSON is null or empty.
        return getLoader() == AdType.UNIFIED_INTERSTITIAL_FULLSCREEN && TextUtils.isEmpty(getExtraJson());
    }

    public final int getStyleId() {
        return styleId;
    }

    @Override
    public final AdInfo getTagValue() {
        return this;
    }

    @Override
    public final boolean isValid() {
        // Validity depends only on the slot count, as checked by AdValidator.isValid.
        return AdValidator.isValid(getSlotCount());
    }
}
