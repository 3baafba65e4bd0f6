package com.vivo.mobilead.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdData;

/**
 * The base of the SDK's media views: a layout that builds its views on construction and offers
 * the playback controls. initLayout lays a transparent overlay over the media, which a subclass
 * hides when its media is gone.
 */
public abstract class BaseMediaView extends RelativeLayout {

    protected View overlayView;

    public BaseMediaView(Context context) {
        super(context);
        initViews();
    }

    /** Builds the view's children; called once from the constructor. */
    protected abstract void initViews();

    /** Adds the overlay over everything built so far. */
    protected void initLayout() {
        overlayView = new View(getContext());
        overlayView.setBackgroundColor(Color.TRANSPARENT);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract void bindAd(AdData adData);

    public abstract void start();

    public abstract void pause();

    public abstract void resume();

    public abstract void stop();

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    public abstract int getLastCurrentPosition();

    public abstract void setNeedLooper(boolean needLooper);

    public abstract void setMediaCallback(MediaCallback callback);

    public abstract void setOnTouchListenerIntercept(boolean intercept);
}
