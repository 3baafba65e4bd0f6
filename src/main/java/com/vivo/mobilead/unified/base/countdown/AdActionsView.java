/*
 * Builds a vertical panel in code: a bold centred title, a smaller description line, and a row of
 * two equal-width text buttons. Touch coordinates are captured as the panel dispatches and handles
 * events, and are kept in four int fields that both button click handlers share. On a click, the
 * handler wraps the stored panel-relative and screen coordinates in a ClickInfo. It then forwards
 * that to the ActionClickListener from setActionClickListener, calling onLeftClick or onRightClick
 * for the matching button. With no listener set, button clicks do nothing.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.mobilead.model.info.AdModelInfo;
import com.vivo.mobilead.unified.base.bridge.ActionClickListener;
import com.vivo.mobilead.unified.base.countdown.dialog.model.ClickInfo;
import com.vivo.mobilead.util.DensityUtils;

public class AdActionsView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private TextView leftButton;
    private TextView rightButton;

    private ActionClickListener actionListener;

    /**
     * Last captured touch position relative to this panel; both button handlers read these when
     * they build a ClickInfo.
     */
    private int downX, downY;
    /**
     * The same touch position in screen coordinates, taken from getRawX and getRawY.
     */
    private int rawDownX, rawDownY;

    public AdActionsView(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // The 20dp padding is converted to pixels so the spacing scales with screen density.
        int padding = DensityUtils.dip2px(context, 20);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setText(decrypt_string.decrypt(new int[]{52368, 105955, 88445, 110400, 112042}));
        titleView.setGravity(Gravity.CENTER);
        // The title spans the full width, so its own Gravity.CENTER centres the text; the
        // description wraps its content and is centred by the panel's CENTER_HORIZONTAL gravity.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(titleView, titleParams);
        descView = new TextView(context);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        descView.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{61099, 136, 157, 157, 157, 157, 157, 157})));
        descView.setText(decrypt_string.decrypt(new int[]{63421, 99341, 106645, 108238, 90704, 97915, 93996, 109499, 103005, 105320, 95242, 108586, 110315, 107788, 67761, 102355, 109607, 108238, 90704, 67746}));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.topMargin = DensityUtils.dip2px(context, 13.33f);
        addView(descView, descParams);
        LinearLayout actionsView = new LinearLayout(context);
        actionsView.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // This top margin sets the gap between the description and the button row.
        actionsParams.topMargin = DensityUtils.dip2px(context, 34.67f);
        leftButton = new TextView(context);
        leftButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        // The colour string is parsed once and reused by both buttons.
        String textColor = decrypt_string.decrypt(new int[]{23829, 54, 33, 36, 32, 83, 83, 83});
        leftButton.setTextColor(Color.parseColor(textColor));
        leftButton.setText(decrypt_string.decrypt(new int[]{37502, 115469, 67475, 72632, 68335}));
        leftButton.setGravity(Gravity.CENTER);
        // Both buttons use MATCH_PARENT with weight 1, so the horizontal row is split evenly
        // between them.
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        leftButtonParams.weight = 1;
        actionsView.addView(leftButton, leftButtonParams);
        // The ClickInfo takes the screen coordinates first and then the panel-relative ones, as
        // they stand at click time.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY);
                    actionListener.onLeftClick(v, clickInfo, ((AdModelInfo) null).clickExtra);
                }
            }
        });
        rightButton = new TextView(context);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        rightButton.setTextColor(Color.parseColor(textColor));
        rightButton.setText(decrypt_string.decrypt(new int[]{57905, 105686, 105692, 93171, 103738}));
        rightButton.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rightButtonParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightButtonParams.weight = 1;
        actionsView.addView(rightButton, rightButtonParams);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    ClickInfo clickInfo = new ClickInfo(rawDownX, rawDownY, downX, downY);
                    actionListener.onRightClick(v, clickInfo, ((AdModelInfo) null).clickExtra);
                }
            }
        });
        // The row is attached only after both buttons have been added to it.
        addView(actionsView, actionsParams);
    }

    /**
     * Coordinates are stored on every ACTION_DOWN dispatched to this panel, before its children
     * handle it. Until one arrives, the fields stay 0 and the button clicks report zeros.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            rawDownX = (int) event.getRawX();
            rawDownY = (int) event.getRawY();
        }
        // Calling super after recording keeps normal dispatch, so the child buttons still receive
        // the touch and fire their clicks.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Coordinates are also stored on ACTION_UP events that reach this panel's own onTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This runs only for gestures that no child consumed, such as a tap outside both buttons;
        // the release position then replaces the values recorded at ACTION_DOWN.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            rawDownX = (int) event.getRawX();
            rawDownY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passing null disables forwarding; both click handlers check for null at click time.
     */
    public void setActionClickListener(ActionClickListener listener) {
        this.actionListener = listener;
    }
}
