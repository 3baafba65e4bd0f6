/*
 * An AttributeBaseView acting as an S1View that may swallow a finger release judged to be an
 * upward slide. onTouchEvent keeps the press height from ACTION_DOWN. On ACTION_UP it passes that
 * height, the release height and the material from setData to SlideUpDetector, and every other
 * event reaches the superclass. The constructors chain to the three-argument form.
 */
package com.vivo.mobilead.unified.base.q.z;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.common.decrypt_string;
import com.vivo.mobilead.nnative.viewcallback.S1View;

public class m extends com.vivo.mobilead.util2.AttributeBaseView implements S1View {
    private String a = decrypt_string.decrypt(new int[]{3993, 168});
    private String b = decrypt_string.decrypt(new int[]{24607, 45});
    private String d = decrypt_string.decrypt(new int[]{124, 72});

    /**
     * Starts at 0 and is overwritten on each ACTION_DOWN, so a release is compared against the
     * most recent press.
     */
    private float downTouchY = 0;
    private com.vivo.ad.model.AdData adData;

    public m(Context context) {
        this(context, null);
    }

    public m(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public m(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A release is checked against the press height with material adData. A true result from interceptSlideUp
     * consumes the event. With no material set, the check is skipped and the superclass handles
     * the release.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                final float upY = ev.getY();
                if (adData != null && com.vivo.mobilead.unified.base.overlay.SlideUpDetector.interceptSlideUp(getContext(), adData, upY, downTouchY)) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Can be called at any time. The next release uses whatever material is set then, and null
     * turns the check off.
     */
    public void setData(com.vivo.ad.model.AdData material) {
        this.adData = material;
    }
}
