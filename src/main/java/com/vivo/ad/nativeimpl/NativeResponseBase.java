/*
 * Shared base for native ad responses. It keeps the ad data and listener, and answers bidding
 * queries, with getPrice returning the slot index or negative status codes. Win and loss
 * notifications both end in reportBidResult, whose volatile reported flag lets only the first
 * report through for each instance. addCloseButton creates a close ImageView in the container when
 * the SDK switch config allows it. setClosePosition only moves an existing button, so it must
 * follow addCloseButton to have any effect.
 */
package com.vivo.ad.nativeimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.vivo.ad.model.AdData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.ClosePosition;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.SdkManager;
import com.vivo.mobilead.model.AdSwitchConfig;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.BitmapUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VOpenLog;

/**
 * 原生广告response实现类基类
 */
public abstract class NativeResponseBase implements NativeResponse {
    protected AdData adModel;
    protected NativeAdListener adListener;
    /**
     * Computed once at construction; false when adModel is null.
     */
    protected boolean biddingEnabled;
    // 关闭按钮
    private ImageView closeButton;
    /**
     * Created by the first addCloseButton and then reused, so a position set by setClosePosition
     * carries over when the button is recreated.
     */
    private FrameLayout.LayoutParams closeLayoutParams;
    /**
     * Set by reportBidResult. Both notification methods also check it, so after one report, later
     * win or loss calls do nothing.
     */
    private volatile boolean reported;

    public NativeResponseBase(AdData adModel, NativeAdListener adListener){
        this.adListener = adListener;
        this.adModel = adModel;
        this.biddingEnabled = adModel != null && adModel.isModeOne();
    }

    // 设置关闭按钮的位置
    protected void setClosePosition(ClosePosition position) {
        AdSwitchConfig adSwitchConfig = SdkManager.getInstance().getAdSwitchConfig();
        if (adSwitchConfig == null || !adSwitchConfig.isCloseButtonEnabled()){
            // 不支持关闭广告
            return;
        }

        if (closeButton == null || closeLayoutParams == null){
            return;
        }

        // Only the chosen side's margin is written; the opposite margin keeps its old value. A
        // position that matches no branch leaves the gravity unchanged but still reapplies the
        // params.
        int defaultMargin = DensityUtils.dip2px(closeButton.getContext(), 8);
        if (position == ClosePosition.LEFT_TOP) {
            closeLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            closeLayoutParams.leftMargin = defaultMargin;
        } else if (position == ClosePosition.RIGHT_TOP) {
            closeLayoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            closeLayoutParams.rightMargin = defaultMargin;
        } else if (position == ClosePosition.LEFT_BOTTOM) {
            closeLayoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
            closeLayoutParams.leftMargin = defaultMargin;
        } else if (position == ClosePosition.RIGHT_BOTTOM) {
            closeLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            closeLayoutParams.rightMargin = defaultMargin;
        }
        closeButton.setLayoutParams(closeLayoutParams);
    }

    @Override
    public int getPrice() {
        // Status codes: -2001 means no ad data, -2002 a zero ad count, and -2003 a negative slot
        // index. Otherwise the slot index itself is returned as the price.
        if (adModel == null) {
            return -2001;
        }

        if (adModel.getAdCount() == 0) {
            return -2002;
        }

        if (adModel.getSlotIndex() < 0) {
            return -2003;
        }

        return adModel.getSlotIndex();
    }

    @Override
    public String getPriceLevel() {
        // Falls back to a fixed decoded string when either the model or its landing page is null.
        if (adModel == null || adModel.getLandingPage() == null) {
            return decrypt_string.decrypt(new int[]{30716});
        }

        return adModel.getLandingPage();
    }

    @Override
    public void sendLossNotification(int lossPrice, int lossReason, int win, String adId) {
        if (adModel == null || adModel.getAdCount() == 0 || reported) {
            return;
        }

        // The win and adId arguments are passed through as windPrice and campaignId.
        reportBidResult(adModel, false, lossPrice, lossReason, win, adId);
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adModel == null || adModel.getAdCount() == 0 || reported) {
            return;
        }

        int reportPrice = secondPrice;
        if (adModel.getAdCount() == 2) {
            // With an ad count of 2, a second price in (0, slotIndex] is stored. For example,
            // slotIndex 500 and secondPrice 300 set display type 300 and report 300.
            if (secondPrice > 0 && secondPrice <= adModel.getSlotIndex()) {
                adModel.setDisplayType(secondPrice);
            } else {

                String msg = decrypt_string
                        .decrypt(new int[]{31311,6,33,57,46,35,38,43,111,57,46,35,58,42,111,41,32,61,111,63,
                                46,61,46,34,42,59,42,61,111,104,63,61,38,44,42,104,97,111,12,58,61,61,42,33,59,111,38,60,111})
                        + secondPrice + decrypt_string.decrypt(new int[]{52151,153});
                VOpenLog.w(decrypt_string.decrypt(new int[]{29873,255,208,197,216,199,212,227,212,194,193,
                        222,223,194,212}), msg);
                // Out-of-range prices log a warning and send onNoAD with code 402136. The win is
                // still reported below with the raw secondPrice.
                if (adListener != null) {
                    adListener.onNoAD(new AdError(402136,
                            decrypt_string.decrypt(new int[]{35280,116572,116519,66161,66793,120751,122266,116381,95964,
                                    126714,116464,121013,116519,123372,125894,116464,121013,
                                    121324,126000,126104}), null, null));
                }
            }
        } else if (adModel.getAdCount() == 1) {
            // With an ad count of 1, the given secondPrice is ignored and the slot index is both
            // stored and reported. Other counts report secondPrice without storing it.
            reportPrice = adModel.getSlotIndex();
            adModel.setDisplayType(adModel.getSlotIndex());
        }

        reportBidResult(adModel, true, reportPrice, 0, 0, null);
    }

    protected void addCloseButton(VivoNativeAdContainer container, View.OnClickListener dislikeClickListener){
        if (container == null) {
            return;
        }

        Context context = container.getContext();

        AdSwitchConfig adSwitchConfig = SdkManager.getInstance().getAdSwitchConfig();
        if (adSwitchConfig == null || !adSwitchConfig.isCloseButtonEnabled()){
            // 不需要添加关闭按钮
            return;
        }

        // Removing the earlier button keeps repeated calls from stacking several close buttons in
        // the container.
        if (closeButton != null) {
            container.removeView(closeButton);
            closeButton = null;
        }

        if (context == null) {
            return;
        }

        closeButton = new ImageView(context);

        Bitmap bitmap = BitmapUtils.getBitmap(context, decrypt_string
                .decrypt(new int[]{63419,205,210,205,212,228,214,212,223,206,215,222,228,217,210,193,228,206,210,
                        228,217,218,213,213,222,201,228,216,
                        215,212,200,222,228,217,220,228,213,212,201,214,218,215,149,203,213,220}));

        closeButton.setImageBitmap(bitmap);

        if (closeLayoutParams == null) {
            // Defaults: a 16 dp square in the top-right corner with an 8 dp right margin.
            int size = DensityUtils.dip2px(context, 16);
            int defaultMargin = DensityUtils.dip2px(context, 8);
            closeLayoutParams = new FrameLayout.LayoutParams(size, size);
            closeLayoutParams.rightMargin = defaultMargin;
            closeLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }

        closeButton.setLayoutParams(closeLayoutParams);
        closeButton.setOnClickListener(dislikeClickListener);
        container.addView(closeButton);
    }

    protected void reportBidResult(AdData adModel, boolean secondPriceType, int reportPrice,
                         int lostReason, int windPrice, String campaignId) {
        if (reported) {
            return;
        }

        // The flag is set before both report calls, so a repeat call returns early. Only the
        // second report receives windPrice and campaignId.
        reported = true;
        ReportUtil.reportBidResultForServer(adModel, secondPriceType, reportPrice, lostReason, null);
        ReportUtil.reportBidResult(adModel, secondPriceType, reportPrice, lostReason, windPrice, campaignId, null);
    }
}
