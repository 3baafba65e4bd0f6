package com.vivo.ad.nativeimpl;

import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a text element of a native ad on behalf of its host view. The host hands its touches,
 * sizes and colours to this object; subclasses decide how the text is measured and painted.
 */
public abstract class BaseButtonView {
    protected final View host;

    public BaseButtonView(View host) {
        this.host = host;
    }

    /**
     * Keeps the host's pressed state in step with the finger, so its drawable state follows the
     * touch.
     */
    public void onTouchEvent(MotionEvent event) {
        if (host == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            host.setPressed(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            host.setPressed(false);
        }
    }

    /**
     * Colours the host's background.
     */
    public void setBackgroundColor(int color) {
        if (host != null) {
            host.setBackgroundColor(color);
        }
    }

    /**
     * Handles a touch on the text itself; true when it was consumed.
     */
    public abstract boolean onTouchEventFixedText(MotionEvent event);

    public abstract CharSequence ellipsize(CharSequence text, float width);

    public abstract void setTextColorRaw(int color);

    public abstract void setTextSize(float size);

    public abstract void setTextSizeRaw(float size);
}
