/*
 * An ImageView subclass whose onDraw and onMeasure both throw NullPointerException. Its touch
 * dispatch first reports each MotionEvent, with this view and a decoded label, to
 * DetectTouchUtils.viewOnTouch, then hands the event to the normal View dispatch.
 */
package com.google.android.gms.internal.base;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class zal extends ImageView {
    protected zal() {
        super(null);
    }

    protected final void onDraw(Canvas canvas) {
        throw new NullPointerException();
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        throw new NullPointerException();
    }

    @Override // android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // The report runs before super so the utility sees every event, including ones the view
        // consumes.
        DetectTouchUtils.viewOnTouch(decrypt_string.decrypt(new int[]{11557, 70, 74, 72, 11, 66, 74, 74, 66, 73, 64, 11, 68, 65, 86}), this, motionEvent);
        return super.dispatchTouchEvent(motionEvent);
    }
}
