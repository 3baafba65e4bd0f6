/*
 * Builds, entirely in code, a vertically centered card showing an app icon, a single-line title, a
 * description of up to two lines, an optional tip line, and a horizontal row with a star rating, a
 * download count and a size separated by thin dividers. Every constructor reaches initView, which
 * creates each child once and adds them in a fixed order: icon, title, description, tip, score
 * row. Callers fill the card through the setters afterwards. showTip and showDesc switch between
 * the tip and the description, which sit in the same slot between the title and the score row.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.adview.NativeJumpClickFrameView;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.TextHelper;

import java.io.File;

/**
 * titleParams, descParams and scoreParams stay attached to their views, so changing one of their
 * margins and requesting layout moves that view.
 */
public class AppInfoView extends LinearLayout {

    protected TextView tvTitle;
    protected TextView tvDownloadCount;
    protected TextView tvSize;
    protected StarRatingView ratingBar;
    protected NativeJumpClickFrameView icon;
    protected TextView desc;
    protected LinearLayout llScore;
    protected LinearLayout.LayoutParams titleParams;
    protected LinearLayout.LayoutParams descParams;
    protected LinearLayout.LayoutParams actionParams;
    protected LinearLayout.LayoutParams scoreParams;
    /**
     * Created by initTipView in the GONE state; only showTip makes it visible.
     */
    private TextView tvTip;

    public AppInfoView(Context context) {
        this(context, null);
    }

    public AppInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance
     * whichever constructor is used.
     */
    public AppInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        icon = new NativeJumpClickFrameView(context, DensityUtils.dip2px(context, 16));
        // The icon is a fixed 60x60 dp square, converted to pixels for the current density.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 60), DensityUtils.dip2px(context, 60));
        icon.setLayoutParams(iconParams);

        //title
        tvTitle = new TextView(context);
        titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 17);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setMaxWidth(DensityUtils.dip2px(context, 181));
        // With setSingleLine and the 181 dp max width, a long title is cut with a trailing
        // ellipsis instead of wrapping.
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setSingleLine();
        tvTitle.setIncludeFontPadding(false);
        tvTitle.setTypeface(Typeface.create(decrypt_string.decrypt(new int[]{61340, 239, 253, 242, 239, 177, 239, 249, 238, 245, 250, 177, 241, 249, 248, 245, 233, 241}), Typeface.NORMAL));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        tvTitle.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{46049, 194, 209, 209, 209, 209, 209, 209})));
        //desc
        desc = new TextView(context);
        descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 10);
        desc.setLayoutParams(descParams);
        // The size is given in raw pixels, so the TextView applies no further scaling to the value
        // dip2px returns.
        desc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        desc.setMaxLines(2);
        desc.setMaxWidth(DensityUtils.dip2px(context, 260));
        desc.setAlpha(0.7f);
        desc.setGravity(Gravity.CENTER);
        desc.setIncludeFontPadding(false);
        desc.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25087, 220, 198, 198, 198, 198, 198, 198})));
        //score
        llScore = new LinearLayout(context);
        llScore.setOrientation(HORIZONTAL);
        llScore.setGravity(Gravity.CENTER_VERTICAL);
        scoreParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        scoreParams.topMargin = DensityUtils.dip2px(context, 10);
        llScore.setLayoutParams(scoreParams);
        ratingBar = new StarRatingView(context);
        View v1 = new View(context);
        View v2 = new View(context);
        // The two dividers share this one params object, so any later change to it affects both:
        // each divider is 1 dp wide and 8 dp tall with 8 dp side margins.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        params2.leftMargin = DensityUtils.dip2px(context, 8);
        params2.rightMargin = DensityUtils.dip2px(context, 8);
        v1.setLayoutParams(params2);
        v1.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{29211, 56, 40, 43, 43, 43, 43, 43, 43, 43})));

        v2.setLayoutParams(params2);
        v2.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{29211, 56, 40, 43, 43, 43, 43, 43, 43, 43})));

        tvDownloadCount = new TextView(context);
        tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        tvDownloadCount.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25087, 220, 198, 198, 198, 198, 198, 198})));
        Drawable drawable = BitmapUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{1283, 117, 106, 117, 108, 92, 110, 108, 103, 118, 111, 102, 92, 97, 106, 121, 92, 118, 106, 92, 103, 108, 116, 109, 111, 108, 98, 103, 92, 100, 113, 98, 122, 45, 115, 109, 100}));
        // If loadDrawable returns null, the download count is shown as plain text with no trailing
        // icon.
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's current bounds, so the bounds must
            // be set first; the drawable goes to the right of the text.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            tvDownloadCount.setCompoundDrawables(null, null, drawable, null);
            tvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }
        tvSize = new TextView(context);
        tvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, 15));
        tvSize.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{25087, 220, 198, 198, 198, 198, 198, 198})));
        // The order of these addView calls gives the left-to-right order: rating, divider, count,
        // divider, size.
        llScore.addView(ratingBar);
        llScore.addView(v1);
        llScore.addView(tvDownloadCount);
        llScore.addView(v2);
        llScore.addView(tvSize);
        actionParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 200), DensityUtils.dip2px(context, 41));
        actionParams.topMargin = DensityUtils.dip2px(context, 20);

        addView(icon);
        addView(tvTitle);
        addView(desc);
        // Added after desc and before llScore so the tip appears exactly where the description
        // sits when the two are swapped.
        initTipView();
        addView(llScore);
    }

    private void initTipView() {
        tvTip = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        tvTip.setLayoutParams(layoutParams);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTip.setLines(1);
        tvTip.setEllipsize(TextUtils.TruncateAt.END);
        tvTip.setTypeface(Typeface.DEFAULT_BOLD);
        // Horizontal padding of 10 dp on each side, none vertically; together with setLines(1) and
        // END ellipsize, an overlong tip is cut to one line.
        tvTip.setPadding(DensityUtils.dip2px(getContext(), 10),
                0, DensityUtils.dip2px(getContext(), 10), 0);
        tvTip.setVisibility(GONE);
        addView(tvTip, layoutParams);
    }

    public void hideScore() {
        // INVISIBLE keeps the row's space in the layout, so the card's height does not change when
        // the score row is hidden.
        llScore.setVisibility(INVISIBLE);
    }

    public void setDefaultDesc() {
        // Replaces any current description with a spannable built by TextHelper.createSpannable
        // from four decrypted strings, discarding text set earlier through setDesc.
        desc.setText(TextHelper.createSpannable(decrypt_string.decrypt(new int[]{26600, 71505, 79379, 80279, 78754, 123999, 79999, 81598, 79193}), decrypt_string.decrypt(new int[]{17759, 72713, 71662}), decrypt_string.decrypt(new int[]{64804, 7, 29, 29, 29, 29, 29, 29}), decrypt_string.decrypt(new int[]{34714, 185, 220, 169, 169, 163, 171, 217})));
    }

    public TextView getDescView() {
        return desc;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public void setAppSize(long size) {
        try {
            // Integer division by 1024 truncates the value, for example 2,500,000 becomes 2441,
            // before the decrypted suffix is appended.
            tvSize.setText((size / 1024) + decrypt_string.decrypt(new int[]{41546, 7, 8}));
        } catch (Exception e) {
            // ignored
        }
    }

    public void setDesc(String text) {
        desc.setText(text);
    }

    public void setDownloadCount(String downLoadCount) {
        tvDownloadCount.setText(downLoadCount);
    }

    public void setIcon(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

    public void setIconClick(final AWClickListener listener) {
        // A null listener leaves the icon's existing click listener in place; icon is always set
        // once the constructor has run.
        if (listener != null && icon != null) {
            icon.setOnADWidgetClickListener(new AWClickListener() {
                @Override
                public void onClick(View view, AdClickInfo widgetInfo) {
                    listener.onClick(view, widgetInfo);
                }
            });
        }
    }

    /**
     * Passing true makes the row VISIBLE and false makes it INVISIBLE; in both cases it keeps its
     * layout space.
     */
    public void setLlScoreState(boolean hide) {
        if (hide) {
            llScore.setVisibility(VISIBLE);
        } else {
            llScore.setVisibility(INVISIBLE);
        }
    }

    public void setScore(float score) {
        ratingBar.setRating(score);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * The description is set to GONE so the tip takes its place; showDesc reverses this. Calling
     * showTip again only replaces the text.
     */
    public void showTip(SpannableStringBuilder builder) {
        tvTip.setText(builder);
        tvTip.setVisibility(VISIBLE);
        desc.setVisibility(GONE);
    }

    public void showDesc() {
        // The null checks let this run safely even if it is reached before initView has created
        // the views.
        if (tvTip != null) {
            tvTip.setVisibility(GONE);
        }
        if (desc != null) {
            desc.setVisibility(VISIBLE);
        }
    }

    public void saveIcon(byte[] iconData, File iconFile) {
        icon.setImageData(iconData, iconFile);
    }

}
