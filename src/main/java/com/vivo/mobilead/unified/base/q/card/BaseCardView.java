package com.vivo.mobilead.unified.base.q.card;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vivo.ad.model.AdData;
import com.vivo.ad.model.ContentInfo;
import com.vivo.mobilead.model.AdClickInfo;

/**
 * The frame of a card ad view. It keeps the last touch's down and up points for click records,
 * tells the callback about clicks and closes, and reports the card's show once, the first time
 * it is drawn on screen after render.
 */
public abstract class BaseCardView extends FrameLayout {
    /**
     * What a card reports to the ad that shows it.
     */
    public interface ClickCallback {
        void onAdClick(View view, AdData adData, AdClickInfo clickInfo);

        void onWidgetClick(View view, AdData adData, AdClickInfo clickInfo);

        void onCloseClick();

        void onAdShow(AdData adData);
    }

    protected ClickCallback clickCallback;
    protected int downX;
    protected int downY;
    protected int upX;
    protected int upY;
    /**
     * The ticker of tags that the layouts attach; null until one is attached.
     */
    protected View ticker;
    /**
     * Whether the rendered card has been seen; null until it is first drawn on screen.
     */
    protected Boolean visible;
    /**
     * The source appended to the card's reports.
     */
    protected String commandRunner;
    private final Rect visibleRect = new Rect();

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    public void setSourceAppend(String sourceAppend) {
        this.commandRunner = sourceAppend;
    }

    public abstract void render(AdData adData, int scene);

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getRawX();
            downY = (int) event.getRawY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getRawX();
            upY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The ad's description, or its title when it has none.
     */
    protected String getDescription(AdData adData) {
        ContentInfo info = adData == null ? null : adData.getInteractInfo();
        String description = info == null ? null : info.getDescription();
        if (description == null || description.length() == 0) {
            return adData == null ? null : adData.getTitle();
        }
        return description;
    }

    /**
     * Watches the view until it is drawn on screen, then reports the show once.
     */
    protected void registerView(final View view, final AdData adData) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (visible == null && view.isShown() && view.getGlobalVisibleRect(visibleRect)) {
                    visible = Boolean.TRUE;
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (clickCallback != null) {
                        clickCallback.onAdShow(adData);
                    }
                }
                return true;
            }
        });
    }
}
