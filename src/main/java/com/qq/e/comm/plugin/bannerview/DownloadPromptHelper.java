/*
 * Builds a rounded prompt bar view, formats an app description string from ad metadata, and opens
 * either a confirmation dialog or the ad detail activity. createPrompt reads its message from the
 * plugin settings and passes it to buildPromptLayout, which draws a translucent pill with white
 * bold text and an optional trailing bitmap icon. buildDescription, showPrompt and launchDetail
 * each walk the same chain, from AdInfo through getBidInfo to getParent, and stop early if any
 * link is null. launchDetail also writes into the static PromptTextView.PromptCallback.LISTENERS
 * map, which is the only state shared with the other file; every method here is static and keeps
 * no fields.
 */
package com.qq.e.comm.plugin.bannerview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.install.ApkConfig;
import com.qq.e.comm.plugin.download.confirm.ConfirmCallback;
import com.qq.e.comm.plugin.ad.model.AdInfo;
import com.qq.e.comm.plugin.ad.model.AppInfo;
import com.qq.e.comm.plugin.ad.model.MediaInfo;
import com.qq.e.comm.plugin.runtime.PluginManager;
import com.qq.e.comm.plugin.config.ConfigStore;
import com.qq.e.comm.plugin.runtime.registry.AdService;
import com.qq.e.comm.plugin.runtime.registry.PluginRegistry;
import com.qq.ads.comm.plugin.util.ActivityNameProvider;
import com.qq.ads.comm.plugin.util.DensityUtil2;
import com.qq.ads.comm.plugin.util.Logger2;
import com.qq.ads.comm.plugin.util.ResourceUtil;

import java.lang.ref.WeakReference;

/**
 * Utility for building and rendering the download prompt UI
 */
public class DownloadPromptHelper {

    /** Builds a prompt whose text is read from the plugin settings, with a built-in fallback. */
    public static LinearLayout createPrompt(Context ctx, int heightDp, int textSizeSp, boolean showIcon) {
        // The settings store comes from the PluginManager singleton; showIcon only changes which
        // key and fallback text are used below.
        ConfigStore store = showIcon
                ? PluginManager.getInstance().getPluginSettings()
                : PluginManager.getInstance().getPluginSettings();
        // The setting key and its fallback text are both produced at runtime by
        // decrypt_string.decrypt from the int arrays, one pair per value of showIcon.
        String pluginName = showIcon
                ? decrypt_string.decrypt(new int[]{40468, 118, 108, 115, 97, 125, 98, 118, 96, 117, 100, 100})
                : decrypt_string.decrypt(new int[]{28309, 247, 237, 242, 224, 252, 227, 247, 225, 251, 250, 251, 244, 229, 229});
        String defaultDesc = showIcon
                ? decrypt_string.decrypt(new int[]{5307, 91138, 83264, 88752, 105414, 95917, 104776, 105431, 94103, 88754, 94466, 84527, 90515})
                : decrypt_string.decrypt(new int[]{9324, 87253, 95639, 108959, 110474, 83113, 113689, 83578, 89920, 92773, 82389, 97016, 86340});
        // The looked-up text, or defaultDesc as returned by getStringOrFallback, becomes the
        // message of the pill.
        String desc = store.getStringOrFallback(pluginName, defaultDesc);
        // isAlert is passed as false, so a prompt built through this path holds only the text view
        // and no trailing icon.
        return buildPromptLayout(ctx, desc, heightDp, textSizeSp, false);
    }

    /* ------------------------------------------------------------------ */
    /*  Prompt layout                                                      */
    /* ------------------------------------------------------------------ */

    /**
     * Builds the rounded-pill shaped prompt bar.
     *
     * @param ctx      android context
     * @param msg      text to render
     * @param heightDp pill height, half of it is used as the corner radius
     * @param textSp   text size in sp
     * @param isAlert  if true, appends an icon after the text
     * @return configured LinearLayout
     */
    public static LinearLayout buildPromptLayout(Context ctx, String msg, int heightDp,
                                                 int textSp, boolean isAlert) {
        // Horizontal orientation with CENTER gravity keeps the text and the optional icon side by
        // side in the middle of the pill.
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);

        // semi-transparent dark fill with a subtle white ring
        GradientDrawable fill = new GradientDrawable();
        fill.setColor(Color.BLACK);
        // Alpha runs from 0 to 255, so 127 draws the black fill at about half opacity.
        fill.setAlpha(127);
        // The corner radius is half of the pill height in pixels, so a height of 30dp gives a radius of 15dp.
        fill.setCornerRadius(DensityUtil2.dpToPx(ctx, heightDp) >> 1);

        // The ring width is 1.5dp truncated to whole pixels; at a density of 2 this gives 3px.
        int ringPx = (int) DensityUtil2.dpToPx(ctx, 1.5f);
        GradientDrawable ring = new GradientDrawable();
        // The ring uses the same radius as the fill so both outlines follow one curve; the right
        // shift halves the pixel height and rounds down, so a 45px height gives a 22px radius.
        ring.setCornerRadius(DensityUtil2.dpToPx(ctx, heightDp) >> 1);
        ring.setColor(Color.TRANSPARENT);
        ring.setStroke(ringPx, Color.WHITE);
        // An alpha of 76 out of 255 draws the white stroke at about 30 percent opacity, making it
        // a faint outline.
        ring.setAlpha(76);

        // Layer order sets the drawing order: the dark fill is painted first and the ring is
        // painted over it.
        LayerDrawable bg = new LayerDrawable(new Drawable[]{fill, ring});
        // Insetting layer 0 by the ring width on every side shrinks the fill so its edge sits
        // inside the stroke instead of running to the view bounds.
        bg.setLayerInset(0, ringPx, ringPx, ringPx, ringPx);

        root.setBackgroundDrawable(bg);

        TextView txt = new TextView(ctx);
        txt.setGravity(Gravity.CENTER);
        // Without the font's extra top and bottom padding the bold text stays centred vertically
        // inside a short pill.
        txt.setIncludeFontPadding(false);
        txt.setTextColor(Color.WHITE);
        txt.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSp);
        txt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        txt.setText(msg);
        // Both dimensions wrap the content, so the width of the pill grows with the length of msg.
        root.addView(txt, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        // Only when isAlert is true is a second child added: a bitmap built from a long encoded
        // string placed after the text.
        if (isAlert) {
            String logoEnc = decrypt_string.decrypt(new int[]{31734, 159, 160, 180, 185, 164, 129, 198, 189,
                    177, 145, 153, 183, 183, 183, 183, 184, 165, 163, 158, 179, 163, 145, 183, 183, 183, 181, 187, 183,
                    183, 183, 183, 158, 181, 183, 175, 183, 183, 183, 180, 162, 179, 164, 188, 165, 183, 183, 183, 183,
                    180, 177, 146, 180, 162, 163, 179, 183, 183, 186, 177, 166, 181, 217, 142, 158, 180, 167, 183, 183,
                    183, 181, 180, 156, 165, 176, 188, 184, 183, 183, 180, 192, 188, 145, 183, 183, 145, 191, 167, 183,
                    183, 166, 153, 183, 183, 183, 181, 183, 192, 183, 183, 183, 146, 162, 183, 183, 183, 185, 134, 145,
                    183, 183, 183, 192, 155, 183, 183, 183, 176, 197, 181, 149, 131, 154, 179, 206, 183, 183, 183, 183,
                    163, 177, 160, 175, 165, 161, 172, 184, 162, 167, 183, 135, 183, 183, 183, 183, 181, 183, 183, 181,
                    183, 164, 191, 183, 183, 129, 183, 183, 183, 183, 179, 183, 183, 167, 183, 183, 158, 196, 157, 183,
                    180, 183, 183, 183, 183, 183, 179, 183, 183, 183, 183, 155, 183, 183, 183, 183, 183, 183, 183, 178,
                    153, 183, 179, 183, 183, 129, 183, 183, 183, 183, 179, 183, 183, 167, 183, 183, 153, 183, 191, 183,
                    180, 183, 183, 183, 183, 183, 179, 183, 183, 183, 183, 156, 153, 183, 187, 183, 180, 183, 183, 183,
                    183, 183, 179, 183, 183, 183, 183, 158, 183, 183, 183, 183, 183, 184, 181, 158, 166, 130, 157, 183,
                    183, 183, 191, 129, 151, 160, 164, 175, 146, 176, 158, 184, 162, 178, 134, 156, 148, 196, 198, 131,
                    175, 161, 164, 128, 175, 155, 163, 131, 147, 177, 199, 129, 183, 183, 183, 183, 183, 183, 183, 206,
                    147, 178, 134, 194, 148, 174, 180, 130, 172, 174, 164, 158, 191, 190, 158, 130, 148, 177, 195, 140,
                    185, 152, 145, 207, 191, 155, 176, 157, 148, 196, 188, 154, 185, 155, 195, 140, 185, 155, 199, 154,
                    146, 177, 179, 128, 191, 159, 180, 194, 185, 152, 158, 130, 149, 190, 164, 132, 166, 165, 188, 175,
                    162, 160, 183, 145, 167, 196, 207, 143, 172, 165, 183, 196, 186, 156, 183, 131, 187, 181, 191, 221,
                    181, 159, 183, 145, 191, 178, 142, 143, 172, 177, 175, 192, 163, 157, 164, 177, 191, 190, 158, 130,
                    148, 177, 195, 140, 185, 152, 188, 157, 172, 156, 198, 159, 151, 190, 164, 198, 149, 178, 153, 128,
                    186, 197, 146, 197, 146, 143, 195, 197, 187, 143, 195, 128, 149, 155, 149, 128, 187, 162, 157, 195,
                    185, 165, 206, 129, 187, 159, 206, 143, 187, 159, 199, 143, 172, 177, 175, 130, 149, 197, 154, 131,
                    146, 177, 176, 194, 186, 161, 195, 140, 191, 143, 191, 221, 181, 159, 183, 145, 191, 181, 183, 145,
                    191, 178, 142, 143, 172, 177, 175, 192, 164, 177, 160, 140, 175, 197, 188, 134, 149, 190, 164, 134,
                    148, 196, 194, 145, 149, 155, 164, 155, 185, 155, 176, 159, 148, 197, 160, 198, 166, 165, 191, 159,
                    181, 159, 183, 145, 191, 181, 183, 145, 191, 181, 183, 145, 191, 181, 183, 145, 191, 190, 158, 130,
                    148, 177, 195, 140, 185, 155, 160, 194, 151, 161, 175, 207, 191, 155, 158, 198, 146, 190, 183, 192,
                    186, 143, 207, 131, 149, 143, 195, 158, 172, 177, 207, 159, 172, 165, 195, 156, 148, 196, 198, 128,
                    172, 174, 158, 134, 172, 159, 206, 142, 186, 156, 183, 128, 191, 145, 153, 145, 191, 181, 183, 145,
                    191, 181, 183, 145, 191, 181, 183, 145, 191, 181, 180, 194, 148, 161, 142, 131, 149, 140, 134, 198,
                    151, 161, 172, 155, 166, 165, 188, 153, 146, 190, 164, 129, 185, 159, 206, 128, 148, 152, 187, 131,
                    175, 161, 164, 128, 175, 155, 163, 131, 175, 196, 207, 130, 186, 197, 164, 134, 172, 155, 175, 128,
                    187, 165, 194, 129, 186, 143, 191, 221, 181, 159, 183, 145, 191, 181, 183, 145, 191, 181, 183, 145,
                    191, 178, 142, 154, 147, 177, 154, 155, 185, 154, 180, 134, 147, 177, 160, 133, 161, 163, 164, 134,
                    148, 161, 160, 131, 149, 196, 154, 128, 148, 156, 194, 140, 184, 162, 129, 128, 172, 174, 158, 134,
                    172, 156, 134, 167, 151, 174, 158, 154, 148, 176, 154, 179, 151, 161, 199, 154, 148, 152, 184, 134,
                    148, 196, 194, 221, 181, 159, 183, 145, 191, 181, 183, 145, 191, 181, 183, 145, 191, 178, 142, 154,
                    147, 177, 154, 155, 185, 154, 180, 134, 147, 177, 160, 133, 161, 179, 164, 134, 148, 161, 160, 131,
                    149, 196, 154, 128, 148, 156, 194, 140, 187, 140, 129, 128, 172, 174, 158, 134, 172, 156, 134, 167,
                    151, 174, 158, 154, 148, 176, 158, 179, 151, 161, 199, 154, 148, 152, 184, 134, 148, 196, 194, 221,
                    181, 159, 183, 145, 191, 181, 183, 145, 191, 181, 183, 145, 191, 178, 142, 154, 147, 177, 154, 155,
                    185, 157, 184, 128, 148, 177, 207, 143, 163, 197, 180, 158, 175, 196, 163, 221, 187, 162, 129, 128,
                    172, 174, 158, 134, 172, 156, 134, 178, 148, 196, 142, 128, 149, 154, 184, 129, 175, 161, 184, 154,
                    166, 145, 153, 145, 191, 181, 183, 145, 191, 181, 183, 145, 191, 181, 183, 206, 146, 177, 154, 155,
                    172, 156, 134, 166, 149, 155, 154, 154, 148, 152, 164, 158, 146, 177, 154, 128, 148, 156, 194, 142,
                    166, 181, 207, 198, 151, 161, 172, 155, 185, 157, 207, 143, 151, 161, 160, 131, 146, 177, 176, 198,
                    151, 161, 207, 131, 166, 145, 153, 145, 191, 181, 183, 145, 191, 181, 183, 206, 186, 197, 188, 157,
                    172, 156, 134, 179, 172, 174, 184, 156, 149, 155, 154, 129, 146, 177, 154, 128, 148, 156, 194, 189,
                    191, 181, 183, 145, 166, 181, 207, 143, 172, 177, 175, 192, 163, 157, 164, 177, 166, 145, 153, 206,
                    186, 197, 145, 192, 147, 177, 199, 129, 148, 161, 160, 198, 175, 162, 194, 189, 184, 199, 181, 174,
                    178, 145, 183, 183, 183, 167, 172, 188, 164, 179, 176, 163, 161, 183, 152, 130, 154, 162, 179, 185,
                    129, 156, 183, 187, 164, 160, 187, 161, 175, 179, 165, 133, 140, 184, 143, 183, 156, 172, 161, 180,
                    159, 175, 155, 146, 159, 217, 167, 133, 178, 177, 129, 187, 191, 180, 145, 195, 180, 167, 184, 152,
                    175, 185, 187, 181, 191, 176, 164, 147, 188, 189, 134, 179, 160, 135, 159, 135, 134, 153, 198, 175,
                    148, 185, 155, 132, 156, 131, 163, 192, 128, 192, 207, 160, 175, 198, 142, 179, 176, 179, 163, 142,
                    164, 188, 185, 191, 179, 147, 197, 149, 159, 153, 157, 172, 147, 159, 183, 148, 164, 140, 164, 153,
                    172, 197, 189, 178, 189, 161, 143, 221, 130, 143, 192, 206, 131, 188, 180, 190, 177, 147, 153, 199,
                    206, 176, 190, 147, 149, 159, 221, 162, 193, 197, 174, 180, 207, 164, 142, 132, 165, 187, 143, 133,
                    130, 196, 162, 162, 179, 148, 153, 159, 177, 146, 177, 179, 192, 156, 157, 167, 174, 148, 145, 175,
                    191, 140, 163, 157, 131, 186, 159, 154, 179, 152, 191, 133, 129, 134, 157, 165, 181, 152, 184, 142,
                    160, 165, 174, 157, 161, 191, 167, 140, 188, 164, 162, 155, 194, 135, 153, 160, 158, 190, 186, 174,
                    172, 163, 140, 187, 167, 147, 152, 166, 135, 149, 143, 140, 186, 190, 128, 167, 133, 183, 198, 198,
                    162, 167, 185, 199, 148, 157, 131, 167, 196, 151, 183, 197, 206, 131, 166, 188, 175, 130, 193, 130,
                    140, 155, 191, 192, 177, 217, 194, 143, 133, 158, 189, 130, 197, 165, 193, 160, 159, 185, 165, 132,
                    164, 188, 165, 191, 188, 181, 178, 174, 221, 153, 197, 206, 187, 195, 179, 154, 132, 143, 144, 198,
                    159, 198, 217, 193, 172, 193, 161, 179, 187, 190, 188, 183, 144, 130, 159, 140, 188, 133, 134, 191,
                    140, 189, 154, 207, 206, 199, 193, 148, 159, 197, 140, 184, 192, 174, 140, 143, 151, 131, 154, 165,
                    189, 166, 164, 164, 156, 152, 175, 153, 193, 147, 155, 148, 194, 156, 179, 217, 176, 147, 156, 195,
                    133, 155, 147, 186, 153, 129, 153, 183, 183, 183, 183, 183, 165, 163, 160, 185, 164, 189, 195, 181,
                    175, 191, 191, 203});
            ImageView icon = new ImageView(ctx);
            // ResourceUtil.decodeBitmap turns the decoded string into the Bitmap that the
            // ImageView displays.
            Bitmap logo = ResourceUtil.decodeBitmap(logoEnc);
            icon.setImageBitmap(logo);

            // The icon is square and reuses the text size number as a dp value, so textSp 12 gives
            // a 12dp by 12dp icon that roughly matches the line height.
            int side = DensityUtil2.dpToPx(ctx, textSp);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(side, side);
            // A 6dp left margin keeps the icon from touching the end of the text.
            lp.leftMargin = DensityUtil2.dpToPx(ctx, 6);

            root.addView(icon, lp);
        }
        return root;
    }

    /* ------------------------------------------------------------------ */
    /*  App description text                                               */
    /* ------------------------------------------------------------------ */

    /**
     * Builds the description text from the app metadata of the ad.
     * An empty signature is replaced by a fallback text.
     */
    public static String buildDescription(AdInfo ad) {
        // Returns null at the first missing link of the chain ad, bid info, parent app;
        // PromptTextView passes the result straight to setText.
        if (ad == null)
            return null;
        MediaInfo media = ad.getBidInfo();
        if (media == null)
            return null;

        AppInfo app = media.getParent();
        if (app == null)
            return null;
        String sig = app.getSignature();
        // TextUtils.isEmpty is true for both null and the empty string, so either case switches to
        // the built-in fallback signature.
        if (TextUtils.isEmpty(sig)) {
            sig = decrypt_string.decrypt(new int[]{65366, 104572, 108113, 104222});
        }

        // The format template receives five arguments in this order: package name, icon URL, app
        // name, signature (or its fallback) and label; reordering the arguments would move values
        // into the wrong slots.
        String base = String.format(decrypt_string.decrypt(new int[]{23060, 66688, 77628, 69145, 74724, 107790, 49, 103, 52, 104, 52, 66688, 77628, 75868, 81208, 107790, 49, 103, 52, 104, 52, 66836, 68037, 121361, 107790, 49, 103, 52, 104, 52, 66323, 78428, 68067, 107790, 49, 103, 52, 104, 52, 117270, 77628, 66656, 116112, 107790, 49, 103, 52, 104, 52}),
                app.getPackageName(), app.getIconUrl(), app.getAppName(), sig, app.getLabel());

        // A second template is filled with three further runtime strings and forms the tail that
        // is appended to the app fields.
        String suffix = String.format(decrypt_string.decrypt(new int[]{51900, 153, 207, 156, 130, 156, 192, 156, 153, 207, 156, 130, 156, 192, 156, 153, 207, 156, 130}),
                decrypt_string.decrypt(new int[]{6156, 98127, 101980, 103402, 96457}),
                decrypt_string.decrypt(new int[]{55782, 85878, 106535, 101033, 86600}),
                decrypt_string.decrypt(new int[]{1025, 87710, 99580, 84682, 96972}));

        // The result is the formatted app fields followed by the fixed suffix, with no separator
        // added between them.
        return base + suffix;
    }

    /* ------------------------------------------------------------------ */
    /*  Dialog / activity launch                                           */
    /* ------------------------------------------------------------------ */

    /**
     * Shows one of two dialogs, depending on the level resolved from the ad data.
     * If showing fails, the callback is told so.
     *
     * @param ad       ad data
     * @param callback callback forwarded to the dialog
     * @param source   value forwarded to the dialog used for levels other than 4
     */
    public static void showPrompt(Context ctx, AdInfo ad, ConfirmCallback callback, int source) {
        // When the ad chain is incomplete the method returns without showing anything and without
        // calling the callback.
        if (ad == null || ad.getBidInfo() == null || ad.getBidInfo().getParent() == null) {
            return;
        }

        // The level resolved by ApkConfig.resolveAdLevel picks the dialog: exactly 4 opens
        // FullScreenAdDialog, which does not receive source; every other value opens ActionDialog
        // with source.
        int level = ApkConfig.resolveAdLevel(ad);
        try {
            if (level == 4) {
                new FullScreenAdDialog(ctx, ad, callback).show();
            } else {
                new ActionDialog(ctx, ad, callback, source).show();
            }
        } catch (Throwable t) {
            // Any Throwable raised while building or showing a dialog is logged here and then
            // reported through onShow(false), so the failure does not reach the caller.
            Logger2.log(decrypt_string.decrypt(new int[]{25318, 149, 142, 137, 145, 171, 143, 143, 146, 162, 143, 135, 138, 137, 129}),
                    decrypt_string.decrypt(new int[]{64492, 159, 132, 131, 155, 161, 133, 133, 152, 168, 133, 141, 128, 131, 139, 204, 137, 158, 158, 131, 158}), t);
            if (callback != null) {
                callback.onShow(false);
            }
        }
    }

    /**
     * Starts the ad detail activity.
     * <p>
     * Also registers the callback in {@link PromptTextView.PromptCallback#LISTENERS}
     * under the ad's download url.
     *
     * @param ad       ad data
     * @param callback optional callback, notified once the activity is started
     */
    public static void launchDetail(AdInfo ad, PromptTextView.PromptCallback callback) {
        // Same guard as showPrompt: with an incomplete chain no activity starts and the callback
        // is neither stored nor called.
        if (ad == null || ad.getBidInfo() == null || ad.getBidInfo().getParent() == null) {
            return;
        }

        // The application context from PluginManager is used instead of a caller's context;
        // starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // added below.
        Context ctx = PluginManager.getInstance().getAppContext();
        Intent intent = new Intent();
        // The target activity class name comes from ActivityNameProvider, so the intent is
        // explicit and resolved inside this app.
        intent.setClassName(ctx, ActivityNameProvider.getAdActivityName());
        // The intent carries three extras: one fixed string value, the plugin app key and the ad's
        // session id.
        intent.putExtra(decrypt_string.decrypt(new int[]{17899, 140, 143, 159, 180, 138, 136, 159, 130, 157, 130, 159, 146, 180, 143, 142, 135, 142, 140, 138, 159, 142, 180, 133, 138, 134, 142}), decrypt_string.decrypt(new int[]{27577, 212, 208, 208, 205, 240, 215, 223, 214, 253, 208, 202, 201, 213, 216, 192}));

        String appKey = PluginManager.getInstance().getPluginInfo().getAppKey();
        intent.putExtra(decrypt_string.decrypt(new int[]{42686, 223, 206, 206, 215, 218}), appKey);

        String session = ad.getSessionId();
        intent.putExtra(decrypt_string.decrypt(new int[]{24519, 168, 165, 173, 162, 164, 179, 142, 163}), session);

        // The ad is bound to the AdService looked up by its session id before startActivity, so
        // the binding already exists when the intent with that session id is sent.
        PluginRegistry.get(ad.getSessionId(), AdService.class).bind(ad);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);

        if (callback != null) {
            // The callback is held weakly under the download URL, so a second launch with the same
            // URL replaces the entry and the map does not keep the callback alive; onLaunched runs
            // right after startActivity returns.
            PromptTextView.PromptCallback.LISTENERS.put(ad.getDownloadUrl(), new WeakReference<>(callback));
            callback.onLaunched();
        }
    }
}
