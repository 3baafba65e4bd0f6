package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdItem;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.ad.model.AdViewLayout;
import com.vivo.ad.model.ContentInfo;

import java.util.Map;

/**
 * The texts and urls an ad view shows, taken from the ad's content, its app item or its layout,
 * in that order.
 */
public final class AdTextUtils {

    /** Text types of an ad's label: its title, or its app's name for app ads. */
    public static final int TEXT_TITLE = 1;
    public static final int TEXT_APP_NAME = 2;

    private AdTextUtils() {
    }

    public static String getIconUrl(AdData ad) {
        if (ad == null) return null;
        ContentInfo content = ad.getInteractInfo();
        if (content != null && !TextUtils.isEmpty(content.getIconUrl())) return content.getIconUrl();
        AdViewLayout layout = ad.getAdDisplay();
        return layout == null ? null : layout.getIconUrl();
    }

    public static String getTitle(AdData ad) {
        if (ad == null) return "";
        ContentInfo content = ad.getInteractInfo();
        if (content != null && !TextUtils.isEmpty(content.getName())) return content.getName();
        AdItem item = ad.getAdItem();
        if (item != null && !TextUtils.isEmpty(item.getTitle())) return item.getTitle();
        return ad.getTitle() == null ? "" : ad.getTitle();
    }

    public static String getDescription(AdData ad) {
        if (ad == null) return "";
        ContentInfo content = ad.getInteractInfo();
        if (content != null && !TextUtils.isEmpty(content.getDescription())) return content.getDescription();
        return ad.getSubtitle() == null ? "" : ad.getSubtitle();
    }

    /** The ad's main material: its video, else the first image of its content. */
    public static String getMaterialUrl(AdData ad) {
        if (ad == null) return null;
        if (!TextUtils.isEmpty(ad.getVideoUrl())) return ad.getVideoUrl();
        ContentInfo content = ad.getInteractInfo();
        if (content != null && content.getImageUrls() != null && !content.getImageUrls().isEmpty()) {
            return content.getImageUrls().get(0);
        }
        return null;
    }

    /** The card's background: white for ads without content, light gray behind content. */
    public static int getBackgroundColor(AdData ad) {
        return ad != null && ad.getInteractInfo() != null ? Color.parseColor("#F5F5F5") : Color.WHITE;
    }

    /** App ads label with their app's name, other ads with their title. */
    public static int getTextType(Context context, AdData ad) {
        return ad != null && ad.getAdItem() != null && !TextUtils.isEmpty(ad.getAdItem().getAppName()) ? TEXT_APP_NAME : TEXT_TITLE;
    }

    public static boolean isLightComponentEnabled(AdData ad) {
        return ad != null && ad.getAdParams() != null && ad.getAdParams().isRenderMode();
    }

    public static boolean isTextEnabled(AdSlotConfig config) {
        return config != null && config.isSwitchOn();
    }

    public static boolean isValid(AdSlotConfig config) {
        return config != null && !TextUtils.isEmpty(config.getTitle());
    }

    /**
     * The ad's layout: the slot's sub layout for the ad's display type when the slot has one,
     * else the ad's own.
     */
    public static AdViewLayout buildLayout(AdData ad, Map<Integer, AdViewLayout> subLayouts) {
        if (ad == null) return null;
        if (subLayouts != null && subLayouts.get(ad.getDisplayType()) != null) {
            return subLayouts.get(ad.getDisplayType());
        }
        return ad.getAdDisplay();
    }
}
