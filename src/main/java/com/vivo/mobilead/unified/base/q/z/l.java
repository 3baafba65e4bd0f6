/*
 * An AttributeBaseView acting as an S14View. When slide is enabled through setSlideEnable, it asks
 * its ancestors not to intercept touches for the length of a gesture.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S14View;

public class l extends com.vivo.mobilead.util2.AttributeBaseView implements S14View {
    private String a = decrypt_string.decrypt(new int[]{714, 251});
    private String c = decrypt_string.decrypt(new int[]{37943, 4});
    private String d = decrypt_string.decrypt(new int[]{19580, 72});

    /**
     * False by default, so touches dispatch normally until setSlideEnable(true) is called.
     */
    private boolean k;

    public l(Context context) {
        super(context);
    }

    public void setSlideEnable(boolean slideEnabled) {
        this.k = slideEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!this.k || ev == null) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On press, parents are told not to take the gesture. On release the request is
            // lifted, so later gestures can be intercepted again.
            requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(ev);
    }
}
