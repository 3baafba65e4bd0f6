package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the reward ad's layouts in code, in place of inflated ones. The ids are those that the
 * dialogs look their views up by.
 */
public class ResourceUtils2 {
    public static final int ID_DIALOG_TITLE = 0x1f0b0001;
    public static final int ID_DIALOG_MESSAGE = 0x1f0b0002;
    public static final int ID_DIALOG_CONFIRM = 0x1f0b0003;
    public static final int ID_DIALOG_CANCEL = 0x1f0b0004;
    public static final int ID_DIALOG_CLOSE = 0x1f0b0005;

    public static final int ID_DIALOG_ICON = 0x1f0b0006;
    public static final int ID_PAGE_VIDEO = 0x1f0b0007;
    public static final int ID_PAGE_INFO = 0x1f0b0008;

    /**
     * The exit dialog: a close mark at the top right, a bold title, the message, and a row with the
     * cancel button (grey) and the confirm button (blue), on a white rounded card.
     */
    public static View createExitLayout(Context context) {
        return createCard(context, false, true, true);
    }

    /** The reward dialog: an icon over a bold title and the button row, with no message. */
    public static View createDefaultLayout(Context context) {
        return createCard(context, true, false, false);
    }

    /** The ad-style reward dialog: the default one with the message (the description) under the title. */
    public static View createAdStyleLayout(Context context) {
        return createCard(context, true, true, false);
    }

    /**
     * The reward page's root in portrait: the video over the whole page (default), or the video
     * over an info area below it (layout type 3), or the video in a framed upper part with the info
     * area taking the rest (layout type 33). The content frames carry ID_PAGE_VIDEO and ID_PAGE_INFO.
     */
    public static View createPortraitDefault(Context context) {
        return createPage(context, LinearLayout.VERTICAL, 0f);
    }

    public static View createPortraitType3(Context context) {
        return createPage(context, LinearLayout.VERTICAL, 1f);
    }

    public static View createPortraitType33(Context context) {
        return createPage(context, LinearLayout.VERTICAL, 0.5f);
    }

    /** The same three pages in landscape, with the info area beside the video. */
    public static View createLandscapeDefault(Context context) {
        return createPage(context, LinearLayout.HORIZONTAL, 0f);
    }

    public static View createLandscapeType3(Context context) {
        return createPage(context, LinearLayout.HORIZONTAL, 1f);
    }

    public static View createLandscapeType33(Context context) {
        return createPage(context, LinearLayout.HORIZONTAL, 0.5f);
    }

    /** The draw style's page: the pager of videos fills it. */
    public static View createDrawRewardView(Context context) {
        return createPage(context, LinearLayout.VERTICAL, 0f);
    }

    /** infoWeight 0 leaves out the info area; otherwise it shares the page with the video by weight. */
    private static View createPage(Context context, int orientation, float infoWeight) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(orientation);
        page.setBackgroundColor(Color.BLACK);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        boolean vertical = orientation == LinearLayout.VERTICAL;
        FrameLayout video = new FrameLayout(context);
        video.setId(ID_PAGE_VIDEO);
        page.addView(video, vertical ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f)
                : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (infoWeight > 0f) {
            FrameLayout info = new FrameLayout(context);
            info.setId(ID_PAGE_INFO);
            info.setBackgroundColor(Color.WHITE);
            page.addView(info, vertical ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, infoWeight)
                    : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, infoWeight));
        }
        return page;
    }

    private static View createCard(Context context, boolean withIcon, boolean withMessage, boolean withClose) {
        FrameLayout card = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 12));
        card.setBackground(background);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(context, 20);
        column.setPadding(padding, padding, padding, padding);
        card.addView(column, new FrameLayout.LayoutParams(dp(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));

        if (withIcon) {
            ImageView icon = new ImageView(context);
            icon.setId(ID_DIALOG_ICON);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(dp(context, 48), dp(context, 48));
            iconParams.gravity = Gravity.CENTER_HORIZONTAL;
            iconParams.bottomMargin = dp(context, 12);
            column.addView(icon, iconParams);
        }
        TextView title = text(context, ID_DIALOG_TITLE, 17, Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(0, 0, 0, withMessage ? 0 : dp(context, 16));
        column.addView(title);
        if (withMessage) {
            TextView message = text(context, ID_DIALOG_MESSAGE, 14, Color.DKGRAY);
            message.setPadding(0, dp(context, 12), 0, dp(context, 16));
            column.addView(message);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(buttons);
        buttons.addView(button(context, ID_DIALOG_CANCEL, Color.rgb(0xE0, 0xE0, 0xE0), Color.BLACK),
                new LinearLayout.LayoutParams(0, dp(context, 40), 1));
        View gap = new View(context);
        buttons.addView(gap, new LinearLayout.LayoutParams(dp(context, 12), 1));
        buttons.addView(button(context, ID_DIALOG_CONFIRM, Color.rgb(0x16, 0x6C, 0xE6), Color.WHITE),
                new LinearLayout.LayoutParams(0, dp(context, 40), 1));

        if (withClose) {
            TextView close = text(context, ID_DIALOG_CLOSE, 20, Color.GRAY);
            close.setText("\u00d7");
            close.setGravity(Gravity.CENTER);
            card.addView(close, new FrameLayout.LayoutParams(dp(context, 36), dp(context, 36), Gravity.TOP | Gravity.END));
        }
        return card;
    }

    private static TextView text(Context context, int id, int sizeSp, int color) {
        TextView view = new TextView(context);
        view.setId(id);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        return view;
    }

    private static TextView button(Context context, int id, int fill, int textColor) {
        TextView view = text(context, id, 15, textColor);
        view.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(fill);
        background.setCornerRadius(dp(context, 20));
        view.setBackground(background);
        return view;
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
