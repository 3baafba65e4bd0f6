package com.vivo.mobilead.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdSlotConfig;
import com.vivo.ad.model.Option;
import com.vivo.mobilead.unified.base.countdown.DownloadListener2;

import java.util.List;

/**
 * The ad's install button set up for a scene, the copy of its text to the clipboard, and the
 * label option its slot gives for a load mode.
 */
public final class AdCopyHelper {

    private AdCopyHelper() {
    }

    public static void setupButton(Context context, int scene, AdData ad, DownloadListener2 button) {
        if (button != null && ad != null) button.bindAdData(ad, scene);
    }

    /** The names other views use for setupButton. */
    public static void applyButtonStyle(Context context, int scene, AdData ad, DownloadListener2 button) {
        setupButton(context, scene, ad, button);
    }

    public static void attach(Context context, int scene, AdData ad, DownloadListener2 button) {
        setupButton(context, scene, ad, button);
    }

    /** Copies the ad's description to the clipboard; false when there is nothing to copy. */
    public static boolean copyAdInfo(Context context, AdData ad, int scene, int source) {
        String text = AdTextUtils.getDescription(ad);
        if (context == null || TextUtils.isEmpty(text)) return false;
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null) return false;
        cm.setPrimaryClip(ClipData.newPlainText("ad", text));
        return true;
    }

    /** The slot's option whose code is the load mode and whose count reaches minCount; or null. */
    public static Option getLabelOption(Context context, AdData ad, int loadMode, int minCount) {
        AdSlotConfig config = ad == null ? null : ad.getAdParams();
        List<Option> options = config == null ? null : config.getTrackingList();
        if (options == null) return null;
        for (Option option : options) {
            if (option != null && option.getCode() == loadMode && option.getCount() >= minCount) return option;
        }
        return null;
    }
}
