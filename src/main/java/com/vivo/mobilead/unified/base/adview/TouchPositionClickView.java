/*
 * Records where the last touch was released and reports each click as an AdClickInfo with those
 * points, plus NativeManager's area and jump for the view. onTouchEvent stores the points first,
 * then hands the event to the superclass, which leads to onClick because the view registers itself
 * as its own click listener. The ad listener is kept in a private field set through
 * setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.adview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.common.decrypt_string;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.bridge.AWClickListener;
import com.vivo.mobilead.unified.interstitial.widget.AdContainerLayout;

/**
 * 具备获取点击位置的adview
 */
public class TouchPositionClickView extends AdContainerLayout implements View.OnClickListener, S1View {


    /**
     * Both pairs are written only on ACTION_UP and start at 0. A click fired without a release,
     * such as performClick, reports zeros or the previous release's points.
     */
    private int touchX = 0;
    private int touchY = 0;
    private int rawTouchX = 0;
    private int rawTouchY = 0;

    /**
     * A private field of its own, set only through setOnADWidgetClickListener.
     */
    private AWClickListener clickListener;

    private String firstText = decrypt_string.decrypt(new int[]{33492, 229});
    private String secondText = decrypt_string.decrypt(new int[]{27672, 42});
    private String thirdText = decrypt_string.decrypt(new int[]{61021, 105});

    public TouchPositionClickView(Context context) {
        super(context);
        // Registering itself is what routes the framework's click detection in super.onTouchEvent
        // to this class's onClick.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            // Screen coordinates fill the down slots and view-local coordinates the up slots, both
            // from the same release. For a release at local x 40 in an untransformed view whose
            // left edge is at screen x 100, that gives 140 and 40.
            clickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY,
                            false, ((AdModelInfo) null).adParams)
                    .setArea(NativeManager.getInstance().getArea(view))
                    .setJump(NativeManager.getInstance().handlerJump(view));
        } catch (Exception ignore) {

        }
        AWClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(view, clickInfo);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Only ACTION_UP is stored; down, move and cancel events pass straight through.
        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_UP:
                // The int casts drop fractions, so a position of 40.7 is stored as 40.
                rawTouchX = (int) motionEvent.getRawX();
                rawTouchY = (int) motionEvent.getRawY();
                touchX = (int) motionEvent.getX();
                touchY = (int) motionEvent.getY();
                break;
        }
        // The points are saved before the superclass handles the release, so they are current by
        // the time its click handling reaches onClick.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setOnADWidgetClickListener(AWClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
