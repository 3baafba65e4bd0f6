package com.vivo.ad.appinfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.base.countdown.AdInfoBar;
import com.vivo.mobilead.unified.base.countdown.overlay.RewardView;

import java.io.File;

import org.json.JSONObject;

/**
 * Base of the full-screen cards shown after an ad: it holds the ad the card shows, the listener
 * of its action button and the widgets a card may add (close button, reward countdown, bottom
 * info bar, attached action view), and names what every card shows and does.
 */
public abstract class BaseEndingCard extends RelativeLayout {
    protected ImageView closeButton;
    protected RewardView rewardView;
    protected AdInfoBar bottomInfoView;
    protected View cachedAdView;
    protected AdData adData;
    protected AWClickListener btnClickListener;

    public BaseEndingCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBtnClick(AWClickListener clickListener) {
        this.btnClickListener = clickListener;
    }

    public void setBtnText(AdData data) {
        this.adData = data;
    }

    public void setAdInfo(AdData data, boolean isDownload, String source) {
        this.adData = data;
    }

    public void bindAdData(AdData data, String source) {
        this.adData = data;
    }

    /** The card's view, to be added to a window. */
    public abstract View getView();

    /** The install button's place and size, as JSON, or null. */
    public abstract JSONObject getBtnCompntInfo();

    /** Moves the install button out of the content onto the card itself. */
    public abstract void layoutInstallButton();

    public abstract void setTitle(String title);

    public abstract void setDesc(String desc);

    public abstract void setIcon(Bitmap icon);

    public abstract void setIconData(byte[] data, File file);

    public abstract void setAppSize(long size);

    public abstract void setDownloadCount(String count);

    public abstract void setScore(float score);

    public abstract void setScoreState(boolean show);

    public abstract void setBg(Bitmap bitmap);

    public abstract void setBgClick(AWClickListener clickListener);

    public abstract void setCloseClick(OnClickListener clickListener);

    public abstract void setRewardText(String text);

    public abstract void setAdLabel(String logoUrl, String name, String desc);

    /** Puts the card's overlays (close, reward, label) above everything added since. */
    public abstract void bringOverlaysToFront();

    public abstract void startAnimation();

    public abstract void pause();

    public abstract void resume();
}
