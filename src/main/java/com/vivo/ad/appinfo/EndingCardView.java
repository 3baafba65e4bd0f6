/*
 * Builds and drives a full-screen end card for an ad, showing a background image over a
 * translucent dark layer with a centered app-info content view, an ad label, a bottom info bar,
 * and either a close button or a reward countdown view depending on the mode. The constructor's
 * type argument fixes the mode once. Setters either forward their data to the content view or to
 * the overlay views. Touch coordinates caught in onTouchEvent are later read by the background
 * click handler. setAdInfo attaches ad actions with the listener stored by setBtnClick, so
 * setBtnClick must be called first for that listener to be used.
 */
package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.privacy.AdBottomBar;
import com.vivo.mobilead.cache2.DiskCacheManager;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.countdown.AdInfoBar;
import com.vivo.mobilead.unified.base.countdown.DownloadListener2;
import com.vivo.mobilead.unified.base.countdown.overlay.RewardView;
import com.vivo.mobilead.util.AdActionUtil;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.ComponentJsonUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import org.json.JSONObject;

/**
 * Layers are stacked in a RelativeLayout inherited from BaseEndingCard; closeButton, rewardView,
 * bottomInfoView and cachedAdView are inherited fields.
 */
public class EndingCardView extends BaseEndingCard implements S3View {

    private AdBottomBar adLabel;
    private ImageView backgroundView;
    private EndingCardContentView contentView;
    /**
     * Selects the overlay: 0 creates and shows closeButton, 1 creates and shows rewardView; any
     * other value creates neither, and the mode-checked methods then do nothing.
     */
    private int mode = 0;
    /**
     * The last ACTION_UP position, in view-local (touchX/touchY) and screen (rawTouchX/rawTouchY)
     * pixels, read later by the background click handler.
     */
    private int touchX;
    private int touchY;
    private int rawTouchX;
    private int rawTouchY;
    /**
     * Stored by setBtnClick and handed to AdActionUtil.attachAction in setAdInfo; it stays null if
     * setAdInfo runs first.
     */
    private AWClickListener bgClickListener;
    private String encodedTextA = decrypt_string.decrypt(new int[]{ 56824 , 203 });
    private String encodedTextB = decrypt_string.decrypt(new int[]{ 27030 , 162 });
    private String encodedTextC = decrypt_string.decrypt(new int[]{ 63896 , 173 });

    /**
     * Passes a null attribute set to the parent and builds the whole view tree at once, so
     * contentView is non-null from here on.
     */
    public EndingCardView(Context context, int type) {
        super(context, null);
        this.initViews(context, type);
    }

    @Override
    public JSONObject getBtnCompntInfo() {
        if(contentView != null) {
            DownloadListener2 btn = contentView.getAdInstallView();
            if(btn != null)
                return ComponentJsonUtils.toJson(btn);
        }
        return null;
    }

    /**
     * Moves the install button out of the content view's button row into this layout at the same
     * spot. A plain View of 167x33 dp, the size set by setInstallButtonSize, stays behind so the
     * row keeps its height. Depends on layout having run, because the top margin adds the content
     * view's top to the row's top inside it.
     */
    @Override
    public void layoutInstallButton() {
        LinearLayout layout = contentView.getEndingCardBtnLayout();
        layout.removeView(contentView.getAdInstallView());
        View origin = new View(getContext());
        layout.addView(origin, new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 167), DensityUtils.dip2px(getContext(), 33)));
        // Layout params are still attached after removeView, so the width and height the button
        // had in the row are reused here.
        LinearLayout.LayoutParams originLayoutParams = (LinearLayout.LayoutParams) contentView.getAdInstallView().getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(originLayoutParams.width, originLayoutParams.height);
        layoutParams.topMargin = contentView.getTop() + layout.getTop();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(contentView.getAdInstallView(), layoutParams);
    }


    /**
     * Records coordinates only on ACTION_UP because a click is delivered after the finger lifts,
     * so the click handler reads the release point; the event is still passed on so normal click
     * handling happens.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setAppSize(long v) {
        contentView.setAppSize(v);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        if(bitmap == null || bitmap.isRecycled()) {
            backgroundView.setBackgroundColor(Color.BLACK);
        } else {
            backgroundView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void setBgClick(AWClickListener clickListener) {
        final AWClickListener listener = clickListener;
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    AdClickInfo info = new AdClickInfo();
                    try {
                        // Combines the coordinates saved by onTouchEvent with the click area and
                        // jump handling that NativeManager reports for the clicked view.
                        info = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, ((AdModelInfo) null).extra).setArea(NativeManager.getInstance().getArea(view)).setHandlerJump(NativeManager.getInstance().handlerJump(view));
                    } catch (Throwable theThrowable) {
                    }
                    listener.onClick(view, info);
                }
            }
        });
        if (contentView != null) {
            contentView.setIconClick(clickListener);
        }
    }

    @Override
    public void setBtnClick(AWClickListener clickListener) {
        super.setBtnClick(clickListener);
        // Kept so setAdInfo can attach actions to this card with the same listener the button
        // uses.
        bgClickListener = clickListener;
        contentView.setBtnClick(clickListener);
    }

    @Override
    public void setBtnText(AdData data) {
        super.setBtnText(data);
        contentView.setBtnText(data);
    }

    @Override
    public void setCloseClick(OnClickListener clickListener) {
        if (mode == 0) {
            closeButton.setOnClickListener(clickListener);
        }
        if (mode == 1) {
            rewardView.setCloseListener(clickListener);
        }
    }

    @Override
    public void setDesc(String v) {
        contentView.setDesc(v);
    }

    @Override
    public void setDownloadCount(String v) {
        contentView.setDownloadCount(v);
    }

    @Override
    public void setIcon(Bitmap v) {
        contentView.setIcon(v);
    }

    @Override
    public void setRewardText(String v) {
        if (mode == 1)
            rewardView.setRewardText(v);
    }

    @Override
    public void setScore(float v) {
        contentView.setScore(v);
    }

    @Override
    public void setScoreState(boolean v) {
        contentView.setLlScoreState(v);
    }

    @Override
    public void setTitle(String v) {
        contentView.setTitle(v);
    }

    /**
     * Builds the children and adds them in a fixed order, which sets the stacking: background, dim
     * layer, content, close or reward overlay, ad label, then the bottom info bar on top.
     */
    private void initViews(Context context, int type) {

        mode = type;

        backgroundView = new ImageView(context);

        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        backgroundView.setLayoutParams(backgroundLayoutParams);
        // FIT_XY stretches the bitmap to fill the whole card, ignoring its aspect ratio.
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 构建内容
        contentView = new EndingCardContentView(context);
        contentView.setTitleTextSize(20);
        // One decoded color string is shared by title, description, download count and app size
        // text.
        String textColor = decrypt_string.decrypt(new int[]{ 9557 , 118 , 51 , 51 , 51 , 51 , 51 , 51 });
        contentView.setTitleTextColor(textColor);
        contentView.setTitleTop(18);
        contentView.setDescTextSize(14);
        contentView.setDescTextColor(textColor);
        contentView.setDescTop(DensityUtils.dip2px(context, 4));
        contentView.setDownloadCountTextSize(13);
        contentView.setDownloadTextColor(textColor);
        contentView.setAppSizeTextColor(textColor);

        Drawable downloadIcon = BitmapUtils.getAssetDrawable(context, decrypt_string.decrypt(new int[]{ 14816 , 150 , 137 , 150 , 143 , 191 , 141 , 143 , 132 , 149 , 140 , 133 , 191 , 130,
                137 , 154 , 191 , 149 , 137 , 191 , 132 , 143 , 151 , 142 , 140 , 143 , 129 , 132 , 191 , 151,
                136 , 137 , 148 , 133 , 206 , 144 , 142 , 135 }));
        if (downloadIcon != null) {
            // Both the minimum width and the intrinsic height pass through dip2px, so the icon is
            // drawn at those numbers treated as dp.
            downloadIcon.setBounds(0, 0, DensityUtils.dip2px(context, downloadIcon.getMinimumWidth()),
                    DensityUtils.dip2px(context, downloadIcon.getIntrinsicHeight()));
            contentView.setDownloadIcon(downloadIcon);
        }
        contentView.setScoreTextSize(13, 14);
        contentView.setScoreTop(DensityUtils.dip2px(context, 26));
        contentView.setInstallTop(DensityUtils.dip2px(context, 15));
        contentView.setInstallButtonSize(DensityUtils.dip2px(context, 167), DensityUtils.dip2px(context, 33));
        contentView.setPadding(DensityUtils.dip2px(context, 34), 0, DensityUtils.dip2px(context, 34), 0);

        // Content is 313 dp wide and centered; with 34 dp side padding the inner width is 245 dp.
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 313),
                LayoutParams.MATCH_PARENT);
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentView.setLayoutParams(contentLayoutParams);

        if (mode == 0) {
            closeButton = new ImageView(getContext());
            Drawable closeIcon = BitmapUtils.getAssetDrawable(context, decrypt_string.decrypt(new int[]{ 47639 , 97 , 126 , 97 , 120 , 72 , 122 , 120 , 115 , 98 , 123 , 114 , 72 , 117,
                    126 , 109 , 72 , 98 , 126 , 72 , 101 , 114 , 96 , 118 , 101 , 115 , 72 , 114 , 121 , 115,
                    126 , 121 , 112 , 72 , 116 , 123 , 120 , 100 , 114 , 57 , 103 , 121 , 112 }));
            closeButton.setBackground(closeIcon);
            // The close button is a 40 dp square inset 21 dp from the top-right corner.
            int imgSize = DensityUtils.dip2px(context, 40);
            RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imgSize, imgSize);
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            imgLayoutParams.rightMargin = DensityUtils.dip2px(context, 21);
            imgLayoutParams.topMargin = DensityUtils.dip2px(context, 21);
            closeButton.setLayoutParams(imgLayoutParams);
        }

        if (mode == 1) {
            rewardView = new RewardView(context);
            RelativeLayout.LayoutParams rewardLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            rewardLayoutParams.rightMargin = DensityUtils.dip2px(getContext(), 15);
            rewardLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 24);
            rewardView.setBackground(DrawableFactory.createBackground(getContext(), 20, decrypt_string.decrypt(new int[]{ 25691 , 120 , 109 , 111 , 107 , 107 , 107 , 107 , 107 , 107 }), decrypt_string.decrypt(new int[]{ 28266 , 73 , 44 , 44 , 44 , 44 , 44 , 44 }), 0.33f));
            rewardView.setPadding(DensityUtils.dip2px(getContext(), 13), DensityUtils.dip2px(getContext(), 4),
                    DensityUtils.dip2px(getContext(), 13), DensityUtils.dip2px(getContext(), 4));
            rewardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rewardLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rewardView.setLayoutParams(rewardLayoutParams);
            // The reward countdown starts as soon as the view is built, before the card is shown;
            // pause and resume control it later.
            rewardView.start();
        }

        adLabel = new AdBottomBar(getContext());
        int adLabelPadding = DensityUtils.dip2px(context, 4);
        adLabel.setPadding(adLabelPadding, 0, adLabelPadding, 0);
        // The corner radius reuses the 4 dp padding value; the eight array entries are x and y
        // radii for the four corners, so every corner gets the same rounding.
        float radius = adLabelPadding;
        adLabel.setRoundBackground(Color.parseColor(decrypt_string.decrypt(new int[]{ 5307 , 152 , 142 , 130 , 253 , 253 , 253 , 253 , 253 , 253 })),
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        adLabel.setTextSizeAndColor(12, Color.WHITE);
        RelativeLayout.LayoutParams adLabelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        adLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adLabelLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 24);
        adLabelLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 29);
        adLabel.setLayoutParams(adLabelLayoutParams);

        View bottomBg = new View(context);
        bottomBg.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        // A full-size layer at 40 percent opacity sits between the background and the content to
        // darken the image behind the text.
        bottomBg.setAlpha(0.4f);
        bottomBg.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{ 26020 , 135 , 148 , 148 , 148 , 148 , 148 , 148 })));

        bottomInfoView = new AdInfoBar(getContext());
        RelativeLayout.LayoutParams bottomInfoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The same 23 dp inset is used on the left, right and bottom of the info bar pinned to the
        // bottom edge.
        int bottomInfoMArgin = DensityUtils.dip2px(getContext(), 23);
        bottomInfoLayoutParams.leftMargin = bottomInfoMArgin;
        bottomInfoLayoutParams.rightMargin = bottomInfoMArgin;
        bottomInfoLayoutParams.bottomMargin = bottomInfoMArgin;
        bottomInfoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomInfoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        addView(backgroundView);
        addView(bottomBg);
        addView(contentView);
        if (mode == 0) {
            addView(closeButton);
        }
        if (mode == 1) {
            addView(rewardView);
        }
        addView(adLabel);
        addView(bottomInfoView, bottomInfoLayoutParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void pause() {
        if (mode == 1) {
            rewardView.pause();
        }
    }

    // Re-adds the overlay views so they are drawn above everything else.
    @Override
    public void bringOverlaysToFront() {

        // Posted to the message queue so it runs after pending layout and additions. Each view is
        // first taken off its current parent because ViewGroup.addView throws if the child already
        // has one. Re-adding in this order leaves the ad label topmost.
        post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (rewardView != null) {
                    if (rewardView.getParent() instanceof ViewGroup) {
                        ((ViewGroup) rewardView.getParent()).removeView(rewardView);
                    }
                    addView(rewardView);
                }
                if (closeButton != null) {
                    if (closeButton.getParent() instanceof ViewGroup) {
                        ((ViewGroup) closeButton.getParent()).removeView(closeButton);
                    }
                    addView(closeButton);
                }
                if (adLabel != null) {
                    if (adLabel.getParent() instanceof ViewGroup) {
                        ((ViewGroup) adLabel.getParent()).removeView(adLabel);
                    }
                    addView(adLabel);
                }
            }
        });


    }

    @Override
    public void resume() {
        if (mode == 1) {
            rewardView.start();
        }
    }

    @Override
    public void setIconData(byte[] data, File file) {
        contentView.setIconData(data, file);
    }

    @Override
    public void setAdLabel(String content_url, String name, String desc) {
        // The label image is looked up in the disk cache by URL, so it shows only if that bitmap
        // was cached earlier.
        adLabel.setContent(DiskCacheManager.getInstance().getBitmap(content_url), name, desc);
    }

    @Override
    public void setAdInfo(AdData data, boolean isDownload, String v) {
        super.setAdInfo(data, isDownload, v);
        if (bottomInfoView != null) {
            bottomInfoView.bind(data, isDownload, v);
        }
        // The result replaces cachedAdView, and the old value is passed back in on each call.
        cachedAdView = AdActionUtil.attachAction(getContext(), true, this, data, cachedAdView, bgClickListener);

    }

    @Override
    public void bindAdData(AdData data, String v) {
        super.bindAdData(data, v);
        // The false flag is passed for every binding from this card.
        contentView.bindAdData(data, v, false);
    }

    @Override
    public void startAnimation() {
        if (mode == 1) {
            contentView.startAnimation();
        }
    }
}
