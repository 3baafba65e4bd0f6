package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.ContentInfo;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The action line and the tag labels of ad cards: small clickable texts that report their clicks
 * to the card's widget listener. Each attach replaces what the previous attach added.
 */
public final class AdActionUtil {

    private AdActionUtil() {
    }

    private static TextView clickableText(Context context, String text, final AWClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, AdClickInfo.create(0, 0, 0, 0, false, AdModelInfo.clickExtra).setView(v));
                }
            }
        });
        return view;
    }

    private static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Adds the ad's button text as an action line; null when the ad has none. */
    public static View attach(Context context, ViewGroup parent, AdData ad, View previous, AWClickListener listener) {
        remove(previous);
        String text = ad == null || ad.getAdItem() == null ? null : ad.getAdItem().getButtonText();
        if (parent == null || TextUtils.isEmpty(text)) return null;
        View view = clickableText(context, text, listener);
        parent.addView(view);
        return view;
    }

    /** As attach; a card that is not shown yet gets the line hidden until it is. */
    public static View attachAction(Context context, boolean visible, ViewGroup parent, AdData ad, View previous, AWClickListener listener) {
        View view = attach(context, parent, ad, previous, listener);
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    public static boolean shouldShowTags(Context context, ViewGroup parent, AdData ad) {
        ContentInfo content = ad == null ? null : ad.getInteractInfo();
        return parent != null && content != null && content.getTags() != null && !content.getTags().isEmpty();
    }

    /** One label per tag of the ad's content, in the given text size (px). */
    public static List<View> addTags(Context context, ViewGroup parent, ViewGroup.LayoutParams params, AdData ad,
                                     int textSizePx, List<View> previous, AWClickListener listener) {
        if (previous != null) {
            for (View v : previous) remove(v);
        }
        List<View> added = new ArrayList<>();
        if (!shouldShowTags(context, parent, ad)) return added;
        for (String tag : ad.getInteractInfo().getTags()) {
            if (TextUtils.isEmpty(tag)) continue;
            TextView view = clickableText(context, tag, listener);
            view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx);
            parent.addView(view, params);
            added.add(view);
        }
        return added;
    }

    /** A click on the ad as a whole, reported to the listener without a view. */
    public static void handleClick(Context context, AdData ad, AWClickListener listener) {
        if (listener != null && ad != null) {
            listener.onClick(null, AdClickInfo.create(0, 0, 0, 0, false, AdModelInfo.DEFAULT));
        }
    }
}
